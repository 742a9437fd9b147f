package app.zalletro.view;

import view.BaseView;

/**
 * View with start and finish callbacks around showing a block of text.
 */
public interface ContentView2 extends BaseView {

    public void onStart();

    public void showText(String text);

    public void onFinish();
}
