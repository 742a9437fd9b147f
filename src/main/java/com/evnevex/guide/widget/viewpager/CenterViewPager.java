package com.evnevex.guide.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose pages are narrower than itself, so the neighbours of the centred page show at its
 * sides (the grade badges).
 */
public class CenterViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private OnPageChangeListener listener;

    public CenterViewPager(Context context) {
        this(context, null);
    }

    public CenterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        int side = (int) (80 * getResources().getDisplayMetrics().density);
        setPadding(side, 0, side, 0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (this.listener != null) {
            removeOnPageChangeListener(this.listener);
        }
        this.listener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    /** Forgets the pages of the previous adapter before a new one is shown from its first page. */
    public void resetPages() {
        setCurrentItem(0, false);
    }
}
