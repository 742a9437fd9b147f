/*
 * Shows a guide the details of an order they missed, either taken by someone else (extra isLost
 * true) or cancelled, and lets them delete it or chat about it. onCreate stores the intent extras
 * in bundle. onResume calls loadData each time the screen returns; loadData reports the order's
 * messages read and, when online, requests the order with an OrderInfoCallBack that carries
 * this activity and the order type. setInitData turns an Order and its type code into the title
 * and the rows for the matching service kind, showing or hiding each row. When offline, loading
 * and deletion show networkLayout instead, and tapping that banner opens system settings.
 */
package com.evnevex.guide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.activity.BaseMessageHandlerActivity;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.data.entity.Journey;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.receiver.SwitchObservable;
import com.evnevex.guide.utils.ApiUrls;
import com.evnevex.guide.utils.EventTracker;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.utils.DateUtils;
import com.ralvivan.zfutil.utils.ValidateUtils;

import app.request.MarkReadRequest;
import app.util.DateHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;

/***
 * 错过订单详情（被接单/被取消）
 */
public class LostOrderInfoActivity extends BasicActivity {

	static final String TAG = LostOrderInfoActivity.class.getSimpleName();

	Order order;
	/**
	 * Intent extras captured in onCreate; the menu, onResume, the reload click and setInitData
	 * read isLost, orderId and orderType from it.
	 */
	Bundle bundle;

	/**
	 * Offline banner, shown by loadData and deleteOrder when NetworkMonitor reports no connection.
	 */
	@ViewInject(R.id.network_layout)
	RelativeLayout networkLayout;

	/**
	 * Loading overlay that loadData makes visible at its start, even when the device turns out to
	 * be offline.
	 */
	@ViewInject(R.id.loading_layout_view)
	RelativeLayout loadingLayout;

	/**
	 * Its background is an AnimationDrawable, started in onCreate.
	 */
	@ViewInject(R.id.loading_layout_image)
	ImageView loadingImg;

	// 错误页面
	@ViewInject(R.id.order_error_layout)
	RelativeLayout networkErrorLayout;

	@ViewInject(R.id.order_lost_info_title)
	TextView titleTextView;

	@ViewInject(R.id.order_info_flag_img)
	ImageView flagImageView;

	@ViewInject(R.id.order_lost_info_username_layout)
	 RelativeLayout usernameLayout;
	
	@ViewInject(R.id.order_lost_info_username)
	TextView usernameTextView;

	// 上车时间
	@ViewInject(R.id.order_lost_info_rentdate_layout)
	LinearLayout fromDateLayout;

	@ViewInject(R.id.order_lost_info_rentdate)
	TextView fromDateTextView;
	// 服务时间
	@ViewInject(R.id.order_lost_info_date_label)
	TextView dateLabelTextView;
	@ViewInject(R.id.order_lost_info_date)
	TextView dateTextView;
	// 出发城市
	@ViewInject(R.id.order_lost_info_city_layout)
	LinearLayout cityLayout;
	@ViewInject(R.id.order_lost_info_city)
	TextView cityTextView;
	// 包车天数
	@ViewInject(R.id.order_lost_info_days_layout)
	LinearLayout daysLayout;
	@ViewInject(R.id.order_lost_info_days)
	TextView daysTextView;
	// 出发地
	@ViewInject(R.id.order_lost_info_fromaddr_layout)
	LinearLayout fromAddrLayout;
	@ViewInject(R.id.order_lost_info_from_addr_info)
	TextView fromAddrInfoTextView;
	@ViewInject(R.id.order_lost_info_fromaddr)
	TextView fromAddrTextView;
	// 目的地
	@ViewInject(R.id.order_lost_info_toaddr_layout)
	LinearLayout toAddrLayout;
	@ViewInject(R.id.order_lost_info_toaddr)
	TextView toAddrTextView;
	@ViewInject(R.id.order_lost_info_toaddr_info)
	TextView toAddrInfoTextView;
	// 航班号,出发时间
	@ViewInject(R.id.order_lost_info_flig_layout)
	LinearLayout fligLayout;
	@ViewInject(R.id.order_lost_info_fligno)
	TextView airplaceTextView;
	@ViewInject(R.id.order_lost_info_airplace_datetime)
	TextView airplaceDateTextView;
	// 行程距离
	@ViewInject(R.id.order_lost_info_waysize_layout)
	LinearLayout waySizeLayout;
	@ViewInject(R.id.order_lost_info_waysize)
	TextView waysizeTextView;
	// 途径
	@ViewInject(R.id.order_lost_info_waywhere_layout)
	LinearLayout wayWhereLayout;
	@ViewInject(R.id.order_lost_info_waywhere)
	TextView wayWhereTextView;

	/** 取第一条类型小于0的行程的创建时间 **/
	private String getFinishOrderStr(List datas) throws ParseException {
		// Scans journeys in list order and formats the created time of the first one whose type
		// parses to a negative number. For example, types "2", "-1", "-3" give the "-1" journey's
		// time. A null or empty list, or no negative type, yields "", which setInitData turns into
		// the plain 已被取消 title. A type that is not an integer makes parseInt throw
		// NumberFormatException out of this method.
		StringBuilder sb = new StringBuilder();
		if (datas != null && datas.size() > 0) {
			for (Object objects : datas) {
				if (Integer.parseInt(((Journey) objects).getType()) < 0) {
					sb.append(DateHelper.formatTimestamp(Long.parseLong(((Journey) objects).getCreatedAt())));
					// Stop at the first match so a later negative journey never appends a second
					// date.
					break;
				}
			}
		}
		return sb.toString();
	}

	/** The order's distance in km as text ("" when it has none). */
	private static String distanceText(Order orderInfo) {
		return orderInfo.getDistance() > 0 ? new DecimalFormat("0.#").format(orderInfo.getDistance()) : "";
	}

	@OnClick({R.id.menu_more, R.id.network_layout, R.id.order_lost_info_chat, R.id.network_error_reload })
	public void onClick(View view) {
		// The settings case lets an offline guide turn the network on; onResume reloads the order
		// once they come back.
		switch (view.getId()) {
		case R.id.network_layout:
			startActivity(new Intent(Settings.ACTION_SETTINGS));
			break;
		case R.id.order_lost_info_chat:
			// Static fields on IMChatActivity are set before the conversation opens, and the order
			// id also serves as the private conversation's target id.
			RongIM.getInstance().startConversation(this,
					Conversation.ConversationType.PRIVATE, order.getOrderNo(), "[\"false\"]");
			break;
		case R.id.network_error_reload:
			loadData(bundle.getString("orderId"), bundle.getString("orderType"));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lost_order_info);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Injection must come before any use of the annotated fields, such as loadingImg on the
		// next line.
		ViewUtils.inject(this);
		((AnimationDrawable) loadingImg.getBackground()).start();
		sendBroadcast(new Intent("com.evnevex.guide.cleartip"));
		// onCreateOptionsMenu and onResume read bundle, and they run after onCreate, so it is set
		// by then.
		bundle = getIntent().getExtras();
		// A taken order hides the customer name row; cancelled orders keep it.
		if (bundle.getBoolean("isLost", false)) {
			usernameLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The delete menu is inflated only for orders taken by another guide, so cancelled orders
		// offer no delete action.
		if (bundle.getBoolean("isLost", false)) {
			getMenuInflater().inflate(R.menu.lost_order_info, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation sends tracking event c and closes the screen.
			EventTracker.track(this, "c");
			finish();
			return super.onOptionsItemSelected(item);
		// Deletion waits for the positive button of a confirm dialog; the cancel button dismisses
		// it without a request.
		case R.id.action_delete:// 删除订单
			new AlertDialog.Builder(this)
					.setTitle("您确定要删除此订单吗？")
					.setMessage("删除的订单将不在错过订单中出现")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Order id and type come from the intent extras, the same
									// values stored in bundle.
									deleteOrder(getIntent().getStringExtra(
											"orderId"),
											getIntent().getStringExtra(
													"orderType"));
								}
							}).show();
			// Consumed here, so the superclass never sees the delete item.
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** 删除订单 **/
	public void deleteOrder(String orderId, String orderType) {
		// Offline, this only reveals the banner and sends nothing. Online, it hides the banner,
		// shows loading, tracks s8, and posts the session, user id, order id and type plus two
		// empty trailing parameters to the delete URL. DeleteOrderCallBack receives the reply.
		try {
			if (SwitchObservable.getInstance().isEnabled()) {
				networkLayout.setVisibility(View.GONE);
				showLoading();
				EventTracker.track(this, "s8");
				http.send(ApiConfig.REQUEST_METHOD,
						ApiUrls.getDeleteOrderUrl(),
						orderService.buildDeleteOrderParams(userSession.getString("session", ""),
								userSession.getString("userid", ""), orderId,
								orderType, "", ""), new DeleteOrderCallBack(this));
			} else {
				networkLayout.setVisibility(View.VISIBLE);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// 埋点
		EventTracker.track(this, "v12", getIntent().getStringExtra("orderId"));
		loadData(bundle.getString("orderId"), bundle.getString("orderType"));
		super.onResume();
	}

	/** 加载数据 **/
	public void loadData(String orderId, String orderType) {
		try {
			// The overlay goes up before the connectivity check, so an offline device shows both
			// the overlay and the network banner.
			loadingLayout.setVisibility(View.VISIBLE);
			// Reports the order's messages as read even when offline.
			BaseMessageHandlerActivity.reportOrder(new MarkReadRequest("3", orderId));
			if (SwitchObservable.getInstance().isEnabled()) {
				networkLayout.setVisibility(View.GONE);
				EventTracker.track(this, "s6");
				// The callback gets this activity and the order type, the same code that
				// setInitData branches on.
				http.send(ApiConfig.REQUEST_METHOD, ApiUrls.getOrderInfoUrl(), orderService.buildOrderInfoParams(userSession.getString("session", ""),
                        userSession.getString("userid", ""), orderId, orderType), new OrderInfoCallBack(this, orderType));
			} else {
				networkLayout.setVisibility(View.VISIBLE);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 初始化订单信息 **/
    public void setInitData(Order orderInfo,String type) {

        try {
            // Taken orders show the formatted deal time followed by 被接单, or 已被接单 when there is
            // none. Cancelled orders take their time from getFinishOrderStr and fall back to 已被取消.
            if (bundle.getBoolean("isLost", false)) {
                if (!ValidateUtils.isEmpty(orderInfo.getDealOrderTime())) {
                    titleTextView.setText(DateHelper.formatTimestamp(Long.parseLong(orderInfo
                            .getDealOrderTime())) + " 被接单");
                } else {
                    titleTextView.setText("已被接单");
                }
            } else {
                String dateStr = getFinishOrderStr(orderInfo.getJourneys());
                if (!ValidateUtils.isEmpty(dateStr)) {
                    titleTextView.setText(dateStr + " 被取消");
                } else {
                    titleTextView.setText("已被取消");
                }
            }

            usernameTextView.setText(orderInfo.getUsername());
            // 接机
            if (type.equals("1")) {
                flagImageView.setBackgroundResource(R.mipmap.detail_tag_pickup_pass);
                dateLabelTextView.setText(getResources().getString(
                        R.string.order_info_date_jieji));
                // Service date and time are joined with a space before formatDateTime parses them.
                dateTextView.setText(DateUtils.formatDateTime(orderInfo.getServiceDate()
                        + " " + orderInfo.getServiceTime()));
                cityLayout.setVisibility(View.GONE);
                daysLayout.setVisibility(View.GONE);
                fromAddrLayout.setVisibility(View.VISIBLE);
                fromAddrTextView.setVisibility(View.VISIBLE);
                String departure = orderInfo.getStartAddress();
                // An empty departure falls back to airport and terminal joined with no separator,
                // so airport A and terminal T2 give AT2.
                if (ValidateUtils.isEmpty(departure)) {
                    departure = orderInfo.getAirport()
                            + orderInfo.getTerminal();
                }
                fromAddrTextView.setText(departure);
                fromAddrInfoTextView.setVisibility(View.GONE);
                toAddrLayout.setVisibility(View.VISIBLE);
                toAddrTextView.setText(orderInfo.getDestAddress());
                if (ValidateUtils.isEmpty(orderInfo.getDetailAddress())) {
                    toAddrInfoTextView.setVisibility(View.GONE);
                } else {
                    toAddrInfoTextView.setVisibility(View.VISIBLE);
                    toAddrInfoTextView.setText(orderInfo.getDetailAddress());
                }
                fligLayout.setVisibility(View.VISIBLE);
                airplaceTextView.setText(orderInfo.getFlightNo());
                airplaceDateTextView.setVisibility(View.GONE);
                waySizeLayout.setVisibility(View.VISIBLE);
                String distance = distanceText(orderInfo);
                // The distance row stays visible but blank when there is no distance; a distance
                // of 12 shows as 约12km.
                if (ValidateUtils.isEmpty(distance)) {
                    waysizeTextView.setText("");
                } else {
                    waysizeTextView.setText("约" + distance + "km");
                }
                fromDateLayout.setVisibility(View.GONE);
                wayWhereLayout.setVisibility(View.GONE);
            } else if (type.equals("2")) {
                // 送机
                flagImageView.setBackgroundResource(R.mipmap.detail_tag_dropoff_pass);
                dateLabelTextView.setText(getResources().getString(
                        R.string.order_info_date_songji));
                dateTextView.setText(DateUtils.formatDateTime(orderInfo.getServiceDate()
                        + " " + orderInfo.getServiceTime()));
                cityLayout.setVisibility(View.GONE);
                daysLayout.setVisibility(View.GONE);
                fromAddrLayout.setVisibility(View.VISIBLE);
                fromAddrTextView.setVisibility(View.VISIBLE);
                fromAddrTextView.setText(orderInfo.getStartAddress());
                if (ValidateUtils.isEmpty(orderInfo.getDetailAddress())) {
                    fromAddrInfoTextView.setVisibility(View.GONE);
                } else {
                    fromAddrInfoTextView.setVisibility(View.VISIBLE);
                    fromAddrInfoTextView.setText(orderInfo.getDetailAddress());
                }
                toAddrLayout.setVisibility(View.VISIBLE);
                toAddrTextView.setText(orderInfo.getDestAddress());
                toAddrInfoTextView.setVisibility(View.GONE);
                fligLayout.setVisibility(View.VISIBLE);
                // A missing flight number shows the order_info_fly_empty string rather than a
                // blank.
                if (ValidateUtils.isEmpty(orderInfo.getFlightNo())) {
                    airplaceTextView.setText(getResources().getString(
                            R.string.order_info_fly_empty));
                } else {
                    airplaceTextView.setText(orderInfo.getFlightNo());
                }
                // A planned departure time, when present, is formatted and followed by 起飞;
                // otherwise that text view is hidden.
                if (ValidateUtils.isEmpty(orderInfo.getFlightDeptimePlanDate())) {
                    airplaceDateTextView.setVisibility(View.GONE);
                } else {
                    airplaceDateTextView.setVisibility(View.VISIBLE);
                    airplaceDateTextView.setText(DateHelper.toSlashMonthDayTime(orderInfo
                            .getFlightDeptimePlanDate()) + "起飞");
                }
                waySizeLayout.setVisibility(View.VISIBLE);
                String distance = distanceText(orderInfo);
                if (ValidateUtils.isEmpty(distance)) {
                    waysizeTextView.setText("");
                } else {
                    waysizeTextView.setText("约" + distance + "km");
                }
                fromDateLayout.setVisibility(View.GONE);
                wayWhereLayout.setVisibility(View.GONE);
            } else if (type.equals("3")) {
                // 包车
                flagImageView.setBackgroundResource(R.mipmap.detail_tag_rent_pass);
                dateLabelTextView.setText(getResources().getString(
                        R.string.order_info_date_rent));
                dateTextView.setText(DateHelper.formatDateRange(orderInfo
                        .getServiceAllDateDisplay()));
                cityLayout.setVisibility(View.VISIBLE);
                cityTextView.setText(orderInfo.getServiceCityName());
                daysLayout.setVisibility(View.VISIBLE);
                StringBuilder stringBuffer = new StringBuilder();
                // With city C, localDay 2 and nonlocalDay 1, the days text reads C出发，跨城市长途1天. A
                // localDay of 0 drops the city part and the comma, and both at 0 leave the text
                // empty. getLocalDay and getNonlocalDay must not return null, since equals is
                // called on them.
                if (!orderInfo.getLocalDay().equals("0")) {
                    stringBuffer.append(orderInfo.getServiceCityName() + "出发");
                }
                if (!orderInfo.getNonlocalDay().equals("0")) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append("，");
                    }
                    stringBuffer.append("跨城市长途");
                    stringBuffer.append(orderInfo.getNonlocalDay());
                    stringBuffer.append("天");
                }
                daysTextView.setText(stringBuffer);
                // serviceStartDate holds the departure place here. The four branches cover which
                // of start time and place are empty, putting a prompt to talk with the customer
                // after accepting in place of each missing value.
                String serviceStartTime = orderInfo.getServiceStartTime();
                String serviceStartDate = orderInfo.getStartAddress();
                if (ValidateUtils.isEmpty(serviceStartTime)
                        && ValidateUtils.isEmpty(serviceStartDate)) {
                    // 都不填
                    fromDateLayout.setVisibility(View.GONE);
                    fromAddrTextView.setVisibility(View.VISIBLE);
                    fromAddrTextView.setText("未确定，可接单后与客人沟通");
                } else if (!ValidateUtils.isEmpty(serviceStartTime)
                        && ValidateUtils.isEmpty(serviceStartDate)) {
                    // 未填上车地点
                    fromDateLayout.setVisibility(View.VISIBLE);
                    fromAddrTextView.setVisibility(View.VISIBLE);
                    fromDateTextView.setText(DateUtils.formatDateTime(orderInfo
                            .getServiceStartDate() + " " + serviceStartTime));
                    fromAddrTextView.setText("上车地点未确定，可接单后与客人沟通");
                } else if (ValidateUtils.isEmpty(serviceStartTime)
                        && !ValidateUtils.isEmpty(serviceStartDate)) {
                    // 未填上车时间
                    fromDateLayout.setVisibility(View.VISIBLE);
                    fromAddrTextView.setVisibility(View.VISIBLE);
                    fromDateTextView.setText("上车时间未确定，可接单后与客人沟通");
                    fromAddrTextView.setText(serviceStartDate);
                } else {
                    fromDateLayout.setVisibility(View.VISIBLE);
                    fromAddrTextView.setVisibility(View.VISIBLE);
                    fromDateTextView.setText(DateUtils.formatDateTime(orderInfo
                            .getServiceStartDate() + " " + serviceStartTime));
                    fromAddrTextView.setText(serviceStartDate);
                }
                if (ValidateUtils.isEmpty(orderInfo.getDetailAddress())) {
                    fromAddrInfoTextView.setVisibility(View.GONE);
                } else {
                    fromAddrInfoTextView.setVisibility(View.VISIBLE);
                    fromAddrInfoTextView.setText(orderInfo.getDetailAddress());
                }
                toAddrLayout.setVisibility(View.GONE);
                fligLayout.setVisibility(View.GONE);
                waySizeLayout.setVisibility(View.GONE);
                // This runs after those branches, so the start-date row always ends visible,
                // showing the start date formatted by formatDate.
                fromDateLayout.setVisibility(View.VISIBLE);
                String date = orderInfo.getServiceStartDate();
                fromDateTextView.setText(DateUtils.formatDate(date));
                // The journey comment fills the via row, which is hidden when the comment is
                // empty.
                String comment = orderInfo.getJourneyComment();
                if (ValidateUtils.isEmpty(comment)) {
                    wayWhereLayout.setVisibility(View.GONE);
                } else {
                    wayWhereLayout.setVisibility(View.VISIBLE);
                    wayWhereTextView.setText(comment);
                }
            } else if (type.equals("4")) {
                // 单次接送
                flagImageView.setBackgroundResource(R.mipmap.detail_tag_once_pass);
                dateLabelTextView.setText(getResources().getString(
                        R.string.order_info_date_once));
                dateTextView.setText(DateUtils.formatDateTime(orderInfo.getServiceDate()
                        + " " + orderInfo.getServiceTime()));
                cityLayout.setVisibility(View.GONE);
                daysLayout.setVisibility(View.GONE);
                fromAddrLayout.setVisibility(View.VISIBLE);
                fromAddrTextView.setVisibility(View.VISIBLE);
                fromAddrTextView.setText(orderInfo.getStartAddress());
                // A single transfer has separate detail addresses for departure and destination,
                // each hidden when empty, and shows no flight row.
                String deptDetailAddress = orderInfo.getStartAddressDetail();
                if (ValidateUtils.isEmpty(deptDetailAddress)) {
                    fromAddrInfoTextView.setVisibility(View.GONE);
                } else {
                    fromAddrInfoTextView.setVisibility(View.VISIBLE);
                    fromAddrInfoTextView.setText(deptDetailAddress);
                }
                toAddrLayout.setVisibility(View.VISIBLE);
                toAddrTextView.setText(orderInfo.getDestAddress());
                String detailAddress = orderInfo.getDestAddressDetail();
                if (ValidateUtils.isEmpty(detailAddress)) {
                    toAddrInfoTextView.setVisibility(View.GONE);
                } else {
                    toAddrInfoTextView.setVisibility(View.VISIBLE);
                    toAddrInfoTextView.setText(detailAddress);
                }
                fligLayout.setVisibility(View.GONE);
                waySizeLayout.setVisibility(View.VISIBLE);
                String distance = distanceText(orderInfo);
                if (ValidateUtils.isEmpty(distance)) {
                    waysizeTextView.setText("");
                } else {
                    waysizeTextView.setText("约" + distance + "km");
                }
                fromDateLayout.setVisibility(View.GONE);
                wayWhereLayout.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The missed order the lost-order screen shows: {"status":200,"data":order} fills its rows for the
     * order type; a refusal or a failed request shows the screen's error page.
     */
    static class OrderInfoCallBack extends RequestCallBack<String> {

        private final LostOrderInfoActivity activity;
        private final String orderType;

        public OrderInfoCallBack(LostOrderInfoActivity activity, String orderType) {
            this.activity = activity;
            this.orderType = orderType;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            activity.loadingLayout.setVisibility(View.GONE);
            try {
                JSONObject answer = new JSONObject(responseInfo.result);
                if (answer.optInt("status") != 200) {
                    activity.networkErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                activity.networkErrorLayout.setVisibility(View.GONE);
                activity.order = new Gson().fromJson(answer.optString("data"), Order.class);
                activity.setInitData(activity.order, orderType);
            } catch (Exception e) {
                activity.networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }
}
