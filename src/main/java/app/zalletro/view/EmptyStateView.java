package app.zalletro.view;

import view.ListView2;

/**
 * List view that can show a dedicated empty state.
 */
public interface EmptyStateView extends ListView2 {

    public void showEmptyState();
}
