/*
 * Presents article categories as tabs over a ViewPager. loadSubViews fetches a view and hands its
 * subViews to setData, which shows either the default view or a new ArticlePagerAdapter over
 * copied items, with a custom text view for each tab. The adapter builds one
 * CollegeArticleFragment per item, relabelling view types before passing them on, and the tab
 * listener switches text colors between selected and unselected. The host context must be a
 * FragmentActivity, because its support fragment manager backs the pager.
 */
package com.evnevex.guide.widget.college;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.request.GetCollegeViewRequest;
import app.util.DeviceInfo;

import com.google.android.material.tabs.TabLayout;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.CollegeListItem;
import com.evnevex.guide.fragment.CollegeArticleFragment;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class CollegeHorizontalArticleView extends LinearLayout implements TabLayout.OnTabSelectedListener {

    @ViewInject(R.id.tab_container)
    View tabContainer;

    @ViewInject(R.id.college_article_tab_layout)
    TabLayout tabLayout;

    @ViewInject(R.id.college_article_view_pager)
    ViewPager viewPager;

    @ViewInject(R.id.college_defalut_view)
    View defaultView;

    /**
     * Written only by setData and read by the pager adapter, whose getCount and getItem both index
     * it.
     */
    List<CollegeListItem> articles = new ArrayList<>();

    ArticlePagerAdapter pagerAdapter;

    private Context context;

    public CollegeHorizontalArticleView(Context context) {
        this(context, null);
    }

    public CollegeHorizontalArticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setGravity(Gravity.CENTER_VERTICAL);
        View rootView = View.inflate(context, R.layout.college_article_horizontal_view, this);
        ViewInjector.getInstance().inject(this, rootView);

        // Registered once here, before any tabs exist, so it also covers the tabs that setData
        // creates later.
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Unlike the other loaders in this package, this request does not change ApiRequest's dialog
     * setting.
     */
    public void loadSubViews(CollegeListItem collegeListItem) {
        GetCollegeViewRequest request = new GetCollegeViewRequest(collegeListItem.viewId);
        ApiRequest mainRequest = new ApiRequest(context, request, new ErrorHandlingCallback(context) {
            @Override
            public void onResponse(Object data) {
                if(data != null && data instanceof CollegeListItem) {
                    CollegeListItem response = (CollegeListItem)data;
                    setData(response.subViews);
                }
            }
        });
        mainRequest.send();
    }

    public void setData(List<CollegeListItem> data) {
        // 没有数据显示空白页
        if (data == null || data.size() == 0) {
            defaultView.setVisibility(VISIBLE);
            tabContainer.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            setBackgroundColor(0xfff4f4f4);
            return;
        }

        defaultView.setVisibility(GONE);
        tabContainer.setVisibility(VISIBLE);
        viewPager.setVisibility(VISIBLE);
        // Replaces earlier articles, so pages and tab titles both come from the new data.
        articles.clear();
        articles.addAll(data);

        // Casts the context to FragmentActivity; a view inflated under any other context fails
        // here.
        pagerAdapter = new ArticlePagerAdapter(((FragmentActivity)getContext()).getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
        // attached after this call.
        tabLayout.setupWithViewPager(viewPager);

        for (int index = 0; index < pagerAdapter.getCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            View tabItemView = LayoutInflater.from(context).inflate(R.layout.college_tab_item_view, null);
            TextView tv = (TextView) tabItemView.findViewById(R.id.college_tab_text);
            // Each tab label is a quarter of the screen width.
            tv.getLayoutParams().width = DeviceInfo.getScreenWidth(context) / 4;
            // Tab 0 starts selected, so it gets the selected color up front; later changes go
            // through onTabSelected and onTabUnselected.
            if(index == 0) {
                tv.setTextColor(0xff262729);
            } else {
                tv.setTextColor(0xff898989);
            }
            // Indexes data, which has the same order and size as articles after the copy above.
            tv.setText(data.get(index).title);
            tab.setCustomView(tabItemView);
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem runs only
     * for a page whose fragment does not exist yet.
     */
    class ArticlePagerAdapter extends FragmentPagerAdapter {

        public ArticlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Changes the shared item objects directly: every sub-item's viewType becomes 0 and
            // the page item's becomes 7, and these values stay on the objects afterward.
            CollegeListItem item = articles.get(position);
            // sub items are marked as type 0, the item itself as type 7
            ArrayList<CollegeListItem> tempList = item.subViews;
            if(tempList == null) {
                tempList = new ArrayList<>();
            }
            for(CollegeListItem temp : tempList) {
                temp.viewType = 0;
            }
            item.viewType = 7;
            return CollegeArticleFragment.newInstance(item, tempList, getArticleViewType(item));
        }


        @Override
        public int getCount() {
            // Page count follows articles, which setData replaces.
            return articles == null ? 0 : articles.size();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if(view != null) {
            TextView tv = (TextView) view.findViewById(R.id.college_tab_text);
            if(tv != null) {
                tv.setTextColor(0xff262729);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if(view != null) {
            TextView tv = (TextView) view.findViewById(R.id.college_tab_text);
            if(tv != null) {
                tv.setTextColor(0xff898989);
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Maps view type 0 to 3, 6 to 2, and every other value to 1.
     */
    private int getArticleViewType(CollegeListItem item) {
        switch (item.viewType) {
            case 0:
                return 3;
            case 6:
                return 2;
            default:
                return 1;
        }
    }
}
