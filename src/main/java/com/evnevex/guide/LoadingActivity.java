/*
 * Decides at launch whether to show the guide pages or move straight on to SplashActivity.
 * onCreate first stores the current connectivity in the NetworkMonitor singleton, logs the user
 * agent and then calls gotoSetp. On a first run, or when the stored "version" differs from the
 * installed version name, gotoSetp marks "isFirst" in the inherited userSession preferences and
 * fills the ViewPager with four image pages plus a trailing white page. Otherwise it opens
 * SplashActivity and finishes. This class writes "isFirst" but only reads "version".
 */
package com.evnevex.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnevex.guide.receiver.NetworkMonitor;
import com.evnevex.guide.util.EventTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvivan.zfutil.common.AppVersionUtils;
import com.ralvivan.zfutil.common.DeviceInfo;
import com.ralvivan.zfutil.common.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends BasicActivity {

    private static final String TAG = LoadingActivity.class.getSimpleName();

    /**
     * Four guide images. GuidePagerAdapter attaches the enter-app listener at index 3, which is
     * the last of these images.
     */
    private static final int pics[] = {R.mipmap.hug_01, R.mipmap.hug_02, R.mipmap.hug_03, R.mipmap.hug_04};
    @ViewInject(R.id.loading_viewpage)
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ViewUtils.inject(this);
        getSupportActionBar().hide();
        initNetwork();

        String ua = DeviceInfo.getUserAgent(this);
        Log.i(TAG, ua);

        gotoSetp();
    }

    /**
     * True when "isFirst" is missing or empty, that is, before gotoSetp has ever written it.
     */
    private boolean iSFirst() {
        String isFirst = userSession.getString("isFirst", "");
        return ValidateUtils.isEmpty(isFirst);
    }

    /**
     * Takes one snapshot of connectivity at launch. A missing active network or one not connected
     * counts as offline.
     */
    private void initNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean isNetwork = false;
        if (info != null && info.isConnected()) {
            isNetwork = true;
        }
        NetworkMonitor.getInstance().setConnected(isNetwork);
    }

    /**
     * A missing stored version reads as "", which differs from any non-empty version name, so that
     * case also counts as new.
     */
    private boolean isNewVersion() {
        String ver = AppVersionUtils.getVersionName(this);
        if (!userSession.getString("version", "").equals(ver)) {
            return true;
        }
        return false;
    }

    /**
     * 首次启动或新版本时显示引导页，否则进入启动页
     */
    private void gotoSetp() {
        // "isFirst" is committed before the pages are built, so later launches show the guide
        // again only through isNewVersion.
        if (iSFirst() || isNewVersion()) {
            SharedPreferences.Editor editor = userSession.edit();
            editor.putString("isFirst", "1");
            editor.commit();
            List<View> views = new ArrayList<>();
            // One MATCH_PARENT params object is shared by every page.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < pics.length; i++) {
                ImageView imageView = new ImageView(LoadingActivity.this);
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(pics[i]);
                views.add(imageView);
            }
            // Fifth page, a plain white layout with the exit_alpha animation set on it. It comes
            // after the four images, so the views list has five entries.
            RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setLayoutParams(params);
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.basic_white));
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.exit_alpha);
            relativeLayout.setAnimation(animation);
            views.add(relativeLayout);
            GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(views);
            viewPager.setAdapter(guidePagerAdapter);
            // Page changes are handled by PageChangeListener, which is given this activity.
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
        } else {
            Intent loginIntent = new Intent(this, SplashActivity.class);
            startActivity(loginIntent);
            EventTracker.onEvent(this, "c");
            finish();
        }
    }

    @Override
    protected void onResume() {
        EventTracker.onEvent(this, "v1");
        super.onResume();
    }

    /**
     * Created when the activity is constructed and given the activity.
     */
    Handler finishHandler = new FinishHandler(this);


    /**
     * Serves a fixed list of ready-made views. Each page object is the view itself, which is why
     * isViewFromObject compares identity.
     */
    public class GuidePagerAdapter extends PagerAdapter {

        private List views;

        public GuidePagerAdapter(List views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) views.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return views != null ? views.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = (View) views.get(position);
            // Index 3 is the fourth and last image page. Here this refers to the adapter, so
            // EnterAppClickListener receives the adapter, not the activity.
            if (position == 3) {
                view.setOnClickListener(new EnterAppClickListener(this));
            }
            ((ViewPager) container).addView(view, 0);

            // Returns the view itself, the object isViewFromObject later compares against.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

}
