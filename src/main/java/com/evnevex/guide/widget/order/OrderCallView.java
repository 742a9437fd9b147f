/*
 * Shows a contact panel with a phone number and acts on whichever of its buttons is tapped. show()
 * stores the number and a contact type, then makes the panel visible; click handling reads those
 * stored values later. Copy puts the number on the clipboard and shows a centered toast. Phone
 * dials through CustomerServiceHelper. Message opens an SMS and records a statistics event chosen
 * by the contact type. Close and a tap on the root only hide the panel.
 */
package com.evnevex.guide.widget.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.CustomToast;
import com.evnevex.tools.CallUtils;

import app.util.CustomerServiceHelper;
import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;

public class OrderCallView extends LinearLayout {

    /**
     * Set only by show(), so it is null until show() runs and every action then passes null on.
     */
    private String phoneNumber;
    /**
     * Picks the statistics event for the SMS action: 1, 2 and 3 each map to their own event name,
     * and any other value, including the default 0, records nothing.
     */
    int connectType = 0;

    public OrderCallView(Context context) {
        this(context, null);
    }

    public OrderCallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.order_call_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    /**
     * A later call replaces both stored values, so the buttons always act on the most recent
     * number and type.
     */
    public void show(String phoneNumber, int connectType) {
        this.phoneNumber = phoneNumber;
        this.connectType = connectType;
        this.setVisibility(View.VISIBLE);
    }

    @Event({R.id.order_call_view_close, R.id.order_call_view_copy, R.id.order_call_view_message, R.id.order_call_view_phone, R.id.order_call_view_root})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_call_view_copy:
                // Each action hides the panel before acting, so the panel does not stay open over
                // the clipboard toast, dialer or SMS screen.
                OrderCallView.this.setVisibility(View.GONE);
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // "phoneStr" is only the clip's label; the clip text is the stored number.
                cmb.setPrimaryClip(ClipData.newPlainText("phoneStr", phoneNumber));
                CustomToast toast = CustomToast.makeText(getContext(), "手机号已复制", 0);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            case R.id.order_call_view_phone:
                OrderCallView.this.setVisibility(View.GONE);
                CustomerServiceHelper.getInstance().dialNumber(getContext(), phoneNumber);
                break;
            case R.id.order_call_view_message:
                OrderCallView.this.setVisibility(View.GONE);
                // The SMS opens with an empty body, and the event is recorded after it is opened.
                CallUtils.sendSms(getContext(), phoneNumber, "");
                if (connectType == 1) {
                    StatisticsTracker.getInstance().trackEventWithParam("customer_connectWay", "connect_customer", "发送短信");
                } else if (connectType == 2) {
                    StatisticsTracker.getInstance().trackEventWithParam("thirdPartyOP_connectWay", "connect_thirdPartyOP", "发送短信");
                } else if (connectType == 3) {
                    StatisticsTracker.getInstance().trackEventWithParam("YDJOP_connectWay", "connect_YDJOP", "发送短信");
                }

                break;
            case R.id.order_call_view_close:
            // A tap on the root area closes the panel just as the close button does.
            case R.id.order_call_view_root:
                OrderCallView.this.setVisibility(View.GONE);
                break;
        }
    }
}
