/*
 * Shows a list of photo maps as images. Each image uses the URL stored under key 1 of its map,
 * resized to the image view's layout width and height. PhotoHolder gets its image view injected
 * from the item layout when it is constructed.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;

import java.util.Map;

import app.util.ImageLoader;
import app.util.ImageUtils;
import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class CarPhotoAdapter extends BaseQuickAdapter<Map<Integer, String>, CarPhotoAdapter.PhotoHolder> {
    Context context;

    public CarPhotoAdapter(Context context) {
        // Starts with null data; items are supplied later through the base adapter.
        super(R.layout.my_profile_photo_item, null);
        this.context = context;
    }

    protected void loadPhoto(PhotoHolder holder, Map<Integer, String> item) {
        // Layout params can hold the negative MATCH_PARENT or WRAP_CONTENT constants rather than
        // pixels. Any exception while loading is printed, and the row is left as it was.
        try {
            int width = holder.photoImage.getLayoutParams().width;
            int height = holder.photoImage.getLayoutParams().height;
            ImageLoader.loadImage(context, holder.photoImage, ImageUtils.resizeOssUrl(width, height, item.get(1)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(PhotoHolder holper, Map<Integer, String> item) {
        loadPhoto(holper, item);
    }


    class PhotoHolder extends BaseViewHolder {
        @ViewInject(R.id.profile_photo_img)
        public ImageView photoImage;

        public PhotoHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
