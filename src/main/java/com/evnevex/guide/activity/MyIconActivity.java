/*
 * Shows one image in the large image view, loaded by ImageLoader.loadImageOrFile from the string
 * under KEY_URL; with that extra absent or empty nothing is loaded and the view keeps its layout
 * default.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;

import app.util.ImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的头像: the guide's avatar ("key_url", a url or a local path) shown large.
 */
@ContentView(R.layout.activity_my_icon)
public class MyIconActivity extends BaseMessageHandlerActivity {

    /**
     * The caller must put the image location under this key; it is read once in onCreate.
     */
    public static final String KEY_URL = "key_url";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.my_icon_image)
    ImageView iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        String url = getIntent().getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImageOrFile(HBCApplication.instance, url, iconView);
        }
    }
}
