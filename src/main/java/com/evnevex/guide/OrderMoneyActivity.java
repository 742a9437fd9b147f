/*
 * Shows the fee summary for one guide order and lets the guide add a surcharge and submit the
 * settlement. The order comes from the static field, which setOrder fills before the activity
 * starts. Order type, status, base price and ids come from the launching intent's extras. onCreate
 * copies the order's per-day price entries into the shared DayPriceStore, then initOrderInfo fills
 * the views. The add screens return a surcharge through onActivityResult, which updates sumPrice,
 * and submitOrderMoney sends sumPrice with a JSON list built from DayPriceStore.
 */
package com.evnevex.guide;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.data.DayPriceStore;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.evnevex.guide.data.entity.Journey;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.receiver.NetworkMonitor;
import com.evnevex.guide.tracking.ApiUrls;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.util.DateUtils;
import com.ralvivan.zfutil.util.ValidateUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.List;

public class OrderMoneyActivity extends BasicActivity {

    static final String TAG = OrderMoneyActivity.class.getSimpleName();
    /**
     * These codes start the add screens for a result, and onActivityResult switches on them as
     * result codes; OrderMoneyAdd2Activity returns 10011, which equals CODE_JIEJI.
     */
    public static final int CODE_RENT = 10010;
    public static final int CODE_JIEJI = 10011;

    @ViewInject(R.id.order_money_mission)
    TextView missingTextView;
    @ViewInject(R.id.assessment_order_date)
    TextView orderTimeTextView;
    @ViewInject(R.id.assessment_order_type)
    TextView orderTypeTextView;         //订单类型
    @ViewInject(R.id.order_money_count_price)
    TextView countPriceTextView;        //合计
    @ViewInject(R.id.order_money_price_title)
    TextView sumPriceTextView;              //金额

    @ViewInject(R.id.order_money_addprice_btn)
    TextView orderMoneyAddInfo;
    @ViewInject(R.id.order_money_info_layout)
    RelativeLayout orderInfoLayout;
    @ViewInject(R.id.order_money_info_btn)
    TextView orderInfoTextView;

    @ViewInject(R.id.order_add_money_layout)
    LinearLayout addPriceLayout;
    @ViewInject(R.id.order_old_money_price)
    TextView sumPriceConTextView;
    @ViewInject(R.id.order_add_money_price)
    TextView addPriceTextView;
    @ViewInject(R.id.order_money_tip)
    TextView orderMoneyTip;
    @ViewInject(R.id.order_money_add_btn)
    TextView addPriceBtn;
    @ViewInject(R.id.order_money_submit)
    Button submitBtn;
    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;

    @ViewInject(R.id.order_money_dynamic)
    ImageView orderDynamic;

    /**
     * Launching intent extras read throughout: orderType, status, isFlag, mistiming, sumPrice and
     * orderId.
     */
    Bundle bundle;
    /**
     * Surcharge in yuan. It starts from the order's apply price and is replaced by the value an
     * add screen returns. It decides what setFinishing shows and is the amount submitted.
     */
    long sumPrice = 0;

    /**
     * Shared by every instance and read by onCreate without a null check, so setOrder must be
     * called before this activity is started.
     */
    private static Order order;

    public static Order getOrder() {
        return order;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_money);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewUtils.inject(this);
        bundle = getIntent().getExtras();
        // Seeds the store with the order's saved per-day entries; the add screens read and replace
        // this store, and getPriceDiffentJson builds the submitted list from it.
        DayPriceStore.getInstance().setPriceInfos(order.getDayPriceInfos());
        try {
            initOrderInfo();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化订单信息
     * @throws ParseException
     */
    private void initOrderInfo() throws ParseException {

        String orderType = bundle.getString("orderType");
        String orderTypeStr = orderTypeStr(orderType);
        orderTypeTextView.setText(orderTypeStr);
        sumPriceTextView.setText(orderTypeStr + "费用");
        // Base price falls back to the order's price when no guide price is set; for the types
        // with a surcharge row it must parse as an integer to build the total.
        String guidePrice = order.getGuidePrice();

        if(ValidateUtils.isEmpty(guidePrice)){
            guidePrice = order.getPrice();
        }

        String applyPrice = order.getApplyPrice();
        // An empty apply price means no surcharge yet, so sumPrice starts at 0.
        if(ValidateUtils.isEmpty(applyPrice)){
            sumPrice = 0;
        }else{
            sumPrice = Integer.parseInt(order.getApplyPrice());
        }

        // For pickup the total is base plus surcharge, e.g. guide price 300 and apply price 50
        // show 350; an empty apply price counts as 0.
        if(orderType.equals("1")){ //接机
            orderTimeTextView.setText(DateUtils.formatDateTime(order.getServiceDate()+" "+order.getServiceTime()));
            sumPriceConTextView.setText(guidePrice+"元");
            order.getDayPriceInfos();
            if(ValidateUtils.isEmpty(order.getApplyPrice())){
                applyPrice = "0";
            }
            addPriceTextView.setText(applyPrice + "元");
            addPriceLayout.setVisibility(View.VISIBLE);
            addPriceBtn.setVisibility(View.VISIBLE);
            Integer intendPrice = Integer.parseInt(guidePrice)+Integer.parseInt(applyPrice);
            countPriceTextView.setText(String.valueOf(intendPrice));
        }else if(orderType.equals("3")){
            String serviceDate = order.getServiceDate();
            String serviceTime = order.getServiceTime();
            // An isFlag of "list" uses the service date and time; anything else uses the start
            // date and time. The time is left out of the display when it is empty.
            if(bundle.getString("isFlag").equals("list")){
                serviceDate = order.getServiceDate();
                serviceTime = order.getServiceTime();
            }else{
                serviceDate = order.getServiceStartDate();
                serviceTime = order.getServiceStartTime();
            }
            if(ValidateUtils.isEmpty(serviceTime)){
                orderTimeTextView.setText(DateUtils.formatDate(serviceDate));
            }else{
                orderTimeTextView.setText(DateUtils.formatDateTime(serviceDate+" "+serviceTime));
            }

            // Day count is local plus non-local days, shown after the base price, e.g. 2 and 1
            // give "300元 (3天)".
            Integer dayNum = Integer.parseInt(order.getLocalDay())+Integer.parseInt(order.getNonlocalDay());
            sumPriceConTextView.setText(guidePrice+"元"+" (" + dayNum + "天)");
            if(ValidateUtils.isEmpty(order.getApplyPrice())){
                applyPrice = "0";
            }
            addPriceTextView.setText(applyPrice + "元");
            addPriceLayout.setVisibility(View.VISIBLE);
            addPriceBtn.setVisibility(View.VISIBLE);
            Integer intendPrice = Integer.parseInt(guidePrice)+Integer.parseInt(applyPrice);
            countPriceTextView.setText(String.valueOf(intendPrice));
        }else{ //送机，次租
            // These types have no surcharge entry, so the add-price views are hidden and the total
            // equals the base price.
            addPriceLayout.setVisibility(View.GONE);
            addPriceBtn.setVisibility(View.GONE);
            orderTimeTextView.setText(DateUtils.formatDateTime(order.getServiceDate()+" "+order.getServiceTime()));
            sumPriceConTextView.setText(guidePrice+"元");
            addPriceTextView.setVisibility(View.GONE);
            countPriceTextView.setText(guidePrice);
            orderMoneyAddInfo.setVisibility(View.GONE);
        }

        // 订单修改信动态
        List<Journey> journeys = order.getJourneys();
        int count = 0;
        // Journeys whose isRead is "0" count as unread; any unread one shows the change indicator.
        if(journeys != null && journeys.size()>0) {
            for (Journey journey : journeys) {
                if(journey.getIsRead().equals("0")) {
                    count++;
                }
            }
        }
        if(count > 0) {
            orderDynamic.setVisibility(View.VISIBLE);
        } else {
            orderDynamic.setVisibility(View.GONE);
        }


        String status = bundle.getString("status");
        if(status.equals("11")){//订单完成
            setFinishing();
            // An apply price of exactly "0" hides the surcharge row and its button for a finished
            // order.
            if("0".equals(order.getApplyPrice())){
                addPriceLayout.setVisibility(View.GONE);
                addPriceBtn.setVisibility(View.GONE);
            }

        }else{//订单服务中
            orderMoneyAddInfo.setVisibility(View.GONE);
            // Any other status shows the remaining hours from the mistiming extra, or an empty
            // value when that extra is absent.
            String missTime =  bundle.getString("mistiming","");
            missingTextView.setText("剩余" + missTime + "小时");
        }

    }

    /**
     * Builds the JSON array of surcharge entries from DayPriceStore by string concatenation.
     * Entries with a sumPrice of 0 or less are skipped, and commas go only between written
     * entries, so an empty or null store gives "[]".
     */
    private String getPriceDiffentJson(){
        StringBuilder json = new StringBuilder();
        String orderType=bundle.getString("orderType");
        json.append("[");
        List<DayPriceInfo> priceInfos = DayPriceStore.getInstance().getPriceInfos();

        StringBuilder tempJson = new StringBuilder();
        if(priceInfos!=null){
            for(int i=0;i<priceInfos.size();i++){
                DayPriceInfo priceInfo = priceInfos.get(i);
                // For every type except pickup, the last entry is the extra-days entry, written as
                // overDay and applyFee. All other entries are daily ones keyed by their 1-based
                // position. E.g. a charter store of [day priced 50, extra days priced 0] gives
                // [{"dailyDate":1,…,"applyFee":50}].
                if((i==priceInfos.size()-1)&&(!orderType.equals("1"))){
                    if(priceInfo.getSumPrice()>0){
                        if(tempJson.length()>0){
                            tempJson.append(",");
                        }
                        tempJson.append("{");
                        tempJson.append("\"overDay\":"+priceInfo.getOverDay()+",\"applyFee\":"+priceInfo.getSumPrice());
                        tempJson.append("}");
                    }
                }else{
                    if(priceInfo.getSumPrice()>0){
                        if(tempJson.length()>0){
                            tempJson.append(",");
                        }
                        tempJson.append("{");
                        tempJson.append("\"dailyDate\":"+(i+1)+",\"overTime\":"+priceInfo.getOverTime()+",\"overDistance\":"+priceInfo.getOverDistance()+",\"otherFee1\":"+priceInfo.getOtherFee1()+",\"applyFee\":"+priceInfo.getSumPrice());
                        tempJson.append("}");
                    }
                }
            }
        }
        json.append(tempJson.toString());
        json.append("]");

        return json.toString();
    }

    /**
     * 订单类型名称
     * @param orderType
     * @return
     */
    private String orderTypeStr(String orderType){
        if(orderType.equals("1")) {
            return "接机";
        } else if(orderType.equals("2")) {
            return "送机";
        } else if (orderType.equals("3")) {
            return "包车";
        }else if (orderType.equals("4")) {
            return "次租";
        }
        return "";
    }

    /**
     * 服务完成
     */
    final void setFinishing() {
        submitBtn.setText("费用结算中，等待客人支付");
        submitBtn.setEnabled(false);
        orderInfoTextView.setVisibility(View.GONE);
        orderInfoLayout.setVisibility(View.VISIBLE);
        addPriceBtn.setVisibility(View.GONE);
        orderMoneyTip.setVisibility(View.GONE);
        if(sumPrice <= 0) {
            addPriceLayout.setVisibility(View.GONE);
            addPriceBtn.setVisibility(View.GONE);
        } else {
            addPriceLayout.setVisibility(View.VISIBLE);
            orderMoneyAddInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before starting this activity; the same object is then visible to all
     * instances and through getOrder.
     */
    public static void setOrder(Order order) {
        OrderMoneyActivity.order = order;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code, so an add screen must set one of
        // these codes as its result for its surcharge to be applied.
        switch (resultCode)
        {
            case CODE_RENT :
                if (data != null)
                {
                    // The charter screen returns a double, rounded here to whole yuan, e.g. 49.6
                    // becomes 50; with a sumPrice extra of 300 the total shows 350.
                    sumPrice = Math.round(data.getDoubleExtra("sumPrice", 0));
                    addPriceTextView.setText(sumPrice + "元");
                    // The total uses the launching intent's sumPrice extra as its base, not the
                    // guide price that initOrderInfo displayed.
                    Integer basePrice = Integer.parseInt(bundle.getString("sumPrice"));
                    countPriceTextView.setText(String.valueOf((sumPrice+basePrice)));
                    // The button label switches between two string resources depending on whether
                    // any surcharge is set.
                    if(sumPrice>0){
                        addPriceBtn.setText(getResources().getString(R.string.order_money_add_txt2));
                    }else{
                        addPriceBtn.setText(getResources().getString(R.string.order_money_add_txt1));
                    }
                }
                break;
            case CODE_JIEJI :
                if (data != null)
                {
                    // The pickup screen returns a long that is already rounded.
                    sumPrice = data.getLongExtra("sumPrice", 0);
                    addPriceTextView.setText(sumPrice + "元");
                    Integer basePrice = Integer.parseInt(bundle.getString("sumPrice"));
                    countPriceTextView.setText(String.valueOf((sumPrice+basePrice)));
                    if(sumPrice>0){
                        addPriceBtn.setText(getResources().getString(R.string.order_money_add_txt2));
                    }else{
                        addPriceBtn.setText(getResources().getString(R.string.order_money_add_txt1));
                    }
                }
                break;
        }

    }

    @Override
    @OnClick({R.id.order_money_submit, R.id.order_money_content, R.id.order_money_add_btn, R.id.order_money_addprice_btn, R.id.order_money_info_btn, R.id.order_money_info_layout})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.order_money_info_btn :
        	orderDynamic.setVisibility(View.GONE);
            Intent intent = new Intent(OrderMoneyActivity.this, WorkOrderInfoActivity.class);
            intent.putExtra("orderId", bundle.getString("orderId"));
            intent.putExtra("orderType", bundle.getString("orderType"));
            startActivity(intent);
            break;
        case R.id.order_money_submit :
            // Submission runs only after the guide confirms; the positive button hands off to
            // SubmitMoneyDialogListener.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您确定要提交费用确认吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new SubmitMoneyDialogListener(this))
                    .show();
            break;
        case R.id.order_money_add_btn :
        	String orderType = bundle.getString("orderType");
            // Pickup opens the wait-time screen and charter opens the full surcharge screen; other
            // types open nothing. Both screens are started for a result, which onActivityResult
            // handles.
            if(orderType.equals("1")){ //接机
            	Intent intent1 = new Intent(OrderMoneyActivity.this, OrderMoneyAdd2Activity.class);
                intent1.putExtra("unitTimePrice", order.getUnitTimePrice());        // 等待价格
                startActivityForResult(intent1, CODE_JIEJI);
            }else if(orderType.equals("3")){ //包车
                Intent intent2 = new Intent(OrderMoneyActivity.this, OrderMoneyAddActivity.class);
                intent2.putExtra("allDate", order.getServiceAllDateDisplay());      // 服务开始与结束时间
                intent2.putExtra("unitTimePrice", order.getUnitTimePrice());        // 等待价格
                intent2.putExtra("unitDistancePrice", order.getUnitDistancePrice());// 超公里价格
                intent2.putExtra("unitDayPrice", order.getUnitDayPrice());          // 超天价格
                startActivityForResult(intent2, CODE_RENT);
            }
        	break;
        case R.id.order_money_addprice_btn:{
            List<DayPriceInfo> priceInfos = order.getDayPriceInfos();
            Intent intent1 = new Intent(OrderMoneyActivity.this, PriceChangeInfoActivity.class);
            // Without saved per-day entries, both the applied and the confirmed price are the
            // current sumPrice. Otherwise the saved entries replace whatever DayPriceStore holds,
            // and the order's own applied and confirmed prices are passed.
            if(priceInfos==null||priceInfos.size()==0){
                intent1.putExtra("applyPrice",String.valueOf(sumPrice));
                intent1.putExtra("cfmPrice", String.valueOf(sumPrice));
            }else{
                DayPriceStore.getInstance().setPriceInfos(priceInfos);
                intent1.putExtra("applyPrice", order.getApplyPrice());
                intent1.putExtra("cfmPrice", order.getCfmPrice());
            }

            intent1.putExtra("actualPrice", order.getActualPrice()); // 基础价格
            intent1.putExtra("unitDistancePrice", order.getUnitDistancePrice());// 超公里价格
            intent1.putExtra("unitTimePrice", order.getUnitTimePrice());        // 等待价格
            intent1.putExtra("unitDayPrice", order.getUnitDayPrice());          // 超天价格
            intent1.putExtra("status", bundle.getString("status"));
            intent1.putExtra("orderType", order.getOrderType());
            startActivity(intent1);
        }
        break;
        case R.id.order_money_info_layout :
           	orderDynamic.setVisibility(View.GONE);
            intent = new Intent(OrderMoneyActivity.this, WorkOrderInfoActivity.class);
            intent.putExtra("orderId", bundle.getString("orderId"));
            intent.putExtra("orderType", bundle.getString("orderType"));
            startActivity(intent);
            break;
        }
        super.onClick(v);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Without a network, the offline layout is shown and nothing is sent. Otherwise a loading
     * state is shown and the session, user id, order id, sumPrice and per-day JSON are posted;
     * SubmitOrderMoneyCallback handles the outcome.
     */
    public void submitOrderMoney(String orderId, String orderType) { // 提交订单费用结算
        try {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                networkLayout.setVisibility(View.VISIBLE);
            } else {
                networkLayout.setVisibility(View.GONE);
                showLoading();
                http.send(
                        ApiConfig.REQUEST_METHOD,
                        ApiUrls.getOrderMoneyUrl(),
                        orderService.submitOrderMoney(userSession.getString("session", null),
                                userSession.getString("userid", null), orderId, String.valueOf(sumPrice),
                                getPriceDiffentJson()), new SubmitOrderMoneyCallback(this));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
