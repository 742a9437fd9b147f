/*
 * Binds the header row of a calendar list. For past days the rest-switch area and the skin line
 * are hidden. For other days they are shown, the switch is checked from the bean's rest flag, and
 * the no-order content is shown only when the bean has no order. Switch clicks go to the
 * OnOrderActionListener passed to setListener.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.CalendarAdapter2;
import com.evnevex.guide.data.bean.CalendarHeaderBean;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class CalendarHeaderViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.calendar_order_rest_layout)
    View orderRestLayout;
    @ViewInject(R.id.calendar_header_skin_line)
    View skinLine;
    @ViewInject(R.id.calendar_header_rest_switch)
    Switch restSwitch;
    @ViewInject(R.id.calendar_header_content_no_order)
    View noOrderContent;

    /**
     * This field is read when the switch is clicked, not when bind runs. setListener may therefore
     * come after bind, but it must come before the first click.
     */
    CalendarAdapter2.OnOrderActionListener listener;

    public void setListener(CalendarAdapter2.OnOrderActionListener listener) {
        this.listener = listener;
    }

    public CalendarHeaderViewHolder(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }

    public void bind(CalendarHeaderBean bean) {
        // Past days skip bindRestSwitch. The switch's checked state, its click listener and
        // noOrderContent keep whatever an earlier bind of this holder set.
        if (bean.past) {
            orderRestLayout.setVisibility(View.GONE);
            skinLine.setVisibility(View.GONE);
        } else {
            orderRestLayout.setVisibility(View.VISIBLE);
            skinLine.setVisibility(View.VISIBLE);
            bindRestSwitch(bean);
        }
    }

    private void bindRestSwitch(CalendarHeaderBean bean) {
        if (bean.rest) {
            restSwitch.setChecked(true);
            skinLine.setVisibility(View.VISIBLE);
        } else {
            restSwitch.setChecked(false);
        }
        // A new click listener is attached on every non-past bind and replaces the one left on a
        // recycled holder.
        restSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRestSwitchClicked();
            }
        });
        if (bean.hasOrder) {
            noOrderContent.setVisibility(View.GONE);
        } else {
            noOrderContent.setVisibility(View.VISIBLE);
        }
    }

}
