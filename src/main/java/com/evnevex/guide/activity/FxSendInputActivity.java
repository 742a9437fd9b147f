/*
 * Collects the airport drop-off details of an order: departure date and time, destination airport,
 * the guest's pickup address, and the check-in assistance switch. It extends
 * FxBaseOrderInputActivity and overrides onDateChosen, checkCanSubmit, submitOrder and
 * confirmChange. The airport comes from ChooseAirPortActivity under request 3, and the pickup
 * address comes from a web page under request 5, parsed into an AddressPoiInfo. The address
 * depends on the airport: it can only be picked after an airport is chosen, and switching to a
 * different airport clears it.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.AddressPoiInfo;
import com.evnevex.guide.data.bean.AirPort;
import com.evnevex.guide.data.bean.ChooseDateBean;

import app.util.DateHelper;
import preference.ServerUrls;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 填写订单基本信息（送机）
 */

@ContentView(R.layout.activity_fx_send_info)
public class FxSendInputActivity extends FxBaseOrderInputActivity {

    @ViewInject(R.id.fx_order_send_address)
    TextView sendAddressView;

    @ViewInject(R.id.fx_order_send_address_detail)
    TextView sendAddressDetailView;

    /**
     * The listener installed in setupCheckinSwitch turns this switch back off when no pickup address
     * exists or the address reports a checkInPrice of -1.
     */
    @ViewInject(R.id.fx_order_send_checkin_switch)
    Switch checkinSwitch;

    /**
     * Must be set before the pickup-address page can be opened, because its airportCode goes into
     * that page's URL.
     */
    AirPort airport;
    /**
     * Pickup address from the web page result. Its checkInPrice and childSeatPrice fields gate the
     * switch and the child seat selector, with -1 treated as not offered.
     */
    AddressPoiInfo pickupPoi;

    @ViewInject(R.id.fx_order_send_time)
    TextView sendTimeView;

    @ViewInject(R.id.fx_order_send_airport_address)
    TextView airportAddressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("预定送机");
        setupCheckinSwitch();
    }

    private void setupCheckinSwitch() {
        // Reverting with setChecked(false) calls this listener again with isChecked false, which
        // does nothing, so no loop occurs.
        checkinSwitch.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (pickupPoi == null) {
                        checkinSwitch.setChecked(false);
                        Toast.makeText(HBCApplication.instance, "请先填写客人上车地址", Toast.LENGTH_SHORT).show();
                    }
                    else if (pickupPoi.checkInPrice == -1){
                        checkinSwitch.setChecked(false);
                        Toast.makeText(HBCApplication.instance, airport.cityName + "暂未开通协助登机业务", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onDateChosen(ChooseDateBean chooseDateBean) {
        if (chooseDateBean != null) {
            this.chooseDateBean = chooseDateBean;
        }
        if (this.chooseDateBean == null || chooseDateBean == null) {
            return;
        }
        showSendTime();
    }

    @Override
    protected boolean checkCanSubmit() {
        if (chooseDateBean == null || chooseDateBean.serviceDate == null) {
            Toast.makeText(HBCApplication.instance, "请选择客人出发时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (airport == null) {
            Toast.makeText(HBCApplication.instance, "请选择客人送达机场", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (pickupPoi == null) {
            Toast.makeText(HBCApplication.instance, "请先填写客人上车地址", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!validateBaseInput()) {
            return false;
        }

        return true;
    }

    @Override
    protected void submitOrder() {
        orderParams.put("orderType", 2); // 2 送机
        orderParams.put("serviceCityId", pickupPoi.cityId);

        orderParams.put("serviceEndCityid", airport.cityId);
        orderParams.put("serviceEndCityname", airport.cityName);
        String orderDate = DateHelper.formatWithPattern("yyyy-MM-dd", chooseDateBean.serviceDate.getTime());
        // Seconds are appended to serverTime. For example, a serverTime of 09:30 produces the
        // formatted date, a space, then 09:30:00.
        orderParams.put("serviceTime", orderDate + " " +chooseDateBean.serverTime + ":00");

        orderParams.put("startAddress", pickupPoi.placeName);
        orderParams.put("startAddressDetail", pickupPoi.placeAddress);
        // Sent as a single latitude,longitude string.
        orderParams.put("startAddressPoi", pickupPoi.placeLat + "," + pickupPoi.placeLng);

        orderParams.put("destAddress", airport.airportName);
        // The airport name is used for both the destination address and its detail.
        orderParams.put("destAddressDetail", airport.airportName);
        orderParams.put("destAddressPoi", airport.location);
        orderParams.put("flightAirportCode", airport.airportCode);
        orderParams.put("flightAirportName", airport.airportName);

        // Sent as the strings "1" and "0", not as a boolean or an int.
        if (checkinSwitch.isChecked()) {
            orderParams.put("isCheckin", "1");
        }else {
            orderParams.put("isCheckin", "0");
        }
    }

    private void showSendTime() {
        // Shows the date with its day-of-week pattern followed by serverTime; the label is left
        // unchanged while serviceDate is null.
        if (chooseDateBean.serviceDate != null) {
            sendTimeView.setText(DateHelper.formatWithPattern("yyyy-MM-dd EEE", chooseDateBean.serviceDate.getTime()) + " " +chooseDateBean.serverTime);
        }
    }

    @Event({
        R.id.fx_order_send_time_layout,
        R.id.fx_order_send_airport_address_layout,
        R.id.fx_order_send_address_layout,
    })
    private void onClick(View clickView) {
        // Request code 3 for the airport and 5 for the address match the cases in
        // onActivityResult. The address page is refused until an airport exists, because its URL
        // needs the airport code.
        switch (clickView.getId()) {
            case R.id.fx_order_send_time_layout:
                openDatePicker("上车时间", 4);
                break;
            case R.id.fx_order_send_airport_address_layout:
                chooseAirport();
                break;
            case R.id.fx_order_send_address_layout:
                if (airport == null) {
                    Toast.makeText(HBCApplication.instance, "请先选择送达机场", Toast.LENGTH_SHORT).show();
                }else {
                    openWebPage(ServerUrls.getOrderCityUrl() + "?orderType=2&airportCode=" + airport.airportCode + "&op=dest", 5);
                }
                break;
        }
    }

    private void chooseAirport() {
        Intent intent = new Intent(this, ChooseAirPortActivity.class);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK) {
                    try {
                        // Parses the address from the poi_data extra. A null data Intent or a
                        // parse failure is caught here and reported with a toast.
                        pickupPoi = AddressPoiInfo.newInstnce(data.getStringExtra("poi_data"));
                        sendAddressView.setText(pickupPoi.placeName);
                        sendAddressDetailView.setText(pickupPoi.placeAddress);

                        sendAddressDetailView.setVisibility(View.VISIBLE);

                        // When the new address offers no child seat, the count is reset to 0 and
                        // the selector updated so the previous count is not kept.
                        if (pickupPoi.childSeatPrice1 == -1 || pickupPoi.childSeatPrice2 == -1) {
                            childSeatNum = 0;
                            childSeatSelector.setCurrentValue(childSeatNum);
                        }
                        if (pickupPoi.checkInPrice == -1) {
                            checkinSwitch.setChecked(false);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(HBCApplication.instance, "获取送达地址失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    // The AirPort arrives as a serializable extra under key_airport and is applied
                    // through setAirport.
                    AirPort airport = (AirPort) data.getSerializableExtra("key_airport");
                    setAirport(airport);
                }
                break;
        }
    }

    /**
     * Only a change to a different airportId clears the pickup address and its labels, since that
     * address was chosen for the old airport. The first airport, or the same one again, keeps it.
     * The label reads city-airport.
     */
    public void setAirport(AirPort airport) {
        if (this.airport != null && this.airport.airportId != airport.airportId) {
            pickupPoi = null;
            sendAddressView.setText("");
            sendAddressDetailView.setText("");
            sendAddressDetailView.setVisibility(View.GONE);
        }
        this.airport = airport;
        airportAddressView.setText(airport.cityName + "-" + airport.airportName);
    }

    @Override
    public boolean confirmChange(int id) {
        if (id == R.id.fx_order_select_child_seat_view) {
            if (pickupPoi == null) {
                Toast.makeText(HBCApplication.instance, "请先填写客人上车地址", Toast.LENGTH_SHORT).show();
                return false;
            }
            else if (pickupPoi.childSeatPrice1 == -1 || pickupPoi.childSeatPrice2 == -1){
                Toast.makeText(HBCApplication.instance, airport.cityName + "暂未开通选择儿童座椅", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
