/*
 * Shows one node of a college article tree in one of four layouts, chosen by a type argument:
 * grouped container, common article list, horizontal list or article content. The newInstance
 * factories pack the type and serializable items into arguments. onCreateView reads them back, and
 * setupViewByType inflates only the matching ViewStub. Item taps in the list and group layouts go
 * to the host through OnFragmentInteractionListener, which is picked up in onAttach. For article
 * content, the time from onCreate to onStop is reported with the article title. The static getTest
 * methods build sample item lists.
 */
package com.evnevex.guide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.CollegeArticleActivity;
import com.evnevex.guide.data.bean.CollegeArticleContent;
import com.evnevex.guide.data.bean.CollegeGroupListItem;
import com.evnevex.guide.data.bean.CollegeListItem;
import com.evnevex.guide.widget.college.CollegeArticleContainer;
import com.evnevex.guide.widget.college.CollegeArticleContentView;
import com.evnevex.guide.widget.college.CollegeCommonArticleListView;
import com.evnevex.guide.widget.college.CollegeHorizontalArticleView;

import app.util.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class CollegeArticleFragment extends Fragment {

    /**
     * Only the type key is always present. Group items go under their own key, while other types
     * use the single item plus an optional list.
     */
    private static final String ARG_GROUP_COLLEGE_ITEM = "arg_group_college_item";
    private static final String ARG_COLLEGE_ITEM = "arg_college_item";
    private static final String ARG_COLLEGE_LIST = "arg_college_iist";
    private static final String ARG_TYPE = "arg_type";

    /**
     * These values are passed to newInstance and switched on in setupViewByType. Any other value
     * inflates no stub, leaving the layout empty.
     */
    public static final int TYPE_GROUP_ARTICLE = 0;
    public static final int TYPE_COMMON_LIST_ARTICLE = 1;
    public static final int TYPE_HORIZONTAL_ARTICLE = 2;
    public static final int TYPE_ARTICLE_CONTENT = 3;

    @ViewInject(R.id.college_group_article_container_viewstub)
    ViewStub collegeGroupArticleViewStub;

    @ViewInject(R.id.college_article_common_list_viewstub)
    ViewStub collegeCommonArticleListViewStub;

    @ViewInject(R.id.college_article_content_viewstub)
    ViewStub collegeArticleContentViewStub;

    @ViewInject(R.id.college_article_horizontal_viewstub)
    ViewStub collegeHorizontalArticleViewStub;

    /**
     * Set once in onCreate, so the reported duration runs from creation and keeps counting across
     * any stop and restart.
     */
    long startTime;

    private int type = TYPE_GROUP_ARTICLE;

    /**
     * Each cached view is non-null only after its stub has been inflated. All of them are cleared
     * in onDestroyView.
     */
    CollegeArticleContainer collegeArticleContainer;
    CollegeArticleContentView collegeArticleContentView;
    CollegeCommonArticleListView collegeCommonArticleListView;
    CollegeHorizontalArticleView collegeHorizontalArticleView;

    private ArrayList<CollegeGroupListItem> collegeGroupListItems;
    private CollegeListItem collegeListItem;
    private ArrayList<CollegeListItem> collegeListItems;

    private OnFragmentInteractionListener mListener;

    /**
     * Group layout: only the group list is stored, so the single item and the item list stay null
     * for this instance.
     */
    public static CollegeArticleFragment newInstance(ArrayList<CollegeGroupListItem> collegeListItems) {
        CollegeArticleFragment fragment = new CollegeArticleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE_GROUP_ARTICLE);
        args.putSerializable(ARG_GROUP_COLLEGE_ITEM, collegeListItems);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without a list argument, collegeListItems is read back as null, so a common list fetches its
     * children from the item instead.
     */
    public static CollegeArticleFragment newInstance(CollegeListItem collegeListItem, int type) {
        CollegeArticleFragment fragment = new CollegeArticleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putSerializable(ARG_COLLEGE_ITEM, collegeListItem);
        fragment.setArguments(args);
        return fragment;
    }

    public static CollegeArticleFragment newInstance(CollegeListItem collegeListItem, ArrayList<CollegeListItem> collegeListItems, int type) {
        CollegeArticleFragment fragment = new CollegeArticleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putSerializable(ARG_COLLEGE_ITEM, collegeListItem);
        args.putSerializable(ARG_COLLEGE_LIST, collegeListItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_college_article, container, false);
        // Must run before setupViewByType, because the ViewStub fields are only filled from
        // convertView by this injection.
        ViewInjector.getInstance().inject(this, convertView);

        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 for a missing key, which falls back to the group layout.
            type = args.getInt(ARG_TYPE);
            if (type == TYPE_GROUP_ARTICLE) {
                collegeGroupListItems = (ArrayList<CollegeGroupListItem>) args.getSerializable(ARG_GROUP_COLLEGE_ITEM);
            } else {
                collegeListItem = (CollegeListItem) args.getSerializable(ARG_COLLEGE_ITEM);
                collegeListItems = (ArrayList<CollegeListItem>) args.getSerializable(ARG_COLLEGE_LIST);
            }
        }
        setupViewByType();
        return convertView;
    }

    @Override
    public void onStop() {
        // Reports only for article content and only when hosted by CollegeArticleActivity, which
        // supplies the title. For example, startTime 1000 and now 46000 send "45000" as the
        // duration in milliseconds.
        if (type == TYPE_ARTICLE_CONTENT && getContext() != null && getContext() instanceof CollegeArticleActivity) {

            String viewTitle = ((CollegeArticleActivity) getContext()).getItemTitle(collegeListItem);
            StatisticsTracker.getInstance().trackEventWithTwoParams("view_hbc_college", "web_title", viewTitle,
                    "view_during", String.valueOf(System.currentTimeMillis() - startTime));

        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (collegeArticleContentView != null) {
            collegeArticleContentView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (collegeArticleContentView != null) {
            // Releases the content view when the view is torn down; the cached views are cleared so
            // the stubs of a recreated view are inflated again.
            collegeArticleContentView.release();
        }
        collegeArticleContentView = null;
        collegeArticleContainer = null;
        collegeCommonArticleListView = null;
        collegeHorizontalArticleView = null;
    }

    /**
     * 根据类型初始化不同的View
     * 1、ViewStub减少资源占用
     */
    private void setupViewByType() {
        // Types outside the four cases match nothing and leave every stub uninflated.
        switch (type) {
            case TYPE_COMMON_LIST_ARTICLE:
                // The null check stops a second inflate of the same stub, since ViewStub.inflate
                // fails once the stub has left its parent.
                if (collegeCommonArticleListView == null) {
                    collegeCommonArticleListView = (CollegeCommonArticleListView) collegeCommonArticleListViewStub.inflate();
                    collegeCommonArticleListView.setOpenNextNodeListener(new CollegeCommonArticleListView.OpenNextNodeListener() {
                        @Override
                        public void onOpenNextNode(CollegeListItem item) {
                            if (mListener != null) {
                                mListener.onFragmentInteraction(item);
                            }
                        }
                    });
                    // collegeListItem must be non-null here. A supplied list is shown directly
                    // using the item's viewType; otherwise the view loads the item's children
                    // itself.
                    if (collegeListItems != null) {
                        collegeCommonArticleListView.showArticles(collegeListItems, collegeListItem.viewType);
                    } else {
                        collegeCommonArticleListView.loadSubViews(collegeListItem);
                    }
                }
                break;
            case TYPE_GROUP_ARTICLE:
                if (collegeArticleContainer == null) {
                    collegeArticleContainer = (CollegeArticleContainer) collegeGroupArticleViewStub.inflate();
                    collegeArticleContainer.setData(collegeGroupListItems);
                    collegeArticleContainer.setOpenNextNodeListener(new CollegeCommonArticleListView.OpenNextNodeListener() {
                        @Override
                        public void onOpenNextNode(CollegeListItem item) {
                            if (mListener != null) {
                                mListener.onFragmentInteraction(item);
                            }
                        }
                    });
                }
                break;
            case TYPE_HORIZONTAL_ARTICLE:
                if (collegeHorizontalArticleView == null) {
                    collegeHorizontalArticleView = (CollegeHorizontalArticleView) collegeHorizontalArticleViewStub.inflate();
                }
                // Unlike the other cases, this runs outside the null check, so the horizontal view
                // reloads on each setup call.
                collegeHorizontalArticleView.loadSubViews(collegeListItem);
                break;
            case TYPE_ARTICLE_CONTENT:
                if (collegeArticleContentView == null) {
                    collegeArticleContentView = (CollegeArticleContentView) collegeArticleContentViewStub.inflate();
                    collegeArticleContentView.setData(collegeListItem);
                }
                break;
        }
    }

    /**
     * Valid only after the group layout has been inflated. For other types,
     * collegeArticleContainer is null and this call throws.
     */
    public void updateGroupInfo(ArrayList<CollegeGroupListItem> collegeGroupListItems) {
        this.collegeGroupListItems = collegeGroupListItems;
        collegeArticleContainer.setData(collegeGroupListItems);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, mListener stays null and item taps are
        // ignored.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so that taps after detach reach no host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(CollegeListItem collegeListItem);
    }

    /**
     * Maps a viewType to a sample list: 1 plain titles, 2 titles with icons, 3 an article header
     * then titles, 5 articles with icons, 7 articles without icons. Any other value, including 4
     * and 6, gets the plain list.
     */
    public List<CollegeListItem> getTestIconDatasByType(int viewType) {
        switch (viewType) {
            case 1:
                return getTestData();
            case 2:
                return getTestIconData();
            case 3:
                return getTestArticleHeaderIsArticle();
            case 5:
                return getTestArticle();
            case 7:
                return getTestArticleQuestion();
            default:
                return getTestData();
        }
    }

    /**
     * Ten items that carry only a numbered title.
     */
    public static List<CollegeListItem> getTestData() {
        List<CollegeListItem> dataList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CollegeListItem item = new CollegeListItem();
            item.title = "这是无Icon的页面样式:" + i;
            dataList.add(item);
        }
        return dataList;
    }

    /**
     * Ten numbered titles, each with the same icon URL.
     */
    public static List<CollegeListItem> getTestIconData() {
        List<CollegeListItem> dataList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CollegeListItem item = new CollegeListItem();
            item.title = "这是有Icon的页面样式:" + i;
            item.icon = "http://ww4.sinaimg.cn/large/6af89bc8gw1f8pplxd0vzj20hi0himyo.jpg";
            dataList.add(item);
        }
        return dataList;
    }

    /**
     * Ten items whose article holds a numbered title, content and icon. The items have no title of
     * their own.
     */
    public static List<CollegeListItem> getTestArticle() {
        List<CollegeListItem> dataList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CollegeListItem item = new CollegeListItem();
            CollegeArticleContent articleItem = new CollegeArticleContent();
            articleItem.title = "这是文章页面样式：" + i;
            articleItem.content = "这是文章页面内容" + i;
            articleItem.icon = "http://ww1.sinaimg.cn/large/6af89bc8gw1f8ppms5h6bj20hi0hiwfy.jpg";
            item.article = articleItem;
            dataList.add(item);
        }
        return dataList;
    }

    /**
     * Eleven items: one article item first, followed by ten plain numbered titles.
     */
    public static List<CollegeListItem> getTestArticleHeaderIsArticle() {
        List<CollegeListItem> dataList = new ArrayList<>();

        CollegeListItem articleItem = new CollegeListItem();
        CollegeArticleContent articleItemContent = new CollegeArticleContent();
        articleItemContent.title = "这是文章页面Title";
        articleItemContent.content = "这是文章页面内容";
        articleItem.article = articleItemContent;
        dataList.add(articleItem);

        for (int i = 0; i < 10; i++) {
            CollegeListItem item = new CollegeListItem();
            item.title = "这是头部有文章页面样式：" + i;
            dataList.add(item);
        }
        return dataList;
    }

    /**
     * Ten article items sharing the same title and content, with no icon.
     */
    public static List<CollegeListItem> getTestArticleQuestion() {
        List<CollegeListItem> dataList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CollegeListItem item = new CollegeListItem();
            CollegeArticleContent articleItem = new CollegeArticleContent();
            articleItem.title = "这是文章页面Title";
            articleItem.content = "这是文章页面内容";
            item.article = articleItem;
            dataList.add(item);
        }
        return dataList;
    }

    /**
     * Ten numbered titles with viewType 1. This is not among the lists returned by
     * getTestIconDatasByType.
     */
    public static List<CollegeListItem> getTestHorizontal() {
        List<CollegeListItem> dataList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CollegeListItem item = new CollegeListItem();
            item.title = "Title" + i;
            item.viewType = 1;
            dataList.add(item);
        }
        return dataList;
    }
}
