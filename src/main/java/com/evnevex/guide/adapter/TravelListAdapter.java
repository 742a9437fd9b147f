/*
 * Binds timeline order entries into service_time_line_item rows, each showing one of three content
 * blocks chosen by journeyType. bindItem sets the section header and footer line, then bindDate
 * writes the date header and time text, then the block for the type is filled, then bindStatus
 * sets the status label. Relative day labels depend on the base date and time given through
 * setBaseDate; without that call the header shows the plain date. Date formatting errors are
 * caught inside each step, leaving the affected text blank or unchanged rather than failing the
 * bind.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.ServiceTimeLineViewHolder;
import com.evnevex.guide.data.bean.SimpleListOrderBean;
import com.evnevex.guide.data.bean.TimeLineListOrderBean;

import app.util.DateHelper;

public class TravelListAdapter extends BaseQuickAdapter<TimeLineListOrderBean, ServiceTimeLineViewHolder> {

    /**
     * Supplies string and color resources and is passed to the holder's own bind for type 1
     * entries.
     */
    private Context context;

    public TravelListAdapter(Context context) {
        // With null data the base adapter starts empty.
        super(R.layout.service_time_line_item, null);
        this.context = context;
    }

    /**
     * Only tested for emptiness; the day arithmetic uses baseTime.
     */
    private String baseDate;
    /**
     * Base instant in milliseconds that each entry's currentOrderMS is compared against.
     */
    private long baseTime;

    /**
     * Only stores the values and does not refresh rows already on screen; they must be rebound to
     * pick up new day labels.
     */
    public void setBaseDate(String date, long baseTime) {
        this.baseDate = date;
        this.baseTime = baseTime;
    }

    @Override
    protected void convert(ServiceTimeLineViewHolder helper, TimeLineListOrderBean item) {
        bindItem((ServiceTimeLineViewHolder) helper, (TimeLineListOrderBean) item);
    }

    /**
     * The section header appears only for entries flagged isFirst. isLast hides the footer line
     * with INVISIBLE rather than GONE, so the row keeps its space.
     */
    protected void bindItem(ServiceTimeLineViewHolder holder, TimeLineListOrderBean item) {
        if (item.isFirst) {
            holder.sectionHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            holder.sectionHeaderLayout.setVisibility(View.GONE);
        }
        if (item.isLast) {
            holder.footerLine.setVisibility(View.INVISIBLE);
        } else {
            holder.footerLine.setVisibility(View.VISIBLE);
        }

        bindDate(holder, item);
        // Type 1 shows the first block, 2 the self block and 3 the event block; any other value
        // leaves the three blocks as the recycled row last had them.
        switch (item.journeyType) {
            case 1:
                holder.hbcContentLayout.setVisibility(View.VISIBLE);
                holder.selfContentLayout.setVisibility(View.GONE);
                holder.eventContentLayout.setVisibility(View.GONE);
                // The holder fills this block itself; the following cast requires every type 1
                // entry to be a SimpleListOrderBean.
                holder.bindItem(context, item);
                bindTrackStatus(holder, (SimpleListOrderBean) item);
                break;
            case 2:
                holder.hbcContentLayout.setVisibility(View.GONE);
                holder.selfContentLayout.setVisibility(View.VISIBLE);
                holder.eventContentLayout.setVisibility(View.GONE);
                bindOrderInfo(holder, item);
                break;
            case 3:
                holder.hbcContentLayout.setVisibility(View.GONE);
                holder.selfContentLayout.setVisibility(View.GONE);
                holder.eventContentLayout.setVisibility(View.VISIBLE);
                bindEvent(holder, item);
                break;
            default:
                break;
        }
        // Runs for every type, since it also sets the status label's visibility.
        bindStatus(holder, item);
    }

    /**
     * Both texts are cleared first, so a failed parse leaves them empty instead of showing a
     * recycled row's values.
     */
    private void bindDate(ServiceTimeLineViewHolder holder, TimeLineListOrderBean item) {
        holder.sectionHeaderText.setText("");
        holder.timeLineText.setText("");
        try {
            if (!TextUtils.isEmpty(baseDate)) {
                // 按与基准时间相差的天数显示今天、明天、后天
                long duration = item.currentOrderMS - baseTime;
                // Integer division truncates toward zero. A difference of 90,000,000 ms gives 1
                // and shows tomorrow. Any difference from -86,399,999 to 86,399,999 ms gives 0 and
                // shows today. Three days or more, or minus one day or less, shows the date alone.
                if (duration / 86400000L == 0) {
                    // Reformats currentOrderDate from the first pattern into the second, the same
                    // conversion used in every branch below.
                    String finalDate = DateHelper.convertDatePattern("yyyy-MM-dd", "MM月dd日 EEE", item.currentOrderDate);
                    holder.sectionHeaderText.setText("今天 " + finalDate);
                } else if (duration / 86400000L == 1) {
                    String finalDate = DateHelper.convertDatePattern("yyyy-MM-dd", "MM月dd日 EEE", item.currentOrderDate);
                    holder.sectionHeaderText.setText("明天 " + finalDate);
                } else if (duration / 86400000L == 2) {
                    String finalDate = DateHelper.convertDatePattern("yyyy-MM-dd", "MM月dd日 EEE", item.currentOrderDate);
                    holder.sectionHeaderText.setText("后天 " + finalDate);
                } else {
                    String finalDate = DateHelper.convertDatePattern("yyyy-MM-dd", "MM月dd日 EEE", item.currentOrderDate);
                    holder.sectionHeaderText.setText(finalDate);
                }
            } else {
                String finalDate = DateHelper.convertDatePattern("yyyy-MM-dd", "MM月dd日 EEE", item.currentOrderDate);
                holder.sectionHeaderText.setText(finalDate);
            }


            // Any parse failure in the header or the time text is swallowed by the catch. The view
            // is then left blank.
            switch (item.journeyType) {
                case 1:
                    // A half-day value of 1 shows 半天, other non-zero values or a general order
                    // show the service time, and an entry that is neither shows 全天. Example:
                    // getHalfDaily() of 2 on a non-general order reaches the service time branch.
                    if (item.isGenerOrder() || item.getHalfDaily() != 0) {
                        if (item.getHalfDaily() == 1) {
                            holder.timeLineText.setText("半天");
                        } else {
                            String serviceTime = item.getServiceTime();
                            if (!TextUtils.isEmpty(serviceTime)) {
                                String finalDate = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", serviceTime);
                                holder.timeLineText.setText(finalDate);
                            } else {
                                // An empty service time shows 00:00 without attempting a parse.
                                holder.timeLineText.setText("00:00");
                            }
                        }

                    } else {
                        holder.timeLineText.setText("全天");
                    }
                    break;
                case 2:
                    if (item.isGenerOrder()) {
                        // Any exception from this parse lands in the catch below, leaving the time
                        // text blank.
                        String finalDate = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", item.getServiceTime());
                        holder.timeLineText.setText(finalDate);
                    } else {
                        holder.timeLineText.setText("全天");
                    }
                    break;
                case 3:
                    // Timed events show a range built from the start and end service times, such
                    // as 09:00 - 11:30.
                    if (item.eventAllDay == 1) {
                        holder.timeLineText.setText("全天");
                    } else {
                        String timeLineText = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", item.getServiceTime());
                        String timeLineTextTo = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", item.getServiceEndTime());
                        holder.timeLineText.setText(timeLineText + " - " + timeLineTextTo);
                    }
                    break;
                default:
                    holder.timeLineText.setText("00:00");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 1, 2 and 4 show the address block with start, destination and one formatted time. Code
     * 3 shows the city line, a day count and a date range. A null order type or another code
     * leaves the block as last bound. A parse error clears only the date text.
     */
    private void bindOrderInfo(ServiceTimeLineViewHolder holder, TimeLineListOrderBean item) {
        try {
            if (item.getOrderType() != null) {
                switch (item.getOrderType().getCode()) {
                    case "1":
                        showAddressLayout(holder);
                        holder.selfOrderType.setText(R.string.pickup);
                        holder.selfOrderDays.setVisibility(View.GONE);
                        holder.selfOrderFrom.setText(item.getStartAddress());
                        holder.selfOrderTo.setText(item.getDestAddress());
                        holder.selfOrderDailyDate.setText(DateHelper.formatSmartDateTime(item.getServiceTime()));
                        break;
                    case "2":
                        showAddressLayout(holder);
                        holder.selfOrderType.setText(R.string.transfer_send);
                        holder.selfOrderDays.setVisibility(View.GONE);
                        holder.selfOrderFrom.setText(item.getStartAddress());
                        holder.selfOrderTo.setText(item.getDestAddress());
                        holder.selfOrderDailyDate.setText(DateHelper.formatSmartDateTime(item.getServiceTime()));
                        break;
                    case "4":
                        showAddressLayout(holder);
                        holder.selfOrderType.setText(R.string.rent);
                        holder.selfOrderDays.setVisibility(View.GONE);
                        holder.selfOrderFrom.setText(item.getStartAddress());
                        holder.selfOrderTo.setText(item.getDestAddress());
                        holder.selfOrderDailyDate.setText(DateHelper.formatSmartDateTime(item.getServiceTime()));
                        break;
                    case "3":
                        showDailyLayout(holder);
                        holder.selfOrderType.setText(R.string.daily);
                        // A total of 3 shows "3天".
                        holder.selfOrderDays.setText(item.getTotalDays() + "天");
                        holder.selfOrderDays.setVisibility(View.VISIBLE);
                        holder.selfOrderCities.setText(item.getServiceCityName());
                        // Joins the two date-only values with a colon, the form passed to
                        // formatDateRange, giving "start:end".
                        String serviceTime = DateHelper.toDateOnly(item.getServiceTime()) + ":" + DateHelper.toDateOnly(item.getServiceEndTime());
                        holder.selfOrderDailyDate.setText(DateHelper.formatDateRange(serviceTime));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            holder.selfOrderDailyDate.setText("");
            e.printStackTrace();
        }
    }

    /**
     * This and showDailyLayout are opposites: each shows one of the address block and the city
     * line and hides the other.
     */
    private void showAddressLayout(ServiceTimeLineViewHolder holder) {
        holder.selfOrderAddressLayout.setVisibility(View.VISIBLE);
        holder.selfOrderCities.setVisibility(View.GONE);
    }

    private void showDailyLayout(ServiceTimeLineViewHolder holder) {
        holder.selfOrderAddressLayout.setVisibility(View.GONE);
        holder.selfOrderCities.setVisibility(View.VISIBLE);
    }

    /**
     * When the start address is empty the location line is hidden, so the prefix never shows
     * alone.
     */
    private void bindEvent(ServiceTimeLineViewHolder holder, TimeLineListOrderBean item) {
        holder.eventTitle.setText(item.eventTitle);
        if (!TextUtils.isEmpty(item.getStartAddress())) {
            holder.eventLocation.setText("[目的地]" + item.getStartAddress());
            holder.eventLocation.setVisibility(View.VISIBLE);
        } else {
            holder.eventLocation.setVisibility(View.GONE);
        }
    }

    /**
     * The label is visible only for type 1, but its text and color are still set below for any
     * entry that has an order status.
     */
    private void bindStatus(ServiceTimeLineViewHolder holder, TimeLineListOrderBean item) {
        if (item.journeyType != 1) {
            holder.orderStatus.setVisibility(View.GONE);
        } else {
            holder.orderStatus.setVisibility(View.VISIBLE);
        }
        if (item == null || item.getOrderStatus() == null) {
            return;
        }
        switch (item.getOrderStatus()) {
            case ARRIVED:
            case PICKED_UP:
                holder.orderStatus.setTextColor(0xffd09c61);
                holder.orderStatus.setText("正在服务此单");
                break;
            case STROKE_END:
                holder.orderStatus.setTextColor(0xff333333);
                holder.orderStatus.setText("服务完成，待结算");
                break;
            case NOT_EVALUATED:
                holder.orderStatus.setTextColor(0xff888888);
                try {
                    String finalDate = DateHelper.formatSmartDateTime(item.getCompleteTime());
                    holder.orderStatus.setText(finalDate + context.getResources().getString(R.string.order_list_state_complete));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case COMPLETE:
                holder.orderStatus.setTextColor(0xff888888);
                // A guide reply flag of 1 takes priority over the user comment time.
                if (item.getGuideCommentReplay() == 1) {
                    holder.orderStatus.setText(context.getResources().getString(R.string.order_list_state_guidereply));
                } else {
                    try {
                        String finalDate = DateHelper.formatSmartDateTime(item.getUserCommentTime());
                        holder.orderStatus.setText(finalDate + context.getResources().getString(R.string.order_list_state_assessment));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CANCELLED:
                holder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.basic_order_label));
                try {
                    String finalDate = DateHelper.formatSmartDateTime(item.getCancelTime());
                    holder.orderStatus.setText(finalDate + context.getResources().getString(R.string.order_list_state_cancal));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case COMPLAINT:
                holder.orderStatus.setTextColor(0xff888888);
                holder.orderStatus.setText(context.getResources().getString(R.string.order_list_state_custom));
                break;
            default:
                // Every other status shows a countdown from getServiceTimeDown; when that is null
                // or formats to "0", the time's-up text is shown instead.
                if (item.getServiceTimeDown() != null) {
                    String serviceTimeDown = DateHelper.formatDurationSeconds(String.valueOf(item.getServiceTimeDown()));
                    if (!serviceTimeDown.equals("0")) {
                        holder.orderStatus.setTextColor(0xff888888);
                        // The formatted countdown fills the placeholder in services_starting.
                        holder.orderStatus.setText(String.format(context.getString(R.string.services_starting), serviceTimeDown));
                    } else {
                        holder.orderStatus.setTextColor(0xffed4e46);
                        holder.orderStatus.setText("时间已到，请尽快服务");
                    }
                } else {
                    holder.orderStatus.setTextColor(0xffed4e46);
                    holder.orderStatus.setText("时间已到，请尽快服务");
                }
                break;
        }
    }

    /**
     * 绑定订单追踪状态
     */
    private void bindTrackStatus(ServiceTimeLineViewHolder holder, SimpleListOrderBean data) {
        // A new track takes priority over contact status. Otherwise a contract status of 1 hides
        // both the text and the icon, and any other value shows 未联系 with the icon.
        if (data.isHasNewTrack()) {
            //有新行程单
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.order_list_status_new_track);
            holder.statusText.setTextColor(0xffed4e46);
            holder.noContactIcon.setVisibility(View.GONE);
        } else {
            if (data.getContractStatus() == 1) {
                holder.statusText.setVisibility(View.GONE);
                holder.noContactIcon.setVisibility(View.GONE);
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(0xffadadad);
                holder.noContactIcon.setVisibility(View.VISIBLE);
                holder.statusText.setText("未联系");
            }
        }
    }

}
