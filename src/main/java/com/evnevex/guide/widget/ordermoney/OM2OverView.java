/*
 * Overtime section of an order's extra charges, with two label variants chosen by the order type
 * string: overtime only, or overtime with extra distance. bind sets the title and rate text, then
 * shows either the summed overtime and over-distance amount with a delete icon, or the add button.
 * The add and delete clicks go to the hosting OrderMoneyAdd2Activity. The readOnly flag stored by
 * bind hides the add button, the delete icon and the divider.
 */
package com.evnevex.guide.widget.ordermoney;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderMoneyAdd2Activity;
import com.evnevex.guide.data.bean.OrderMoneyUnitBean;
import com.evnevex.guide.data.entity.DayPriceInfo;

import app.util.NumberFormatter;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 补贴-超时费用
 */
public class OM2OverView extends FrameLayout {
    @ViewInject(R.id.om2_over_title)
    TextView titleText;
    @ViewInject(R.id.om2_over_unit)
    TextView unitText;
    @ViewInject(R.id.om2_over_detail_layout)
    ConstraintLayout detailLayout;
    @ViewInject(R.id.om2_over_btn)
    TextView addButton;
    @ViewInject(R.id.om2_over_detail_price)
    TextView priceText;
    @ViewInject(R.id.om2_over_detail_delete)
    ImageView deleteIcon;
    @ViewInject(R.id.line_vetch)
    ImageView lineView;

    /**
     * Must be set before showOverCost, showButton or showDetail runs, since each of them reads it;
     * bind assigns it first.
     */
    boolean readOnly;

    public OM2OverView(@NonNull Context context) {
        this(context, null);
    }

    public OM2OverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.om2_over_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void bind(String type, DayPriceInfo priceInfo, OrderMoneyUnitBean unitBean, boolean readOnly) {
        this.readOnly = readOnly;
        // Types "1", "2" and "4" get the time-only labels. Any other value, including null, gets
        // the time-and-distance labels, since calling equals on a literal is null-safe.
        if ("1".equals(type) || "2".equals(type) || "4".equals(type)) {
            titleText.setText("超时费用");
            if (unitBean != null) {
                unitText.setText(unitBean.getChargeHalfHour() + "元/30分钟");
            }
        } else {
            titleText.setText("超时／超公里费用");
            if (unitBean != null) {
                unitText.setText(unitBean.getChargeHalfHour() + "元/30分钟    " + unitBean.getChargePerKm() + "元/公里");
            }
        }
        // A non-null priceInfo whose two amounts sum to zero or less also ends in showButton, by
        // way of showOverCost.
        if (priceInfo != null) {
            showOverCost(type, priceInfo);
        } else {
            showButton();
        }
        // Final guard for read-only mode that hides the button whichever path ran above.
        if (readOnly) {
            addButton.setVisibility(GONE);
        }
    }

    private void showOverCost(String type, DayPriceInfo priceInfo) {
        // For example, 12.5 of overtime and 8 of over-distance give 20.5, which goes through
        // NumberFormatter.formatTwoDecimals after the "¥ " prefix. A sum of zero or below counts
        // as no charge.
        double overCost = priceInfo.getOverTimePrice() + priceInfo.getOverDistancePrice();
        if (overCost > 0) {
            addButton.setVisibility(GONE);
            showDetail(true);
            priceText.setText("¥ "+NumberFormatter.formatTwoDecimals(overCost));
        } else {
            showButton();
        }
    }

    /**
     * In read-only mode the button keeps whatever visibility it had, and bind hides it afterwards.
     */
    private void showButton() {
        if (!readOnly) {
            addButton.setVisibility(VISIBLE);
        }
        showDetail(false);
    }

    @Event(value = {R.id.om2_over_btn, R.id.om2_over_detail_delete})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.om2_over_btn:
                if (getContext() == null) return;
                // Which dialog opens for this order type is decided by the activity's
                // showOverDialogByType.
                if (getContext() instanceof OrderMoneyAdd2Activity) {
                    ((OrderMoneyAdd2Activity) getContext()).showOverDialogByType();
                }
                break;
            case R.id.om2_over_detail_delete:
                // Only the positive button clears the amount through the activity; cancelling or
                // dismissing leaves it in place.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setMessage(R.string.money_del_title)
                        .setPositiveButton(R.string.money_del_dialog_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getContext() == null) return;
                                if(getContext() instanceof OrderMoneyAdd2Activity) {
                                    ((OrderMoneyAdd2Activity) getContext()).clearOverPrice();
                                }
                            }
                        }).setNegativeButton(R.string.money_del_dialog_cancel, null);
                builder.show();
                break;
            default:
                break;
        }
    }

    private void showDetail(boolean isShow) {
        if (detailLayout != null) {
            detailLayout.setVisibility(isShow ? VISIBLE : GONE);
        }
        // Runs when the detail is hidden as well as when it is shown, so read-only mode hides the
        // delete icon and divider either way.
        if (readOnly) {
            deleteIcon.setVisibility(GONE);
            lineView.setVisibility(GONE);
        }
    }
}
