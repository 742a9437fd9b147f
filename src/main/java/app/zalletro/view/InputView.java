/*
 * View contract for feedback: a message, an error, an empty state, and hiding the loading
 * indicator.
 */
package app.zalletro.view;

import view.BaseView;

public interface InputView extends BaseView{

    public void showMessage(String message);
    public void hideLoading2();
    public void showError(String error);
    public void showEmpty();
}
