/*
 * Fetches the studio home data and hands the same result to three view methods in order: show,
 * update, then remove.
 */
package app.shareholder.presenter;

import com.evnevex.guide.data.entity.GuideLabData;

import app.base.presenter.BasePresenter;
import app.request.BaseRequest;
import app.request.StudioHomeRequest;
import app.zalletro.view.GuideLabEditView;

public class LabInfoPresenter extends BasePresenter<GuideLabData, GuideLabEditView> {

    public void loadLabs() {
        requestData(true, new StudioHomeRequest());
    }


    @Override
    public void onSuccess(BaseRequest request, GuideLabData result) {
        // The base handling runs before the view calls, which only happen while the view is
        // attached.
        super.onSuccess(request, result);
        if (!isViewDetached()) {
            getView().showLabItem(result);
            getView().updateLabItem(result);
            getView().removeLabItem(result);
        }
    }
}
