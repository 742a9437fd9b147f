/*
 * Loads wallet detail rows plus usable and in-transit amounts. The request depends on the wallet
 * type fixed in the constructor.
 */
package app.shareholder.presenter;

import com.evnevex.guide.data.bean.MyWalletSubmitBean;

import app.base.presenter.ListPresenter;
import app.request.WalletCashDisableRequest;
import app.request.WithdrawHistoryRequest;
import app.zalletro.view.MoneyView;

public class MyWalletDetailPresenter extends ListPresenter<MyWalletSubmitBean, MoneyView>{

    /**
     * 1 selects the paged withdraw-history request; any other value selects
     * WalletCashDisableRequest.
     */
    private int walletType;

    public MyWalletDetailPresenter(int walletType) {
        this.walletType = walletType;
    }

    @Override
    public void loadPage(boolean refresh, int page) {
        this.refresh = refresh;
        int pageIndex = refresh ? 0 : page;

        if (walletType == 1) {
            WithdrawHistoryRequest request = new WithdrawHistoryRequest();
            request.getParams().put("offset", pageIndex);
            request.getParams().put("limit", pageSize);
            requestData(false, request);
        } else {
            // This request carries no offset or limit, so every page call sends the same request.
            requestData(false, new WalletCashDisableRequest());
        }
    }

    @Override
    public void onDataLoaded(MyWalletSubmitBean result) {

        if (!isViewDetached()) {
            getTypedView().addListData(result.resultBean, refresh);
            // The two amounts from the same response are passed after the list rows.
            getTypedView().detailMoney(result.useableAmount,result.onTheWayAmount);
        }

    }
}
