package com.evnevex.guide.widget.tubatu;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that selects the page under the finger when a touch is released.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);

    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /*
         * This selects a currently visible item when the user lifts their
         * finger. Although ViewPager handles moving settling the view at a
         * non-ambiguous page when the user swipes, this
         * is not the case for touch up events (eg. tapping). Simply put, if the
         * Ui displays two Views (A and B) and A is active, then upon tapping A
         * no View will be selected. This changes that so A is selected.
         */
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = findChildAt(ev);
            if (v != null) {
                int p = indexOfChild(v);
                if (getCurrentItem() != p) {
                    // The selection happens before super dispatches the event, so the page change
                    // is requested even if the pager consumes the up event.
                    setCurrentItem(indexOfChild(v));
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the first child whose horizontal extent on screen contains the touch, or null if
     * there is none.
     */
    private View findChildAt(final MotionEvent event) {
        final int count = getChildCount();
        final int[] loc = new int[2];
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            child.getLocationOnScreen(loc);

            int left = loc[0];
            // The vertical bounds are the pager's own top and bottom, while x is the raw screen
            // coordinate of the touch, compared against the screen coordinates taken from
            // getLocationOnScreen.
            int top = getTop();
            int right = loc[0] + child.getWidth();
            int bottom = getBottom();

            float x = event.getRawX();
            float y = event.getY();

            if (x > left && x < right && y > top && y < bottom)
                return child;
        }
        return null;
    }

}
