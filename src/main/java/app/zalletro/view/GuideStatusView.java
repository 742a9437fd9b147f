package app.zalletro.view;

import view.ListView2;

/**
 * List view that can also display a single count value.
 */
public interface GuideStatusView extends ListView2 {
    public void showCount(final int count);
}
