/*
 * Airport drop-off card: setJourneyTransfter fills the service time and start address, then shows
 * the address detail and the distance only when they are present. A null argument returns without
 * touching the views, so earlier content stays.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.JourneyAirPOAImpl;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

/**
 * 送机卡片
 */
public class OrderStrokeJourneyTransferView extends LinearLayout {

    @ViewInject(R.id.order_detail_listitem_transfer_time)
    TextView timeView;

    @ViewInject(R.id.order_detail_listitem_transfer_address)
    TextView addressView;

    @ViewInject(R.id.order_detail_listitem_transfer_address_detail)
    TextView addressDetailView;

    @ViewInject(R.id.order_detail_listitem_transfer_distance_layout)
    View distanceLayout;

    @ViewInject(R.id.order_detail_listitem_transfer_distance)
    TextView distanceView;

    public OrderStrokeJourneyTransferView(Context context) {
        this(context, null);
    }

    public OrderStrokeJourneyTransferView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        // The layout is inflated into this view, and injection then fills the fields that
        // setJourneyTransfter writes to.
        View view = inflate(context, R.layout.order_journey_detail_transfer_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void setJourneyTransfter(JourneyAirPOAImpl transferPOA) {
        if (transferPOA == null) return;

        timeView.setText(transferPOA.serviceTimeStr);
        addressView.setText(transferPOA.startAddress);

        // An empty or null detail hides the second address line, so no blank row is left.
        if (TextUtils.isEmpty(transferPOA.startAddressDetail)) {
            addressDetailView.setVisibility(View.GONE);
        } else {
            addressDetailView.setVisibility(View.VISIBLE);
            addressDetailView.setText(transferPOA.startAddressDetail);
        }

        // A zero distance hides the distance row. Any other value is shown with a "KM" suffix, for
        // example 5 becomes "5KM".
        if (transferPOA.distance != 0) {
            distanceLayout.setVisibility(View.VISIBLE);
            String distance = transferPOA.distance + "KM";
            distanceView.setText(distance);
        } else {
            distanceLayout.setVisibility(View.GONE);
        }
    }

}
