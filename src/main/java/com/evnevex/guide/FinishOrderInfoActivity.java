/*
 * Shows one order's details to the guide and offers the next step for that order through a single
 * status button. The activity adds OrderInfoFragment once and stores the launch extra "flag" in a
 * static field, which it later uses to decide where the up button leads. The fragment reads the
 * activity's intent extras in onViewCreated and calls loadOrder, which marks push messages for the
 * order as read and sends the order-info request with an OrderInfoCallback holding the fragment.
 * showOrderInfo fills the views from an Order and a service-type flag ("1" to "4"), then sets the
 * button from the order status and grays the page for statuses "-1" and "-2". Button taps open
 * confirm dialogs whose listeners receive the fragment, or move on to the fee or assessment
 * screens. For status "5", CountdownTask sends the remaining minutes to an OrderHandler.
 */
package com.evnevex.guide;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.activity.BaseMessageHandlerActivity;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.activity.GoogleMapActivity;
import com.evnevex.guide.activity.OrderMoneyActivity;
import com.evnevex.guide.activity.PriceChangeInfoActivity;
import com.evnevex.guide.adapter.JourneyAdapter;
import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.data.DayPriceStore;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.fragment.BasicFragment;
import com.evnevex.guide.receiver.SwitchObservable;
import com.evnevex.guide.utils.ApiUrls;
import com.evnevex.guide.utils.EventTracker;
import com.evnevex.guide.utils.ListViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.utils.DateUtils;
import com.ralvivan.zfutil.utils.ValidateUtils;

import app.request.MarkReadRequest;
import app.util.DateHelper;
import app.util.NumberFormatter;

import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已经完成、已取消订单详情
 */
public class FinishOrderInfoActivity extends BasicActivity {

    final static String TAG = FinishOrderInfoActivity.class.getSimpleName();

    /**
     * Static, so it holds the "flag" extra of the most recently created instance. It is set in
     * onCreate, while onOptionsItemSelected reads this instance's own intent extra, and it may be
     * null when the launching intent has no "flag" key.
     */
    static String flag;

    /**
     * The fragment is added only on a fresh start. After recreation the fragment manager restores
     * the existing fragment, and adding another here would stack a second copy into
     * R.id.container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_order_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new OrderInfoFragment())
                    .commit();
        }
        // getExtras() is dereferenced directly, so this activity must be started with an intent
        // that carries extras.
        Bundle extras = getIntent().getExtras();
        flag = extras.getString("flag");
    }

    /**
     * Returns true without inflating a menu, so the action bar shows only the home-as-up arrow
     * that onCreate enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home:
                // When a flag other than "1" is present, up navigation relaunches MainActivity
                // with type "2". FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                // MainActivity. With flag "1", or with no flag at all, the branch is skipped and
                // the activity only finishes. For example, flag "3" returns to MainActivity, while
                // flag "1" simply pops back.
                String flag = getIntent().getStringExtra("flag");
                if (flag != null && !flag.equals("1")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
                // The "c" event is logged on every up press, whether or not MainActivity was
                // relaunched, and before finish().
                EventTracker.track(this,"c");
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

	public static class OrderInfoFragment extends BasicFragment {

        /**
         * The activity's intent extras, assigned in onViewCreated. onClick reads orderId and
         * orderType from it for reload and fee confirmation, and onResume reads it for tracking,
         * so it must be set before those run.
         */
        Bundle bundle;

        /**
         * Tag icon for the service type. showOrderInfo sets the colored variant, and
         * applyGrayStyle replaces it with the "_pass" variant.
         */
        @ViewInject(R.id.order_work_info_flag_img)
        ImageView flagImg;
        @ViewInject(R.id.order_work_info_line1)
        View line1View;
        @ViewInject(R.id.order_work_info_line2)
        View line2View;
        @ViewInject(R.id.order_work_info_date_label)
        TextView dateLabelText;
        @ViewInject(R.id.order_work_info_date)
        TextView dateText;
        @ViewInject(R.id.order_work_info_city)
        TextView cityText;
        @ViewInject(R.id.order_work_info_from_addr)
        TextView fromAddrText;
        @ViewInject(R.id.order_work_info_from_time)
        TextView fromTimeText;
        @ViewInject(R.id.order_work_info_from_time_layout)
        LinearLayout fromTimeLayout;
        @ViewInject(R.id.order_work_info_from_addr_info)
        TextView fromAddrInfoText;
        @ViewInject(R.id.order_work_info_toaddr_txt1)
        TextView toAddrLabel;
        @ViewInject(R.id.order_work_info_toaddr_info)
        TextView toAddrText;
        @ViewInject(R.id.order_work_info_ways)
        TextView waysText;
        @ViewInject(R.id.order_work_info_waysize)
        TextView waySizeText;
        @ViewInject(R.id.order_work_info_people)
        TextView peopleText;
        @ViewInject(R.id.order_work_info_cartype)
        TextView carTypeText;
        @ViewInject(R.id.order_work_info_username)
        TextView usernameText;
        @ViewInject(R.id.order_work_info_memo_label)
        TextView memoLabel;
        @ViewInject(R.id.order_work_info_memo)
        TextView memoText;
        @ViewInject(R.id.order_work_info_airplace)
        TextView airplaceText;
        @ViewInject(R.id.order_work_info_airplace_datetime)
        TextView airplaceDatetimeText;
        @ViewInject(R.id.order_work_info_ordernum)
        TextView orderNumText;
        @ViewInject(R.id.order_work_info_daynum)
        TextView dayNumText;
        @ViewInject(R.id.order_work_info_daynum_layout)
        LinearLayout dayNumLayout;
        @ViewInject(R.id.order_work_info_username_label)
        TextView usernameLabel;
        /**
         * This list sits inside scrollView, which is why the journey toggle in onClick recomputes
         * its height through ListViewHelper after every change.
         */
        @ViewInject(R.id.journey_list)
        ListView journeyList;
        @ViewInject(R.id.journey_more)
        TextView journeyMore;
        @ViewInject(R.id.order_work_info_price)
        TextView priceText;
        @ViewInject(R.id.order_work_info_to_layout)
        LinearLayout toLayout;
        @ViewInject(R.id.order_work_info_way_layout)
        RelativeLayout wayLayout;
        @ViewInject(R.id.order_work_info_ways_layout)
        LinearLayout waysLayout;
        @ViewInject(R.id.order_work_info_waysize_layout)
        LinearLayout waySizeLayout;
        @ViewInject(R.id.order_work_info_city_layout)
        LinearLayout cityLayout;
        /**
         * One button serves every status: arrive, meet guest, end service, confirm fees and
         * assess. Its text, enabled and selected states are all set by showOrderInfo, and its tap
         * is routed by the current status in onClick.
         */
        @ViewInject(R.id.order_work_info_getorder)
        Button getOrderButton;
        @ViewInject(R.id.order_work_info_money_carprice_label)
        TextView carPriceLabel;
        @ViewInject(R.id.order_work_info_money_carprice)
        TextView carPriceText;
        @ViewInject(R.id.order_work_info_money_addprice)
        TextView addPriceText;
        @ViewInject(R.id.order_work_info_money_sumprice)
        TextView sumPriceText;

        @ViewInject(R.id.order_work_info_flig_layout)
        LinearLayout flightLayout;
        @ViewInject(R.id.order_work_info_money_carprice_layout)
        LinearLayout carPriceLayout;
        @ViewInject(R.id.order_work_info_momey_addprice_layout)
        LinearLayout addPriceLayout;
        @ViewInject(R.id.order_work_info_money_sumprice_layout)
        LinearLayout sumPriceLayout;
        @ViewInject(R.id.order_finish_info_statistical)
        LinearLayout statisticalLayout;
        /**
         * Small badge that shows the minutes left. It is made visible only for status "5" when
         * fewer than 60 minutes remain.
         */
        @ViewInject(R.id.order_finish_info_misstime)
        Button missTimeButton;
        @ViewInject(R.id.order_finish_info_dest_mobile_layout)
        LinearLayout destMobileLayout;
        @ViewInject(R.id.order_finish_info_dest_mobile)
        TextView destMobileText;
        /**
         * Shown whenever NetworkMonitor reports no connection before a request. Tapping it opens
         * the system settings.
         */
        @ViewInject(R.id.network_layout)
        RelativeLayout networkLayout;
        @ViewInject(R.id.loading_layout_view)
        RelativeLayout loadingLayout;
        @ViewInject(R.id.loading_layout_image)
        ImageView loadingImage;
        @ViewInject(R.id.order_error_layout)
        RelativeLayout errorLayout;

        @ViewInject(R.id.order_finish_info_scroll)
        ScrollView scrollView;

        @ViewInject(R.id.order_finish_journey_layout)
        RelativeLayout journeyLayout;

        /**
         * The order the screen is showing. onClick reads it, and several of its branches check it
         * for null before use.
         */
        Order order;
        /**
         * Backs journeyList. The journey_more toggle swaps its content between the full journey
         * list and only the last journey.
         */
        JourneyAdapter journeyAdapter;

        /**
         * Started by showOrderInfo only for status "5" with fewer than 60 minutes left. onDestroy
         * cancels it.
         */
        CountdownTask countdownTask;

        /**
         * Called at the end of showOrderInfo, after the per-type colors are applied, so the
         * neutral order_list_line color overrides them. It hides the statistics and journey
         * blocks. A flag outside "1" to "4" leaves the tag icon as it was.
         */
        private void applyGrayStyle(String flag) {
            statisticalLayout.setVisibility(View.GONE);
            journeyLayout.setVisibility(View.GONE);
            line1View.setBackgroundResource(R.color.order_list_line);
            line2View.setBackgroundResource(R.color.order_list_line);
            priceText.setTextColor(getResources().getColor(R.color.order_list_line));
            if (flag.equals("1")) {
                flagImg.setBackgroundResource(R.mipmap.detail_tag_pickup_pass);
            } else if (flag.equals("2")) {
                flagImg.setBackgroundResource(R.mipmap.detail_tag_dropoff_pass);
            } else if (flag.equals("3")) {
                flagImg.setBackgroundResource(R.mipmap.detail_tag_rent_pass);
            } else if (flag.equals("4")){
                flagImg.setBackgroundResource(R.mipmap.detail_tag_once_pass);
            }

            cityText.setTextColor(getResources().getColor(R.color.order_list_line));
            dateText.setTextColor(getResources().getColor(R.color.order_list_line));

            airplaceText.setTextColor(getResources().getColor(R.color.order_list_line));
            dayNumText.setTextColor(getResources().getColor(R.color.order_list_line));
            waysText.setTextColor(getResources().getColor(R.color.order_list_line));

            fromAddrText.setTextColor(getResources().getColor(R.color.order_list_line));
            fromAddrInfoText.setTextColor(getResources().getColor(R.color.order_list_line));
            fromTimeText.setTextColor(getResources().getColor(R.color.order_list_line));

            toAddrText.setTextColor(getResources().getColor(R.color.order_list_line));
            toAddrLabel.setTextColor(getResources().getColor(R.color.order_list_line));

            waySizeText.setTextColor(getResources().getColor(R.color.order_list_line));
            peopleText.setTextColor(getResources().getColor(R.color.order_list_line));
            carTypeText.setTextColor(getResources().getColor(R.color.order_list_line));
            memoText.setTextColor(getResources().getColor(R.color.order_list_line));
            orderNumText.setTextColor(getResources().getColor(R.color.order_list_line));
            carPriceText.setTextColor(getResources().getColor(R.color.order_list_line));

        }

        /**
         * Prefers the guide price and falls back to the order price, then to "0". For example, a
         * guide price of "" with a price of "300" returns "300", and two empty values return "0".
         * onClick uses it for the sumPrice extra.
         */
        public String getDisplayPrice(Order order) {
            String price = order.getGuidePrice();
            if (ValidateUtils.isEmpty(price)) {
                price = order.getPrice();
            }
            if (ValidateUtils.isEmpty(price)) {
                return "0";
            } else {
                return price;
            }
        }

        /**
         * Returns a new one-element list holding the last journey. The input must be non-empty,
         * because size() - 1 would be -1 and get would throw IndexOutOfBoundsException.
         */
        public List getLastJourney(List journeys) {
            List journey = new ArrayList();
            journey.add(journeys.get(journeys.size() - 1));
            return journey;
        }


        /**
         * Runs in three stages. The flag branch styles and fills the type-specific rows. The
         * shared rows are then filled (people, car, memo, contact, order number). The button is
         * set from the status, and a canceled status overrides all of it. Only ParseException is
         * declared, but the unchecked NumberFormatException from the price parsing below
         * propagates to the caller.
         */
        public void showOrderInfo(Order order, String flag) throws ParseException {
            // Picks the price the same way as getDisplayPrice, except that an empty result stays
            // empty so the placeholder text can be shown instead of "0".
            String price = order.getGuidePrice();
            String addrPrice = "0";
            if (ValidateUtils.isEmpty(price)) {
                price = order.getPrice();
            }
            // A non-empty price must be numeric. For example, "1200" goes through
            // Double.parseDouble as 1200.0 and then through NumberFormatter.formatWholeNumber.
            String displayPrice = ValidateUtils.isEmpty(price) ? "暂无报价" : NumberFormatter.formatWholeNumber(Double.parseDouble(price));
            priceText.setText(displayPrice);
            // This runs after onCreateView has injected the click listener. Clearing clickable
            // here therefore stops taps on the route row from reaching the map case in onClick.
            wayLayout.setBackgroundResource(R.color.basic_white);
            wayLayout.setClickable(false);

            // Pickup: the guest starts at the airport, so the optional detail address belongs to
            // the destination side, the reverse of the drop-off branch.
            if (flag.equals("1")) {//接机
                flagImg.setBackgroundResource(R.mipmap.detail_tag_pickup);
                line1View.setBackgroundResource(R.color.order_list_line_jieji);
                line2View.setBackgroundResource(R.color.order_list_line_jieji);
                priceText.setTextColor(getResources().getColor(R.color.order_list_line_jieji));
                cityLayout.setVisibility(View.GONE);

                dateLabelText.setText(getResources().getString(R.string.order_info_date_jieji));
                String date = order.getServiceDate();
                String time = order.getServiceTime();
                // The service date and time are joined with one space and passed to
                // DateUtils.formatDateTime as one string. The same pattern is used for drop-off
                // and single transfer.
                dateText.setText(DateUtils.formatDateTime(date + " " + time));

                dayNumLayout.setVisibility(View.GONE);
                waysLayout.setVisibility(View.GONE);

                fromTimeLayout.setVisibility(View.GONE);
                fromAddrText.setVisibility(View.VISIBLE);
                String fromAddr = order.getStartAddress();
                /*Departure为空时显示机场名称加航站楼*/
                if (ValidateUtils.isEmpty(fromAddr)) {
                    fromAddr = order.getAirport() + order.getTerminal();
                }
                fromAddrText.setText(fromAddr);
                fromAddrInfoText.setVisibility(View.GONE);

                toLayout.setVisibility(View.VISIBLE);
                // The destination name goes into the label view. The detail address row appears
                // only when the order carries one.
                toAddrLabel.setText(order.getDestAddress());
                if (ValidateUtils.isEmpty(order.getDetailAddress())) {
                    toAddrText.setVisibility(View.GONE);
                } else {
                    toAddrText.setVisibility(View.VISIBLE);
                    toAddrText.setText(order.getDetailAddress());
                }

                flightLayout.setVisibility(View.VISIBLE);
                airplaceText.setText(order.getFlightNo());
                // Pickup shows the flight number but hides the departure-time line, which only
                // drop-off fills.
                airplaceDatetimeText.setVisibility(View.GONE);

                waySizeLayout.setVisibility(View.VISIBLE);
                waySizeText.setText(order.getDistance() + "km");

                usernameLabel.setText(getResources().getString(R.string.order_info_person1));
                usernameText.setText(order.getUsername());

                memoLabel.setText(getResources().getString(R.string.order_info_memo));

                /*confirm price show*/
                carPriceLayout.setVisibility(View.VISIBLE);
                carPriceLabel.setText(getResources().getString(R.string.order_info_money_carjieji_price));
                carPriceText.setText("\u00a5" + price);

                // The actual price is treated as the extra charge, and an empty value counts as
                // "0".
                addrPrice = order.getActualPrice();
                if (ValidateUtils.isEmpty(addrPrice)) {
                    addrPrice = "0";
                }
                addPriceText.setText("\u00a5" + addrPrice);
                // This is a numeric comparison, so "0" and a value such as "0.00" both hide the
                // extra-charge and total rows.
                if (new BigDecimal(addrPrice).signum() == 0) {
                    addPriceLayout.setVisibility(View.GONE);
                    sumPriceLayout.setVisibility(View.GONE);
                }

                // Both values are parsed as decimals, and an empty price counts as 0. For example,
                // price "300" plus extra "50" shows ¥350.
                BigDecimal jiejiSumPrice = (ValidateUtils.isEmpty(price) ? BigDecimal.ZERO : new BigDecimal(price)).add(new BigDecimal(addrPrice));
                sumPriceText.setText("\u00a5" + jiejiSumPrice.stripTrailingZeros().toPlainString());

            } else if (flag.equals("2")) {//送机
                flagImg.setBackgroundResource(R.mipmap.detail_tag_dropoff);
                line1View.setBackgroundResource(R.color.order_list_line_songji);
                line2View.setBackgroundResource(R.color.order_list_line_songji);
                priceText.setTextColor(getResources().getColor(R.color.order_list_line_songji));
                cityLayout.setVisibility(View.GONE);

                dateLabelText.setText(getResources().getString(R.string.order_info_date_songji));
                String date1 = order.getServiceDate();
                String time1 = order.getServiceTime();
                dateText.setText(DateUtils.formatDateTime(date1 + " " + time1));

                dayNumLayout.setVisibility(View.GONE);
                waysLayout.setVisibility(View.GONE);

                fromTimeLayout.setVisibility(View.GONE);
                fromAddrText.setVisibility(View.VISIBLE);
                // For drop-off the departure is the guest's pickup place, so the detail address is
                // shown under the departure and the destination detail row is hidden.
                fromAddrText.setText(order.getStartAddress());
                if (ValidateUtils.isEmpty(order.getDetailAddress())) {
                    fromAddrInfoText.setVisibility(View.GONE);
                } else {
                    fromAddrInfoText.setVisibility(View.VISIBLE);
                    fromAddrInfoText.setText(order.getDetailAddress());
                }

                toLayout.setVisibility(View.VISIBLE);
                toAddrLabel.setText(order.getDestAddress());
                toAddrText.setVisibility(View.GONE);

                flightLayout.setVisibility(View.VISIBLE);
                // An empty flight number is replaced by the order_info_fly_empty string instead of
                // leaving the field blank.
                if (ValidateUtils.isEmpty(order.getFlightNo())) {
                    airplaceText.setText(getResources().getString(R.string.order_info_fly_empty));
                } else {
                    airplaceText.setText(order.getFlightNo());
                }
                if (ValidateUtils.isEmpty(order.getFlightDeptimePlanDate())) {
                    airplaceDatetimeText.setVisibility(View.GONE);
                } else {
                    airplaceDatetimeText.setVisibility(View.VISIBLE);
                    // The planned departure is formatted as a time only and followed by "起飞".
                    airplaceDatetimeText.setText(DateUtils.formatTime(order.getFlightDeptimePlanDate()) + "起飞");
                }

                waySizeLayout.setVisibility(View.VISIBLE);
                waySizeText.setText(order.getDistance() + "km");

                usernameLabel.setText(getResources().getString(R.string.order_info_person1));
                usernameText.setText(order.getUsername());

                memoLabel.setText(getResources().getString(R.string.order_info_memo));

                /*confirm price show*/
                carPriceLayout.setVisibility(View.VISIBLE);
                carPriceLabel.setText(getResources().getString(R.string.order_info_money_carsongji_price));
                carPriceText.setText("\u00a5" + price);

                // Drop-off never shows the extra-charge or total rows, whatever the actual price
                // is.
                addPriceLayout.setVisibility(View.GONE);
                sumPriceLayout.setVisibility(View.GONE);

            } else if (flag.equals("3")) {//日租
                flagImg.setBackgroundResource(R.mipmap.detail_tag_rent);
                line1View.setBackgroundResource(R.color.order_list_line_rizu);
                line2View.setBackgroundResource(R.color.order_list_line_rizu);
                priceText.setTextColor(getResources().getColor(R.color.order_list_line_rizu));

                cityLayout.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);
                // Only day rental shows the city row. The same city name is also used as the
                // prefix of the day breakdown below.
                cityText.setText(order.getServiceCityName());

                dateLabelText.setText(getResources().getString(R.string.order_info_date_rent));
                String str = order.getServiceAllDateDisplay();
                // Day rental shows a date range built from the all-dates display string, not a
                // single date and time.
                dateText.setText(DateHelper.formatDateRange(str));
                dayNumLayout.setVisibility(View.VISIBLE);
                // Builds the day breakdown. Local days are prefixed with the city name, and
                // long-distance days follow after "，". For example, local "2" with nonlocal "1"
                // gives "<city>2天，跨城市长途1天". getLocalDay and getNonlocalDay must not be null,
                // because equals is called on them.
                StringBuilder daySb = new StringBuilder();
                //day1
                if (!order.getLocalDay().equals("0")) {
                    daySb.append(order.getServiceCityName());
                    daySb.append(order.getLocalDay());
                    daySb.append("天");
                }
                //day2
                if (!order.getNonlocalDay().equals("0")) {
                    if (daySb.length() > 0) {
                        daySb.append("，");
                    }
                    daySb.append("跨城市长途");
                    daySb.append(order.getNonlocalDay());
                    daySb.append("天");
                }
                //EmptyDays
                String emptyDay = order.getEmptyDay();
                if (!ValidateUtils.isEmpty(emptyDay)) {
                    // emptyDay is parsed as a float, so fractional values such as "0.5" count as
                    // positive. The note starts on a new line through "\r\n".
                    if (Float.parseFloat(emptyDay) > 0) {
                        daySb.append("\r\n(最后一天不返回" + order.getServiceCityName() + ",报价包含" + emptyDay + "天空驶费");
                    }
                }
                dayNumText.setText(daySb);
                // When the journey comment is empty, the row is hidden, but its text is still set
                // to the placeholder.
                String waysStr = order.getJourneyComment();
                if (ValidateUtils.isEmpty(waysStr)) {
                    waysLayout.setVisibility(View.GONE);
                    waysText.setText(getResources().getString(R.string.order_info_ways_empty));
                } else {
                    waysLayout.setVisibility(View.VISIBLE);
                    waysText.setText(waysStr);
                }

                String fromAddr = order.getStartAddress();
                if (ValidateUtils.isEmpty(fromAddr)) {
                    fromAddrText.setText("上车地点请与客人沟通");
                } else {
                    fromAddrText.setText(fromAddr);
                }

                // The pickup time row is shown only for day rental. It combines the service start
                // date with the start time, or shows a prompt to arrange the time with the guest
                // when no time is set.
                fromTimeLayout.setVisibility(View.VISIBLE);
                String temp = order.getServiceStartTime();
                if (ValidateUtils.isEmpty(temp)) {
                    fromTimeText.setText("上车时间请与客人沟通");
                } else {
                    String startTime = order.getServiceStartDate() + " " + temp;
                    fromTimeText.setText(DateUtils.formatDateTime(startTime));
                }
                if (ValidateUtils.isEmpty(order.getDetailAddress())) {
                    fromAddrInfoText.setVisibility(View.GONE);
                } else {
                    fromAddrInfoText.setVisibility(View.VISIBLE);
                    fromAddrInfoText.setText(order.getDetailAddress());
                }

                // Day rental has no fixed destination, flight or distance, so those rows are
                // hidden. The statistics block is hidden as well.
                toLayout.setVisibility(View.GONE);
                flightLayout.setVisibility(View.GONE);
                waySizeLayout.setVisibility(View.GONE);

                usernameLabel.setText(getResources().getString(R.string.order_info_person));
                usernameText.setText(order.getUsername());
                memoLabel.setText(getResources().getString(R.string.order_info_memo_rent));

                statisticalLayout.setVisibility(View.GONE);

                carPriceLayout.setVisibility(View.VISIBLE);
                carPriceLabel.setText(getResources().getString(R.string.order_info_money_car_price));
                carPriceText.setText("\u00a5" + price);

                addrPrice = order.getActualPrice();
                if (ValidateUtils.isEmpty(addrPrice)) {
                    addrPrice = "0";
                }
                addPriceText.setText("\u00a5" + addrPrice);
                if (new BigDecimal(addrPrice).signum() == 0) {
                    addPriceLayout.setVisibility(View.GONE);
                    sumPriceLayout.setVisibility(View.GONE);
                }

                // Same total as pickup. For example, "800" plus "0" shows ¥800, although the
                // total row is hidden when the extra is "0".
                BigDecimal rizuSumPrice = (ValidateUtils.isEmpty(price) ? BigDecimal.ZERO : new BigDecimal(price)).add(new BigDecimal(addrPrice));
                sumPriceText.setText("\u00a5" + rizuSumPrice.stripTrailingZeros().toPlainString());

            } else if (flag.equals("4")) {//单次接送
                flagImg.setBackgroundResource(R.mipmap.detail_tag_once);
                line1View.setBackgroundResource(R.color.order_list_line_once);
                line2View.setBackgroundResource(R.color.order_list_line_once);
                priceText.setTextColor(getResources().getColor(R.color.order_list_line_once));
                cityLayout.setVisibility(View.GONE);

                dateLabelText.setText(getResources().getString(R.string.order_info_date_once));
                String date = order.getServiceDate();
                String time = order.getServiceTime();
                dateText.setText(DateUtils.formatDateTime(date + " " + time));

                dayNumLayout.setVisibility(View.GONE);
                waysLayout.setVisibility(View.GONE);

                fromTimeLayout.setVisibility(View.GONE);
                fromAddrText.setVisibility(View.VISIBLE);
                String fromAddr = order.getStartAddress();
                fromAddrText.setText(fromAddr);
                // Single transfer uses separate departure and destination detail addresses instead
                // of the single getDetailAddress used by the other types.
                String fromAddrInfo = order.getStartAddressDetail();
                if (ValidateUtils.isEmpty(fromAddrInfo)) {
                    fromAddrInfoText.setVisibility(View.GONE);
                } else {
                    fromAddrInfoText.setVisibility(View.VISIBLE);
                    fromAddrInfoText.setText(fromAddrInfo);
                }

                toLayout.setVisibility(View.VISIBLE);
                toAddrLabel.setText(order.getDestAddress());
                String toAddrInfo = order.getDestAddressDetail();
                if (ValidateUtils.isEmpty(toAddrInfo)) {
                    toAddrText.setVisibility(View.GONE);
                } else {
                    toAddrText.setVisibility(View.VISIBLE);
                    toAddrText.setText(toAddrInfo);
                }

                // No flight is involved in a single transfer, so the flight row is hidden, while
                // the distance row stays visible.
                flightLayout.setVisibility(View.GONE);

                waySizeLayout.setVisibility(View.VISIBLE);
                waySizeText.setText(order.getDistance() + "km");

                usernameLabel.setText(getResources().getString(R.string.order_info_person1));
                usernameText.setText(order.getUsername());

                memoLabel.setText(getResources().getString(R.string.order_info_memo));


                carPriceLayout.setVisibility(View.VISIBLE);
                carPriceLabel.setText(getResources().getString(R.string.order_info_money_caronce_price));
                carPriceText.setText("\u00a5" + price);

                // Like drop-off, single transfer never shows the extra-charge or total rows.
                addPriceLayout.setVisibility(View.GONE);
                sumPriceLayout.setVisibility(View.GONE);
            }


            // Adults come first, then children, and empty or "0" counts are skipped. For example,
            // adults "2" and children "1" give "2位成人，1位儿童". When both are zero the text is empty.
            StringBuilder peopleStr = new StringBuilder("");
            String adultNum = order.getAdultNum();
            if (!ValidateUtils.isEmpty(adultNum) && !adultNum.equals("0")) {
                peopleStr.append(order.getAdultNum() + "位成人");
            }
            String childNum = order.getChildNum();
            if (!ValidateUtils.isEmpty(childNum) && !childNum.equals("0")) {
                if (peopleStr.length() > 0) {
                    peopleStr.append("，");
                }
                peopleStr.append(order.getChildNum() + "位儿童");
            }

            peopleText.setText(peopleStr);
            // getCarTypeText calls equals on both codes, so the order's type and seat category
            // must be non-null.
            carTypeText.setText(getCarTypeText(order.getType(), order.getSeatCategory()));

            // The memo combines the arrival-visa note and the user comment, separated by "\r\n",
            // and falls back to "无" when neither is present. getIsArrivalVisa must be non-null.
            StringBuilder tempSB = new StringBuilder();
            if (order.getIsArrivalVisa().equals("1")) {
                tempSB.append("客人落地签证");
            }
            String commentString = order.getUserRemark();
            if (!ValidateUtils.isEmpty(commentString)) {
                if (tempSB.length() > 0) {
                    tempSB.append("\r\n");
                }
                tempSB.append(commentString);
            }
            if (ValidateUtils.isEmpty(tempSB.toString())) {
                memoText.setText("无");
            } else {
                memoText.setText(tempSB.toString());
            }

            // The destination contact row appears only when a destination mobile number exists.
            // The same number feeds the jiudianCall dialog in onClick.
            String destMobile = order.getDestMobile();
            if (!ValidateUtils.isEmpty(destMobile)) {
                destMobileLayout.setVisibility(View.VISIBLE);
                destMobileText.setText(destMobile);
            } else {
                destMobileLayout.setVisibility(View.GONE);
            }

            orderNumText.setText(order.getOrderNo());

            // 判断当前是否有其它正在服务的订单，再根据订单状态设置按钮
            String status = order.getStatus();
            // "0" in the session means no order is in service. Any other value is the id of the
            // order being served. When it names a different order, active statuses "2" to "4" get
            // a disabled, selected busy button, and other statuses only offer assessment when no
            // guide comment exists.
            String isServicedId = BasicActivity.userSession.getString("isServiced", "0");
            if (!isServicedId.equals("0") && !isServicedId.equals(order.getOrderNo())) {
                if (status.equals("2") || status.equals("3") || status.equals("4")) {
                    getOrderButton.setText("您正在服务于其它订单");
                    getOrderButton.setEnabled(false);
                    getOrderButton.setSelected(true);
                    getOrderButton.setVisibility(View.VISIBLE);
                } else {
                    if (ValidateUtils.isEmpty(order.getGuideCommentStatus())) {
                        getOrderButton.setText("评价");
                        getOrderButton.setEnabled(true);
                        getOrderButton.setSelected(false);
                        getOrderButton.setVisibility(View.VISIBLE);
                    } else {
                        getOrderButton.setVisibility(View.GONE);
                    }

                }
            } else {
                // Status "2": the remaining time is measured from the service start date for day
                // rental (flag "3") and from the service date otherwise.
                if (status.equals("2")) {
                    try {
                        String day = "";
                        if (flag.equals("3")) {
                            day = DateUtils.getTimeUntil(order.getServiceStartDate());
                        } else {
                            day = DateUtils.getTimeUntil(order.getServiceDate());
                        }
                        // indexOf > 0 means "天" appears after at least one character, so at least
                        // a whole day remains. In that case the button shows the countdown and
                        // stays disabled. Otherwise it becomes the enabled arrival button.
                        if (day.indexOf("天") > 0) {
                            getOrderButton.setText("距离服务开始还有" + day);
                            getOrderButton.setEnabled(false);
                            getOrderButton.setSelected(true);
                        } else {
                            getOrderButton.setText("我已到达");
                            getOrderButton.setSelected(false);
                            getOrderButton.setEnabled(true);
                        }
                        getOrderButton.setVisibility(View.VISIBLE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (status.equals("3")) {
                    // Statuses "3" and "4" always get an enabled button whose text names the next
                    // step: meeting the guest, then ending the service.
                    getOrderButton.setText("接到客人");
                    getOrderButton.setEnabled(true);
                    getOrderButton.setSelected(false);
                    getOrderButton.setVisibility(View.VISIBLE);
                } else if (status.equals("4")) {
                    getOrderButton.setText("服务结束");
                    getOrderButton.setEnabled(true);
                    getOrderButton.setSelected(false);
                    getOrderButton.setVisibility(View.VISIBLE);
                } else if (status.equals("5")) {
                    // Status "5": mistiming is read as minutes and must be a numeric string, or
                    // Long.parseLong throws. A positive value offers fee confirmation. Below 60
                    // minutes the badge and the countdown also start. For example, 45 shows "45分钟"
                    // and counts down from 45 to 0.
                    String misTxt = order.getMistiming();
                    long misL = Long.parseLong(misTxt);
                    if (misL > 0) {
                        getOrderButton.setVisibility(View.VISIBLE);
                        getOrderButton.setText("费用确认");
                        getOrderButton.setEnabled(true);
                        getOrderButton.setSelected(false);
                        if (misL < 60) {
                            missTimeButton.setVisibility(View.VISIBLE);
                            missTimeButton.setText((misL) + "分钟");
                            countdownTask = new CountdownTask();
                            countdownTask.execute(misL);
                        }
                    } else {
                        getOrderButton.setText("评价");
                        getOrderButton.setEnabled(true);
                        getOrderButton.setSelected(false);
                        getOrderButton.setVisibility(View.VISIBLE);
                    }
                } else if (status.equals("11") || status.equals("100")) {
                    if (ValidateUtils.isEmpty(order.getGuideCommentStatus())) {
                        getOrderButton.setText("评价");
                        getOrderButton.setEnabled(true);
                        getOrderButton.setSelected(false);
                        getOrderButton.setVisibility(View.VISIBLE);
                    } else {
                        getOrderButton.setVisibility(View.GONE);
                    }
                } else {
                    getOrderButton.setVisibility(View.GONE);
                }

            }

            // Canceled orders ("-1", "-2") are handled last, so this overrides every button and
            // price-row decision above and grays the page.
            if (order.getStatus().equals("-1") || order.getStatus().equals("-2")) {
                getOrderButton.setVisibility(View.GONE);
                addPriceLayout.setVisibility(View.GONE);
                sumPriceLayout.setVisibility(View.GONE);
                applyGrayStyle(flag);
            }

        }


        /**
         * Shows the loading overlay first. It then reports this order's messages as read, without
         * waiting for the answer. Without a connection only the network layout is shown. Otherwise the request is sent with an
         * OrderInfoCallback that holds this fragment and the order type.
         */
        public void loadOrder(String orderId, String orderType) {
            try {
                loadingLayout.setVisibility(View.VISIBLE);
                //设置已读消息 (searchType "3": a cancelled order's notice)
                BaseMessageHandlerActivity.reportOrder(new MarkReadRequest("3", orderId));

                if (!SwitchObservable.getInstance().isEnabled()) {
                    networkLayout.setVisibility(View.VISIBLE);
                } else {
                    networkLayout.setVisibility(View.GONE);
                    EventTracker.track(getActivity(), "s6");
                    // Session token and user id come from the shared userSession, with "" as the
                    // default when missing. An UnsupportedEncodingException raised while building
                    // the parameters is caught below.
                    BasicActivity.http.send(ApiConfig.REQUEST_METHOD, ApiUrls.getOrderInfoUrl(), BasicActivity.orderService.buildOrderInfoParams(BasicActivity.userSession.getString("session", ""), BasicActivity.userSession.getString("userid", ""), orderId, orderType), new OrderInfoCallback(this, orderType));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * Disables the status button before anything else, so a second tap cannot send another
         * request while this one is pending. Flag "0" posts to the plain order-action URL without
         * a flag. Any other flag posts to the flag-action URL and includes it. The version is
         * passed through unchanged.
         */
        public void submitOrderAction(String orderId, String orderType, String flag, String version) {
            RequestParams params = null;
            String url = null;
            getOrderButton.setEnabled(false);
            try {
                if (flag.equals("0")) {
                    url = ApiUrls.getOrderActionUrl();
                    params = BasicActivity.orderService.buildOrderActionParams(BasicActivity.userSession.getString("session", ""), BasicActivity.userSession.getString("userid", ""), orderId, version);
                } else {
                    url = ApiUrls.getOrderFlagActionUrl();
                    params = BasicActivity.orderService.buildOrderFlagActionParams(BasicActivity.userSession.getString("session", ""), BasicActivity.userSession.getString("userid", ""), orderId, flag, version);
                }

                if (!SwitchObservable.getInstance().isEnabled()) {
                    networkLayout.setVisibility(View.VISIBLE);
                    getOrderButton.setEnabled(true);
                } else {
                    networkLayout.setVisibility(View.GONE);
                    // OrderActionCallback receives this fragment, which lets the response act on
                    // the screen's views.
                    BasicActivity.http.send(ApiConfig.REQUEST_METHOD, url, params, new OrderActionCallback(this));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                getOrderButton.setEnabled(true);
            }
        }

        /**
         * Joins the class name with the seat series. For example, type "2" and seat "2" give
         * "舒适型7座车系". Unknown codes add nothing, so two unknown codes return "". Both arguments
         * must be non-null.
         */
        public String getCarTypeText(String type, String seatCategory) {
            StringBuilder carTypeStr = new StringBuilder();
            if (type.equals("1")) {
                carTypeStr.append("经济型");
            } else if (type.equals("2")) {
                carTypeStr.append("舒适型");
            } else if (type.equals("3")) {
                carTypeStr.append("豪华型");
            } else if (type.equals("4")) {
                carTypeStr.append("奢华型");
            }
            if (seatCategory.equals("1")) {
                carTypeStr.append("5座车系");
            } else if (seatCategory.equals("2")) {
                carTypeStr.append("7座车系");
            } else if (seatCategory.equals("3")) {
                carTypeStr.append("9座车系");
            } else if (seatCategory.equals("4")) {
                carTypeStr.append("12座车系");
            }
            return carTypeStr.toString();
        }


        /**
         * ViewUtils routes taps on all the listed ids here. super.onClick runs after every case,
         * including the default.
         */
        @Override
        @OnClick({R.id.network_layout, R.id.order_work_info_call, R.id.order_finish_info_chat, R.id.journey_more, R.id.order_finish_info_jiudianCall, R.id.order_work_info_way_layout, R.id.order_finish_info_price_more, R.id.order_work_info_getorder, R.id.network_error_reload})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_work_info_way_layout://全程map
                    // The map intent is built every time but started only when an order is loaded.
                    // It carries both locations and the distance.
                    Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                    if (order != null) {
                        intent.putExtra("destLocation", order.getDestAddressPoi());
                        intent.putExtra("deptLocation", order.getStartAddressPoi());
                        intent.putExtra("distance", String.valueOf(order.getDistance()));
                        startActivity(intent);
                    }
                    break;
                case R.id.order_work_info_call://订单联系人call
                    if (order != null) {
                        String mobile = order.getUsermobile();
                        if (!ValidateUtils.isEmpty(mobile)) {
                            // The dialog title shows the area code and the mobile number.
                            // PassengerCallListener is given the fragment, not the number.
                            new AlertDialog.Builder(getActivity()).setTitle("确定呼叫" + order.getAreaCode() + order.getUsermobile()).setNegativeButton("否", null).setPositiveButton("是", new PassengerCallListener(this)).show();
                        } else {
                            Toast.makeText(getActivity(), "电话不可用", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.order_work_info_getorder://订单状态按钮
                    // Reads the status without a null check, so the button may only be tapped
                    // after order has been set. Statuses "2", "3" and "4" each ask for
                    // confirmation, and the matching listener receives the fragment.
                    String status = order.getStatus();
                    if (status.equals("2")) {
                        new AlertDialog.Builder(getActivity()).setTitle("您已到达约定的上车地点？").setMessage("未到确认会有被投诉的风险").setNegativeButton("取消", null).setPositiveButton("确认", new ArriveConfirmListener(this)).show();
                    } else if (status.equals("3")) {
                        new AlertDialog.Builder(getActivity()).setTitle("您已接到客人？").setMessage("未接到确认会有被投诉的风险").setNegativeButton("取消", null).setPositiveButton("确认", new MeetConfirmListener(this)).show();
                    } else if (status.equals("4")) {
                        new AlertDialog.Builder(getActivity()).setTitle("您已将客人送达目的地？").setMessage("未送达确认会有被投诉的风险").setNegativeButton("取消", null).setPositiveButton("确认", new DestArriveConfirmListener(this)).show();
                    } else if (status.equals("5")) {//待确认费用
                        // Fee confirmation disables the button and passes the order's day prices through
                        // the static OrderMoneyActivity.dayPriceList, not through the intent. It then
                        // finishes this activity, so back from the fee screen does not return
                        // here.
                        getOrderButton.setEnabled(false);
                        intent = new Intent(getActivity(), OrderMoneyActivity.class);
                        EventTracker.track(getActivity(), "a2");
                        if (order != null) {
                            intent.putExtra("orderId", order.getOrderNo());
                            intent.putExtra("orderType", bundle.getString("orderType"));
                            String sumPice = getDisplayPrice(order);
                            intent.putExtra("sumPrice", sumPice);
                            intent.putExtra("status", order.getStatus());
                            intent.putExtra("isFlag", "info");
                            OrderMoneyActivity.dayPriceList = order.getAdditionalCostDetails();
                        }
                        startActivity(intent);
                        EventTracker.track(getActivity(), "c");
                        getActivity().finish();
                    } else if (status.equals("11") || status.equals("100")) {//评价订单
                        // Assessment is opened with flag "0". orderId is put twice with the same
                        // value, so the second put only repeats the first.
                        getOrderButton.setEnabled(false);
                        intent = new Intent(getActivity(), AssessmentActivity.class);
                        intent.putExtra("orderId", order.getOrderNo());
                        intent.putExtra("orderType", order.getOrderType().getCode());
                        intent.putExtra("flag", "0");
                        EventTracker.track(getActivity(), "a1");
                        if (order != null) {
                            intent.putExtra("orderId", order.getOrderNo());
                            intent.putExtra("distance", order.getDistance());
                            intent.putExtra("payTime", order.getRoutetime());
                        }
                        startActivity(intent);
                        EventTracker.track(getActivity(), "c");
                        getActivity().finish();
                    }
                    break;
                case R.id.order_finish_info_price_more:
                    // The day price list is handed over through the DayPriceStore singleton rather
                    // than the intent. It must be stored before PriceChangeInfoActivity starts and
                    // reads it.
                    List dayPriceList = order.getAdditionalCostDetails();
                    DayPriceStore.getInstance().setDayPriceInfos(dayPriceList);

                    intent = new Intent(getActivity(), PriceChangeInfoActivity.class);

                    intent.putExtra("applyPrice", order.getApplyPrice());
                    intent.putExtra("cfmPrice", order.getCfmPrice());
                    intent.putExtra("actualPrice", order.getActualPrice());
                    intent.putExtra("unitDistancePrice", order.getUnitDistancePrice());
                    intent.putExtra("unitTimePrice", order.getUnitTimePrice());
                    intent.putExtra("unitDayPrice", order.getUnitDayPrice());

                    intent.putExtra("status", order.getStatus());
                    intent.putExtra("orderType", order.getOrderType().getCode());

                    startActivity(intent);
                    break;
                case R.id.order_finish_info_chat:
                    // RongIM starts a private chat whose target id is the order id; IMChatActivity
                    // reads its mode from the title's arguments, and "false" opens the chat log.
                    RongIM.getInstance().startPrivateChat(getActivity(), order.getOrderNo(), "[\"false\"]");

                    break;
                case R.id.order_finish_info_jiudianCall:
                    if (order != null) {
                        String destMobile = order.getDestMobile();
                        if (!ValidateUtils.isEmpty(destMobile)) {
                            // DestCallListener is given the number directly, unlike the passenger
                            // call, which passes only the fragment.
                            new AlertDialog.Builder(getActivity()).setTitle("确定呼叫" + destMobile).setNegativeButton("否", null).setPositiveButton("是", new DestCallListener(this, destMobile)).show();
                        } else {
                            Toast.makeText(getActivity(), "电话不可用", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.journey_more:
                    if (order != null) {
                        // Acts as a toggle based on what the adapter currently holds. More than
                        // one journey collapses the list to the last one with the "more" icon;
                        // otherwise the full list is restored with the "close" icon. For example,
                        // three journeys collapse to one, and the next tap expands back to three.
                        if (journeyAdapter.getJourneys().size() > 1) {
                            journeyAdapter.setJourneys(getLastJourney(order.getJourneys()));
                            Drawable upDrawable = getResources().getDrawable(R.mipmap.detail_dynamic_more);
                            // setCompoundDrawables ignores a drawable without bounds, so the
                            // bounds are set to the drawable's minimum size first.
                            upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                            journeyMore.setCompoundDrawables(null, null, upDrawable, null);
                            journeyMore.setText(getResources().getString(R.string.order_info_journey_more));
                        } else {
                            journeyAdapter.setJourneys(order.getJourneys());
                            Drawable upDrawable = getResources().getDrawable(R.mipmap.detail_dynamic_close);
                            upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                            journeyMore.setCompoundDrawables(null, null, upDrawable, null);
                            journeyMore.setText(getResources().getString(R.string.order_info_journey_less));
                        }
                        // The list is nested in a ScrollView, so its height must be recomputed
                        // after every content change, or rows would be clipped.
                        ListViewHelper.setListViewHeight(journeyList);
                    }
                    break;
                case R.id.network_layout:
                    // Opens the system settings screen so the user can turn on a network.
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                    break;
                case R.id.network_error_reload:
                        // Reloads with the same ids taken from the activity extras stored in
                        // bundle.
                        loadOrder(bundle.getString("orderId"), bundle.getString("orderType"));
                    break;
                default:
                    break;
            }
            super.onClick(v);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // ViewUtils.inject must run before any injected field is used. The loading image's
            // background must be an AnimationDrawable, or the cast throws ClassCastException. The
            // animation is started here so it runs whenever the overlay is shown.
            View rootView = inflater.inflate(R.layout.fragment_finish_order_info, container, false);
            ViewUtils.inject(this, rootView);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
            animationDrawable.start();
            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Loading starts here, once the injected views exist, and runs again each time the
            // view is recreated.
            bundle = getActivity().getIntent().getExtras();
            loadOrder(bundle.getString("orderId"), bundle.getString("orderType"));
            super.onViewCreated(view, savedInstanceState);
        }


        /*
         * 剩余时间处理
         */
        class CountdownTask extends AsyncTask {
            /**
             * Sends the remaining minutes to the handler once per minute, from n down to 0
             * inclusive, which is n+1 messages. For example, 3 sends 3, 2, 1 and 0 over about
             * three minutes. The value arrives as a Long and is read back through toString and
             * Integer.parseInt.
             */
            @Override
            protected Object doInBackground(Object[] params) {
                int time = Integer.parseInt(params[0].toString());
                while (time >= 0) {
                    handler.sendEmptyMessage(time--);
                    try {
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return null;
            }
        }

        /**
         * 处理剩余时间倒计时消息
         */
        Handler handler = new OrderHandler(this);

        /**
         * Logs the view event labeled with the order id. onViewCreated always runs before
         * onResume, so bundle is already set.
         */
        @Override
        public void onResume() {
            EventTracker.track(this.getActivity(), "v30", bundle.getString("orderId"));
            super.onResume();
        }

        /**
         * Cancels the countdown with interruption, so the background thread is woken from its
         * sleep when the fragment is destroyed.
         */
        @Override
        public void onDestroy() {
            if (countdownTask != null) {
                countdownTask.cancel(true);
            }
            super.onDestroy();
        }
    }
}
