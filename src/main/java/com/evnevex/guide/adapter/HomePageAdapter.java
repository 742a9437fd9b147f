/*
 * Drives a profile home page list in which each row is a Map whose first key is the view type and
 * whose value under that key is the row's data. getItemViewType and onBindViewHolder both read
 * that key, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the data
 * to the type that view type expects. Row 0 is treated as the header: updateItemsKeepHeader and
 * appendItem keep it while replacing the rows after it. Binding the header stores its tab view for
 * getTabScreenY and selectTab. Listeners passed to the setters are handed to the rows as they
 * bind.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import inject.ViewInjector;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.EvaluateTagViewHolder;
import com.evnevex.guide.adapter.viewholder.EvaluateViewHolder;
import com.evnevex.guide.data.bean.MyProfileBean;
import com.evnevex.guide.data.entity.Evaluate;
import com.evnevex.guide.widget.homepage.HomePageAlbumView;
import com.evnevex.guide.widget.homepage.HomePageBasicInfoView;
import com.evnevex.guide.widget.homepage.HomePageCarsView;
import com.evnevex.guide.widget.homepage.HomePageHeader;
import com.evnevex.guide.widget.homepage.HomePageStoryView;
import com.evnevex.guide.widget.homepage.HomePageTabView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class HomePageAdapter extends RecyclerView.Adapter {

    /**
     * The constants also serve as map keys. For example, a row map {2: evaluate} is typed and read
     * with TYPE_EVALUATE.
     */
    public static final int TYPE_HEADER = 0;  // 封面信息
    public static final int TYPE_BASIC_INFO = 1; // 基本信息
    public static final int TYPE_EVALUATE = 2; //评价信息
    public static final int TYPE_NO_COMMENT = 3; //评价为空信息
    public static final int TYPE_NETWORK_ERROR = 4; //网络错误信息
    public static final int TYPE_EVALUATE_TAG = 5; //评价标签信息

    private Context context;

    /**
     * Each map is meant to hold one entry; with more, the type is whichever key the map's iterator
     * returns first. The setters copy rows into this list rather than replacing it.
     */
    private List<Map<Integer, Object>> items = new ArrayList<>();

    private HomePageHeader.CoverClickListener headerListener;

    private HomePageTabView.OnTabSelectedListener tabListener;

    private HomePageBasicInfoView.PopTagsListener basicInfoListener;

    public interface NetworkRetryListener {
        void onRetry();
    }

    private NetworkRetryListener retryListener;

    /**
     * Set when the header row binds. Until then it is null, so getTabScreenY returns 0 and
     * selectTab does nothing.
     */
    private HomePageTabView tabView;

    public HomePageAdapter(Context context) {
        this.context = context;
    }

    public void setTabListener(HomePageTabView.OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setHeaderListener(HomePageHeader.CoverClickListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setBasicInfoListener(HomePageBasicInfoView.PopTagsListener basicInfoListener) {
        this.basicInfoListener = basicInfoListener;
    }

    public void setRetryListener(NetworkRetryListener listener) {
        this.retryListener = listener;
    }

    public void setItems(List<Map<Integer, Object>> items) {
        // The rows are copied into the adapter's own list, so the caller can change its list
        // afterwards without altering what is shown.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItem(Map<Integer, Object> item) {
        // Keeps only row 0 and replaces every later row with the single given item. Example:
        // [header, info, evaluate] becomes [header, item]. On an empty list the item becomes row 0
        // itself.
        if (items != null && items.size() > 0) {
            Map<Integer, Object> headerItem = items.get(0);
            items.clear();
            items.add(headerItem);
        }
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * 更新item 保留HeaderViewHolder
     */
    public void updateItemsKeepHeader(List<Map<Integer, Object>> list) {
        // Follows the same keep-row-0 rule: [header, a, b] with list [c, d] becomes [header, c,
        // d]. On an empty adapter the list's first element ends up as row 0.
        if (items != null && items.size() > 0) {
            Map<Integer, Object> headerItem = items.get(0);
            items.clear();
            items.add(headerItem);
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<Map<Integer, Object>> list) {
        // Appends after all existing rows and leaves the header untouched.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each layout is inflated without a parent, so inflate does not apply its root layout
        // params.
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderViewHolder(View.inflate(context, R.layout.homepage_header_item_layout, null));
                break;
            case TYPE_BASIC_INFO:
                holder = new BasicInfoViewHolder(View.inflate(context, R.layout.homepage_info_item, null));
                break;
            case TYPE_EVALUATE:
                holder = new EvaluateViewHolder(View.inflate(context, R.layout.item_evaluate, null));
                break;
            case TYPE_NO_COMMENT:
                holder = new NoCommentViewHolder(View.inflate(context, R.layout.homepage_nocomment_layout, null));
                break;
            case TYPE_NETWORK_ERROR:
                holder = new NetworkErrorViewHolder(View.inflate(context, R.layout.homepage_network_error, null));
                break;
            case TYPE_EVALUATE_TAG:
                holder = new EvaluateTagViewHolder(View.inflate(context, R.layout.item_evaluate_tag, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map<Integer, Object> item = items.get(position);
        // The row's first key is both its view type and the key of its data, matching what
        // getItemViewType returned for this position.
        int type = item.keySet().iterator().next();
        // TYPE_NO_COMMENT has no case here: its holder holds no views and takes no data.
        switch (type) {
            case TYPE_HEADER:
                // Key 0 is TYPE_HEADER. A String value binds the header with null. The cover click
                // listener is attached only when a MyProfileBean is given.
                Object headerValue = item.get(0);
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                if (headerValue instanceof String) {
                    headerHolder.headerView.setHeaderValue(null);
                } else {
                    MyProfileBean bean = (MyProfileBean) headerValue;
                    headerHolder.headerView.setHeaderValue(bean);
                    headerHolder.headerView.setCoverImageClickListener(headerListener);
                }

                // Remembers the tab view of the header bound most recently, for getTabScreenY and
                // selectTab, then gives it the tab listener.
                this.tabView = headerHolder.headerTabView;
                headerHolder.headerTabView.setListener(tabListener);
                break;
            case TYPE_BASIC_INFO:
                MyProfileBean basicInfo = (MyProfileBean) item.get(TYPE_BASIC_INFO);
                BasicInfoViewHolder infoViewHolder = (BasicInfoViewHolder) holder;
                // The same profile bean feeds all four sub-views of the basic info row.
                infoViewHolder.albumView.setValue(basicInfo);
                infoViewHolder.basicInfoView.setValue(basicInfo);
                infoViewHolder.carsView.setValue(basicInfo);
                infoViewHolder.storyView.setValue(basicInfo);
                // A listener is set only when it is non-null, so a holder keeps one it was given
                // on an earlier bind.
                if (basicInfoListener != null) {
                    infoViewHolder.basicInfoView.setPopTagsListener(basicInfoListener);
                }
                break;
            case TYPE_EVALUATE:
                Evaluate evaluateInfo = (Evaluate) item.get(TYPE_EVALUATE);
                EvaluateViewHolder evaluateViewHolder = (EvaluateViewHolder) holder;
                evaluateViewHolder.bind(context, evaluateInfo, false);
                break;

            case TYPE_NETWORK_ERROR:
                NetworkErrorViewHolder viewHolder = (NetworkErrorViewHolder) holder;
                viewHolder.retryView.getPaint().setAntiAlias(true);//抗锯齿
                // ORs the underline flag into the current paint flags, so the anti-alias flag set
                // above and any other flags stay on.
                viewHolder.retryView.getPaint().setFlags(viewHolder.retryView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
                viewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // retryListener is read at click time, so a listener set after binding
                        // still receives the retry.
                        if (retryListener != null) {
                            retryListener.onRetry();
                        }
                    }
                });
                break;

            case TYPE_EVALUATE_TAG:
                Object value = item.get(HomePageAdapter.TYPE_EVALUATE_TAG);
                // Only a List value is shown; any other value leaves the holder's tags as they
                // were.
                if (value instanceof List) {
                    List<String> tagList = (List<String>) value;
                    EvaluateTagViewHolder evaluateTagViewHolder = (EvaluateTagViewHolder) holder;
                    evaluateTagViewHolder.setTags(tagList);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same first-key rule as onBindViewHolder. An empty row map makes next() throw
        // NoSuchElementException.
        return items.get(position).keySet().iterator().next();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.home_header_container)
        HomePageHeader headerView;

        @ViewInject(R.id.homepage_tab_view)
        HomePageTabView headerTabView;

        public HeaderViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

    static class BasicInfoViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.homepage_baisc_container)
        HomePageBasicInfoView basicInfoView;

        @ViewInject(R.id.homepage_album_container)
        HomePageAlbumView albumView;

        @ViewInject(R.id.homepage_story_container)
        HomePageStoryView storyView;

        @ViewInject(R.id.homepage_cars_container)
        HomePageCarsView carsView;

        public BasicInfoViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

    static class NoCommentViewHolder extends RecyclerView.ViewHolder {

        public NoCommentViewHolder(View view) {
            super(view);
        }
    }

    static class NetworkErrorViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.homepage_refresh)
        public TextView retryView;

        public NetworkErrorViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 获取TabView当前的屏幕Y座标
     */
    public int getTabScreenY() {
        if (tabView != null) {
            // getLocationOnScreen fills [x, y], so element 1 is the tab view's top edge in screen
            // pixels.
            int[] location = new int[2];
            tabView.getLocationOnScreen(location);
            return location[1];
        }
        return 0;
    }

    /**
     * 选中TabView
     */
    public void selectTab(int position) {
        // Ignored until a header row has bound and set tabView.
        if (this.tabView != null) {
            tabView.selectTab(position);
        }
    }
}
