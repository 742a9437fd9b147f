/*
 * Airport pickup card: setJourneyPickup stores the JourneyAirPOAImpl and updateViews shows the
 * flight number with a smaller arrival-time suffix, the destination and its detail, the distance,
 * and a highlighted airport-diagram link. The diagram click handler reads the stored pickup at
 * click time, so it always uses the most recent data passed in.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderAirportPictureActivity;
import com.evnevex.guide.data.entity.JourneyAirPOAImpl;

import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 机场接送卡片
 */
public class OrderStrokeJourneyPickupView extends LinearLayout {

    @ViewInject(R.id.order_detail_listitem_pickup_fight_num)
    TextView flightNumView;

    @ViewInject(R.id.order_detail_listitem_pickup_fight_num_label)
    TextView flightNumLabel;

    @ViewInject(R.id.order_detail_listitem_pickup_dest)
    TextView destView;

    @ViewInject(R.id.order_detail_listitem_pickup_dest_detail)
    TextView destDetailView;

    @ViewInject(R.id.order_detail_listitem_pickup_airport_diagram_layout)
    View diagramLayout;

    @ViewInject(R.id.order_detail_listitem_pickup_airport_diagram)
    TextView diagramView;

    @ViewInject(R.id.order_detail_listitem_pickup_distance_layout)
    View distanceLayout;

    @ViewInject(R.id.order_detail_listitem_pickup_distance)
    TextView distanceView;

    /**
     * The last value passed to setJourneyPickup, possibly null. It is shared by updateViews and
     * the click handler.
     */
    JourneyAirPOAImpl pickup;

    public OrderStrokeJourneyPickupView(Context context) {
        this(context, null);
    }

    public OrderStrokeJourneyPickupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        // Inflating into this and then injecting binds every @ViewInject field and the @Event
        // handler to the inflated views.
        View view = inflate(context, R.layout.order_journey_detail_pickup_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    /**
     * Passing null stores null; updateViews then returns without changing anything, so the old
     * text stays on screen but diagram clicks do nothing.
     */
    public void setJourneyPickup(JourneyAirPOAImpl pickup) {
        this.pickup = pickup;
        updateViews();
    }

    @Event(R.id.order_detail_listitem_pickup_airport_diagram)
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.order_detail_listitem_pickup_airport_diagram) {
            if (pickup == null) return;
            if (pickup.airportExtends == null || pickup.airportExtends.size() == 0) return;

            Intent intent = new Intent(getContext(), OrderAirportPictureActivity.class);
            intent.putExtra("key_order_airport_infos", pickup.airportExtends);
            getContext().startActivity(intent);

            StatisticsTracker.getInstance().trackEvent("event_view_airportBirdView_At_OrderInfoPage");
        }
    }

    private void updateViews() {
        if (pickup == null) return;

        if (TextUtils.isEmpty(pickup.flightNo)) {
            flightNumView.setVisibility(View.GONE);
            flightNumLabel.setVisibility(View.GONE);
        } else {
            flightNumView.setVisibility(View.VISIBLE);
            flightNumLabel.setVisibility(View.VISIBLE);
            // getTextSize is in pixels and the int AbsoluteSizeSpan constructor also takes pixels,
            // so the suffix size is computed from the view's own current size.
            flightNumView.setText(buildFlightText(pickup, (int) flightNumView.getTextSize()));
        }

        destView.setText(pickup.destAddress);
        if (TextUtils.isEmpty(pickup.destAddressDetail)) {
            destDetailView.setVisibility(View.GONE);
        } else {
            destDetailView.setVisibility(View.VISIBLE);
            destDetailView.setText(pickup.destAddressDetail);
        }

        // A zero distance hides the row. Any other value is shown with a "KM" suffix, for example
        // 12 becomes "12KM".
        if (pickup.distance != 0) {
            distanceLayout.setVisibility(View.VISIBLE);
            String distance = pickup.distance + "KM";
            distanceView.setText(distance);
        } else {
            distanceLayout.setVisibility(View.GONE);
        }

        if (pickup.airportExtends != null && pickup.airportExtends.size() > 0) {
            diagramLayout.setVisibility(View.VISIBLE);
            String tag = "机场平面图";
            // Only the first airport entry's description is shown, followed by a newline so the
            // tag starts a new line.
            String descr = pickup.airportExtends.get(0).pickupDesc + "\n";
            diagramView.setText(buildHighlightText(descr, tag));
        } else {
            diagramLayout.setVisibility(View.GONE);
        }
    }

    private SpannableString buildFlightText(JourneyAirPOAImpl airpoa, int textSize) {
        String flightNoText = airpoa.flightNo + " ";
        String timeText = "(预计" + airpoa.serviceTimeStr + "到达)";
        SpannableString string = new SpannableString(flightNoText + timeText);

        // Shrinks the time suffix to about five sixths of the base size. With 42px text, 42 - 42/6
        // = 42 - 7 = 35px.
        string.setSpan(new AbsoluteSizeSpan(textSize - textSize / 6), flightNoText.length(), string.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        return string;
    }

    private SpannableString buildHighlightText(String descr, String tag) {
        // Empty input returns an empty span. Otherwise only the tag part, from descr.length() to
        // the end, gets the highlight colour.
        if (TextUtils.isEmpty(descr) || TextUtils.isEmpty(tag)) return new SpannableString("");
        SpannableString string = new SpannableString(descr + tag);
        string.setSpan(new ForegroundColorSpan(0xff24b5ff), descr.length(), (descr + tag).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

}
