/*
 * Shows one order's details to a guide and lets them accept it, decline it with reasons, open a
 * route map or call the order's contact. The activity only hosts OrderInfoFragment, which reads
 * orderId and orderType from the launching intent once its view exists and fetches the order
 * detail over HTTP. The response fills the shared `order` field, bindOrder lays out the fields for
 * the order's type, and updatePushView overlays a status banner. Accepting goes through a
 * confirmation dialog to grabOrder, and declining goes through a reason dialog to submitCancel.
 * The map buttons and cancel-reason views are injected only when their popup is inflated, so their
 * click cases assume that popup has been shown.
 */
package com.evnevex.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evnevex.guide.data.HttpConfig;
import com.evnevex.guide.data.entity.ApiReturn;
import com.evnevex.guide.data.entity.Journey;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderResponse;
import com.evnevex.guide.fragment.BasicFragment;
import com.evnevex.guide.receiver.NetworkMonitor;
import com.evnevex.guide.util.ApiUrls;
import com.evnevex.guide.util.CallUtils;
import com.evnevex.guide.util.EventTracker;
import com.evnevex.guide.util.MapNavigator;
import com.evnevex.guide.util.PriceFormatter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.util.DateUtils;
import com.ralvivan.zfutil.util.ValidateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;

/**
 * 订单详情
 */
public class OrderInfoActivity extends BasicActivity {

	static final String TAG = OrderInfoActivity.class.getSimpleName();

	@ViewInject(R.id.network_layout)
	RelativeLayout networkLayout;

	/**
	 * Tapping the network banner opens the system Settings screen so the user can turn
	 * connectivity back on, then the base class handles the click as well.
	 */
	@OnClick({ R.id.network_layout })
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.network_layout:
			this.startActivity(new Intent(Settings.ACTION_SETTINGS));
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the existing one, and adding it again would stack two copies in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new OrderInfoFragment()).commit();
		}
		// The isClear extra defaults to false, so notifications are cleared only when the launcher
		// asked for it. The broadcast below is sent on every creation.
		if(this.getIntent().getBooleanExtra("isClear", false)){
			clearAllNotification();
		}
		this.sendBroadcast(new Intent("com.evnevex.guide.cleartip")); // 清除通知栏消息
		String addLog = this.getIntent().getStringExtra("addLog");
		// The isEmpty check runs before equals, so a missing addLog extra is skipped rather than
		// dereferenced. The event is logged only for the exact value "1".
		if(!ValidateUtils.isEmpty(addLog)){
			if(addLog.equals("1")){
				EventTracker.onEvent(this, "p");
			}
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu visible.
		getMenuInflater().inflate(R.menu.order_info, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_order_info_call:
			CallUtils.getInstance().callService(this);
			break;
		// The delete item is consumed here with no action and returns early, so the base class
		// never sees it.
		case R.id.action_delete:
			return true;
		// Up navigation goes to MainActivity with CLEAR_TOP and a type extra of "1", logs an
		// event, and finishes this screen instead of relying on the default up behaviour.
		case android.R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type", "1");
			this.startActivity(intent);
			EventTracker.onEvent(this, "c");
			finish();
			break;
		default:
			break;
		}
		// The call and home items fall through to the base class after their own handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// A view event carrying the intent's orderId is logged on every resume, not just the
		// first.
		EventTracker.onEvent(this, "v9",this.getIntent().getStringExtra("orderId"));
		super.onResume();
	}

	/**
	 * Holds all order views and network logic. Most fields are injected from fragment_order_info
	 * in onCreateView. The map-popup and cancel-dialog fields are re-injected from their own
	 * layouts each time those popups are inflated.
	 */
	public static class OrderInfoFragment extends BasicFragment {

		@ViewInject(R.id.order_info_way_layout)
		RelativeLayout wayLayout;

		@ViewInject(R.id.order_info_flag_img)
		ImageView flagImg;

		@ViewInject(R.id.frag_order_item_line1)
		View itemLine1;
		@ViewInject(R.id.frag_order_item_line2)
		View itemLine2;

		@ViewInject(R.id.order_info_ordernum)
		TextView orderNum;
		@ViewInject(R.id.order_info_dash_line1)
		View dashLine1;
		@ViewInject(R.id.order_info_dest_mobile_layout)
		LinearLayout destMobileLayout;
		@ViewInject(R.id.order_info_dest_mobile)
		TextView destMobile;

		@ViewInject(R.id.network_layout)
		RelativeLayout networkLayout;

		@ViewInject(R.id.order_error_layout)
		RelativeLayout errorLayout;

		@ViewInject(R.id.order_info_tips_layout)
		RelativeLayout tipsLayout;

		@ViewInject(R.id.loading_layout_view)
		RelativeLayout loadingLayout;

		@ViewInject(R.id.loading_layout_image)
		ImageView loadingImage;

		/**
		 * Null until the first successful detail response, then replaced on every reload. The map
		 * cases, openMapActivity, getJourneyTime and updatePushView all read it.
		 */
		Order order;
		/**
		 * Set in onViewCreated from the activity's intent. Its orderId and orderType drive the
		 * reload, decline and accept requests.
		 */
		Bundle intentExtras;
		// 不接单提交
		@ViewInject(R.id.order_cancel_view_qu1)
		TextView cancelReason1;
		@ViewInject(R.id.order_cancel_view_qu2)
		TextView cancelReason2;
		@ViewInject(R.id.order_cancel_view_qu3)
		TextView cancelReason3;
		@ViewInject(R.id.order_cancel_view_qu33)
		EditText cancelReasonInput;

		// push消息
		@ViewInject(R.id.order_info_push_layout)
		RelativeLayout pushLayout;
		@ViewInject(R.id.order_info_push_btn)
		Button pushBtn;
		@ViewInject(R.id.order_info_push_img)
		ImageView pushImg;
		@ViewInject(R.id.order_info_push_title)
		TextView pushTitle;
		@ViewInject(R.id.order_info_push_message)
		TextView pushMessage;

		/**
		 * Kept so the map popup has a view to anchor to.
		 */
		View rootView;
		@ViewInject(R.id.order_info_price)
		TextView price;

		// 地图选择弹窗
		PopupWindow mapPopup;
		// 不接单弹层View
		Dialog cancelDialog;

		/**
		 * These point at views in map_more_view and stay null until the map popup is first
		 * inflated and injected.
		 */
		@ViewInject(R.id.map_more_google_btn)
		Button googleMapBtn;
		@ViewInject(R.id.map_more_baidu_btn)
		Button baiduMapBtn;
		@ViewInject(R.id.map_more_amap_btn)
		Button amapBtn;
		@ViewInject(R.id.map_more_google_line)
		View googleLine;
		@ViewInject(R.id.map_more_baidu_line)
		View baiduLine;
		@ViewInject(R.id.map_more_amap_line)
		View amapLine;

		/**
		 * Exactly one of these two rows is shown at a time, as chosen at the end of bindOrder.
		 */
		@ViewInject(R.id.order_info_btn_cancel_layout)
		LinearLayout cancelBtnLayout;
		@ViewInject(R.id.order_info_btn_img_layout)
		LinearLayout imgBtnLayout;

		/**
		 * The id list mixes views from the fragment layout with views from the map popup and
		 * cancel dialog layouts, because ViewUtils.inject is run again on each popup view and
		 * binds whichever of these ids it finds there.
		 */
		@OnClick({ R.id.order_info_way_layout,
				R.id.order_info_tips_close, R.id.network_error_reload,
				R.id.map_more_cancel, R.id.map_more_evnevex_btn,
				R.id.map_more_google_btn, R.id.map_more_baidu_btn,
				R.id.map_more_amap_btn, R.id.order_cancel_view_qu1,
				R.id.order_cancel_view_qu2, R.id.order_cancel_view_qu3,
				R.id.order_cancel_view_cancel, R.id.order_cancel_view_submit,
				2131624655,
				R.id.order_info_cancel, R.id.order_info_getorder, R.id.order_info_jiudianCall })
		@Override
		public void onClick(View v) {
			boolean isGoogle;
			boolean isBaidu;
			boolean isAMap;
			
			switch (v.getId()) {
			// With no supported map app installed, the in-app map screen opens directly. Otherwise
			// a full-screen chooser popup lists only the installed apps plus the in-app option.
			case R.id.order_info_way_layout:		// 显示地图
				isGoogle = MapNavigator.isGoogleMapInstalled(getActivity());
				isBaidu = MapNavigator.isBaiduMapInstalled(getActivity());
				isAMap = MapNavigator.isAMapInstalled(getActivity());
			
				if (!isGoogle && !isBaidu && !isAMap) {		// 没有安装任何地图应用
					openMapActivity();
				} else {		// 选择地图
					
					// Injecting the popup view into the fragment repoints the map button fields at
					// this popup's views, which setMapButtonsVisible needs before it can touch
					// them.
					View moreView = BasicActivity.inflater.inflate(R.layout.map_more_view, null);
					ViewUtils.inject(this, moreView);
					setMapButtonsVisible(isGoogle, isBaidu, isAMap);
					
					mapPopup = new PopupWindow(moreView, LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					// The popup gets a fully transparent background drawable and is anchored to
					// the fragment root at the bottom edge.
					mapPopup.setBackgroundDrawable(new ColorDrawable(0));
					mapPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				}
				break;
			case R.id.order_info_jiudianCall:		// 呼叫客人
				// Final so the dialog listener can capture it. It holds whichever number bindOrder
				// put on screen, the destination mobile first and the departure mobile second, and
				// nothing happens when it is empty.
				final String dmobile = destMobile.getText().toString();
				if(!ValidateUtils.isEmpty(dmobile)){
					new AlertDialog.Builder(getActivity())
					.setTitle("确定呼叫" + dmobile)
					.setNegativeButton("否", null)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CallUtils.getInstance().onCall(getActivity(), dmobile);
							
						}
					}).show();
				}
				break;
			case R.id.order_info_tips_close:
				tipsLayout.setVisibility(View.GONE);
				break;
			case R.id.network_error_reload:

				// Reload repeats the first request with the same intent extras after a network
				// error.
				loadOrder(intentExtras.getString("orderId"),
						intentExtras.getString("orderType"));

				break;
			case R.id.map_more_cancel:
				// mapPopup exists only once the chooser has been shown, which is the only place
				// these buttons live.
				mapPopup.dismiss();
				break;
			case R.id.map_more_evnevex_btn:
				openMapActivity();
				mapPopup.dismiss();
				break;
			case R.id.map_more_google_btn:
				
				// Both locations must be "lat,lng" strings. If either is empty or has no comma,
				// the case breaks out and leaves the popup open. For example, "31.2,121.4" splits
				// into latitude "31.2" and longitude "121.4".
				String mapGoogleDeptLocation = order.getDeptLocation();
				String mapGoogleDestLocation = order.getDestLocation();
				if (ValidateUtils.isEmpty(mapGoogleDeptLocation) 
						|| ValidateUtils.isEmpty(mapGoogleDestLocation)
						|| mapGoogleDeptLocation.indexOf(",") == -1
						|| mapGoogleDestLocation.indexOf(",") == -1) {
					break;
				}
				
				String googleDepartureLatitude = mapGoogleDeptLocation.split(",")[0];
				String googleDepartureLongitude = mapGoogleDeptLocation.split(",")[1];
				String googleDestLatitude = mapGoogleDestLocation.split(",")[0];
				String googleDestLongitude = mapGoogleDestLocation.split(",")[1];
				
				MapNavigator.navigateByGoogle(getActivity(), googleDepartureLatitude, googleDepartureLongitude, 
										googleDestLatitude, googleDestLongitude);
				
					
				mapPopup.dismiss();
				break;
			case R.id.map_more_baidu_btn:
				
				// Same check and split as the case above, handed to a different MapNavigator call.
				String mapBaiduDeptLocation = order.getDeptLocation();
				String mapBaiduDestLocation = order.getDestLocation();
				if (ValidateUtils.isEmpty(mapBaiduDeptLocation) 
						|| ValidateUtils.isEmpty(mapBaiduDestLocation)
						|| mapBaiduDeptLocation.indexOf(",") == -1
						|| mapBaiduDestLocation.indexOf(",") == -1) {
					break;
				}
				
				String baiduDepartureLatitude = mapBaiduDeptLocation.split(",")[0];
				String baiduDepartureLongitude = mapBaiduDeptLocation.split(",")[1];
				String baiduDestLatitude = mapBaiduDestLocation.split(",")[0];
				String baiduDestLongitude = mapBaiduDestLocation.split(",")[1];
				
				MapNavigator.navigateByBaidu(getActivity(), baiduDepartureLatitude, baiduDepartureLongitude, 
										baiduDestLatitude, baiduDestLongitude);
				
					
				mapPopup.dismiss();
				break;
			case R.id.map_more_amap_btn:
				// Same check and split again, for the third navigator.
				String mapAmapDeptLocation = order.getDeptLocation();
				String mapAmapDestLocation = order.getDestLocation();
				if (ValidateUtils.isEmpty(mapAmapDeptLocation) 
						|| ValidateUtils.isEmpty(mapAmapDestLocation)
						|| mapAmapDeptLocation.indexOf(",") == -1
						|| mapAmapDestLocation.indexOf(",") == -1) {
					break;
				}
				
				String amapDepartureLatitude = mapAmapDeptLocation.split(",")[0];
				String amapDepartureLongitude = mapAmapDeptLocation.split(",")[1];
				String amapDestLatitude = mapAmapDestLocation.split(",")[0];
				String amapDestLongitude = mapAmapDestLocation.split(",")[1];
				
				MapNavigator.navigateByAMap(getActivity(), amapDepartureLatitude, amapDepartureLongitude, 
										amapDestLatitude, amapDestLongitude);
				
					
				mapPopup.dismiss();
				break;
			case R.id.order_cancel_view_qu1:
				// Only the selected state is toggled here; getCancelReasons reads it when the
				// decline is submitted.
				if (cancelReason1.isSelected()) {
					cancelReason1.setSelected(false);
				} else {
					cancelReason1.setSelected(true);
				}
				break;
			case R.id.order_cancel_view_qu2:
				if (cancelReason2.isSelected()) {
					cancelReason2.setSelected(false);
				} else {
					cancelReason2.setSelected(true);
				}
				break;
			case R.id.order_cancel_view_qu3:
				// The third reason reveals the free-text box. Deselecting it hides the box and
				// clears its text so old input is not sent with a later submit.
				if (cancelReason3.isSelected()) {
					cancelReason3.setSelected(false);
					cancelReasonInput.setVisibility(View.GONE);
					cancelReasonInput.setText("");
				} else {
					cancelReason3.setSelected(true);
					cancelReasonInput.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.order_cancel_view_cancel:
				dismissCancelDialog();
				break;
			case R.id.order_cancel_view_submit:
				// When offline, the banner is shown and the method returns before submitting,
				// which also skips super.onClick.
				if (!NetworkMonitor.getInstance().isConnected()) {
					networkLayout.setVisibility(View.VISIBLE);
					return;
				} else {
					networkLayout.setVisibility(View.GONE);
				}
				// At least one reason must be selected, otherwise a toast asks for one and nothing
				// is sent.
				if (ValidateUtils.isEmpty(getCancelReasons())) {
					Toast.makeText(this.getActivity(), "请选择您不接单的原因", Toast.LENGTH_SHORT).show();
					return;
				}
				// The reason ids are rebuilt here, and the free text is sent whatever its
				// visibility.
				submitCancel(intentExtras.getString("orderId"),
						intentExtras.getString("orderType"), getCancelReasons(),
						cancelReasonInput.getText().toString());
				break;
			case R.id.order_info_cancel:
				EventTracker.onEvent(getActivity(), "a2");
				showCancelDialog();
				break;
			// Accepting never posts directly; it first goes through the confirmation dialog in
			// confirmGrabOrder.
			case R.id.order_info_getorder:
				EventTracker.onEvent(getActivity(), "a3");
				confirmGrabOrder(intentExtras.getString("orderId"),
						intentExtras.getString("orderType"));
				break;
			default:
				break;
			}
			// Reached for every handled id except the two early returns in the submit case.
			super.onClick(v);
		}

		/**
		 * Does nothing until an order has loaded. It passes both locations and the distance to the
		 * in-app map screen.
		 */
		private void openMapActivity() {
			Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
			if (order != null) {
				intent.putExtra("destLocation", order.getDestLocation());
				intent.putExtra("deptLocation", order.getDeptLocation());
				intent.putExtra("distance", order.getDistance());
				startActivity(intent);
			}
		}

		/**
		 * The branches are tested in order and the first match wins. 98 rebinds the order and
		 * hides the banner. 2–4 and 5 show success banners only when the order's guideId equals
		 * the logged-in userid. Any other status of 2 or more belonging to a different guide shows
		 * the taken-by-another-guide banner. -1 shows the customer-cancelled banner. For example,
		 * status 3 with a different guideId reaches the fourth branch, while statuses 0, 1 or an
		 * own order at 6 leave the banner untouched.
		 */
		private void updatePushView(Integer status, String orderId)
				throws ParseException {

			// The logged-in user's id, compared against the order's guideId.
			String session = BasicActivity.userSession.getString("userid", "");
			if (status == 98) {
				bindOrder(order, orderId);
				pushLayout.setVisibility(View.GONE);
			} else if (status >= 2
					&& status < 5
					&& order.getGuideId().equals(session)) {
				pushLayout.setVisibility(View.VISIBLE);
				pushImg.setImageResource(R.mipmap.img_success);
				pushTitle.setVisibility(View.GONE);
				// The accept time comes from the journey entry of type 1, falling back to type 11.
				// It is an empty string when neither entry exists.
				String time = getJourneyTime(1);
				if (ValidateUtils.isEmpty(time)) {
					time = getJourneyTime(11);
				}
				pushMessage.setText("您已于（" + time + "）接下此单，请到已接订单中查看");
				pushBtn.setVisibility(View.VISIBLE);
				pushBtn.setText("进入已接订单");
				// Both success banners close this screen with RESULT_OK so the caller can react,
				// for instance by refreshing its list.
				pushBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				});
			} else if (status == 5
					&& order.getGuideId().equals(session)) {
				pushLayout.setVisibility(View.VISIBLE);
				pushImg.setImageResource(R.mipmap.img_success);
				pushTitle.setVisibility(View.GONE);
				String time = getJourneyTime(7);
				pushMessage.setText("您已于（" + time + "）完成此单，请到历史订单中查看");
				pushBtn.setVisibility(View.VISIBLE);
				pushBtn.setText("进入历史订单");
				pushBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				});
			} else if (status >= 2
					&& !order.getGuideId().equals(session)) {
				pushLayout.setVisibility(View.VISIBLE);
				pushImg.setImageResource(R.mipmap.img_fail);
				pushTitle.setText("非常遗憾");
				pushMessage.setText("此订单已被其他导游接走");
				pushBtn.setVisibility(View.GONE);
			} else if (status == -1) {
				pushLayout.setVisibility(View.VISIBLE);
				pushImg.setImageResource(R.mipmap.img_fail);
				pushTitle.setText("非常遗憾");
				pushMessage.setText("此订单已被客人取消");
				pushBtn.setVisibility(View.GONE);
			}
		}

		/**
		 * Each map button and its divider line are shown only when the matching app is installed.
		 * This must run after the popup view has been injected.
		 */
		private void setMapButtonsVisible(boolean isGoogle, boolean isBaidu, boolean isAMap) {
			// google
			if (isGoogle) {
				googleLine.setVisibility(View.VISIBLE);
				googleMapBtn.setVisibility(View.VISIBLE);
			} else {
				googleLine.setVisibility(View.GONE);
				googleMapBtn.setVisibility(View.GONE);
			}
			
			// baidu
			if (isBaidu) {
				baiduLine.setVisibility(View.VISIBLE);
				baiduMapBtn.setVisibility(View.VISIBLE);
			} else {
				baiduLine.setVisibility(View.GONE);
				baiduMapBtn.setVisibility(View.GONE);
			}
			
			// amap
			if (isAMap) {
				amapLine.setVisibility(View.VISIBLE);
				amapBtn.setVisibility(View.VISIBLE);
			} else {
				amapLine.setVisibility(View.GONE);
				amapBtn.setVisibility(View.GONE);
			}
		}

		/**
		 * Builds the selected reason ids in fixed order, comma-separated. For example, reasons 1
		 * and 3 selected gives "1,3", and none selected gives "", which the submit case rejects.
		 */
		private String getCancelReasons() {
			StringBuilder resonsBuffer = new StringBuilder();
			if (cancelReason1.isSelected()) {
				resonsBuffer.append("1");
			}
			if (cancelReason2.isSelected()) {
				if (0 < resonsBuffer.length()) {
					resonsBuffer.append(",");
				}
				resonsBuffer.append("2");
			}
			if (cancelReason3.isSelected()) {
				if (0 < resonsBuffer.length()) {
					resonsBuffer.append(",");
				}
				resonsBuffer.append("3");
			}
			return resonsBuffer.toString();
		}

		/**
		 * 显示取消弹层
		 */
		private void showCancelDialog() {

			// A new view is inflated on every call and injected, so the reason fields point at
			// fresh, unselected views and earlier selections do not carry over.
			View view = BasicActivity.inflater
					.inflate(R.layout.order_cancel_view, null);
			ViewUtils.inject(this, view);

			cancelDialog = new Dialog(this.getActivity());
			cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			cancelDialog.setContentView(view);
			cancelDialog.show();

			// The width is set after show() to the display's full pixel width so the dialog spans
			// the screen.
			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			WindowManager.LayoutParams p = cancelDialog.getWindow().getAttributes();
			p.width = size.x;
			cancelDialog.getWindow().setAttributes(p);
		}

		/**
		 * Assumes showCancelDialog has already created the dialog.
		 */
		private void dismissCancelDialog() {
			cancelDialog.dismiss();
		}

		/**
		 * Scans the journeys in order and returns the creation time of the first one whose numeric
		 * type equals the code, reparsed and reformatted by DateUtils. Returns "" if no journey
		 * matches.
		 */
		public String getJourneyTime(Integer type) throws ParseException {

			for (Journey journey : order.getJourneys()) {
				if (Integer.parseInt(journey.getType()) == type) {
					String dateText = DateUtils.formatDate(DateUtils.parseDate(journey.getCreatedAt()));
					return dateText;
				}
			}
			return "";
		}

		/**
		 * The second parameter carries the order type code ("1" to "4"), since both callers pass
		 * orderType. For price, guidePrice is preferred, then price, then a no-quote label. For
		 * example, an empty guidePrice and a price of "350" is shown as
		 * PriceFormatter.format(350.0).
		 */
		public void bindOrder(Order order, String orderId) {

			String priceText = order.getGuidePrice();
			if (ValidateUtils.isEmpty(priceText)) {
				priceText = order.getPrice();
			}
			if (!ValidateUtils.isEmpty(priceText)) {
				priceText = PriceFormatter.format(Double.parseDouble(priceText));
			} else {
				priceText = "暂无报价";
			}

			price.setText(priceText);
			// A ParseException from any date formatting abandons the rest of that type's branch,
			// but the shared fields after the catch are still bound.
			try {

				// Pickup: the departure falls back to the airport name joined directly with the
				// terminal. The detail address goes under the destination.
				if (orderId.equals("1")) {// 接机

					flagImg.setBackgroundResource(R.mipmap.detail_tag_pickup);
					itemLine1
							.setBackgroundResource(R.color.order_list_line_jieji);
					itemLine2
							.setBackgroundResource(R.color.order_list_line_jieji);
					price.setTextColor(getResources().getColor(
							(R.color.order_list_line_jieji)));
					cityLayout.setVisibility(View.GONE);
					dateLabel.setText(getResources().getString(
							R.string.order_info_date_jieji));

					// Date and time are joined with a single space before DateUtils formats them
					// together.
					date.setText(DateUtils.formatDateTime(order.getServiceDate() + " "
							+ order.getServiceTime()));
					dayNumLayout.setVisibility(View.GONE);
					waysDoLayout.setVisibility(View.GONE);
					fromDateLayout.setVisibility(View.GONE);
					fromAddr.setVisibility(View.VISIBLE);

					String depart = order.getDeparture();
					if (ValidateUtils.isEmpty(depart)) {
						depart = order.getAirport() + order.getTerminal();
					}
					fromAddr.setText(depart);
					fromAddrInfo.setVisibility(View.GONE);

					toLayout.setVisibility(View.VISIBLE);
					toAddrLabel.setText(order.getDestination());
					if (ValidateUtils.isEmpty(order.getDetailAddress())) {
						toAddrInfo.setVisibility(View.GONE);
					} else {
						toAddrInfo.setVisibility(View.VISIBLE);
						toAddrInfo.setText(order.getDetailAddress());
					}
					flightLayout.setVisibility(View.VISIBLE);

					airplace.setText(order.getFlightNo());
					airplaceDatetime.setVisibility(View.GONE);
					dashLine1.setVisibility(View.VISIBLE);
					waysLayout.setVisibility(View.VISIBLE);
					waySize.setText(order.getDistance() + "km");
					memoLabel.setText(getResources().getString(
							R.string.order_info_memo));

				} else if (orderId.equals("2")) {// 送机

					// Drop-off: the detail address goes under the departure instead. An empty
					// flight number shows a placeholder string, and the planned departure date is
					// shown only when present.
					flagImg.setBackgroundResource(R.mipmap.detail_tag_dropoff);
					itemLine1
							.setBackgroundResource(R.color.order_list_line_songji);
					itemLine2
							.setBackgroundResource(R.color.order_list_line_songji);
					price.setTextColor(getResources().getColor(
							(R.color.order_list_line_songji)));
					cityLayout.setVisibility(View.GONE);
					dateLabel.setText(getResources().getString(
							R.string.order_info_date_songji));

					date.setText(DateUtils.formatDateTime(order.getServiceDate() + " "
							+ order.getServiceTime()));
					dayNumLayout.setVisibility(View.GONE);
					waysDoLayout.setVisibility(View.GONE);
					fromDateLayout.setVisibility(View.GONE);
					fromAddr.setVisibility(View.VISIBLE);

					String depart = order.getDeparture();

					fromAddr.setText(depart);

					if (ValidateUtils.isEmpty(order.getDetailAddress())) {
						fromAddrInfo.setVisibility(View.GONE);
					} else {
						fromAddrInfo.setVisibility(View.VISIBLE);
						fromAddrInfo.setText(order.getDetailAddress());
					}
					toLayout.setVisibility(View.VISIBLE);
					toAddrLabel.setText(order.getDestination());

					toAddrInfo.setVisibility(View.GONE);
					flightLayout.setVisibility(View.VISIBLE);
					if (ValidateUtils.isEmpty(order.getFlightNo())) {
						airplace.setText(getResources().getString(R.string.order_info_fly_empty));
					} else {
						airplace.setText(order.getFlightNo());
					}
					if (ValidateUtils.isEmpty(order.getFlightDeptimePlanDate())) {
						airplaceDatetime.setVisibility(View.GONE);
					} else {
						airplaceDatetime.setVisibility(View.VISIBLE);
						airplaceDatetime.setText(DateUtils.formatDate(order
								.getFlightDeptimePlanDate()) + "起飞");
					}
					dashLine1.setVisibility(View.VISIBLE);
					waysLayout.setVisibility(View.VISIBLE);
					waySize.setText(order.getDistance() + "km");
					memoLabel.setText(getResources().getString(
							R.string.order_info_memo));

				} else if (orderId.equals("3")) {// 日租

					// Day rental shows the city and a date range instead of one date. The way row
					// is made unclickable further down.
					flagImg.setBackgroundResource(R.mipmap.detail_tag_rent);
					itemLine1
							.setBackgroundResource(R.color.order_list_line_rizu);
					itemLine2
							.setBackgroundResource(R.color.order_list_line_rizu);
					price.setTextColor(getResources().getColor(
							(R.color.order_list_line_rizu)));

					cityLayout.setVisibility(View.VISIBLE);
					cityText.setText(order.getCityName());

					dateLabel.setText(getResources().getString(
							R.string.order_info_date_rent));

					date.setText(DateUtils.formatDateRange(order.getServiceAllDateDisplay()));

					dayNumLayout.setVisibility(View.VISIBLE);
					StringBuilder daysDesc = new StringBuilder();
					// The in-city and cross-city day counts are skipped when "0". For example, "2"
					// and "1" give "城内2天，跨城市1天", and two zeros leave the text empty.
					if(!order.getLocalDay().equals("0")){
						daysDesc.append("城内");
						daysDesc.append(order.getLocalDay());
						daysDesc.append("天");
					}
					if(!order.getNonlocalDay().equals("0")){
						if(daysDesc.length()>0){
							daysDesc.append("，");
						}
						daysDesc.append("跨城市");
						daysDesc.append(order.getNonlocalDay());
						daysDesc.append("天");
					}
					dayNum.setText(daysDesc);

					String ways = order.getJourneyComment();

					// Without a journey comment the row is hidden, though a placeholder is still
					// written into it.
					if (ValidateUtils.isEmpty(ways)) {
						waysDoLayout.setVisibility(View.GONE);
						waysDo.setText(getResources().getString(
								R.string.order_info_ways_empty));
					} else {
						waysDoLayout.setVisibility(View.VISIBLE);
						waysDo.setText(ways);
					}

					// The four combinations of start time and departure each get their own
					// wording. Any missing part says it can be settled with the customer after
					// accepting.
					String fSessinTime = order.getServiceStartTime();
					String depart = order.getDeparture();
					if (ValidateUtils.isEmpty(fSessinTime)
							&& ValidateUtils.isEmpty(depart)) {
						fromDateLayout.setVisibility(View.GONE);
						fromAddr.setVisibility(View.VISIBLE);
						fromAddr.setText("未确定，可接单后与客人沟通");
					} else if (!ValidateUtils.isEmpty(fSessinTime)
							&& ValidateUtils.isEmpty(depart)) {
						fromDateLayout.setVisibility(View.VISIBLE);
						fromAddr.setVisibility(View.VISIBLE);
						fromDate.setText(DateUtils.formatDateTime(order.getServiceStartDate()
								 + " " + fSessinTime));
						fromAddr.setText("上车地点未确定，可接单后与客人沟通");
					} else if (ValidateUtils.isEmpty(fSessinTime)
							&& !ValidateUtils.isEmpty(depart)) {
						fromDateLayout.setVisibility(View.VISIBLE);
						fromAddr.setVisibility(View.VISIBLE);
						fromDate.setText("上车时间未确定，可接单后与客人沟通");
						fromAddr.setText(depart);
					} else {
						fromDateLayout.setVisibility(View.VISIBLE);
						fromAddr.setVisibility(View.VISIBLE);
						fromDate.setText(DateUtils.formatDateTime(order.getServiceStartDate()
								+ " " + fSessinTime));

						fromAddr.setText(depart);
					}

					if (ValidateUtils.isEmpty(order.getDetailAddress())) {
						fromAddrInfo.setVisibility(View.GONE);
					} else {
						fromAddrInfo.setVisibility(View.VISIBLE);
						fromAddrInfo.setText(order.getDetailAddress());
					}

					toLayout.setVisibility(View.GONE);
					flightLayout.setVisibility(View.GONE);
					// Rentals have no route, so the way row loses its click and the distance and
					// destination rows are hidden.
					wayLayout.setClickable(false);
					wayLayout.setBackgroundResource(R.color.order_info_bg);
					dashLine1.setVisibility(View.GONE);
					waysLayout.setVisibility(View.GONE);
					memoLabel.setText(getResources().getString(
							R.string.order_info_memo_rent));

				} else if (orderId.equals("4")) {// 单次

					// Single trip: the departure and destination each have their own detail
					// address, each shown only when non-empty.
					flagImg.setBackgroundResource(R.mipmap.detail_tag_once);
					itemLine1
							.setBackgroundResource(R.color.order_list_line_once);
					itemLine2
							.setBackgroundResource(R.color.order_list_line_once);
					price.setTextColor(getResources().getColor(
							(R.color.order_list_line_once)));
					cityLayout.setVisibility(View.GONE);
					dateLabel.setText(getResources().getString(
							R.string.order_info_date_once));

					date.setText(DateUtils.formatDateTime(order.getServiceDate() + " "
							+ order.getServiceTime()));

					dayNumLayout.setVisibility(View.GONE);
					waysDoLayout.setVisibility(View.GONE);
					fromDateLayout.setVisibility(View.GONE);
					fromAddr.setVisibility(View.VISIBLE);

					fromAddr.setText(order.getDeparture());

					String deparDetailAddress = order.getDeptDetailAddress();
					if (ValidateUtils.isEmpty(deparDetailAddress)) {
						fromAddrInfo.setVisibility(View.GONE);
					} else {
						fromAddrInfo.setVisibility(View.VISIBLE);
						fromAddrInfo.setText(deparDetailAddress);
					}
					toLayout.setVisibility(View.VISIBLE);
					toAddrLabel.setText(order.getDestination());

					String destDetailAddress = order.getDestDetailAddress();

					if (ValidateUtils.isEmpty(destDetailAddress)) {
						toAddrInfo.setVisibility(View.GONE);
					} else {
						toAddrInfo.setVisibility(View.VISIBLE);
						toAddrInfo.setText(destDetailAddress);
					}
					flightLayout.setVisibility(View.GONE);
					dashLine1.setVisibility(View.VISIBLE);
					waysLayout.setVisibility(View.VISIBLE);

					waySize.setText(order.getDistance() + "km");
					memoLabel.setText(getResources().getString(
							R.string.order_info_memo));

				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Distance is written again for every type after the branch, including rentals whose
			// row is hidden.
			waySize.setText(order.getDistance() + "km");

			// 判断人数
			StringBuilder peopleCount = new StringBuilder("");
			// Empty or "0" counts are left out. For example, 2 adults and 1 child give
			// "2位成人，1位儿童", and 0 adults with 1 child give "1位儿童".
			String countAdult = order.getAdultNum();
			if (ValidateUtils.isEmpty(countAdult) == false && !countAdult.equals("0")) {
				peopleCount.append(order.getAdultNum() + "位成人");
			}

			String countChild = order.getChildNum();
			if (ValidateUtils.isEmpty(countChild) == false && !countChild.equals("0")) {
				if (peopleCount.length() > 0) {
					peopleCount.append("，");
				}
				peopleCount.append(order.getChildNum() + "位儿童");
			}

			people.setText(peopleCount);

			// The car text combines the class and seat codes through getCarDesc.
			carType.setText(getCarDesc(order.getType(),
					order.getSeatCategory()));
			// The arrival-visa note comes first, then the user comment on a new line. When both
			// are absent the memo shows "无".
			StringBuilder memoText = new StringBuilder();
			if (order.getIsArrivalVisa().equals("1")) {
				memoText.append("客人落地签证");
			}
			String userComment = order.getUsercomment();
			if (!ValidateUtils.isEmpty(userComment)) {
				if (memoText.length() > 0) {
					memoText.append("\r\n");
				}
				memoText.append(userComment);
			}

			if (ValidateUtils.isEmpty(memoText.toString())) {
				memo.setText("无");
			} else {
				memo.setText(memoText.toString());
			}

			// The destination mobile wins over the departure mobile, and the row is hidden when
			// both are empty. This text is what the call button dials.
			String destMobileNo = order.getDestMobile();
			String deptMobileNo = order.getDeptMobile();
			
			if(!ValidateUtils.isEmpty(destMobileNo)){
				destMobileLayout.setVisibility(View.VISIBLE);
				destMobile.setText(destMobileNo);
			}else if(!ValidateUtils.isEmpty(deptMobileNo)){
				destMobileLayout.setVisibility(View.VISIBLE);
				destMobile.setText(deptMobileNo);
			}else{
				destMobileLayout.setVisibility(View.GONE);
			}

			orderNum.setText(order.getOrderSN());

			// The accept and decline buttons show only for status "98" with demandDeal "1". In
			// every other case the alternate button row and the tips banner are shown instead.
			if (order.getStatus().equals("98")
					&& order.getDemandDeal().equals("1")) {
				cancelBtnLayout.setVisibility(View.VISIBLE);
				imgBtnLayout.setVisibility(View.GONE);
				tipsLayout.setVisibility(View.GONE);
			} else {
				cancelBtnLayout.setVisibility(View.GONE);
				imgBtnLayout.setVisibility(View.VISIBLE);
				tipsLayout.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * Shows the loading layer and marks this order's push messages read for the user; a
		 * database failure is only logged. When offline, the network banner appears and the
		 * loading layer stays up. Otherwise the detail is requested and the callbacks below hide
		 * the loading layer.
		 */
		public void loadOrder(final String orderId, final String orderType) {
			
			try {

				loadingLayout.setVisibility(View.VISIBLE);
				try {
					String session = BasicActivity.userSession.getString("userid", "");
					BasicActivity.pushMessageDao.markRead(session, orderId);
				} catch (DbException e) {
					e.printStackTrace();
				}

				if (!NetworkMonitor.getInstance().isConnected()) {
					networkLayout.setVisibility(View.VISIBLE);
				} else {
					
					networkLayout.setVisibility(View.GONE);
					EventTracker.onEvent(getActivity(), "s6");
					
					BasicActivity.http.send(
							HttpConfig.REQUEST_METHOD,
							ApiUrls.orderDetailUrl(),
							BasicActivity.orderService.getOrderDetailParams(
									BasicActivity.userSession.getString("session", ""),
									BasicActivity.userSession.getString("userid", ""),
									orderId, orderType),
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException ex,
										String msg) {
									// A failed request swaps the loading layer for the error
									// layout, whose reload button calls this method again.
									loadingLayout.setVisibility(View.GONE);
									networkLayout.setVisibility(View.GONE);
									errorLayout.setVisibility(View.VISIBLE);

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									loadingLayout.setVisibility(View.GONE);
									networkLayout.setVisibility(View.GONE);
									errorLayout.setVisibility(View.GONE);
									// The response data replaces the shared order field before
									// anything is bound.
									OrderResponse response = JSON.parseObject(responseInfo.result,	OrderResponse.class);
									order = response.getData();
									if(order != null){
										// For type "1" orders with a zTKey, lifting a finger on
										// the way row opens a custom-scheme URI built from zTKey,
										// the URL-encoded flight number and the departure date.
										// Because onTouch returns true for every event, the row's
										// click handler never fires, so the map popup is not
										// offered.
										if (orderType.equals("1")
												&& !ValidateUtils.isEmpty(order.getzTKey())) {

												wayLayout.setOnTouchListener(new OnTouchListener() {

												@Override
												public boolean onTouch(View v,
														MotionEvent event) {

													if (event.getAction() == MotionEvent.ACTION_UP) {
														try {
															getActivity()
																	.startActivity(
																			new Intent(
																					Intent.ACTION_VIEW,
																					Uri.parse("zttmobile://"
																							+ order.getzTKey()
																							+ "/".concat(
																							URLEncoder.encode(order.getFlightNo(), "utf8")).concat("/")
																							.concat(URLEncoder.encode(order.getDepartureDate(), "utf8")))));
														} catch (UnsupportedEncodingException e) {
															e.printStackTrace();
														}
													}
													return true;
												}

											});
										}

										bindOrder(order, orderType);
										try {
											// The banner is refreshed from the status string parsed to
											// an int on every successful load that carries an order.
											updatePushView(Integer.parseInt(order.getStatus()), orderType);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}
							});
				}
			}catch(UnsupportedEncodingException e1){
				e1.printStackTrace();
			}
		}

		/**
		 * Shows the loading layer, then posts the decline with the selected reason ids and free
		 * text. Result code "0" closes the dialog and shows the base class's quit view; any other
		 * code shows the server's message, and a transport failure shows a generic error.
		 */
		public void submitCancel(final String orderId, final String orderType,
				String tipKey, String tipReason) {
			
			try {
				showLoading();
				EventTracker.onEvent(getActivity(), "s7");
				
				BasicActivity.http.send(HttpConfig.REQUEST_METHOD, ApiUrls.refuseOrderUrl(),
						BasicActivity.orderService.getRefuseOrderParams(
								BasicActivity.userSession.getString("session", ""),
								BasicActivity.userSession.getString("userid", ""), orderId,
								orderType, tipKey, tipReason),
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException ex, String msg) {
								hideLoading();
								Toast.makeText(getActivity(),
										getString(R.string.system_err),
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								hideLoading();
								ApiReturn<String> jsonData = JSON
										.parseObject(
												responseInfo.result,
												new TypeReference<ApiReturn<String>>() {});
								if ("0".equals(jsonData.getCode())) {
									dismissCancelDialog();
									showQuitView(intentExtras.getString("orderId"));
								} else {
									Toast.makeText(getActivity(),
											jsonData.getMsg(), Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		public void confirmGrabOrder(final String orderId,
				final String orderType) {

			// The neutral button has no listener, so it only dismisses the dialog. Only the
			// positive button sends the request.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setTitle("接单确认")
					.setMessage("您确定能接此订单吗?")
					.setNeutralButton("我再想想", null)
					.setPositiveButton("确定接单",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									grabOrder(orderId, orderType);
								}
							});
			builder.show();
		}

		/**
		 * When offline, only the network banner is shown. Otherwise the accept button is disabled
		 * before posting so it cannot be sent twice. On "0" the result is set to OK and the
		 * accepted view is shown; "401" asks the guide to bind a phone; any other code shows the
		 * server message. The button is re-enabled whenever the accept does not succeed.
		 */
		public void grabOrder(final String orderId, final String orderType) {

			try {

				if (!NetworkMonitor.getInstance().isConnected()) {
					networkLayout.setVisibility(View.VISIBLE);
				} else {
					networkLayout.setVisibility(View.GONE);

					getOrderBtn.setEnabled(false);
					showLoading();
					EventTracker.onEvent(getActivity(), "s9");
					BasicActivity.http.send(HttpConfig.REQUEST_METHOD, ApiUrls.grabOrderUrl(),
							BasicActivity.orderService.getGrabOrderParams(
									BasicActivity.userSession.getString("session", ""),
									BasicActivity.userSession.getString("userid", ""), orderId,
									orderType), new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException ex,
										String msg) {
									hideLoading();
									getOrderBtn.setEnabled(true);
									Toast.makeText(getActivity(),
											getString(R.string.system_err),
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									hideLoading();
									ApiReturn<Order> jsonData = JSON
											.parseObject(
													responseInfo.result,
													new TypeReference<ApiReturn<Order>>() {});
									if ("0".equals(jsonData.getCode())) {
										getActivity().setResult(
												Activity.RESULT_OK);
										showGetView(intentExtras.getString("orderId"));

									} else if ("401".equals(jsonData.getCode())) {
										getOrderBtn.setEnabled(true);
										confirmBindPhoneDialog();
										return;
									} else {
										getOrderBtn.setEnabled(true);
										hideLoading();
										Toast.makeText(getActivity(),
												jsonData.getMsg(),
												Toast.LENGTH_SHORT).show();
									}

								}
							});
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Appends the class label, then the seat label, and unknown codes add nothing. For
		 * example, "2" and "2" give "舒适型7座车系", and two unknown codes give "".
		 */
		public String getCarDesc(String carType, String seatCategory) {
			StringBuilder descBuilder = new StringBuilder();

			if (carType.equals("1")) {
				descBuilder.append("经济型");
			} else if (carType.equals("2")) {
				descBuilder.append("舒适型");
			} else if (carType.equals("3")) {
				descBuilder.append("豪华型");
			} else if (carType.equals("4")) {
				descBuilder.append("奢华型");
			}

			if (seatCategory.equals("1")) {
				descBuilder.append("5座车系");
			} else if (seatCategory.equals("2")) {
				descBuilder.append("7座车系");
			} else if (seatCategory.equals("3")) {
				descBuilder.append("9座车系");
			} else if (seatCategory.equals("4")) {
				descBuilder.append("12座车系");
			}
			return descBuilder.toString();
		}

		@ViewInject(R.id.order_info_date)
		TextView date;
		@ViewInject(R.id.order_info_date_label)
		TextView dateLabel;

		@ViewInject(R.id.order_info_from_addr)
		TextView fromAddr;
		@ViewInject(R.id.order_info_from_addr_info)
		TextView fromAddrInfo;
		@ViewInject(R.id.order_info_to_layout)
		LinearLayout toLayout;
		@ViewInject(R.id.order_info_toaddr_txt1)
		TextView toAddrLabel;
		@ViewInject(R.id.order_info_toaddr_info)
		TextView toAddrInfo;
		@ViewInject(R.id.order_info_waysize)
		TextView waySize;
		@ViewInject(R.id.order_info_people)
		TextView people;
		@ViewInject(R.id.order_info_cartype)
		TextView carType;
		@ViewInject(R.id.order_info_memo_label)
		TextView memoLabel;
		@ViewInject(R.id.order_info_memo)
		TextView memo;
		@ViewInject(R.id.order_info_flig_layout)
		LinearLayout flightLayout;
		@ViewInject(R.id.order_info_airplace)
		TextView airplace;
		@ViewInject(R.id.order_info_airplace_datetime)
		TextView airplaceDatetime;
		@ViewInject(R.id.order_info_getorder)
		Button getOrderBtn;
		@ViewInject(R.id.order_info_waysdo_layout)
		LinearLayout waysDoLayout;
		@ViewInject(R.id.order_info_waysdo)
		TextView waysDo;
		@ViewInject(R.id.order_info_city_layout)
		LinearLayout cityLayout;
		@ViewInject(R.id.order_work_info_city)
		TextView cityText;
		@ViewInject(R.id.order_info_ways_layout)
		LinearLayout waysLayout;
		@ViewInject(R.id.order_info_daynum_layout)
		LinearLayout dayNumLayout;
		@ViewInject(R.id.order_info_daynum)
		TextView dayNum;
		@ViewInject(R.id.order_info_from_date_layout)
		LinearLayout fromDateLayout;
		@ViewInject(R.id.order_info_from_date)
		TextView fromDate;

		/**
		 * The framework re-creates fragments through a public no-argument constructor, so one must
		 * exist.
		 */
		public OrderInfoFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflates and injects the main layout, then starts the loading animation taken from
			// the image's background drawable.
			rootView = inflater.inflate(R.layout.fragment_order_info,
					container, false);
			ViewUtils.inject(this, rootView);

			AnimationDrawable pageLoadingAnim = (AnimationDrawable) loadingImage
					.getBackground();
			pageLoadingAnim.start();

			// The push banner consumes every touch so the order views beneath it cannot be used
			// while it is shown.
			pushLayout.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true; // 屏蔽触摸
				}

			});

			return rootView;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// Extras are read only once the view exists, because loadOrder immediately touches
			// injected views.
			intentExtras = this.getActivity().getIntent().getExtras();

			loadOrder(intentExtras.getString("orderId"),
					intentExtras.getString("orderType"));

			super.onViewCreated(view, savedInstanceState);
		}

	}
}
