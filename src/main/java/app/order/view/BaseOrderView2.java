package app.order.view;

/**
 * Order-screen callbacks; none of the presenters here refer to this interface.
 */
public interface BaseOrderView2 {

    void showAlert(String title, String msg);

    void showToast(String title, String msg);

    void showDialog(String title, String msg, int codeTag);

    void showOrderCount(int orderCount);

    void showOrderItem(String orderNo, int status);

    void onActionSelected(int status);

    void setRefreshing(boolean refreshing);

    void showEmptyState();

    void hideEmptyState();

    void showRetry();

    void showNoMore();

}
