/*
 * Shows up to three contact sections for an order: the first ordering contact, the first passenger
 * and the first local op, each with a name, a WeChat line and call and WeChat buttons. A
 * collapsible list holds the remaining passengers and contacts. bind copies the order data into
 * fields and builds that list. The click handler later reads those fields to dial, to send WeChat
 * details to the parent OrderConstactView with a section type, to open chat, or to show an
 * explanatory popup, and the popup needs an OrderInfoActivity given through setActivity. The type
 * numbers 1 (passenger), 2 (ordering contact) and 3 (local op) pick both the WeChat button that
 * setWxButtonVisible shows and the value notifyTips receives.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.utils.EventTracker;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderInfoActivity;
import com.evnevex.guide.data.bean.ContractInfo;
import com.evnevex.guide.data.entity.Customer;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.guide.data.entity.UserMobile;
import com.evnevex.tools.CallUtils;

import app.util.CustomerServiceHelper;

import inject.ViewInjector;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderConstactView2 extends LinearLayout {

    @ViewInject(R.id.order_info_constact_downorder)
    TextView downOrderText;

    @ViewInject(R.id.order_info_constact_weixin)
    TextView weixinText;

    @ViewInject(R.id.order_info_constact_wx)
    RelativeLayout wxLayout;

    @ViewInject(R.id.order_info_constact_root_layout44)
    RelativeLayout root44Layout;

    /**
     * Divider shown and hidden together with the passenger section.
     */
    @ViewInject(R.id.order_info_constact_root_layout44_line)
    View root44Line;

    @ViewInject(R.id.order_info_constact_downorder4)
    TextView downOrder4Text;

    @ViewInject(R.id.order_info_constact_weixin2)
    TextView weixin2Text;

    /**
     * WeChat button of the passenger section; its click sends passenger 0 with type 1.
     */
    @ViewInject(R.id.order_info_constact_call4_wxbtn)
    TextView call4WxButton;

    @ViewInject(R.id.order_info_constact_more_arrow)
    ImageView moreArrow;

    @ViewInject(R.id.order_info_constact_arrow4_layout)
    LinearLayout arrow4Layout;

    /**
     * Divider paired with the expand toggle; both are set only in bind.
     */
    @ViewInject(R.id.order_info_constact_arrow4_line)
    View arrow4Line;

    @ViewInject(R.id.order_info_constact_child_layout2)
    LinearLayout childLayout;

    @ViewInject(R.id.order_info_constact_downorder5)
    TextView downOrder5Text;

    @ViewInject(R.id.order_info_constact_weixin5)
    TextView weixin5Text;
    /**
     * WeChat button of the local op section; its click sends the first local op with type 3.
     */
    @ViewInject(R.id.constact_item_wxbtn)
    TextView itemWxButton;

    @ViewInject(R.id.order_info_constact_tips_layout)
    ConstactTipsView tipsView;

    OrderConstactView constactView;

    Order order;
    ContractInfo contractInfo;
    Letter imInfo;

    /**
     * Used only to show popups, and only when it is an OrderInfoActivity. It stays null until
     * setActivity is called.
     */
    Activity activity;

    public OrderConstactView2(Context context) {
        this(context, null);
    }

    public OrderConstactView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.order_constact_view2, this);
        ViewInjector.getInstance().inject(this, view);

        weixinText.setOnLongClickListener(longClickListener);
        weixin2Text.setOnLongClickListener(longClickListener);
        weixin5Text.setOnLongClickListener(longClickListener);
    }

    /**
     * Shared by all three WeChat lines. As a field initializer, it is assigned after the
     * superclass constructor returns but before the constructor body attaches it, so it is not
     * null there. Returning false leaves the long press unconsumed, so the selectable text can
     * still react.
     */
    OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            EventTracker.getInstance().trackEvent("click_order_wechat", "order_type", order.getOrderType().getName());
            return false;
        }
    };

    @Event({R.id.order_info_constact_call1, R.id.order_info_constact_wx, R.id.order_info_constact_im,
            R.id.order_info_constact_call4, R.id.order_info_constact_call4_wxbtn, R.id.order_info_constact_arrow4_layout,
            R.id.order_info_constact_call5, R.id.constact_item_wxbtn, R.id.order_info_constact_downorder_tag,
            R.id.order_info_constact_downorder_tag5, R.id.order_info_constact_weixin, R.id.order_info_constact_weixin2,
            R.id.order_info_constact_weixin5})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_info_constact_call1://旅行社op
                if (contractInfo != null) {
                    EventTracker.getInstance().trackEvent("click_order_call", "call_type", "旅行社op");
                    // 2 is the ordering contact type; callFirstMobile skips empty lists and
                    // customers with no mobiles.
                    callFirstMobile(contractInfo.getUsers(), 2);
                }
                break;
            case R.id.order_info_constact_wx:
                // Type 2 marks the ordering contact. This button is visible only when that
                // contact's WeChat id is non-empty.
                List<Customer> users = contractInfo.getUsers();
                if (users != null && users.size() > 0) {
                    Customer customer = users.get(0);
                    if (customer != null) {
                        constactView.notifyTips(customer.getName(), customer.getWeChat(), 2);
                    }
                }
                break;
            case R.id.order_info_constact_im:
                if (imInfo != null) {
                    EventTracker.getInstance().trackEvent("click_order_im", "order_type", order.getOrderType().getName());
                    CustomerServiceHelper.getInstance().openChat(getContext(), imInfo, order.getTags() == null ? 0 : order.getTags().getIsClaIndustry());
                }
                break;
            case R.id.order_info_constact_call4:
                if (contractInfo != null && contractInfo.getPassengers() != null) {
                    EventTracker.getInstance().trackEvent("click_order_call", "call_type", "乘车人");
                    // 1 is the passenger contact type; callFirstMobile skips empty lists and
                    // customers with no mobiles.
                    callFirstMobile(contractInfo.getPassengers(), 1);
                }
                break;
            case R.id.order_info_constact_call4_wxbtn:
                List<Customer> passengers = contractInfo.getPassengers();
                if (passengers != null && passengers.size() > 0) {
                    Customer customer = passengers.get(0);
                    if (customer != null) {
                        constactView.notifyTips(customer.getName(), customer.getWeChat(), 1);
                    }
                }
                break;
            case R.id.order_info_constact_arrow4_layout:
                // Only the list and the arrow change here; the divider next to the toggle keeps
                // the state bind gave it. Expanding swaps the down arrow for the up arrow.
                childLayout.setVisibility(childLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
                moreArrow.setImageResource(childLayout.getVisibility() == GONE ? R.mipmap.content_arrow_down_w : R.mipmap.content_arrow_up_w);
                break;
            case R.id.order_info_constact_call5:
                if (contractInfo != null && contractInfo.getClaOps() != null) {
                    EventTracker.getInstance().trackEvent("click_order_call", "call_type", "云地接op");
                    // 3 is the local-op contact type, matching the WeChat type used for claOps.
                    callFirstMobile(contractInfo.getClaOps(), 3);
                }
                break;
            case R.id.constact_item_wxbtn:
                List<Customer> customers = contractInfo.getClaOps();
                if (customers != null && customers.size() > 0) {
                    Customer customer = customers.get(0);
                    if (customer != null) {
                        constactView.notifyTips(customer.getName(), customer.getWeChat(), 3);
                    }
                }
                break;
            // The tags beside the ordering contact and the local op each open a popup with their
            // own title and description.
            case R.id.order_info_constact_downorder_tag:
                showBusinessPopTips(R.string.order_business_pop_title, R.string.order_business_pop_descrption);
                break;
            case R.id.order_info_constact_downorder_tag5:
                showBusinessPopTips(R.string.order_yundijie_pop_title, R.string.order_yundijie_pop_descrption);
                break;
            case R.id.order_info_constact_weixin:
            // Tapping any of the three WeChat lines records the same tracking event.
            case R.id.order_info_constact_weixin2:
            case R.id.order_info_constact_weixin5:
                EventTracker.getInstance().trackEvent("click_order_wechat", "order_type", order.getOrderType().getName());
                break;
        }
    }

    /**
     * Does nothing unless setActivity supplied an OrderInfoActivity. The strings are resolved
     * through the application context before being passed to showPopup.
     */
    private void showBusinessPopTips(@StringRes int titleId, @StringRes int descId){
        if (activity != null && activity instanceof OrderInfoActivity){
            ((OrderInfoActivity)activity).showPopup(HBCApplication.appContext.getString(titleId), HBCApplication.appContext.getString(descId));
        }
    }

    /**
     * Dials the first mobile of the first customer; an empty or null list, a
     * null first customer or no mobiles returns silently.
     */
    private void callFirstMobile(List<Customer> customers, int type) {
        if (customers == null || customers.size() <= 0) {
            return;
        }
        Customer customer = customers.get(0);
        if (customer == null || customer.getContactMobiles() == null || customer.getContactMobiles().size() <= 0) {
            return;
        }
        UserMobile mobile = customer.getContactMobiles().get(0);
        // Nothing is dialled until bind has set constactView.
        if (constactView != null) {
            CallUtils.dial(getContext(), mobile.getUserAreaCode() + " " + mobile.getUserMobile(), "");
        }
    }

    public void bind(OrderConstactView constactView, Order order, ContractInfo contractInfo, Letter imInfo) {
        this.constactView = constactView;
        this.order = order;
        this.contractInfo = contractInfo;
        this.imInfo = imInfo;
        // The first contact fills the top section. With no contacts, that section keeps whatever
        // text and button state it had before.
        List<Customer> users = contractInfo.getUsers();
        if (users != null && users.size() > 0) {
            Customer contacts0 = users.get(0);
            downOrderText.setText(contacts0.getName());
            setWeixinText(weixinText, contacts0.getWeChat(), 2);
        }
        // Without passengers, the whole passenger section and its divider are hidden rather than
        // left empty.
        List<Customer> passengers = contractInfo.getPassengers();
        if (passengers != null && passengers.size() > 0) {
            root44Layout.setVisibility(VISIBLE);
            root44Line.setVisibility(VISIBLE);
            Customer customer = passengers.get(0);
            downOrder4Text.setText(customer.getName());
            // Each setWeixinText call also sets the shared tips view. When contacts, passengers
            // and local ops are all present, the local op's WeChat id, bound last, decides whether
            // the tips show.
            setWeixinText(weixin2Text, customer.getWeChat(), 1);
        } else {
            root44Layout.setVisibility(GONE);
            root44Line.setVisibility(GONE);
        }
        // Clears rows from a previous bind. The expanded or collapsed state of the list is not
        // reset.
        childLayout.removeAllViews();
        // The child list and its toggle exist only with two or more passengers or two or more
        // users; extra passengers and extra users are both added inside this branch.
        if ((passengers != null && passengers.size() > 1) || (users != null && users.size() > 1)) {
            arrow4Layout.setVisibility(VISIBLE);
            arrow4Line.setVisibility(VISIBLE);
            // Passenger 0 has its own section, so extra passengers start at index 1. The null
            // check in the loop condition lets this branch run when only the contacts list has
            // extras. For example, 1 passenger and 3 contacts add only contacts 1 and 2: the first
            // with a hidden divider, the second with a dark one.
            for (int i = 1; passengers != null && i < passengers.size(); i++) {
                Customer customer = passengers.get(i);
                if (customer != null) {
                    ConstactItemView itemView = new ConstactItemView(getContext());
                    itemView.bind(constactView, order, customer, ConstactItemView.FLAG_SECOND, childLayout.getChildCount() == 0 ? ConstactItemView.LINE_HIDDEN : ConstactItemView.LINE_DARK);
                    childLayout.addView(itemView);
                }
            }
            if (users != null && users.size() > 1) {
                // Contact 0 is in the top section, so this starts at 1; null entries add no row.
                for (int i = 1; i < users.size(); i++) {
                    Customer customer = users.get(i);
                    if (customer != null) {
                        ConstactItemView itemView = new ConstactItemView(getContext());
                        itemView.bind(constactView, order, customer, ConstactItemView.FLAG_SECOND, childLayout.getChildCount() == 0 ? ConstactItemView.LINE_HIDDEN : ConstactItemView.LINE_DARK);
                        childLayout.addView(itemView);
                    }
                }
            }
        } else {
            // With at most one passenger and one contact there is nothing to expand, so the toggle
            // and its divider are hidden.
            arrow4Layout.setVisibility(GONE);
            arrow4Line.setVisibility(GONE);
        }
        // Only the first local op is shown; any others are not added to the list.
        List<Customer> customers = contractInfo.getClaOps();
        if (customers != null && customers.size() > 0) {
            Customer customer = customers.get(0);
            downOrder5Text.setText(customer.getName());
            setWeixinText(weixin5Text, customer.getWeChat(), 3);
        }
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * An empty or null id shows the placeholder text, makes it unselectable, and hides the tips
     * view and that section's WeChat button; a real id does the opposite. In both cases the text
     * is made visible and filled through the same format string.
     */
    private void setWeixinText(TextView textView, String weixinStr, int wxBtnType) {
        textView.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(weixinStr)) {
            textView.setTextIsSelectable(false);
            weixinStr = getContext().getString(R.string.constact_wechat_empty);
            tipsView.showTips(false);
            setWxButtonVisible(wxBtnType, false);
        } else {
            textView.setTextIsSelectable(true);
            tipsView.showTips(true);
            setWxButtonVisible(wxBtnType, true);
        }
        textView.setText(String.format(getContext().getString(R.string.order_constact_weixin), weixinStr));
    }

    // type 1: passenger, 2: ordering contact, 3: local op
    private void setWxButtonVisible(int type, boolean isVisible) {
        // A type other than 1, 2 or 3 leaves every button unchanged.
        if (type == 1) {
            call4WxButton.setVisibility(isVisible ? VISIBLE : GONE);
        } else if (type == 2) {
            wxLayout.setVisibility(isVisible ? VISIBLE : GONE);
        } else if (type == 3) {
            itemWxButton.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }
}
