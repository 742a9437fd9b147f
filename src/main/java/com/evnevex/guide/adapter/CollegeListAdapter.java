/*
 * Renders a college content list in one of several modes, chosen for the whole list by setViewType
 * rather than by each item. getItemViewType maps the mode to one of six row layouts, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder fills that holder from its
 * CollegeListItem and wires clicks to an optional OnCollegeItemClickListener. Each holder finds
 * its views through annotation injection in its constructor. Article-content rows get no row
 * click; header rows report a whole-row click as an item built from their first sub-article, and a
 * title click as a sub-item click.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.CollegeListItem;

import java.util.List;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class CollegeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ARTICLE_CONTENT = 0;
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_HORIZONTAL = 3;
    public static final int TYPE_ICON = 4;
    public static final int TYPE_TEXT = 5;
    /**
     * Read by getItemViewType for every position. Its default 0 matches no case, so rows fall back
     * to TYPE_TEXT.
     */
    private int viewType;
    List<CollegeListItem> items;
    OnCollegeItemClickListener itemClickListener;

    public void setOnItemClickListener(OnCollegeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setViewType(int viewType) {
        // Affects only later calls to getItemViewType; this setter does not refresh the list
        // itself.
        this.viewType = viewType;
    }

    LayoutInflater inflater;

    public CollegeListAdapter(List<CollegeListItem> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case TYPE_ARTICLE_CONTENT:
                return new ArticleContentViewHolder(inflater.inflate(R.layout.college_type_list_article_content_item, null));
            case TYPE_ARTICLE:
                return new ArticleViewHolder(inflater.inflate(R.layout.college_type_list_article_item, null));
            case TYPE_HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.college_type_list_header_article_item, null));
            case TYPE_HORIZONTAL:
                return new HorizontalViewHolder(inflater.inflate(R.layout.college_type_list_horizontal_list_item, null));
            case TYPE_ICON:
                return new IconViewHolder(inflater.inflate(R.layout.college_type_list_icon_item, null));
            case TYPE_TEXT:
                return new TextViewHolder(inflater.inflate(R.layout.college_type_list_item, null));
        }
        // Reached only for a type outside the six constants, which getItemViewType never returns;
        // it falls back to the plain text row.
        return new TextViewHolder(inflater.inflate(R.layout.college_type_list_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CollegeListItem item = items.get(position);
        // This local shadows the mode field and holds the row type, which the click listener below
        // also reads.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_ARTICLE_CONTENT:
                bindArticleContentViewHolder((ArticleContentViewHolder) holder, item);
                break;
            case TYPE_ARTICLE:
                bindArticleViewHolder((ArticleViewHolder) holder, item);
                break;
            case TYPE_HEADER:
                bindHeaderViewHolder((HeaderViewHolder) holder, item);
                break;
            case TYPE_HORIZONTAL:
                bindHorizontalViewHolder((HorizontalViewHolder) holder, item);
                break;
            case TYPE_ICON:
                bindIconViewHolder((IconViewHolder) holder, item);
                break;
            case TYPE_TEXT:
                bindTextViewHolder((TextViewHolder) holder, item);
                break;
        }
        if (viewType == TYPE_ARTICLE_CONTENT) {
            // Article-content rows are not clickable, so the row gets no listener.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so a listener set after binding still works.
                    if (itemClickListener == null) return;
                    if (viewType == TYPE_HEADER) {
                        // For a header row, the reported item is built from its first sub-article.
                        // contentUrl is copied, viewType is forced to 0, article is set to
                        // firstSubArticle, and viewId is taken from firstSubView only when that is
                        // present, otherwise it keeps its default.
                        CollegeListItem itemHeader = new CollegeListItem();
                        itemHeader.contentUrl = item.contentUrl;
                        itemHeader.viewType = 0;
                        itemHeader.article = item.firstSubArticle;
                        if (item.firstSubView != null) {
                            itemHeader.viewId = item.firstSubView.viewId;
                        }
                        itemClickListener.onItemClick(itemHeader);
                    } else {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
        if (viewType == TYPE_HEADER) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            // The title view has its own listener, so a tap on it reports onSubItemClick with the
            // whole item instead of the row click.
            header.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onSubItemClick(item);
                    }
                }
            });
        }
    }

    private void bindTextViewHolder(TextViewHolder holder, CollegeListItem item) {
        holder.text.setText(item.title);
    }

    private void bindIconViewHolder(IconViewHolder holder, CollegeListItem item) {
        holder.text.setText(item.title);
        // A null or empty icon clears the image, so a recycled row does not show the previous
        // picture.
        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoader.loadImage(HBCApplication.instance, holder.icon, item.icon);
        } else {
            holder.icon.setImageBitmap(null);
        }
    }

    private void bindArticleViewHolder(ArticleViewHolder holder, CollegeListItem item) {
        // With no article every field is cleared, so a recycled row shows no old content.
        if (item.article != null) {
            holder.title.setText(item.article.title);
            holder.content.setText(item.article.introduction);
            if (!TextUtils.isEmpty(item.article.icon)) {
                ImageLoader.loadImage(HBCApplication.instance, holder.image, item.article.icon);
            } else {
                holder.image.setImageBitmap(null);
            }
        } else {
            holder.title.setText("");
            holder.content.setText("");
            holder.image.setImageBitmap(null);
        }
    }

    private void bindHeaderViewHolder(HeaderViewHolder holder, CollegeListItem item) {
        // titleText shows the group title, while title, content and image come from the first
        // sub-article.
        holder.titleText.setText(item.title);
        if (item.firstSubArticle != null) {
            holder.title.setText(item.firstSubArticle.title);
            holder.content.setText(item.firstSubArticle.introduction);
            if (!TextUtils.isEmpty(item.firstSubArticle.icon)) {
                ImageLoader.loadImage(HBCApplication.instance, holder.image, item.firstSubArticle.icon);
            } else {
                holder.image.setImageBitmap(null);
            }
        } else {
            holder.title.setText("");
            holder.content.setText("");
            holder.image.setImageBitmap(null);
        }
    }

    private void bindArticleContentViewHolder(ArticleContentViewHolder holder, CollegeListItem item) {
        if (item.article != null) {
            holder.title.setText(item.article.title);
            holder.content.setText(item.article.introduction);
        } else {
            holder.title.setText("");
            holder.content.setText("");
        }
    }

    private void bindHorizontalViewHolder(HorizontalViewHolder holder, CollegeListItem item) {
        if (item.article != null) {
            holder.title.setText(item.article.title);
            holder.content.setText(item.article.introduction);
        } else {
            holder.title.setText("");
            holder.content.setText("");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Modes 1, 2, 4, 5 and 7 give one type for every row. Mode 3 makes row 0 an
        // article-content row and the rest text rows. Any other mode, 0 and 6 included, gives text
        // rows. For example, mode 3 with four items yields content, text, text, text.
        switch (viewType) {
            case 1:
                return TYPE_TEXT;
            case 2:
                return TYPE_ICON;
            case 3:
                if (position == 0) {
                    return TYPE_ARTICLE_CONTENT;
                } else {
                    return TYPE_TEXT;
                }
            case 4:
                return TYPE_HEADER;
            case 5:
                return TYPE_ARTICLE;
            case 7:
                return TYPE_HORIZONTAL;
        }
        return TYPE_TEXT;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * onItemClick gets either the row's item or, for header rows, the item built from the first
     * sub-article. onSubItemClick gets the header item itself.
     */
    public interface OnCollegeItemClickListener {
        void onItemClick(CollegeListItem item);

        void onSubItemClick(CollegeListItem item);
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.college_type_item_text)
        TextView text;

        public TextViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.college_type_icon_item_text)
        TextView text;
        @ViewInject(R.id.college_type_icon_item_icon)
        ImageView icon;

        public IconViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.college_type_article_item_title)
        TextView title;
        @ViewInject(R.id.college_type_article_item_image)
        ImageView image;
        @ViewInject(R.id.college_type_article_item_content)
        TextView content;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    /**
     * Reuses the article fields and adds the group title. It makes no inject call of its own, so
     * the superclass constructor's call is the only one made.
     */
    static class HeaderViewHolder extends ArticleViewHolder {
        @ViewInject(R.id.college_type_list_header_item_title)
        TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class HorizontalViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.college_type_list_horizontal_list_item_title)
        TextView title;
        @ViewInject(R.id.college_type_list_horizontal_list_item_content)
        TextView content;


        public HorizontalViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    static class ArticleContentViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.college_type_list_article_content_item_title)
        TextView title;
        @ViewInject(R.id.college_type_list_article_content_item_content)
        TextView content;


        public ArticleContentViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
