/*
 * Loads one of three order lists in pages into a ListView2, chosen by the type given at
 * construction along with a key that is passed to each request. Type 1 uses
 * HistoryOrderListRequest, while type 0 and every other type use OrderListRequest with different
 * first arguments.
 */
package app.order.presenter;

import com.evnevex.guide.data.bean.ListOrder;

import app.base.presenter.ListPresenter;
import app.request.BaseRequest;
import app.request.HistoryOrderListRequest;
import app.request.OrderListRequest;
import view.ListView2;

import java.util.ArrayList;

public class OrderListPresenter extends ListPresenter<ListOrder, ListView2> {
    private int orderType;
    private String key;

    public OrderListPresenter(int type, String key) {
        orderType = type;
        this.key = key;
    }

    @Override
    public void loadPage(boolean refresh, int offset) {
        this.refresh = refresh;
        // Refresh forces offset 0; otherwise the caller's offset goes into the request together
        // with pageSize.
        if (refresh) {
            offset = 0;
        }
        BaseRequest request;
        switch (orderType) {
            case 0:
                request = new OrderListRequest("7", key, "0");
                break;
            case 1:
                request = new HistoryOrderListRequest(key);
                break;
            default:
                request = new OrderListRequest("1", key, "0");
                break;
        }
        request.getParams().put("offset", offset);
        request.getParams().put("limit", pageSize);
        requestData(false, request);
    }

    @Override
    public void onDataLoaded(ListOrder entity) {
        // Replaces a missing result list with an empty one before handing it to the view.
        if (entity.getResultBean() == null) {
            entity.setResultBean(new ArrayList<>());
        }
        if (!isViewDetached()) {
            getTypedView().addListData(entity.getResultBean(), refresh);
        }
    }
}
