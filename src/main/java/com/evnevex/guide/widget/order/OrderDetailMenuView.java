/*
 * Shows an overlay grid of actions for one order and runs the chosen action. The order arrives
 * through setmOrder, and the grid is bound in onFinishInflate; refresh runs only once both are
 * present, so whichever comes last builds the menu. buildMenu picks items from the order's status
 * code, tags, delivery category, type and flight number, then hands them to MenuAdapter for icons
 * and titles. Tapping an item hides the overlay, logs a statistics event and opens the matching
 * screen, dialog or customer service page. Tapping the overlay outside the grid only hides it.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.AppealsActivity;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.activity.EncounterProblemsActivity;
import com.evnevex.guide.activity.MovingActivity;
import com.evnevex.guide.activity.OrderMoneyAdd2Activity;
import com.evnevex.guide.activity.OrderMoneyAddActivity;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderType;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.QiyuHelper;
import app.util.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OrderDetailMenuView extends FrameLayout {

    /**
     * Menu type ids. buildMenu uses them to decide which items exist, and both the click switch
     * and MenuAdapter.getView switch on them, so each value must stay distinct.
     */
    public static final int MENU_TRACK = 1; // 订单动态
    public static final int MENU_PROBLEM = 2; // 遇到问题
    public static final int MENU_EXTRA_COST = 3; // 后付费用
    public static final int MENU_APPEAL = 4; // 我要申诉
    public static final int MENU_CHAT = 5; // 在线咨询
    public static final int MENU_HOTLINE = 6; // 客服专线
    public static final int MENU_FLIGHT_DELAY = 7; //航延补款申请

    /**
     * Stays null until onFinishInflate. refresh returns early while it is null, because buildMenu
     * dereferences views.gridView.
     */
    MenuViews views;
    private Order order;

    /**
     * Stores the order and rebuilds at once. If this is called before inflation finishes, refresh
     * does nothing, and onFinishInflate rebuilds later.
     */
    public void setmOrder(Order order) {
        this.order = order;
        refresh();
    }

    public OrderDetailMenuView(Context context) {
        this(context,null);
    }

    public OrderDetailMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A tap on this container outside any grid item hides the whole menu, which acts as a
        // dismiss.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        views = new MenuViews();
        // Binds gridView from the inflated children; this must happen before any buildMenu call.
        ViewInjector.getInstance().inject(views, this);

        // Covers the case where setmOrder ran before inflation and its refresh was skipped.
        if (order != null) {
            refresh();
        }
    }

    public void refresh() {
        if (order == null || views == null) {
            return;
        }
        // The red tip on the track item follows order.isHasNewTrack().
        buildMenu(order.isHasNewTrack());
    }

    class MenuViews {
        @ViewInject(R.id.order_detail_menu_gridview)
        GridView gridView;
    }

    /**
     * 构建列表
     */
    private void buildMenu(boolean hasNewTrack) {
        // Items appear in the grid in the order they are added: track, problem, extra cost,
        // appeal, chat, hotline, flight delay. The click handler indexes this same final list by
        // position.
        final List<MenuItem2> items = new ArrayList<>();
        items.add(new MenuItem2(MENU_TRACK, hasNewTrack));

        // Problem is added only when the status code is below 7, tags are non-null and not
        // partner, and deliverCategory is non-null and not 4. For example, status 5 with isPartner
        // 0 and deliverCategory 2 adds it, while the same order with null tags or a null
        // deliverCategory does not.
        if (order.getOrderStatus().getCode() < 7) {
            // 使用代办后屏蔽 遇到问题
            if (order.getTags() == null || order.getTags().getIsPartner() == 1){}
            else{
                if (order.deliverCategory != null && order.deliverCategory != 4) { // deliverCategory 为 4 时不加入遇到问题
                    items.add(new MenuItem2(MENU_PROBLEM, false));
                }
            }
        }

        // Extra cost covers status codes 3 to 8. Unlike problem, null tags still allow it, so code
        // 3 with null tags adds the item.
        if (order.getOrderStatus().getCode() > 2 && order.getOrderStatus().getCode() < 9) {
            // 使用代办后屏蔽 后付费用
            if (order.getTags() != null && order.getTags().getIsPartner() == 1) {
            }else{
                items.add(new MenuItem2(MENU_EXTRA_COST, false));
            }
        }

        // Appeal appears for every status code above 5 except 9, for example 6, 7, 8 or 10.
        if (order.getOrderStatus().getCode() > 5 && order.getOrderStatus().getCode() != 9) {
            items.add(new MenuItem2(MENU_APPEAL, false));
        }

        // Chat and hotline are added for every order.
        items.add(new MenuItem2(MENU_CHAT, false));
        items.add(new MenuItem2(MENU_HOTLINE, false));

        // 航延补款申请: 航班号不能为空 && 接机包车类型
        if ((order.getOrderType() == OrderType.PICKUP || order.getOrderType() == OrderType.DAILY)) {
            if(TextUtils.isEmpty(order.getFlightNo())){

            }else{
                if (order.getOrderSatusCode() > 3 && order.getOrderSatusCode() < 9) {
                    items.add(new MenuItem2(MENU_FLIGHT_DELAY, false));
                }
            }
        }

        // The adapter and listener are replaced on each refresh, and the listener captures this
        // build's items, so a position always maps to the item now shown.
        views.gridView.setAdapter(new MenuAdapter(items));
        views.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the menu before acting, so it is already closed when the user comes back.
                setVisibility(View.GONE);
                switch (items.get(position).type) {
                    case MENU_TRACK:
                        if (order != null) {
                            StatisticsTracker.getInstance().trackEventWithThreeParams(
                                    "view_order_dynamics",
                                    "order_status",
                                    order.getOrderStatus().getName(),
                                    "comment_status",
                                    order.getGuideCommentState(),
                                    "order_type",
                                    order.getOrderType().getName());

                            // Started for result with request code 1009 through a cast, so the
                            // view must be hosted in an Activity context.
                            Intent intent = new Intent(getContext(), MovingActivity.class);
                            intent.putExtra("key_order_no", order.getOrderNo());
                            ((Activity)getContext()).startActivityForResult(intent, 1009);
                            // When a new track existed, sends a local broadcast on the
                            // calendar-changed action carrying the order number and
                            // key_update_track set to true.
                            if (order.isHasNewTrack()) {
                                Intent intentMove = new Intent("com.evnevex.guide.order.calendar.changed_action");
                                intentMove.putExtra("key_order_num", order.getOrderNo());
                                intentMove.putExtra("key_update_track", true);
                                LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intentMove);
                            }
                        }
                        break;
                    case MENU_PROBLEM:
                        if (order != null) {
                            StatisticsTracker.getInstance().trackEventWithTwoParams(
                                    "click_order_problem",
                                    "order_status",
                                    order.getOrderStatus().getName(),
                                    "order_type",
                                    order.getOrderType().getName());

                            Intent intent = new Intent(getContext(), EncounterProblemsActivity.class);
                            intent.putExtra("key_order_no", order.getOrderNo());
                            intent.putExtra("key_car_mode_id", order.getCarModelId());
                            intent.putExtra("key_car_id", order.getCarId());
                            // The status code is added only when a status is present; the other
                            // extras are always set.
                            if (order.getOrderStatus() != null)
                                intent.putExtra("key_order_status", order.getOrderStatus().getCode());
                            getContext().startActivity(intent);
                        }
                        break;
                    case MENU_EXTRA_COST:
                        // 去后付费用添加页面
                        String orderType = order.getOrderType().getCode();
                        Intent intent = new Intent();
                        intent.putExtra("order_no", order.getOrderNo());
                        intent.putExtra("order_type", orderType);
                        // 状态大于 6 时只读展示已有费用
                        if (order.getOrderStatus().getCode() > 6) {
                            intent.putExtra("key_show_only", true);
                            intent.putExtra("key_show_dayprice", new Gson().toJson(order.getAdditionalCostDetails()));
                        }

                        // When isGenerOrder() is true, OrderMoneyAdd2Activity opens without a time
                        // range. Other orders open OrderMoneyAddActivity with the service start
                        // and end times.
                        if(order.isGenerOrder()){
                            intent.setClass(getContext(), OrderMoneyAdd2Activity.class);
                        }else{
                            intent.setClass(getContext(), OrderMoneyAddActivity.class);
                            intent.putExtra("start_time", order.getServiceTime());
                            intent.putExtra("end_time", order.getServiceEndTime());
                        }
                        getContext().startActivity(intent);
                        StatisticsTracker.getInstance().trackEvent("event_review_addtionalCharge_At_OrderInfoPage");
                        break;
                    case MENU_APPEAL:
                        // 我要申诉
                        intent = new Intent(getContext(), AppealsActivity.class);
                        intent.putExtra("key_order_no", order.getOrderNo());
                        intent.putExtra("key_apply_key", 6);
                        getContext().startActivity(intent);
                        StatisticsTracker.getInstance().trackEvent("event_click_appeal_At_OrderInfoPage");
                        break;
                    case MENU_CHAT:
                        // 行业订单打开 ydjCS 客服页面
                        if (order.getOrderCategory()!=3 && order.getTags()!=null && order.getTags().getIsClaIndustry()==1) {
                            if (!TextUtils.isEmpty(order.ydjCS)) {
                                intent = new Intent(getContext(), DrpDetailActivity.class);
                                intent.putExtra("url",order.ydjCS);
                                getContext().startActivity(intent);
                            }else{
                                Toast.makeText(HBCApplication.instance,"未找到相关客服地址",Toast.LENGTH_LONG).show();
                            }
                        }else{
                            QiyuHelper.openService(getContext());
                        }
                        StatisticsTracker.getInstance().trackEvent("event_click_onlineChatWithSupportTeam_At_OrderInfoPage");
                        break;
                    case MENU_HOTLINE:
                        // The dialog only dials after the user confirms.
                        new AlertDialog.Builder(getContext())
                            .setMessage(getContext().getString(R.string.call_alert) + "+860000000000")
                            .setNegativeButton(getContext().getString(R.string.no),null)
                            .setPositiveButton(getContext().getString(R.string.yes),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+860000000000")));
                                }
                            }).show();
                        // Tracked when the dialog is shown, before the user answers it.
                        StatisticsTracker.getInstance().trackEvent("event_click_makeAphoneCALLWithSupportTeam_At_OrderInfoPage");
                        break;
                    case MENU_FLIGHT_DELAY:
                        //航延补款申请

                        intent = new Intent(getContext(), AppealsActivity.class);
                        intent.putExtra("key_order_no", order.getOrderNo());
                        intent.putExtra("key_apply_key", 7); //航延专属
                        getContext().startActivity(intent);
                        StatisticsTracker.getInstance().trackEvent("event_click_appeal_At_OrderInfoPage");
                        break;
                }
            }
        });
    }

    class MenuAdapter extends BaseAdapter {

        List<MenuItem2> items;

        public MenuAdapter(List<MenuItem2> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid instead of an exception.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; nothing here needs stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemHolder holder;
            // View holder pattern: a recycled cell keeps its last state, so every case sets the
            // tip visibility explicitly. Otherwise a reused track cell could leak its tip to
            // another item.
            if (convertView == null) {
                // Inflated with a null parent, so the layout_* attributes on the item root are not
                // applied.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_menu_item, null);
                holder = new MenuItemHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.order_detail_menu_item_icon);
                holder.title = (TextView) convertView.findViewById(R.id.order_detail_menu_item);
                holder.tip = convertView.findViewById(R.id.order_detail_menu_item_tip);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }
            MenuItem2 item = items.get(position);
            switch (item.type) {
                case MENU_TRACK:
                    holder.title.setText("订单动态");
                    holder.icon.setImageResource(R.mipmap.more_progress);
                    if(item.showTip){
                        holder.tip.setVisibility(View.VISIBLE);
                    }else{
                        holder.tip.setVisibility(View.GONE);
                    }
                    break;
                case MENU_PROBLEM:
                    holder.tip.setVisibility(View.GONE);
                    holder.title.setText("遇到问题");
                    holder.icon.setImageResource(R.mipmap.more_question);
                    break;
                case MENU_EXTRA_COST:
                    holder.tip.setVisibility(View.GONE);
                    holder.title.setText("后付费用");
                    holder.icon.setImageResource(R.mipmap.more_cost);
                    break;
                case MENU_APPEAL:
                    holder.tip.setVisibility(View.GONE);
                    holder.title.setText("我要申诉");
                    holder.icon.setImageResource(R.mipmap.more_appeal);
                    break;
                case MENU_CHAT:
                    holder.tip.setVisibility(View.GONE);
                    holder.title.setText("在线咨询");
                    holder.icon.setImageResource(R.mipmap.more_special);
                    break;
                case MENU_HOTLINE:
                    holder.tip.setVisibility(View.GONE);
                    holder.title.setText("客服专线");
                    holder.icon.setImageResource(R.mipmap.more_service);
                    break;
                case MENU_FLIGHT_DELAY:
                    holder.tip.setVisibility(View.GONE);
                    holder.title.setText("航延补款申请");
                    holder.icon.setImageResource(R.mipmap.more_flight_delay);
                    break;
            }
            return convertView;
        }
    }

    /**
     * A single grid entry: type is one of the MENU_ constants, and showTip is read only for
     * MENU_TRACK.
     */
    static class MenuItem2 {

        public MenuItem2(int type, boolean showTip) {
            this.type = type;
            this.showTip = showTip;
        }
        public int type;
        public boolean showTip;
    }

    /**
     * Caches the three child views of a cell so getView skips findViewById on reuse.
     */
    static class MenuItemHolder {
        ImageView icon;
        TextView title;
        View tip;
    }
}
