/*
 * Decides at launch whether to show a swipeable guide or go straight to SplashActivity. The guide
 * is shown when no "isFirst" flag is stored or the stored version differs from the running app's
 * version name. Before that decision, onCreate records network availability in a shared holder and
 * logs a device summary. The guide pages are four image pages followed by a blank white page.
 * Reaching that white page, or tapping the last image page, sends a message to the handler. The
 * handler saves the current version, opens SplashActivity and finishes this activity.
 */
package com.evnevex.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnevex.guide.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhzephi.recycler.receiver.NetworkStateHolder;

import preference.UserPreferences;

import app.util.AppInfo;
import app.util.DeviceInfo;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends BasicActivity {

    private static final String TAG = LoadingActivity.class.getSimpleName();

    @ViewInject(R.id.loading_viewpage)
    ViewPager viewPager;

    // 设置滑动页面的图片id
    private static final int[] imageIds = new int[]{
            R.mipmap.hug_01,
            R.mipmap.hug_02,
            R.mipmap.hug_03,
            R.mipmap.hug_04
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ViewUtils.inject(this);
        // Runs before the guide or splash decision, so the shared connectivity flag is already set
        // when later screens read it.
        checkNetwork();
        Log.e(TAG, DeviceInfo.getSummary(this));
        enterGuideOrSplash();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 检查网络是否可用
    private void checkNetwork() {
        ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first; a network that exists but is not connected also counts as unavailable.
        boolean netIsValid = networkInfo != null && networkInfo.isConnected();
        NetworkStateHolder.getInstance().setConnected(netIsValid);
    }

    private void enterGuideOrSplash() {
        if (isFirstLaunch() || isVersionChanged()) {
            // The flag is written as soon as the guide starts, but the version is only saved in
            // the handler. If the guide is closed early, isVersionChanged still reports a change
            // and the guide appears again on the next launch.
            UserPreferences.getInstance(this).putString("isFirst", "1");
            // 用list集合存储显示的viewpager卡片式布局
            List<View> list = new ArrayList<>();
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            for (int i = 0; i < imageIds.length; i++) {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(mParams);
                iv.setBackgroundResource(imageIds[i]);
                list.add(iv);
            }
            // Plain white last page (index 4) with the exit_alpha animation. Swiping onto it ends
            // the guide, much as tapping the fourth image does.
            RelativeLayout view = new RelativeLayout(this);
            view.setLayoutParams(mParams);
            view.setBackgroundColor(getResources().getColor(R.color.basic_white));
            view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_alpha));
            list.add(view);
            PagerAdapter mAdapter = new LoadingPagerAdapter(list);
            viewPager.setAdapter(mAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                // Fires only on the fifth page. If the image list grew, this index and the
                // adapter's index 3 check would no longer point at the trailing white page and the
                // last image.
                if (position == 4) {
                    overridePendingTransition(R.anim.exit_alpha, R.anim.exit_alpha);
                    handler.sendEmptyMessage(0);
                }
                }
                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        } else {
            // 直接跳转到闪屏页
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    // 判断是否是第一次启动
    private boolean isFirstLaunch() {
        String isFrist = UserPreferences.getInstance(this).getString("isFirst", "");
        // Returns true when nothing has been stored under "isFirst", because the lookup falls back
        // to an empty string.
        return StringUtils.isEmpty(isFrist);
    }

    // 判断版本是否发生变化
    private boolean isVersionChanged() {
        String appVer = AppInfo.getVersionName();
        String curVer = UserPreferences.getInstance(this).getString("version","");
        // Any mismatch counts as a change, including a first run where nothing is stored yet and
        // "" is compared with the current version name.
        return !curVer.equals(appVer);

    }

    /**
     * Serves the prepared page views in list order. Each view is its own page key, so
     * isViewFromObject can compare by identity.
     */
    public class LoadingPagerAdapter extends PagerAdapter {
        private final List<View> views;

        public LoadingPagerAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * Removes the view that was cached at this position. The view stays in the list so
         * instantiateItem can add it again later.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        public int getCount() {
            return views != null ? views.size() : 0;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // Only the fourth image page (index 3) ends the guide on tap. The other pages only
            // respond to swiping.
            if (position == 3) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(0);
                    }

                });
            }
            container.addView(view, 0);
            return views.get(position);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so messages are handled
     * on that thread. Any message, whatever its what value, saves the version, opens
     * SplashActivity and finishes.
     */
    private final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            String appVer = AppInfo.getVersionName();
            // Saving the running version here is what makes isVersionChanged return false on the
            // next launch.
            UserPreferences.getInstance(LoadingActivity.this).putString("version", appVer);
            startActivity(new Intent(LoadingActivity.this, SplashActivity.class));
            finish();
            super.handleMessage(msg);
        }
    };

}
