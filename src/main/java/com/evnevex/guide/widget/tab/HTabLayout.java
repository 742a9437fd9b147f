/*
 * Tab strip built from an inflated layout that holds a container for tab rows and a focus line.
 * Styling is read from XML attributes once, in the constructor. setItems builds one equal-weight
 * row per TabItem, tags each row with its index, sizes the focus line to a fraction of one tab's
 * share of the screen width, and selects the first tab. Selecting a tab, by click or by setIndex,
 * recolours every title and subtitle, slides the focus line under the chosen tab by setting its
 * left margin, and reports the item and index to the listener. tabCount is set only by setItems,
 * and the focus-line math divides by it, so setItems must run first.
 */
package com.evnevex.guide.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;

import app.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class HTabLayout extends FrameLayout {
    private LinearLayout contentLayout;
    private View focusLine;
    private OnTabClickListener tabClickListener;

    /**
     * Defaults apply when no attribute set is given or an attribute is absent. Text sizes are used
     * as sp, and padding and line height as dp, converted when applied.
     */
    public static final int DEFAULT_SELECTED_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_NORMAL_TEXT_COLOR = 0xFFADADAD;
    public static final int DEFAULT_TITLE_SIZE = 15;
    public static final int DEFAULT_SUB_TITLE_SIZE = 13;
    public static final int DEFAULT_ITEM_PADDING = 15;
    public static final float DEFAULT_LINE_WIDTH_RATIO = 0.5f;
    public static final int DEFAULT_LINE_HEIGHT = 2;
    public static final int DEFAULT_LINE_COLOR = 0xFF333333;

    private int selectedTextColor = DEFAULT_SELECTED_TEXT_COLOR;
    private int normalTextColor = DEFAULT_NORMAL_TEXT_COLOR;
    private int titleSize = DEFAULT_TITLE_SIZE;
    private int subTitleSize = DEFAULT_SUB_TITLE_SIZE;
    private int itemPadding = DEFAULT_ITEM_PADDING;
    /**
     * Fraction of one tab's width that the focus line spans.
     */
    private float lineWidthRatio = DEFAULT_LINE_WIDTH_RATIO;
    private int lineHeight = DEFAULT_LINE_HEIGHT;
    private int lineColor = DEFAULT_LINE_COLOR;
    /**
     * Number of tabs from the last setItems; zero until then.
     */
    private int tabCount = 0;
    private List<TabItem> items = new ArrayList<>();

    public HTabLayout(Context context) {
        this(context, null);
    }

    public HTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.h_tab_layout, this);
        contentLayout = (LinearLayout) findViewById(R.id.h_tab_content_layout);
        focusLine = findViewById(R.id.h_tab_focus_line);
        if (attrs != null) {
            // Values are read by raw index into the styleable array, each falling back to its
            // default. The TypedArray is recycled once all reads are done.
            TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.H_Tab_layout);
            selectedTextColor = ty.getColor(3, DEFAULT_SELECTED_TEXT_COLOR);
            normalTextColor = ty.getColor(4, DEFAULT_NORMAL_TEXT_COLOR);
            titleSize = ty.getInteger(7, DEFAULT_TITLE_SIZE);
            subTitleSize = ty.getInteger(5, DEFAULT_SUB_TITLE_SIZE);
            itemPadding = ty.getColor(6, DEFAULT_ITEM_PADDING);
            lineHeight = ty.getInteger(1, DEFAULT_LINE_HEIGHT);
            lineColor = ty.getColor(0, DEFAULT_LINE_COLOR);
            lineWidthRatio = ty.getFloat(2, DEFAULT_LINE_WIDTH_RATIO);
            ty.recycle();
        }
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Plain data for one tab; an empty or null subTitle hides that tab's subtitle view.
     */
    public static class TabItem {
        public String title;
        public String subTitle;
        public boolean selected;
    }

    /**
     * An empty list is rejected because the focus-line width divides by the tab count and the
     * first tab is selected at the end.
     */
    public void setItems(List<TabItem> items) {
        if (items == null || items.size() == 0) {
            throw new RuntimeException("Tab items can't be empty");
        }
        // Old rows and items are discarded, and the entries are copied into this layout's own
        // list, which setIndex reads later.
        contentLayout.removeAllViews();
        this.items.clear();
        this.items.addAll(items);
        this.tabCount = this.items.size();
        int i = 0;
        for (TabItem item: items) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.h_tab_item, null);
            view.setPadding(0, DeviceInfo.dpToPx(HBCApplication.instance, itemPadding), 0,
                    DeviceInfo.dpToPx(HBCApplication.instance, itemPadding));
            // onTabItemClick reads this tag back as the index, so it must match the row's child
            // position in contentLayout.
            view.setTag(Integer.valueOf(i));
            TextView title = (TextView)view.findViewById(R.id.h_tab_item_title);
            TextView subTitle = (TextView)view.findViewById(R.id.h_tab_item_sub_title);
            title.setText(item.title);
            title.setTextColor(normalTextColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            if (TextUtils.isEmpty(item.subTitle)) {
                subTitle.setVisibility(GONE);
            } else {
                subTitle.setTextColor(normalTextColor);
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, subTitleSize);
                subTitle.setVisibility(VISIBLE);
                subTitle.setText(item.subTitle);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every row gives each tab an equal share, which is the equal slice that
            // updateFocusLine and moveFocusLine assume.
            params.weight = 1f;
            view.setOnClickListener(v -> onTabItemClick(item, v));
            contentLayout.addView(view, params);
            i++;
        }
        updateFocusLine();
        // Selecting the first tab also fires the listener, so a listener set before setItems is
        // called with index 0.
        selectTab(items.get(0), 0);
    }

    private void onTabItemClick(TabItem item, View v) {
        selectTab(item, (Integer)v.getTag());
    }

    /**
     * An index past the last tab is ignored. The subtitle is made visible even for a tab built
     * without one, and it keeps the colour that the last highlight gave it.
     */
    public void setItemSubTitle(int index, String subTitle) {
        if (contentLayout != null && contentLayout.getChildCount() > index) {
            View view = contentLayout.getChildAt(index);
            TextView subTitleView = (TextView) ((ViewGroup)view).findViewById(R.id.h_tab_item_sub_title);
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    private void selectTab(TabItem item, int index) {
        highlightTab(index);
        if (tabClickListener != null) {
            tabClickListener.onTabClick(item, index);
        }
    }

    /**
     * Programmatic selection: an index at or beyond the tab count is ignored. Otherwise the
     * listener fires exactly as it does for a click.
     */
    public void setIndex(int index) {
        if (index >= tabCount || index > items.size()) {
            return;
        }
        highlightTab(index);
        if (tabClickListener != null) {
            tabClickListener.onTabClick(items.get(index), index);
        }
    }

    private void updateFocusLine() {
        // Example: a screen width of 1080 with 4 tabs and ratio 0.5 gives 1080 / 4 = 270, then 135
        // pixels.
        int width = (int) (DeviceInfo.getScreenWidth(HBCApplication.instance) / tabCount * lineWidthRatio);
        focusLine.getLayoutParams().width = width;
        focusLine.getLayoutParams().height = DeviceInfo.dpToPx(HBCApplication.instance, lineHeight);
        focusLine.setBackgroundColor(lineColor);
    }

    private void highlightTab(int index) {
        // Every row is recoloured, so the previously selected tab returns to the normal colour
        // without being tracked.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            TextView title = (TextView)view.findViewById(R.id.h_tab_item_title);
            TextView subTitle = (TextView)view.findViewById(R.id.h_tab_item_sub_title);
            if (index == i) {
                title.setTextColor(selectedTextColor);
                subTitle.setTextColor(selectedTextColor);
            } else {
                title.setTextColor(normalTextColor);
                subTitle.setTextColor(normalTextColor);
            }
        }
        moveFocusLine(index);
    }

    private void moveFocusLine(int index) {
        int partWidth = DeviceInfo.getScreenWidth(HBCApplication.instance) / tabCount;
        // Centres the line within the tab's slice. With width 1080, 4 tabs and ratio 0.5,
        // partWidth is 270 and the line is 135, so index 2 gets 540 + (270 - 135) / 2 = 540 + 67 =
        // 607.
        int left = index * partWidth + (partWidth - (int)(DeviceInfo.getScreenWidth(HBCApplication.instance) / tabCount * lineWidthRatio)) / 2;
        FrameLayout.LayoutParams params = (LayoutParams) focusLine.getLayoutParams();
        params.leftMargin = left;
        focusLine.setLayoutParams(params);
    }

    /**
     * Called on every selection, including the automatic first-tab selection in setItems and calls
     * to setIndex.
     */
    public interface OnTabClickListener {
        public void onTabClick(TabItem item, int index);
    }
}
