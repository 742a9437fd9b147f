/*
 * Loads order income one page at a time for the given mode. It then updates both income totals on
 * the view and adds the page's rows, replacing them on reload.
 */
package app.income;

import com.evnevex.guide.data.entity.OrderIncomeVo;

import app.base.presenter.ListPresenter;
import app.income.view.IncomeView;
import app.request.BaseRequest;
import app.request.OrderIncomeRequest;

import java.util.ArrayList;

public class OrderIncomePresenter extends ListPresenter<OrderIncomeVo, IncomeView> {

    /**
     * Passed unchanged to each OrderIncomeRequest.
     */
    private String mode;

    public OrderIncomePresenter(String mode) {
        this.mode = mode;
    }

    @Override
    public void loadPage(boolean isReload, int offset) {
        // Remember whether this load replaces the list; onDataLoaded passes it to the view as the
        // replace flag.
        refresh = isReload;
        // A reload ignores the given offset and asks for offset 0 with the usual page size.
        if (isReload) {
            offset = 0;
        }
        BaseRequest<OrderIncomeVo> request = new OrderIncomeRequest(mode);
        request.getParams().put("offset", offset);
        request.getParams().put("limit", pageSize);
        requestData(false, request);
    }

    @Override
    public void onDataLoaded(OrderIncomeVo data) {
        // Expects a non-null response; only a null row list is replaced with an empty one, so the
        // totals are still shown.
        if (data.orderIncome != null) {
        } else {
            data.orderIncome = new ArrayList<>();
        }
        if (!isViewDetached()) {
            getTypedView().setOrderIncomeValue(data.orderIncomeNum);
            getTypedView().setOtherIncomeValue(data.otherIncomeNum);
            getTypedView().addListData(data.orderIncome, refresh);
        }
    }
}
