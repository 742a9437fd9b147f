/*
 * Shows an appeal or a flight-delay supplement request for one order, chosen by the apply type in
 * the launching intent's extras. loadComplainDetail fetches the complaint detail and
 * updateViewByComplain renders it. An existing appeal is shown read-only with its remark and logs;
 * otherwise an editable form is shown with a remark input and voucher picture views. Pictures
 * reach the view stored in currentPicView, either from PhotoPicker callbacks or from
 * OrderUploadPictureActivity under request code 22, and a local broadcast adds addresses to them.
 * submitAppeal folds the remark and uploaded pictures into the detail, posts it as an
 * UploadVoucherRequest and reloads the detail on success.
 */
package com.evnevex.guide.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuideComplainBean;
import com.evnevex.guide.data.bean.OrderVoucherPicsBean;
import com.evnevex.guide.data.entity.OrderVoucher;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.appeals.AppealsLogView;
import com.evnevex.guide.widget.appeals.AppealsPicView;
import com.evnevex.tools.Logger;

import app.request.GuideComplainRequest;
import app.request.UploadVoucherRequest;

import app.util.CustomerServiceHelper;
import app.util.PhotoPicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 申诉|补款申诉
 */
@ContentView(R.layout.activity_appeals)
public class AppealsActivity extends BaseMessageHandlerActivity implements PhotoPicker.Callback {

    /**
     * Both keys are read from the launching intent's extras; without an order number nothing is
     * loaded or submitted.
     */
    public static final String KEY_ORDER_NO = "key_order_no";//订单号
    public static final String KEY_APPLY_TYPE = "key_apply_key";//申请类型

    /**
     * Sent as the voucher's sceneType and as the last argument of GuideComplainRequest.
     */
    public static final int APPLY_TYPE_APPEAL = 6;//申诉
    public static final int APPLY_TYPE_SUPPLEMENT = 7;//补款申请

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.appeals_image_title)
    TextView titleText;
    @ViewInject(R.id.appeals_action_btn)
    Button actionButton;
    @ViewInject(R.id.appeals_pics_parent_layout)
    LinearLayout picsParentLayout;
    @ViewInject(R.id.appeals_image_layout)
    LinearLayout picLayout;

    @ViewInject(R.id.appeals_input_container)
    RelativeLayout inputContainer;
    @ViewInject(R.id.appeals_input)
    EditText remarkInput;
    @ViewInject(R.id.appeals_input_nav)
    TextView remarkCounter;

    @ViewInject(R.id.appeals_call_customer_layout)
    LinearLayout callCustomerLayout;//联系客服
    @ViewInject(R.id.appeals_top_line)
    View topLine;
    @ViewInject(R.id.appeals_show_memo)
    TextView memoText;//备注
    @ViewInject(R.id.appeals_log_view)
    AppealsLogView logView;
    @ViewInject(R.id.apply_tip)
    TextView applyTip;

    /**
     * picker results and request 22 results are applied to currentPicView, which pickPicture and
     * openUploadPicture set before starting them.
     */
    PhotoPicker picker;
    AppealsPicView currentPicView;//当前上传图片
    Bundle extras;//数据
    /**
     * Null until the first detail response arrives; remarkWatcher and collectVoucherPics write
     * into it.
     */
    GuideComplainBean complain;//申诉详情
    /**
     * Reassigned by refreshPicViews only when the detail carries voucher pictures.
     */
    List<AppealsPicView> picViews;

    //申请类型
    private int applyType = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        picker = new PhotoPicker(this);

        // extras stays null when the intent has none, and loadComplainDetail and submitAppeal then
        // return early.
        if (getIntent() != null) {
            extras = getIntent().getExtras();
        }
        remarkInput.addTextChangedListener(remarkWatcher);
        loadComplainDetail();
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(addressReceiver, new IntentFilter("action_get_picture_address"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void pickPicture(AppealsPicView picView) {
        // Remembers the target view so onImagePicked and onCameraCaptured know where to put the
        // result.
        this.currentPicView = picView;
        picker.showPickDialog(this);
    }

    @Override
    public void onImagePicked(String path) {
        // A non-empty path goes into the current picture view; an empty one only shows a failure
        // toast.
        if (!TextUtils.isEmpty(path)) {
            currentPicView.setPic(path);
        } else {
            Toast.makeText(HBCApplication.getInstance(), "选择图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onImageCropped(String path) {
        Logger.warn("not use!");
    }

    @Override
    public void onImagesSelected(List<String> pathList) {
        Logger.warn("not use!");
    }

    @Override
    public void onCameraCaptured(String path) {
        if (!TextUtils.isEmpty(path)) {
            currentPicView.setPic(path);
        } else {
            Toast.makeText(HBCApplication.getInstance(), "选择图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker sees every result first; request 22 comes from openUploadPicture.
        picker.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22 && data != null) {
            OrderVoucherPicsBean orderVoucherPicsBean = (OrderVoucherPicsBean) data.getParcelableExtra("key_order_vocher_bean");
            if (orderVoucherPicsBean != null && currentPicView != null) {
                if (!TextUtils.isEmpty(orderVoucherPicsBean.getLocalPicPath())) {
                    // The bean is replaced only when the returned local path is non-empty and
                    // differs from the current one; the same path keeps the existing bean.
                    if (!currentPicView.getOrderVoucherPicsBean().getLocalPicPath().equals(orderVoucherPicsBean.getLocalPicPath())) {
                        currentPicView.setOrderVoucherPicsBean(orderVoucherPicsBean);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Event(value = {R.id.appeals_action_btn, R.id.appeals_call_customer})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.appeals_call_customer:
                CustomerServiceHelper.getInstance().showCallDialog(this);
                break;
            case R.id.appeals_action_btn:
                submitAppeal();
                break;
        }
    }

    /**
     * 申诉按钮操作
     */
    public void submitAppeal() {
        // Without an order number nothing is submitted.
        if (extras == null || extras.getString(KEY_ORDER_NO) == null) {
            return;
        }
        // Runs before the voucher is built so complain carries the current picture list.
        collectVoucherPics();
        OrderVoucher orderVoucher = OrderVoucher.generateOrderVocherByGuideComplain(extras.getString(KEY_ORDER_NO), complain);
        orderVoucher.sceneType = applyType;
        // Appeals use sceneId 11, every other type uses 13.
        if (applyType == APPLY_TYPE_APPEAL) {
            orderVoucher.sceneId = 11;
        } else {
            orderVoucher.sceneId = 13;
        }
        String complainJsonStr = OrderVoucher.generateObjectToJsonStr(orderVoucher);
        Logger.debug(complainJsonStr);
        UploadVoucherRequest request = new UploadVoucherRequest(complainJsonStr);
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                // Clearing the input fires remarkWatcher, which stores an empty remark and
                // disables the button; the reload then re-renders the screen from the server's
                // detail.
                remarkInput.setText("");
                Toast.makeText(AppealsActivity.this, "申诉提交成功", Toast.LENGTH_SHORT).show();
                loadComplainDetail();
            }
        });
        apiRequest.setShowDialog(true);
        apiRequest.send();
    }

    /**
     * 收集凭证图片数据
     */
    private void collectVoucherPics() {
        // With no picture views the complaint's picture list is left untouched.
        if (picViews == null || picViews.size() <= 0) return;
        List<OrderVoucherPicsBean> orderVoucherPicsBeans = new ArrayList<OrderVoucherPicsBean>();
        for (AppealsPicView appealsPicView : picViews) {
            // Only pictures that already have a URL are sent.
            if (TextUtils.isEmpty(appealsPicView.getOrderVoucherPicsBean().getUrl())) {
                continue;
            }
            orderVoucherPicsBeans.add(appealsPicView.getOrderVoucherPicsBean());
        }
        complain.setServiceVoucherPics(orderVoucherPicsBeans);
    }

    /**
     * 加载申诉详情
     */
    public void loadComplainDetail() {
        if (extras == null || extras.getString(KEY_ORDER_NO) == null) {
            return;
        }
        // applyType is read again on every load, falling back to an appeal when the extra is
        // missing.
        applyType = extras.getInt(KEY_APPLY_TYPE, APPLY_TYPE_APPEAL);
        if (applyType == APPLY_TYPE_SUPPLEMENT) {
            getSupportActionBar().setTitle("航延补款申请");
            titleText.setText("航班延误90分钟以上，申请航班延误补款");
            actionButton.setText("提交补款申请");
            applyTip.setText("航延补款将在结算完成的5-7个工作日到账");
            findViewById(R.id.appeals_call_customer).setVisibility(View.GONE);
        } else {
            getSupportActionBar().setTitle("申诉");
            titleText.setText("如您对订单的处理存在疑义，请上传相关证据并填写说明，提交申诉");
            actionButton.setText("提交申诉");
            applyTip.setText("如您对申诉结果仍有疑义");
            findViewById(R.id.appeals_call_customer).setVisibility(View.VISIBLE);
        }
        // The response is used only when it is a GuideComplainBean; anything else leaves the
        // screen as it was.
        GuideComplainRequest request = new GuideComplainRequest(extras.getString(KEY_ORDER_NO), 5, applyType);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                if (object == null) return;
                if (object instanceof GuideComplainBean) {
                    complain = (GuideComplainBean) object;
                    updateViewByComplain();
                }
            }
        }).send();
    }

    private void updateViewByComplain() {
        // An existing appeal is read-only: title, button and input are hidden, the remark shows
        // only when non-empty, and the logs are bound.
        if (complain.isExist()) {//已申诉
            picsParentLayout.setBackgroundResource(R.color.white);
            titleText.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            inputContainer.setVisibility(View.GONE);
            topLine.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(complain.getRemark())) {
                memoText.setVisibility(View.VISIBLE);
                memoText.setText(complain.getRemark());
            } else {
                memoText.setVisibility(View.GONE);
            }
            logView.setVisibility(View.VISIBLE);
            logView.bindLogs(complain.getLogs());
            callCustomerLayout.setVisibility(View.VISIBLE);
        } else {//未申诉
            picsParentLayout.setBackgroundResource(R.color.transparent);
            topLine.setVisibility(View.GONE);
            memoText.setVisibility(View.GONE);
            logView.setVisibility(View.GONE);
            // A supplement request shows the customer-service layout even before it is submitted.
            if (applyType == APPLY_TYPE_SUPPLEMENT) {
                callCustomerLayout.setVisibility(View.VISIBLE);
            } else {
                callCustomerLayout.setVisibility(View.GONE);
            }
            titleText.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.VISIBLE);
        }
        refreshPicViews();
    }

    private void refreshPicViews() {
        // Old views are removed first so a reload after submitting does not duplicate them.
        picLayout.removeAllViews();
        if (complain.getServiceVoucherPics() == null || complain.getServiceVoucherPics().size() <= 0) {
            return;
        }
        picViews = new ArrayList<AppealsPicView>();
        for (OrderVoucherPicsBean orderVoucherPicsBean : complain.getServiceVoucherPics()) {
            AppealsPicView picView = new AppealsPicView(this);
            // complain.isExist() tells each picture view whether the appeal has already been
            // submitted.
            picView.bind(this, orderVoucherPicsBean, complain.isExist());
            picViews.add(picView);
            picLayout.addView(picView);
        }
    }

    public void openUploadPicture(AppealsPicView picView) {
        // Sends only this view's bean to OrderUploadPictureActivity in mode 1; the result comes
        // back under request code 22.
        this.currentPicView = picView;
        Intent intent = new Intent(this, OrderUploadPictureActivity.class);
        ArrayList<OrderVoucherPicsBean> orderVoucherPicsBeans = new ArrayList<OrderVoucherPicsBean>();
        orderVoucherPicsBeans.add(currentPicView.getOrderVoucherPicsBean());
        intent.putExtra("key_order_picture_mode", 1);
        intent.putParcelableArrayListExtra("key_order_upload_pciture_infos", orderVoucherPicsBeans);
        startActivityForResult(intent, 22);
    }


    /**
     * Initialized at construction, so it exists before onCreate attaches it to the remark input.
     */
    TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // Stores the remark on complain once the detail has loaded. Submit is
                // enabled only for a non-empty trimmed remark. The counter assumes a limit of 500
                // characters.
                String remark = s.toString().trim();
                if (complain != null) {
                    complain.setRemark(remark);
                }
                int num = remark.length();
                remarkCounter.setText("可输入" + (500 - num) + "字");
                actionButton.setEnabled(num > 0 ? true : false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(addressReceiver);
    }


    BroadcastReceiver addressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects key_filepath; the address goes only to the first picture view whose local
            // path equals it.
            String address = intent.getStringExtra("key_address");
            String filePath = intent.getStringExtra("key_filepath");
            if (picViews != null) {
                for (AppealsPicView appealsPicView : picViews) {
                    OrderVoucherPicsBean orderVoucherPicsBean = appealsPicView.getOrderVoucherPicsBean();
                    if (orderVoucherPicsBean != null && filePath.equals(orderVoucherPicsBean.getLocalPicPath())) {
                        orderVoucherPicsBean.setAddress(address);
                        appealsPicView.showAddress();
                        break;
                    }
                }
            }
        }
    };

}
