package presenter;

import app.base.presenter.BasePresenter;
import view.BaseView;

/**
 * The older order screens' presenter: attached to the view the factory gives it.
 */
public class OrderPresenter extends BasePresenter<Object, BaseView> {

    public OrderPresenter(BaseView view) {
        attachView(view);
    }
}
