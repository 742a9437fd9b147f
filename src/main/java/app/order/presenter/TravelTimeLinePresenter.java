/*
 * Loads the guide's journey timeline in pages of 10 and feeds it to a TimeLineView. loadTimeLine
 * records refresh and sends the offset, an optional lastDate and the fixed limit. onSuccess sets
 * the current date, adds the entries, adds the empty layout and signals through hasData whether
 * paging has ended. Errors end with postError after the base handling hides loading.
 */
package app.order.presenter;

import android.text.TextUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.ServiceTimeLineEntity;
import com.evnevex.guide.utils.net.APIException;

import preference.UserPreferences;

import app.base.presenter.BasePresenter;
import app.order.view.TimeLineView;
import app.request.ApiRequest;
import app.request.BaseRequest;
import app.request.JourneyListRequest;

import java.util.ArrayList;

public class TravelTimeLinePresenter extends BasePresenter<ServiceTimeLineEntity, TimeLineView> {

    private boolean refresh;
    /**
     * Counts every successful response, including ones that arrive after the view is detached.
     */
    int loadCount = 0;

    public void loadTimeLine(boolean refresh, int offset, String lastDate) {
        this.refresh = refresh;
        if (refresh) {
            offset = 0;
        }
        JourneyListRequest request = new JourneyListRequest(UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""));
        request.getParams().put("offset", offset);
        if (!TextUtils.isEmpty(lastDate)) {
            request.getParams().put("lastDate", lastDate);
        }
        // The page size is fixed at 10 here, since this class has no pageSize field.
        request.getParams().put("limit", 10);
        requestData(false, request);
    }

    @Override
    public void onSuccess(BaseRequest request, ServiceTimeLineEntity entity) {
        loadCount++;
        if (!isViewDetached()) {
            getView().loadComplete();
            // A null body still ends the load, reports an error and shows the empty layout, then
            // skips the rest.
            if (entity == null) {
                getView().postError();
                getView().addEmptyView(R.layout.fragment_work_empty);
                return;
            }
            getView().setCurrDate(entity.currentDate, entity.currentMS);
            if (entity.convertDataList == null) {
                entity.convertDataList = new ArrayList<>();
            }

            getView().addTravelInfo(entity.convertDataList, refresh);
            getView().addEmptyView(R.layout.fragment_work_empty);
            // A hasData of 0 marks the end of paging and 1 calls isEnoughOnePage; a null hasData
            // triggers neither.
            if (entity.hasData != null && entity.hasData == 0) {
                getView().setLoadMoreEnd();
            }
            if (entity.hasData != null && entity.hasData == 1) {
                getView().isEnoughOnePage();
            }
        }
    }

    @Override
    public void onNetworkError2(APIException e) {
        super.onNetworkError2(e);
        if (!isViewDetached()) {
            getView().postError();
        }
    }

    @Override
    public void onLogicError(ApiRequest request, RequestResult result) {
        super.onLogicError(request, result);
        if (!isViewDetached()) {
            getView().postError();
        }
    }
}
