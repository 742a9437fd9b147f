/*
 * A single name-and-price row: bind shows the view with both texts when given exactly two strings,
 * and hides it otherwise.
 */
package com.evnevex.guide.widget.ordermoney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OMDetailItemView extends FrameLayout {

    @ViewInject(R.id.om_detail_item_name)
    TextView nameText;
    @ViewInject(R.id.om_detail_item_price)
    TextView priceText;

    public OMDetailItemView(@NonNull Context context) {
        this(context,null);
    }

    public OMDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.om_detail_item_view,this);
        ViewInjector.getInstance().inject(this,view);
    }

    public void bind(String[] items) {
        // The array must hold the name first and the price second. A null array, one entry or
        // three entries all hide the row; for example, a three-element array is not cut down to
        // two.
        if (items != null && items.length == 2) {
            setVisibility(VISIBLE);
            nameText.setText(items[0]);
            priceText.setText(items[1]);
        }else {
            setVisibility(GONE);
        }
    }
}
