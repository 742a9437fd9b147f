/*
 * View whose show the remark presenter calls after its request succeeds.
 */
package app.popup;

import view.BaseView;

public interface GuideRemarkView extends BaseView {
    void show();
}
