package app.zalletro.view;

import view.ListView2;

/**
 * List view that is told when the last page has been loaded.
 */
public interface RetryView extends ListView2 {
    public void onLastPageLoaded();
}
