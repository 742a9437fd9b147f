/*
 * Shows one guide story as a vertical list: a cover header with the title, then one row per
 * content block, each with text and an optional image. The GuideStory comes from the
 * "key_guide_story" intent extra in onCreate; without it no adapter is set and the list stays
 * empty. StoryContentAdapter keeps position 0 for the header and shifts content rows by one. It
 * sizes each image to the screen width before loading it from a local path or from a resized
 * remote URL.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuideStory;
import com.evnevex.guide.data.bean.StoryContent;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 故事浏览页
 */
@ContentView(R.layout.activity_story_browser)
public class StoryBrowserActivity extends BaseMessageHandlerActivity {

    public static final String KEY_STORY_BROWSER_ALL = "key_story_broswer_all";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.story_recycler_view)
    RecyclerView recyclerView;

    StoryContentAdapter adapter;

    /**
     * Read once from the intent; the header binding reads it again at bind time.
     */
    GuideStory guideStory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTitle("我的故事");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        readGuideStory();
        setupRecyclerView();
    }

    private void readGuideStory() {
        // The cast yields null when the extra is absent, and setupRecyclerView checks for that.
        guideStory = (GuideStory) getIntent().getSerializableExtra("key_guide_story");
    }

    private void setupRecyclerView() {
        // With no story, neither a layout manager nor an adapter is attached.
        if (guideStory == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // storyContent may be null; the adapter then shows only the header.
        adapter = new StoryContentAdapter(guideStory.storyContent);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class StoryContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_ITEM = 0;
        public static final int TYPE_HEADER = 1;
        List<StoryContent> contents;

        public StoryContentAdapter(List<StoryContent> contents) {
            this.contents = contents;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_ITEM: {
                    // Inflated with no parent, so the RecyclerView applies no layout params from
                    // the item's root.
                    return new StoryItemHolder(View.inflate(HBCApplication.instance, R.layout.story_browser_item_layout, null));
                }
                case TYPE_HEADER: {
                    return new StoryHeaderHolder(View.inflate(HBCApplication.instance, R.layout.story_browser_header, null));
                }
            }
            // Returns null for any other type; getItemViewType only produces these two.
            return null;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header: 3 blocks give 4 rows, and a null list gives just the
            // header.
            return contents != null ? contents.size() + 1 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                bindHeader((StoryHeaderHolder) holder);
            } else {
                // Position 1 maps to block 0 because the header takes position 0.
                StoryContent content = contents.get(position - 1);
                bindItem((StoryItemHolder) holder, content);
            }
        }

        private void bindItem(StoryItemHolder holder, StoryContent content) {
            holder.contentText.setText(content.text);
            int maxWidth = 0;
            // The image is hidden only when both the local and remote paths are empty; when both
            // are set, the local path wins.
            if (TextUtils.isEmpty(content.localStoryImage) && TextUtils.isEmpty(content.imgSrcL)) {
                // Visibility is set in both branches because recycled holders keep the state of
                // the row they last showed.
                holder.contentImage.setVisibility(View.GONE);
            } else {
                holder.contentImage.setVisibility(View.VISIBLE);
                // Display width is the screen width minus 30dp of side space.
                maxWidth = ScreenUtil.screenWidth - ScreenUtil.dip2px(30.0F);
                if (!TextUtils.isEmpty(content.localStoryImage)) {
                    if (content.imgHeight != 0 && content.imgWidth != 0) {
                        holder.contentImage.getLayoutParams().width = maxWidth;
                        // Height keeps the aspect ratio. Example: an 800x600 image with maxWidth
                        // 1000 gives 600 * 1000 / 800 = 750.
                        holder.contentImage.getLayoutParams().height = (int) ((float) (content.imgHeight * maxWidth) / (float) content.imgWidth);
                        ImageLoader.loadLocalImage(HBCApplication.instance, holder.contentImage, content.localStoryImage);
                    } else {
                        // Without known dimensions, the loader fits the image to the width itself.
                        ImageLoader.loadLocalImageFitWidth(HBCApplication.instance, holder.contentImage, content.localStoryImage, ScreenUtil.screenWidth - ScreenUtil.dip2px(30.0F));
                    }
                } else {
                    if (content.imgHeight != 0 && content.imgWidth != 0) {
                        holder.contentImage.getLayoutParams().width = maxWidth;
                        holder.contentImage.getLayoutParams().height = (int) ((float) (content.imgHeight * maxWidth) / (float) content.imgWidth);
                        // The remote URL is resized to the computed display size before loading.
                        ImageLoader.loadImage(HBCApplication.instance, holder.contentImage, ImageUtils.resizeOssUrl(maxWidth, (int) ((float) (content.imgHeight * maxWidth) / (float) content.imgWidth), content.imgSrcL));
                    } else {
                        ImageLoader.loadImageFitWidth(HBCApplication.instance, holder.contentImage, content.imgSrcL, maxWidth);
                    }
                }
            }
        }

        private void bindHeader(StoryHeaderHolder headerHolder) {
            if (guideStory == null) {
                return;
            }
            headerHolder.headerTitle.setText(guideStory.storyTitle);
            int screenWidth = DeviceInfo.getScreenWidth(HBCApplication.instance);
            // The cover is 0.44 of the screen width, so 1080 px gives 475 px.
            int coverHeight = (int) (screenWidth * 0.44f);
            headerHolder.headerImage.getLayoutParams().height = coverHeight;
            // The filter overlay gets the same height so it covers the cover image exactly.
            headerHolder.headerFilter.getLayoutParams().height = coverHeight;
            // A local cover image takes precedence over the remote storyCover URL.
            if (!TextUtils.isEmpty(guideStory.localStoryCoverImage)) {
                ImageLoader.loadLocalImage(HBCApplication.instance, headerHolder.headerImage, guideStory.localStoryCoverImage);
            } else {
                ImageLoader.loadImage(HBCApplication.instance, headerHolder.headerImage, ImageUtils.resizeOssUrl(screenWidth, coverHeight, guideStory.storyCover));
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    static class StoryItemHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.story_item_image)
        ImageView contentImage;

        @ViewInject(R.id.story_item_content)
        TextView contentText;

        public StoryItemHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    static class StoryHeaderHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.story_header_image)
        ImageView headerImage;

        @ViewInject(R.id.story_header_image_fillter)
        View headerFilter;

        @ViewInject(R.id.story_header_title)
        TextView headerTitle;

        public StoryHeaderHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
