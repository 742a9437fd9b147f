/*
 * Shows one service order to a guide and lets them act on it from a single screen. The activity
 * only hosts the nested fragment, handles the action bar and sends tracking events; the fragment
 * does the work. On view creation the fragment reads the order id and type from the host intent
 * and, when online, requests the detail over HTTP. A callback is expected to hand the parsed order
 * back to fillOrderDetails, which lays out the views for that order type and sets up the status
 * button, unread badge and chat entry. Clicks then open dialogs, maps, chat or the fee screen, and
 * status changes go back to the server through submitOrderAction.
 */
package com.evnevex.guide;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.adapter.JourneyAdapter;
import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.fragment.BasicFragment;
import com.evnevex.guide.receiver.LocationService;
import com.evnevex.guide.receiver.NetworkMonitor;
import com.evnevex.guide.util.ApiUrls;
import com.evnevex.guide.util.CallUtils;
import com.evnevex.guide.util.EventTracker;
import com.evnevex.guide.util.ListViewHelper;
import com.evnevex.guide.util.MapNavigator;
import com.evnevex.guide.util.PriceFormatter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.util.DateUtils;
import com.ralvivan.zfutil.util.ValidateUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Conversation;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class WorkOrderInfoActivity extends BasicActivity {

    static final String TAG = WorkOrderInfoActivity.class.getSimpleName();
    /**
     * Read from the launching intent in onCreate and checked again when the home arrow is pressed.
     * It is static, so the value is shared by every instance of this activity and the last one
     * created wins.
     */
    static String flag ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment manager restores the fragment itself after recreation, so it is added only
        // on a fresh start; adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new WorkOrderInfoFragment()).commit();
        }

        if (getIntent().getBooleanExtra("isClear", false)) {
            clearAllNotification();
        }
        // Sent on every creation, whatever the extras hold.
        sendBroadcast(new Intent("com.evnevex.guide.cleartip"));
        String addLog = getIntent().getStringExtra("addLog");
        // The tracking event fires only for the exact value "1"; a null, empty or any other value
        // skips it.
        if (!ValidateUtils.isEmpty(addLog)) {
            if (addLog.equals("1")){
                EventTracker.track(this, "p");
            }
        }
        // Assumes the intent always carries an extras bundle. A missing "flag" key leaves the
        // field null, and then the home button only finishes the screen.
        flag = getIntent().getExtras().getString("flag");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
        case R.id.action_order_info_call:
            CallUtils.getInstance().callService(WorkOrderInfoActivity.this);
            break;
        // When flag is set to anything other than "1", MainActivity is brought back with CLEAR_TOP
        // and type "2" before this screen finishes. A null flag or "1" just finishes, returning to
        // whatever was below.
        case android.R.id.home:
            // app icon in action bar clicked; go home
            
            if (flag != null && !flag.equals("1")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
            
            EventTracker.track(this, "c");
            finish();
            break;
        }
        // Both handled cases still fall through to the superclass result, so no branch claims the
        // event by returning true itself.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The order id comes straight from the intent and may be null if the caller did not put
        // one.
        EventTracker.track(this, "v10", getIntent().getStringExtra("orderId"));
        super.onResume();
    }

    /**
     * Holds all detail views bound by xUtils injection. The map popup's buttons are injected into
     * this same instance later. Most click paths and fillOrderDetails use the order field, so they
     * depend on a loaded order being present.
     */
    public static class WorkOrderInfoFragment extends BasicFragment {

        @ViewInject(R.id.order_work_info_flag_img)
        ImageView flagImage;
        @ViewInject(R.id.order_work_info_price)
        TextView priceText;
        @ViewInject(R.id.order_work_info_line1)
        View line1;
        @ViewInject(R.id.order_work_info_line2)
        View line2;
        @ViewInject(R.id.order_work_info_city_layout)
        LinearLayout cityLayout;
        @ViewInject(R.id.order_work_info_city)
        TextView cityText;
        @ViewInject(R.id.order_work_info_username_label)
        TextView usernameLabel;
        @ViewInject(R.id.order_work_info_username)
        TextView usernameText;
        @ViewInject(R.id.order_work_info_date_label)
        TextView dateLabel;
        @ViewInject(R.id.order_work_info_date)
        TextView dateText;
        @ViewInject(R.id.order_work_info_daynum_layout)
        LinearLayout daynumLayout;
        @ViewInject(R.id.order_work_info_daynum)
        TextView daynumText;
        @ViewInject(R.id.order_work_info_ways_layout)
        LinearLayout waysLayout;
        @ViewInject(R.id.order_work_info_ways)
        TextView waysText;
        @ViewInject(R.id.order_work_info_from_addr)
        TextView fromAddrText;
        @ViewInject(R.id.order_work_info_from_addr_info)
        TextView fromAddrInfo;
        @ViewInject(R.id.order_work_info_toaddr_txt1)
        TextView toAddrText;
        @ViewInject(R.id.order_work_info_to_layout)
        LinearLayout toLayout;
        @ViewInject(R.id.order_work_info_toaddr_info)
        TextView toAddrInfo;
        @ViewInject(R.id.order_work_info_from_time_layout)
        LinearLayout fromTimeLayout;
        @ViewInject(R.id.order_work_info_from_time)
        TextView fromTimeText;
        @ViewInject(R.id.order_work_info_waysize)
        TextView waysizeText;
        @ViewInject(R.id.order_work_info_waysize_layout)
        LinearLayout waysizeLayout;
        @ViewInject(R.id.order_work_info_way_layout)
        RelativeLayout wayLayout;
        @ViewInject(R.id.order_work_info_people)
        TextView peopleText;
        @ViewInject(R.id.order_work_info_cartype)
        TextView carTypeText;
        @ViewInject(R.id.order_work_info_memo_label)
        TextView memoLabel;
        @ViewInject(R.id.order_work_info_memo)
        TextView memoText;
        @ViewInject(R.id.order_work_info_flig_layout)
        LinearLayout flightLayout;
        @ViewInject(R.id.order_work_info_airplace)
        TextView airplaneText;
        @ViewInject(R.id.order_work_info_airplace_datetime)
        TextView airplaneTimeText;
        @ViewInject(R.id.order_info_push_layout)
        RelativeLayout pushLayout;
        @ViewInject(R.id.order_work_info_dest_mobile_layout)
        LinearLayout destMobileLayout;
        @ViewInject(R.id.order_work_info_dest_mobile)
        TextView destMobileText;
        @ViewInject(R.id.order_work_info_ordernum)
        TextView orderNumText;
        @ViewInject(R.id.order_work_info_getorder)
        Button getOrderBtn;
        @ViewInject(R.id.work_order_info_dash_line1)
        View dashLine;
        @ViewInject(R.id.order_workk_info_chat_layout)
        LinearLayout chatLayout;
        /**
         * Shows the unread private-chat count for this order; refreshUnreadBadge hides it whenever
         * the count is zero or cannot be read.
         */
        @ViewInject(R.id.work_order_btn_point)
        TextView unreadBadge;
        @ViewInject(R.id.order_workk_info_see_view)
        TextView seeViewText;
        @ViewInject(R.id.network_layout)
        RelativeLayout networkLayout;
        @ViewInject(R.id.order_error_layout)
        RelativeLayout errorLayout;
        @ViewInject(R.id.loading_layout_view)
        RelativeLayout loadingLayout;
        @ViewInject(R.id.loading_layout_image)
        ImageView loadingImage;
        @ViewInject(R.id.journey_list)
        ListView journeyList;
        @ViewInject(R.id.journey_more)
        TextView journeyMoreText;
        /**
         * Displays either all journeys of the order or only the last one; the journey_more click
         * toggles between the two by checking how many rows it holds.
         */
        JourneyAdapter journeyAdapter;

        /**
         * Kept after onCreateView so the map popup has a window token to anchor to.
         */
        View rootView;
        /**
         * Created anew each time the route area is clicked with at least one map app installed.
         * The popup button handlers dismiss it, so they must only run while it exists.
         */
        PopupWindow mapPopup;

        /**
         * Every bound click, including those from the map popup after its injection, arrives here.
         * Several branches use order directly, so they assume the detail has already been loaded.
         * BasicFragment's own onClick is always called at the end, after the switch.
         */
        @Override
        @OnClick({
                R.id.order_work_info_jiudianCall,
                R.id.order_work_info_chat,
                R.id.network_error_reload,
                R.id.order_work_info_call,
                R.id.order_work_info_getorder,
                R.id.map_more_cancel,
                R.id.map_more_evnevex_btn,
                R.id.map_more_google_btn,
                R.id.map_more_baidu_btn,
                R.id.map_more_amap_btn,
                R.id.order_work_info_way_layout,
                R.id.network_layout,
                R.id.journey_more,
                R.id.order_workk_info_see_view
        })
        public void onClick(View v) {
            Drawable drawable;
            switch (v.getId()) {
            case R.id.network_layout:
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;
            case R.id.order_work_info_call:
                // Nothing happens before the order loads. The dialog title joins area code and
                // number with no separator, and the chosen listener gets this fragment to place
                // the call.
                if (order != null) {
                    if (!ValidateUtils.isEmpty(order.getUsermobile())) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("确定呼叫" + order.getAreaCode() + order.getUsermobile())
                                .setNegativeButton("否", null)
                                .setPositiveButton("是", new PassengerCallListener(this)).show();
                    } else {
                        Toast.makeText(getActivity(), "电话不可用", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.order_work_info_way_layout:
                // Each check runs on every click, so installing or removing a map app changes the
                // popup without restarting the screen.
                boolean isGoogleMap = MapNavigator.isGoogleMapInstalled(getActivity());
                boolean isBaiduMap = MapNavigator.isBaiduMapInstalled(getActivity());
                boolean isGaodeMap = MapNavigator.isAmapInstalled(getActivity());
                // With no third-party map app present the popup is skipped and the in-app map
                // opens directly.
                if (!isGoogleMap && !isBaiduMap && !isGaodeMap) {
                    openMap();
                } else {
                    View mapView = BasicActivity.inflater.inflate(R.layout.map_more_view, null);
                    // Injection binds the popup's map_more_* fields and wires its clicks into this
                    // onClick. It has to come before setMapButtonsVisible, which reads those
                    // fields.
                    ViewUtils.inject(this, mapView);
                    setMapButtonsVisible(isGoogleMap, isBaiduMap, isGaodeMap);
                    mapPopup = new PopupWindow(mapView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // A fully transparent ColorDrawable, so the popup's own layout supplies
                    // everything that is seen.
                    mapPopup.setBackgroundDrawable(new ColorDrawable(0));
                    mapPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.order_work_info_chat:
                // The static isChat and orderId are set before the chat starts so the chat screen
                // can read them; this entry sets isChat true, while see_view sets it false.
                IMChatActivity.isChat = true;
                IMChatActivity.orderId = order.getOrderId();
                RongIM.getInstance().startPrivateChat(getActivity(), order.getOrderId(), "hello");
                break;
            case R.id.order_workk_info_see_view:
                IMChatActivity.isChat = false;
                IMChatActivity.orderId = order.getOrderId();
                RongIM.getInstance().startPrivateChat(getActivity(), order.getOrderId(), "hello");
                break;
            case R.id.order_work_info_getorder:
                // The stored status picks the step. Statuses 2, 3 and 4 each ask for confirmation
                // through their own listener, and 5 goes straight to the fee screen. Any other
                // status does nothing, though the button is normally hidden or disabled for those
                // by fillOrderDetails.
                String status = order.getStatus();
                if (status.equals("2")) {
                    new AlertDialog.Builder(getActivity()).setTitle("您已到达约定的上车地点？").setMessage("未到确认会有被投诉的风险")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new ArriveConfirmListener(this)).show();
                } else if (status.equals("3")) {
                    new AlertDialog.Builder(getActivity()).setTitle("您已接到客人？").setMessage("未接到确认会有被投诉的风险")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new MeetConfirmListener(this)).show();
                } else if (status.equals("4")) {
                    new AlertDialog.Builder(getActivity()).setTitle("您已将客人送达目的地？")
                            .setMessage("未送达确认会有被投诉的风险").setNegativeButton("取消", null)
                            .setPositiveButton("确认", new DestArriveConfirmListener(this)).show();
                } else if (status.equals("5")) {
                    // Disabled first so a second tap cannot start the fee screen twice before this
                    // activity finishes.
                    getOrderBtn.setEnabled(false);
                    openOrderMoney();
                }
                break;
            case R.id.order_work_info_jiudianCall:
                // Dials whatever fillOrderDetails put in this view, so it is the destination
                // mobile when present and otherwise the departure mobile.
                String tel = this.destMobileText.getText().toString();
                if (!ValidateUtils.isEmpty(tel)) {
                    new AlertDialog.Builder(getActivity()).setTitle("确定呼叫" + tel)
                            .setNegativeButton("否", null)
                            .setPositiveButton("是", new DestCallListener(this, tel)).show();
                }
                break;
            case R.id.map_more_cancel:
                // The popup buttons only exist once mapPopup has been created by the route-area
                // click.
                mapPopup.dismiss();
                break;
            case R.id.map_more_evnevex_btn:
                openMap();
                mapPopup.dismiss();
                break;
            case R.id.map_more_google_btn:
                String deptLocation = order.getDeptLocation();
                String destLocation = order.getDestLocation();
                // Both locations must be non-empty and contain a comma, otherwise the click is
                // ignored and the popup stays open. A value such as "35.68,139.76" splits into
                // "35.68" and "139.76", which are passed on in that order for each point.
                if (ValidateUtils.isEmpty(deptLocation) || ValidateUtils.isEmpty(destLocation) || deptLocation.indexOf(",") == -1 || destLocation.indexOf(",") == -1) {
                    break;
                }
                String[] pointA = deptLocation.split(",");
                String[] pointB = destLocation.split(",");
                MapNavigator.navigateByGoogleMap(getActivity(), pointA[0], pointA[1], pointB[0], pointB[1]);
                mapPopup.dismiss();
                break;
            case R.id.map_more_baidu_btn:
                deptLocation = order.getDeptLocation();
                destLocation = order.getDestLocation();
                if (ValidateUtils.isEmpty(deptLocation) || ValidateUtils.isEmpty(destLocation) || deptLocation.indexOf(",") == -1 || destLocation.indexOf(",") == -1) {
                    break;
                }
                pointA = deptLocation.split(",");
                pointB = destLocation.split(",");
                MapNavigator.navigateByBaiduMap(getActivity(), pointA[0], pointA[1], pointB[0], pointB[1]);
                mapPopup.dismiss();
                break;
            case R.id.map_more_amap_btn:
                deptLocation = order.getDeptLocation();
                destLocation = order.getDestLocation();
                if (ValidateUtils.isEmpty(deptLocation) || ValidateUtils.isEmpty(destLocation) || deptLocation.indexOf(",") == -1 || destLocation.indexOf(",") == -1) {
                    break;
                }
                pointA = deptLocation.split(",");
                pointB = destLocation.split(",");
                MapNavigator.navigateByAmap(getActivity(), pointA[0], pointA[1], pointB[0], pointB[1]);
                mapPopup.dismiss();
                break;
            case R.id.journey_more:
                if (order != null) {
                    List lists = null;
                    // A count of 0 or 1 means the list is collapsed, so it expands to the full
                    // journey list and shows the "less" label; a longer list collapses to only the
                    // last journey.
                    if (journeyAdapter.getJourneys().size() <= 1) {
                        lists = order.getJourneys();
                        drawable = getResources().getDrawable(R.mipmap.detail_dynamic_close);
                        // setCompoundDrawables draws nothing for a drawable without bounds, so the
                        // intrinsic minimum size is set first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        journeyMoreText.setCompoundDrawables(null, null, drawable, null);
                        journeyMoreText.setText(getResources().getString(
                                R.string.order_info_journey_less));
                    } else {
                        lists = keepLastJourney(order.getJourneys());
                        drawable = getResources().getDrawable(R.mipmap.detail_dynamic_more);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        journeyMoreText.setCompoundDrawables(null, null, drawable, null);
                        journeyMoreText.setText(getResources().getString(
                                R.string.order_info_journey_more));
                    }
                    journeyAdapter.setJourneys(lists);
                    // Called after the adapter gets the new list, so the height it sets follows
                    // the new row count.
                    ListViewHelper.setListViewHeight(journeyList);
                }
                break;
            case R.id.network_error_reload:
                // Retries using the same id and type that were read from the host intent in
                // onViewCreated.
                loadOrderDetail(arguments.getString("orderId"), arguments.getString("orderType"));
                break;
            }
            super.onClick(v);
        }

        /**
         * Set elsewhere once the detail has loaded; it is null until then. Most click branches and
         * fillOrderDetails read it.
         */
        Order order;
        /**
         * 打开地图
         */
        private void openMap() {
            // The in-app map is started only when an order exists; with no order the click does
            // nothing. Both location strings and the distance are passed on unchanged.
            Intent it = new Intent(getActivity(), GoogleMapActivity.class);
            if (order != null) {
                it.putExtra("destLocation", order.getDestLocation());
                it.putExtra("deptLocation", order.getDeptLocation());
                it.putExtra("distance", order.getDistance());
                startActivity(it);
            }
        }

        /**
         * 地图弹窗控制
         */
        private void setMapButtonsVisible(boolean google, boolean baidu, boolean gaode) {
            // Each installed app shows both its button and the divider line next to it, and a
            // missing one hides both. Any mix of the three flags can reach here, but never all
            // false, because onClick opens the in-app map directly in that case.
            if (google) {
                googleMapBtn.setVisibility(View.VISIBLE);
                googleMapLine.setVisibility(View.VISIBLE);
            } else {
                googleMapBtn.setVisibility(View.GONE);
                googleMapLine.setVisibility(View.GONE);
            }

            if (baidu) {
                baiduMapBtn.setVisibility(View.VISIBLE);
                baiduMapLine.setVisibility(View.VISIBLE);
            } else {
                baiduMapBtn.setVisibility(View.GONE);
                baiduMapLine.setVisibility(View.GONE);
            }
            if (gaode) {
                amapBtn.setVisibility(View.VISIBLE);
                amapLine.setVisibility(View.VISIBLE);
            } else {
                amapBtn.setVisibility(View.GONE);
                amapLine.setVisibility(View.GONE);
            }

        }

        @ViewInject(R.id.map_more_amap_btn)
        Button amapBtn;
        @ViewInject(R.id.map_more_amap_line)
        View amapLine;

        @ViewInject(R.id.map_more_baidu_btn)
        Button baiduMapBtn;
        @ViewInject(R.id.map_more_baidu_line)
        View baiduMapLine;

        @ViewInject(R.id.map_more_google_btn)
        Button googleMapBtn;
        @ViewInject(R.id.map_more_google_line)
        View googleMapLine;

        /**
         * Counts unread private messages in the conversation keyed by the order id.
         */
        private void refreshUnreadBadge() {
            try {
                int count = 0;
                RongIM rongIM = RongIM.getInstance();
                if (null != rongIM) {
                    RongIMClientWrapper imClient = rongIM.getRongIMClient();
                    if (null != imClient) {
                        try {
                            // Any exception here, including a null order before the detail loads,
                            // is swallowed and leaves count at 0, which hides the badge.
                            count = imClient.getUnreadCount(Conversation.ConversationType.PRIVATE,
                                    order.getOrderId());
                        } catch (Exception e) {
                        }
                    }
                }
                // For example, 3 unread messages make the badge visible with the text "3"; 0 hides
                // it.
                if (count > 0) {
                    unreadBadge.setVisibility(View.VISIBLE);
                    unreadBadge.setText(String.valueOf(count));
                } else {
                    unreadBadge.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The order object is handed over through the static OrderMoneyActivity.setOrder rather
         * than the intent, and the price shown there comes from getDisplayPrice.
         */
        private void openOrderMoney() {
            Intent it = new Intent(getActivity(), OrderMoneyActivity.class);
            if (order != null) {
                it.putExtra("orderId", order.getOrderId());
                it.putExtra("orderType", arguments.getString("orderType"));
                it.putExtra("sumPrice", getDisplayPrice(order));
                it.putExtra("status", order.getStatus());
                it.putExtra("isFlag", "info");
                OrderMoneyActivity.setOrder(order);
            }
            // Started even when order is null, in which case no extras are sent. The host activity
            // then finishes, so returning from the fee screen does not land back on this detail.
            startActivity(it);
            EventTracker.track(getActivity(), "c");
            getActivity().finish();
        }

        /**
         * The guide price takes precedence, then the general price, and "0" when both are empty.
         * For example, guide price "" and price "350" give "350". The string is returned as is,
         * without formatting.
         */
        public String getDisplayPrice(Order order) {
            String price = order.getGuidePrice();
            if (ValidateUtils.isEmpty(price)) {
                price = order.getPrice();
            }
            if (ValidateUtils.isEmpty(price)) {
                price = "0";
            }
            return price;
        }

        /**
         * 行程只显示最后一个
         */
        public List keepLastJourney(List journeys) {
            // Returns a new one-element list, so the order's own journey list is never changed.
            // The caller must pass a non-empty list, since get(size - 1) on an empty one throws.
            List l = new ArrayList();
            l.add(journeys.get(journeys.size() - 1));
            return l;
        }

        /**
         * 填充订单详情
         */
        public void fillOrderDetails(final Order order, String orderType) throws ParseException {
            // Must run on the main thread after the views are injected. Price follows the same
            // precedence as getDisplayPrice but is parsed as a double and formatted, so a
            // non-numeric price throws NumberFormatException. An empty price shows "暂无报价" instead.
            String text;
            String price = order.getGuidePrice();
            if (ValidateUtils.isEmpty(price)) {
                price = order.getPrice();
            }
            if (ValidateUtils.isEmpty(price)) {
                price = "暂无报价";
            } else {
                price = PriceFormatter.format(Double.parseDouble(price));
            }
            priceText.setText(price);
            // Each order type sets its own tag image, accent colour on both lines and price, date
            // label and the visibility of the city, day-count, route, time, address, flight and
            // distance blocks. Types other than "1" to "4" skip all of this and keep the layout's
            // defaults.
            if (orderType.equals("1")) {
                flagImage.setBackgroundResource(R.mipmap.detail_tag_pickup);
                line1.setBackgroundResource(R.color.order_list_line_jieji);
                line2.setBackgroundResource(R.color.order_list_line_jieji);
                priceText.setTextColor(getResources().getColor(R.color.order_list_line_jieji));
                cityLayout.setVisibility(View.GONE);
                dateLabel.setText(getResources().getString(R.string.order_info_date_jieji));
                dateText.setText(DateUtils
                        .formatDateTime(order.getServiceDate() + " " + order.getServiceTime()));
                daynumLayout.setVisibility(View.GONE);
                waysLayout.setVisibility(View.GONE);
                fromTimeLayout.setVisibility(View.GONE);

                fromAddrText.setVisibility(View.VISIBLE);
                // An empty departure falls back to airport plus terminal joined with no separator.
                text = order.getDeparture();
                if (ValidateUtils.isEmpty(text)) {
                    text = order.getAirport() + order.getTerminal();
                }
                fromAddrText.setText(text);
                fromAddrInfo.setVisibility(View.GONE);

                toLayout.setVisibility(View.VISIBLE);
                toAddrText.setText(order.getDestination());
                // Detail address and English destination address are joined with "\r\n" when both
                // exist. For example, "Hotel A" and "1 Main St" give two lines, either one alone
                // gives one line, and if both are empty the info view is hidden.
                StringBuilder toAddrInfoBuilder = new StringBuilder();
                text = order.getDetailAddress();
                if (!ValidateUtils.isEmpty(text)) {
                    toAddrInfoBuilder.append(text);
                }
                text = order.getDestEnAddress();
                if (!ValidateUtils.isEmpty(text)) {
                    if (toAddrInfoBuilder.length() > 0) {
                        toAddrInfoBuilder.append("\r\n");
                    }
                    toAddrInfoBuilder.append(text);
                }
                text = toAddrInfoBuilder.toString();
                if (ValidateUtils.isEmpty(text)) {
                    toAddrInfo.setVisibility(View.GONE);
                } else {
                    toAddrInfo.setVisibility(View.VISIBLE);
                    toAddrInfo.setText(text);
                }

                flightLayout.setVisibility(View.VISIBLE);
                airplaneText.setText(order.getFlightNo());
                airplaneTimeText.setVisibility(View.GONE);
                waysizeLayout.setVisibility(View.VISIBLE);
                waysizeText.setText(order.getDistance() + "km");
                // For types 1, 2 and 4 the route area stays clickable and opens the map choices;
                // type 3 turns that off.
                wayLayout.setClickable(true);
                dashLine.setVisibility(View.VISIBLE);
                usernameLabel.setText(getResources().getString(R.string.order_info_person1));
                usernameText.setText(order.getUsername());
                memoLabel.setText(getResources().getString(R.string.order_info_memo));
            } else if (orderType.equals("2")) {
                flagImage.setBackgroundResource(R.mipmap.detail_tag_dropoff);
                line1.setBackgroundResource(R.color.order_list_line_songji);
                line2.setBackgroundResource(R.color.order_list_line_songji);
                priceText.setTextColor(getResources().getColor(R.color.order_list_line_songji));
                cityLayout.setVisibility(View.GONE);
                dateLabel.setText(getResources().getString(R.string.order_info_date_songji));
                dateText.setText(DateUtils
                        .formatDateTime(order.getServiceDate() + " " + order.getServiceTime()));

                daynumLayout.setVisibility(View.GONE);
                waysLayout.setVisibility(View.GONE);
                fromTimeLayout.setVisibility(View.GONE);

                fromAddrText.setVisibility(View.VISIBLE);
                fromAddrText.setText(order.getDeparture());
                StringBuilder fromAddrInfoBuilder = new StringBuilder();
                text = order.getDetailAddress();
                if (!ValidateUtils.isEmpty(text)) {
                    fromAddrInfoBuilder.append(text);
                }
                text = order.getDeptEnAddress();
                if (!ValidateUtils.isEmpty(text)) {
                    if (fromAddrInfoBuilder.length() > 0) {
                        fromAddrInfoBuilder.append("\r\n");
                    }
                    fromAddrInfoBuilder.append(text);
                }
                text = fromAddrInfoBuilder.toString();
                if (ValidateUtils.isEmpty(text)) {
                    fromAddrInfo.setVisibility(View.GONE);
                } else {
                    fromAddrInfo.setVisibility(View.VISIBLE);
                    fromAddrInfo.setText(text);
                }

                toLayout.setVisibility(View.VISIBLE);
                toAddrText.setText(order.getDestination());
                toAddrInfo.setVisibility(View.GONE);

                flightLayout.setVisibility(View.VISIBLE);
                // An empty flight number shows a placeholder string, and the planned departure
                // time line appears only when that date is present.
                if (ValidateUtils.isEmpty(order.getFlightNo())) {
                    airplaneText.setText(getResources().getString(R.string.order_info_fly_empty));
                } else {
                    airplaneText.setText(order.getFlightNo());
                }
                if (ValidateUtils.isEmpty(order.getFlightDeptimePlanDate())) {
                    airplaneTimeText.setVisibility(View.GONE);
                } else {
                    airplaneTimeText.setVisibility(View.VISIBLE);
                    airplaneTimeText.setText(DateUtils.formatFlightTime(order.getFlightDeptimePlanDate()) + "起飞");
                }

                waysizeLayout.setVisibility(View.VISIBLE);
                waysizeText.setText(order.getDistance() + "km");
                wayLayout.setClickable(true);
                dashLine.setVisibility(View.VISIBLE);
                usernameLabel.setText(getResources().getString(R.string.order_info_person1));
                usernameText.setText(order.getUsername());
                memoLabel.setText(getResources().getString(R.string.order_info_memo));
            } else if (orderType.equals("3")) { // 整日租
                flagImage.setBackgroundResource(R.mipmap.detail_tag_rent);
                line1.setBackgroundResource(R.color.order_list_line_rizu);
                line2.setBackgroundResource(R.color.order_list_line_rizu);
                priceText.setTextColor(getResources().getColor(R.color.order_list_line_rizu));
                cityLayout.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);
                cityText.setText(order.getCityName());
                dateLabel.setText(getResources().getString(R.string.order_info_date_rent));
                dateText.setText(DateUtils.formatDateRange(order.getServiceAllDateDisplay()));
                daynumLayout.setVisibility(View.VISIBLE);
                StringBuilder daynumBuilder = new StringBuilder();
                // Local and cross-city days are each added only when not "0". For example, city
                // "X", local "2" and cross-city "1" give "X2天，跨城市长途1天". Both being "0" leaves the
                // text empty.
                if (!order.getLocalDay().equals("0")) {
                    daynumBuilder.append(order.getCityName());
                    daynumBuilder.append(order.getLocalDay());
                    daynumBuilder.append("天");
                }
                if (!order.getNonlocalDay().equals("0")) {
                    if (daynumBuilder.length() > 0) {
                        daynumBuilder.append("，");
                    }
                    daynumBuilder.append("跨城市长途");
                    daynumBuilder.append(order.getNonlocalDay());
                    daynumBuilder.append("天");
                }
                text = order.getEmptyDay();
                // The empty-day note is added only when the value parses to more than zero, so "0"
                // or "0.0" adds nothing while "1" adds a second line naming the city and the day
                // count.
                if (!ValidateUtils.isEmpty(text) && Float.parseFloat(text) > 0) {
                    daynumBuilder.append("\r\n(最后一天不返回" + order.getCityName() + ",报价包含"
                            + text + "天空驶费");
                }
                daynumText.setText(daynumBuilder);

                text = order.getJourneyComment();
                if (ValidateUtils.isEmpty(text)) {
                    waysLayout.setVisibility(View.GONE);
                    waysText.setText(getResources().getString(R.string.order_info_ways_empty));
                } else {
                    waysLayout.setVisibility(View.VISIBLE);
                    waysText.setText(text);
                }

                text = order.getDeparture();
                if (ValidateUtils.isEmpty(text)) {
                    fromAddrText.setText("上车地点请与客人沟通");
                } else {
                    fromAddrText.setText(text);
                }
                fromTimeLayout.setVisibility(View.VISIBLE);
                String date = order.getServiceStartDate();
                String time = order.getServiceStartTime();
                // Only the start time is checked; when it exists the start date is put in front of
                // it before formatting.
                if (ValidateUtils.isEmpty(time)) {
                    fromTimeText.setText("上车时间请与客人沟通");
                } else {
                    time = date + " " + time;
                    fromTimeText.setText(DateUtils.formatDateTime(time));
                }
                // The route area here is not clickable, so it is given the plain background and
                // the dashed separator is hidden.
                wayLayout.setBackgroundResource(R.color.order_info_bg);
                wayLayout.setClickable(false);
                dashLine.setVisibility(View.GONE);

                StringBuilder fromAddrInfoBuilder = new StringBuilder();
                text = order.getDetailAddress();
                if (!ValidateUtils.isEmpty(text)) {
                    fromAddrInfoBuilder.append(text);
                }
                text = order.getDeptEnAddress();
                if (!ValidateUtils.isEmpty(text)) {
                    if (fromAddrInfoBuilder.length() > 0) {
                        fromAddrInfoBuilder.append("\r\n");
                    }
                    fromAddrInfoBuilder.append(text);
                }
                text = fromAddrInfoBuilder.toString();
                if (ValidateUtils.isEmpty(text)) {
                    fromAddrInfo.setVisibility(View.GONE);
                } else {
                    fromAddrInfo.setVisibility(View.VISIBLE);
                    fromAddrInfo.setText(text);
                }

                toLayout.setVisibility(View.GONE);
                flightLayout.setVisibility(View.GONE);
                waysizeLayout.setVisibility(View.GONE);
                usernameLabel.setText(getResources().getString(R.string.order_info_person));
                usernameText.setText(order.getUsername());
                memoLabel.setText(getResources().getString(R.string.order_info_memo_rent));
            } else if (orderType.equals("4")) { // 单次接送
                flagImage.setBackgroundResource(R.mipmap.detail_tag_once);
                line1.setBackgroundResource(R.color.order_list_line_once);
                line2.setBackgroundResource(R.color.order_list_line_once);
                priceText.setTextColor(getResources().getColor(R.color.order_list_line_once));
                cityLayout.setVisibility(View.GONE);
                dateLabel.setText(getResources().getString(R.string.order_info_date_once));
                dateText.setText(DateUtils
                        .formatDateTime(order.getServiceDate() + " " + order.getServiceTime()));
                daynumLayout.setVisibility(View.GONE);
                waysLayout.setVisibility(View.GONE);
                fromTimeLayout.setVisibility(View.GONE);
                fromAddrText.setVisibility(View.VISIBLE);
                fromAddrText.setText(order.getDeparture());
                StringBuilder fromAddrInfoBuilder = new StringBuilder();
                // Type 4 uses the departure-specific detail address, while types 2 and 3 use the
                // generic detail address. The English address is added the same way in all three.
                text = order.getDeptDetailAddress();
                if (!ValidateUtils.isEmpty(text)) {
                    fromAddrInfoBuilder.append(text);
                }
                text = order.getDeptEnAddress();
                if (!ValidateUtils.isEmpty(text)) {
                    if (fromAddrInfoBuilder.length() > 0) {
                        fromAddrInfoBuilder.append("\r\n");
                    }
                    fromAddrInfoBuilder.append(text);
                }
                text = fromAddrInfoBuilder.toString();
                if (ValidateUtils.isEmpty(text)) {
                    fromAddrInfo.setVisibility(View.GONE);
                } else {
                    fromAddrInfo.setVisibility(View.VISIBLE);
                    fromAddrInfo.setText(text);
                }

                toLayout.setVisibility(View.VISIBLE);
                toAddrText.setText(order.getDestination());
                StringBuilder toAddrInfoBuilder = new StringBuilder();
                text = order.getDestDetailAddress();
                if (!ValidateUtils.isEmpty(text)) {
                    toAddrInfoBuilder.append(text);
                }
                text = order.getDestEnAddress();
                if (!ValidateUtils.isEmpty(text)) {
                    if (toAddrInfoBuilder.length() > 0) {
                        toAddrInfoBuilder.append("\r\n");
                    }
                    toAddrInfoBuilder.append(text);
                }
                text = toAddrInfoBuilder.toString();
                if (ValidateUtils.isEmpty(text)) {
                    toAddrInfo.setVisibility(View.GONE);
                } else {
                    toAddrInfo.setVisibility(View.VISIBLE);
                    toAddrInfo.setText(text);
                }

                flightLayout.setVisibility(View.GONE);
                waysizeLayout.setVisibility(View.VISIBLE);
                waysizeText.setText(order.getDistance() + "km");
                wayLayout.setClickable(true);
                dashLine.setVisibility(View.VISIBLE);
                usernameLabel.setText(getResources().getString(R.string.order_info_person1));
                usernameText.setText(order.getUsername());
                memoLabel.setText(getResources().getString(R.string.order_info_memo));
            }

            // Adults and children are each left out when empty or "0". For example, "2" and "1"
            // give "2位成人，1位儿童", and "0" and "0" give empty text.
            StringBuilder personBuilder = new StringBuilder("");
            String personString = order.getAdultNum();
            if (!ValidateUtils.isEmpty(personString) && !personString.equals("0")) {
                personBuilder.append(order.getAdultNum() + "位成人");
            }
            personString = order.getChildNum();
            if (!ValidateUtils.isEmpty(personString) && !personString.equals("0")) {
                if (personBuilder.length() > 0) {
                    personBuilder.append("，");
                }
                personBuilder.append(order.getChildNum() + "位儿童");
            }
            peopleText.setText(personBuilder);
            carTypeText.setText(describeCar(order.getType(), order.getSeatCategory()));

            StringBuilder memoBuilder = new StringBuilder();
            // Assumes the visa flag is never null. Only "1" adds the visa line, and the user
            // comment goes below it on a new line.
            if (order.getIsArrivalVisa().equals("1")) {
                memoBuilder.append("客人落地签证");
            }
            text = order.getUsercomment();
            if (!ValidateUtils.isEmpty(text)) {
                if (memoBuilder.length() > 0) {
                    memoBuilder.append("\r\n");
                }
                memoBuilder.append(text);
            }
            memoText.setText(memoBuilder);
            String destMobile = order.getDestMobile();
            String deptMobile = order.getDeptMobile();
            // The destination mobile wins over the departure mobile, and the layout hides when
            // both are empty. The jiudianCall click dials whichever number ends up shown here.
            if (!ValidateUtils.isEmpty(destMobile)) {
                destMobileLayout.setVisibility(View.VISIBLE);
                destMobileText.setText(destMobile);
            } else if (!ValidateUtils.isEmpty(deptMobile)) {
                destMobileLayout.setVisibility(View.VISIBLE);
                destMobileText.setText(deptMobile);
            } else {
                destMobileLayout.setVisibility(View.GONE);
            }
            orderNumText.setText(order.getOrderSN());

            // 操作按钮
            String status = order.getStatus();
            // The stored "isServiced" value decides who may act. When it is "0" or equals this
            // order's id, the button follows this order's status; any other stored id means a
            // different order is in service.
            String orderID = userSession.getString("isServiced", "0");
            if (orderID.equals("0") || orderID.equals(order.getOrderId())) {
                if (status.equals("2")) {
                    String timeStr = "0";
                    try {
                        // Types 1, 2 and 4 count down to service date plus time, and type 3 counts
                        // down to the service start date only.
                        if (orderType.equals("1") || orderType.equals("2") || order.getOrderType().equals("4")) {
                            timeStr = DateUtils.getCountdownFromDateTime(order.getServiceDate() + " " + order.getServiceTime());
                        } else if (orderType.equals("3")) { // 整日租
                            timeStr = DateUtils.getCountdownFromDate(order.getServiceStartDate());
                        }
                        // The button is enabled only when the countdown is "0" or has no "天" after
                        // its first character. For example, "5小时" enables "我已到达", while "2天3小时"
                        // shows the countdown on a disabled button.
                        if (timeStr.equals("0") || timeStr.indexOf("天") <= 0) { // 一天以内
                            getOrderBtn.setText("我已到达");
                            getOrderBtn.setSelected(false);
                            getOrderBtn.setEnabled(true);
                        } else {
                            getOrderBtn.setText("距离服务开始还有" + timeStr);
                            getOrderBtn.setEnabled(false);
                            getOrderBtn.setSelected(true);
                        }
                        getOrderBtn.setVisibility(View.VISIBLE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (status.equals("3")) {
                    getOrderBtn.setText("接到客人");
                    getOrderBtn.setEnabled(true);
                    getOrderBtn.setSelected(false);
                    getOrderBtn.setVisibility(View.VISIBLE);
                } else if (status.equals("4")) {
                    getOrderBtn.setText("服务结束");
                    getOrderBtn.setEnabled(true);
                    getOrderBtn.setSelected(false);
                    getOrderBtn.setVisibility(View.VISIBLE);
                } else if (status.equals("5") && !status.equals("11")) {
                    if (ValidateUtils.isEmpty(order.getGuideCommentStatus())) {
                        getOrderBtn.setText("费用确认");
                        getOrderBtn.setEnabled(true);
                        getOrderBtn.setSelected(false);
                        getOrderBtn.setVisibility(View.VISIBLE);
                    } else {
                        getOrderBtn.setVisibility(View.GONE);
                    }
                    // The location upload runs only for status 5 and only when LocationService has
                    // a start time recorded.
                    if (order != null && !ValidateUtils.isEmpty(LocationService.startTime)) {
                        sendLocationUpdate(order.getOrderId());
                    }
                } else {
                    getOrderBtn.setVisibility(View.GONE);
                }
            } else {
                // For statuses 2 to 4 the button is shown but disabled, telling the guide another
                // order is in service.
                if (status.equals("2") || status.equals("3") || status.equals("4")) {
                    getOrderBtn.setText("您正在服务于其它订单");
                    getOrderBtn.setEnabled(false);
                    getOrderBtn.setSelected(true);
                    getOrderBtn.setVisibility(View.VISIBLE);
                } else {
                    // The status must be numeric here, because parseInt throws on anything else.
                    // Negative statuses show the push layout and leave the button as it was.
                    if (Integer.parseInt(status) < 0) {
                        pushLayout.setVisibility(View.VISIBLE);
                    } else if (status.equals("100")) {
                        getOrderBtn.setVisibility(View.GONE);
                    } else if (ValidateUtils.isEmpty(order.getGuideCommentStatus())) {
                        getOrderBtn.setText("费用确认");
                        getOrderBtn.setEnabled(true);
                        getOrderBtn.setSelected(false);
                        getOrderBtn.setVisibility(View.VISIBLE);
                    } else {
                        getOrderBtn.setVisibility(View.GONE);
                    }
                }
            }

            refreshUnreadBadge();
            // Since && binds tighter than ||, chat shows when the status is from 2 to 99, or the
            // guide comment status is empty or 0. Otherwise only the view-history entry shows. For
            // example, status 100 with comment status "1" shows the history entry.
            if (Integer.parseInt(order.getStatus()) >= 2
                    && Integer.parseInt(order.getStatus()) < 100
                    || ValidateUtils.isEmpty(order.getGuideCommentStatus())
                    || Integer.parseInt(order.getGuideCommentStatus()) == 0) {
                chatLayout.setVisibility(View.VISIBLE);
                seeViewText.setVisibility(View.GONE);
            } else {
                chatLayout.setVisibility(View.GONE);
                seeViewText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 上传司导的位置记录
         */
        public void sendLocationUpdate(String id) {

            // The connectivity check comes first. When offline it shows the network layout and
            // returns without sending anything.
            try {
                if (!NetworkMonitor.getInstance().isConnected()) {
                    networkLayout.setVisibility(View.VISIBLE);
                    return;
                }
                networkLayout.setVisibility(View.GONE);

                EventTracker.track(getActivity(), "s13");
                // The log text and the start and stop times are read from LocationService's static
                // fields when the call is made, and the callback receives this fragment.
                http.send(ApiConfig.HTTP_METHOD, ApiUrls.locationUploadUrl(), orderService.getLocationParams(
                        userSession.getString("session", ""), userSession.getString("userid", ""),
                        id, LocationService.locationLog.toString(), LocationService.startTime,
                        LocationService.stopTime), new LocationUpdateCallback(this));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取订单详情,并填充到所有控件
         */
        public void loadOrderDetail(String id, String type) {
            // When offline only the network layout shows and nothing else changes.
            try {
                if (!NetworkMonitor.getInstance().isConnected()) {
                    networkLayout.setVisibility(View.VISIBLE);
                    return;
                }
                networkLayout.setVisibility(View.GONE);
                // Shown here and not hidden in this method, so whatever handles the response has
                // to hide it.
                loadingLayout.setVisibility(View.VISIBLE);
                try {
                    // The order is marked read for this user before the request. A database
                    // failure is only logged and the load still goes ahead.
                    pushMessageDao.markOrderRead(userSession.getString("userid", ""), id);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                EventTracker.track(getActivity(), "s6");
                // The order type goes both into the request and to the callback, which is expected
                // to pass it on to fillOrderDetails.
                http.send(ApiConfig.HTTP_METHOD, ApiUrls.orderDetailUrl(), orderService.getOrderDetailParams(
                        userSession.getString("session", ""), userSession.getString("userid", ""),
                        id, type), new OrderDetailCallback(this, type));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * 根据订单的状态提交给服务器请求接口
         * 
         * @param id 订单ID
         * @param status 状态值，接口参数值
         * @param remark 备注
         */
        public void submitOrderAction(String id, String type, String status, String remark) {
            // The button is disabled and loading shown before anything else, so a double tap
            // cannot send twice.
            getOrderBtn.setEnabled(false);
            showLoading();
            try {
                String requestUrl;
                RequestParams params;
                // Status "0" uses the action endpoint, whose params take no status. Any other
                // value goes to the status endpoint with the status included, and the callback
                // receives that status.
                if (status.equals("0")) {
                    EventTracker.track(getActivity(), "s12"); 
                    requestUrl = ApiUrls.orderActionUrl();
                    params = orderService.getOrderActionParams(userSession.getString("session", ""),
                            userSession.getString("userid", ""), id, remark);
                } else {
                    EventTracker.track(getActivity(), "s11");
                    requestUrl = ApiUrls.orderStatusUrl();
                    params = orderService.getOrderStatusParams(userSession.getString("session", ""),
                            userSession.getString("userid", ""), id, status, remark);
                }
                if (!NetworkMonitor.getInstance().isConnected()) {
                    networkLayout.setVisibility(View.VISIBLE);
                    getOrderBtn.setEnabled(true);
                    hideLoading();
                    return;
                }
                networkLayout.setVisibility(View.GONE);
                http.send(ApiConfig.HTTP_METHOD, requestUrl, params, new SubmitOrderCallback(this, status));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * Both codes must be non-null. The class word comes first and the seat count after it, so
         * type "2" with seat "2" gives "舒适型7座车系". An unknown code adds nothing, and two unknown
         * codes give an empty string.
         */
        public String describeCar(String type, String seatCategory) {
            StringBuilder typeBuilder = new StringBuilder();
            if (type.equals("1")) {
                typeBuilder.append("经济型");
            } else if (type.equals("2")) {
                typeBuilder.append("舒适型");
            } else if (type.equals("3")) {
                typeBuilder.append("豪华型");
            } else if (type.equals("4")) {
                typeBuilder.append("奢华型");
            }
            if (seatCategory.equals("1")) {
                typeBuilder.append("5座车系");
            } else if (seatCategory.equals("2")) {
                typeBuilder.append("7座车系");
            } else if (seatCategory.equals("3")) {
                typeBuilder.append("9座车系");
            } else if (seatCategory.equals("4")) {
                typeBuilder.append("12座车系");
            }
            return typeBuilder.toString();
        }

        /**
         * Filled in onViewCreated from the host activity's intent extras, not from
         * Fragment.getArguments(). The reload click and openOrderMoney read it, so they depend on
         * that having run.
         */
        Bundle arguments;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_work_order_info, container, false);
            ViewUtils.inject(this, rootView);
            // The cast requires the loading image's background to be an AnimationDrawable in the
            // layout. The animation starts here, before any request is made.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
            animationDrawable.start();
            return rootView;
        }

        @Override
        public void onResume() {
            // Refreshes the badge whenever the fragment returns, for example after leaving a chat.
            // Before the order loads the count read fails and the badge stays hidden.
            refreshUnreadBadge();
            super.onResume();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            arguments = getActivity().getIntent().getExtras();
            String orderId = arguments.getString("orderId");
            String orderType = arguments.getString("orderType");
            // The detail is requested only when both id and type are non-empty; otherwise the
            // screen keeps its loading state and no request is sent.
            if (!ValidateUtils.isEmpty(orderId) && !ValidateUtils.isEmpty(orderType)) {
                loadOrderDetail(arguments.getString("orderId"), arguments.getString("orderType"));
            }
            super.onViewCreated(view, savedInstanceState);
        }

    }

}
