package app.order.view;

import view.BaseView;

/**
 * View that receives the order count.
 */
public interface OrderCountView extends BaseView {

    /**
     * orderCount may be null.
     */
    void showCount(Integer orderCount);

}
