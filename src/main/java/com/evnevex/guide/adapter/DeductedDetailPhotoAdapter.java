/*
 * Shows service voucher pictures as images. Each picture's little URL is resized to the image
 * view's layout width and height. Rows use the shared MyProfilePhotoVH holder, and the adapter
 * starts with null data.
 */
package com.evnevex.guide.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.MyProfilePhotoVH;
import com.evnevex.guide.data.bean.ServiceVoucherPics;

import app.util.ImageLoader;
import app.util.ImageUtils;

public class DeductedDetailPhotoAdapter extends BaseQuickAdapter<ServiceVoucherPics, MyProfilePhotoVH> {
    Context context;
    public DeductedDetailPhotoAdapter(Context context) {
        super(R.layout.my_profile_photo_item, null);
        this.context = context;
    }

    protected void bindPhoto(MyProfilePhotoVH holder, ServiceVoucherPics item) {
        // The requested size comes from the image view's layout params. Exceptions from this bind
        // are not caught here.
        int width = holder.photoImage.getLayoutParams().width;
        int height = holder.photoImage.getLayoutParams().height;
        ImageLoader.loadImage(context, holder.photoImage, ImageUtils.resizeOssUrl(width, height, item.getLittleUrl()));
    }

    @Override
    protected void convert(MyProfilePhotoVH holper, ServiceVoucherPics item) {
        bindPhoto(holper, item);
    }

}
