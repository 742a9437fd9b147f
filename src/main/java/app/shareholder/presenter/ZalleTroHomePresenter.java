/*
 * Asks for the assist-order home data with a GetAssistOrderRequest and gives the ZalleTroHome
 * result to the ZalleTroHomeView.
 */
package app.shareholder.presenter;

import com.evnevex.guide.data.entity.ZalleTroHome;

import app.request.GetAssistOrderRequest;
import app.request.BaseRequest;
import app.base.presenter.BasePresenter;
import app.zalletro.view.ZalleTroHomeView;

public class ZalleTroHomePresenter extends BasePresenter<ZalleTroHome, ZalleTroHomeView> {

    public void loadData() {
        BaseRequest baseRequst = new GetAssistOrderRequest();
        requestData(true, baseRequst);
    }

    @Override
    public void onSuccess(BaseRequest request, ZalleTroHome result) {
        // When isViewDetached reports true the result is dropped, so a view that has gone away is
        // never called.
        if (!isViewDetached()) {
            getView().showOrderHome(result);
        }
    }
}
