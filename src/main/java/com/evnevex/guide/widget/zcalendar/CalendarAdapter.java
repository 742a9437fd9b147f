/*
 * Binds calendar grid cells to item views: week-name headers get text and color, and day cells get
 * their day number, a ring for today and, for days after today, a reserve state looked up by their
 * yyyy-MM-dd string. The reserve map and the selected date are set from outside. A new map rebinds
 * every cell, while a new selected date shows only after the next rebind.
 */
package com.evnevex.guide.widget.zcalendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.CalendarVH;
import com.evnevex.guide.data.entity.ReserveDateInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class CalendarAdapter extends BaseQuickAdapter<CalendarCell, CalendarVH> {

    private Map<String, ReserveDateInfo> reserveInfoMap;
    private String selectedDate;

    private Context context;

    public CalendarAdapter(Context context) {
        super(R.layout.calendar_cell, null);
        this.context = context;
    }

    @Override
    protected void convert(CalendarVH holder, CalendarCell data) {
        bindCell((CalendarVH)holder, (CalendarCell)data);
    }

    /**
     * Views are recycled, so clickability, the today ring and the extra label are reset before
     * each bind; a cell of type 1 gets only this reset. The type must be set, since it is unboxed
     * for the comparisons.
     */
    protected void bindCell(CalendarVH holder, CalendarCell data) {
        holder.cellLayout.setClickable(true);
        holder.todayImage.setImageResource(android.R.color.transparent);
        holder.seeText.setVisibility(View.GONE);
        if (data.getType() == 0) {
            holder.cellText.setText(data.getText());
            // textColor holds a color resource id, which is resolved to a color here.
            holder.cellText.setTextColor(ActivityCompat.getColor(context, data.getTextColor()));
        } else if (data.getType() == 2) {
            holder.cellText.setText(String.valueOf(data.getDate().get(Calendar.DATE)));
            holder.cellText.setTextColor(ActivityCompat.getColor(context, data.getTextColor()));
            if (CalendarUtils.isToday(data.getDate())){
                holder.todayImage.setImageResource(R.drawable.ring_center_today);
            }
            if (data.isFuture() && reserveInfoMap != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = formatter.format(data.getDate().getTime());
                applyReserveState(dateString, holder);
            }
        }
    }

    private void applyReserveState(String dateString, CalendarVH holder) {
        ReserveDateInfo info = reserveInfoMap.get(dateString);
        if (info != null) {
            // A day counts as reserved when it has at least one slot, e.g. am 0 and pm 2 gives 2.
            // Such a day gets black text, stops being clickable and gets the selection state.
            if (info.getAmNum() + info.getPmNum() > 0) {
                holder.cellText.setTextColor(Color.parseColor("#000000"));
                holder.cellLayout.setClickable(false);
                applySelection(dateString, holder);
            }
        }
    }

    private void applySelection(String dateString, CalendarVH holder) {
        // Any date other than a non-empty selectedDate shows the extra label unselected.
        if (TextUtils.isEmpty(selectedDate) || !dateString.equals(selectedDate)) {
            holder.cellText.setSelected(false);
            holder.seeText.setVisibility(View.VISIBLE);
        } else {
            holder.cellText.setSelected(true);
            holder.seeText.setVisibility(View.GONE);
        }
    }

    public void setReserveInfoMap(Map<String, ReserveDateInfo> reserveInfoMap) {
        this.reserveInfoMap = reserveInfoMap;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; the new selection appears after a later rebind, such as
     * setReserveInfoMap.
     */
    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }
}
