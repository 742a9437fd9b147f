package app.zalletro.view;

import view.BaseView;

/**
 * Login view: onStart for status 10003, the register centre for a guide still registering, and
 * onFinish once signed in.
 */
public interface ContentView2 extends BaseView {

    public void onStart();

    public void openRegisterCenter(String signStatus);

    public void onFinish();
}
