/*
 * Pages through OrderVoucherPicsBean photos in a ViewPager with an "n/total" counter, each page
 * loading the item's local file if it has one, else its url. When KEY_PICTURE_MODE is 1 a retake
 * button opens PhotoPicker; a captured or picked path is written into the current item with
 * OrderVoucherPicsBean.setAttrs and the pager is rebuilt. Back returns the current item, changed
 * or not, as RESULT_OK data. PhotoPicker needs onActivityResult forwarded to it to handle the
 * camera and gallery results it started.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.OrderVoucherPicsBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.ImageLoader;
import app.util.PhotoPicker;

/**
 * Shows proof photos full size, starting at key_order_picture_position. In mode 1 the photo can be
 * taken again; the changed item goes back to the caller as key_order_vocher_bean.
 */
@ContentView(R.layout.activity_order_upload_picture)
public class OrderUploadPictureActivity extends BasicActivity implements PhotoPicker.Callback {

    /**
     * Callers and this screen must both use these constants, since extras are matched by exact
     * string.
     */
    public static final String KEY_PICTURE_INFOS = "key_order_upload_pciture_infos";
    public static final String KEY_PICTURE_MODE = "key_order_picture_mode";
    public static final String KEY_PICTURE_POSITION = "key_order_picture_position";
    public static final String KEY_ONLY_CAMERA_MODE = "key_only_camera_mode";
    public static final String KEY_VOUCHER_BEAN = "key_order_vocher_bean";

    @ViewInject(R.id.order_upload_picture_pager)
    ViewPager pager;
    @ViewInject(R.id.order_upload_picture_index)
    TextView indexText;
    @ViewInject(R.id.order_upload_picture_retake)
    View retakeButton;

    /**
     * Never null after onCreate: a missing extra becomes an empty list, and back and
     * replacePicture check its size before indexing.
     */
    List<OrderVoucherPicsBean> pictures;
    PhotoPicker photoPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictures = getIntent().getParcelableArrayListExtra(KEY_PICTURE_INFOS);
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        // Only mode 1 shows retake; any other value or a missing extra makes the screen view-only.
        boolean editable = getIntent().getIntExtra(KEY_PICTURE_MODE, 0) == 1;
        retakeButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        photoPicker = new PhotoPicker(this);
        // True turns on PhotoPicker's camera-first option; a missing extra means false.
        photoPicker.setCameraFirst(getIntent().getBooleanExtra(KEY_ONLY_CAMERA_MODE, false));
        pager.setAdapter(new PicturePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // showIndex is called directly because for position 0 the pager is already on that page
        // and reports no page change; position 2 of five shows "3/5".
        int position = getIntent().getIntExtra(KEY_PICTURE_POSITION, 0);
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // One-based for display, so position 0 of three pictures reads "1/3".
        indexText.setText((position + 1) + "/" + pictures.size());
    }

    @Event({R.id.order_upload_picture_retake, R.id.order_upload_picture_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_upload_picture_retake:
                photoPicker.showPickDialog(this);
                break;
            case R.id.order_upload_picture_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With no pictures nothing is returned and the caller gets the default RESULT_CANCELED.
        if (pictures.size() > 0) {
            Intent data = new Intent();
            // The page in view decides which item is returned, whether or not it was retaken.
            data.putExtra(KEY_VOUCHER_BEAN, pictures.get(pager.getCurrentItem()));
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base call so PhotoPicker can handle the camera and gallery results
        // it started.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    private void replacePicture(String path) {
        // An empty path or an empty list shows a failure toast and leaves the item unchanged.
        if (TextUtils.isEmpty(path) || pictures.size() == 0) {
            Toast.makeText(HBCApplication.getInstance(), "选择图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The item is changed in place, so the object back returns already carries the new photo.
        OrderVoucherPicsBean.setAttrs(pictures.get(pager.getCurrentItem()), path, HBCApplication.instance);
        // Because getItemPosition answers POSITION_NONE, this rebuilds every page and the retaken
        // photo loads at once.
        pager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCameraCaptured(String path) {
        replacePicture(path);
    }

    @Override
    public void onImagePicked(String path) {
        replacePicture(path);
    }

    @Override
    public void onImageCropped(String path) {
    }

    @Override
    public void onImagesSelected(List<String> paths) {
    }

    class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            OrderVoucherPicsBean picture = pictures.get(position);
            // A local path wins over the url, so a retaken photo shows from disk, decoded at the
            // container's width and height.
            if (!TextUtils.isEmpty(picture.getLocalPicPath())) {
                ImageLoader.loadFileResized(HBCApplication.instance, imageView, new File(picture.getLocalPicPath()), container.getWidth(), container.getHeight());
            } else {
                ImageLoader.loadImage(HBCApplication.instance, imageView, picture.getUrl());
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marking every page as changed makes notifyDataSetChanged destroy and recreate all
            // pages instead of keeping stale images.
            return POSITION_NONE;
        }
    }
}
