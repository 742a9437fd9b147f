/*
 * Collects the analytics event names used across the app and sends each event through
 * HbcStatistic, with an optional structured base_log record. The trackEvent overloads build a
 * parameter map and end in trackEventWithMap or a similar body. That body creates a fresh
 * HbcStatistic in the shared statistics field, asks buildBaseLog for a JSON record and then calls
 * sensors(). buildBaseLog only produces output for event names that are keys in the avro.json
 * asset, which readAvroConfig loads once and keeps in cachedAvroConfig. trackAliLogEvent and
 * getCommonParams form a separate path: they wrap device, user and network fields into a JSON
 * string and send it with aliLog(type).
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.utils.net.NetworkUtils;
import com.evnevex.statistic.HbcStatistic;
import com.evnevex.tools.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import preference.UserPreferences;

/**
 * 跟踪统计事件
 *
 */
public class StatisticsTracker {
	/**
	 * Event names and parameter keys passed as arguments to the track methods. The string values,
	 * not the field names, are what gets sent. Only values that are also keys in avro.json produce
	 * a base_log record.
	 */
	public static final String clickOrderWechat = "click_order_wechat";
	public static final String clickOrderIm = "click_order_im";
	public static final String clickOrderCall = "click_order_call";
	public static final String viewHomeOrderlist = "view_home_orderlist";
	public static final String viewRoute = "view_route";
	public static final String viewAnnoucement = "view_annoucement";
	public static final String clickOrderProblem = "click_order_problem";
	public static final String viewOrderDynamics = "view_order_dynamics";
	public static final String viewScore12 = "view_score12";
	public static final String viewMissingOrder = "view_missing_order";
	public static final String chooseOrderIsMissing = "choose_order_is_missing";
	public static final String clickCollegeTimeline = "click_college_timeline";
	public static final String addOrderOwn = "add_order_own";
	public static final String userSignUp = "user_signUp";
	public static final String message = "message";
	public static final String signUpFirstStepDone = "signUp_first_step_done";
	public static final String upLoadVehicleDone = "upLoad_vehicle_done";
	public static final String settingServiceAreaDone = "setting_service_area_done";
	public static final String enrollHbcDone = "enroll_HBC_done";
	public static final String guidesSysMessage = "guides_sysMessage";
	public static final String aboutHbc = "aboutHBC";// aboutHBC
	public static final String gappFeedback = "gapp_feedback";
	public static final String orderNoticeTones = "order_notice_tones";
	public static final String hbcShareholderPlan = "hbc_shareHolder_plan";
	public static final String linkTripProducts = "link_tripProducts";
	public static final String hbcCollege = "hbc_college";
	public static final String bookingByOwnOrder = "bookingByOwnOrder";
	public static final String shareToGuestes = "shareToGuestes";
	public static final String introduceing = "introduceing";// 评价推广二维码
	public static final String introduceingSettingPage = "introduceingSettingPage";// 评价推广设置
	public static final String saveIntroduceSetting = "SaveintroduceSetting";// 保存设置
	public static final String startTravel = "startTravel";
	public static final String contactTourist = "contactTourist";
	public static final String viewPrepareList = "viewPrepareList";// 查看准备清单
	public static final String viewTravelPlan = "viewTravelPlan";// 查看旅程计划
	public static final String viewUnderPkOrders = "view_underPK_orders";// 进入pk中订单
	public static final String intoAnnoucementFromIndex = "into_annoucement_from_index";// 首页进入公告
	public static final String enterFromWidgets = "enter_from_widgets";// 从新手指南点击的入口
	public static final String wxNotice = "wxNotice";// 微信绑定成功提醒关闭
	public static final String enterAtServiceSchedulePage = "enter_At_serviceSchedulePage";// 服务排期首页点击的入口
	public static final String enterViewNewOrderListAtServiceSchedulePage = "enter_view_NewOrderList_At_serviceSchedulePage";// 问题上报新订单入口
	public static final String clickEventsAtServiceSchedulePage = "click_events_At_serviceSchedulePage";// 点击日程事件排期
	public static final String addEventsAtServiceSchedulePage = "add_events_At_serviceSchedulePage";// 添加日程事件排期
	public static final String setNonWorkDateAtCalenderModel = "set_nonWork_date_At_calenderModel";// 设置非工作日期
	public static final String clickEventsAtCalenderModel = "click_events_At_calenderModel";// 点击日历中的日程事件
	public static final String enterPerferOrderAtHomeOrderlist = "enter_perferOrder_At_home_orderlist";// 首页提示框选择空闲日期添加订单
	public static final String dislinkWxBundleAtInfoPushSettingPage = "dislink_WXbundle_At_infoPushSettingPage";// 首页消息推送中心解除微信绑定
	public static final String clickEventsAtAllOrderPage = "click_events_At_allOrderPage";// 服务排期中订单列表点击某个时间的安排进入订单列表
	public static final String addEventsAtServiceCalenderPage = "add_events_At_serviceCalenderPage";// 事单详情添加日历页面
	public static final String preferOrderAtPreviewOrderPage = "preferOrder_At_previewOrderPage";// 事单详情页面标记订单
	public static final String unmarkOrderAtPreviewOrderPage = "unmarkOrder_At_previewOrderPage";// 事单详情页面去除标记订单
	public static final String eventGetScreenCoverAd = "event_get_screenCoverAd";// 获取开屏广告
	public static final String serviceReview = "service_review";// 查看服务点评
	public static final String guidesState = "guides_state";// 导接状态
	public static final String imOp = "im_op";// im消息
	public static final String customerReviewReply = "customerReview_reply";// 顾客点评
	public static final String serviceOrderState = "serviceOrder_state";// 服务订单中状态点击
	public static final String addtionalCharge = "addtional_Charge";// 看补单
	public static final String getIntoTrouble = "get_into_trouble";// 遇到麻烦点击
	public static final String thirdPartyOpConnectWay = "thirdPartyOP_connectWay";// 第三方联系点击
	public static final String customerConnectWay = "customer_connectWay";// 客户联系点击
	public static final String ydjopConnectWay = "YDJOP_connectWay";// 运营联系点击
	public static final String supportGoogle = "support_google";
	/**
	 * Keys containing attr_ lose it in base_log, so after toCamelCase this key is written there as
	 * supportGoogleResult.
	 */
	public static final String supportGoogleResult = "attr_support_google_result";
	public static final String supportGoogleDeviceId = "attr_support_google_device_id";
	public static final String memo = "memo";
	public static final String imIndex = "IMindex";// im点击进入次数
	public static final String clickTopGuestName = "clickTopGuestName";// 点击名字跳到顾客页
	public static final String clickChoosePlan = "clickChoosePlan";// 点击选择计划
	public static final String clickCalender = "clickCalender";// 点击日历
	public static final String clickGueseintrs = "clickGueseintrs";// 点击送你一程
	public static final String choosePlan = "choosePlan";// 选择计划
	public static final String ownPlan = "ownPlan";
	public static final String sysPlan = "sysPlan";// 选择系统计划
	public static final String createdByGuidesInteresting = "createdByGuidesInteresting";
	public static final String createdByOwnOrder = "createdByOwnOrder";
	public static final String createdBySysOrder = "createdBySysOrder";// 计划生成的
	public static final String editOwnOrder = "editOwnOrder";
	public static final String enterHbcCollege = "enter_hbc_college";// 精选入口
	public static final String eventClickCustomerPickUppedOrderInfoPage = "event_click_customerPickUpped_OrderInfoPage";//已接旅客订单状态详情页面点击
	public static final String eventClickServiceHasDoneOrderInfoPage = "event_click_ServiceHasDone_OrderInfoPage";//服务已结束订单状态详情页面点击
	public static final String eventClickCostHasBeenCheckedOrderInfoPage = "event_click_costHasBeenChecked_OrderInfoPage";//费用已结算订单状态详情页点击
	public static final String eventClickInviteCommentOrderInfoPage = "event_click_inviteComment_OrderInfoPage";//邀请评论订单状态详情页面点击
	public static final String eventViewOrderInfo = "event_view_OrderInfo";//进入订单详情页面
	public static final String eventViewShareitineraryAtDistributionSales = "event_view_Shareitinerary_At_DistributionSales";//分享采购单首页
	public static final String eventViewMyincomesAtDistributionSales = "event_view_Myincomes_At_DistributionSales";//分享采购单收益
	public static final String eventShareItineraryAtDistributionSales = "event_share_itinerary_At_DistributionSales";//分享采购单分享行程
	public static final String eventClickReBookingAtDistributionSales = "event_click_reBooking_At_DistributionSales";//分享采购单重新选择接机等
	public static final String eventClickDistributionSalesAtOrderInfo = "event_click_DistributionSales_At_OrderInfo";//订单进入分享销售页面
	public static final String eventViewIndexAtDistributionSales = "event_view_Index_At_DistributionSales";//客分享销售首页
	public static final String eventClickUserGudieAtDistributionSales = "event_click_userGudie_At_DistributionSales";//客分享销售使用引导
	public static final String eventClickBookTripAtDistributionSales = "event_click_bookTrip_At_DistributionSales";//分享销售首页去预定
	public static final String eventClickNextAtDistributionSales = "event_click_Next_At_DistributionSales";//分享销售首页下一步
	public static final String eventViewChooseVechicleAtDistributionSales = "event_view_chooseVechicle_At_DistributionSales";//分享销售车型选择
	public static final String eventClickCompleteAtDistributionSales = "event_click_Complete_At_DistributionSales";//分享销售完成
	public static final String dashboardWallet = "Dashboard_wallet";
	public static final String dashboardDetails = "Dashboard_details";
	public static final String dashboardTimeScreening = "Dashboard_Time_screening";
	public static final String dashboardIncome = "Dashboard_income";
	public static final String dashboardOrderRevenue = "Dashboard_Order_revenue";
	public static final String dashboardOtherIncome = "Dashboard_Other_income";

	public static final String appClick = "AppClick";// 点击
	public static final String appViewScreen = "AppViewScreen";// 页面浏览
	public static final String screenName = "screen_name";// 当前页面url
	public static final String elementContent = "element_content";// 元素内容

	public static final String eventClickScreenCoverAd = "event_click_screenCoverAd";// 点击开屏广告
	public static final String eventCloseScreenCoverAd = "event_close_screenCoverAd";// 关闭开屏广告
	public static final String eventGetDynamicInfo = "event_get_dynamicInfo";// 获取动态信息
	public static final String eventViewDynamicInfo = "event_view_dynamicInfo";// 查看动态信息
	public static final String eventClickDynamicInfoMore = "event_click_dynamicInfo_more";// 点击加载更多

	public static final String eventClickChangeVehicleAtPreviewOrderPage = "event_click_changeVehicle_At_previewOrderPage";//更改车辆
	public static final String eventViewDoubleCheckAtPreviewOrderPage = "event_view_doubleCheck_At_previewOrderPage";//弹出双向确认
	public static final String eventClickAbandonAtPreviewOrderPage = "event_click_abandon_At_previewOrderPage";//点击放弃

	public static final String eventClickRightTopButtonAtOrderInfoPage = "event_click_rightTopButton_At_OrderInfoPage";//点击顶部右侧按钮
	public static final String eventClickAppealAtOrderInfoPage = "event_click_appeal_At_OrderInfoPage";//点击申诉
	public static final String eventClickOnlineChatWithSupportTeamAtOrderInfoPage = "event_click_onlineChatWithSupportTeam_At_OrderInfoPage";//点击在线与客服聊天
	public static final String eventClickMakeAphoneCallWithSupportTeamAtOrderInfoPage = "event_click_makeAphoneCALLWithSupportTeam_At_OrderInfoPage";//点击打电话向客服
	public static final String eventCopyOrderTypeAndDateAtOrderInfoPage = "event_copy_orderTypeAndDate_At_OrderInfoPage";//复制产品时间等名称
	public static final String eventClickPassengerTaskAtOrderInfoPage = "event_click_passengerTask_At_OrderInfoPage";//点击添加客人任务
	public static final String eventClickBackUpContactPersonAtOrderInfoPage = "event_click_backUpContactPerson_At_OrderInfoPage";//点击联系备用联系人
	public static final String eventClickPickUpAddressAtOrderInfoPage = "event_click_pickUpAddress_At_OrderInfoPage";//点击接送地点地图
	public static final String eventClickDropOffAddressAtOrderInfoPage = "event_click_dropOffAddress_At_OrderInfoPage";//点击送达地点地图
	public static final String eventClickContactHotelAtOrderInfoPage = "event_click_contactHotel_At_OrderInfoPage";//点击联系酒店
	public static final String eventClickAddressNavAtOrderInfoPage = "event_click_addressNav_At_OrderInfoPage";//点击导航
	public static final String eventCopyOrderNumberAtOrderInfoPage = "event_copy_orderNumber_At_OrderInfoPage";//点击复制订单编号
	public static final String eventViewAirportBirdViewAtOrderInfoPage = "event_view_airportBirdView_At_OrderInfoPage";//点击去机场鸟瞰图
	public static final String eventReviewAddtionalChargeAtOrderInfoPage = "event_review_addtionalCharge_At_OrderInfoPage";//点击追加费用回顾
	public static final String eventClickContactPassengerNoticeAtOrderInfoPage = "event_click_contactPassengerNotice_At_OrderInfoPage";//点击联系乘客提示
	public static final String eventClickSendTravelItineraryAtOrderInfoPage = "event_click_sendTravelItinerary_At_OrderInfoPage";//点击发送行程单
	public static final String eventClickAlreadlyContactPassengerOrderInfoPage = "event_click_alreadlyContactPassenger_OrderInfoPage";//点击已经联系乘客
	public static final String eventClickImArrivedOrderInfoPage = "event_click_imArrived_OrderInfoPage";//点击我已到达


	public static final String viewHbcCollege = "view_hbc_college";
	public static final String elementType = "element_type";

	public static final String pageName = "pageName";// 页面
	public static final String pageTitle = "pageTitle";// 标题名称


	public static final String selectPicture = "select_picture";
	public static final String uploadPicture = "upload_picture";
	public static final String uploadPictureResult = "upload_picture_result";
	public static final String uploadPictureResultKey = "upload_picture_result_key";
	public static final String uploadPictureSuccess = "upload_picture_success";
	public static final String uploadPictureFail = "upload_picture_fail";
	public static final String uploadPictureFailResult = "upload_picture_fail_result";
	public static final String devError = "dev_error";
	public static final String shakeError = "shake_error";
	public static final String netTrackEvent = "netTrackEvent";
	public static final String downloadDb = "downLoadDB";// 下载DB事件

	// //////////////////////////////// 阿里云埋点 /////////////////////////////////////
	public static final String hbcReceivePush = "hbc_receive_push";//收到推送
	public static final String hbcClickPush = "hbc_click_push";//点击推送
	public static final String hbcDownloadPic = "hbc_download_pic";//下载图片
	public static final String hbcDownloadPicResult = "hbc_download_pic_result";//下载图片结果
	public static final String hbcUploadPic = "hbc_upload_pic";//上传图片
	public static final String hbcUploadPicResult = "hbc_upload_pic_result";//上传图片结果
	public static final String imMediaError = "imMediaError";//im图片语音操作
	public static final String hbcCollectionJpushId = "hbc_collection_jpush_id";//收集机型区域的jpush_id

	public static final String viewOrderlist = "view_orderlist";
	public static final String inviteComment = "invite_comment";
	public static final String orderRefuseReason = "order_refuse_reason";
	public static final String homepageEdit = "homepage_edit";
	public static final String homepageLaunchshare = "homepage_launchshare";
	public static final String homepageShare = "homepage_share";
	public static final String launchQuestionlist = "launch_questionlist";
	public static final String clickQuestionlist = "click_questionlist";
	public static final String viewMe = "view_me";
	public static final String enterMysapce = "enter_mysapce";
	public static final String viewGuideLevel = "view_guide_level";
	public static final String viewGuideSkill = "view_guide_skill";
	public static final String viewGuideStar = "view_guide_star";
	public static final String viewLevelScore = "view_level_score";
	public static final String viewLevelRights = "view_level_rights";
	public static final String setRestDate = "set_rest_date";
	public static final String clickOrderBack = "click_order_back";
	public static final String clickOrderRecieve = "click_order_recieve";
	public static final String clickOrderConfirm = "click_order_confirm";
	public static final String viewCharterRoute = "view_charter_route";
	public static final String viewOrderFare = "view_order_fare";
	public static final String viewOrderCompensation = "view_order_compensation";
	public static final String viewOrderNotice = "view_order_notice";

	/**
	 * Holds the avro.json text after a successful read. It is public, static and non-final, so
	 * every caller shares it and it can be assigned from outside to replace what readAvroConfig
	 * returns. While it is empty, readAvroConfig reads the asset again.
	 */
	public static String cachedAvroConfig;
	private static StatisticsTracker sharedInstance;// 单例对象

	private StatisticsTracker() {
	}

	/**
	 * Creates the instance on the first call. The second null check inside the lock stops a thread
	 * that waited on the lock from building a second instance after another thread already did.
	 */
	public static StatisticsTracker getInstance() {
		if (sharedInstance == null) {
			synchronized (StatisticsTracker.class) {
				if (sharedInstance == null) {
					sharedInstance = new StatisticsTracker();
				}
			}
		}

		return sharedInstance;
	}

	/**
	 * Every tracking path that uses this field first replaces it with a new HbcStatistic, so it
	 * only ever refers to the event built most recently.
	 */
	HbcStatistic statistics = new HbcStatistic();

	/**
	 * Sends an event with no parameters. The null map makes trackEventWithMap call
	 * event(eventName) alone, and buildBaseLog then takes the attributes only from the config.
	 */
	public void trackEvent(String event) {
		trackEventWithMap(event, null);
	}

	/**
	 * Wraps one key/value pair in a map. Unlike trackEventWithThreeParams, empty or null keys and
	 * values are kept and forwarded unchanged.
	 */
	public void trackEventWithParam(String eventName, String paramKey, String paramValue) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(paramKey, paramValue);
		trackEventWithMap(eventName, map);
	}

	/**
	 * Two-pair form of trackEventWithParam. If both keys are equal, the second value overwrites
	 * the first in the map.
	 */
	public void trackEventWithTwoParams(String eventName, String paramKey, String paramValue, String paramKey1, String paramValue1) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(paramKey, paramValue);
		map.put(paramKey1, paramValue1);
		trackEventWithMap(eventName, map);
	}

	/**
	 * Adds a pair to the HbcStatistic and to the base_log map only when its key and value are both
	 * non-empty. Unlike trackEventWithMap, this path has no log switch. A non-empty base_log is
	 * always attached as a parameter of the sensors() event and never sent through aliLog().
	 */
	public synchronized void trackEventWithThreeParams(String eventName, String paramKey, String paramValue, String paramKey1, String paramValue1, String paramKey2, String paramValue2) {
		statistics = new HbcStatistic();
		statistics.event(eventName);
		HashMap<String, Object> map = new HashMap<>();
		// If paramValue1 is null, the second pair is dropped entirely, so base_log keeps the
		// config's default for that attribute.
		if (!TextUtils.isEmpty(paramKey) && !TextUtils.isEmpty(paramValue)) {
			statistics.param(paramKey, paramValue);
			map.put(paramKey, paramValue);
		}
		if (!TextUtils.isEmpty(paramKey1) && !TextUtils.isEmpty(paramValue1)) {
			statistics.param(paramKey1, paramValue1);
			map.put(paramKey1, paramValue1);
		}
		if (!TextUtils.isEmpty(paramKey2) && !TextUtils.isEmpty(paramValue2)) {
			statistics.param(paramKey2, paramValue2);
			map.put(paramKey2, paramValue2);
		}

		// base_log
		String base_log = buildBaseLog(eventName, map);
		// buildBaseLog returns an empty string when the event is not in the config or the config
		// cannot be parsed, and then nothing is attached.
		if (!TextUtils.isEmpty(base_log)) {
			statistics.param("base_log", base_log);
		}

		statistics.sensors();
	}

	/**
	 * Four-pair form; all four pairs go into the map unchecked, including nulls and empty strings.
	 */
	public void trackEventWithFourParams(String eventName, String paramKey, String paramValue, String paramKey1, String paramValue1, String paramKey2, String paramValue2, String paramKey3, String paramValue3) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(paramKey, paramValue);
		map.put(paramKey1, paramValue1);
		map.put(paramKey2, paramValue2);
		map.put(paramKey3, paramValue3);
		trackEventWithMap(eventName, map);
	}

	/**
	 * Main path for most events. It records the event on a new HbcStatistic, with or without the
	 * map, then builds base_log for it. When the stored key_alilog_flag switch is on, base_log
	 * goes out as a separate GAPP event through aliLog(), but only in the main process. When the
	 * switch is off, base_log is attached to the sensors() event instead.
	 */
	public synchronized void trackEventWithMap(String eventName, HashMap<String, Object> map) {

		statistics = new HbcStatistic();
		if (map != null) {
			// The null check picks the one-argument event call. buildBaseLog below also accepts
			// null and then adds no parameter attributes.
			statistics.event(eventName, map);
		} else {
			statistics.event(eventName);
		}
		// base_log
		String base_log = buildBaseLog(eventName, map);
		if (!TextUtils.isEmpty(base_log)) {
			//数据日志开关
			boolean toggle = PrefsStore.getInstance(HBCApplication.instance).getBooleanValue("key_alilog_flag", true);
			Logger.log("阿里云 日志开关 switch:" + toggle);
			if (toggle) {
				// With the switch on outside the main process, base_log is dropped: it is neither
				// sent through aliLog() nor attached to the sensors() event.
				if (HBCApplication.isMainProcess()) {
					Map<String, Object> param = new HashMap<>();
					param.put("base_log", base_log);
					// A separate HbcStatistic keeps the GAPP event and its base_log parameter
					// apart from the event held in statistics.
					new HbcStatistic().event("GAPP", param).aliLog();
				}
			} else {
				statistics.param("base_log", base_log);
			}
		}

		// Runs whichever branch was taken above, so the main event is always sent through
		// sensors().
		statistics.sensors();
	}

	/**
	 * 阿里SLS日志
	 *
	 * @param type      日志类型
	 * @param tableName 事件名称
	 * @param eventName 数据信息所在的参数名
	 * @param params    数据信息，会补充公共参数
	 */
	public void trackAliLogEvent(String type, String tableName, String eventName, Map<String, Object> params) {
		// Runs only in the main process and changes the caller's params map: common parameters are
		// merged in and win over caller values with the same key. The merged map becomes one JSON
		// string under eventName, sent as event tableName through aliLog(type). Any exception,
		// including a null params map, is caught and printed, so a failed send never reaches the
		// caller.
		try {
			if (HBCApplication.isMainProcess()) {
				params.putAll(getCommonParams());
				HashMap<String, Object> map = new HashMap<>();
				map.put(eventName, new JSONObject(params).toString());
				new HbcStatistic().event(tableName, map).aliLog(type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 公共参数
	 */
	public static HashMap<String, Object> getCommonParams() {
		// Builds a new map on every call from UserPreferences and DeviceInfo. User id and city are
		// added only when non-empty, and location only when LocationHelper holds a last fix.
		HashMap<String, Object> params = new HashMap<>();
		params.put("hbc_device_id", DeviceInfo.getUuid(HBCApplication.instance));
		// The stored session value; buildBaseLog sends the same value as accessKey.
		params.put("hbc_user_ak", UserPreferences.getInstance(HBCApplication.instance).getString("session", ""));
		String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
		if (!TextUtils.isEmpty(userId)) {
			params.put("hbc_user_id", userId);
		}
		String cityName = UserPreferences.getInstance(HBCApplication.instance).getString("user_city_name", "");
		if (!TextUtils.isEmpty(cityName)) {
			params.put("hbc_user_permanentcity", cityName);
		}
		params.put("hbc_platform_type", "android");
		params.put("hbc_app_type", "GAPP");
		// Raw offset of the default zone in seconds, ignoring daylight saving: UTC+8 gives
		// 28800000 ms / 1000 = "28800".
		params.put("hbc_timezone", "" + (TimeZone.getDefault().getRawOffset() / 1000));
		if (LocationHelper.lastLocation != null) {
			params.put("hbc_longitude", String.valueOf(LocationHelper.lastLocation.getLongitude()));
			params.put("hbc_latitude", String.valueOf(LocationHelper.lastLocation.getLatitude()));
		}
		// Stored as the string "1" when a network is connected and "0" otherwise; the root flag
		// below uses the same form.
		params.put("hbc_neterror_enable", String.valueOf(NetworkUtils.isNetworkConnected(HBCApplication.instance) ? 1 : 0));
		params.put("hbc_net_type", DeviceInfo.getNetworkType(HBCApplication.instance));
		String operatorName = DeviceInfo.getTelephonyInfo(HBCApplication.instance, DeviceInfo.PhoneInfoType.SIMOPERATORNAME);// 运营商
		params.put("hbc_net_telecomoperators", TextUtils.isEmpty(operatorName) ? "无运营商" : operatorName);
		// Seconds, not milliseconds: 12345678 ms becomes "12345".
		params.put("hbc_create_time", String.valueOf(System.currentTimeMillis() / 1000L));
		params.put("hbc_os_version", Build.VERSION.RELEASE);
		params.put("hbc_hardware_model", Build.MODEL);
		params.put("hbc_system_jailbreak", String.valueOf(DeviceInfo.isRooted() ? 1 : 0));
		params.put("hbc_appVersion", "5.6.0");
		// Unlike the other flags, this one is stored as an Integer rather than a String, so it
		// appears as a number in the JSON built by trackAliLogEvent.
		params.put("hbc_isforgroud", HBCApplication.isAppInForeground() ? 1 : 0);
		params.put("hbc_event_from", "APP");
		params.put("hbc_app_channel", HBCApplication.getChannel());
		return params;
	}

	/**
	 * 神策埋点
	 *
	 * @param action 事件名称
	 * @param params 事件参数
	 */
	public void trackSensorsEvent(String action, Map<String, Object> params) {
		// Sends the event straight through sensors() with a local HbcStatistic. No base_log is
		// built, and the shared statistics field is left untouched.
		HbcStatistic statistic = new HbcStatistic();
		statistic.event(action, params).sensors();
	}

	/**
	 * base_log
	 *
	 * @param eventType 神策埋点tag
	 * @param params    自定义参数
	 */
	private String buildBaseLog(String eventType, HashMap<String, Object> params) {
		// Returns a JSON string only when avro.json has a top-level entry named eventType.
		// Otherwise it returns an empty string, and callers treat that as no base_log. The same
		// happens on any JSONException, including one from an empty or unreadable config.
		JSONObject avroJsonObj = null;
		try {
			avroJsonObj = new JSONObject(readAvroConfig());
			if (avroJsonObj.has(eventType)) {
				JSONObject baseLog = new JSONObject();
				JSONObject client = new JSONObject();
				client.put("clientType", "APP");
				client.put("accessKey", UserPreferences.getInstance(HBCApplication.getInstance()).getString("session", ""));
				client.put("manufacturer", Build.MODEL);
				client.put("model", "Android");
				client.put("os", "Android");
				client.put("osVersion", Build.VERSION.RELEASE);
				client.put("ip", DeviceInfo.getLocalIpAddress());
				client.put("appVersion", "5.6.0");
				client.put("browser", "");
				client.put("browserVersion", "");

				JSONObject userInfo = new JSONObject();
				String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
				// userInfo is attached only when both the stored user id and user name are
				// non-empty.
				if (!TextUtils.isEmpty(userId)) {
					String userName = UserPreferences.getInstance(HBCApplication.instance).getString("username", "");
					userInfo.put("uname", userName);
					userInfo.put("userType", "");
					userInfo.put("userToken", UserPreferences.getInstance(HBCApplication.getInstance()).getString("token", ""));
					if (!TextUtils.isEmpty(userName)) {
						baseLog.put("userInfo", userInfo);
					}
				}

				baseLog.put("tracingId", DeviceInfo.getUuid(HBCApplication.getInstance()));
				baseLog.put("project", "GAPP");
				baseLog.put("uri", "");
				baseLog.put("host", "https://api-gw.example/gapp/");
				// The two times are read by separate calls, so endTime can be a millisecond after
				// startTime.
				baseLog.put("startTime", System.currentTimeMillis());
				baseLog.put("endTime", System.currentTimeMillis());
				baseLog.put("status", "200");
				baseLog.put("client", client);

				// The config entry supplies action, content and parentContent, and a missing field
				// reads as an empty string. For action "view", content "Order" and parentContent
				// "Page", the event name is "viewOrderPage", the inner key "orderPage" and the
				// top-level key "page".
				JSONObject configJson = avroJsonObj.optJSONObject(eventType);
				String action = configJson.optString("action");
				String content = configJson.optString("content");
				String parentContent = configJson.optString("parentContent");

				String eventName = action + content + parentContent;
				// The config's attr object supplies the default attributes. The config is parsed
				// fresh on every call, so the changes below never carry over to later events.
				JSONObject eventJson = configJson.optJSONObject("attr");
				if (params != null && params.size() > 0) {
					Set<Map.Entry<String, Object>> set = params.entrySet();
					Iterator<Map.Entry<String, Object>> iterator = set.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Object> entry = iterator.next();
						String key = entry.getKey();
						String attrName = key;
						// Every occurrence of attr_ is removed, map and switch are renamed
						// regardless of case, and the result is camel-cased. For example,
						// attr_order_no becomes orderNo and attr_map becomes atlas.
						if (attrName.contains("attr_")) {
							attrName = attrName.replace("attr_", "");
						}
						if (attrName.equalsIgnoreCase("map")) {
							attrName = "atlas";
						}
						if (attrName.equalsIgnoreCase("switch")) {
							attrName = "hbcSwitch";
						}
						// Removing the raw key first means a config default stored under the
						// caller's original key is not left beside the camel-cased copy.
						eventJson.remove(key);
						eventJson.put(toCamelCase(attrName), params.get(key));
					}
				}
				JSONObject eventObject = new JSONObject();
				eventObject.put(eventName, eventJson);
				String contentName = content.toLowerCase(Locale.ROOT) + parentContent;
				JSONObject contentObject = new JSONObject();
				contentObject.put(contentName, eventObject);
				// Resulting nesting: the lowercased parentContent holds contentName, which holds
				// eventName, which holds the attributes. eventType repeats eventName at the top
				// level.
				baseLog.put(parentContent.toLowerCase(Locale.ROOT), contentObject);
				baseLog.put("eventType", eventName);
				Logger.log("base_log:" + eventName);
				return baseLog.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 读取 avro 配置，读取成功后缓存在内存中
	 */
	private String readAvroConfig() {
		// Returns the cached text when it is non-empty. An empty cache, including one left empty
		// by an empty asset, makes the asset be read again.
		if (!TextUtils.isEmpty(cachedAvroConfig)) {
			Logger.log("base_log: Read avro config info form memory!");
			return cachedAvroConfig;
		}
		String avroStr = "";
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = HBCApplication.getInstance().getAssets().open("avro.json");
			baos = new ByteArrayOutputStream();
			int c = -1;
			byte[] buf_temp = new byte[1024];
			// Copies the asset in 1024-byte chunks. c is the count actually read, so a short final
			// read writes only that many bytes.
			while ((c = is.read(buf_temp)) != -1) {
				baos.write(buf_temp, 0, c);
			}
			// Decodes the bytes with the platform default charset.
			avroStr = baos.toString();
		} catch (IOException e1) {
			e1.printStackTrace();
			// On a read failure the cache stays unchanged and an empty string is returned. That
			// makes the JSON parse in buildBaseLog fail, so no base_log is produced; the finally
			// block still closes both streams.
			return "";
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Set only after a successful read, so the next call returns from memory.
		cachedAvroConfig = avroStr;
		Logger.log("base_log: Read avro config info form disk!");
		return avroStr;
	}

	/**
	 * 转换成驼峰命名
	 */
	private String toCamelCase(String str) {
		// Splits on underscores, lowercases the first letter of the first part and uppercases the
		// first letter of each later part. For example, "order_no" becomes "orderNo" and
		// "Order_ID" becomes "orderID".
		String[] strArray = str.split("_");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < strArray.length; i++) {
			if (i > 0) {
				sb.append(capitalizeFirst(strArray[i]));
			} else {
				sb.append(decapitalizeFirst(strArray[i]));
			}
		}
		return sb.toString();
	}

	/**
	 * 将字符串的首字母大写
	 */
	private String capitalizeFirst(String origin) {
		char[] array = origin.toCharArray();
		// Only ASCII a to z change; subtracting 32 gives the matching capital, e.g. 'n' (110)
		// becomes 'N' (78).
		if (array[0] >= 'a' && array[0] <= 'z') {
			array[0] = (char) (array[0] - 32);
		}
		return String.valueOf(array);
	}

	/**
	 * 将字符串的首字母小写
	 */
	private String decapitalizeFirst(String origin) {
		char[] array = origin.toCharArray();
		// Only ASCII A to Z change; adding 32 gives the matching small letter, e.g. 'O' (79)
		// becomes 'o' (111).
		if (array[0] >= 'A' && array[0] <= 'Z') {
			array[0] = (char) (array[0] + 32);
		}
		String str = String.valueOf(array);
		//适配土耳其语
		if (str.contains("\u0131")) {
			str = str.replace("\u0131", "i");
		}
		return str;
	}

}
