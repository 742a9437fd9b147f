/*
 * Binds one option of a line filter list, where the item may be a DaysCountVo, a
 * GuideServiceCityVo or a VisitScopeVo. bind shows the item's display text. It then compares the
 * item with the currently selected value of the same kind to pick the selected or normal text
 * color.
 */
package com.evnevex.guide.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.DaysCountVo;
import com.evnevex.guide.data.bean.GuideServiceCityVo;
import com.evnevex.guide.data.bean.VisitScopeVo;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class LineFilterViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.line_filter_con_item_title)
    TextView title;
    @ViewInject(R.id.line_filter_con_item_line)
    public View line;

    public LineFilterViewHolder(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }

    /**
     * 显示条目文字，与当前选中项相同时高亮
     */
    public void bind(Context context, Object o, Object selectDaysCount, Object selectGuideServiceCity, Object selectVisitScope) {
        // The item's runtime type picks the branch. An item of any other type changes nothing, so
        // the title keeps the text and color of a previous bind.
        if (o instanceof DaysCountVo) {
            DaysCountVo daysCount = (DaysCountVo) o;
            title.setText(daysCount.getDaysCountDesc());
            // Days counts match by their description text. A null selection, or one of a different
            // type, counts as no match and uses the normal color.
            if (null == selectDaysCount || !(selectDaysCount instanceof DaysCountVo) || !daysCount.getDaysCountDesc().equals(((DaysCountVo) selectDaysCount).getDaysCountDesc())) {
                title.setTextColor(ContextCompat.getColor(context, R.color.line_filter_text_normal));
            } else {
                title.setTextColor(ContextCompat.getColor(context, R.color.line_filter_text_select));
            }
        } else if (o instanceof GuideServiceCityVo) {
            GuideServiceCityVo cityVo = (GuideServiceCityVo) o;
            title.setText(cityVo.getCityName());
            // Cities match by getCityId rather than by the displayed name, so two cities with the
            // same name are told apart.
            if (null == selectGuideServiceCity || !(selectGuideServiceCity instanceof GuideServiceCityVo) || cityVo.getCityId() != ((GuideServiceCityVo) selectGuideServiceCity).getCityId()) {
                title.setTextColor(ContextCompat.getColor(context, R.color.line_filter_text_normal));
            } else {
                title.setTextColor(ContextCompat.getColor(context, R.color.line_filter_text_select));
            }
        } else if (o instanceof VisitScopeVo) {
            VisitScopeVo visitScopeVo = (VisitScopeVo) o;
            title.setText(visitScopeVo.getVisitScopeDesc());
            // Visit scopes match by their getVisitScope value, not by the description shown.
            if (null == selectVisitScope || !(selectVisitScope instanceof VisitScopeVo) || visitScopeVo.getVisitScope() != ((VisitScopeVo) selectVisitScope).getVisitScope()) {
                title.setTextColor(ContextCompat.getColor(context, R.color.line_filter_text_normal));
            } else {
                title.setTextColor(ContextCompat.getColor(context, R.color.line_filter_text_select));
            }
        }
    }
}
