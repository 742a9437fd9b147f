/*
 * Fills one journey card from a JourneyDetailPOAImpl: label tags, a remark line, optional pickup
 * and transfer subviews, and one row per journey item, each shown or hidden by whether its data is
 * present. setJourneyDetail is the single entry point: it stores the two margins first, because
 * the label, remark, pickup and transfer blocks and every item row built later in createItemView
 * read them. The pickup block shows the flight number with a greyed arrival-time suffix and, when
 * airport data exists, a highlighted link that opens OrderAirportPictureActivity with the airport
 * list and logs a tracking event.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderAirportPictureActivity;
import com.evnevex.guide.data.entity.JourneyDetailPOAImpl;
import com.evnevex.guide.widget.AutoNextLineLinearlayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.StatisticsTracker;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

/**
 * Vertical container whose child views come from order_journey_detail_journey_view and are bound
 * to the annotated fields during construction.
 */
public class OrderStrokeJourneyDetailView extends LinearLayout {

    @ViewInject(R.id.journey_detail_title_tag_view)
    AutoNextLineLinearlayout tagLayout;

    @ViewInject(R.id.order_journey_item_remark)
    TextView remark;

    @ViewInject(R.id.journey_detail_item_pickup_layout)
    RelativeLayout pickupLayout;

    @ViewInject(R.id.journey_detail_item_transfer_layout)
    RelativeLayout transferLayout;

    @ViewInject(R.id.journey_detail_item_linegroup_layout)
    LinearLayout itemListLayout;

    /**
     * Kept from the constructor so that label TextViews can be created without calling getContext
     * each time.
     */
    private Context context;
    /**
     * Left indent in pixels supplied by the caller; createItemView halves it to place each row's
     * point marker.
     */
    private int baseMargin;
    /**
     * Extra indent added on top of baseMargin for the label, remark, pickup and transfer blocks
     * and for each item's content column.
     */
    private int extraMargin;

    public OrderStrokeJourneyDetailView(Context context) {
        this(context, null);
    }

    public OrderStrokeJourneyDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the root attaches the layout directly, and the injection that
        // follows fills the @ViewInject fields, so those fields are only usable after this
        // constructor finishes.
        View view = inflate(context, R.layout.order_journey_detail_journey_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    /**
     * A null detail returns before the margins are stored, leaving the view as it was. Each
     * block's left margin is baseMargin plus extraMargin; for example, 30 and 12 give 42.
     */
    public void setJourneyDetail(JourneyDetailPOAImpl jouneyDetailPOA, int baseMargin, int extraMargin) {
        if (jouneyDetailPOA == null) return;
        this.baseMargin = baseMargin;
        this.extraMargin = extraMargin;

        if (jouneyDetailPOA.labels != null && jouneyDetailPOA.labels.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            // The cast needs the tag layout's parent in the inflated XML to be a LinearLayout; the
            // margin is written into the existing params object.
            LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) tagLayout.getLayoutParams();
            params.leftMargin = this.baseMargin + this.extraMargin;

            // Each label becomes a TextView with an asterisk prefix, 13sp text and a fixed ARGB
            // colour; AutoNextLineLinearlayout arranges them.
            for(JourneyDetailPOAImpl.JourneyDetailLabel label: jouneyDetailPOA.labels) {
                TextView tagView = new TextView(context);
                tagView.setPadding(12, 4, 12, 4);
                tagView.setText("*" + label.name);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tagView.setTextColor(0xffffc100);
                tagLayout.addView(tagView);
            }

        } else {
            tagLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(jouneyDetailPOA.remark)) {
            remark.setVisibility(View.GONE);
        } else {
            remark.setVisibility(View.VISIBLE);
            // The remark text is prefixed with a fixed label and shown only when the remark is
            // non-empty.
            remark.setText("行程说明：" + jouneyDetailPOA.remark);

            LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) remark.getLayoutParams();
            params.leftMargin = this.baseMargin + this.extraMargin;
        }

        if (jouneyDetailPOA.pickup != null) {
            pickupLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) pickupLayout.getLayoutParams();
            params.leftMargin = this.baseMargin + this.extraMargin;
            // Runs only when pickup is non-null, which addPickupView relies on when it
            // dereferences pickup without checking.
            addPickupView(jouneyDetailPOA);
        } else {
            pickupLayout.setVisibility(View.GONE);
        }

        if (jouneyDetailPOA.transfer != null) {
            transferLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) transferLayout.getLayoutParams();
            params.leftMargin = this.baseMargin + this.extraMargin;
            addTransferView(jouneyDetailPOA);
        } else {
            transferLayout.setVisibility(View.GONE);
        }

        // An empty or null list hides the whole item container. Unlike the blocks above, the
        // container's margin is not set here; each row indents itself in createItemView.
        if (jouneyDetailPOA.itemList != null && jouneyDetailPOA.itemList.size() > 0) {
            itemListLayout.setVisibility(View.VISIBLE);
            addItemViews(jouneyDetailPOA.itemList);
        } else {
            itemListLayout.setVisibility(View.GONE);
        }

    }

    private void addPickupView(final JourneyDetailPOAImpl jouneyDetailPOA) {
        // Inflating with pickupLayout as the root adds the subview as its child, so the
        // findViewById lookups that follow search inside that subview.
        inflate(getContext(), R.layout.order_journey_detail_subview_pickup, pickupLayout);

        TextView startAddr = (TextView) pickupLayout.findViewById(R.id.order_detail_pickup_start);
        TextView flightNum = (TextView) pickupLayout.findViewById(R.id.order_detail_pickup_fight_num);
        View flightNumLabel = pickupLayout.findViewById(R.id.order_detail_pickup_fight_num_label);
        View diagramLayout = pickupLayout.findViewById(R.id.order_detail_pickup_subview_airport_diagram_layout);
        TextView diagramView = (TextView) pickupLayout.findViewById(R.id.order_detail_pickup_subview_airport_diagram);

        startAddr.setText(jouneyDetailPOA.pickup.startAddress);

        if (TextUtils.isEmpty(jouneyDetailPOA.pickup.flightNo)) {
            flightNum.setVisibility(View.GONE);
            flightNumLabel.setVisibility(View.GONE);
        } else {
            flightNum.setVisibility(View.VISIBLE);
            flightNumLabel.setVisibility(View.VISIBLE);
            flightNum.setText(buildFlightText(jouneyDetailPOA));
        }

        if (jouneyDetailPOA.pickup.airportExtends != null && jouneyDetailPOA.pickup.airportExtends.size() > 0) {
            diagramLayout.setVisibility(View.VISIBLE);
            String tag = "机场平面图";
            // Only the first airport entry's description is shown. The trailing newline puts the
            // highlighted tag on its own line.
            String descr = jouneyDetailPOA.pickup.airportExtends.get(0).pickupDesc + "\n";
            diagramView.setText(buildHighlightText(descr, tag));
            diagramView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener keeps a reference to the detail object, so the airport list is
                    // checked again at click time before it is put in the Intent.
                    if (jouneyDetailPOA.pickup != null && jouneyDetailPOA.pickup.airportExtends != null && jouneyDetailPOA.pickup.airportExtends.size() > 0) {
                        Intent intent = new Intent(v.getContext(), OrderAirportPictureActivity.class);
                        intent.putExtra("key_order_airport_infos", jouneyDetailPOA.pickup.airportExtends);
                        v.getContext().startActivity(intent);

                        StatisticsTracker.getInstance().trackEvent("event_view_airportBirdView_At_OrderInfoPage");
                    }
                }
            });
        } else {
            diagramLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "flightNo (expected … arrival)" and greys everything after the flight number. For
     * flightNo "CA123", flightNoText is "CA123 " (6 chars), so the span runs from index 6 to the
     * end.
     */
    private SpannableString buildFlightText(JourneyDetailPOAImpl jouneyDetailPOA) {
        String flightNoText = jouneyDetailPOA.pickup.flightNo + " ";
        String timeText = "(预计" + jouneyDetailPOA.pickup.serviceTimeStr + "到达)";
        SpannableString string = new SpannableString(flightNoText + timeText);
        string.setSpan(new ForegroundColorSpan(0xff898989), flightNoText.length(), string.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Inflates the transfer subview into transferLayout and shows only the destination address.
     */
    private void addTransferView(JourneyDetailPOAImpl jouneyDetailPOA) {
        inflate(getContext(), R.layout.order_journey_detail_subview_transfer, transferLayout);
        TextView address = (TextView) transferLayout.findViewById(R.id.order_detail_transfer_airport);
        address.setText(jouneyDetailPOA.transfer.destAddress);
    }

    /**
     * Every row gets new MATCH_PARENT/WRAP_CONTENT params with a 10dp top margin, so rows are
     * spaced evenly and the parameters from the inflated row are replaced.
     */
    private void addItemViews(List<JourneyDetailPOAImpl.JourneyDetailPOAItem> itemList) {
        for(JourneyDetailPOAImpl.JourneyDetailPOAItem item: itemList) {
            View view = createItemView(item);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = ScreenUtil.dip2px(10);
            itemListLayout.addView(view, params);
        }
    }

    private View createItemView(JourneyDetailPOAImpl.JourneyDetailPOAItem item) {
        // A null root means the row is not attached yet; addItemViews attaches it. The child views
        // inside it still carry the LinearLayout params from the row's XML, which the casts below
        // rely on.
        View view = inflate(getContext(), R.layout.order_detail_journey_item, null);

        View pointView = view.findViewById(R.id.order_detail_journey_item_point);
        View contentView = view.findViewById(R.id.order_detail_journey_item_content_layout);

        LinearLayout.LayoutParams pointParams = (LinearLayout.LayoutParams) pointView.getLayoutParams();
        pointParams.topMargin = ScreenUtil.dip2px(2);
        // The marker is centred on half the base indent. If dip2px(2) returns 4 and baseMargin is
        // 40, the point's left margin is 20 - 4 = 16.
        pointParams.leftMargin = baseMargin / 2 - ScreenUtil.dip2px(2);

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // The content column starts after the marker offset plus extraMargin. With the numbers
        // above and extraMargin 12, it is 16 + 12 = 28.
        contentParams.leftMargin = baseMargin / 2 - ScreenUtil.dip2px(2) + extraMargin;

        TextView title = (TextView) view.findViewById(R.id.order_detail_journey_item_title);
        title.setText(item.description);

        TextView descr = (TextView) view.findViewById(R.id.order_detail_journey_item_descr);
        // Shows the estimated duration in hours, taken as is from item.hours.
        String hours = "预计时长：约" + item.hours + "小时 ";
        descr.setText(hours);

        return view;
    }

    /**
     * Returns an empty span if either part is empty; otherwise it colours only the tag. For
     * example, descr "Gate 3\n" (7 chars) and a 5-char tag colour indexes 7 to 12.
     */
    private SpannableString buildHighlightText(String descr, String tag) {
        if (TextUtils.isEmpty(descr) || TextUtils.isEmpty(tag)) return new SpannableString("");
        SpannableString string = new SpannableString(descr + tag);
        string.setSpan(new ForegroundColorSpan(0xff24b5ff), descr.length(), (descr + tag).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

}
