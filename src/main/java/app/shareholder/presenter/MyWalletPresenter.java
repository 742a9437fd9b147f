/*
 * Loads the withdrawal list page by page and appends each page's rows to the view.
 */
package app.shareholder.presenter;

import com.evnevex.guide.data.entity.MyWalletSubmitList;

import app.base.presenter.ListPresenter;
import app.request.BaseRequest;
import app.request.GetWithdrawListRequest;
import app.zalletro.view.ProfileView;

public class MyWalletPresenter extends ListPresenter<MyWalletSubmitList, ProfileView> {
    @Override
    public void loadPage(boolean refresh, int page) {
        this.refresh = refresh;
        // A refresh asks for offset 0; otherwise the page value is sent unchanged as the offset.
        int pageIndex = refresh ? 0 : page;
        BaseRequest baseRequest = new GetWithdrawListRequest();
        baseRequest.getParams().put("offset", pageIndex);
        baseRequest.getParams().put("limit", pageSize);
        requestData(false, baseRequest);
    }

    @Override
    public void onDataLoaded(MyWalletSubmitList result) {

        if (!isViewDetached()) {
            getTypedView().addListData(result.resultBean, refresh);
        }

    }
}
