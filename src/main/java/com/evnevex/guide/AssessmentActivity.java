/*
 * Shows a summary of one order and lets the user rate it and send a written review. onCreate
 * stores the launching Intent's extras in bundle and calls loadData, which posts the saved
 * session, the user id and the order id and type to the order-info URL, with a LoadOrderCallback
 * bound to this activity. initViewPrice fills the type, date and price rows from bundle and order,
 * so both must be set before it runs. onClick sends each tap to system settings, the order detail
 * screen, the price-change screen or submitAssessment, which checks connectivity before posting
 * the rating.
 */
package com.evnevex.guide;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.activity.PriceChangeInfoActivity;
import com.evnevex.guide.activity.WorkOrderInfoActivity;
import com.evnevex.guide.data.DayPriceStore;
import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.receiver.SwitchObservable;
import com.evnevex.guide.utils.ApiUrls;
import com.evnevex.guide.utils.EventTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.utils.DateUtils;
import com.ralvivan.zfutil.utils.ValidateUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;

public class AssessmentActivity extends BasicActivity {

    static final String TAG = AssessmentActivity.class.getSimpleName();

    @ViewInject(R.id.assess_rating_bar)
    RatingBar ratingBar;
    @ViewInject(R.id.assess_content)
    EditText contentEditText;
    @ViewInject(R.id.assessment_order_type)
    TextView orderTypeTextView;
    @ViewInject(R.id.assessment_order_date)
    TextView orderDateTextView;
    @ViewInject(R.id.assessment_order_thisprice)
    TextView orderPriceTextView;
    @ViewInject(R.id.assessment_thisPrice_label)
    TextView orderPriceLabelTextView;
    @ViewInject(R.id.assessment_order_addprice)
    TextView orderAddPriceTextView;
    @ViewInject(R.id.assessment_order_sumprice)
    TextView orderSumPriceTextView;
    @ViewInject(R.id.assessment_order_info_layout)
    RelativeLayout orderInfoLayout;

    @ViewInject(R.id.assessment_order_addprice_btn)
    TextView orderAddInfoTextView;

    @ViewInject(R.id.assessment_order_addprice_layout)
    LinearLayout orderAddPriceLayout;

    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;
    @ViewInject(R.id.assess_submit_btn)
    private Button submitButton;

    /**
     * Extras from the launching Intent, set in onCreate; its "orderId" and "orderType" are reused
     * for loading, opening the detail screen and submitting.
     */
    Bundle bundle;
    /**
     * None of these methods assign this; it must hold the loaded order before initViewPrice or the
     * add-price tap run, or both throw NullPointerException.
     */
    Order order;

    /**
     * 填充页面数据
     */
    final void initViewPrice() throws ParseException {
        String orderType = bundle.getString("orderType");
        String orderTypeName = orderTypeStr(orderType);
        orderTypeTextView.setText(orderTypeName);
        orderPriceLabelTextView.setText(orderTypeName+"费用");
        String carPrice = order.getGuidePrice();//从接口中取司导报价
        // Only the guide price, or the user price when that is empty, is shown and summed. Neither
        // row's own total is used.
        if (ValidateUtils.isEmpty(carPrice)) {
            carPrice = order.getPrice();//如果取不到司导报价，就取用户报价
        }
        if (orderType.equals("1")){ //接机单
            orderDateTextView.setText(DateUtils.formatDateTime(order.getServiceDate()+" "+order.getServiceTime()));
            orderPriceTextView.setText(carPrice + "元");
            order.getAdditionalCostDetails();
            String orderAddPrice = order.getActualPrice();
            // An empty actual price counts as "0", which hides the extra-price row and its detail
            // button.
            if (ValidateUtils.isEmpty(orderAddPrice)) {
                orderAddPrice = "0";
            }
            // The test compares numbers, so "0.00" or "00" also counts as zero and hides the row.
            if (parsePrice(orderAddPrice).signum() == 0) {
                orderAddPriceLayout.setVisibility(View.GONE);
                orderAddInfoTextView.setVisibility(View.GONE);
            } else {
                orderAddPriceLayout.setVisibility(View.VISIBLE);
                orderAddInfoTextView.setVisibility(View.VISIBLE);
            }
            orderAddPriceTextView.setText(orderAddPrice+ "元");
            // The total is computed as a decimal: carPrice "300" and orderAddPrice "50" give 350,
            // shown as "350元". An empty string counts as 0.
            BigDecimal orderSumPrice = parsePrice(carPrice).add(parsePrice(orderAddPrice));
            orderSumPriceTextView.setText(orderSumPrice.stripTrailingZeros().toPlainString() + "元");
        }else if(orderType.equals("3")){ //包车
            String startDate = order.getServiceStartDate();
            String startTime = order.getServiceTime();
            // With no service time only the date is formatted. Otherwise the date and time are
            // joined with a space, as in the pickup branch.
            if (ValidateUtils.isEmpty(startTime)) {
                orderDateTextView.setText(DateUtils.formatDate(startDate));
            } else {
                String orderDateTime = startDate+" "+startTime;
                orderDateTextView.setText(DateUtils.formatDateTime(orderDateTime));
            }
            // The day count is the local days plus the non-local days. For example "2" and "1"
            // give 3, so the row reads "600元 (3天)" for a price of 600. Both fields must be integer
            // strings.
            Integer serveDay = Integer.parseInt(order.getLocalDay()) + Integer.parseInt(order.getNonlocalDay());
            orderPriceTextView.setText(carPrice + "元 ("+serveDay+"天)");
            String orderAddPrice = order.getActualPrice();
            if (ValidateUtils.isEmpty(orderAddPrice)) {
                orderAddPrice = "0";
            }
            orderAddPriceTextView.setText(orderAddPrice+ "元");
            if (parsePrice(orderAddPrice).signum() == 0) {
                orderAddPriceLayout.setVisibility(View.GONE);
                orderAddInfoTextView.setVisibility(View.GONE);
            } else {
                orderAddPriceLayout.setVisibility(View.VISIBLE);
                orderAddInfoTextView.setVisibility(View.VISIBLE);
            }
            BigDecimal orderSumPrice = parsePrice(carPrice).add(parsePrice(orderAddPrice));
            orderSumPriceTextView.setText(orderSumPrice.stripTrailingZeros().toPlainString() + "元");
        }else {
            orderDateTextView.setText(DateUtils.formatDateTime(order.getServiceDate()+" "+order.getServiceTime()));
            orderPriceTextView.setText(carPrice + "元");
            orderAddPriceLayout.setVisibility(View.GONE);
            orderAddInfoTextView.setVisibility(View.GONE);
            orderSumPriceTextView.setText(carPrice + "元");
            orderAddInfoTextView.setVisibility(View.GONE);
        }
    }

    private static BigDecimal parsePrice(String price) {
        return ValidateUtils.isEmpty(price) ? BigDecimal.ZERO : new BigDecimal(price.trim());
    }

    /**
     * Maps codes "1" to "4" to their labels. Any other code gives an empty string, so the price
     * label reads only "费用". A null code throws on equals.
     */
    private String orderTypeStr(String orderType) {
        String value = "";
        if (orderType.equals("1")) {
            value = "接机";
        } else if (orderType.equals("2")) {
            value = "送机";
        } else if (orderType.equals("3")) {
            value = "包车";
        } else if (orderType.equals("4")) {
            value = "次租";
        }
        return value;
    }

    /**
     * The session and user id default to an empty string. If building the parameters throws
     * UnsupportedEncodingException, only the stack trace is printed and no request is sent.
     */
    public void loadData(String sId,String sType) {
        try {
            http.send(ApiConfig.REQUEST_METHOD, ApiUrls.getOrderInfoUrl(), orderService.buildOrderInfoParams(userSession.getString("session", ""), userSession.getString("userid", ""), sId, sType),
                    new LoadOrderCallback(AssessmentActivity.this));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.network_layout, R.id.assess_submit_btn,
            R.id.assessment_order_addprice_btn,R.id.assessment_order_info_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_layout:
                // The offline banner opens the system settings screen so connectivity can be
                // turned on.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.assessment_order_info_layout:
                Intent workOrderIntent = new Intent(AssessmentActivity.this, WorkOrderInfoActivity.class);
                // Forwards the id and type from the launching extras, not from the loaded order.
                workOrderIntent.putExtra("orderId",bundle.getString("orderId"));
                workOrderIntent.putExtra("orderType", bundle.getString("orderType"));
                startActivity(workOrderIntent);

                break;
            case R.id.assessment_order_addprice_btn:
                String applyPrice = order.getApplyPrice();
                String cfmPrice = order.getCfmPrice();
                String actualPrice = order.getActualPrice();
                List arrayList = order.getAdditionalCostDetails();
                // The day-price list goes through the DayPriceStore singleton, while the other
                // price fields travel as Intent extras.
                DayPriceStore.getInstance().setDayPriceInfos(arrayList);
                Intent intent = new Intent(this, PriceChangeInfoActivity.class);
                intent.putExtra("applyPrice",applyPrice);
                intent.putExtra("cfmPrice",cfmPrice);
                intent.putExtra("actualPrice",actualPrice);
                intent.putExtra("unitDistancePrice",order.getUnitDistancePrice());
                intent.putExtra("unitTimePrice",order.getUnitTimePrice());
                intent.putExtra("unitDayPrice",order.getUnitDayPrice());
                intent.putExtra("status",order.getStatus());
                intent.putExtra("orderType",order.getOrderType());
                startActivity(intent);
                break;
            case R.id.assess_submit_btn:
                EventTracker.track(this, "a1");
                // The rating float is sent as text, so four stars becomes "4.0".
                submitAssessment(bundle.getString("orderId"), String.valueOf(ratingBar.getRating()), contentEditText.getText().toString());
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewUtils.inject(this);
        bundle = getIntent().getExtras();
        sendBroadcast(new Intent("com.evnevex.guide.cleartip"));
        // Requires the Intent to carry extras; with none, bundle is null and this line throws.
        loadData(bundle.getString("orderId"),bundle.getString("orderType"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Tracks the back event, then closes this screen.
                EventTracker.track(this, "c");

                finish();
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        EventTracker.track(this, "v14");
        super.onResume();
    }

    public void submitAssessment(String orderId,String rating,String content) {
        try {
            // When offline, shows the network banner and returns before the loading dialog or the
            // request. When online, hides a banner left from an earlier failed try.
            if (!SwitchObservable.getInstance().isEnabled()) {
                networkLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                networkLayout.setVisibility(View.GONE);
            }
            // The dialog is shown before sending. BasicActivity also dismisses it on pause, resume
            // and destroy.
            showLoading();
            EventTracker.track(this, "s15");

            // send
            http.send(ApiConfig.REQUEST_METHOD, ApiUrls.getSubmitAssessmentUrl(), orderService.buildSubmitParams(userSession.getString("session", null), userSession.getString("userid", null), orderId, content, rating),
                    new SubmitAssessmentCallback(this));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
