package app.zalletro.view;

import view.ListView2;

/**
 * List view that is told when one of its goods has been removed.
 */
public interface EmptyStateView extends ListView2 {

    public void onGoodsRemoved();
}
