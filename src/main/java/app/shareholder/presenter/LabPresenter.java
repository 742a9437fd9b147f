/*
 * Fetches the latest studio data in one request and passes it to the view when it is still
 * attached.
 */
package app.shareholder.presenter;

import com.evnevex.guide.data.entity.GuideLabData;

import app.base.presenter.BasePresenter;
import app.request.BaseRequest;
import app.request.StudioLastDataRequest;
import app.zalletro.view.GuideLabView;

public class LabPresenter extends BasePresenter<GuideLabData, GuideLabView> {

    public void loadLabDetail() {
        requestData(true, new StudioLastDataRequest());
    }


    @Override
    public void onSuccess(BaseRequest request, GuideLabData result) {
        super.onSuccess(request, result);
        if (!isViewDetached()) {
            getView().showLabData(result);
        }
    }
}
