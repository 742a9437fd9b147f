/*
 * Renders a collapsible contact card for one carpool sub-order. bind copies the sub-order, its
 * contract info and letter into fields. It then fills the booker header, a ConstactItemView child
 * per passenger and extra user, the start address, the hotel row, a passenger summary, the pickup
 * time and any remark. toggleMore switches between a collapsed state that shows only summary text
 * and an expanded state that shows children, call and WeChat controls and address details. Before
 * expanding, it asks OrderConstactView3 to refreshItems. Clicks dial contacts or the hotel, open
 * chat, toggle, forward WeChat tips to the parent OrderConstactView or navigate to the start
 * address. They read fields that bind sets, so bind must come first.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.utils.EventTracker;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.CarpoolSubContractInfo;
import com.evnevex.guide.data.entity.CarpoolSubOrder;
import com.evnevex.guide.data.entity.Customer;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.UserMobile;
import com.evnevex.tools.CallUtils;

import app.util.CustomerServiceHelper;
import app.util.ImageLoader;

import inject.ViewInjector;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderConstactItemView extends RelativeLayout {

    /**
     * All six fields are assigned together by bind from one sub-order and stay unchanged until the
     * next non-null bind.
     */
    OrderConstactView parentView;
    Order order;
    CarpoolSubOrder carpoolOrder;
    CarpoolSubContractInfo contractInfo;
    Letter letter;
    OrderConstactView3 constactView3;

    @ViewInject(R.id.order_info_constact_downorder)//下单人姓名
    TextView downOrderText;
    @ViewInject(R.id.order_info_constact_carpool_img)//头像
    ImageView carpoolImage;
    @ViewInject(R.id.order_info_constact_downorder_tag)//标签
            TextView downOrderTag;
    @ViewInject(R.id.order_info_constact_weixin)//微信号
    TextView weChatText;

    @ViewInject(R.id.order_info_constact_simple)//简要信息
    TextView simpleInfoText;
    @ViewInject(R.id.order_info_constact_more_arrow)//更多
    ImageView moreArrow;
    @ViewInject(R.id.order_info_constact_more_arrowtxt)//更多文字描述
    TextView moreArrowText;

    @ViewInject(R.id.order_info_constact_wx)//微信布局
    RelativeLayout wxLayout;//微信布局

    @ViewInject(R.id.order_info_constact_call_layout)
    LinearLayout callLayout;//微信&电话外层布局

    @ViewInject(R.id.order_info_constact_line)
    View divider;

    @ViewInject(R.id.order_info_constact_child_layout)
    LinearLayout childLayout;//展开布局

    @ViewInject(R.id.constact_carpool_from_detail_layout)
    LinearLayout carpoolFromDetailLayout;//乘客和出发地的信息

    @ViewInject(R.id.order_info_constact_tips_layout)
    ConstactTipsView tipsView;//微信提示

    //出发地信息
    @ViewInject(R.id.constact_carpool_from_layout)
    RelativeLayout carpoolFromLayout;//布局
    @ViewInject(R.id.constact_carpool_from)
    TextView carpoolFromText;//出发地
    @ViewInject(R.id.constact_carpool_fromm)
    TextView carpoolFromDetailText;//出发注意 详情
    //酒店信息
    @ViewInject(R.id.constact_carpool_hotel_layout)
    LinearLayout hotelLayout;
    //用车时间信息
    @ViewInject(R.id.constact_carpool_updata)
    TextView updateText;
    //地图查看
    @ViewInject(R.id.order_constact_carpool_map)
    TextView mapText;

    @ViewInject(R.id.constact_carpool_info_passenger)//乘客信息
    TextView passengerText;

    @ViewInject(R.id.constact_carpool_info_guestmsg_layout)
    LinearLayout guestMsgLayout;
    @ViewInject(R.id.constact_carpool_info_guestmsg)
    TextView guestMsgText;

    public OrderConstactItemView(Context context) {
        this(context, null);
    }

    public OrderConstactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.order_constact_carpool_view, this);
        ViewInjector.getInstance().inject(this, view);
        // Returning false keeps the long press unconsumed, so the TextView's own selection
        // handling can still run after tracking.
        weChatText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventTracker.getInstance().trackEvent("click_order_wechat", "order_type", order.getOrderType().getName());
                return false;
            }
        });
    }

    @Event({R.id.order_info_constact_call1, R.id.order_info_constact_im,
            R.id.order_info_constact_more_layout, R.id.order_info_constact_weixin, R.id.order_info_constact_wx,R.id.order_constact_carpool_map,
            R.id.constact_carpool_hotel_layout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_info_constact_call1:
                if (contractInfo != null) {
                    EventTracker.getInstance().trackEvent("click_order_call", "call_type", "联系人");
                    // Dials only when the first user has at least one contact mobile.
                    List<Customer> users = contractInfo.getUsers();
                    Customer customer = (users == null || users.isEmpty()) ? null : users.get(0);
                    List<UserMobile> mobiles = customer == null ? null : customer.getContactMobiles();
                    // Dialling is skipped while parentView is null, even though the dial call
                    // itself does not use it.
                    if (parentView != null && mobiles != null && !mobiles.isEmpty() && mobiles.get(0) != null) {
                        UserMobile userMobile = mobiles.get(0);
                        // Area code and number are joined with a space, so "86" and "1380000" give
                        // "86 1380000".
                        CallUtils.dial(getContext(), userMobile.getUserAreaCode()+" "+userMobile.getUserMobile(), "");
                    }
                }
                break;
            case R.id.order_info_constact_im:
                // Chat opens only when the sub-order carried a letter. Missing order tags pass 0
                // as the industry value.
                if (letter != null) {
                    EventTracker.getInstance().trackEvent("click_order_im", "order_type", order.getOrderType().getName());
                    CustomerServiceHelper.getInstance().openChat(getContext(), letter, order.getTags() == null ? 0 : order.getTags().getIsClaIndustry());
                }
                break;
            case R.id.order_info_constact_more_layout:
                toggleMore();
                break;
            case R.id.order_info_constact_weixin:
                EventTracker.getInstance().trackEvent("click_order_wechat", "order_type", order.getOrderType().getName());
                break;
            case R.id.order_info_constact_wx:
                // Uses the same first-user rule as the header, forwarding that user's name and raw
                // WeChat id with 1 to the parent.
                List<Customer> customerList = contractInfo.getUsers();
                if (customerList != null && customerList.size() > 0) {
                    Customer customer = customerList.get(0);
                    if(customer!=null) {
                        parentView.notifyTips(customer.getName(), customer.getWeChat(), 1);
                    }
                }
                break;
            case R.id.order_constact_carpool_map:
                // Builds the navigation target from the sub-order's start address and its POI and
                // delegates to BaseOrderView.navigate.
                BaseOrderView.AddressTag tag = new BaseOrderView.AddressTag();
                tag.address = carpoolOrder.getStartAddress();
                tag.poi = carpoolOrder.getStartAddressPoi();
                BaseOrderView.navigate(tag, getContext());
                break;
            case R.id.constact_carpool_hotel_layout:
                if(carpoolOrder!=null) {
                    EventTracker.getInstance().trackEvent("click_order_call", "call_type", "酒店电话");
                    // Uses the same area code and telephone that updateHotelVisibility requires to
                    // be non-empty before the hotel row is shown.
                    if(parentView!=null)
                        CallUtils.dial(getContext(), carpoolOrder.getServiceAreaCode()+" "+carpoolOrder.getServiceAddressTel(), "");
                }
                break;
        }
    }

    public void bind(final OrderConstactView parentView, Order order, CarpoolSubOrder subOrder, OrderConstactView3 constactView3) {
        // A null sub-order returns before any field is touched, so the card keeps its previous
        // binding.
        if (subOrder == null) {
            return;
        }
        this.parentView = parentView;
        this.order = order;
        this.carpoolOrder = subOrder;
        this.contractInfo = subOrder.getContractInfo();
        // Reads the letter from carpoolOrder, which was assigned two lines above from subOrder.
        this.letter = carpoolOrder.getLetter();
        this.constactView3 = constactView3;

        //下单人信息
        bindPassengers();
        //出发地信息
        bindStartAddress();
        //酒店信息
        updateHotelVisibility(subOrder);
        //乘客信息及用车时间
        passengerText.setText(buildPassengerSummary(subOrder));
        // The collapsed summary is the passenger summary and the start line joined by a newline,
        // for example "2成人 / 1儿童" followed by "Hotel A 08:30上车".
        simpleInfoText.setText(buildPassengerSummary(subOrder) + "\n" + buildStartInfo());
        // When the time string is empty, updateText is left untouched and keeps any earlier text.
        if (!TextUtils.isEmpty(subOrder.getServiceTimeStr())) {
            updateText.setText(subOrder.getServiceTimeStr() + "上车");
        }
        //备注信息
        if (!TextUtils.isEmpty(subOrder.getUserRemark())) {
            guestMsgLayout.setVisibility(View.VISIBLE);
            guestMsgText.setText(subOrder.getUserRemark());
        } else {
            guestMsgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the address and then the short time, separated by a space only when both exist. The
     * boarding suffix is added only if something was appended. Address "Hotel A" and time "08:30"
     * give "Hotel A 08:30上车", and both empty gives "".
     */
    private String buildStartInfo() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(carpoolOrder.getStartAddress()))
            sb.append(carpoolOrder.getStartAddress());
        if (!TextUtils.isEmpty(carpoolOrder.getServiceTimeShort())) {
            if (sb.length() > 0) sb.append(" ");
            sb.append(carpoolOrder.getServiceTimeShort());
        }
        if (sb.length() > 0) sb.append("上车");
        return sb.toString();
    }

    /**
     * The first user is treated as the booker shown in the header. The tag appears only when
     * passengers exist, and the avatar falls back to the default head image.
     */
    private void bindPassengers() {
        List<Customer> users = contractInfo.getUsers();
        //下单人
        if (users != null && users.size() > 0) {
            Customer boss = users.get(0);
            downOrderText.setText(boss.getName());

            if(contractInfo.getPassengers()!=null && contractInfo.getPassengers().size() > 0){
                downOrderTag.setVisibility(VISIBLE);//有乘客就显示标签
            } else {
                downOrderTag.setVisibility(GONE);
            }
            ImageLoader.loadImageWithPlaceholderRes(HBCApplication.appContext, carpoolImage, boss.getUserAvatar(), R.mipmap.ic_guide_default_head);
            setWeChatText(weChatText, boss.getWeChat());
        }
        //乘车人
        childLayout.removeAllViews();
        // The removeAllViews above keeps a rebind from duplicating rows and makes the child-count
        // checks start from zero.
        List<Customer> passengers = contractInfo.getPassengers();
        if (passengers != null && passengers.size() > 0) {
            for (int i = 0; i < passengers.size(); i++) {
                Customer passenger = passengers.get(i);
                ConstactItemView cv = new ConstactItemView(getContext());
                int flag = i == 0 ? ConstactItemView.FLAG_FIRST : ConstactItemView.FLAG_SECOND;
                // Only the first passenger is FLAG_FIRST. The divider is hidden only on the first
                // child added overall and dark on every later one.
                cv.bind(parentView, order, passenger, flag ,(childLayout.getChildCount() == 0) ? ConstactItemView.LINE_HIDDEN : ConstactItemView.LINE_DARK);
                childLayout.addView(cv);
            }
        }

        //还需要显示剩下
        if(users!=null && users.size()>1){
            // Starting at index 1 skips the booker already shown in the header, and null users are
            // skipped. With 2 passengers and 3 users, the card gets 4 rows: passenger 0 FIRST with
            // a hidden line, then passenger 1, user 1 and user 2 as SECOND with dark lines.
            for(int i = 1 ; i< users.size() ; i++){
                Customer customer = users.get(i);
                if(customer == null)
                    continue;
                ConstactItemView cv = new ConstactItemView(getContext());
                cv.bind(parentView, order, customer, ConstactItemView.FLAG_SECOND, (childLayout.getChildCount() == 0) ? ConstactItemView.LINE_HIDDEN : ConstactItemView.LINE_DARK);
                childLayout.addView(cv);
            }
        }
    }

    /**
     * Besides formatting the text, this decides whether the WeChat layout and the tip banner are
     * offered. toggleMore detects the empty case by comparing against the same formatted
     * placeholder, so both places must use one template.
     */
    private void setWeChatText(TextView weChatText, String weChat) {
        if (TextUtils.isEmpty(weChat)) {
            weChatText.setTextIsSelectable(false);
            weChat = getContext().getString(R.string.constact_wechat_empty);
            tipsView.showTips(false);
            wxLayout.setVisibility(View.GONE);
        } else {
            weChatText.setTextIsSelectable(true);
            tipsView.showTips(true);
            wxLayout.setVisibility(VISIBLE);
        }
        String weChatString = String.format(getContext().getString(R.string.order_constact_weixin), weChat);
        weChatText.setText(weChatString);

    }

    /**
     * Without a start address, both the address block and the map link are hidden. The detail line
     * is shown only when it is non-empty.
     */
    private void bindStartAddress() {
        if (!TextUtils.isEmpty(carpoolOrder.getStartAddress())) {
            carpoolFromLayout.setVisibility(View.VISIBLE);//出发地
            carpoolFromText.setText(carpoolOrder.getStartAddress());//标题
            if (!TextUtils.isEmpty(carpoolOrder.getStartAddressDetail())) {//详情要判断是否为空
                carpoolFromDetailText.setVisibility(View.VISIBLE);
                carpoolFromDetailText.setText(carpoolOrder.getStartAddressDetail());
            } else {
                carpoolFromDetailText.setVisibility(View.GONE);
            }
            mapText.setVisibility(View.VISIBLE);
        } else {
            carpoolFromLayout.setVisibility(GONE);
            mapText.setVisibility(GONE);
        }
    }

    /**
     * The hotel row needs both an area code and a telephone number. Either one empty hides it.
     */
    private void updateHotelVisibility(CarpoolSubOrder carpoolDetail) {
        //酒店信息
        if (TextUtils.isEmpty(carpoolDetail.getServiceAreaCode()) || TextUtils.isEmpty(carpoolDetail.getServiceAddressTel())) {
            hotelLayout.setVisibility(View.GONE);
        } else {
            hotelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adult count 2, child count 1 and seat count 0 give "2成人 / 1儿童". A null passenger info or
     * all-zero counts give "".
     */
    private String buildPassengerSummary(CarpoolSubOrder carpoolDetail) {
        StringBuilder strBuf = new StringBuilder();
        if (carpoolDetail.getPassengerInfo() != null) {
            if (carpoolDetail.getPassengerInfo().getAdultNum() > 0) {
                strBuf.append(carpoolDetail.getPassengerInfo().getAdultNum() + "成人");
            }
            if (carpoolDetail.getPassengerInfo().getChildNum() > 0) {
                if (strBuf.length() > 0) {
                    strBuf.append(" / ");
                }
                strBuf.append(carpoolDetail.getPassengerInfo().getChildNum() + "儿童");
            }
            if (carpoolDetail.getPassengerInfo().getChildSeatNum() > 0) {
                if (strBuf.length() > 0) {
                    strBuf.append(" / ");
                }
                strBuf.append(carpoolDetail.getPassengerInfo().getChildSeatNum() + "儿童座椅");
            }
        }
        return strBuf.toString();
    }

    /**
     * The expanded or collapsed state is read from childLayout's visibility, not stored
     * separately.
     */
    public void toggleMore() {
        if (childLayout.getVisibility() == View.VISIBLE){//隐藏
            childLayout.setVisibility(View.GONE);
            moreArrow.setImageResource(R.mipmap.content_arrow_down_w);
            moreArrowText.setText(R.string.constact_carpool_arrow_txt1);
            callLayout.setVisibility(GONE);
            divider.setVisibility(GONE);
            simpleInfoText.setVisibility(VISIBLE);
            weChatText.setVisibility(GONE);
            // showTips(false) only hides the banner and leaves the stored shown flag unchanged.
            tipsView.showTips(false);
            carpoolFromDetailLayout.setVisibility(View.GONE);
        } else {
            // The refresh is requested before the children become visible and is skipped when no
            // OrderConstactView3 was supplied.
            if (constactView3 != null) {
                constactView3.refreshItems();
            }
            childLayout.setVisibility(View.VISIBLE);
            moreArrow.setImageResource(R.mipmap.content_arrow_up_w);
            moreArrowText.setText(R.string.constact_carpool_arrow_txt2);
            callLayout.setVisibility(VISIBLE);

            divider.setVisibility(View.VISIBLE);
            simpleInfoText.setVisibility(GONE);
            // Compares with the formatted placeholder text, so an empty WeChat stays hidden when expanding.
            String emptyWeChat = String.format(getContext().getString(R.string.order_constact_weixin), getContext().getString(R.string.constact_wechat_empty));
            if (!emptyWeChat.equals(weChatText.getText().toString())) {
                weChatText.setVisibility(View.VISIBLE);
                // Because of ConstactTipsView's stored flag, this brings the banner back at most
                // once.
                tipsView.showTips(true);
            }
            carpoolFromDetailLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Collapsing an already collapsed card is a no-op, since toggleMore would otherwise expand it.
     */
    public void collapse() {
        if (childLayout.getVisibility()== VISIBLE) {
            toggleMore();
        }
    }
}
