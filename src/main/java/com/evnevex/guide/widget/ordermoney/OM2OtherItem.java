/*
 * One row for a single extra charge. bind fills the name and price from a DayPriceOther and keeps
 * that item. After a confirmation dialog, the delete icon hands the same item back to the hosting
 * OrderMoneyAdd2Activity through saveOtherPrice. OM2OtherView creates one of these rows per entry.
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

import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderMoneyAdd2Activity;
import com.evnevex.guide.data.entity.DayPriceOther;

import app.util.NumberFormatter;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OM2OtherItem extends FrameLayout {

    @ViewInject(R.id.om2_other_detail_msg2)
    TextView messageText;
    @ViewInject(R.id.om2_other_detail_price2)
    TextView priceText;
    @ViewInject(R.id.om2_other_detail_delete2)
    ImageView deleteIcon;
    @ViewInject(R.id.line_vetch2)
    ImageView lineView;
    /**
     * Kept from bind so that the delete confirmation, which runs later, knows which charge it
     * refers to; a delete before any bind passes null.
     */
    DayPriceOther priceItem;


    public OM2OtherItem(@NonNull Context context) {
        this(context,null);
    }

    public OM2OtherItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.om2_other_item,this);
        ViewInjector.getInstance().inject(this,view);
    }


    public void bind(DayPriceOther priceItem,boolean readOnly) {
        this.priceItem = priceItem;
        // priceItem must not be null, because its name and value are read without a check.
        messageText.setText(priceItem.getName());
        priceText.setText("¥ "+ NumberFormatter.formatTwoDecimals(priceItem.getValue()));
        // This only hides the controls; an editable bind leaves their visibility as the inflated
        // layout set it.
        if(readOnly) {
            deleteIcon.setVisibility(GONE);
            lineView.setVisibility(GONE);
        }
    }

    @Event(value = {R.id.om2_other_detail_delete2})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.om2_other_detail_delete2:
                // The positive answer passes this row's stored item to the activity, while the
                // negative answer or a dismissal changes nothing. Nothing happens if the context
                // is not an OrderMoneyAdd2Activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setMessage(R.string.money_del_title)
                        .setPositiveButton(R.string.money_del_dialog_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getContext() == null) return;
                                if(getContext() instanceof OrderMoneyAdd2Activity) {
                                    ((OrderMoneyAdd2Activity) getContext()).saveOtherPrice(priceItem);
                                }
                            }
                        }).setNegativeButton(R.string.money_del_dialog_cancel, null);
                builder.show();
                break;
            default:
                break;
        }
    }
}
