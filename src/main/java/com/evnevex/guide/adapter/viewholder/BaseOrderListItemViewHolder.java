/*
 * Fills one order-list row from a SimpleListOrderBean. bindItem calls six binders in a fixed
 * sequence, and each binder touches its own set of views. Most binders set both the shown and the
 * hidden state, so a recycled row is overwritten. The order type code picks one of four content
 * areas through the show helpers: from/to addresses, a city list, compose sub-order lines or
 * package sub-order rows. Only the chosen area is then filled, and the sub-order containers are
 * cleared and rebuilt on each bind.
 */
package com.evnevex.guide.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.SimpleListOrderBean;
import com.evnevex.guide.data.entity.OrderSub;
import com.evnevex.guide.data.entity.OrderType;

import app.util.DateHelper;
import app.util.DeviceInfo;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class BaseOrderListItemViewHolder extends BaseViewHolder {


    @ViewInject(R.id.order_list_item_type)
    public TextView typeText;
    @ViewInject(R.id.order_list_item_urgent_icon)
    public TextView urgentIcon;
    @ViewInject(R.id.order_list_item_carpooling)
    public TextView carpoolingText;
    @ViewInject(R.id.order_list_item_distance)
    public TextView distanceText;
    @ViewInject(R.id.order_list_item_order_days)
    public TextView orderDaysText;
    @ViewInject(R.id.frag_order_item_status)
    public TextView statusText;
    @ViewInject(R.id.no_contact_icon)
    public View noContactIcon;
    @ViewInject(R.id.order_list_tags_layout)
    public View tagsLayout;
    @ViewInject(R.id.frag_order_item_tag_cla)
    public TextView claTag;
    @ViewInject(R.id.frag_order_item_tag_insted)
    public TextView insteadTag;
    @ViewInject(R.id.frag_order_item_tag_specify)
    public TextView specifyTag;
    @ViewInject(R.id.frag_order_item_tag_theway)
    public TextView theWayTag;
    @ViewInject(R.id.frag_order_item_tag_order_like)
    public TextView favoriteTag;
    @ViewInject(R.id.frag_order_item_tag_family_trip)
    public TextView familyTripTag;
    @ViewInject(R.id.frag_order_item_tag_partner)
    public TextView partnerTag;
    @ViewInject(R.id.frag_order_item_tag_package)
    public TextView packageTag;

    @ViewInject(R.id.order_list_item_simple_order_address_layout)
    public View simpleAddressLayout;
    @ViewInject(R.id.frag_order_work_item_from)
    public TextView fromText;
    @ViewInject(R.id.frag_order_work_item_to)
    public TextView toText;


    @ViewInject(R.id.frag_order_work_item_citys)
    public TextView citysText;

    @ViewInject(R.id.frag_order_work_item_daily_date)
    public TextView dailyDateText;

    @ViewInject(R.id.order_list_item_compose_order_info)
    public LinearLayout composeOrderInfoLayout;


    @ViewInject(R.id.order_list_item_package_order_info)
    public LinearLayout packageOrderInfoLayout;

    public BaseOrderListItemViewHolder(View view) {
        super(view);
    }

    /**
     * bindOrderType and bindServiceTime both switch on the same type code, one choosing the
     * content area and one the date text. The other binders depend only on their own flags, so the
     * order of the calls does not change the result.
     */
    public void bindItem(Context context, SimpleListOrderBean orderItem) {
        //订单类型
        bindOrderType(context, orderItem);
        //订单状态
        bindReadStatus(context, orderItem);
        //距离或天数
        bindDistanceOrDays(orderItem);
        //紧急、拼车
        bindFlags(orderItem);
        //标签
        bindTagVisibility(orderItem);
        //时间
        bindServiceTime(orderItem);
    }

    /**
     * 订单类型
     *
     * @param context
     * @param orderItem
     */
    private void bindOrderType(Context context, SimpleListOrderBean orderItem) {

        // Any exception thrown here, including one from the sub-order helpers, is printed and
        // swallowed, so bindItem still runs the remaining binders on a partly filled row.
        try {
            // With no order type, the method returns before any show helper runs, so the content
            // areas and typeText keep what the previous bind left.
            if (orderItem.getOrderType() == null) {
                return;
            }
            // Codes are compared as strings. A code not listed here, such as "7", changes neither
            // the label nor the visible content area.
            switch (orderItem.getOrderType().getCode()) {
                case "1":
                    showSimpleLayout();
                    typeText.setText(R.string.pickup);
                    fromText.setText(orderItem.getStartAddress());
                    toText.setText(orderItem.getDestAddress());
                    break;
                case "2":
                    showSimpleLayout();
                    typeText.setText(R.string.transfer_send);
                    fromText.setText(orderItem.getStartAddress());
                    toText.setText(orderItem.getDestAddress());
                    break;
                case "4":
                    showSimpleLayout();
                    typeText.setText(R.string.rent);
                    fromText.setText(orderItem.getStartAddress());
                    toText.setText(orderItem.getDestAddress());
                    break;
                // Codes 3, 5 and 6 share one label and layout, and show the route as a dash-joined
                // city list instead of from/to addresses.
                case "3":
                case "5":
                case "6":
                    showDailyLayout();
                    typeText.setText(R.string.daily);
                    bindCityList(orderItem);
                    break;
                case "888":
                    showComposeLayout();
                    typeText.setText(R.string.compose);
                    bindSubOrders(context, orderItem);
                    break;
                // The package label is a literal string here, while the other types use string
                // resources.
                case "900":
                    showPackageLayout();
                    typeText.setText("打包订单");
                    bindPackageSubOrders(context, orderItem);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 紧急、拼车
     *
     * @param orderItem
     */
    private void bindFlags(SimpleListOrderBean orderItem) {
        // Category 3 marks a carpool order. The same value also hides the cla tag in
        // bindTagVisibility.
        if (orderItem.getOrderCategory() == 3) {//拼车
            carpoolingText.setVisibility(View.VISIBLE);
        } else {
            carpoolingText.setVisibility(View.GONE);
        }
        // Only the value 1 shows the urgent icon; any other value hides it.
        if (orderItem.getUrgentFlag() == 1) {//紧急
            urgentIcon.setVisibility(View.VISIBLE);
        } else {
            urgentIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 日租:天数
     * 其它:  距离
     *
     * @param item
     */
    private void bindDistanceOrDays(SimpleListOrderBean item) {
        if (item.getOrderType() != null) {
            // The order type is compared to OrderType constants by identity, unlike the string
            // codes used elsewhere. The half-day flag 1 overrides the total: with totalDays 3 the
            // text is "3天", with halfDaily 1 it is "0.5天".
            if (item.getOrderType() == OrderType.DAILY || item.getOrderType() == OrderType.DAILYFREE
                    || item.getOrderType() == OrderType.LINENT || item.getOrderType() == OrderType.COMPOSE) {
                if (item.getHalfDaily() == 1) {
                    orderDaysText.setText("0.5天");
                } else {
                    orderDaysText.setText(item.getTotalDays() + "天");
                }
                orderDaysText.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.GONE);
            } else {
                orderDaysText.setVisibility(View.GONE);
                distanceText.setVisibility(View.VISIBLE);
                try {
                    // The "0.00" pattern keeps two decimals: a distance of 12.3456 gives
                    // "约12.35km", and 0.5 gives "约0.50km". If formatting throws, distanceText
                    // stays visible with its previous text.
                    distanceText.setText("约" + new DecimalFormat("0.00").format(item.getDistance()) + "km");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without an order type, neither the day count nor the distance is shown.
            orderDaysText.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
        }
    }


    /**
     * 订单状态
     *
     * @param context
     * @param item
     */
    private void bindReadStatus(Context context, SimpleListOrderBean item) {
        // Only 1 counts as read. Any other value shows the red unread label, and the color is set
        // again on each bind.
        if (item.getIsRead() == 1) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.order_list_status_noread);
            statusText.setTextColor(ContextCompat.getColor(context, R.color.hbc_common_red_color));
        }
    }

    /**
     * Each of the eight tags is shown when its flag equals 1; the package tag is the exception and
     * needs deliverCategory 4. isShow records whether any tag became visible, so the tag container
     * is hidden when all tags are gone.
     */
    private void bindTagVisibility(SimpleListOrderBean info) {
        boolean isShow = false;
        // deliverCategory is a boxed field read directly, and the null check comes first so the
        // comparison never unboxes null.
        if (info.deliverCategory != null && info.deliverCategory == 4) {
            packageTag.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            packageTag.setVisibility(View.GONE);
        }
        if (info.getIsPartner() == 1) {
            partnerTag.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            partnerTag.setVisibility(View.GONE);
        }
        // A carpool order (category 3) never shows the cla tag, even when its flag is 1.
        if (info.getIsClaIndustry() == 1 && info.getOrderCategory() != 3) {
            claTag.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            claTag.setVisibility(View.GONE);
        }
        if (info.getHasAttachment() == 1) {
            insteadTag.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            insteadTag.setVisibility(View.GONE);
        }
        if (info.getIsCustmerAssign() == 1) {
            specifyTag.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            specifyTag.setVisibility(View.GONE);
        }
        if (info.getSerialFlag() == 1) {
            theWayTag.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            theWayTag.setVisibility(View.GONE);
        }
        if (info.getFavoriteFlag() == 1) {
            favoriteTag.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            favoriteTag.setVisibility(View.GONE);
        }
        if (info.getIsFamilyTrip() == 1) {
            familyTripTag.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            familyTripTag.setVisibility(View.GONE);
        }
        tagsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 时间
     *
     * @param item
     */
    private void bindServiceTime(SimpleListOrderBean item) {
        // The date text follows the same codes as bindOrderType. Single-service types and packages
        // show one date-time, daily types show a date range unless half-day, and compose orders
        // always show a range. An unmatched code leaves dailyDateText unchanged.
        try {
            if (item.getOrderType() == null) {
                return;
            }
            switch (item.getOrderType().getCode()) {
                case "1":
                case "2":
                case "4":
                case "900":
                    dailyDateText.setText(DateHelper.formatSmartDateTime(item.getServiceTime()));
                    break;
                case "3":
                case "5":
                case "6":
                    // beginDate is declared at the level of the switch block, so case "888" can
                    // assign it without redeclaring it. endDate must be declared again there
                    // because the earlier one lives only inside the else block.
                    String beginDate;
                    if (item.getHalfDaily() == 1) {
                        dailyDateText.setText(DateHelper.formatSmartDateTime(item.getServiceTime()));
                        // This break leaves the switch at once for half-day orders; the break
                        // after the else covers the full-day path.
                        break;
                    } else {
                        beginDate = DateHelper.toDateOnly(item.getServiceTime());
                        String endDate = DateHelper.toDateOnly(item.getServiceEndTime());
                        // The begin and end dates are joined with ":" into one string, and
                        // DateHelper.formatDateRange receives that combined value.
                        dailyDateText.setText(DateHelper.formatDateRange(beginDate + ":" + endDate));
                    }
                    break;
                case "888":
                    beginDate = DateHelper.toDateOnly(item.getServiceTime());
                    String endDate = DateHelper.toDateOnly(item.getServiceEndTime());
                    dailyDateText.setText(DateHelper.formatDateRange(beginDate + ":" + endDate));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定组合订单子订单信息
     *
     * @param context
     * @param orderItem
     */
    private void bindSubOrders(Context context, SimpleListOrderBean orderItem) {
        // The container is cleared first so a recycled row does not pile up sub-order lines from
        // earlier binds.
        composeOrderInfoLayout.removeAllViews();
        List<OrderSub> subOrderList = orderItem.getGroupSubOrderList();


        if (subOrderList != null && subOrderList.size() > 0) {
            TextView item;
            for (OrderSub subOrder : subOrderList) {
                item = new TextView(context);
                // 0xff333333 is an opaque dark grey in ARGB. Each line is 15sp, single-line and
                // ellipsized in the middle so both ends of a long address stay visible, with 3dp
                // bottom padding.
                item.setTextColor(0xff333333);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                item.setPadding(0, 0, 0, DeviceInfo.dpToPx(HBCApplication.instance, 3));
                item.setMaxLines(1);

                // Pickup lines show the start address, send lines show the destination, and code 3
                // shows the joined cities. For any other code the TextView is built but never
                // added.
                switch (subOrder.getOrderType().getCode()) {
                    case "1":
                        item.setText("[" + subOrder.getOrderType().getName() + "]  " + subOrder.getStartAddress());
                        composeOrderInfoLayout.addView(item);
                        break;
                    case "2":
                        item.setText("[" + subOrder.getOrderType().getName() + "]  " + subOrder.getDestAddress());
                        composeOrderInfoLayout.addView(item);
                        break;
                    case "3":
                        item.setText("[包车]  " + joinSubOrderCities(subOrder));
                        composeOrderInfoLayout.addView(item);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Joins the sub-order's cities with "-" and drops the trailing dash, so ["A","B"] gives "A-B".
     * A null or empty list gives "", and any exception is swallowed with whatever text was built
     * so far returned.
     */
    private String joinSubOrderCities(OrderSub subOrder) {
        List<String> cityList = subOrder.getCityList();
        StringBuilder sb = new StringBuilder();
        try {
            if (cityList != null && cityList.size() > 0) {
                for (String city : cityList) {
                    sb.append(city);
                    sb.append("-");
                }
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                }
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * 日租 的城市列表
     *
     * @param orderItem
     */
    private void bindCityList(SimpleListOrderBean orderItem) {
        // A null or empty city list sets empty text, so the recycled citysText never keeps its
        // previous text.
        if (orderItem.getCityList() != null) {
            StringBuffer sb = new StringBuffer();
            for (String s : orderItem.getCityList()) {
                sb.append(s);
                sb.append("-");
            }
            // The length check guards the delete. For ["X","Y","Z"] the buffer holds "X-Y-Z-" and
            // is trimmed to "X-Y-Z".
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
            citysText.setText(sb.toString());
        } else {
            citysText.setText("");
        }
    }

    /**
     * 绑定打包订单子订单信息
     *
     * @param context
     * @param orderItem
     */
    private void bindPackageSubOrders(Context context, SimpleListOrderBean orderItem) {
        // Cleared first, like the compose container, so rows from an earlier bind are not kept.
        packageOrderInfoLayout.removeAllViews();
        List<OrderSub> subOrderList = orderItem.packageSubOrderList;
        if (subOrderList != null && subOrderList.size() > 0) {
            for (OrderSub subOrder : subOrderList) {
                // Inflating with a null parent ignores the item layout's root layout params, so
                // addView gives the row the container's default params.
                View view = LayoutInflater.from(context).inflate(R.layout.package_sub_order_list_item, null);
                TextView orderType = (TextView) view.findViewById(R.id.package_sub_order_type);
                TextView startAddress = (TextView) view.findViewById(R.id.package_sub_order_start_address);
                TextView destAddress = (TextView) view.findViewById(R.id.package_sub_order_dest_address);
                // Only codes 1, 2 and 4 set a type label; for other codes the label keeps its
                // inflated text. The addresses are set for every sub-order, so start "A" and
                // destination "B" read "A" then " - B".
                switch (subOrder.getOrderType().getCode()) {
                    case "1":
                        orderType.setText("[" + subOrder.getOrderType().getName() + "]");
                        break;
                    case "2":
                        orderType.setText("[" + subOrder.getOrderType().getName() + "]");
                        break;
                    case "4":
                        orderType.setText("[单次]");
                        break;
                }
                startAddress.setText(subOrder.getStartAddress());
                destAddress.setText(" - " + subOrder.getDestAddress());
                packageOrderInfoLayout.addView(view);
            }
        }
    }

    /**
     * 接机  送机  单次
     */
    private void showSimpleLayout() {
        // Each of the four show helpers makes exactly one of simpleAddressLayout, citysText,
        // composeOrderInfoLayout and packageOrderInfoLayout visible and hides the other three.
        simpleAddressLayout.setVisibility(View.VISIBLE);
        citysText.setVisibility(View.GONE);
        composeOrderInfoLayout.setVisibility(View.GONE);
        packageOrderInfoLayout.setVisibility(View.GONE);
    }

    /**
     * 日租
     */
    private void showDailyLayout() {
        simpleAddressLayout.setVisibility(View.GONE);
        citysText.setVisibility(View.VISIBLE);
        composeOrderInfoLayout.setVisibility(View.GONE);
        packageOrderInfoLayout.setVisibility(View.GONE);
    }

    /**
     * 组合订单
     */
    private void showComposeLayout() {
        simpleAddressLayout.setVisibility(View.GONE);
        citysText.setVisibility(View.GONE);
        packageOrderInfoLayout.setVisibility(View.GONE);
        composeOrderInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 打包订单
     */
    private void showPackageLayout() {
        simpleAddressLayout.setVisibility(View.GONE);
        citysText.setVisibility(View.GONE);
        composeOrderInfoLayout.setVisibility(View.GONE);
        packageOrderInfoLayout.setVisibility(View.VISIBLE);
    }
}
