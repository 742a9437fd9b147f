/*
 * Base chat screen that adds order details, message favorites and connection tips on top of
 * ChatActivity. Subclasses set sessionId, call fetchLetter and loadOrders, and get the Letter back
 * through handleLetter; the order list becomes a swipeable pager with one indicator dot per order.
 * A favorited message is posted to the server; if that fails, it is parked in FavoriteCache under
 * sessionId, and syncFavorites resends it after a later letter fetch while the network is up.
 * onCreate installs a local send-message receiver, static ImHelper callbacks and a
 * SwitchObservable observer, and onDestroy removes each one, so the two must stay paired.
 */
package com.evnevex.guide.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garravex.mobile.action.ActionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.ImFavoriteContent;
import com.evnevex.guide.data.bean.MessageFavoriteReqVo;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.guide.data.entity.LetterOrder;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.SensitiveWordsEntity;
import com.evnevex.guide.receiver.SwitchObservable;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.evnevex.im.ImHelper;
import com.evnevex.im.ImMessageHelper;
import com.evnevex.im.callback.HbcActionClickListener;
import com.evnevex.im.callback.HbcCustomMsgClickListener;
import com.evnevex.im.callback.HbcFavMessageCallback;
import com.evnevex.im.custom.CustomAttachment;
import com.evnevex.im.custom.attachment.MsgLinkedAttachment;
import com.evnevex.im.custom.attachment.MsgSkuAttachment;
import com.evnevex.im.entity.HbcIMMessage;
import com.evnevex.tools.Logger;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.request.AddMessageFavoriteRequest;
import app.request.BaseRequest;
import app.request.ImOrderListRequest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.DataCache;
import app.util.FavoriteCache;
import app.util.NimLoginManager;
import app.util.PrefsStore;
import app.util.StatisticsTracker;

import preference.UserPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：带订单信息的聊天界面<br/>
 */
public abstract class OrderChatInfoActivity extends ChatActivity implements Observer {

    /**
     * Local broadcast action that sendMsgReceiver listens for; a sender must put a
     * CustomAttachment under attachmentKey, because the receiver casts the extra to that type.
     */
    public static final String sendMsgAction = "com.hbc.sendmsg.action";
    public static final String attachmentKey = "key_custom_attachment";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.im_chat_rong_connect)
    TextView connectTipView;


    @ViewInject(R.id.imchat_viewpage_layout)
    RelativeLayout viewPagerLayout;
    @ViewInject(R.id.imchat_viewpage)
    ViewPager viewPager;
    @ViewInject(R.id.imchat_point_layout)
    LinearLayout pointLayout;

    @ViewInject(R.id.im_menu_layout)
    LinearLayout menuLayout;
    @ViewInject(R.id.im_travel_explain)
    View travelExplainView;
    @ViewInject(R.id.im_my_travel)
    View myTravelView;

    @ViewInject(R.id.chat_sensitive_words_viewstub)
    ViewStub sensitiveWordsStub;

    /**
     * Chat session key. It must be set before loadOrders, favoriteMessage or syncFavorites run,
     * since it is the order-list query argument, a favorite request field and the FavoriteCache
     * key.
     */
    String sessionId;

    /**
     * The steps set up here are undone in onDestroy: the receiver is unregistered, the three
     * static ImHelper callbacks are nulled and the observer is removed. Any new registration needs
     * a matching removal there, or this activity stays reachable after it is destroyed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(sendMsgReceiver, new IntentFilter(sendMsgAction));
        registerCustomMsgListener();
        registerActionListener(); //协议跳转
        checkSensitiveTip();
        SwitchObservable.getInstance().addObserver(this);
    }

    /**
     * Hides the travel explanation when the screen leaves view, so the first-time hint shown by
     * updateTravelTip does not come back on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (travelExplainView != null) {
            travelExplainView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows myTravelView only when decisionMaker is exactly 1; null or any other value hides it.
     * The explanation view is shown once per install: the first call finds the "key_im_travel_tip"
     * flag false, shows the view and stores true, and later calls hide it.
     */
    protected void updateTravelTip(Letter letter) {
        if (letter.decisionMaker != null && letter.decisionMaker == 1) {//代表客人有选择权
            myTravelView.setVisibility(View.VISIBLE);
            boolean isFirst = PrefsStore.getInstance(HBCApplication.instance).getBooleanValue("key_im_travel_tip", false);
            if (isFirst == false) {
                travelExplainView.setVisibility(View.VISIBLE);
                PrefsStore.getInstance(HBCApplication.instance).setBoolean("key_im_travel_tip", true);
            } else {
                travelExplainView.setVisibility(View.GONE);
            }
        } else {
            myTravelView.setVisibility(View.GONE);
        }
    }

    /**
     * isShown is also false when an ancestor is hidden, so in that case this call sets the menu
     * VISIBLE rather than hiding it.
     */
    protected void toggleMenu() {
        if (menuLayout.isShown()) {
            menuLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null response is ignored and handleLetter is not called. When the device is online,
     * pending favorites for this session are resent before the letter is passed to the subclass.
     */
    protected void fetchLetter(BaseRequest request) {
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                if (object != null) {
                    Letter letter = (Letter) object;
                    if (NetworkUtil.isNetAvailable(HBCApplication.instance)) {
                        syncFavorites();
                    }
                    handleLetter(letter);
                }
            }
        }).send();
    }

    /**
     * The response is expected as an Object array whose element 1 holds the order list. A null
     * response or a null element gives null, which setupOrderPager treats as no orders. The
     * loading dialog is turned off so the fetch runs silently.
     */
    protected void loadOrders() {
        ImOrderListRequest imOrderListRequest = new ImOrderListRequest(sessionId);
        ApiRequest apiRequest = new ApiRequest(this, imOrderListRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                Object[] reqResult = null;
                if (object != null) {
                    reqResult = (Object[]) object;
                }
                ArrayList<LetterOrder> orders = null;
                if (reqResult != null && reqResult[1] != null) {
                    orders = (ArrayList<LetterOrder>) reqResult[1];
                }
                setupOrderPager(orders);
            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    /**
     * Subclass hook that receives each non-null Letter fetched by fetchLetter.
     */
    public abstract void handleLetter(Letter letter);

    /**
     * A null or empty list hides the whole pager area. Otherwise a fresh adapter is built, which
     * also rebuilds the dots, and the page listener is attached so swipes move the selected dot.
     */
    private void setupOrderPager(ArrayList<LetterOrder> orders) {
        if (orders != null && orders.size() > 0) {
            viewPagerLayout.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new OrderPagerAdapter(orders));
            viewPager.addOnPageChangeListener(pageChangeListener);
        } else {
            viewPagerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by SwitchObservable. arg must be a Boolean, because it is unboxed directly; true asks
     * NimLoginManager to make sure the IM login is active, and false does nothing.
     */
    @Override
    public void update(Observable o, Object arg) {
        Boolean switchState = (Boolean) arg;
        if (switchState) {
            NimLoginManager.getInstance(HBCApplication.instance).ensureNimLoggedIn();
        }
    }

    /**
     * Holds one prebuilt view per order for the whole life of the adapter. instantiateItem inserts
     * that same view and returns it as the page key, which is why isViewFromObject can compare by
     * identity.
     */
    class OrderPagerAdapter extends PagerAdapter {

        List<View> views;

        OrderPagerAdapter(ArrayList<LetterOrder> orders) {
            super();
            views = createOrderViews(orders);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * Builds one page per order and, only when there are two or more orders, one dot per order.
     * For example, 3 orders give 3 pages and 3 dots with the first selected, while 1 order gives 1
     * page, no dots and a hidden dot row. The drawables are loaded first because the date and
     * description setters read them.
     */
    private List<View> createOrderViews(ArrayList<LetterOrder> orders) {
        List<View> views = new ArrayList<>();
        pointLayout.removeAllViews();
        initIconDrawables();
        for (final LetterOrder order : orders) {
            View view = inflater.inflate(R.layout.im_chat_orders_item, null);
            //状态
            TextView orderStatus = view.findViewById(R.id.im_chat_orders_item_state);
            orderStatus.setText(order.getStatus());
            setStatusColor(orderStatus, order.getStatus());
            //类型
            TextView orderType = (TextView) view.findViewById(R.id.im_chat_orders_type);
            orderType.setText(order.getOrderTypeStr());
            setOrderTypeBackground(orderType, order.getOrderType());
            //描述
            TextView orderDescr = (TextView) view.findViewById(R.id.im_chat_orders_item_descr);
            setOrderDescription(orderDescr, order);
            //时间
            TextView orderTime = (TextView) view.findViewById(R.id.im_chat_orders_item_date);
            setOrderDate(orderTime, order);
            views.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Orders with a null type are not clickable; otherwise the order number and
                    // type are passed to OrderDetailActivity.
                    if (order.getOrderType() != null) {
                        Intent intent = new Intent(OrderChatInfoActivity.this, OrderDetailActivity.class);
                        intent.putExtra("order_no", order.getOrderNo());
                        intent.putExtra("order_type", order.getOrderType());
                        startActivity(intent);
                    }
                }
            });
            // A single order skips adding a dot, so selectPoint's child count stays at zero for
            // that pager.
            if(orders.size()==1){
                continue;
            }
            View pointView = inflater.inflate(R.layout.im_chat_orders_point, null);//添加view下面的圆点
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(3, 2, 3, 2);
            pointView.setLayoutParams(params);
            pointLayout.addView(pointView);
        }
        if(orders.size()<2){
            pointLayout.setVisibility(View.GONE);
        }else{
            pointLayout.setVisibility(View.VISIBLE);
        }
        // The first dot is marked selected up front because onPageSelected does not fire for the
        // initial page.
        if (pointLayout.getChildCount() > 0) {
            pointLayout.getChildAt(0).setSelected(true);
        }
        return views;
    }

    /**
     * Uses the waiting color only when the status text equals the letter_order_status string
     * resource; any other text, including empty, gets the begining color.
     */
    private void setStatusColor(TextView textView, String text) {
        if (!TextUtils.isEmpty(text) && getString(R.string.letter_order_status).equals(text)) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.letter_order_status_waiting));
        } else {
            textView.setTextColor(ContextCompat.getColor(this, R.color.letter_order_status_begining));
        }
    }

    /**
     * Order type "1" gets the jieji background, "2" gets songji and "4" gets onetimes. Any other
     * value, including null, falls back to the baoche background.
     */
    private void setOrderTypeBackground(TextView textView, String orderType) {
        if ("1".equals(orderType)) {
            textView.setBackgroundResource(R.drawable.im_order_jieji_bg);
        } else if ("2".equals(orderType)) {
            textView.setBackgroundResource(R.drawable.im_order_songji_bg);
        } else if ("4".equals(orderType)) {
            textView.setBackgroundResource(R.drawable.im_order_onetimes_bg);
        } else {
            textView.setBackgroundResource(R.drawable.im_order_baoche_bg);
        }
    }

    /**
     * For types "1", "2" and "4", the service time with the first time icon is cut to at most 16
     * characters, so a 19-character value shows its first 16 and a 12-character one shows whole.
     * Every other type shows the service end time with the second icon, cut to at most 10
     * characters.
     */
    private void setOrderDate(TextView textView, LetterOrder order) {
        String orderType = order.getOrderType();
        if ("1".equals(orderType) || "2".equals(orderType) || "4".equals(orderType)) {
            Drawable serviceTimeDrawable = timeIconDrawable;
            textView.setCompoundDrawables(serviceTimeDrawable, null, null, null);
            String s = order.getServiceTime().length() > 15 ? order.getServiceTime().substring(0, 16) : order.getServiceTime();
            textView.setText(s);
        } else {
            Drawable serviceTimeDrawable = timeIcon2Drawable;
            textView.setCompoundDrawables(serviceTimeDrawable, null, null, null);
            String s = "1".equals(order.getOrderType()) || "2".equals(order.getOrderType()) || "4".equals(order.getOrderType()) ?
                    (order.getServiceTime().length() > 15 ? order.getServiceTime().substring(0, 16) : order.getServiceTime()) :
                    (order.getServiceEndTime().length() > 9 ? order.getServiceEndTime().substring(0, 10) : order.getServiceEndTime());
            textView.setText(s);
        }
    }

    /**
     * Type "1" shows the flight number with the air icon, and types "2" and "4" show the start
     * address with the address icon. In the last branch the type is none of those, so the ternary
     * takes its second arm: the service time is cut to at most 10 characters, shown with the first
     * time icon.
     */
    private void setOrderDescription(TextView textView, LetterOrder order) {
        if ("1".equals(order.getOrderType())) {
            Drawable serviceTimeDrawable = airIconDrawable;
            textView.setCompoundDrawables(serviceTimeDrawable, null, null, null);
            textView.setText(order.getFlightNo());
        } else if ("4".equals(order.getOrderType()) || "2".equals(order.getOrderType())) {
            Drawable serviceTimeDrawable = addressIconDrawable;
            textView.setCompoundDrawables(serviceTimeDrawable, null, null, null);
            textView.setText(order.getStartAddress());
        } else {
            Drawable serviceTimeDrawable = timeIconDrawable;
            textView.setCompoundDrawables(serviceTimeDrawable, null, null, null);
            String s = "1".equals(order.getOrderType()) || "2".equals(order.getOrderType()) || "4".equals(order.getOrderType()) ?
                    (order.getServiceTime().length() > 15 ? order.getServiceTime().substring(0, 16) : order.getServiceTime()) :
                    (order.getServiceTime().length() > 9 ? order.getServiceTime().substring(0, 10) : order.getServiceTime());
            textView.setText(s);
        }
    }

    /**
     * Icons shared by every order row. They are reloaded by initIconDrawables each time the pager
     * is rebuilt, and stay null until then.
     */
    Drawable timeIconDrawable = null;
    Drawable timeIcon2Drawable = null;
    Drawable airIconDrawable = null;
    Drawable addressIconDrawable = null;

    /**
     * Bounds must be set here because setCompoundDrawables draws each drawable at its current
     * bounds; without setBounds the icons would have zero size.
     */
    private void initIconDrawables() {
        timeIconDrawable = ContextCompat.getDrawable(this, R.mipmap.letter_order_time_icon1);
        timeIcon2Drawable = ContextCompat.getDrawable(this, R.mipmap.letter_order_time_icon2);
        airIconDrawable = ContextCompat.getDrawable(this, R.mipmap.letter_order_air_icon);
        addressIconDrawable = ContextCompat.getDrawable(this, R.mipmap.letter_order_address_icon);
        timeIconDrawable.setBounds(0, 0, timeIconDrawable.getIntrinsicWidth(), timeIconDrawable.getIntrinsicHeight());
        timeIcon2Drawable.setBounds(0, 0, timeIcon2Drawable.getIntrinsicWidth(), timeIcon2Drawable.getIntrinsicHeight());
        airIconDrawable.setBounds(0, 0, airIconDrawable.getIntrinsicWidth(), airIconDrawable.getIntrinsicHeight());
        addressIconDrawable.setBounds(0, 0, addressIconDrawable.getIntrinsicWidth(), addressIconDrawable.getIntrinsicHeight());
    }

    /**
     * Clears every dot and then selects the one at index. index must be below the child count,
     * which holds whenever there is one dot per page.
     */
    private void selectPoint(int index) {
        int childCount = pointLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            pointLayout.getChildAt(i).setSelected(false);
        }
        pointLayout.getChildAt(index).setSelected(true);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectPoint(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) { }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) { }
    };

    /**
     * The one-slot array is shared with favoriteMessage, which fills slot 0 with each new request
     * object. The callback lives in a static slot on ImHelper and is cleared in onDestroy.
     */
    protected void registerFavCallback() {
        final MessageFavoriteReqVo[] favoriteArray = new MessageFavoriteReqVo[1];
        ImHelper.setFavMessageCallback(new HbcFavMessageCallback() {
            @Override
            public void onFavMsg(final HbcIMMessage message) {
                StatisticsTracker.getInstance().trackEventWithParam("memo", "addMemo", "添加备忘");
                favoriteMessage(message, favoriteArray);
            }
        });
    }

    /**
     * A message whose sender equals account is recorded with source 2, and any other message with
     * source 1. The request object is also held in the final local favorite, so the failure
     * callbacks cache the object built by this call even if slot 0 is later overwritten. On either
     * a server failure or a network error, it is queued in FavoriteCache under sessionId for
     * syncFavorites to resend.
     */
    private void favoriteMessage(HbcIMMessage message, MessageFavoriteReqVo[] favoriteArray) {
        String userid = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        int source = message.account.equals(account) ? 2 : 1;
        final MessageFavoriteReqVo favorite = favoriteArray[0] = new MessageFavoriteReqVo();
        favoriteArray[0].uuId = message.uuid;
        ImFavoriteContent content = new ImFavoriteContent().parseData(message.messageContent);
        if (content.msgType == 1) {
            content.msgText = content.msgText;
        }
        ImFavoriteContent temp = new ImFavoriteContent();
        favoriteArray[0].favoriteContent = temp.objectToJson(content);
        favoriteArray[0].messageSendTime = appendSeconds(message.messageTime);
        favoriteArray[0].messageSource = source;
        ArrayList<MessageFavoriteReqVo> arrayList = new ArrayList<>();
        arrayList.add(favoriteArray[0]);
        JSONArray jsonArray = toJsonArray(arrayList);
        AddMessageFavoriteRequest request = new AddMessageFavoriteRequest(userid, 1, sessionId, 2, jsonArray.toString());
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                Log.i("NIMChatActivity", "onResponse");
                Toast.makeText(HBCApplication.instance, "已收藏", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(BaseRequest call, RequestResult requestResult) {
                super.onFailure(call, requestResult);
                Log.i("NIMChatActivity", "onFailure");
                FavoriteCache.getInstance().addFavorite(sessionId, favorite);
            }

            @Override
            public void onNetworkError(APIException e) {
                super.onNetworkError(e);
                Log.i("NIMChatActivity", "onNetworkError");
                FavoriteCache.getInstance().addFavorite(sessionId, favorite);
            }
        }).send();
    }

    /**
     * Adds a seconds field to the message time, so a value ending in "10:05" is sent ending in
     * "10:05:00".
     */
    private String appendSeconds(String messageTime) {
        StringBuilder sb = new StringBuilder(messageTime);
        return sb.append(":00").toString();
    }

    /**
     * Sends every favorite queued for this session in a single request, and clears the queue only
     * on success. On failure or a network error the queue is kept for a later retry. With no entry
     * for sessionId, or an empty list, nothing is sent.
     */
    protected void syncFavorites() {
        String userid = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        HashMap<String, ArrayList<MessageFavoriteReqVo>> favoritesMap = FavoriteCache.getInstance().getFavoritesMap();
        ArrayList<MessageFavoriteReqVo> favoritesList = new ArrayList<>();
        if (favoritesMap != null && favoritesMap.containsKey(sessionId)) {
            favoritesList = favoritesMap.get(sessionId);
        }
        if (favoritesList != null && favoritesList.size() != 0) {
            JSONArray jsonArray = toJsonArray(favoritesList);
            AddMessageFavoriteRequest request = new AddMessageFavoriteRequest(userid, 1, sessionId, 2, jsonArray.toString());
            new ApiRequest(this, request, new ErrorHandlingCallback(this) {
                @Override
                public void onResponse(Object object) {
                    Log.i("NIMChatActivity", "onResponse");
                    FavoriteCache.getInstance().removeFavorites(sessionId);
                }

                @Override
                public void onFailure(BaseRequest call, RequestResult requestResult) {
                    super.onFailure(call, requestResult);
                    Log.i("NIMChatActivity", "onFailure");
                }

                @Override
                public void onNetworkError(APIException e) {
                    super.onNetworkError(e);
                    Log.i("NIMChatActivity", "onNetworkError");
                }
            }).send();
        }
    }

    /**
     * Each favorite becomes one JSON object with four fields. If put throws, the trace is printed
     * and the partly filled object is still appended, so the array length always equals the list
     * size.
     */
    public static JSONArray toJsonArray(List<MessageFavoriteReqVo> list) {
        JSONArray jsonArray = new JSONArray();
        for (MessageFavoriteReqVo reqVo : list) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uuId", reqVo.uuId);
                jsonObject.put("messageSendTime", reqVo.messageSendTime);
                jsonObject.put("favoriteContent", reqVo.favoriteContent);
                jsonObject.put("messageSource", reqVo.messageSource);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(sendMsgReceiver);
        // Storing false here means later chat screens find the flag off in checkSensitiveTip and
        // do not show the sensitive-word tip again.
        PrefsStore.putBoolean(HBCApplication.instance, "file_chat_tip", "key_chat_sensitivewords_tip", false);
        // Clears the static callbacks so they no longer point at this destroyed activity.
        ImHelper.setFavMessageCallback(null);
        ImHelper.setHbcCustomMsgClickListener(null);
        ImHelper.setHbcActionClickListener(null);
        SwitchObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void onPostUserNick(String nick) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(nick);
        }
    }

    /**
     * wontAutoLogin is tested first, so its states show the kicked-out text before any specific
     * status check. UNLOGIN also triggers an automatic login, and statuses not listed hide the
     * banner.
     */
    @Override
    public void onPostUserStatus(StatusCode status) {
        if (status.wontAutoLogin()) {
            if (null != connectTipView) {
                connectTipView.setVisibility(View.VISIBLE);
                connectTipView.setText("聊天账号被踢出登录");
            }
        } else if (status == StatusCode.NET_BROKEN) {
            if (null != connectTipView) {
                connectTipView.setVisibility(View.VISIBLE);
                connectTipView.setText(R.string.alert_network_str);
            }
        } else if (status == StatusCode.UNLOGIN) {
            NimLoginManager.getInstance(OrderChatInfoActivity.this).autoLogin();
            if (null != connectTipView) {
                connectTipView.setVisibility(View.VISIBLE);
                connectTipView.setText("正在登录聊天，请稍候...");
            }
        } else if (status == StatusCode.CONNECTING) {
            if (null != connectTipView) {
                connectTipView.setVisibility(View.VISIBLE);
                connectTipView.setText("正在重连聊天服务器，请稍候...");
            }
        } else if (status == StatusCode.LOGINING) {
            if (null != connectTipView) {
                connectTipView.setVisibility(View.VISIBLE);
                connectTipView.setText("正在登录聊天，请稍候...");
            }
        } else {
            if (null != connectTipView) {
                connectTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the cached tips text on the first sensitive word found, or null when there is no
     * account, no cached list, no text or no match. The match ignores case and runs on normalized
     * text, so "A B C" becomes "ABC" and matches the word "abc". Null words are skipped.
     */
    @Override
    public String checkSensitiveWords(String text) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        SensitiveWordsEntity entity = DataCache.loadSensitiveWords();
        if (entity == null || TextUtils.isEmpty(text) || text.trim() == null) {
            return null;
        }
        String currentText = normalizeText(text);
        if (currentText == null) {
            return null;
        }
        for (String word : entity.sensitiveWords) {
            if (word == null || !currentText.toLowerCase().contains(word.toLowerCase())) {
                continue;
            } else {
                return entity.tips;
            }
        }
        return null;
    }

    /**
     * The home arrow closes the screen, and the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only MsgLinkedAttachment clicks are handled; their URL opens in DrpDetailActivity. A
     * MsgSkuAttachment click additionally logs a statistics event first. Other attachment types
     * are ignored.
     */
    protected void registerCustomMsgListener() {
        ImHelper.setHbcCustomMsgClickListener(new HbcCustomMsgClickListener() {
            @Override
            public void onHbcCustomMsgClick(CustomAttachment customMsgAttachment) {
                if (customMsgAttachment instanceof MsgLinkedAttachment) {
                    if (customMsgAttachment instanceof MsgSkuAttachment) {
                        StatisticsTracker.getInstance().trackEventWithParam("IMindex", "clickGueseintrs", "查看用户感兴趣的线路");
                    }
                    MsgLinkedAttachment msgJumpAttachment = (MsgLinkedAttachment) customMsgAttachment;
                    openUrl(msgJumpAttachment.getUrl());
                }
            }
        });
    }

    /**
     * An empty action URL shows a toast and stops; otherwise the URL string is handed to
     * ActionUtils.doActionOfJson.
     */
    protected void registerActionListener() {
        ImHelper.setHbcActionClickListener(new HbcActionClickListener() {

            @Override
            public void actionViewClick(IMMessage message, String desc, String url, int actionType) {
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(OrderChatInfoActivity.this, "协议参数为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                ActionUtils.doActionOfJson(OrderChatInfoActivity.this, url);
            }
        });
    }

    /**
     * Broadcasts that arrive before account is set are dropped. A Team session sends the
     * attachment as a team message; any other session type, including null, sends it as P2P.
     */
    BroadcastReceiver sendMsgReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(account)) {
                return;
            }
            Serializable attachment = intent.getSerializableExtra(attachmentKey);
            if (sessionType != null && sessionType == SessionTypeEnum.Team) {
                ImMessageHelper.sendCustomMsg(account, (CustomAttachment) attachment, messageFragment, SessionTypeEnum.Team);
            } else {
                ImMessageHelper.sendCustomMsg(account, (CustomAttachment) attachment, messageFragment, SessionTypeEnum.P2P);
            }
        }
    };

    /**
     * A null letter is ignored; otherwise the letter is passed whole to ImUserInfoActivity under
     * "key_userinfo".
     */
    protected void openUserInfo(Letter letter) {
        if (letter == null) {
            return;
        }
        Intent intent = new Intent(this, ImUserInfoActivity.class);
        intent.putExtra("key_userinfo", letter);
        startActivity(intent);
    }


    protected void openUrl(String url) {
        Intent intent = new Intent(this, DrpDetailActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * The flag defaults to true, so the tip shows until it has been dismissed or an earlier chat
     * screen has been destroyed.
     */
    private void checkSensitiveTip() {
        if (PrefsStore.getBooleanOr(HBCApplication.instance, "file_chat_tip", "key_chat_sensitivewords_tip", true)) {
            showSensitiveTip();
        }
    }

    /**
     * ViewStub.inflate works only once per stub; this is safe here because it is reached only from
     * onCreate. The empty click listener swallows taps on the tip so they do not reach the chat
     * below.
     */
    private void showSensitiveTip() {
        final View tip = sensitiveWordsStub.inflate();
        tip.setVisibility(View.VISIBLE);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tip.findViewById(R.id.chat_pop_knows_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore.putBoolean(HBCApplication.instance, "file_chat_tip", "key_chat_sensitivewords_tip", false);
                tip.setVisibility(View.GONE);
                onSensitiveTipDismissed();
            }
        });
    }

    /**
     * Empty hook that runs after the user dismisses the sensitive-word tip; subclasses may
     * override it.
     */
    public void onSensitiveTipDismissed() {
    }

    /**
     * Opens the order history for the given guide id and records a statistics event.
     */
    protected void openOrderHistory(String guideId) {
        Logger.info("进入历史订单列表");
        Intent intent = new Intent(this, CustomerOrderActivity.class);
        intent.putExtra("key_user_id", guideId);
        startActivity(intent);
        StatisticsTracker.getInstance().trackEventWithParam("im_op", "op", "查看历史订单");
    }

    /**
     * Removes / : * ? < > | + " newlines and tabs, trims, and then drops every remaining space.
     * For example, "Hi: a+b" becomes "Hi ab" and then "Hiab". If anything throws, the source is
     * returned with its line breaks turned into "<br>".
     */
    public static String normalizeText(String source) {
        try {
            Pattern p = Pattern.compile("[/\\:*?<>|+\"\n\t]");
            Matcher m = p.matcher(source);
            String dest = m.replaceAll("");
            return dest.trim().replaceAll(" ", "");
        } catch (Exception e) {
            String textContent = source;
            return textContent.replaceAll("(\r\n|\r|\n|\n\r)", "<br>");
        }
    }

}
