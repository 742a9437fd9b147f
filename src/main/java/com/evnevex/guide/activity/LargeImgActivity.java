/*
 * Displays one image from a URL: onCreate inflates the layout and injects the ImageView, then
 * loadImage passes the IMAGE_URL extra to ImageLoader.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evnevex.guide.R;
import app.util.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LargeImgActivity extends BasicActivity {

    public final static String IMAGE_URL = "image_url";

    @ViewInject(R.id.large_img_view)
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_img);
        ViewUtils.inject(this);

        loadImage();
    }

    private void loadImage() {

        String url = getIntent().getStringExtra(IMAGE_URL);
        // A missing or empty extra leaves the view without an image.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(this, imageView, url);
        }

    }
}
