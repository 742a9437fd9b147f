package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.HomePageAdapter;
import com.evnevex.guide.data.bean.MyProfileBean;
import com.evnevex.guide.data.entity.Evaluate;
import com.evnevex.guide.data.entity.EvaluateRoot;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.homepage.HomePageBasicInfoView;
import com.evnevex.guide.widget.homepage.HomePageHeader;
import com.evnevex.guide.widget.homepage.HomePageTabView;

import app.request.GetCommentsRequest;
import app.request.GuidePersonalInfoRequest;
import app.util.ProfileCache;
import preference.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人主页: the guide's homepage as customers see it, with its editors behind each part. The header
 * (cover, counts) stays on top of either tab: the basic info (info, album, story, cars) or the
 * comments. The profile is loaded again whenever the screen comes back, so an edit shows.
 */
@ContentView(R.layout.activity_home_page)
public class HomePageActivity extends BaseMessageHandlerActivity implements HomePageTabView.OnTabSelectedListener,
        HomePageHeader.CoverClickListener, HomePageBasicInfoView.PopTagsListener, HomePageAdapter.NetworkRetryListener {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.homepage_list)
    RecyclerView listView;

    HomePageAdapter adapter;
    MyProfileBean profile;
    boolean commentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        adapter = new HomePageAdapter(this);
        adapter.setTabListener(this);
        adapter.setHeaderListener(this);
        adapter.setBasicInfoListener(this);
        adapter.setRetryListener(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadProfile();
    }

    private void loadProfile() {
        new ApiRequest(this, new GuidePersonalInfoRequest(), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                if (data instanceof MyProfileBean) {
                    profile = (MyProfileBean) data;
                    ProfileCache.setProfile(profile);
                    List<Map<Integer, Object>> items = new ArrayList<>();
                    items.add(Collections.<Integer, Object>singletonMap(HomePageAdapter.TYPE_HEADER, profile));
                    adapter.setItems(items);
                    if (commentTab) {
                        loadComments();
                    } else {
                        showBasicInfo();
                    }
                }
            }

            @Override
            public void onNetworkError(APIException exception) {
                super.onNetworkError(exception);
                List<Map<Integer, Object>> items = new ArrayList<>();
                items.add(Collections.<Integer, Object>singletonMap(HomePageAdapter.TYPE_HEADER, ""));
                items.add(Collections.<Integer, Object>singletonMap(HomePageAdapter.TYPE_NETWORK_ERROR, ""));
                adapter.setItems(items);
            }
        }).send();
    }

    private void showBasicInfo() {
        adapter.appendItem(Collections.<Integer, Object>singletonMap(HomePageAdapter.TYPE_BASIC_INFO, profile));
        adapter.selectTab(0);
    }

    private void loadComments() {
        String guideId = UserPreferences.getInstance(this).getString("userid", "");
        new ApiRequest(this, new GetCommentsRequest(guideId, 0), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                List<Map<Integer, Object>> items = new ArrayList<>();
                EvaluateRoot root = (EvaluateRoot) data;
                if (root != null && root.getCommentAndNums() != null && root.getCommentAndNums().size() > 0) {
                    items.add(Collections.<Integer, Object>singletonMap(HomePageAdapter.TYPE_EVALUATE_TAG, root.getCommentAndNums()));
                }
                if (root != null && root.getComments() != null) {
                    for (Evaluate evaluate : root.getComments()) {
                        items.add(Collections.<Integer, Object>singletonMap(HomePageAdapter.TYPE_EVALUATE, evaluate));
                    }
                }
                if (items.isEmpty()) {
                    items.add(Collections.<Integer, Object>singletonMap(HomePageAdapter.TYPE_NO_COMMENT, ""));
                }
                adapter.updateItemsKeepHeader(items);
                adapter.selectTab(1);
            }
        }).send();
    }

    @Override
    public void onTabSelected(int id) {
        commentTab = id == R.id.homepage_comment_tab;
        if (profile == null) {
            return;
        }
        if (commentTab) {
            loadComments();
        } else {
            showBasicInfo();
        }
    }

    @Override
    public void onCoverClick(boolean hasCover) {
        if (hasCover) {
            ArrayList<String> covers = new ArrayList<>();
            covers.add(TextUtils.isEmpty(profile.getLocalGuideCover()) ? profile.getGuideCoverL() : profile.getLocalGuideCover());
            Intent intent = new Intent(this, GuideGalleryActivity.class);
            intent.putStringArrayListExtra(GuideGalleryActivity.KEY_PHOTO, covers);
            intent.putExtra(GuideGalleryActivity.KEY_TITLE, getString(R.string.homepage_cover));
            startActivity(intent);
        }
    }

    @Override
    public void onSkillLimitReached() {
        Toast.makeText(this, R.string.homepage_skill_limit, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRetry() {
        loadProfile();
    }
}
