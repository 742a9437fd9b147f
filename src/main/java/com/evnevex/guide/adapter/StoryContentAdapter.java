/*
 * Shows a story being edited as a list of a header, content blocks and an add row, each block
 * telling its own kind through its type field. getItemViewType and onBindViewHolder both read that
 * field, so where the header and add rows appear depends only on the order of the contents list.
 * The header is drawn from the GuideStory set through setStory, and each clickable part forwards
 * to the one Listener. Local image paths take priority over remote ones for both the cover and the
 * content images.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuideStory;
import com.evnevex.guide.data.bean.StoryContent;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;
import app.util.ImageLoader;

public class StoryContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ADD = 2;

    List<StoryContent> contents;
    GuideStory story;
    Context context;

    Listener listener;

    /**
     * Each tap handler checks the listener when the tap happens, so a listener set after binding
     * still gets events.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public StoryContentAdapter(List<StoryContent> contents, Context context) {
        this.contents = contents;
        this.context = context;
    }

    /**
     * Does not refresh the list; the header shows the new story only once it is bound again. It
     * must be set before a header row is bound, since the header reads its fields with no null
     * check.
     */
    public void setStory(GuideStory story) {
        this.story = story;
    }

    public void setContents(List<StoryContent> contents) {
        this.contents = contents;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated with no parent, one layout for each of the three type constants.
        switch (viewType) {
            case TYPE_CONTENT: {
                return new ContentViewHolder(View.inflate(context, R.layout.story_content_item_layout, null));
            }
            case TYPE_HEADER: {
                return new HeaderViewHolder(View.inflate(context, R.layout.story_header_layout, null));
            }
            case TYPE_ADD:
                return new AddViewHolder(View.inflate(context, R.layout.story_add_item_layout, null));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the block's own type field, so it has to be one of the TYPE_ constants.
        return contents.get(position).type;
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoryContent content = contents.get(position);
        // Any type other than header or add is bound as content, matching the TYPE_CONTENT holder.
        switch (content.type) {
            case TYPE_HEADER: {
                bindHeaderViewHolder((HeaderViewHolder) holder);
                break;
            }
            case TYPE_ADD: {
                bindAddViewHolder((AddViewHolder) holder);
                break;
            }
            default: {
                bindContentViewHolder((ContentViewHolder) holder, content);
                break;
            }
        }
    }

    private void bindContentViewHolder(ContentViewHolder holder, final StoryContent content) {
        holder.titleView.setText(content.text);
        // setFlags replaces every paint flag with the underline flag, which also clears
        // anti-aliasing, so the next line sets it again.
        holder.editView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.editView.getPaint().setAntiAlias(true);
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(content);
                }
            }
        });
        // Both the local and remote image empty means the block is text only, and the image view
        // is hidden so a recycled holder does not keep an old picture.
        if (TextUtils.isEmpty(content.localStoryImage) && TextUtils.isEmpty(content.imgSrcL)) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            // The image spans the screen width less 30 dp; on a 1080 px screen with 30 dp = 90 px,
            // that is 990 px.
            int width = ScreenUtil.screenWidth - ScreenUtil.dip2px(30);
            if (!TextUtils.isEmpty(content.localStoryImage)) {
                if (content.imgHeight != 0 && content.imgWidth != 0) {
                    holder.imageView.getLayoutParams().width = width;
                    // The height keeps the stored aspect ratio. An 800 wide by 600 high image at a
                    // width of 990 gives (int) (600 * 990 / 800f) = 742 px, and the size is set
                    // before loading so the row does not jump.
                    holder.imageView.getLayoutParams().height = (int) ((content.imgHeight * width) / (float) content.imgWidth);
                    ImageLoader.loadLocalImage(HBCApplication.instance, holder.imageView, content.localStoryImage);
                } else {
                    // Without stored sizes, the loader fits the image to the same width of the
                    // screen less 30 dp and works out the height itself.
                    ImageLoader.loadLocalImageFitWidth(HBCApplication.instance, holder.imageView, content.localStoryImage, ScreenUtil.screenWidth - ScreenUtil.dip2px(30));
                }
            } else {
                if (content.imgHeight != 0 && content.imgWidth != 0) {
                    holder.imageView.getLayoutParams().width = width;
                    holder.imageView.getLayoutParams().height = (int) ((content.imgHeight * width) / (float) content.imgWidth);
                    ImageLoader.loadImage(HBCApplication.instance, holder.imageView, content.imgSrcL);
                } else {
                    ImageLoader.loadImageFitWidth(HBCApplication.instance, holder.imageView, content.imgSrcL, width);
                }
            }
        }
    }

    private void bindHeaderViewHolder(HeaderViewHolder holder) {
        holder.headerTitle.setText(story.storyTitle);
        // Cover and filter both get 0.44 of the screen width as their height; on a 1080 px screen
        // that is (int) 475.2 = 475 px.
        holder.headerImage.getLayoutParams().height = (int) (ScreenUtil.screenWidth * 0.44f);
        holder.filterView.getLayoutParams().height = (int) (ScreenUtil.screenWidth * 0.44f);
        // A locally chosen cover is shown in place of the remote storyCover URL.
        if (!TextUtils.isEmpty(story.localStoryCoverImage)) {
            ImageLoader.loadLocalImage(HBCApplication.instance, holder.headerImage, story.localStoryCoverImage);
        } else {
            ImageLoader.loadImage(HBCApplication.instance, holder.headerImage, story.storyCover);
        }
        // As with the content rows, anti-aliasing is set again because setFlags clears it.
        holder.editorTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.editorTitle.getPaint().setAntiAlias(true);
        holder.editorTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditTitleClick();
                }
            }
        });
        // Taps on the cover reach the listener through the filter view, not through headerImage.
        holder.filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeaderImageClick();
                }
            }
        });
    }

    private void bindAddViewHolder(AddViewHolder holder) {
        // The whole add row is the tap target.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddItemClick();
                }
            }
        });
    }


    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.story_header_image)
        ImageView headerImage;
        @ViewInject(R.id.story_header_title)
        TextView headerTitle;
        @ViewInject(R.id.story_editor_title)
        TextView editorTitle;
        @ViewInject(R.id.story_header_image_fillter)
        View filterView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView; this must run before the bind methods
            // use them.
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.story_item_image)
        ImageView imageView;
        @ViewInject(R.id.story_item_content)
        TextView titleView;
        @ViewInject(R.id.story_editor_item_content)
        TextView editView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        /**
         * The add row has no child views, so the root view is kept as the tap target.
         */
        View root;

        public AddViewHolder(View itemView) {
            super(itemView);
            root = itemView;
        }
    }

    public interface Listener {
        void onContentClick(StoryContent storyContent);

        void onEditTitleClick();

        void onHeaderImageClick();

        void onAddItemClick();
    }
}
