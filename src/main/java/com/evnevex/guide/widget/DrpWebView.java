/*
 * A web view that switches an attached SwipeRefreshLayout on only while the page is scrolled to
 * the very top. This keeps pull-to-refresh from taking over upward drags inside the page. Until a
 * layout is set, scrolling has no extra effect.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class DrpWebView extends ZWebView {

    private SwipeRefreshLayout refreshLayout;

    public DrpWebView(Context context) {
        this(context, null);
    }

    public DrpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (refreshLayout != null) {
            // Example: scrollY 0 enables refresh; scrolling down to scrollY 40 disables it until
            // the page returns to 0.
            refreshLayout.setEnabled(getScrollY() == 0);
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
}
