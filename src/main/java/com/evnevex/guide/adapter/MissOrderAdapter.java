/*
 * Shows missed orders beneath one summary header row. Position 0 is always the header, built from
 * the MissedInfo given to setMissedInfo, and every later position p shows orders.get(p - 1).
 * getItemCount, getItemViewType and onBindViewHolder must keep that one-row offset in step. An
 * order row shows a price with its currency, a formatted service time, and a colored type label
 * with an address chosen by the order's type code. A failure while binding an order row is caught,
 * and that row is left blank.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateHelper;
import app.util.NumberFormatter;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.MissOrderEntity.MissedInfo;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.PriceGuideLocal;

import java.util.List;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class MissOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null. getItemCount then still reports 1, so the header is shown alone.
     */
    private List<Order> orders;
    private Context context;

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Null until setMissedInfo is called. While it is null, bindHeader hides the summary content
     * but keeps the header line.
     */
    private MissedInfo missedInfo;

    public MissOrderAdapter(List<Order> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    /**
     * Only stores the value and notifies nothing. The caller must request a rebind of position 0,
     * for example with notifyItemChanged(0), before the new figures appear.
     */
    public void setMissedInfo(MissedInfo missedInfo) {
        this.missedInfo = missedInfo;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: 5 orders give 6 items, and a null list gives 1.
        return orders != null ? orders.size() + 1 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new MissHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.miss_order_title, parent, false));
        } else {
            return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.miss_order_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderParent, int position) {
        // Header first, then orders shifted by one: position 3 binds orders.get(2). The casts
        // depend on getItemViewType making the same split.
        if (position == 0) {
            bindHeader((MissHeaderViewHolder) holderParent);
        } else {
            bindOrder((OrderViewHolder) holderParent, orders.get(position - 1));
        }
    }

    private void bindHeader(MissHeaderViewHolder holder) {
        if (missedInfo != null) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.headerLine.setVisibility(View.VISIBLE);
            // The header always uses a fixed RMB prefix. Order rows use the local currency when
            // one is present.
            holder.missMoneyView.setText("RMB " + NumberFormatter.formatWholeNumber(missedInfo.missedMoney));
            holder.yesterdayCountView.setText(missedInfo.missedTotal + "单");
            // A zero count hides the whole counter layout instead of showing "0单". Both counters
            // set visibility in each branch, so recycled headers stay consistent.
            if (missedInfo.unDealMissed == 0) {
                holder.undealMissedLayout.setVisibility(View.GONE);
            } else {
                holder.undealMissedLayout.setVisibility(View.VISIBLE);
                holder.undealMissedView.setText(missedInfo.unDealMissed + "单");
            }
            if (missedInfo.unreadMissed == 0) {
                holder.unreadMissedLayout.setVisibility(View.GONE);
            } else {
                holder.unreadMissedLayout.setVisibility(View.VISIBLE);
                holder.unreadMissedView.setText(missedInfo.unreadMissed + "单");
            }
        } else {
            // headerLine is visible in both branches; only the summary content is hidden.
            holder.contentLayout.setVisibility(View.GONE);
            holder.headerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any exception while binding is logged and the row's text is cleared.
     */
    private void bindOrder(OrderViewHolder holder, final Order order) {
        try {
            PriceGuideLocal priceGuideLocal = order.getPriceGuideLocal();
            // A local price guide supplies both the currency and the amount. Without one, the
            // amount from getPriceGuide gets a fixed RMB prefix.
            if (null != priceGuideLocal) {
                holder.moneyView.setText(priceGuideLocal.getCurrency() + " " + NumberFormatter.formatWholeNumber(priceGuideLocal.getPrice()));
            } else {
                holder.moneyView.setText("RMB " + NumberFormatter.formatWholeNumber(order.getPriceGuide()));
            }
            holder.timeView.setText(DateHelper.formatSmartDateTime(order.getServiceTime()));

            // Clearing here also covers a null order type, so no branch below can leave text from
            // a recycled row behind.
            holder.orderTypeView.setText("");
            holder.addressView.setText("");
            if (order.getOrderType() != null) {
                // Type codes not listed here leave the type and address views empty.
                switch (order.getOrderType().getCode()) {
                    case "1":
                        holder.orderTypeView.setText("[" + context.getString(R.string.pickup) + "]");
                        holder.orderTypeView.setTextColor(0xff24b5ff);
                        holder.addressView.setText(order.getServiceCityName());
                        break;
                    case "2":
                        holder.orderTypeView.setText("[" + context.getString(R.string.transfer_send) + "]");
                        holder.orderTypeView.setTextColor(0xff09d3af);
                        holder.addressView.setText(order.getServiceCityName());
                        break;
                    case "4":
                        holder.orderTypeView.setText("[" + context.getString(R.string.rent) + "]");
                        holder.orderTypeView.setTextColor(0xffff0141);
                        holder.addressView.setText(order.getServiceCityName());
                        break;
                    case "900": //打包订单
                        holder.orderTypeView.setText("[打包订单]");
                        holder.orderTypeView.setTextColor(0xfff0821e);
                        holder.addressView.setText(order.getServiceCityName());
                        break;
                    // Codes 3, 5 and 6 share one label. Their address is the city list joined by
                    // '-': cities A, B, C give "A-B-C".
                    case "3":
                    case "5":
                    case "6":
                        holder.orderTypeView.setText("[" + context.getString(R.string.daily) + "]");
                        holder.orderTypeView.setTextColor(0xffffce00);
                        if (order.getCityList() != null && order.getCityList().size() > 0) {
                            StringBuffer sb = new StringBuffer();
                            for (String name : order.getCityList()) {
                                sb.append(name).append("-");
                            }
                            if (sb.length() > 0) {
                                // Removes the '-' appended after the last name.
                                sb.delete(sb.length() - 1, sb.length());
                            }
                            holder.addressView.setText(sb.toString());
                        } else {
                            holder.addressView.setText("");
                        }
                        break;
                    // The address is the service city name with a fixed suffix.
                    case "888":
                        holder.orderTypeView.setText("[" + context.getString(R.string.compose) + "]");
                        holder.orderTypeView.setTextColor(0xfff0821e);
                        holder.addressView.setText(order.getServiceCityName()+"-包车");
                        break;
                }
            }
        } catch (Exception e) {
            // All four views are cleared, including those already set before the failure. A partly
            // bound row therefore never mixes values from two orders.
            Log.e("MissOrderAdapter", "bind order failed", e);
            holder.orderTypeView.setText("");
            holder.addressView.setText("");
            holder.timeView.setText("");
            holder.moneyView.setText("");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    /**
     * Holds the miss_order_item views that bindOrder fills; ViewInjector sets them from the row
     * view.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.miss_order_type)
        TextView orderTypeView;
        @ViewInject(R.id.miss_order_address)
        TextView addressView;
        @ViewInject(R.id.miss_order_time)
        TextView timeView;
        @ViewInject(R.id.miss_order_money)
        TextView moneyView;

        @ViewInject(R.id.miss_type)
        TextView missType;


        public OrderViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    /**
     * Holds the miss_order_title views. bindHeader shows or hides undealMissedLayout and
     * unreadMissedLayout as whole units, while their TextViews carry the counts.
     */
    static class MissHeaderViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.yesterday_missorder_count)
        TextView yesterdayCountView;
        @ViewInject(R.id.undeal_missed)
        TextView undealMissedView;
        @ViewInject(R.id.miss_order_money)
        TextView missMoneyView;
        @ViewInject(R.id.unread_missed)
        TextView unreadMissedView;
        @ViewInject(R.id.undeal_missed_layout)
        View undealMissedLayout;
        @ViewInject(R.id.unread_missed_layout)
        View unreadMissedLayout;

        @ViewInject(R.id.header_line)
        View headerLine;

        @ViewInject(R.id.header_content_layout)
        View contentLayout;

        public MissHeaderViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
