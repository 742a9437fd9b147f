/*
 * Shows one distribution order fetched by the order number passed in the launching intent,
 * choosing between a waiting-for-payment view and a payment-result view by the order's status. The
 * first view calls back through onScrollTo to scroll the page, grey out the send-link button or
 * show a tip overlay, and the second through onActionSelected to open the trip detail, re-book or
 * open the wallet. orderDetail holds the server response and is read by the share, tip, re-book
 * and detail handlers, so those only work after the response has arrived. Leaving the page, by
 * back key or the back button, reopens the order center and finishes this activity.
 */
package com.evnevex.guide.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import app.request.FxOrderDetailRequest;
import app.util.SpannableBuilder;
import app.util.StatisticsTracker;

import com.garravex.mobile.action.ActionUtils;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.FxOrderDetail;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.fx.FxPayResultView;
import com.evnevex.guide.widget.fx.FxWaitPayView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fx_order_wait_pay)
public class FxOrderDetailActivity extends BaseMessageHandlerActivity implements FxPayResultView.ActionCallback, FxWaitPayView.WaitPayCallback {

    public static final String EXTRA_ORDER_NO = "order_no";

    @ViewInject(R.id.fx_order_detail_scroll_view)
    NestedScrollView scrollView;
    @ViewInject(R.id.fx_order_alpha_title)
    View alphaTitleView;
    @ViewInject(R.id.title_view)
    TextView titleView;
    @ViewInject(R.id.fx_wait_pay_order_detail_view_stub)
    ViewStub waitPayStub;
    @ViewInject(R.id.fx_pay_result_order_detail_view_stub)
    ViewStub payResultStub;
    FxWaitPayView waitPayView;
    FxPayResultView payResultView;
    @ViewInject(R.id.fx_order_tip_view_stub)
    ViewStub tipStub;
    View tipView;
    @ViewInject(R.id.fx_bottom_layout)
    RelativeLayout bottomLayout;
    @ViewInject(R.id.fx_send_pay_link)
    TextView sendPayLink;

    /**
     * Null until the detail request succeeds; methods that read it assume the response has already
     * been applied.
     */
    FxOrderDetail orderDetail;
    /**
     * Reassigned from the intent on load, so it may become null if the extra is missing.
     */
    private String orderNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setupScrollListener();
        // Runs after the scroll listener is attached, so the title fade works as soon as content
        // is shown.
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        FxOrderDetailRequest request = new FxOrderDetailRequest(orderNo);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                orderDetail = (FxOrderDetail) result;
                titleView.setText(orderDetail.twoTransferOrderStatusName);
                // Status 1 is the only case treated as awaiting payment; it also shows the bottom
                // bar holding the send-pay-link button, which every other status hides.
                if (orderDetail.twoTransferOrderStatus == 1) {
                    showWaitPayView();
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    showPayResultView();
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }).send();
    }

    private void showWaitPayView() {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused if the
        // response is applied again.
        if (waitPayView == null) {
            waitPayView = (FxWaitPayView) waitPayStub.inflate();
            waitPayView.setViewCallback(this);
        }
        waitPayView.setVisibility(View.VISIBLE);
        waitPayView.setData(orderDetail);

        // The tracking value is the fixed label for the awaiting-payment state.
        StatisticsTracker.getInstance().trackEventWithParam("event_view_Shareitinerary_At_DistributionSales", "orderStatus", "待支付");
    }

    private void showPayResultView() {
        if (payResultView == null) {
            payResultView = (FxPayResultView) payResultStub.inflate();
            payResultView.setViewCallBackInter(this);
        }
        payResultView.setVisibility(View.VISIBLE);
        payResultView.setData(orderDetail);
    }

    @Event({R.id.order_back, R.id.fx_send_pay_link})
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.order_back) {
            openOrderCenter(false);
        } else if (id == R.id.fx_send_pay_link) {
            StatisticsTracker.getInstance().trackEvent("event_share_itinerary_At_DistributionSales");
            shareWechat();
        }
    }

    @Override
    public void setStatusBarTransparent() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above, the light status bar flag gives dark status icons and the
                // layout flag lets content draw under the status bar; below API 23 nothing
                // changes. Any exception is swallowed so styling never stops the screen.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(0xFFEFE1D3);
            }
        } catch (Exception e) {

        }
    }

    public void setupScrollListener() {
        // Attaches the scroll listener that fades the title bar.
        scrollView.setOnScrollChangeListener(scrollListener);
    }

    NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            updateTitleAlpha(scrollY);
        }
    };

    private void updateTitleAlpha(int sc) {
        try {
            // Fading starts only after the scroll passes the title view's own height. With a
            // height of 100 px and scrollY 150, offset is 50 and alpha is 50 * 2.5 / 255 ≈ 0.49;
            // alpha reaches 1.0 once offset reaches 102 px.
            int offset = sc - alphaTitleView.getMeasuredHeight();
            if (offset < 0) {
                alphaTitleView.setAlpha(0.0f);
            } else {
                alphaTitleView.setAlpha(offset * 2.5f / 255.0f); // 背景透明度变化值是255
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollTo(int value) {
        // Positive values are scroll targets, -1 disables the send button, and 0 or any other
        // negative value opens the tip overlay.
        if (value > 0) {
            scrollView.smoothScrollTo(0, value);
        } else if (value == -1) {
            // 按钮置灰
            sendPayLink.setBackgroundResource(R.drawable.fx_order_bottom_btn_disable_bg);
            sendPayLink.setEnabled(false);
        } else {
            if (tipView == null) {
                tipView = tipStub.inflate();
                // The empty handler consumes taps on the overlay so they do not reach the views
                // underneath.
                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 空实现， 避免穿透
                    }
                });
                tipView.findViewById(R.id.fx_order_tip_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideTipView();
                    }
                });
            }
            TextView infoView = tipView.findViewById(R.id.fx_order_tip_info);
            // With no mobile number, the text names the account by its nickname; otherwise it
            // names it by the mobile tail, highlighting that value in a separate colour.
            if (TextUtils.isEmpty(orderDetail.accountMobile)) {
                CharSequence descSpanned = SpannableBuilder.create(this).addSegment("我们会将生成的订单放入客人在悦途出行的账户中，客人需要下载悦途出行App并使用微信昵称为", R.dimen.text_size_13, ContextCompat.getColor(this, R.color.basic_tag_tip))
                        .addSegment(orderDetail.accountNickName, R.dimen.text_size_13, ContextCompat.getColor(this, R.color.hbc_common_hbc_yellos_color))
                        .addSegment("的账号登录支付该订单。请确认客人能正常接收短信。", R.dimen.text_size_13, ContextCompat.getColor(this, R.color.basic_tag_tip))
                        .build();
                infoView.setText(descSpanned);
            } else {
                CharSequence descSpanned = SpannableBuilder.create(this).addSegment("我们会将生成的订单放入客人在悦途出行的账户中，客人需要下载悦途出行App并使用尾号为", R.dimen.text_size_13, ContextCompat.getColor(this, R.color.basic_tag_tip))
                        .addSegment(orderDetail.accountMobile, R.dimen.text_size_13, ContextCompat.getColor(this, R.color.hbc_common_hbc_yellos_color))
                        .addSegment("的手机号登录支付该订单。请确认客人能正常接收短信。", R.dimen.text_size_13, ContextCompat.getColor(this, R.color.basic_tag_tip))
                        .build();
                infoView.setText(descSpanned);
            }
            tipView.setVisibility(View.VISIBLE);
            // The overlay fades in over 300 ms from fully transparent.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tipView, View.ALPHA, 0.0f, 1.0f);
            animator.setDuration(300);
            animator.start();
        }
    }

    private void hideTipView() {
        // isShown is false once the fade-out has set the view GONE, so a second call does nothing.
        if (tipView != null && tipView.isShown()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(tipView, View.ALPHA, 1.0f, 0.0f);
            animator.setDuration(300);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding only at the end of the fade keeps the overlay visible while it fades
                    // out.
                    tipView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private void shareWechat() {
        // Nothing happens without a loaded order or share data; the share action is the
        // "wechatShare" object inside the sourceData JSON, handed on as a JSON string. A missing
        // key or malformed JSON also does nothing.
        if (orderDetail == null || TextUtils.isEmpty(orderDetail.sourceData)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(orderDetail.sourceData);
            JSONObject shareObject = jsonObject.optJSONObject("wechatShare");
            if (shareObject != null) {
                ActionUtils.doActionOfJson(this, shareObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wait-pay view exists only if it was inflated, so its countdown is cancelled only
        // then.
        if (waitPayView != null) {
            waitPayView.cancelCountdown();
        }
    }

    @Override
    public void onActionSelected(int status) {
        switch (status) {
            case 0: {// 旅行详情
                Intent intent = new Intent(this, DrpDetailActivity.class);
                intent.putExtra("key_top", true);
                // The detail page is opened with the order's detail URL; "key_top" is passed as
                // true.
                String urlStr = orderDetail.orderDetailUrl;
                intent.putExtra("url", urlStr);
                startActivity(intent);
            }
            break;
            case 1: {// 再次邀约
                // Re-booking carries the current order type to the order center.
                openOrderCenter(true);
                StatisticsTracker.getInstance().trackEvent("event_click_reBooking_At_DistributionSales");
            }
            break;
            case 2: {// 我的收益
                StatisticsTracker.getInstance().trackEvent("event_view_Myincomes_At_DistributionSales");
                startActivity(new Intent(this, MyWalletDetailActivity.class));
            }
            break;
        }
    }

    // 返回订单中心
    @Override
    public void onBackPressed() {
        // An open tip overlay is closed first; only a back press with no overlay leaves the page.
        if (tipView != null && tipView.isShown()) {
            hideTipView();
        } else {
            openOrderCenter(false);
            super.onBackPressed();
        }
    }

    private void openOrderCenter(boolean isReorder) {
        Intent intent = new Intent(this, FxOrderCenterActivity.class);
        // CLEAR_TOP brings an existing order center to the front and drops the activities above
        // it, and this activity finishes right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isReorder) {
            // Reads orderDetail, so re-booking requires a loaded order.
            intent.putExtra("key_order_type", orderDetail.orderType);
        }
        startActivity(intent);
        finish();
    }
}
