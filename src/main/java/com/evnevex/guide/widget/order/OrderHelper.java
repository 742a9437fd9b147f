package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.evnevex.guide.data.entity.OrderQuestion;
import com.evnevex.guide.data.entity.OrderVoucher;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import org.json.JSONObject;

import app.request.CheckTransferableRequest;
import app.request.UploadVoucherRequest;

/**
 * The order part of the question proof screen: it files the guide's report on a question of the
 * order (its proof photos and remark), and tells whether the order may be handed to another guide.
 * The order comes as the bundle its screen was started with (its order number under "key_order_no").
 */
public class OrderHelper {
    public static final String KEY_ORDER_NO = "key_order_no";

    private final Activity activity;
    private final Bundle orderBundle;

    public OrderHelper(Activity activity, Bundle orderBundle) {
        this.activity = activity;
        this.orderBundle = orderBundle;
    }

    private String getOrderNo() {
        return orderBundle == null ? null : orderBundle.getString(KEY_ORDER_NO);
    }

    /**
     * Sends the voucher of the question. A report (scene type 5) closes the screen with RESULT_OK;
     * the other questions go on to the transfer offer.
     */
    public void submitQuestion(final OrderQuestion question, OrderVoucher voucher, boolean showDialog) {
        if (voucher.orderNo == null) {
            voucher.orderNo = getOrderNo();
        }
        UploadVoucherRequest request = new UploadVoucherRequest(OrderVoucher.generateObjectToJsonStr(voucher));
        ApiRequest apiRequest = new ApiRequest(activity, request, new ErrorHandlingCallback(activity) {
            @Override
            public void onResponse(Object data) {
                if (question.sceneType == 5) {
                    Toast.makeText(activity, "报备成功", Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    showTransferView(question.canTransfer);
                }
            }
        });
        apiRequest.setShowDialog(showDialog);
        apiRequest.send();
    }

    /**
     * Asks the server whether the order may still be transferred and shows the answer; a question
     * that allows no transfer says so at once.
     */
    public void showTransferView(boolean canTransfer) {
        if (!canTransfer) {
            showMessage("此订单不能转给其他司导");
            return;
        }
        new ApiRequest(activity, new CheckTransferableRequest(getOrderNo()), new ErrorHandlingCallback(activity) {
            @Override
            public void onResponse(Object data) {
                boolean transferable = data instanceof Boolean ? (Boolean) data
                        : data instanceof JSONObject && ((JSONObject) data).optBoolean("canTransfer");
                showMessage(transferable ? "此订单可以转给其他司导，请联系客服完成转单" : "此订单暂不可转单");
            }
        }).send();
    }

    private void showMessage(String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("知道了", null).show();
    }
}
