/*
 * Renders an order's price breakdown: the guide price in its own currency and in yuan, the real
 * income, a list of service fee rows and any attachment charges with their total. bindOrder stores
 * the order and loads the price at once. loadPriceInfo can be called again later to re-read
 * order.getPriceInfo and redraw. Rendering goes from renderPrices into renderRealIncome, which
 * also rebuilds the service rows, and then renderAttachments. The description link shows a toast
 * through statusActionView when one is set.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.NumberFormatter;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderPrice;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderPriceView extends BaseOrderView {

    @ViewInject(R.id.order_price_currency_value)
    TextView currencyValue;

    @ViewInject(R.id.order_price_cny_value)
    TextView cnyValue;

    @ViewInject(R.id.order_price_attatchment_real_income)
    TextView realIncomeView;

    @ViewInject(R.id.order_price_service_item_layout)
    LinearLayout serviceItemLayout;

    @ViewInject(R.id.order_price_attatchment_container)
    ViewGroup attachmentContainer;

    @ViewInject(R.id.order_price_attatchment_layout)
    LinearLayout attachmentLayout;

    @ViewInject(R.id.order_price_attatchment_total_value)
    TextView attachmentTotalView;

    /**
     * Holds the last price read from the order. Every render method reads from it, and
     * renderPrices checks it for null before the others run.
     */
    OrderPrice priceInfo;

    public OrderPriceView(Context context) {
        this(context, null);
    }

    public OrderPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.order_price_layout, this);
        ViewInjector.getInstance().inject(this, view);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
        loadPriceInfo();
    }

    /**
     * Throws if called before bindOrder, because this.order would be null.
     */
    public void loadPriceInfo() {
        priceInfo = this.order.getPriceInfo();
        renderPrices();
    }

    private void renderPrices() {
        // A null price leaves every text and row from the previous render unchanged.
        if (priceInfo == null) {
            return;
        }
        // Each amount is written as the currency, a space and the formatted whole number. It is
        // set only when its price object is non-null, so a missing one keeps its old text.
        if (priceInfo.priceGuide != null) {
            currencyValue.setText(priceInfo.priceGuide.currency + " " + NumberFormatter.formatWholeNumber(priceInfo.priceGuide.price));
        }
        if (priceInfo.priceGuideRmb != null) {
            String cnyText = NumberFormatter.formatWholeNumber(priceInfo.priceGuideRmb.price);
            cnyValue.setText("¥ " + cnyText);
        }
        renderRealIncome();
        renderAttachments();
    }

    private void renderRealIncome() {
        if (priceInfo.priceCar != null) {
            String realIncome = priceInfo.priceCar.currency + " " + NumberFormatter.formatWholeNumber(priceInfo.priceCar.price);
            realIncomeView.setText(realIncome);
        }
        // Service rows are rebuilt as part of the real-income step, so they refresh together with
        // the income line.
        renderServiceItems();
    }

    private void renderAttachments() {
        // hasAttatchmentsMoney decides both whether the container shows and whether the item rows
        // are rebuilt. When it is false, the old rows stay in attachmentLayout but are hidden.
        if (priceInfo.hasAttatchmentsMoney()) {
            attachmentContainer.setVisibility(View.VISIBLE);
            renderAttachmentItems();
        } else {
            attachmentContainer.setVisibility(View.GONE);
        }
    }

    private void renderServiceItems() {
        // Cleared first so a re-render does not duplicate rows. The car fee row needs only carFee
        // to be set. The flight, check-in, child seat and subsidy rows also need
        // hasContainsServiceMoney, and rows appear in this order.
        serviceItemLayout.removeAllViews();
        if (priceInfo.carFee != null) {
            addServiceItem(R.string.order_info_item_car_fee, priceInfo.carFee.currency + " " + NumberFormatter.formatWholeNumber(priceInfo.carFee.price));
        }
        if (priceInfo.hasContainsServiceMoney()) {
            if (priceInfo.priceGuideFlightBrand != null) {
                addServiceItem(R.string.order_info_item_price_flight, priceInfo.priceGuideFlightBrand.currency + " " + NumberFormatter.formatWholeNumber(priceInfo.priceGuideFlightBrand.price));
            }
            if (priceInfo.priceGuideCheckin != null) {
                addServiceItem(R.string.order_info_item_price_checkin, priceInfo.priceGuideCheckin.currency + " " + NumberFormatter.formatWholeNumber(priceInfo.priceGuideCheckin.price));
            }
            if (priceInfo.priceChildSeat != null) {
                addServiceItem(R.string.order_info_item_price_childseat, priceInfo.priceChildSeat.currency + " " + NumberFormatter.formatWholeNumber(priceInfo.priceChildSeat.price));
            }
            if (priceInfo.pricePacketCancelReward != null) {
                addServiceItem(R.string.order_info_item_price_subsidy, priceInfo.pricePacketCancelReward.currency + " " + NumberFormatter.formatWholeNumber(priceInfo.pricePacketCancelReward.price));
            }
        }
    }

    private void addServiceItem(int resId, String incomeText) {
        // Inflated with no parent, so the item's root layout attributes are not applied and
        // serviceItemLayout's defaults are used.
        View serviceItemView = inflate(getContext(), R.layout.order_info_price_pickup_layout, null);
        TextView incomeView = serviceItemView.findViewById(R.id.order_price_service_item_income);
        incomeView.setText(incomeText);
        TextView labelView = serviceItemView.findViewById(R.id.order_price_service_item_income_label);
        labelView.setText(resId);
        serviceItemLayout.addView(serviceItemView);
    }

    private void renderAttachmentItems() {
        attachmentLayout.removeAllViews();
        attachmentContainer.setVisibility(VISIBLE);
        // The total is summed from the raw money values, not from the formatted text. Example:
        // items of 30 and 45.5 give 75.5, which is then passed to formatWholeNumber once.
        double attatchmentsTotalPrice = 0;
        for (OrderPrice.AttatchmentPriceMoney priceItem : priceInfo.items) {
            View attachmentItemView = inflate(getContext(), R.layout.order_info_price_item_layout, null);
            TextView valueView = attachmentItemView.findViewById(R.id.order_price_attatchment_item_price);
            valueView.setText("¥ " + NumberFormatter.formatWholeNumber(priceItem.money));
            attatchmentsTotalPrice += priceItem.money;
            TextView labelView = attachmentItemView.findViewById(R.id.order_price_attatchment_item_price_label);
            labelView.setText(priceItem.typeName);
            attachmentLayout.addView(attachmentItemView);
        }
        attachmentTotalView.setText("¥ " + NumberFormatter.formatWholeNumber(attatchmentsTotalPrice));
    }

    @Event({R.id.order_price_attatchment_descrption})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_price_attatchment_descrption:
                // Without a statusActionView, the click does nothing.
                if (statusActionView != null) {
                    statusActionView.showToast(HBCApplication.instance.getString(R.string.order_attatchment_pop_title), HBCApplication.instance.getString(R.string.order_attatchment_pop_descrption));
                }
                break;
        }
    }
}
