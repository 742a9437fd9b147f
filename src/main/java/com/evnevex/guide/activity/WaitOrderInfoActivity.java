/*
 * Shows one order waiting for the guide's answer and lets the guide accept or refuse it. On
 * creation and on each refresh it requests the order details and stores the returned Order. It
 * then lets the parent refresh its views and sets the action and waiting layouts, grain tips and
 * rule list. Both buttons first send a respond request, and only a first response element of "3"
 * leads on. That opens either a confirmation list before the agree request or a reason dialog
 * before the refuse request. A successful agree reloads the page; a successful refuse closes it.
 */
package com.evnevex.guide.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import preference.UserPreferences;

import request.RespondOrderRequest;
import app.request.AgreeDeliveryOrderRequest;
import app.request.RefuseDeliveryOrderRequest;
import request.OrderInfoRequest;

import app.util.DialogHelper;
import app.util.StringUtils;
import util.ExtrasDispatcher;

public class WaitOrderInfoActivity extends OrderInfoActivity{

    /**
     * Extras key whose value is passed as the third argument of the order-info request, next to
     * the order number.
     */
    public static final String lostOrderKey = "lost_order";

    @ViewInject(R.id.wait_order_do_waiting)
    LinearLayout waitingLayout;
    @ViewInject(R.id.order_info_tips_layout)
    LinearLayout tipsLayout;
    @ViewInject(R.id.order_info_tips_rule_layout)
    LinearLayout tipsRuleLayout;
    @ViewInject(R.id.wait_order_do_layout)
    LinearLayout doLayout;
    @ViewInject(R.id.wait_order_do_no_txt)
    TextView noTextView;
    @ViewInject(R.id.wait_order_do_yes)
    RelativeLayout yesLayout;
    @ViewInject(R.id.wait_order_do_yes_btn)
    TextView yesButton;
    @ViewInject(R.id.wait_order_do_yes_tips)
    TextView yesTipsView ;
    @ViewInject(R.id.order_cancel_view_qu1)
    TextView reasonOneView;
    @ViewInject(R.id.order_cancel_view_qu2)
    TextView reasonTwoView;
    @ViewInject(R.id.order_cancel_view_qu3)
    TextView reasonThreeView;
    @ViewInject(R.id.order_cancel_view_qu33)
    EditText reasonInput;

    /**
     * Created anew by each showCancelDialog call and null until the first refuse response.
     * cancelOrder and dismissCancelDialog rely on it being set, which holds because they are only
     * reached from buttons inside that dialog.
     */
    Dialog cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and its views injected before super.onCreate, so contentView and
        // the injected fields are already set while the parent's onCreate runs.
        contentView = View.inflate(this,R.layout.activity_wait_order_info, null);
        ViewUtils.inject(this, contentView);
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        loadOrderInfo();//拉取订单详情
        ExtrasDispatcher.getInstance().dispatch(this, getIntent().getExtras());
    }

    @Override
    Context getHostContext() {
        return this;
    }

    @Override
    public void refreshData() {
        // A refresh fetches the whole order from the server again instead of redrawing the stored
        // Order.
        loadOrderInfo();
    }

    @Override
    public void setTab(int index) {
    }

    LinearLayout getDoLayout() {
        return doLayout;
    }

    TextView getNoTextView() {
        return noTextView;
    }

    RelativeLayout getYesLayout() {
        return yesLayout;
    }

    RelativeLayout getBottomLayout() {
        return null;
    }

    TextView getYesButton() {
        return yesButton;
    }

    int[] getBgIcons() {
        return new int[]{R.mipmap.order_btn_icon_bg01,R.mipmap.order_btn_icon_bg02,R.mipmap.order_btn_icon_bg03,
                R.mipmap.order_btn_icon_bg04,R.mipmap.order_btn_icon_bg05,R.mipmap.order_btn_icon_bg06};
    }

    @OnClick({R.id.wait_order_do_no_txt, R.id.wait_order_do_yes,
            R.id.order_cancel_view_qu1, R.id.order_cancel_view_qu2,
            R.id.order_cancel_view_qu3, R.id.order_cancel_view_cancel, R.id.order_cancel_view_submit})
    @Override
    public void onClick(View v) {
        // Clicks from both the page buttons and the refuse dialog arrive here, because
        // showCancelDialog injects the dialog's views into this activity.
        switch (v.getId()) {
            case R.id.wait_order_do_no_txt:
                // 0 marks a refusal and 1 an acceptance; respondOrder uses the value to pick which
                // dialog to open once the server answers.
                respondOrder(0);
                break;
            case R.id.wait_order_do_yes:
                MobclickAgent.onEvent(this, "click_btn_accept");
                respondOrder(1);
                break;
            case R.id.order_cancel_view_qu1:
                if (reasonOneView.isSelected()) {
                    reasonOneView.setSelected(false);
                } else {
                    reasonOneView.setSelected(true);
                }
                break;
            case R.id.order_cancel_view_qu2:
                if (reasonTwoView.isSelected()) {
                    reasonTwoView.setSelected(false);
                } else {
                    reasonTwoView.setSelected(true);
                }
                break;
            case R.id.order_cancel_view_qu3:
                if (reasonThreeView.isSelected()) {
                    reasonThreeView.setSelected(false);
                    // Reason three is free text, so deselecting it hides the input and clears it,
                    // and stale text cannot be submitted later.
                    reasonInput.setVisibility(View.GONE);
                    reasonInput.setText("");
                } else {
                    reasonThreeView.setSelected(true);
                    reasonInput.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.order_cancel_view_cancel:
                dismissCancelDialog();
                break;
            case R.id.order_cancel_view_submit:
                // Reason three counts only with typed text. An empty input stops the submit before
                // any request, and this early return also skips super.onClick.
                if (reasonThreeView.isSelected() && reasonInput.getText().toString().equals("")) {
                    Toast.makeText(this,R.string.order_info_cancel_question33,Toast.LENGTH_SHORT).show();
                    return;
                }
                String reasons = collectCancelReasons();
                // An empty string means no reason was selected at all.
                if(StringUtils.isEmpty(reasons)){
                    Toast.makeText(this, R.string.select_why_refuse_order, Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    cancelOrder(reasons);
                }
                break;
        }
        // The parent also receives every click, except submits stopped by the checks above.
        super.onClick(v);
    }

    private void loadOrderInfo(){//拉取订单详情

        // The token falls back to an empty string when none is stored; the order number and
        // lost-order value come from the activity's extras.
        OrderInfoRequest request = new OrderInfoRequest(UserPreferences.getInstance(this).getString("token", ""), extras.getString("order_no"), extras.getString(lostOrderKey));
        new RequestTask(this, request, new ResponseCallback(this) {//开启异步任务
            @Override
            public void onSuccess(Object object) {//请求成功
                order = (Order) object;
                refreshAllViews();//数据加载成功
                // Runs after refreshAllViews, so the parent's views are filled before status views
                // are shown or hidden on top of them.
                refreshStatusViews();//显示操作按钮
            }
        }).send();//异步任务开始
    }

    /**
     * Sends the respond request. Type 0 then opens the refuse reason dialog and type 1 the accept
     * confirmation, but nothing is shown unless the server's first element is "3".
     */
    private void respondOrder(final Integer type){//对订单做出回复

        RespondOrderRequest request = new RespondOrderRequest(UserPreferences.getInstance(this).getString("token", ""));
        new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object object) {
                String[] result = (String[]) object;
                // Both the length check and the "3" comparison must pass; an empty array or any
                // other code ends the flow without a message.
                if(result.length >0 && result[0].equals("3")){
                    if(type == 0 ) {
                        showCancelDialog();
                    } else if(type == 1){
                        // Stays 0 when the response has no second element; a second element that
                        // is not an integer makes parseInt throw NumberFormatException.
                        Integer grainid = 0 ;
                        if(result.length >1){
                            grainid = Integer.parseInt(result[1]);
                        }
                        showAcceptDialog(grainid);
                    }
                }
            }
        }
        ).send();//异步任务开始
    }

    private void showAcceptDialog(Integer id){
        // Dialog content comes from DialogHelper, keyed by "1" and the grain id, with the title at
        // index 0 and the item strings at index 1. When it returns null, a generic title with a
        // single message line is used instead.
        Object[] object = DialogHelper.getInstance().getDialogData("1",id);
        String title = getString(R.string.tips);
        String[] items = {getString(R.string.order_info_work_do_msg)};
        if(object != null){
            title = (String) object[0];
            items = (String[])object[1];
        }
        // When the guide's grain is zero or more and there are more than two items, the first two
        // are dropped, so five items become items[2], items[3] and items[4]. With two or fewer
        // items the list is kept as is.
        if(order.getGuideGrain() >= 0 && items.length>2){
            String[] sitems = new String[items.length - 2];
            for (int i = 0; i < sitems.length; i++) {
                sitems[i] = items[i+2];
            }
            items = sitems;
        }
        // The neutral button has no listener, so it only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title).
                setItems(items, null).
                setNeutralButton(R.string.alert_later , null).
                setPositiveButton(R.string.alert_order_sure, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobclickAgent.onEvent(WaitOrderInfoActivity.this, "click_btn_accept_ok");
                confirmAccept();
            }
        }).show();
    }

    private void confirmAccept() {//确认接单

        // Only the allocate id from the loaded order and the order number are sent; the other four
        // arguments are null. A successful agree reloads the order so the status views switch to
        // the new state.
        AgreeDeliveryOrderRequest request = new AgreeDeliveryOrderRequest(order.getAllocateGid(), extras.getString("order_no"), null, null, null, null);
        new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object object) {
                loadOrderInfo();//刷新本页面
            }
        }).send();
    }

    private void cancelOrder(String message) {//拒绝订单，填写理由

        RefuseDeliveryOrderRequest cancelOrderRequest = new RefuseDeliveryOrderRequest(extras.getString("order_no"), order.getAllocateGid(), message);
        new RequestTask(this, cancelOrderRequest, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object object) {
                // The reason dialog is closed before the activity is finished.
                cancelDialog.dismiss();
                finish();
            }
        }).send();
    }

    private void refreshStatusViews() {//显示操作按钮
        // The parent's generic status layout is hidden on every call; this screen uses its own
        // action layouts instead.
        OrderInfoViews.orderStatusLayout.setVisibility(View.GONE);
        // INITSTATE shows the accept and refuse buttons, and AGREE swaps them for the waiting
        // layout. Any other status leaves both layouts as they were.
        switch (order.getOrderStatus()) {
            case INITSTATE:
                doLayout.setVisibility(View.VISIBLE);
                break;
            case AGREE:
                doLayout.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after the switch, so a missed order or a demand-deal value of "2" can hide layouts
        // the switch just showed.
        updateMissedState();//判断是否本次接单完成
        showGrainTips();
        showRules();//显示规则
    }

    private void hideStatusViews() {//隐藏状态view
        OrderInfoViews.voiceView.setVisibility(View.GONE);
        OrderInfoViews.startServiceView.setVisibility(View.GONE);
        OrderInfoViews.grayView.setVisibility(View.GONE);
        OrderInfoViews.endServiceView.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.GONE);
    }
    private void showRules(){
        String[] tipsA = order.getRulesArray();
        // Views from earlier loads are cleared first, so each call shows the rules once.
        tipsRuleLayout.removeAllViews();
        for(String tips : tipsA){
            // Each rule becomes its own inflated TextView in the rule layout.
            TextView view = (TextView)inflater.inflate(R.layout.order_info_tips_bean,null);
            view.setText(tips);
            tipsRuleLayout.addView(view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 20;
            params.leftMargin = 12;
            // Parameters set after addView replace those that addView assigned; each rule gets 20
            // px above it and 12 px to its left.
            view.setLayoutParams(params);
        }
    }

    private void showGrainTips(){
        Integer graid = order.getGuideGrain();
        // A negative grain switches the button to the alternative label and shows tips1 with the
        // magnitude, so -3 shows 3. A positive grain uses tips2 and the other colour, and zero
        // hides the tip line.
        if(graid < 0){
            yesTipsView.setVisibility(View.VISIBLE);
            yesButton.setText(R.string.order_info_getorder2);
            yesTipsView.setText(String.format(getString(R.string.order_info_getorder_grain_tips1), Math.abs(graid)));
            yesTipsView.setTextColor(ContextCompat.getColor(this, R.color.order_info_do_store1));
        }else if(graid > 0){
            yesTipsView.setVisibility(View.VISIBLE);
            yesButton.setText(R.string.order_info_getorder);
            yesTipsView.setText(String.format(getString(R.string.order_info_getorder_grain_tips2), Math.abs(graid)));
            yesTipsView.setTextColor(ContextCompat.getColor(this, R.color.order_info_do_store2));
        }else{
            yesButton.setText(R.string.order_info_getorder);
            yesTipsView.setVisibility(View.GONE);
        }
    }

    private void updateMissedState(){//判断是否已结束接单
        // A missed order hides the parent's status views, the tips layout and both action layouts.
        if(order.getIsMissed()){
            hideStatusViews();//隐藏订单状态view
            doLayout.setVisibility(View.GONE);//接单操作
            waitingLayout.setVisibility(View.GONE);
        }
        // A demand-deal value of "2" hides only the two action layouts and leaves the status views
        // untouched.
        if(!TextUtils.isEmpty(order.getDemandDeal()) && order.getDemandDeal().equals("2")) {
            doLayout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.GONE);
        }
    }

    private void showCancelDialog(){//弹出拒绝接单ui

        View cancelView = inflater.inflate(R.layout.order_cancel_view,null);
        // Injecting the dialog view into this activity rebinds the reason fields and click
        // handlers. onClick and collectCancelReasons therefore act on the views of the dialog
        // shown last.
        ViewUtils.inject(this, cancelView);
        cancelDialog = new Dialog(this);
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.setContentView(cancelView);
        cancelDialog.show();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The width is set after show(), to the full display width in pixels, so the dialog spans
        // the screen horizontally.
        WindowManager.LayoutParams params = cancelDialog.getWindow().getAttributes();
        params.width = point.x;
        cancelDialog.getWindow().setAttributes(params);
    }

    private void dismissCancelDialog(){
        cancelDialog.dismiss();
    }

    /**
     * Joins the selected reasons with commas, using the label text for the first two and the typed
     * input for the third. Reasons one and three with input "late" give the first label's text
     * followed by ",late"; nothing selected gives an empty string.
     */
    private String collectCancelReasons(){
        StringBuilder builder = new StringBuilder();
        if(reasonOneView.isSelected()){
            builder.append(reasonOneView.getText());
        }
        if(reasonTwoView.isSelected()){
            if(builder.length() > 0){
                builder.append(",");
            }
            builder.append(reasonTwoView.getText());
        }
        if(reasonThreeView.isSelected()){
            if(builder.length() > 0){
                builder.append(",");
            }
            builder.append(reasonInput.getText());
        }
        return builder.toString();
    }
}
