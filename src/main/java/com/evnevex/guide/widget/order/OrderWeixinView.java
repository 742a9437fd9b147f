/*
 * Shows a prompt after a WeChat id has been copied to the clipboard, and logs which button the
 * user then taps. The view starts hidden, and `copyWeixinNumber` stores the order and contact
 * type, copies the id and shows the prompt. The button that opens WeChat is shown only when the
 * app is installed, and that is checked once at construction. Clicks read the stored order, so
 * `copyWeixinNumber` must run before any click.
 */
package com.evnevex.guide.widget.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;

import app.util.StatisticsTracker;
import app.util.WechatShare;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderWeixinView extends RelativeLayout {

    @ViewInject(R.id.order_weixin_title)
    TextView titleText;

    @ViewInject(R.id.order_weixin_go)
    RelativeLayout goLayout;

    @ViewInject(R.id.order_btn_line)
    View orderLine;

    public OrderWeixinView(Context context) {
        this(context, null);
    }

    public OrderWeixinView(Context context, AttributeSet attrs) {
            super(context, attrs);
            View view = inflate(context, R.layout.order_weixin_layout, this);
            ViewInjector.getInstance().inject(view, this);
            // Stays hidden until an id is copied.
            setVisibility(View.GONE);

            refreshVisibility();
    }

    /**
     * Set by `copyWeixinNumber`; the click handler reads its order type for every logged click.
     */
    Order order;
    /**
     * Chooses which contact-way event the go button logs: 1, 2 or 3 each log a different event,
     * and any other value logs none.
     */
    int connectType = 0;

    @Event({R.id.order_weixin_root, R.id.order_weixin_ok, R.id.order_weixin_go, R.id.order_weixin_no})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_weixin_root:
            case R.id.order_weixin_ok:
                Toast.makeText(getContext(), "微信号已复制", Toast.LENGTH_SHORT).show();
                StatisticsTracker.getInstance().trackEventWithTwoParams("click_order_wechat", "order_type", order.getOrderType().getName(), "click_type", "我知道了");
                setVisibility(View.GONE);
                break;
            case R.id.order_weixin_go:
                WechatShare.getInstance(getContext()).openWechat();

                StatisticsTracker.getInstance().trackEventWithTwoParams("click_order_wechat", "order_type", order.getOrderType().getName(), "click_type", "去粘贴");

                if (connectType == 1){
                    StatisticsTracker.getInstance().trackEventWithParam("customer_connectWay","connect_customer", "微信联系");
                }else if (connectType == 2){
                    StatisticsTracker.getInstance().trackEventWithParam("thirdPartyOP_connectWay","connect_thirdPartyOP", "微信联系");
                }else if (connectType == 3){
                    StatisticsTracker.getInstance().trackEventWithParam("YDJOP_connectWay","connect_YDJOP", "微信联系");
                }

                setVisibility(View.GONE);
                break;
            case R.id.order_weixin_no:
                // This button's tap does nothing, not even hide the prompt.
                break;
        }
    }

    private void refreshVisibility(){
        // Checked only once, in the constructor, so installing the app later does not reveal the
        // button.
        if (WechatShare.getInstance(getContext()).isWxInstalled()){
            goLayout.setVisibility(View.VISIBLE);
            orderLine.setVisibility(View.VISIBLE);
        }else {
            goLayout.setVisibility(View.GONE);
            orderLine.setVisibility(View.GONE);
        }
    }

    public void copyWeixinNumber(String realName, String weixin, Order order, int id) {
        this.order = order;
        this.connectType = id;
        // The order and contact type are stored even when the id is empty, but nothing is then
        // copied or shown.
        if (TextUtils.isEmpty(weixin)) {
            return;
        }
        titleText.setText(realName + "的微信号已复制");
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("weixin", weixin));
        setVisibility(View.VISIBLE);
    }

}
