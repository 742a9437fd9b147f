package util;

import view.BaseView;

/**
 * Gives an order screen's presenter the view it works for: the screen itself.
 */
public class OrderPresenterFactory {

    private final BaseView host;

    public OrderPresenterFactory(BaseView host) {
        this.host = host;
    }

    public BaseView create() {
        return host;
    }
}
