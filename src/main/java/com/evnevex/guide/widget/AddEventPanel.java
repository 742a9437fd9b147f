/*
 * A panel that opens a popup of "add" choices for a chosen calendar day and starts the matching
 * editor screen for each choice. The host first passes the day to setSelectedDate, and it may call
 * setDefalut_show_tip to show a random hint and to pick which statistics event name is sent. A tap
 * on the add button toggles the choice layout. A tap on a choice builds a ChooseDateBean from the
 * stored day, starts the activity with it under the extra "chooseDateBean", hides the layout and
 * records a statistics event. Touches on the panel itself also close an open choice layout.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.EventEditorActivity;
import com.evnevex.guide.activity.SelfDailyOrderEditorActivity;
import com.evnevex.guide.activity.SelfPickupOrderEditorActivity;
import com.evnevex.guide.activity.SelfSingleOrderEditorActivity;
import com.evnevex.guide.activity.SelfTransferOrderEditorActivity;
import com.evnevex.guide.data.bean.ChooseDateBean;
import com.evnevex.guide.widget.calendar.CalendarUtils;

import app.util.DateHelper;
import app.util.PrefsStore;
import app.util.StatisticsTracker;

import java.util.Calendar;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AddEventPanel extends RelativeLayout {
    Context context;

    @ViewInject(R.id.pop_event_tip)
    TextView tipView;
    @ViewInject(R.id.pop_event_layout)
    View eventLayout;

    /**
     * The stored day is in Calendar's own convention: the month is zero-based, because it is read
     * from Calendar.MONTH and later passed back to Calendar.set. All three fields stay 0 until
     * setSelectedDate is called.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    /**
     * Also picks the statistics event name on every launch: true sends the schedule-page name,
     * false sends the calendar-page name.
     */
    private boolean defaultShowTip;

    public AddEventPanel(Context context) {
        this(context, null);
    }

    public AddEventPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as the root attaches the inflated layout as children of the panel.
        // Injection must come after inflation, or the @ViewInject fields stay null.
        View contentView = View.inflate(context, R.layout.add_event_pop_layout, this);
        ViewInjector.getInstance().inject(this, contentView);
        // When the choice layout is visible, the touch is consumed and only closes it. Otherwise
        // false is returned, so the touch is not handled here.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (eventLayout != null && eventLayout.isShown()) {
                    eventLayout.setVisibility(GONE);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void setDefalut_show_tip(boolean tip) {
        this.defaultShowTip = tip;
        // The tip is shown only when both the argument and the "key_add_event_tip" preference are
        // true, and the preference counts as true when unset. A false argument does not hide a tip
        // that is already showing.
        if (tip && PrefsStore.getInstance(HBCApplication.instance).getBooleanValue("key_add_event_tip", true)) {
            tipView.setVisibility(VISIBLE);
            String[] array = this.getResources().getStringArray(R.array.event_tip_array);
            // Math.random() is in [0, 1), so the index is 0 to 6; for example, 0.99 × 7 = 6.93,
            // which becomes 6. The string array needs at least seven entries.
            int index = (int)(Math.random() * 7);
            this.tipView.setText(array[index]);
        }
    }

    public void setSelectedDate(int year, int month, int day) {
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
        // When CalendarUtils reports the date as invalid, today's date from the default Calendar
        // replaces all three fields.
        if (CalendarUtils.isInvalidDate(selectedYear, selectedMonth, selectedDay)) {
            Calendar calendar = Calendar.getInstance();
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Type codes as used by onClick: 1 is pickup, 2 is send, 3 is daily and 4 is single.
     */
    private ChooseDateBean buildDateBean(int type) {
        ChooseDateBean data = new ChooseDateBean();
        Calendar calendar = Calendar.getInstance();
        // Calendar.set changes only the date, so the time of day stays the current time from
        // getInstance.
        calendar.set(selectedYear, selectedMonth, selectedDay);
        // A daily order (type 3) gets a range whose start and end are the same day, formatted
        // without the year, and dayNums comes from DateHelper on those two equal dates. Every
        // other type gets a single service date formatted with the year.
        if (type == 3) {
            data.startDate = calendar.getTime();
            data.showStartDateStr = DateHelper.formatWithPattern("M月d日", data.startDate.getTime());
            data.endDate = calendar.getTime();
            data.showEndDateStr = DateHelper.formatWithPattern("M月d日", data.endDate.getTime());
            data.dayNums = (int) DateHelper.daysBetween(data.startDate, data.endDate);
        } else {
            data.serviceDate = calendar.getTime();
            data.serviceDateStr = DateHelper.formatWithPattern("yyyy年M月d日", data.serviceDate.getTime());
        }
        data.orderType = type;
        return data;
    }

    /**
     * Used only for the plain event editor: it sets the service date and a fixed "00:00" time, and
     * leaves orderType unset.
     */
    private ChooseDateBean getEventSelectDate() {
        ChooseDateBean data = new ChooseDateBean();
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectedYear, selectedMonth, selectedDay);
        data.serviceDate = calendar.getTime();
        data.serverTime = "00:00";
        return data;
    }

    /**
     * The injector routes clicks on these view ids here. The add button toggles the layout, the
     * five choices launch editors, and the tip only hides itself.
     */
    @Event({R.id.add_event_btn, R.id.pop_event_daily, R.id.pop_event_event, R.id.pop_event_single, R.id.pop_event_pickup, R.id.pop_event_send, R.id.pop_event_tip})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_event_btn: {
                togglePanel();
                break;
            }
            case R.id.pop_event_daily: {
                Intent intent = new Intent(context, SelfDailyOrderEditorActivity.class);
                intent.putExtra("chooseDateBean", buildDateBean(3));
                context.startActivity(intent);
                // The layout is hidden after startActivity, so the panel is closed when the user
                // comes back.
                eventLayout.setVisibility(GONE);
                if (defaultShowTip) {
                    StatisticsTracker.getInstance().trackEventWithParam("add_events_At_serviceSchedulePage", "HBCEvents", "包车游");
                } else {
                    StatisticsTracker.getInstance().trackEventWithParam("add_events_At_serviceCalenderPage", "HBCEvents", "包车游");
                }
                break;
            }
            case R.id.pop_event_event: {
                Intent intent = new Intent(context, EventEditorActivity.class);
                intent.putExtra("chooseDateBean", getEventSelectDate());
                context.startActivity(intent);
                eventLayout.setVisibility(GONE);

                if (defaultShowTip) {
                    StatisticsTracker.getInstance().trackEventWithParam("add_events_At_serviceSchedulePage", "HBCEvents", "事件");
                } else {
                    StatisticsTracker.getInstance().trackEventWithParam("add_events_At_serviceCalenderPage", "HBCEvents", "事件");
                }
                break;
            }
            case R.id.pop_event_single: {
                Intent intent = new Intent(context, SelfSingleOrderEditorActivity.class);
                intent.putExtra("chooseDateBean", buildDateBean(4));
                context.startActivity(intent);
                eventLayout.setVisibility(GONE);

                if (defaultShowTip) {
                    StatisticsTracker.getInstance().trackEventWithParam("add_events_At_serviceSchedulePage", "HBCEvents", "单次接送");
                } else {
                    StatisticsTracker.getInstance().trackEventWithParam("add_events_At_serviceCalenderPage", "HBCEvents", "单次接送");
                }
                break;
            }
            case R.id.pop_event_pickup: {
                Intent intent = new Intent(context, SelfPickupOrderEditorActivity.class);
                intent.putExtra("chooseDateBean", buildDateBean(1));
                context.startActivity(intent);
                eventLayout.setVisibility(GONE);

                if (defaultShowTip) {
                    StatisticsTracker.getInstance().trackEventWithParam("add_events_At_serviceSchedulePage", "HBCEvents", "接机");
                } else {
                    StatisticsTracker.getInstance().trackEventWithParam("add_events_At_serviceCalenderPage", "HBCEvents", "接机");
                }
                break;
            }
            case R.id.pop_event_send: {
                Intent intent = new Intent(context, SelfTransferOrderEditorActivity.class);
                intent.putExtra("chooseDateBean", buildDateBean(2));
                context.startActivity(intent);
                eventLayout.setVisibility(GONE);

                if (defaultShowTip) {
                    StatisticsTracker.getInstance().trackEventWithParam("add_events_At_serviceSchedulePage", "HBCEvents", "送机");
                } else {
                    StatisticsTracker.getInstance().trackEventWithParam("add_events_At_serviceCalenderPage", "HBCEvents", "送机");
                }
                break;
            }
            case R.id.pop_event_tip: {
                tipView.setVisibility(GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The tip is hidden first, so it never stays over an open choice layout. isShown also requires
     * the view's ancestors to be visible, so a hidden ancestor makes this branch show the layout.
     */
    private void togglePanel() {
        if (tipView.isShown()) {
            tipView.setVisibility(GONE);
        }

        if (!eventLayout.isShown()) {
            eventLayout.setVisibility(VISIBLE);
        } else {
            eventLayout.setVisibility(GONE);
        }

    }
}
