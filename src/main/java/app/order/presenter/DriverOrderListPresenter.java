/*
 * Decides what the driver-guide order screen shows and loads its orders page by page.
 * checkOrderStatus reads the stored signStatus and privilege flags. A signStatus of "2" or "5"
 * shows the status view, a restricting privilege pair shows the privilege view, and otherwise the
 * view is asked to request the order list, which leads back to loadPage. onDataLoaded applies the
 * same privilege test to each page and tracks the loaded and total counts for the view to compare.
 */
package app.order.presenter;

import android.text.TextUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.bean.ListOrder;

import preference.UserPreferences;

import app.base.presenter.ListPresenter;
import app.order.view.OrderListView;
import app.request.OrderListByPurposeRequest;

import java.util.ArrayList;

/**
 * 司导订单列表
 */

public class DriverOrderListPresenter extends ListPresenter<ListOrder, OrderListView> {

    private int totalCount = 0;
    private int loadedCount = 0;
    private String allocateGid;

    //检测司导的资格，获得订单列表
    public void checkOrderStatus() {
        String signStatus = UserPreferences.getInstance(HBCApplication.instance).getString("signStatus", "");
        // Returns before the privilege check, so the menu stays hidden and no order list is
        // requested for these two statuses.
        if ("2".equals(signStatus) || "5".equals(signStatus)) {
            if (!isViewDetached()) {
                getTypedView().showStatusView();
            }
            if ("2".equals(signStatus)) {
                getTypedView().setTrainView();
            } else {
                getTypedView().setInterViewView();
            }
            getTypedView().hideMenuView();
            return;
        }

        String showPrivilege = UserPreferences.getInstance(HBCApplication.instance).getString("user_show_privilege", "0");
        String togglePrivilege = UserPreferences.getInstance(HBCApplication.instance).getString("user_privilege", "0");
        // Both flags are read as strings with "0" as the default, so with nothing stored the
        // condition is false and the normal flow runs.
        if ("true".equals(showPrivilege) && "0".equals(togglePrivilege)) {//权限限制

            getTypedView().showPrivilegeView();
            getTypedView().hideMenuView();
        } else {//规定正常流程
            getTypedView().showMenuView();
            getTypedView().requestOrderList();
        }
    }

    public DriverOrderListPresenter() {
    }


    public void setAllocateGid(String allocateGid) {
        this.allocateGid = allocateGid;
    }

    @Override
    public void loadPage(boolean refresh, int offset) {
        this.refresh = refresh;
        //获取订单列表接口
        OrderListByPurposeRequest request = new OrderListByPurposeRequest("1", UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""));
        request.getParams().put("limit", pageSize);
        // Only a non-refresh load sends allocateGid, and only when it is non-empty; a refresh
        // sends just the limit.
        if (!TextUtils.isEmpty(allocateGid) && !refresh) {
            request.getParams().put("allocateGid", allocateGid);
        }
        requestData(false, request);
    }

    @Override
    public void onDataLoaded(ListOrder entity) {
        if (entity.getResultBean() == null) {
            entity.setResultBean(new ArrayList<>());
        }
        if (!isViewDetached()) {
            String togglePrivilege = UserPreferences.getInstance(HBCApplication.instance).getString("user_privilege", "0");
            String showPrivilege = UserPreferences.getInstance(HBCApplication.instance).getString("user_show_privilege", "0");
            if ("true".equals(showPrivilege) && "0".equals(togglePrivilege)) {
                getTypedView().showNoOrderList();
            } else {
                getTypedView().addListData(entity.getResultBean(), refresh);
            }
        }
        // A refresh resets loadedCount to this page's size and takes totalCount from the response,
        // while a further page adds to loadedCount. For example, 10 items and then 10 more give 20
        // of a total of 25. The counts update even when the view is detached.
        if (refresh) {
            loadedCount = entity.getResultBean().size();
            totalCount = (int) entity.getTotalSize();
        } else {
            loadedCount += entity.getResultBean().size();
        }

    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
