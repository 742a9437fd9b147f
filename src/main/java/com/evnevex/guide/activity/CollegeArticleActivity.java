/*
 * Shows a college article and any items opened from it, each in its own CollegeArticleFragment in
 * one container. titleStack mirrors the fragment back stack: every fragment shown pushes its
 * title, and back pops the top entry and restores the title now on top. The first fragment is not
 * put on the back stack, so pressing back while it shows leaves the activity.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.CollegeListItem;
import com.evnevex.guide.fragment.CollegeArticleFragment;

import java.util.LinkedList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 学院文章详情
 */

@ContentView(R.layout.activity_college_article)
public class CollegeArticleActivity extends BaseMessageHandlerActivity implements CollegeArticleFragment.OnFragmentInteractionListener {

    @ViewInject(R.id.college_article_toolbar)
    Toolbar toolbar;

    public static final String KEY_COLLEGE_LIST_ITEM = "key_college_list_item";
    /**
     * Titles of the fragments shown, with the current one last; it is kept in step with the
     * fragment back stack.
     */
    List<String> titleStack = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CollegeListItem mCollegeListItem = (CollegeListItem) getIntent().getSerializableExtra(KEY_COLLEGE_LIST_ITEM);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getItemTitle(mCollegeListItem);
        titleStack.add(title);
        if (savedInstanceState == null) {
            // first is true so the initial fragment is not added to the back stack.
            showFragment(CollegeArticleFragment.newInstance(mCollegeListItem, getViewMode(mCollegeListItem)), title, true);
        } else {
            // Fragments and back stack are restored; rebuild the titles from the back stack names.
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                titleStack.add(getSupportFragmentManager().getBackStackEntryAt(i).getName());
            }
        }
        setTitle(titleStack.get(titleStack.size() - 1));
    }


    /**
     * Adds the fragment over the container. Only later fragments are put on the back stack, named
     * by their title.
     */
    private void showFragment(Fragment fragment, String title, boolean first) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.college_article_container, fragment);
        if (!first) {
            transaction.addToBackStack(title);
        }
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up button acts like the back key, so it pops the title stack too.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // After popping, the previous title is shown only if one is left; popping the last title
        // leaves the title unchanged as the activity closes.
        if (titleStack.size() > 0) {
            titleStack.remove(titleStack.size() - 1);
        }
        if (titleStack.size() > 0) {
            setTitle(titleStack.get(titleStack.size() - 1));
        }
        super.onBackPressed();
    }

    @Override
    public void onFragmentInteraction(CollegeListItem mCollegeListItem) {
        String fragmentTag = getItemTitle(mCollegeListItem);
        showFragment(CollegeArticleFragment.newInstance(mCollegeListItem, getViewMode(mCollegeListItem)), fragmentTag, false);
        titleStack.add(fragmentTag);
        setTitle(fragmentTag);
    }

    /**
     * Maps the item's viewType to the fragment's view mode: 6 gives 2, 0 gives 3, and any other
     * value gives 1.
     */
    private int getViewMode(CollegeListItem mCollegeListItem) {
        int result;
        switch (mCollegeListItem.viewType) {
            case 6:
                result = 2;
                break;
            case 0:
                result = 3;
                break;
            default:
                result = 1;
                break;
        }
        return result;
    }

    /**
     * Uses the item's own title and falls back to the article's title when it is empty and an
     * article exists. The result can still be null or empty.
     */
    public String getItemTitle(CollegeListItem mCollegeListItem) {
        String result = mCollegeListItem.title;
        if (TextUtils.isEmpty(result) && mCollegeListItem.article != null) {
            result = mCollegeListItem.article.title;
        }
        return result;
    }

}
