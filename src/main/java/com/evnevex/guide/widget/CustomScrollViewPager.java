/*
 * Both touch callbacks depend on one flag, so while it is false drags are neither intercepted nor
 * handled. Page changes made in code don't go through touch, so they still work.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still changes the page.
 */
public class CustomScrollViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets child views receive the touch stream while paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While paging is disabled the pager consumes none of the events.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
