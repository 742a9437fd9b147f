/*
 * Loads the signed-in user's orders of one type in pages, reading the user id from preferences at
 * each load. The type string given at construction becomes the request's first argument, and the
 * third argument is null. onDataLoaded passes each page to the view together with refresh.
 */
package app.order.presenter;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.bean.ListOrder;

import preference.UserPreferences;

import app.base.presenter.ListPresenter;
import app.request.OrderListRequest;
import view.ListView2;

import java.util.ArrayList;

public class UserOrderListPresenter extends ListPresenter<ListOrder, ListView2> {

    private String type;

    public UserOrderListPresenter(String type) {
        this.type = type;
    }

    @Override
    public void loadPage(boolean refresh, int offset) {
        this.refresh = refresh;
        if (refresh) {
            offset = 0;
        }
        // The user id defaults to an empty string when none is stored.
        OrderListRequest request = new OrderListRequest(type, UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""), null);
        request.getParams().put("offset", offset);
        request.getParams().put("limit", pageSize);
        requestData(false, request);
    }

    @Override
    public void onDataLoaded(ListOrder entity) {
        if (entity.getResultBean() == null) {
            entity.setResultBean(new ArrayList<>());
        }
        if (!isViewDetached()) {
            getTypedView().addListData(entity.getResultBean(), refresh);
        }
    }
}
