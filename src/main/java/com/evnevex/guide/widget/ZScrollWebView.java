package com.evnevex.guide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's web view (bridge, cookies, withdraw data for the page) that also reports its scroll
 * offset, so a screen can show a divider under its toolbar once the page is scrolled.
 */
public class ZScrollWebView extends ZWebView {

    private ScrollListener scrollListener;

    public ZScrollWebView(Context context) {
        super(context);
    }

    public ZScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void onScrollChanged(View webView, int l, int t, int oldL, int oldT);
    }
}
