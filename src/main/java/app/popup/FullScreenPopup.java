/*
 * Shows a plan record as a full-screen overlay added to the container: an image pager sized from
 * the screen width, with a dot indicator when there are two or more images. show checks the
 * record's end time and status, inflates the layout, then injects the annotated fields, which must
 * happen before any of them is used. A click on an image or the pager runs the record's action
 * through handleAction, and the close button dismisses; both then request plan details and log an
 * event. dismiss removes the overlay and, when asked, removes the record from the extended cache.
 */
package app.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.PopupPlanGetRecord;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.PopupPlanCache;
import app.util.StatisticsTracker;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FullScreenPopup extends PopupView {

    @ViewInject(R.id.msg_content_layout)
    View contentLayout;

    @ViewInject(R.id.msg_view_pager)
    ViewPager viewPager;

    @ViewInject(R.id.msg_page_indicator)
    LinearLayout indicator;

    public View contentView;

    public FullScreenPopup(Activity activity, PopupPlanGetRecord planRecord, ViewGroup container) {
        super(activity, planRecord, container);
    }

    @Override
    public void show() {
        // Stops unless the end time is still valid and the status equals 1; in either case no view
        // is added.
        boolean inAnyTime = PopupPlanGetRecord.isInValidTime(planRecord.getEndTime());
        if (!inAnyTime) {
            return;
        }
        if (planRecord.getStatus() != 1) {
            return;
        }

        // Without an activity or container nothing can be inflated or attached, so show returns
        // before touching any views.
        if (container == null || activity == null) {
            return;
        }
        contentView = LayoutInflater.from(activity).inflate(R.layout.full_screen_pop_msg, null);
        // consume clicks so they don't reach the views below the popup
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Binds the @ViewInject fields and the @Event handler to views inside contentView.
        // contentLayout, viewPager and indicator are unset until this runs.
        ViewInjector.getInstance().inject(this, contentView);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(contentView, layoutParams);

        // The pager is 72% of the screen width, and its height keeps a 275:367 ratio. For example,
        // a 1080 px screen gives 777 px wide and 777*367/275.0 = 1036.9, truncated to 1036 px
        // high.
        int bannerWidth = (int) (DeviceInfo.getScreenWidth(HBCApplication.instance) * 0.72f);
        int bannerHeight = (int) (bannerWidth * 367 / 275.0f);
        viewPager.getLayoutParams().width = bannerWidth;
        viewPager.getLayoutParams().height = bannerHeight;

        // The surrounding frame adds 28 dp of width and 75 dp of height around the pager.
        contentLayout.getLayoutParams().width = bannerWidth + DeviceInfo.dpToPx(HBCApplication.instance, 28);
        contentLayout.getLayoutParams().height = bannerHeight + DeviceInfo.dpToPx(HBCApplication.instance, 75);

        // The same path list feeds the indicator, the adapter and the page listener, so the dot
        // index and the page index line up.
        final List<String> paths = PopupPlanGetRecord.getPicturesList(planRecord.getPictures());
        setupIndicator(paths, indicator);
        ImagePagerAdapter adapter = new ImagePagerAdapter(paths);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position, paths, indicator);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Sets the dot state for page 0 so it matches the pager's starting page.
        updateIndicator(0, paths, indicator);

    }

    /**
     * Bound during injection; the pager click and the close button share this handler, which
     * switches on the view id.
     */
    @Event({R.id.msg_view_pager, R.id.close_pop_msg})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.msg_view_pager:
                PopupPlanCache.fetchPlanDetailThenNotify(PopupPlanCache.getRecordIdOf(planRecord) + "", null);
                // handleAction dismisses with delete set before running the action, so the record
                // also leaves the extended cache.
                handleAction(planRecord.getAction());
                StatisticsTracker.getInstance().trackEvent("event_click_screenCoverAd");
                break;
            case R.id.close_pop_msg:
                // Closing removes the overlay and its cached record before the detail request is
                // made.
                dismiss(true);
                PopupPlanCache.fetchPlanDetailThenNotify(PopupPlanCache.getRecordIdOf(planRecord) + "", null);
                StatisticsTracker.getInstance().trackEvent("event_close_screenCoverAd");
                break;
        }
    }

    @Override
    public void dismiss(boolean delete) {
        // contentView is cleared after removal, so a second dismiss does nothing and does not
        // remove the record again.
        if (container != null && contentView != null) {
            container.removeView(contentView);
            contentView = null;
            if (delete)
                PopupPlanCache.removeExtendRecord(planRecord);
        }
    }

    /**
     * Builds one 7 dp dot with a 10 dp right margin for each image, with the first dot selected.
     * With zero or one image the indicator is left untouched.
     */
    private void setupIndicator(List<String> paths, LinearLayout indicator) {
        int pathsCount = paths.size();
        if (pathsCount == 1 || pathsCount == 0) {
            return;
        }
        // Clears dots from any earlier call so repeated setup does not stack them.
        indicator.removeAllViews();
        for (int i = 0; i < paths.size(); i++) {
            View pointView = new View(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = ScreenUtil.dip2px(10f);
            lp.width = ScreenUtil.dip2px(7f);
            lp.height = ScreenUtil.dip2px(7f);
            if (i == 0) {
                pointView.setBackgroundResource(R.drawable.order_air_select_point);
            } else {
                pointView.setBackgroundResource(R.drawable.order_air_noselect_point);
            }
            indicator.addView(pointView, lp);
        }
    }

    /**
     * Selects the dot at curImageIndex and deselects all the others; it is skipped for zero or one
     * image, matching setupIndicator.
     */
    private void updateIndicator(int curImageIndex, List<String> paths, LinearLayout indicator) {
        int pathsCount = paths.size();
        if (pathsCount == 1 || pathsCount == 0) {
            return;
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            if (i == curImageIndex) {
                indicator.getChildAt(i).setBackgroundResource(R.drawable.order_air_select_point);
            } else {
                indicator.getChildAt(i).setBackgroundResource(R.drawable.order_air_noselect_point);
            }
        }
    }

    /**
     * Creates one ImageView per URL on demand, and that view is itself the page object.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private List<String> imageUrls;

        public ImagePagerAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            final String url = imageUrls.get(position);
            // An empty URL gives a blank page with no click handling and no image load.
            if (TextUtils.isEmpty(url)) {
                return imageView;
            }
            // A page click follows the same steps as a pager click in onClick.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupPlanCache.fetchPlanDetailThenNotify(PopupPlanCache.getRecordIdOf(planRecord) + "", null);
                    handleAction(planRecord.getAction());
                    StatisticsTracker.getInstance().trackEvent("event_click_screenCoverAd");
                }
            });
            ImageLoader.loadImage(HBCApplication.instance, imageView, url);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {

            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page after
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // An identity check works here because instantiateItem returns the ImageView it added.
            return view == obj;
        }
    }

}
