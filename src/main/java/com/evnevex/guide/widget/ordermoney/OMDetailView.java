/*
 * Builds a vertical list of price rows for one day's order. Each row is an OMDetailItemView bound
 * to a two-string label and amount pair. setDayPrice empties the container and then adds rows in a
 * fixed order: an overage row taken from buildOverPriceRow, a night-fee row, and one row per extra
 * cost. A row appears only when its amount is positive or the cost list has entries. rootLayout is
 * filled by ViewInjector in the constructor, so the setters depend on construction having
 * completed that injection.
 */
package com.evnevex.guide.widget.ordermoney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.NumberFormatter;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.evnevex.guide.data.entity.DayPriceOther;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OMDetailView extends LinearLayout{

    /**
     * Filled by ViewInjector from the inflated layout; every price row is added to this container.
     */
    @ViewInject(R.id.om_detail_view_root)
    LinearLayout rootLayout;

    public OMDetailView(Context context) {
        this(context, null);
    }

    public OMDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout inside this view, which lets the
        // injector find om_detail_view_root in it.
        View view = inflate(context, R.layout.om_detail_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void setDayPrice(DayPriceInfo dayPriceInfo){
        // Clearing first makes a repeated call replace the rows instead of appending a second set.
        rootLayout.removeAllViews();
        String[] overRow = buildOverPriceRow(dayPriceInfo);
        // buildOverPriceRow returns null when neither overage price is positive, so no overage row
        // is shown in that case.
        if (overRow != null && overRow.length == 2) {
            OMDetailItemView itemView = new OMDetailItemView(getContext());
            itemView.bind(overRow);
            rootLayout.addView(itemView);
        }

        // A zero or negative night fee adds no row; the amount is prefixed with the yuan sign
        // after two-decimal formatting.
        if (dayPriceInfo.getNightFee() > 0) {
            OMDetailItemView itemView = new OMDetailItemView(getContext());
            itemView.bind(new String[]{"夜间服务费","¥"+ NumberFormatter.formatTwoDecimals(dayPriceInfo.getNightFee())});
            rootLayout.addView(itemView);
        }
        // Adds one row per entry in list order, with no check on each entry's value.
        if(dayPriceInfo.getOtherCostList()!=null && dayPriceInfo.getOtherCostList().size()>0){
            for(DayPriceOther info:dayPriceInfo.getOtherCostList()){
                OMDetailItemView detailItemView = new OMDetailItemView(getContext());
                detailItemView.bind(new String[]{info.getName(),"¥" + NumberFormatter.formatTwoDecimals(info.getValue())});
                rootLayout.addView(detailItemView);
            }
        }
    }

    public void clearPrices() {
        // The null guard lets this be called even when injection left the field unset.
        if (this.rootLayout != null) {
            this.rootLayout.removeAllViews();
        }
    }

    public String[] buildOverPriceRow(DayPriceInfo priceInfo) {
        // Over-time wins when both are positive: with over-time 20 and over-distance 15, the row
        // shows 20 and the distance price is dropped; both cases use the same over_str label.
        if (priceInfo.getOverTimePrice() > 0) {
            return new String[]{getContext().getString(R.string.over_str), "¥" + NumberFormatter.formatTwoDecimals(priceInfo.getOverTimePrice())};
        } else if (priceInfo.getOverDistancePrice() > 0) {
            return new String[]{getContext().getString(R.string.over_str), "¥" + NumberFormatter.formatTwoDecimals(priceInfo.getOverDistancePrice())};
        }
        return null;
    }
}
