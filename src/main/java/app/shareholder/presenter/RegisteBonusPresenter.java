/*
 * Loads the register-bonus list page by page. It also keeps the register bonus, order bonus and
 * tip from the latest response, which the register-bonus fragment reads in loadComplete.
 */
package app.shareholder.presenter;

import com.evnevex.guide.user.data.RegisteBonusEntity;

import app.base.presenter.ListPresenter;
import app.request.GetRegisterBonusRequest;
import view.ListView2;

import java.util.ArrayList;

public class RegisteBonusPresenter extends ListPresenter<RegisteBonusEntity, ListView2> {


    @Override
    public void loadPage(boolean refresh, int page) {
        this.refresh = refresh;
        // Offset 0 on refresh, otherwise the page value as given, with limit pageSize.
        int pageIndex = refresh ? 0 : page;
        GetRegisterBonusRequest request = new GetRegisterBonusRequest();
        request.getParams().put("offset", pageIndex);
        request.getParams().put("limit", pageSize);
        requestData(false, request);
    }

    public String getRegisterBonusTip() {
        return registerBonusTip;
    }

    /**
     * Null until the first response; every response overwrites it.
     */
    private String registerBonusTip;

    public int getRegisterBonus() {
        return registerBonus;
    }

    public int getOrderBonus() {
        return orderBonus;
    }

    /**
     * Both are 0 until the first response and then hold the latest page's values.
     */
    private int registerBonus;
    private int orderBonus;

    @Override
    public void onDataLoaded(RegisteBonusEntity result) {

        // Saved before the detach check, so the getters stay current without a view.
        registerBonus = result.registerBonus;
        orderBonus = result.orderBonus;
        registerBonusTip = result.registerBonusTip;

        // A null list becomes empty before reaching the view.
        if (result.gShareholderRegisterFundInfos == null) {
            result.gShareholderRegisterFundInfos = new ArrayList<>();
        }
        if (!isViewDetached()) {
            getTypedView().addListData(result.gShareholderRegisterFundInfos, refresh);
        }

    }
}
