package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.ImagePagerAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the photos of "photo_key" (urls or local paths) one page each, from "index_key", under the
 * title "title_key". With "mode_key" 1 the shown photo can be deleted; the deleted photos go back
 * to the caller under "photo_key".
 */
@ContentView(R.layout.activity_guide_gallery)
public class GuideGalleryActivity extends BaseMessageHandlerActivity {

    public static final String KEY_PHOTO = "photo_key";
    public static final String KEY_TITLE = "title_key";
    public static final String KEY_INDEX = "index_key";
    public static final String KEY_MODE = "mode_key";
    public static final int MODE_DELETE = 1;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.guide_gallery_pager)
    ViewPager pager;

    private ArrayList<String> photos;
    private final ArrayList<String> deletedPhotos = new ArrayList<>();
    private ImagePagerAdapter adapter;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        photos = getIntent().getStringArrayListExtra(KEY_PHOTO);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        title = getIntent().getStringExtra(KEY_TITLE);
        adapter = new ImagePagerAdapter(photos);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(KEY_INDEX, 0));
        showTitle();
    }

    private void showTitle() {
        String page = photos.isEmpty() ? "" : " (" + (pager.getCurrentItem() + 1) + "/" + photos.size() + ")";
        getSupportActionBar().setTitle((title == null ? "" : title) + page);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getIntExtra(KEY_MODE, 0) == MODE_DELETE) {
            getMenuInflater().inflate(R.menu.menu_gallery, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.gallery_delete && !photos.isEmpty()) {
            deletedPhotos.add(photos.remove(pager.getCurrentItem()));
            adapter.notifyDataSetChanged();
            if (photos.isEmpty()) {
                finish();
            } else {
                showTitle();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        if (getIntent().getIntExtra(KEY_MODE, 0) == MODE_DELETE) {
            Intent data = new Intent();
            data.putStringArrayListExtra(KEY_PHOTO, deletedPhotos);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
