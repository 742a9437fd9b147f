/*
 * List section for named extra charges. showItems rebuilds one OM2OtherItem row per entry of the
 * day's other-cost list and sets the add button according to the readOnly flag. A tap on that
 * button asks the hosting OrderMoneyAdd2Activity to open its other-charge dialog.
 */
package com.evnevex.guide.widget.ordermoney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderMoneyAdd2Activity;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.evnevex.guide.data.entity.DayPriceOther;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 补贴-其他费用
 */
public class OM2OtherView extends FrameLayout {

    @ViewInject(R.id.om2_over_detail_layout)
    LinearLayout detailLayout;
    @ViewInject(R.id.om2_other_btn)
    TextView addButton;

    public OM2OtherView(@NonNull Context context) {
        this(context, null);
    }

    public OM2OtherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.om2_other_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void showItems(DayPriceInfo dayPriceInfo, boolean readOnly) {
        // Clearing first makes each call a full rebuild, so calling it again after a change does
        // not duplicate rows.
        detailLayout.removeAllViews();

        // A null priceInfo, a null list or an empty list leaves the section with no rows but still
        // sets the button. For example, a list of three entries yields three rows in list order.
        if (dayPriceInfo != null && dayPriceInfo.getOtherCostList() != null && dayPriceInfo.getOtherCostList().size() > 0) {
            // Each row gets the same readOnly flag, which hides its delete icon and divider.
            for (DayPriceOther priceItem : dayPriceInfo.getOtherCostList()) {
                OM2OtherItem otherItem = new OM2OtherItem(getContext());
                otherItem.bind(priceItem, readOnly);
                detailLayout.addView(otherItem);
            }
        }
        if (readOnly) {
            addButton.setVisibility(GONE);
        } else {
            addButton.setVisibility(VISIBLE);
        }
    }

    @Event(value = {R.id.om2_other_btn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.om2_other_btn:
                // The dialog is reached only when the context is the activity itself; otherwise
                // the tap does nothing.
                if (getContext() == null) return;
                if (getContext() instanceof OrderMoneyAdd2Activity) {
                    ((OrderMoneyAdd2Activity) getContext()).showOtherDialog();
                }
                break;
        }
    }
}
