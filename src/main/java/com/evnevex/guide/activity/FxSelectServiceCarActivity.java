/*
 * Shows the car-model quotes for a resale order and lets the user pick one and place the order.
 * The activity is the view of a ResaleOrderPresenter. onCreate restores the order-parameter map
 * from saved state or the launching Intent, hands it to the presenter and requests prices. The
 * presenter then fills the list and the bottom bar through showMatchedQuotes, showSecondQuotes,
 * showMessage and showPriceBreakdown. Two tabs switch the adapter between service types 1001 and
 * 1003, and the breakdown the presenter returns becomes selectedPrice, which the order button and
 * the price-detail popup read.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.ServiceCarAdapter;
import com.evnevex.guide.data.entity.PriceInfo;

import app.resale.ResaleOrderPresenter;
import app.resale.ResaleOrderView;
import app.util.NumberFormatter;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 分销订单，用户选择车型界面
 */

@ContentView(R.layout.activity_fx_select_service_car)
public class FxSelectServiceCarActivity extends BaseMessageHandlerActivity implements ServiceCarAdapter.ServiceCarSelectListener,
        ResaleOrderView {

    /**
     * Key for the serializable order-parameter HashMap. It is used both as the Intent extra that
     * starts this screen and as the entry written in onSaveInstanceState.
     */
    public static final String KEY_ORDER_PARAMS = "key_order_params";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.fx_service_car_list)
    RecyclerView serviceCarList;
    @ViewInject(R.id.fx_self_service_view)
    View selfServiceView;
    @ViewInject(R.id.fx_platform_service_view)
    View platformServiceView;
    @ViewInject(R.id.fx_cannot_service_layout)
    View cannotServiceLayout;
    @ViewInject(R.id.fx_cannot_service_reason)
    TextView cannotServiceReason;
    @ViewInject(R.id.self_service_image_icon)
    ImageView selfServiceImageIcon;
    @ViewInject(R.id.platform_service_image_icon)
    ImageView platformServiceImageIcon;
    @ViewInject(R.id.fx_self_service_icon)
    ImageView selfServiceIcon;
    @ViewInject(R.id.fx_service_icon)
    ImageView platformServiceIcon;
    @ViewInject(R.id.fx_order_total_fee)
    TextView orderTotalFee;
    @ViewInject(R.id.fx_order_attachment_fee)
    TextView orderAttachmentFee;
    @ViewInject(R.id.fx_generate_order)
    TextView generateOrderButton;
    @ViewInject(R.id.fx_order_cannot_create_tip)
    TextView orderCannotCreateTip;
    @ViewInject(R.id.fx_order_orginal_price)
    TextView orderOriginalPrice;
    @ViewInject(R.id.fx_order_select_car_tip)
    TextView orderSelectCarTip;
    @ViewInject(R.id.fx_loading_check_price_layout)
    View loadingCheckPriceLayout;
    @ViewInject(R.id.order_order_price_detail_pop)
    View orderPriceDetailPop;
    @ViewInject(R.id.order_price_detail_pop_detail_layout)
    LinearLayout orderPriceDetailLayout;

    /**
     * Its current service type, 1001 or 1003, follows the selected tab and is what the order
     * button passes to placeOrder.
     */
    ServiceCarAdapter serviceCarAdapter;

    /**
     * Set only by showPriceBreakdown and null until then. The order button and the detail popup
     * both check it for null, and displayQuotes does not clear it, although it disables the
     * button.
     */
    ResaleOrderPresenter.PriceBreakdown selectedPrice;
    /**
     * Created in onCreate before restoreOrderParams, because that method pushes parameters into
     * it. Released in onDestroy.
     */
    private ResaleOrderPresenter orderController;
    /**
     * Read under key_is_active with a default of 0; 0 selects channel type 2 and any other value
     * selects channel type 1. It is saved again in onSaveInstanceState so a recreated activity
     * keeps the same channel.
     */
    int isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("服务");

        // The presenter must exist and have this view attached before restoreOrderParams and
        // requestPrices run, since both call into it and its results come back through the view
        // methods.
        orderController = new ResaleOrderPresenter();
        orderController.attachView(this);

        restoreOrderParams(savedInstanceState);

        initRecyclerView();

        // Runs last, after the adapter has been created, so any quote callback finds the list
        // ready to receive data.
        requestPrices();
    }

    /**
     * Saved state is preferred over the Intent, so after recreation the map written in
     * onSaveInstanceState is used instead of the original extras. If neither source yields a map,
     * finish is requested.
     */
    private void restoreOrderParams(Bundle savedInstanceState) {
        HashMap orderParams = null;
        if (savedInstanceState != null) {
            orderParams = (HashMap) savedInstanceState.getSerializable(KEY_ORDER_PARAMS);
            isActive = savedInstanceState.getInt("key_is_active", 0);
        } else {
            Intent data = getIntent();
            if (data != null) {
                orderParams = (HashMap) data.getSerializableExtra(KEY_ORDER_PARAMS);
                isActive = data.getIntExtra("key_is_active", 0);
            }
        }
        if (orderParams == null) {
            finish();
        }
        orderController.setOrderParams(orderParams);

        // Example: with no key_is_active extra, isActive is 0 and the channel type is 2; with
        // key_is_active set to 1, the channel type is 1.
        if (isActive == 0) {
            orderController.setChannelType(2);
        } else {
            orderController.setChannelType(1);
        }

        if (orderParams != null) {
            // The commission entry is optional. When present, the cast to int unboxes it as an
            // Integer, so any other boxed type in the map would throw ClassCastException.
            Object obj = orderParams.get("commission");
            if (obj != null) {
                int commission = (int) obj;
                orderController.setCommission(commission);
            }
        }
    }

    @Override
    public void setStatusBarTransparent() {
        // SDK 21及以上时设置浅色状态栏样式，SDK 23及以上时设置白色状态栏
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = getWindow().getDecorView();
                // LAYOUT_FULLSCREEN lets content draw under the status bar, and LIGHT_STATUS_BAR
                // requests dark icons so they stay readable on the white bar set below. Any
                // exception is only logged, leaving the default bar.
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(Color.WHITE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 点击图标可以返回
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        serviceCarList.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relaying out the container when the quote list changes.
        serviceCarList.setHasFixedSize(true);

        serviceCarAdapter = new ServiceCarAdapter(this);
        serviceCarAdapter.setListener(this);
        // Starts on type 1001, the same type selectSelfService sets, so the initial list matches
        // the self-service tab.
        serviceCarAdapter.setServiceType(1001);
        serviceCarList.setAdapter(serviceCarAdapter);

        // Underlines the extra-fee text; tapping it opens the price-detail popup. ANTI_ALIAS_FLAG
        // is included because setFlags replaces all existing paint flags.
        orderAttachmentFee.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    private void requestPrices() {
        orderController.requestPrices();
    }

    @Event({2131297051, 2131297161, 2131297154, 2131298410, 2131298376, 2131297054})
    private void onClick(View clickView) {
        // Dispatches on the clicked view's id; an id without a case does nothing.
        switch (clickView.getId()) {
            case R.id.fx_generate_order:
                // The button is enabled only after showPriceBreakdown, but selectedPrice is still
                // checked and a short error toast is shown if it is missing.
                if (selectedPrice == null) {
                    Toast.makeText(HBCApplication.instance, "数据错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The adapter's current service type, set by the last tab chosen, decides whether
                // the order goes out as 1001 or 1003.
                orderController.placeOrder(selectedPrice, serviceCarAdapter.getServiceType());
                break;
            case R.id.fx_platform_service_view:
                selectPlatformService();
                break;
            case R.id.fx_self_service_view:
                selectSelfService();
                break;
            case R.id.order_price_detail_pop_close:
                orderPriceDetailPop.setVisibility(View.GONE);
                break;
            case R.id.fx_order_attachment_fee:
                // The popup is made visible before its rows are rebuilt. If selectedPrice is null,
                // showPriceDetail returns at once and the layout keeps whatever rows it already
                // had.
                orderPriceDetailPop.setVisibility(View.VISIBLE);
                showPriceDetail();
                break;
        }
    }

    /**
     * Highlights the self-service tab and icons, resets the platform ones, asks the presenter to
     * show the matched quotes, and switches the adapter to type 1001.
     */
    private void selectSelfService() {
        selfServiceView.setBackgroundResource(R.drawable.fx_service_tab_selected);
        platformServiceView.setBackgroundResource(R.drawable.fx_service_tab_normal);
        selfServiceIcon.setImageResource(R.mipmap.help_select);
        platformServiceIcon.setImageResource(R.mipmap.help_unselect);
        selfServiceImageIcon.setImageResource(R.mipmap.service_self_select);
        platformServiceImageIcon.setImageResource(R.mipmap.service_hbc_nor);

        orderController.showMatchedQuotes();

        serviceCarAdapter.setServiceType(1001);
    }

    /**
     * Mirror of selectSelfService: highlights the platform tab, asks the presenter for the quote
     * list, and switches the adapter to type 1003.
     */
    private void selectPlatformService() {
        selfServiceView.setBackgroundResource(R.drawable.fx_service_tab_normal);
        platformServiceView.setBackgroundResource(R.drawable.fx_service_tab_selected);
        selfServiceIcon.setImageResource(R.mipmap.help_unselect);
        platformServiceIcon.setImageResource(R.mipmap.help_select);
        selfServiceImageIcon.setImageResource(R.mipmap.service_self_nor);
        platformServiceImageIcon.setImageResource(R.mipmap.service_hbc_select);

        orderController.showQuoteList();

        serviceCarAdapter.setServiceType(1003);
    }

    @Override
    public void showMatchedQuotes(List<PriceInfo.QuoteVo> quotes) {
        displayQuotes(quotes);
    }

    @Override
    public void showSecondQuotes(List<PriceInfo.QuoteVo> quotes) {
        displayQuotes(quotes);
    }

    /**
     * Returns the bottom bar to its pre-selection state. The tip asks for a car, the price rows
     * are hidden, and the order button gets the transparent background and stays disabled until
     * showPriceBreakdown enables it again.
     */
    private void displayQuotes(List<PriceInfo.QuoteVo> quotes) {
        serviceCarList.setVisibility(View.VISIBLE);
        cannotServiceLayout.setVisibility(View.GONE);

        serviceCarAdapter.setQuotes(quotes);

        orderSelectCarTip.setText("请选择客人需要的车型");
        orderSelectCarTip.setVisibility(View.VISIBLE);
        orderTotalFee.setVisibility(View.GONE);
        orderAttachmentFee.setVisibility(View.GONE);
        orderCannotCreateTip.setVisibility(View.GONE);
        orderOriginalPrice.setVisibility(View.GONE);
        generateOrderButton.setBackgroundResource(R.drawable.fx_order_bottom_btn_translate);
        generateOrderButton.setEnabled(false);
    }

    @Override
    public void showMessage(String msg) {
        serviceCarList.setVisibility(View.GONE);
        cannotServiceLayout.setVisibility(View.VISIBLE);

        cannotServiceReason.setText(msg);

        orderCannotCreateTip.setVisibility(View.GONE);
        orderOriginalPrice.setVisibility(View.GONE);
        orderTotalFee.setVisibility(View.GONE);
        orderAttachmentFee.setVisibility(View.GONE);
        orderCannotCreateTip.setVisibility(View.VISIBLE);
        orderSelectCarTip.setVisibility(View.GONE);
        generateOrderButton.setBackgroundResource(R.drawable.fx_order_bottom_btn_disable_bg);
        generateOrderButton.setEnabled(false);
    }

    @Override
    public void showPriceBreakdown(ResaleOrderPresenter.PriceBreakdown priceBreakdown) {
        orderSelectCarTip.setVisibility(View.GONE);
        orderCannotCreateTip.setVisibility(View.GONE);

        orderTotalFee.setVisibility(View.VISIBLE);
        String text = "客人支付金额: ¥" + NumberFormatter.formatWholeNumber(priceBreakdown.actualPrice);
        SpannableString spString = new SpannableString(text);
        int start = "客人支付金额: ".length();
        // Only the amount is colored, because the span starts right after the label prefix. If the
        // formatter returns 320, the text is the prefix followed by ¥320, and only ¥320 is red.
        spString.setSpan(new ForegroundColorSpan(0xFFCC2222), start, spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderTotalFee.setText(spString);

        // Exact equality decides whether a discount exists. When actualPrice differs from
        // channelPrice, channelPrice is shown struck through as the original price.
        if (priceBreakdown.actualPrice == priceBreakdown.channelPrice) {
            orderOriginalPrice.setVisibility(View.GONE);
        } else {
            SpannableString originSpannableString = new SpannableString("原价：¥" + NumberFormatter.formatWholeNumber(priceBreakdown.channelPrice));
            int start1 = "原价：".length();
            originSpannableString.setSpan(new StrikethroughSpan(), start1, originSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderOriginalPrice.setText(originSpannableString);
            orderOriginalPrice.setVisibility(View.VISIBLE);
        }

        orderAttachmentFee.setVisibility(View.VISIBLE);

        generateOrderButton.setBackgroundResource(R.drawable.fx_order_bottom_btn_enable_bg);
        generateOrderButton.setEnabled(true);

        selectedPrice = priceBreakdown;
    }

    @Override
    public void showOrderSuccess(String orderNO) {
        // Opens the order detail screen for the new order number. This activity is not finished
        // here, so it stays in the back stack.
        Intent intent = new Intent(this, FxOrderDetailActivity.class);
        intent.putExtra("order_no", orderNO);
        startActivity(intent);
    }

    @Override
    public void showOrderFailure(String errorMessage) {
        Toast.makeText(HBCApplication.instance, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCouponLoading() {
        loadingCheckPriceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCouponLoading() {
        loadingCheckPriceLayout.setVisibility(View.GONE);
    }

    @Override
    public void showResultMessage(String message) {
        // Shows the message with confirm and cancel. Confirm starts the order center with
        // CLEAR_TOP, which removes activities above an existing instance of it, and finishes this
        // screen; cancel only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(FxSelectServiceCarActivity.this, FxOrderCenterActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Rebuilds the popup rows from selectedPrice each time it opens. The base fare always appears,
     * each add-on only when its price is above zero, and a coupon row when a coupon name exists.
     * The coupon amount is channelPrice minus actualPrice; for example, 500 and 450 give -¥50.
     */
    private void showPriceDetail() {
        if (selectedPrice == null) {
            return;
        }

        // Clearing first stops repeated taps from stacking duplicate rows.
        orderPriceDetailLayout.removeAllViews();

        // 客人用车费用
        addPriceDetailItem("客人用车费用", "¥" + NumberFormatter.formatWholeNumber(selectedPrice.basePrice));

        // 举牌接机
        if (selectedPrice.pickupSignPrice > 0) {
            addPriceDetailItem("举牌接机", "¥" + NumberFormatter.formatWholeNumber(selectedPrice.pickupSignPrice));
        }
        // 协助登机
        if (selectedPrice.checkInPrice > 0) {
            addPriceDetailItem("协助登机", "¥" + NumberFormatter.formatWholeNumber(selectedPrice.checkInPrice));
        }
        // 儿童座椅
        if (selectedPrice.childSeatPrice > 0) {
            addPriceDetailItem("儿童座椅", "¥" + NumberFormatter.formatWholeNumber(selectedPrice.childSeatPrice));
        }
        // 优惠券
        if (!TextUtils.isEmpty(selectedPrice.couponName)) {
            addPriceDetailItem(selectedPrice.couponName, "-¥" + NumberFormatter.formatWholeNumber(selectedPrice.channelPrice - selectedPrice.actualPrice));
        }
    }

    private void addPriceDetailItem(String name, String cost) {
        try {
            // Inflating with a null parent means the XML root's layout params are ignored and
            // addView uses the container's defaults. Any failure is logged and that row is
            // skipped.
            View orderItemView = LayoutInflater.from(this).inflate(R.layout.fx_order_pop_detail_item, null);
            TextView orderDetailItemLabel = (TextView) orderItemView.findViewById(R.id.fx_order_price_item_label);
            TextView orderDetailItemValue = (TextView) orderItemView.findViewById(R.id.fx_order_price_item_value);
            orderDetailItemLabel.setText(name);
            orderDetailItemValue.setText(cost);
            orderPriceDetailLayout.addView(orderItemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Parameters and the flag are written only when the presenter holds a map. If nothing is
        // saved, restoreOrderParams gets a non-null bundle with no map and requests finish.
        if (outState != null && orderController != null && orderController.getOrderParams() != null) {
            outState.putSerializable(KEY_ORDER_PARAMS, orderController.getOrderParams());
            outState.putInt("key_is_active", isActive);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in onCreate.
        orderController.detachView();
    }

    @Override
    public void onCarSelected(PriceInfo.QuoteVo quote, int serviceType) {
        quote.isCheck = true;
        switch (serviceType) {
            case 1001:
                orderController.setFirstSelectedQuote(quote);
                break;
            case 1003:
                orderController.setSecondSelectedQuote(quote);
                break;
        }
        serviceCarAdapter.notifyDataSetChanged();
        orderController.confirmSelected(serviceType);
    }
}
