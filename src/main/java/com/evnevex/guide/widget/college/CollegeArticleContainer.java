/*
 * Builds a vertical stack of grouped article lists. setData clears the layout, then for each group
 * of an accepted view type it adds an optional title TextView and a CollegeCommonArticleListView
 * holding that group's subViews. Clicks inside any child list pass through that list's own
 * OpenNextNodeListener to the single nextNodeListener set on this container. That listener is read
 * only when a click happens, so it may be set before or after setData.
 */
package com.evnevex.guide.widget.college;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.DeviceInfo;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.bean.CollegeGroupListItem;
import com.evnevex.guide.data.bean.CollegeListItem;

import java.util.ArrayList;

public class CollegeArticleContainer extends LinearLayout {

    private Context context;

    /**
     * Receives clicks forwarded from every child list; while null, those clicks are dropped.
     */
    CollegeCommonArticleListView.OpenNextNodeListener nextNodeListener;

    public void setOpenNextNodeListener(CollegeCommonArticleListView.OpenNextNodeListener nextNodeListener) {
        this.nextNodeListener = nextNodeListener;
    }

    public CollegeArticleContainer(Context context) {
        super(context);
        this.context = context;
    }

    public CollegeArticleContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Each call rebuilds the whole container, and a null or empty list leaves it empty.
     */
    public void setData(ArrayList<CollegeGroupListItem> datas) {
        removeAllViews();
        if(datas != null && datas.size() > 0) {
            for(CollegeGroupListItem item : datas) {
                // Only group types 1, 2, 4 and 5 produce views; a group of any other type is
                // skipped even if it has a name or items.
                if(item.groupViewType == 1 || item.groupViewType == 2 || item.groupViewType == 5 || item.groupViewType == 4) {
                    if(!TextUtils.isEmpty(item.groupName)) {
                        TextView tv = new TextView(context);
                        tv.setTextColor(0xff666666);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        // 8 dp vertical and 15 dp horizontal padding, converted to pixels for the
                        // current display density.
                        int padding = DeviceInfo.dpToPx(context, 8);
                        int padding15 = DeviceInfo.dpToPx(context, 15);
                        tv.setPadding(padding15, padding, padding15, padding);
                        tv.setText(item.groupName);
                        LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The 10 dp top margin separates the title from the previous group; the
                        // list that follows is added without a margin so it sits directly under
                        // its title.
                        params.topMargin = DeviceInfo.dpToPx(HBCApplication.instance, 10);
                        addView(tv, params);
                    }
                    // A group with null subViews contributes only its title. An empty but non-null
                    // list still adds a list view, which shows nothing because its default view is
                    // turned off below.
                    if(item.subViews != null) {
                        CollegeCommonArticleListView articleListView = new CollegeCommonArticleListView(context);
                        // A new forwarding listener is made per list, and it reads
                        // nextNodeListener at click time rather than capturing it now.
                        articleListView.setOpenNextNodeListener(new CollegeCommonArticleListView.OpenNextNodeListener() {
                            @Override
                            public void onOpenNextNode(CollegeListItem item) {
                                if(nextNodeListener != null) {
                                    nextNodeListener.onOpenNextNode(item);
                                }
                            }
                        });
                        // Must be set before showArticles, which reads it to decide whether an
                        // empty group shows the list's default view.
                        articleListView.setShowDefaultPage(false);
                        articleListView.showArticles(item.subViews, item.groupViewType);
                        // Without a title above it, the list takes the 10 dp gap itself, so groups
                        // stay spaced the same way either way.
                        if(TextUtils.isEmpty(item.groupName)) {
                            LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = DeviceInfo.dpToPx(HBCApplication.instance, 10);
                            addView(articleListView, params);
                        } else {
                            addView(articleListView);
                        }
                    }
                }
            }
        }
    }
}
