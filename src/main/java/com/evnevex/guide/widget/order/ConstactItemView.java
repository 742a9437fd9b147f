/*
 * Renders one contact row with a name, a WeChat line, call and WeChat buttons, two mutually
 * exclusive flag labels and a divider. bind fills the row from a Customer. Its flag argument picks
 * which label shows and whether the WeChat line appears, and its line argument styles the divider.
 * Clicks are routed through the xutils @Event binding set up by ViewInjector. The call button
 * dials the customer's first contact mobile through a WorkOrderInfoActivity host, and the WeChat
 * button asks the parent OrderConstactView to show tips. Both click handlers and the long-press
 * listener read fields that bind sets, so bind must run before user interaction.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.utils.EventTracker;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.WorkOrderInfoActivity;
import com.evnevex.guide.data.entity.Customer;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.UserMobile;

import inject.ViewInjector;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ConstactItemView extends RelativeLayout {

    /**
     * FLAG_FIRST shows flag1 and the WeChat line. FLAG_SECOND shows flag2 and hides the WeChat
     * line. FLAG_NONE, or any other value, shows neither label but keeps WeChat.
     */
    public static final int FLAG_NONE  = 0;
    public static final int FLAG_FIRST  = 1;
    public static final int FLAG_SECOND  = 2;

    /**
     * These values sit in a separate range from the FLAG_ constants. A value outside these three
     * leaves the divider exactly as it was.
     */
    public static final int LINE_HIDDEN  = 1000;
    public static final int LINE_LIGHT  = 1001;
    public static final int LINE_DARK  = 1002;

    @ViewInject(R.id.constact_item_username)
    TextView username;
    @ViewInject(R.id.constact_item_wechat)
    TextView wechat;
    @ViewInject(R.id.constact_item_wxbtn)
    TextView wxButton;
    @ViewInject(R.id.constact_item_flag1)
    TextView flag1;
    @ViewInject(R.id.constact_item_flag2)
    TextView flag2;
    @ViewInject(R.id.constact_item_line)
    View line;


    /**
     * All three are assigned only by bind. order is dereferenced without a null check by the
     * long-press listener and the WeChat-text click.
     */
    Order order;
    Customer customer;
    OrderConstactView constactView;

    public ConstactItemView(Context context) {
        this(context, null);
    }

    public ConstactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view =  LayoutInflater.from(context).inflate(R.layout.constact_item, this);
        ViewInjector.getInstance().inject(this, view);
        // Returning false leaves the long press unconsumed, so the TextView's own long-press
        // handling (such as text selection when selectable) still runs after tracking.
        wechat.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventTracker.getInstance().trackEvent("click_order_wechat", "order_type", order.getOrderType().getName());
                return false;
            }
        });
    }

    /**
     * An empty WeChat id is replaced with the placeholder string, made non-selectable and the
     * WeChat button is hidden. Either value is then passed through the same order_constact_weixin
     * format template.
     */
    private void setWeChatText(TextView weChatText, String weChat) {
        weChatText.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(weChat)) {
            weChatText.setTextIsSelectable(false);
            weChat = getContext().getString(R.string.constact_wechat_empty);
            wxButton.setVisibility(GONE);
        } else {
            wxButton.setVisibility(VISIBLE);
            weChatText.setTextIsSelectable(true);
        }
        String weChatString = String.format(getContext().getString(R.string.order_constact_weixin), weChat);
        weChatText.setText(weChatString);
    }

    public void bind(OrderConstactView constactView, Order order, Customer customer, int flag, int lineFlag) {
        this.constactView = constactView;
        this.order = order;
        this.customer = customer;
        username.setText(customer.getName());
        // Only FLAG_SECOND rows lose the WeChat line. FLAG_FIRST and FLAG_NONE rows always show
        // it, with the placeholder when empty.
        if(flag!= FLAG_SECOND) {
            setWeChatText(wechat, customer.getWeChat());
        }else{
            wechat.setVisibility(View.GONE);
        }
        if(flag == FLAG_FIRST){
            flag1.setVisibility(View.VISIBLE);
            flag2.setVisibility(View.GONE);
        }else if(flag == FLAG_SECOND){
            flag1.setVisibility(View.GONE);
            flag2.setVisibility(View.VISIBLE);
        }else {
            flag1.setVisibility(View.GONE);
            flag2.setVisibility(View.GONE);
        }
        // LINE_HIDDEN removes the divider. LINE_LIGHT and LINE_DARK only change its colour and do
        // not change its visibility.
        if(lineFlag ==  LINE_HIDDEN){
            line.setVisibility(View.GONE);
        }else if(lineFlag == LINE_LIGHT){
            line.setBackgroundColor(Color.parseColor("#F4F4F4"));
        }else if(lineFlag == LINE_DARK){
            line.setBackgroundColor(Color.parseColor("#EBEBEB"));
        }
    }


    /**
     * Bound by annotation during ViewInjector.inject in the constructor, not by explicit
     * listeners.
     */
    @Event({R.id.constact_item_callbtn,R.id.constact_item_wxbtn,R.id.constact_item_wechat})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.constact_item_callbtn:
                if(customer != null) {
                    List<UserMobile> mobiles = customer.getContactMobiles();
                    if(mobiles!=null && mobiles.size()>0) {
                        // The call type label is chosen by whether flag1 is visible, which is true
                        // only for rows bound with FLAG_FIRST.
                        EventTracker.getInstance().trackEvent("click_order_call", "call_type", flag1.getVisibility()==VISIBLE ? "乘车人" : "备用电话");
                        // Only the first mobile is used. Area code and number are concatenated
                        // with no separator, so "86" and "1380000" become "861380000".
                        UserMobile firstMobile = mobiles.get(0);
                        // Outside a WorkOrderInfoActivity host nothing is dialled, although the
                        // event above has already been tracked.
                        if (getContext() != null && getContext() instanceof WorkOrderInfoActivity) {
                            ((WorkOrderInfoActivity) getContext()).callPhone(firstMobile.getUserAreaCode() + firstMobile.getUserMobile(), 1);
                        }
                    }
                }
                break;
            case R.id.constact_item_wxbtn:
                if(customer != null) {
                    // Passes the customer's raw WeChat value, possibly empty, to the parent, not
                    // the formatted text shown in the row.
                    constactView.notifyTips(customer.getName(), customer.getWeChat(), 1);
                }
                break;
            case R.id.constact_item_wechat:
                EventTracker.getInstance().trackEvent("click_order_wechat", "order_type", order.getOrderType().getName());
                break;
        }
    }
}
