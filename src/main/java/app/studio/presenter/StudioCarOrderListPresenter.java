/*
 * Loads a studio's car order income entries in pages into a ListView2, sending the offset and
 * pageSize. A refresh restarts at offset 0.
 */
package app.studio.presenter;

import com.evnevex.guide.data.entity.StudioCarOrderListEntity;

import app.base.presenter.ListPresenter;
import app.request.BaseRequest;
import app.request.StudioCarOrderListRequest;
import view.ListView2;

import java.util.ArrayList;

public class StudioCarOrderListPresenter extends ListPresenter<StudioCarOrderListEntity, ListView2> {

    @Override
    public void loadPage(boolean refresh, int offset) {
        this.refresh = refresh;
        if (refresh) {
            offset = 0;
        }
        BaseRequest request = new StudioCarOrderListRequest();
        request.getParams().put("offset", offset);
        request.getParams().put("limit", pageSize);
        requestData(false, request);
    }

    @Override
    public void onDataLoaded(StudioCarOrderListEntity entity) {
        // A null orderIncome becomes an empty list, so the view still receives a list, together
        // with the refresh flag, for an empty page.
        if (entity.orderIncome == null) {
            entity.orderIncome = new ArrayList<>();
        }
        if (!isViewDetached()) {
            getTypedView().addListData(entity.orderIncome, refresh);
        }
    }
}
