/*
 * Gives a ViewPager one full-size ImageView per URL and loads each image through ImageLoader. A
 * page's object is its own view, which is what isViewFromObject compares. Because getItemPosition
 * always returns POSITION_NONE, every page is rebuilt after notifyDataSetChanged.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.evnevex.guide.HBCApplication;

import app.util.ImageLoader;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private int currentPosition;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public ImagePagerAdapter(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        // The view is added to the container before loading, so even a page with an empty URL
        // occupies its slot as a blank image.
        container.addView(imageView);
        String urlPath = imageUrls.get(position);
        if(TextUtils.isEmpty(urlPath)) {
            return imageView;
        }
        // Loads with the application instance rather than the container's context.
        ImageLoader.loadImageOrFile(HBCApplication.instance, urlPath, imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate every page on notifyDataSetChanged, so a changed URL
        // list is always redrawn.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
