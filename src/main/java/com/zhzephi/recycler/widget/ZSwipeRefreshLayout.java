package com.zhzephi.recycler.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container of the list screens, in the app's accent colour.
 */
public class ZSwipeRefreshLayout extends SwipeRefreshLayout {

    public ZSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ZSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(com.evnevex.guide.R.color.colorAccent);
    }
}
