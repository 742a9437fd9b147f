/*
 * Adds to ListView2 the menu, status, privilege and empty-list callbacks that
 * DriverOrderListPresenter drives.
 */
package app.order.view;

import view.ListView2;

public interface OrderListView extends ListView2 {

    void requestOrderList();

    void showMenuView();

    void hideMenuView();

    void showStatusView();

    void setInterViewView();

    void setTrainView();

    void showPrivilegeView();

    void showNoOrderList();
}
