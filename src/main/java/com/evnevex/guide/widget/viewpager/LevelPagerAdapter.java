/*
 * Serves a fixed list of ready-made views to a ViewPager, adding a view to the container when its
 * page is needed and removing it when the pager lets the page go.
 */
package com.evnevex.guide.widget.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages made beforehand, one view each.
 */
public class LevelPagerAdapter extends PagerAdapter {

    private final List<View> pages;

    public LevelPagerAdapter(Context context, List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view object is reused each time its page comes back; it can be added again
        // because destroyItem removed it from the container.
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the view itself, so a plain identity check
        // matches them.
        return view == object;
    }
}
