package app.order.view;

import view.BaseView;

/**
 * View that receives the guide's distance to the order, in kilometres.
 */
public interface OrderCountView extends BaseView {

    /**
     * distance may be null.
     */
    void showDistance(Integer distance);

}
