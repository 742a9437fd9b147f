package app.zalletro.view;

import view.ListView2;

/**
 * List view that can show a failure state for retrying.
 */
public interface RetryView extends ListView2 {
    public void showFailure();
}
