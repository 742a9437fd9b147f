/*
 * Shows a trip itinerary in an ExpandableListView. Each Travel is a group row showing its date,
 * and each JourneyPOA in that day's list is a child row whose look depends on its showTypeName
 * string. All child rows share one layout. bindPoa sends each entry to a binder for its type,
 * which shows or hides the title, the detail container and the jobs view, then sets the left
 * indent and the dotted line. Sizes taken once from the eat icon are shared by every child row so
 * icons and text line up. A group row whose travel has a detail URL opens
 * OrderJourneyDetailActivity with that day's journey entry.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderJourneyDetailActivity;
import com.evnevex.guide.data.entity.JourneyAirPOAImpl;
import com.evnevex.guide.data.entity.JourneyDetailPOAImpl;
import com.evnevex.guide.data.entity.JourneyJob;
import com.evnevex.guide.data.entity.JourneyNoDetailJourneyPOAImpl;
import com.evnevex.guide.data.entity.JourneyPOA;
import com.evnevex.guide.data.entity.JourneySMVPOAImpl;
import com.evnevex.guide.data.entity.Travel;
import com.evnevex.guide.widget.order.OrderStrokeJourneryJobsView;
import com.evnevex.guide.widget.order.OrderStrokeJourneyDetailView;
import com.evnevex.guide.widget.order.OrderStrokeJourneyPickupView;
import com.evnevex.guide.widget.order.OrderStrokeJourneyTransferView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

/**
 * 行程
 */
public class JourneyExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Travel> travels;
    /**
     * iconWidth is the eat icon's intrinsic width in pixels; childLeftMargin and the dotted line
     * position are derived from it.
     */
    private int iconWidth;
    private int childLeftMargin;
    private int spacing;

    /**
     * The travels list is held by reference, so changes made to it later show up on the next
     * redraw.
     */
    public JourneyExpandableAdapter(List<Travel> travels, Context context, String holderCreatedate, String holderOrderno) {
        this.travels = travels;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initSizes();
    }
    /**
     * For example, an icon 48px wide with dip2px(10) giving 30px yields iconWidth 48,
     * childLeftMargin 78 and spacing 30. The drawable is loaded from the application instance, not
     * from the constructor's context.
     */
    private void initSizes() {
        Drawable eatIcon = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.order_journey_eat_icon);
        iconWidth = eatIcon.getIntrinsicWidth();
        childLeftMargin = iconWidth + ScreenUtil.dip2px(10);
        spacing = ScreenUtil.dip2px(10);
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so the other methods, which do not check for null, are
        // not reached for it.
        return travels == null ? 0 : travels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every Travel returns a non-null journey list; an empty list gives a group with
        // no children.
        return travels.get(groupPosition).getJourneyPOAList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return travels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return travels.get(groupPosition).getJourneyPOAList().get(childPosition);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        JourneyGroupViewHolder viewHolder;
        // The first call inflates the row and caches its views in the tag, and later calls reuse
        // them. Inflating with a null parent means the root layout params from the XML are not
        // applied.
        if (convertView == null) {
            viewHolder = new JourneyGroupViewHolder();
            convertView = inflater.inflate(R.layout.order_journey_date_layout, null);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.journey_date_view);
            viewHolder.locationTextView = (TextView) convertView.findViewById(R.id.order_has_location_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (JourneyGroupViewHolder) convertView.getTag();
        }

        final Travel travel = travels.get(groupPosition);
        viewHolder.dateView.setText(travel.getDateStr());
        // The click listener is replaced on every bind and cleared when there is no detail URL, so
        // a recycled row never opens another day's detail.
        if (travel.isHasDetailUrl()) {
            viewHolder.locationTextView.setVisibility(View.VISIBLE);
            viewHolder.locationTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JourneyDetailPOAImpl journeyDetailPOA = findDetailPoa(travel);
                    // If the day has no JourneyDetailPOAImpl entry, the tap does nothing.
                    if (journeyDetailPOA != null) {
                        Intent intent = new Intent(context, OrderJourneyDetailActivity.class);
                        intent.putExtra("key_order_date_str", travel.getDateStr());
                        intent.putExtra("key_order_detail_entity", journeyDetailPOA);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            viewHolder.locationTextView.setVisibility(View.GONE);
            viewHolder.locationTextView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Scans the whole list and keeps the last match, or returns null if there is none. For
     * [journey A, job, journey B] it returns B.
     */
    private JourneyDetailPOAImpl findDetailPoa(Travel travel){
        JourneyDetailPOAImpl journeyDetailPOA = null;
            for (JourneyPOA journeyPOA : travel.getJourneyPOAList()) {
                if (journeyPOA instanceof JourneyDetailPOAImpl) {
                    journeyDetailPOA = (JourneyDetailPOAImpl) journeyPOA;
                }
            }
        return journeyDetailPOA;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        JourneyChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new JourneyChildViewHolder();
            convertView = inflater.inflate(R.layout.order_journey_detail_layout, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.journey_title_view);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.journey_icon);
            viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.journey_detail_item_layout);
            viewHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.journey_title_layout);
            viewHolder.jobsView = (OrderStrokeJourneryJobsView) convertView.findViewById(R.id.journey_order_job_container);
            viewHolder.lineView = convertView.findViewById(R.id.order_journey_line);
            viewHolder.speLineView = convertView.findViewById(R.id.order_detail_spe_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (JourneyChildViewHolder) convertView.getTag();
        }
        // The child's data is read fresh from travels on every call, so the row reflects the
        // list's current contents.
        JourneyPOA journeyPOA = travels.get(groupPosition).getJourneyPOAList().get(childPosition);
        bindPoa(journeyPOA, viewHolder);
        // The separator shows only under a group's last child. With 3 children, only childPosition
        // 2 meets size == childPosition + 1.
        if (travels.get(groupPosition).getJourneyPOAList().size() == childPosition + 1) {// 分隔线
            viewHolder.speLineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.speLineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void bindPoa(JourneyPOA journeyPOA, JourneyChildViewHolder viewHolder) {
        // Routing depends only on the showTypeName string, and each branch casts to the class
        // expected for that name. A name outside these cases binds nothing, so the row keeps the
        // views from its previous use apart from the margin and line set below.
        if ("pickup".equals(journeyPOA.showTypeName) || "transfer".equals(journeyPOA.showTypeName)) {
            bindAirPoa((JourneyAirPOAImpl) journeyPOA, viewHolder);
        } else if ("journey".equals(journeyPOA.showTypeName)) {
            bindDetailPoa((JourneyDetailPOAImpl) journeyPOA, viewHolder);
        } else if (journeyPOA.showTypeName.equals("emptyMsg")) {
            bindEmptyPoa((JourneyNoDetailJourneyPOAImpl) journeyPOA, viewHolder);
        } else if ("guideMeal".equals(journeyPOA.showTypeName) || "guideStay".equals(journeyPOA.showTypeName)) {
            bindSmvPoa((JourneySMVPOAImpl) journeyPOA, viewHolder);
        } else if ("job".equals(journeyPOA.showTypeName)) {
            bindJobPoa((JourneyJob) journeyPOA, viewHolder);
        }
        // Journey rows start at the left edge, and all other rows are indented by childLeftMargin
        // so their text begins past the icon column. The params object is changed in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.detailLayout.getLayoutParams();
        if ("journey".equals(journeyPOA.showTypeName)) {
            layoutParams.leftMargin = 0;
            JourneyDetailPOAImpl journeyDetailPOAImpl = (JourneyDetailPOAImpl) journeyPOA;
            // 是否显示虚线
            if (journeyDetailPOAImpl.itemList != null && journeyDetailPOAImpl.itemList.size() > 0) {
                viewHolder.lineView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) viewHolder.lineView.getLayoutParams();
                lineParams.leftMargin = iconWidth / 2;
            } else {
                viewHolder.lineView.setVisibility(View.GONE);
            }
        } else {
            layoutParams.leftMargin = childLeftMargin;
            viewHolder.lineView.setVisibility(View.GONE);
        }

    }

    /**
     * Handles both pickup and transfer, and both use the pickup icon. The detail container is
     * emptied before a new view is added, so a recycled row does not pile up old children.
     */
    private void bindAirPoa(JourneyAirPOAImpl airPOAimpl, JourneyChildViewHolder viewHolder) {
        viewHolder.titleLayout.setVisibility(View.VISIBLE);
        viewHolder.detailLayout.setVisibility(View.VISIBLE);
        viewHolder.jobsView.setVisibility(View.GONE);
        viewHolder.detailLayout.removeAllViews();
        // Anything other than "pickup" is shown as a drop-off; only "pickup" and "transfer" are
        // routed here.
        if ("pickup".equals(airPOAimpl.showTypeName)) {
            viewHolder.iconView.setImageResource(R.mipmap.order_journey_pickup_icon);
            viewHolder.titleView.setText("接机" + ":" + airPOAimpl.startAddress);
            OrderStrokeJourneyPickupView pickUpView = new OrderStrokeJourneyPickupView(context);
            pickUpView.setJourneyPickup(airPOAimpl);
            viewHolder.detailLayout.addView(pickUpView);
        } else {
            viewHolder.iconView.setImageResource(R.mipmap.order_journey_pickup_icon);
            viewHolder.titleView.setText("送机" + ":" + airPOAimpl.destAddress);
            OrderStrokeJourneyTransferView orderDetailTransferView = new OrderStrokeJourneyTransferView(context);
            orderDetailTransferView.setJourneyTransfter(airPOAimpl);
            viewHolder.detailLayout.addView(orderDetailTransferView);
        }
    }

    private void bindDetailPoa(JourneyDetailPOAImpl detailItem, JourneyChildViewHolder viewHolder) {
        viewHolder.titleLayout.setVisibility(View.VISIBLE);
        viewHolder.jobsView.setVisibility(View.GONE);
        viewHolder.iconView.setImageResource(R.mipmap.order_journey_stroke_icon);
        // The title joins description and stayCityInfo with a bare comma, so "City tour" and
        // "Paris" become "City tour,Paris". A missing city leaves the description alone.
        String title = detailItem.description;
        if (!TextUtils.isEmpty(detailItem.stayCityInfo)) {
            title = title +","+detailItem.stayCityInfo;
        }
        viewHolder.titleView.setText(title);
        viewHolder.detailLayout.setVisibility(View.VISIBLE);
        // A new detail view is built on every bind; iconWidth and spacing are passed so its
        // contents line up with the icon column.
        OrderStrokeJourneyDetailView detailView = new OrderStrokeJourneyDetailView(context);
        detailView.setJourneyDetail(detailItem, iconWidth, spacing);
        viewHolder.detailLayout.removeAllViews();
        viewHolder.detailLayout.addView(detailView);
    }

    /**
     * Only hides the detail container and does not empty it; whatever it held stays attached but
     * is not visible.
     */
    private void bindEmptyPoa(JourneyNoDetailJourneyPOAImpl journeyNoDetailJourneyPOAImpl, JourneyChildViewHolder viewHolder) {
        viewHolder.titleLayout.setVisibility(View.VISIBLE);
        viewHolder.iconView.setImageResource(R.mipmap.order_journey_stroke_icon);
        viewHolder.titleView.setText(journeyNoDetailJourneyPOAImpl.emptyMsg);
        viewHolder.detailLayout.setVisibility(View.GONE);
        viewHolder.jobsView.setVisibility(View.GONE);
    }


    // 司导餐，司导住
    private void bindSmvPoa(JourneySMVPOAImpl mealImpl, JourneyChildViewHolder viewHolder) {
        // The icon depends on the type: meal gets the eat icon and stay gets the sleep icon. Tips,
        // when present, are shown in parentheses below the content in a newly inflated view.
        viewHolder.jobsView.setVisibility(View.GONE);
        viewHolder.titleLayout.setVisibility(View.VISIBLE);
        // Emptied first so the tips view added below is the container's only child.
        viewHolder.detailLayout.removeAllViews();
        if ("guideMeal".equals(mealImpl.showTypeName)) {
            viewHolder.iconView.setImageResource(R.mipmap.order_journey_eat_icon);
        } else if ("guideStay".equals(mealImpl.showTypeName)) {
            viewHolder.iconView.setImageResource(R.mipmap.order_journey_sleep_icon);
        }
        viewHolder.titleView.setText(mealImpl.content);
        if (TextUtils.isEmpty(mealImpl.tips)) {
            viewHolder.detailLayout.setVisibility(View.GONE);
        } else {
            viewHolder.detailLayout.setVisibility(View.VISIBLE);
            View rootView = inflater.inflate(R.layout.order_journey_detail_meal_or_stay_view, null);
            viewHolder.detailLayout.addView(rootView);
            TextView descriptionView = (TextView) rootView.findViewById(R.id.order_journey_item_descrption);
            descriptionView.setText("(" + mealImpl.tips + ")");
        }
    }

    /**
     * Job rows hide the title and detail parts completely and show only the jobs view, which draws
     * the job entry itself.
     */
    private void bindJobPoa(JourneyJob job, JourneyChildViewHolder viewHolder) {
        viewHolder.titleLayout.setVisibility(View.GONE);
        viewHolder.detailLayout.setVisibility(View.GONE);
        viewHolder.detailLayout.removeAllViews();
        viewHolder.jobsView.setVisibility(View.VISIBLE);
        viewHolder.jobsView.setJobs(job);
    }

    /**
     * Returning false means child rows are not selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class JourneyGroupViewHolder {
        public TextView dateView;
        public TextView locationTextView;
    }

    /**
     * Holds one child row's views; every binder sets the visibility of the ones it uses so a
     * recycled row does not keep another type's layout.
     */
    class JourneyChildViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public View lineView;
        public LinearLayout titleLayout;
        public LinearLayout detailLayout;
        public OrderStrokeJourneryJobsView jobsView;
        public View speLineView;
    }
}
