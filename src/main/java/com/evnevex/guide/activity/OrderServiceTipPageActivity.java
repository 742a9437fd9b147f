/*
 * Shows where a service starts and ends, read from a serialized ServiceInfo under
 * KEY_SERVICE_INFO, each line an address plus an optional detail. The navigate button hands the
 * destination address and point to BaseOrderView.navigate, and close finishes. Without the extra
 * the screen finishes at once, which also keeps onClick from reading a null serviceInfo.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.order.BaseOrderView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.Serializable;

/**
 * Shown once the guest is picked up: where the service goes from and to, with a way to open the
 * destination in a map app.
 */
@ContentView(R.layout.activity_order_service_tip)
public class OrderServiceTipPageActivity extends BasicActivity {

    public static final String KEY_SERVICE_INFO = "key_service_info";

    @ViewInject(R.id.order_service_tip_start)
    TextView startText;
    @ViewInject(R.id.order_service_tip_dest)
    TextView destText;

    ServiceInfo serviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceInfo = (ServiceInfo) getIntent().getSerializableExtra(KEY_SERVICE_INFO);
        // Return right after finish so no view is filled from a null object.
        if (serviceInfo == null) {
            finish();
            return;
        }
        startText.setText(joinAddress(serviceInfo.startAddress, serviceInfo.startAddressDetail));
        destText.setText(joinAddress(serviceInfo.destAddress, serviceInfo.destAddressDetail));
    }

    /**
     * Joins with one space: "Airport" and "T2" give "Airport T2"; an empty or null detail gives
     * the address alone, and a null address becomes "", so the text "null" is never shown.
     */
    private String joinAddress(String address, String detail) {
        if (TextUtils.isEmpty(detail)) {
            return address == null ? "" : address;
        }
        return (address == null ? "" : address) + " " + detail;
    }

    @Event({R.id.order_service_tip_navigate, R.id.order_service_tip_close})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_service_tip_navigate:
                // Only the destination is passed; the start address and point play no part in
                // navigation.
                BaseOrderView.AddressTag tag = new BaseOrderView.AddressTag();
                tag.address = serviceInfo.destAddress;
                tag.poi = serviceInfo.destAddressPoi;
                BaseOrderView.navigate(tag, this);
                break;
            case R.id.order_service_tip_close:
                finish();
                break;
        }
    }

    /**
     * The addresses of the service; the points are "lat,lng" text.
     */
    public static class ServiceInfo implements Serializable {
        public String orderNo;
        public String startAddress;
        public String startAddressDetail;
        public String destAddress;
        public String destAddressDetail;
        public String startAddressPoi;
        public String destAddressPoi;
    }
}
