/*
 * Loads the order-bonus list page by page. It also keeps the register bonus, order bonus and tip
 * from the latest response, which the order-bonus fragment reads in loadComplete.
 */
package app.shareholder.presenter;

import com.evnevex.guide.user.data.OrderBonusEntity;

import app.base.presenter.ListPresenter;
import app.request.GetOrderBonusRequest;
import view.ListView2;

import java.util.ArrayList;

public class OrderBonusPresenter extends ListPresenter<OrderBonusEntity, ListView2> {
    @Override
    public void loadPage(boolean refresh, int page) {
        this.refresh = refresh;
        // The offset is 0 on refresh, otherwise the page value as given, with limit pageSize.
        int pageIndex = refresh ? 0 : page;
        GetOrderBonusRequest request = new GetOrderBonusRequest();
        request.getParams().put("offset", pageIndex);
        request.getParams().put("limit", pageSize);
        requestData(false, request);
    }

    /**
     * These are 0, 0 and null until the first response; each response overwrites them, so after a
     * later page they hold that page's values.
     */
    private int registerBonus;
    private int orderBonus;
    private String orderBonusTip;

    public int getRegisterBonus() {
        return registerBonus;
    }

    public int getOrderBonus() {
        return orderBonus;
    }

    public String getOrderBonusTip() {
        return orderBonusTip;
    }

    @Override
    public void onDataLoaded(OrderBonusEntity result) {

        // Stored before the detach check, so the getters stay current even when the view is gone.
        registerBonus = result.registerBonus;
        orderBonus = result.orderBonus;
        orderBonusTip = result.orderBonusTip;

        // A null list becomes empty, so addListData never gets null.
        if (result.gShareholderOrderFundInfos == null) {
            result.gShareholderOrderFundInfos = new ArrayList<>();
        }
        if (!isViewDetached()) {
            getTypedView().addListData(result.gShareholderOrderFundInfos, refresh);
        }

    }
}
