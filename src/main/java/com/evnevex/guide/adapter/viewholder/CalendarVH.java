/*
 * Holds the views of one calendar cell: the cell container, a today marker, the day text and a
 * second text. ViewInjector fills them from the row view in the constructor, and the caller sets
 * their content.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class CalendarVH extends BaseViewHolder {

    @ViewInject(R.id.calendar_cell_layout)
    public RelativeLayout cellLayout;
    @ViewInject(R.id.calendar_cell_today)
    public ImageView todayImage;
    @ViewInject(R.id.calendar_cell_text)
    public TextView cellText;
    @ViewInject(R.id.calendar_cell_see)
    public TextView seeText;

    public CalendarVH(View view) {
        super(view);
        // Injection runs in the constructor, so the fields are filled before the adapter can read
        // them.
        ViewInjector.getInstance().inject(this, view);
    }



}
