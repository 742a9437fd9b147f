package app.zalletro.view;

import view.ListView2;

/**
 * List view that also shows or hides its add-car button by the add-car flag.
 */
public interface GuideStatusView extends ListView2 {
    public void showAddCarButton(final int addCarFlag);
}
