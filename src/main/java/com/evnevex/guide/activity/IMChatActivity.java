/*
 * Shows a chat screen built on the RongIM ConversationFragment declared in the layout, with a
 * toolbar and a pager of the peer user's orders above it. onCreate injects views, requests audio
 * permission, then reads the fragment's Uri. The Uri's title query parameter is parsed into a
 * positional argument list that sets the chat mode, user id, avatar, name and target type. Those
 * fields drive everything afterwards: initChatData clears unread counts on the server, sets the
 * current user info, applies log mode, loads orders into the ViewPager and mutes the conversation.
 * Page changes move the selected indicator dot, and leaving through either back path clears unread
 * counts again.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.LetterOrder;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import app.request.ImOrderListRequest;
import request.UnreadClearRequest;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import util.JsonArgsParser;
import com.evnevex.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * IM对话界面, 使用融云提供的ConversationFragment来实现对话
 */
public class IMChatActivity extends BasicActivity {

    @ViewInject(R.id.main_toolbar_title)
    TextView titleView;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout backLayout;
    @ViewInject(R.id.main_toolbar_call)
    RelativeLayout callLayout;
    @ViewInject(R.id.main_toolbar_calltxt)
    TextView callTextView;

    @ViewInject(R.id.imchat_viewpage_layout)
    RelativeLayout orderPagerLayout;
    @ViewInject(R.id.imchat_viewpage)
    ViewPager orderPager;
    @ViewInject(R.id.imchat_point_layout)
    LinearLayout pointLayout;

    @ViewInject(R.id.im_chat_rong_connect)
    LinearLayout connectLayout;

    //IM对方ID前缀
    public final String userIdPrefix = "Y";

    private String userId;//订单用户ID
    private String targetId;//IM对话对方ID
    private String portraitUrl;//订单用户头像
    private String userName;//订单用户姓名
    private String targetType;
    /**
     * Turns the Uri's title parameter into the positional string array that parseArguments reads;
     * parse errors surface as JSONException.
     */
    JsonArgsParser argsParser = new JsonArgsParser();
    private RelativeLayout conversationLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imchat);

        ViewUtils.inject(this);

        backLayout.setVisibility(View.VISIBLE);
        titleView.setText(getTitle());

        callLayout.setVisibility(View.VISIBLE);
        callTextView.setText(getString(R.string.imchat_top_btn));

        // The result arrives later under request code 5 at onAudioPermissionGranted or
        // onAudioPermissionDenied, independent of the fragment setup below.
        requestAudioPermission();
        // The fragment comes from the layout under R.id.conversation; if it is absent, no
        // arguments are parsed, so userId, targetType and the order pager stay unset.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        if (fragment != null) {
            // Must be assigned before parseArguments, because parseArguments leads to
            // applyLogMode, which dereferences this layout.
            conversationLayout = (RelativeLayout) fragment.getView();//得到聊天界面的relativeLayout
            Uri uri = fragment.getUri();//得到对话信息
            parseArguments(uri);//解析工作
            updateConnectionStatus();
        }
    }

    /**
     * Shows the connection notice when either RongIM or RongIMClient getInstance returns null; the
     * shown code checks this only once, from onCreate.
     */
    private void updateConnectionStatus() {
        if (RongIM.getInstance() != null && RongIMClient.getInstance() != null) {
            connectLayout.setVisibility(View.GONE);
        } else {
            connectLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Filled from the first argument; false, the default, makes applyLogMode switch the screen
     * into log mode.
     */
    private boolean chatMode = false;

    /**
     * On JSONException the fields keep their previous values, and neither refreshTitle nor
     * initChatData runs.
     */
    private void parseArguments(Uri uri) {
        String arguments = uri.getQueryParameter("title");
        try {
            String[] args = argsParser.parse(arguments);
            // Positional args are [0] chat mode ("true" enables it), [1] user id, [2] avatar URL,
            // [3] display name and [4] target type. A missing index falls back to false or an
            // empty string; e.g. ["true","1024"] gives chatMode true, userId "1024", and an empty
            // avatar, name and type.
            chatMode = args != null && args.length > 0 ? "true".equals(args[0]) : false;
            userId = args != null && args.length > 1 ? args[1] : "";
            targetId = userIdPrefix + userId;// 增加前缀字符Y. 设置IM消息接收方
            portraitUrl = args != null && args.length > 2 ? args[2] : "";
            userName = args != null && args.length > 3 ? args[3] : "";
            targetType = args != null && args.length > 4 ? args[4] : "";
            refreshTitle();
            initChatData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新标题和CallBtn状态
     */
    private void refreshTitle() {
        titleView.setText(userName);
        // Only the target type string "3" hides the toolbar button that opens the order history.
        if (!TextUtils.isEmpty(targetType) && "3".equals(targetType)) {
            callLayout.setVisibility(View.GONE);
        }
    }

    /**
     * applyLogMode runs after refreshTitle, which parseArguments called just before, so in log
     * mode its chat_log title replaces the user name.
     */
    private void initChatData() {
        //清空未读消息
        clearUnreadMessages();
        setCurrentUser();
        applyLogMode();
        loadOrders();
        setNotificationMuted();
    }

    //非对话模式时隐藏聊天界面的第一个子视图，并将标题改为聊天记录
    private void applyLogMode() {
        // In log mode the fragment view's first child is hidden and the title changes.
        if (!chatMode) {
            conversationLayout.getChildAt(0).setVisibility(View.GONE);
            titleView.setText(getString(R.string.chat_log));
        }
    }

    /**
     * 设置自己的信息
     */
    private void setCurrentUser() {
        // With an empty or null avatar URL the current user in RongContext is left unchanged;
        // otherwise it gets targetId, the activity title string and the parsed avatar Uri.
        if (portraitUrl != null && !portraitUrl.equals("")) {
            UserInfo userInfo = new UserInfo(targetId, getString(R.string.title_activity_imchat), Uri.parse(portraitUrl));
            RongContext.getInstance().setCurrentUserInfo(userInfo);
        }
    }

    /**
     * 设置订单信息，设置点数
     * @param orderModels 显示的订单列表数据
     */
    private void showOrders(ArrayList<LetterOrder> orderModels) {

        // A null or empty order list hides the whole pager area.
        if (orderModels != null && orderModels.size() > 0) {
            orderPagerLayout.setVisibility(View.VISIBLE);
            // Creating the adapter rebuilds the page views and the indicator dots through
            // buildOrderViews.
            orderPager.setAdapter(new OrderPagerAdapter(orderModels));
            orderPager.addOnPageChangeListener(onPageChangeListener);
        } else {
            orderPagerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示在聊天上面的订单viewpage，页数自动匹配订单数量
     */
    private List<View> buildOrderViews(ArrayList<LetterOrder> orderModels) {
        List<View> list = new ArrayList<View>();
        // Old dots are removed first, so dot count matches page count: each order adds one page
        // and one dot. For example, 3 orders give pages 0 to 2 and dots 0 to 2.
        pointLayout.removeAllViews();
        for (LetterOrder orderModel : orderModels) {
            View view = getLayoutInflater().inflate(R.layout.im_chat_orders_item, null);
            TextView state = (TextView) view.findViewById(R.id.im_chat_orders_item_state);
            state.setText(orderModel.getStatus());
            setOrderStatusColor(state, orderModel.getStatus());
            TextView send_time = (TextView) view.findViewById(R.id.im_chat_orders_item_ordertime);
            // Reads as "[order type]service time"; the date line below reads "start 至 end".
            send_time.setText("[" + orderModel.getOrderTypeStr() + "]" + orderModel.getServiceTime());
            TextView send_addr = (TextView) view.findViewById(R.id.im_chat_orders_item_address);
            send_addr.setText(orderModel.getStartAddress() + " - " + orderModel.getDestAddress());
            TextView order_date = (TextView) view.findViewById(R.id.im_chat_orders_item_date);
            order_date.setText(orderModel.getServiceTime() + " 至 " + orderModel.getServiceEndTime());
            list.add(view);
            View point = getLayoutInflater().inflate(R.layout.im_chat_orders_point, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Fixed pixel margins space the dots apart.
            lp.setMargins(3, 2, 3, 2);
            point.setLayoutParams(lp);
            pointLayout.addView(point);
        }
        // The first dot starts selected, matching page 0 of the new adapter.
        if (pointLayout.getChildCount() > 0) {
            pointLayout.getChildAt(0).setSelected(true);
        }
        return list;
    }

    private void setOrderStatusColor(TextView status, String state) {
        // Status text equal to the letter_order_status string gets color letter_item_order1; any
        // other value, including empty or null, gets letter_item_order2.
        if (!TextUtils.isEmpty(state) && getString(R.string.letter_order_status).equals(state)) {
            status.setTextColor(ContextCompat.getColor(this, R.color.letter_item_order1));
        } else {
            status.setTextColor(ContextCompat.getColor(this, R.color.letter_item_order2));
        }
    }

    /**
     * Only onPageSelected acts, keeping the selected dot in step with the current page.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            selectOrderPoint(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * viewpage选中点
     * @param selectPosition viewpage被选中的位置
     */
    private void selectOrderPoint(int selectPosition) {
        // Clears every dot, then selects one. selectPosition must be below the dot count, which
        // holds because buildOrderViews creates pages and dots together.
        int count = pointLayout.getChildCount();
        for (int poistion = 0; poistion < count; poistion++) {
            pointLayout.getChildAt(poistion).setSelected(false);
        }
        pointLayout.getChildAt(selectPosition).setSelected(true);
    }

    /**
     * Serves page views built once in the constructor; instantiateItem and destroyItem add and
     * remove those same views instead of inflating new ones.
     */
    class OrderPagerAdapter extends PagerAdapter {
        List<View> views;

        OrderPagerAdapter(ArrayList<LetterOrder> orderModels) {
            views = buildOrderViews(orderModels);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own View, because instantiateItem returns the view as the
            // key object.
            return view == object;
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
    }

    /**
     * 对话界面必要的录音权限
     */
    private void requestAudioPermission() {
        // Request code 5 ties this call to the @PermissionGrant(5) and @PermissionDenied(5)
        // handlers through the permission proxy class.
        MPermissions.requestPermissions(this, 5, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * No action is needed on grant.
     */
    @PermissionGrant(5)
    public void onAudioPermissionGranted() {
    }

    @PermissionDenied(5)
    public void onAudioPermissionDenied() {
        // The dialog cannot be cancelled, so the user must exit or, when offered, retry.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.grant_fail_title);
        // When no rationale should be shown, only the grant_fail_phone1 message and the exit
        // button appear. Otherwise a retry button calls requestAudioPermission, which leads back
        // here if access is denied again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            builder.setMessage(R.string.grant_fail_phone1);
        } else {
            builder.setMessage(R.string.grant_fail_audio);
            builder.setPositiveButton(R.string.grant_fail_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestAudioPermission();
                }
            });
        }
        builder.setNegativeButton(R.string.grant_fail_btn_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Exits the whole application through HBCApplication, not just this screen.
                HBCApplication.getInstance().exitApp();
            }
        });
        builder.show();
    }

    @OnClick({R.id.main_toolbar_back, R.id.main_toolbar_call})
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes the screen and also sends the unread-clear request.
            case R.id.main_toolbar_back:
                finish();
                clearUnreadMessages();
                break;
            case R.id.main_toolbar_call:
                Logger.debug("进入历史订单列表");
                // Opens NewOrderActivity in customer-order mode, filtered to the userId parsed
                // from the fragment Uri; that id is null if parsing never ran.
                Intent orderIntent = new Intent(this, NewOrderActivity.class);
                orderIntent.putExtra("search_type", NewOrderActivity.TYPE_CUSTOMER_ORDER);
                orderIntent.putExtra("search_user", userId);
                startActivity(orderIntent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key clears unread counts just like the toolbar back button.
        clearUnreadMessages();
        super.onBackPressed();
    }

    /**
     * 设置对方不接受推送消息
     */
    private void setNotificationMuted() {
        try {
            RongIM rongIM = RongIM.getInstance();
            if (rongIM != null) {
                RongIMClientWrapper rongIMClient = rongIM.getRongIMClient();
                if (rongIMClient != null) {
                    // Sets DO_NOT_DISTURB for the private conversation with targetId. Both
                    // callback outcomes are only logged, and any exception from these calls is
                    // caught and printed.
                    rongIMClient.setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback() {
                        public void onSuccess(Object o) {
                            Conversation.ConversationNotificationStatus status = (Conversation.ConversationNotificationStatus) o;
                            Logger.log("setConversationNotificationStatus-onSuccess");
                        }
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Logger.log("setConversationNotificationStatus-onError");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空该司导和用户的所有IM未读消息
     */
    private void clearUnreadMessages() {
        // Sends no request when userId is null or empty; otherwise UnreadClearRequest carries
        // userId and targetType, and no progress dialog is shown.
        if (!TextUtils.isEmpty(userId) && !"".equals(userId)) {
            UnreadClearRequest request = new UnreadClearRequest(null, userId, targetType);
            RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
                @Override
                public void onSuccess(Object result) {
                    Logger.log("success-清空IM未读消息数成功");
                }
            }
            );
            task.setShowDialog(false);
            task.send();
        }
    }

    /**
     * 加载订单
     */
    private void loadOrders() {
        // Sent even when userId is empty, unlike clearUnreadMessages.
        ImOrderListRequest orderListRequest = new ImOrderListRequest(userId);
        RequestTask loadTask = new RequestTask(this, orderListRequest, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object result) {
                // The result is read as an Object array whose index 1 holds the order list; a null
                // result or a null element makes showOrders hide the pager.
                Object[] objects = result != null ? (Object[]) result : null;
                ArrayList<LetterOrder> orderModels = objects != null && objects[1] != null ? (ArrayList<LetterOrder>) objects[1] : null;
                showOrders(orderModels);
            }
        }
        );
        loadTask.send();
    }
}
