/*
 * Collects the inputs for a distribution airport-pickup order, then writes them into the inherited
 * order parameters. The inputs are gated in sequence: a chosen date unlocks the flight search, a
 * chosen flight unlocks the destination page, and the destination's prices decide whether the
 * pickup sign and child seats may be chosen. Changing an earlier input clears the later ones: a
 * different date clears the flight, and a new or cleared flight clears the destination. Results
 * come back through onDateChosen and onActivityResult (request 2 for the flight, 5 for the
 * destination), and checkCanSubmit must pass before submitOrder reads selectedFlight and destPoi
 * without null checks.
 */
package com.evnevex.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DateHelper;
import preference.ServerUrls;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.AddressPoiInfo;
import com.evnevex.guide.data.bean.ChooseDateBean;
import com.evnevex.guide.data.bean.FlightBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 分销预定接机单
 */
@ContentView(R.layout.activity_fx_pickup_info)
public class FxPickupInputActivity extends FxBaseOrderInputActivity {

    @ViewInject(R.id.fx_order_pickup_airport_layout)
    View airportLayout;
    @ViewInject(R.id.fx_order_pickup_airport)
    TextView airportText;
    @ViewInject(R.id.fx_order_pickup_airport_arrive_time)
    TextView arriveTimeText;
    @ViewInject(R.id.fx_order_pickup_airport_layout_line)
    View airportDivider;
    @ViewInject(R.id.fx_order_pickup_airport_address)
    TextView airportAddressText;
    @ViewInject(R.id.fx_order_pickup_airport_address_detail)
    TextView airportAddressDetailText;

    @ViewInject(R.id.fx_order_pickup_flight_sign_switch)
    Switch flightSignSwitch;
    @ViewInject(R.id.fx_order_pickup_flight_sign_view)
    View flightSignLayout;
    @ViewInject(R.id.fx_order_flight_sign_value) // 接机牌姓名
    EditText flightSignInput;

    // 目的地
    AddressPoiInfo destPoi;

    // 航班
    private FlightBean selectedFlight;

    @ViewInject(R.id.fx_order_pickup_time)
    TextView pickupTimeView;
    @ViewInject(R.id.fx_order_pickup_info)
    TextView pickupInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("预订接机");
        setupSignSwitch();
    }

    /**
     * Registers the pickup-sign switch listener.
     */
    private void setupSignSwitch() {
        flightSignSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // When the sign is not offered, unchecking re-enters this listener with false,
                    // which hides the name field, empties it and closes the keyboard.
                    if (!isPickupSignAvailable()) {
                        flightSignSwitch.setChecked(false);
                    } else {
                        flightSignLayout.setVisibility(View.VISIBLE);
                        showKeyboard(flightSignInput);
                    }
                } else {
                    flightSignLayout.setVisibility(View.GONE);
                    flightSignInput.setText("");
                    hideKeyboard(flightSignInput);
                }
            }
        });
    }

    @Override
    public void onDateChosen(ChooseDateBean date) {
        if (date == null) return;
        // A later choice of the same date, compared by serviceDateStr, keeps the flight; a
        // different one replaces the shown date and clears the flight and destination.
        if (chooseDateBean != null) {
            if (!date.serviceDateStr.equals(chooseDateBean.serviceDateStr)) {
                pickupTimeView.setText(DateHelper.formatWithPattern("yyyy-MM-dd", date.serviceDate.getTime()));
                clearFlightInfo();
            }
        } else {
            // On the first choice the date text is set only when serviceDate is present, but the
            // bean is still stored below.
            if (date.serviceDate != null) {
                pickupTimeView.setText(DateHelper.formatWithPattern("yyyy-MM-dd", date.serviceDate.getTime()));
            }
        }
        chooseDateBean = date;
    }

    private void showFlightInfo(FlightBean flight) {
        if (flight != null) {
            selectedFlight = flight;

            airportDivider.setVisibility(View.VISIBLE);
            airportLayout.setVisibility(View.VISIBLE);

            // Shows flight number, then departure and arrival cities joined by "-", e.g. flight
            // number, spaces, then "departure city-arrival city".
            pickupInfoView.setText(flight.flightNo + "       " + flight.depCityName + "-" + flight.arrCityName);
            airportText.setText(flight.arrAirport);
            arriveTimeText.setText("当地时间" + flight.arrDate + " " + flight.arrTime +"降落");

            // A new flight may land at another airport or city, so any destination picked for the
            // old one is dropped.
            clearDestination();
        }
    }

    private void clearDestination() {
        destPoi = null;

        airportAddressText.setText("");
        airportAddressDetailText.setText("");
        airportAddressDetailText.setVisibility(View.GONE);
    }

    private void clearFlightInfo() {
        selectedFlight = null;

        pickupInfoView.setText("");
        airportText.setText("");
        arriveTimeText.setText("");

        airportDivider.setVisibility(View.GONE);
        airportLayout.setVisibility(View.GONE);
        clearDestination();
    }

    @Event({R.id.fx_order_pickup_info_layout, R.id.fx_order_pickup_airport_address_layout, R.id.fx_order_pickup_time_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.fx_order_pickup_info_layout:
                // The flight search needs the date, sent as yyyy-MM-dd under
                // "key_flight_date_str"; the result comes back as request 2.
                if (chooseDateBean == null) {
                    Toast.makeText(this, "请先选择起飞日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(FxPickupInputActivity.this, ActivitySearchFlightType.class);
                intent.putExtra("key_flight_date_str", DateHelper.formatWithPattern("yyyy-MM-dd", chooseDateBean.serviceDate.getTime()));
                startActivityForResult(intent, 2);
                break;
            case R.id.fx_order_pickup_airport_address_layout:
                if (selectedFlight == null) {
                    Toast.makeText(HBCApplication.instance, "请选择航班信息", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The destination page is scoped to the arrival city and airport code, with
                // orderType 1 and op=dest; its result returns as request 5.
                String url = ServerUrls.getOrderCityUrl() + "?cityId=" + selectedFlight.arrCityId + "&orderType=1"
                        + "&airportCode=" + selectedFlight.arrAirportCode + "&op=dest";
                openWebPage(url, 5);
                break;
            case R.id.fx_order_pickup_time_layout:
                openDatePicker("请选择航班起飞日期", 3);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                try {
                    // Any failure here, including missing result data, is caught and reported with
                    // a toast so the screen keeps its previous state.
                    destPoi = AddressPoiInfo.newInstnce(data.getStringExtra("poi_data"));
                    airportAddressText.setText(destPoi.placeName);
                    airportAddressDetailText.setText(destPoi.placeAddress);
                    airportAddressDetailText.setVisibility(View.VISIBLE);

                    // A price of -1 marks a service as not offered at this destination; turning
                    // the switch off also hides and empties the sign name field through the switch
                    // listener.
                    if (destPoi.pickupSignPrice == -1) {
                        flightSignSwitch.setChecked(false);
                        flightSignInput.setText("");
                    }

                    // Either child-seat price being -1 resets the seat count to zero.
                    if (destPoi.childSeatPrice1 == -1 || destPoi.childSeatPrice2 == -1) { // 清空儿童座椅
                        childSeatNum = 0;
                        childSeatSelector.setCurrentValue(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(HBCApplication.instance, "获取送达地址失败", Toast.LENGTH_SHORT).show();
                }
            }
        }else if (requestCode==2&&resultCode==RESULT_OK&&data!=null){
            FlightBean flight = (FlightBean) data.getSerializableExtra("key_result_flight_bean");
            showFlightInfo(flight);
        }
    }

    // 显示键盘
    private void showKeyboard(final View v) {
        View decorView = getWindow().getDecorView();
        // The 100 ms delay lets the just-shown field appear before focus is requested and the soft
        // keyboard is opened.
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    v.requestFocus();
                    imm.showSoftInput(v, 0);
                }
            }
        }, 100);
    }

    @Override
    public boolean confirmChange(int resId) {
        // Only the child-seat selector is gated; every other id is allowed.
        if (resId == R.id.fx_order_select_child_seat_view) { // 儿童座椅
            if (destPoi == null) {
                Toast.makeText(HBCApplication.instance, "请先填写送达地址", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (destPoi.childSeatPrice1 == -1 || destPoi.childSeatPrice2 == -1) {
                // selectedFlight is assumed non-null here, because destPoi can only be set after a
                // flight is picked and is cleared together with the flight.
                Toast.makeText(HBCApplication.instance, selectedFlight.arrCityName+"暂未开通选择儿童座椅", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Checked each time the sign switch is turned on; each refusal explains itself in a toast.
     */
    private boolean isPickupSignAvailable() {
        if (destPoi == null) {
            Toast.makeText(HBCApplication.instance, "请先填写送达地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (destPoi.pickupSignPrice == -1) {
            // Reached only with a destination, which can be set only after a flight is chosen, so
            // the arrival city name is available.
            Toast.makeText(HBCApplication.instance, selectedFlight.arrCityName+"暂未开通举牌接机业务", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean checkCanSubmit() {
        // Checks follow the input order: date, flight, destination, sign name when the switch is
        // on, then the inherited checks; the first failure shows its toast and stops.
        if (chooseDateBean == null || chooseDateBean.serviceDate == null) {
            Toast.makeText(HBCApplication.instance, "请选择航班起飞日期", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectedFlight == null) {
            Toast.makeText(HBCApplication.instance, "请选择航班信息", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (destPoi == null) {
            Toast.makeText(HBCApplication.instance, "请先填写送达地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (flightSignSwitch.isChecked()) {
            String flightName = flightSignInput.getText().toString().trim();
            if (TextUtils.isEmpty(flightName)) {
                Toast.makeText(HBCApplication.instance, "请输入接机牌姓名", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (!validateBaseInput()) {
            return false;
        }
        return true;
    }

    @Override
    protected void submitOrder() {
        // Type 1 marks a pickup. The service starts at the arrival airport at the flight's arrival
        // time, so arrival fields fill the service and start address values.
        orderParams.put("orderType", 1); // 接机 type=1
        orderParams.put("serviceCityId", selectedFlight.arrCityId);
        orderParams.put("serviceEndCityid", destPoi.cityId);
        orderParams.put("serviceEndCityname", destPoi.cityName);
        // Seconds are appended to the time, e.g. arrTime "14:30" yields "<arrDate> 14:30:00".
        orderParams.put("serviceTime", selectedFlight.arrDate + " " + selectedFlight.arrTime + ":00");

        orderParams.put("startAddress", selectedFlight.arrAirport);
        orderParams.put("startAddressDetail", selectedFlight.arrAirport);
        orderParams.put("startAddressPoi", selectedFlight.arrLocation);

        orderParams.put("destAddress", destPoi.placeName);
        orderParams.put("destAddressDetail", destPoi.placeAddress);
        // The destination point is sent as "latitude,longitude".
        orderParams.put("destAddressPoi", destPoi.placeLat + "," + destPoi.placeLng);

        // 航班信息
        orderParams.put("flightDestCode", selectedFlight.arrAirportCode);
        orderParams.put("flightDestName", selectedFlight.arrAirport);
        orderParams.put("flightNo", selectedFlight.flightNo);
        // flightAirportCode and flightAirportName describe the departure airport, while flightDest
        // fields describe arrival.
        orderParams.put("flightAirportCode", selectedFlight.depAirportCode);
        orderParams.put("flightArriveTimeL", selectedFlight.arrDate + " " + selectedFlight.arrTime + ":00");
        orderParams.put("flightAirportName", selectedFlight.depAirport);
        orderParams.put("flightIsCustom", "0");
        //接机牌
        if (flightSignSwitch.isChecked()) {
            // "1" sends the trimmed sign name with the order; "0" sends no name.
            orderParams.put("isFlightSign", "1");
            orderParams.put("flightBrandSign", flightSignInput.getText().toString().trim()); // 接机牌
        } else {
            orderParams.put("isFlightSign", "0");
        }
        // Departure time follows the same "date time:00" format as the arrival time.
        orderParams.put("flightFlyTimeL", selectedFlight.depDate + " " + selectedFlight.depTime + ":00");
        orderParams.put("flightAirportBuiding", selectedFlight.depTerminal);
        orderParams.put("flightDestBuilding", selectedFlight.arrTerminal);
    }
}
