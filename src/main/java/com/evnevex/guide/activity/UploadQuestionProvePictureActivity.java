/*
 * Reads the question and a partial-order bundle, builds an OrderHelper from the bundle, and fills
 * the photo list from orderVoucher. The adapter's action state carries question.sceneType as its
 * status. The remark, submit and result callbacks route to OrderHelper.submitQuestion,
 * submitVoucher or showTransferView. The finish receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.evnevex.guide.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.OrderPictureAdapter;
import com.evnevex.guide.data.entity.OrderQuestion;
import com.evnevex.guide.widget.order.OrderHelper;

import app.util.PhotoPicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.xutils.view.annotation.ContentView;

/**
 * Proof-photo screen for an order question. Depending on question.sceneType, it submits a report
 * or offers transfer or refusal. It closes when the local broadcast
 * "com.evnevex.guide.orderinfo.action" arrives.
 */
@ContentView(R.layout.activity_order_prove_layout)
public class UploadQuestionProvePictureActivity extends BaseUploadProvePictureActivity {
    public static final String questionItemKey = "key_question_item";
    public static final String partOrderBundleKey = "key_part_order_bundle";

    public static final int questionRequestCode = 50100;

    private OrderQuestion question;
    private Bundle partOrderBundle;

    OrderHelper orderPartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Saved state takes precedence over the intent, so a recreated activity uses the values
        // written by onSaveInstanceState rather than rereading the extras.
        if (savedInstanceState != null) {
            question = savedInstanceState.getParcelable(questionItemKey);
            partOrderBundle = savedInstanceState.getBundle(partOrderBundleKey);
        } else {
            question = getIntent().getParcelableExtra(questionItemKey);
            partOrderBundle = getIntent().getBundleExtra(partOrderBundleKey);
        }
        // OrderHelper is built before setupRecyclerView, which presumably reaches initViews and
        // createAdapter through the base class.
        orderPartView = new OrderHelper(this, partOrderBundle);
        photoPicker = new PhotoPicker(this);
        setupRecyclerView();

        IntentFilter intentFilter = new IntentFilter("com.evnevex.guide.orderinfo.action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null checks keep absent values out of the bundle, and the getters in onCreate then
        // return null for them.
        if (question != null) {
            outState.putParcelable(questionItemKey, question);
        }
        if (partOrderBundle != null) {
            outState.putBundle(partOrderBundleKey, partOrderBundle);
        }
    }

    @Override
    public void initViews() {
        picList = orderVoucher.picList;
        // Mode 1 marks the question variant; the plain proof screen passes 0.
        adapter = new OrderPictureAdapter(picList, this, this, 1);

        // A null question or an empty sceneRemark falls back to the fixed prompt; otherwise the
        // question's own remark becomes the title.
        if (question == null || TextUtils.isEmpty(question.sceneRemark)) {
            SpannableString title = new SpannableString("请按要求上传您当前位置、时间拍摄的照片");
            adapter.setTitle(title);
        } else {
            SpannableString title = new SpannableString(question.sceneRemark);
            adapter.setTitle(title);
        }

        adapter.setActionState(createAdapter());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public OrderPictureAdapter.PictureActionState createAdapter() {
        OrderPictureAdapter.PictureActionState actionState = new OrderPictureAdapter.PictureActionState();
        actionState.showAction = true;
        actionState.showNote = true;
        // Needs a non-null question here. The scene type becomes the status that the adapter's
        // action state carries.
        actionState.status = question.sceneType;
        // For example, sceneType 5 gives the report label with no rich text, while any other
        // value, such as 3, gives the transfer label plus the colored refusal sentence.
        if (question.sceneType == 5) {
            actionState.actionLabel = "提交报备";
        } else {
            actionState.actionLabel = "转单给其他司导";
            String richStr = "您也可以申请 拒绝服务此订单";
            SpannableString spannableString = new SpannableString(richStr);
            ForegroundColorSpan span = new ForegroundColorSpan(0xFF24B5FF);
            // The span starts at the length of the seven-character prefix (six characters plus the
            // space) and ends at the total length of 14, so only the last seven characters are
            // colored. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
            spannableString.setSpan(span, "您也可以申请 ".length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionState.richText = spannableString;

        }
        return actionState;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager.getInstance returns one process-wide manager whatever context it
        // is given, so this reaches the manager used for registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    public void onRemarkDone() {
        // Without all three objects the remark step does nothing. Otherwise the voucher's type is
        // set to 2 just before it is handed to submitQuestion.
        if (this.question != null && orderPartView != null && orderVoucher != null) {
            orderVoucher.type = 2;
            orderPartView.submitQuestion(question, orderVoucher, true);
        }
    }

    @Override
    public void onSpecialActionSubmit(int status) {
        if (question != null) {
            submitVoucher(status);
        }
    }

    @Override
    public void onSpecialResult(final int status) {
        // Status 3 and any value not listed both open the transfer view with question.canTransfer.
        // Status 4 returns RESULT_OK and closes the screen, and status 2 leaves the screen as it
        // is.
        if (status == 3) {
            if (orderPartView != null && question != null) {
                orderPartView.showTransferView(question.canTransfer);
            }
        } else if (status == 2) {
            OrderHelper helper = orderPartView;
        } else if (status == 4) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (orderPartView != null && question != null) {
                orderPartView.showTransferView(question.canTransfer);
            }
        }
    }

    /**
     * Any intent on the registered action finishes this screen, whatever extras it carries.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            UploadQuestionProvePictureActivity.this.finish();
        }
    };
}
