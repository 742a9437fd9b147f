/*
 * Holds the single picture view of a profile photo item. ViewInjector fills it in the constructor
 * from the given view.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class MyProfilePhotoVH extends BaseViewHolder {

    @ViewInject(R.id.profile_photo_img)
    public ImageView photoImage;

    public MyProfilePhotoVH(View view) {
        super(view);
        ViewInjector.getInstance().inject(this, view);
    }

}
