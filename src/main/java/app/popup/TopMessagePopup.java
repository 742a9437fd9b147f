/*
 * Shows a plan record as a banner at the top of the container, inside a draggable layout. The
 * banner has a title, text, an optional icon from the first picture and an optional button.
 * Releasing a drag dismisses it and notifies the listener. Clicking the banner or the button runs
 * the record's action, while the more link clears all auto plans and opens the information page.
 * dismiss removes the banner and, when asked, removes the record from the auto cache.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.PlatformInformationActivity;
import com.evnevex.guide.data.bean.PopupPlanGetRecord;
import com.evnevex.guide.widget.MsgDragLayout;

import app.popup.callback.PopupListener;
import app.util.ImageLoader;
import app.util.PopupPlanCache;
import app.util.ScreenHelper;
import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TopMessagePopup extends PopupView {

    MsgDragLayout dragLayout;

    @ViewInject(R.id.top_msg_icon)
    ImageView icon;

    @ViewInject(R.id.top_msg_title)
    TextView titleView;

    @ViewInject(R.id.top_msg_content)
    TextView contentView;

    @ViewInject(R.id.top_msg_btn)
    TextView button;

    public TopMessagePopup(Activity activity, PopupPlanGetRecord planRecord,
                           ViewGroup container, PopupListener listener) {
        super(activity, planRecord, container, listener);
    }

    @Override
    public void show() {
        boolean inAnyTime = PopupPlanGetRecord.isInValidTime(planRecord.getEndTime());
        if (!inAnyTime) {
            return;
        }
        if (planRecord.getStatus() != 1) {
            return;
        }
        // Checks activity and container before any view is created or attached.
        if (activity == null || planRecord == null || container == null) {
            return;
        }
        dragLayout = (MsgDragLayout) LayoutInflater.from(activity).inflate(R.layout.top_message_layout, null);
        View contentLayout = dragLayout.findViewById(R.id.dynamic_content_layout);
        // Top padding equals the status bar height so the content sits below it. If that lookup
        // throws, the trace is printed and the banner shows without the padding.
        try {
            contentLayout.setPadding(0,
                    ScreenHelper.getStatusBarHeight(activity), 0, 0);
        } catch (Exception e){
            e.printStackTrace();
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(dragLayout, layoutParams);
        // Injection runs after the layout is added. icon, titleView, contentView and button are
        // bound here and used below.
        ViewInjector.getInstance().inject(this, dragLayout);

        // Logs that the banner was received, tagged with the plan name.
        StatisticsTracker.getInstance().trackEventWithParam("event_get_dynamicInfo", "attr_title", planRecord.getPlanName());

        dragLayout.setViewReleasedListener(new MsgDragLayout.ViewReleasedListener() {
            @Override
            public void onViewReleased() {
                // The banner is removed and its record deleted even without a listener; the detail
                // request and onAction run only when a listener is set.
                dismiss(true);
                if (listener != null) {
                    PopupPlanCache.fetchPlanDetailThenNotify(PopupPlanCache.getRecordIdOf(planRecord) + "", null);
                    listener.onAction();
                }
            }
        });

        titleView.setText(planRecord.getPopupTitle());
        contentView.setText(planRecord.getPopupContent());

        if (!TextUtils.isEmpty(planRecord.getPictures())) {
            // Only the first comma-separated entry is loaded; for example, "a.png,b.png" loads
            // a.png. A value made only of commas, such as ",,", splits to an empty array and hides
            // the icon.
            String[] imgs = planRecord.getPictures().split(",");
            if (imgs != null && imgs.length > 0) {
                ImageLoader.loadImage(HBCApplication.instance, icon, imgs[0]);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        } else {
            icon.setVisibility(View.GONE);
        }
        // The button is shown only when it has a non-empty label.
        if (!TextUtils.isEmpty(planRecord.getButtonName())) {
            button.setVisibility(View.VISIBLE);
            button.setText(planRecord.getButtonName());
        } else {
            button.setVisibility(View.GONE);
        }

    }

    @Override
    public void dismiss(boolean delete) {
        // dragLayout is cleared after removal, so repeated calls return early and do not remove
        // the record again.
        if (container == null || dragLayout == null) {
            return;
        }
        container.removeView(dragLayout);
        dragLayout = null;
        if (delete)
            PopupPlanCache.removeAutoRecord(planRecord);
    }

    @Event({R.id.top_msg_layout, R.id.top_msg_btn, R.id.top_msg_more})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_msg_layout:
            case R.id.top_msg_btn:
                // handleAction dismisses with delete set before the action, so the record leaves
                // the auto cache before the detail request.
                handleAction(planRecord.getAction());
                PopupPlanCache.fetchPlanDetailThenNotify(PopupPlanCache.getRecordIdOf(planRecord) + "", null);
                StatisticsTracker.getInstance().trackEvent("event_view_dynamicInfo");
                break;
            case R.id.top_msg_more:
                // Removes the banner directly instead of through dismiss(), so dragLayout stays
                // set and this record is not removed on its own; the ids are joined before clearAutoPlans.
                if (container != null && container.getChildCount() > 0) {
                    container.removeView(dragLayout);
                }
                // recheck
                String recordIds = PopupPlanCache.joinRecordIds();
                PopupPlanCache.clearAutoPlans();
                PopupPlanCache.fetchPlanDetailThenNotify(recordIds, null);
                openInfoPage();
                StatisticsTracker.getInstance().trackEvent("event_click_dynamicInfo_more");
                break;
        }
    }

    /**
     * Starts the information page from the popup's activity, with no extras.
     */
    private void openInfoPage(){
        Intent intent = new Intent(activity, PlatformInformationActivity.class);
        activity.startActivity(intent);
    }
}
