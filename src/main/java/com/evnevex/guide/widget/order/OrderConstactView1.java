/*
 * Shows an order's first contact (name, avatar and WeChat) in a header, and puts every passenger
 * plus any further contacts into a collapsible list of ConstactItemView rows. bind stores the
 * parent OrderConstactView, the order, the contract info and the chat target in fields. The click
 * handlers read those fields later, so bind has to run before anything is tapped. Taps are passed
 * outward: dialling goes through CallUtils, WeChat details go to the parent's notifyTips, and chat
 * opens through CustomerServiceHelper.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import androidx.annotation.Nullable;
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
import com.evnevex.guide.data.bean.ContractInfo;
import com.evnevex.guide.data.entity.Customer;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.guide.data.entity.UserMobile;
import com.evnevex.tools.CallUtils;

import app.util.CustomerServiceHelper;
import app.util.ImageLoader;

import inject.ViewInjector;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderConstactView1 extends LinearLayout {

    @ViewInject(R.id.order_info_constact_view1_img)
    ImageView avatarView;

    @ViewInject(R.id.order_info_constact_downorder)
    TextView downOrderText;

    @ViewInject(R.id.order_info_constact_downorder_tag)
    TextView downOrderTagText;

    @ViewInject(R.id.order_info_constact_weixin)
    TextView weixinText;

    @ViewInject(R.id.order_info_constact_wx)
    RelativeLayout wxLayout;

    @ViewInject(R.id.order_info_constact_more_layout)
    LinearLayout moreLayout;

    @ViewInject(R.id.order_info_constact_more_arrow)
    ImageView moreArrow;

    @ViewInject(R.id.order_info_constact_child_line)
    View childLine;
    @ViewInject(R.id.order_info_constact_child_layout)
    LinearLayout childLayout;

    @ViewInject(R.id.order_info_constact_tips_layout)
    ConstactTipsView tipsView;

    /**
     * Parent view set by bind. WeChat taps call notifyTips on it, it is handed to each row, and
     * dialling only happens once it is set.
     */
    OrderConstactView constactView;

    /**
     * Kept from bind for event tracking and for the industry flag passed when opening a chat.
     */
    Order order;
    ContractInfo contractInfo;
    Letter imInfo;

    public OrderConstactView1(Context context) {
        this(context, null);
    }

    public OrderConstactView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.order_constact_view1, this);
        ViewInjector.getInstance().inject(this, view);

        // Long-pressing the WeChat text records a tracking event and returns false, so the press
        // is not consumed and the selectable text can still handle it.
        weixinText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventTracker.getInstance().trackEvent("click_order_wechat", "order_type", order.getOrderType().getName());
                return false;
            }
        });
    }

    @Event({R.id.order_info_constact_call1, R.id.order_info_constact_wx, R.id.order_info_constact_im, R.id.order_info_constact_more_layout, R.id.order_info_constact_weixin})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_info_constact_call1:
                // Dials only when the first contact has at least one mobile. The first mobile of
                // the first contact is used, and other numbers are never tried.
                if (contractInfo != null && contractInfo.getUsers() != null && contractInfo.getUsers().size() > 0
                        && contractInfo.getUsers().get(0) != null && contractInfo.getUsers().get(0).getContactMobiles() != null
                        && contractInfo.getUsers().get(0).getContactMobiles().size() > 0) {
                    EventTracker.getInstance().trackEvent("click_order_call", "call_type", "联系人");
                    UserMobile userMobile = contractInfo.getUsers().get(0).getContactMobiles().get(0);
                    if (constactView != null) {
                        // The number dialled is area code, a space, then the number, for example "86
                        // 13800000000".
                        CallUtils.dial(getContext(), userMobile.getUserAreaCode() + " " + userMobile.getUserMobile(), "");
                    }
                }
                break;
            case R.id.order_info_constact_wx:
                // Sends the first contact's name and WeChat id to the parent with type 1. This
                // button is only visible when that id is non-empty, as set in setWeixinText.
                Customer customer = contractInfo.getUsers().get(0);
                if (customer != null) {
                    constactView.notifyTips(customer.getName(), customer.getWeChat(), 1);
                }
                break;
            case R.id.order_info_constact_im:
                if (imInfo != null) {
                    EventTracker.getInstance().trackEvent("click_order_im_op", "order_type", order.getOrderType().getName());
                    // A null tags object falls back to 0 for the industry flag.
                    CustomerServiceHelper.getInstance().openChat(getContext(), imInfo, order.getTags() == null ? 0 : order.getTags().getIsClaIndustry());
                }
                break;
            case R.id.order_info_constact_more_layout:
                // Toggles the list, then makes the divider and arrow follow the new state. A list
                // that was VISIBLE becomes GONE, hides the divider and shows the down arrow; the
                // reverse shows the up arrow.
                childLayout.setVisibility(childLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
                childLine.setVisibility(childLayout.getVisibility() == GONE ? GONE : VISIBLE);
                moreArrow.setImageResource(childLayout.getVisibility() == GONE ? R.mipmap.content_arrow_down_w : R.mipmap.content_arrow_up_w);
                break;
            case R.id.order_info_constact_weixin:
                EventTracker.getInstance().trackEvent("click_order_wechat", "order_type", order.getOrderType().getName());
                break;
        }
    }

    public void bind(OrderConstactView constactView, Order order, ContractInfo contractInfo, Letter imInfo) {
        this.constactView = constactView;
        this.order = order;
        this.contractInfo = contractInfo;
        this.imInfo = imInfo;
        List<Customer> contacts = contractInfo.getUsers();
        if (contacts != null && contacts.size() > 0) {
            Customer contacts0 = contacts.get(0);
            downOrderText.setText(contacts0.getName());
            // The tag next to the contact's name appears only when at least one passenger exists.
            downOrderTagText.setVisibility((contractInfo.getPassengers() != null && contractInfo.getPassengers().size() > 0) ? VISIBLE : GONE);
            ImageLoader.loadImageWithPlaceholderRes(HBCApplication.appContext, this.avatarView, contacts0.getUserAvatar(), R.mipmap.ic_guide_default_head);
            setWeixinText(weixinText, contacts0.getWeChat());
        }

        // Clears rows from an earlier bind so rebinding does not duplicate them. The list's
        // expanded or collapsed state is left as it was.
        childLayout.removeAllViews();
        List<Customer> passengers = contractInfo.getPassengers();
        if (passengers != null && passengers.size() > 0) {
            for (int i = 0; i < passengers.size(); i++) {
                Customer customer = passengers.get(i);
                ConstactItemView itemView = new ConstactItemView(getContext());
                // The first passenger gets FLAG_FIRST and later ones get FLAG_SECOND, and only the
                // layout's very first row hides its divider. With 2 passengers and 3 contacts, the
                // rows are passenger 0 (first, hidden), then passenger 1, contact 1 and contact 2
                // (second, light), four in all.
                itemView.bind(constactView, order, customer, i == 0 ? ConstactItemView.FLAG_FIRST : ConstactItemView.FLAG_SECOND, childLayout.getChildCount() == 0 ? ConstactItemView.LINE_HIDDEN : ConstactItemView.LINE_LIGHT);
                childLayout.addView(itemView);
            }
        }
        if (contacts != null && contacts.size() > 1) {
            // Starts at 1 because contact 0 is already shown in the header. Null entries are
            // skipped and add no row.
            for (int i = 1; i < contacts.size(); i++) {
                Customer customer = contacts.get(i);
                if (customer != null) {
                    ConstactItemView itemView = new ConstactItemView(getContext());
                    itemView.bind(constactView, order, customer, ConstactItemView.FLAG_SECOND, childLayout.getChildCount() == 0 ? ConstactItemView.LINE_HIDDEN : ConstactItemView.LINE_LIGHT);
                    childLayout.addView(itemView);
                }
            }
        }

        // The toggle only appears when at least one row was added. The divider shows only when
        // there are rows and the list is currently expanded.
        moreLayout.setVisibility(childLayout.getChildCount() > 0 ? VISIBLE : GONE);
        childLine.setVisibility(childLayout.getVisibility() == VISIBLE && childLayout.getChildCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Fills the WeChat line through the format string. An empty or null id shows the placeholder
     * text, makes it unselectable and hides both the tips view and the WeChat button. A real id
     * makes the text selectable and shows both.
     */
    private void setWeixinText(TextView textView, String weixinStr) {
        textView.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(weixinStr)) {
            textView.setTextIsSelectable(false);
            weixinStr = getContext().getString(R.string.constact_wechat_empty);
            tipsView.showTips(false);
            wxLayout.setVisibility(GONE);
        } else {
            textView.setTextIsSelectable(true);
            tipsView.showTips(true);
            wxLayout.setVisibility(VISIBLE);
        }
        textView.setText(String.format(getContext().getString(R.string.order_constact_weixin), weixinStr));
    }
}
