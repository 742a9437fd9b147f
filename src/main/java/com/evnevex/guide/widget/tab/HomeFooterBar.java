/*
 * Bottom bar of five text buttons with badges. The child fields are filled by ViewInjector only
 * after inflateLayout, so a bar built by the constructors alone has every injected field null; the
 * badge methods check for that, but setFooterSelected does not. Clicks on the five buttons go
 * through the annotated onClick to one listener that receives the clicked view. updateLetterBadge
 * sizes and labels the letter badge from two counts, refreshOrderBadge toggles the order dot and
 * passes the deliver count to HbcWidget, and setFooterSelected marks one button by position.
 */
package com.evnevex.guide.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CountInfo;
import com.evnevex.guide.widget.HbcWidget;
import com.evnevex.tools.Logger;

import app.util.DeviceInfo;
import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HomeFooterBar extends RelativeLayout {

    @ViewInject(R.id.footer_order_btn)
    TextView orderButton;

    @ViewInject(R.id.footer_letter_btn)
    TextView letterButton;

    @ViewInject(R.id.footer_mine_btn)
    TextView mineButton;

    @ViewInject(R.id.footer_order_btn_point)
    ImageView orderPoint;

    /**
     * A TextView, unlike the other two badges, because it can display a number.
     */
    @ViewInject(R.id.footer_letter_btn_point)
    TextView letterPoint;

    @ViewInject(R.id.footer_mine_btn_point)
    ImageView minePoint;

    @ViewInject(R.id.footer_fx_btn)
    TextView fxButton;

    @ViewInject(R.id.footer_data_center_btn)
    TextView dataCenterButton;

    OnFooterItemClickListener footerItemClickListener;

    /**
     * Kept so inflateLayout can inflate the bar later.
     */
    private Context context;

    public void setOnFooterItemClickListener(OnFooterItemClickListener l) {
        footerItemClickListener = l;
    }

    public HomeFooterBar(Context context) {
        this(context, null);
    }

    public HomeFooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Inflation must come before injection, because injection looks up ids in the inflated
     * children.
     */
    public void inflateLayout() {
        View.inflate(context, R.layout.footer_layout, this);
        ViewInjector.getInstance().inject(this);
    }

    /**
     * Three outcomes: both counts zero hides the badge; a positive others count shows a number;
     * otherwise an empty 8 dp dot appears. For example, others 5 gives "5" in a 16 dp circle,
     * others 120 gives "99+" in a 30 by 16 dp pill, and others 0 with customer 3 gives the bare
     * dot. The customer count is never shown as a number. A negative others count with customer
     * zero also shows the dot.
     */
    public void updateLetterBadge(int others, int customer){
        if (letterPoint != null) {
            if (others == 0 && customer == 0) {
                letterPoint.setVisibility(View.GONE);
            } else {
                letterPoint.setVisibility(View.VISIBLE);
                if (others > 0) {
                    if (others > 99) {
                        // The size is written into the params and then reapplied with
                        // setLayoutParams so the badge is laid out again at its new size.
                        ViewGroup.LayoutParams layoutParams = letterPoint.getLayoutParams();
                        layoutParams.width = DeviceInfo.dpToPx(HBCApplication.instance,30);
                        layoutParams.height = DeviceInfo.dpToPx(HBCApplication.instance,16);
                        letterPoint.setText("99+");
                        letterPoint.setBackgroundResource(R.drawable.hbc_common_tip_more_read_point);
                        letterPoint.setLayoutParams(layoutParams);
                    } else {
                        int oneMassge = DeviceInfo.dpToPx(HBCApplication.instance, 16);
                        ViewGroup.LayoutParams layoutParams = letterPoint.getLayoutParams();
                        layoutParams.width = oneMassge;
                        layoutParams.height = oneMassge;
                        letterPoint.setText(String.valueOf(others));
                        letterPoint.setBackgroundResource(R.drawable.hbc_common_tip_red_point);
                        letterPoint.setLayoutParams(layoutParams);
                    }
                } else {
                    int poinitSize = DeviceInfo.dpToPx(HBCApplication.instance, 8);
                    ViewGroup.LayoutParams layoutParams = letterPoint.getLayoutParams();
                    layoutParams.width = poinitSize;
                    layoutParams.height = poinitSize;
                    letterPoint.setText("");
                    letterPoint.getLayoutParams().width = poinitSize;
                    letterPoint.getLayoutParams().height = poinitSize;
                    letterPoint.setBackgroundResource(R.drawable.hbc_common_tip_red_point);
                    letterPoint.setLayoutParams(layoutParams);
                }
            }
        }
    }


    /**
     * 设置我的消息显示
     */
    public void setMinePointVisible(Boolean visible) {
        // The Boolean is unboxed, so passing null throws a NullPointerException.
        if (minePoint != null) {
            if (visible) {
                minePoint.setVisibility(View.VISIBLE);
            } else {
                minePoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 待出行小红点更新
     */
    public void refreshOrderBadge(CountInfo countInfo) {
        // The dot counts deliveries plus unread messages, but only the deliver count is passed to
        // the widget. The widget update and the log run even when orderPoint is null, while
        // countInfo must not be null.
        int waitOrderNum = countInfo.getDeliverCount() + countInfo.getUnreadTotal();
        if (orderPoint != null) {
            if (waitOrderNum > 0) {
                orderPoint.setVisibility(View.VISIBLE);
            } else {
                orderPoint.setVisibility(View.GONE);
            }
        }
        HbcWidget.updateWidget(HBCApplication.instance, countInfo.getDeliverCount());
        Logger.log("refreshWaitOrderNum=" + waitOrderNum);
    }

    /**
     * One handler serves all five button ids and forwards the raw view, so the listener tells the
     * buttons apart by the view's id.
     */
    @Event({R.id.footer_order_btn, R.id.footer_letter_btn, R.id.footer_mine_btn, R.id.footer_fx_btn, R.id.footer_data_center_btn})
    private void onClick(View v) {
        if(footerItemClickListener != null){
            footerItemClickListener.onFooterItemClick(v);
        }
    }

    /**
     * All five buttons are cleared first so that at most one stays selected. The positions follow
     * order, fx, data center, letter, mine, which differs from the field order. Any other position
     * leaves every button cleared. Position 4 records the "view_me" event on every call.
     */
    public void setFooterSelected(int position) {
        orderButton.setSelected(false);
        letterButton.setSelected(false);
        mineButton.setSelected(false);
        fxButton.setSelected(false);
        dataCenterButton.setSelected(false);

        switch (position) {
            case 0:
                orderButton.setSelected(true);
                break;
            case 1:
                fxButton.setSelected(true);
                break;
            case 2:
                dataCenterButton.setSelected(true);
                break;
            case 3:
                letterButton.setSelected(true);
                break;
            case 4:
                mineButton.setSelected(true);
                StatisticsTracker.getInstance().trackEvent("view_me");
                break;
            default:
                break;

        }
    }

    public interface OnFooterItemClickListener {
        void onFooterItemClick(View v);
    }
}
