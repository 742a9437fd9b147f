/*
 * Declares the callbacks an order screen implements: a reply box, toasts and dialogs, the order
 * count, item actions, refresh state, and empty, retry and no-more states.
 */
package app.order.view;

public interface BaseOrderView2 {

    void showReplyBox(String replyId, String name);

    void showToast(String title, String msg);

    void showDialog(String title, String msg, int codeTag);

    void showOrderCount(int orderCount);

    void showItem(String phone, int type);

    void onActionSelected(int status);

    void setRefreshing(boolean refreshing);

    void showEmptyState();

    void hideEmptyState();

    void showRetry();

    void showNoMore();

}
