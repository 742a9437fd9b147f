/*
 * Base screen for attaching proof pictures to an order voucher and submitting it. The voucher
 * comes from saved state or the launching intent, and without one onCreate returns before any
 * photo picker or receiver exists. Choosing an item through the adapter stores it in currentPic. A
 * picked photo or a changed viewer result is then written into that item, and a picked photo is
 * also uploaded so the server URL lands on the same item. A local broadcast sets the address on
 * the item in picList whose local path matches. Submitting turns the voucher into JSON and sends
 * it, and subclasses supply the views and react through the empty hook methods.
 */
package com.evnevex.guide.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.OrderPictureAdapter;
import com.evnevex.guide.data.bean.OrderVoucherPicsBean;
import com.evnevex.guide.data.entity.OrderVoucher;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.utils.okhttp.ImageUploader;
import com.evnevex.guide.utils.okhttp.UploadCallback;
import com.evnevex.tools.Logger;

import app.request.UploadVoucherRequest;

import app.util.ErrorDialogHandler;
import app.util.PhotoPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * activity提取基类
 */
public abstract class BaseUploadProvePictureActivity extends BaseMessageHandlerActivity implements OrderPictureAdapter.PictureActionListener, PhotoPicker.Callback {

    /**
     * Key used both for the launching intent extra and for the saved-instance bundle, so either
     * source yields the same voucher.
     */
    public static final String KEY_ORDER_VOUCHER = "key_order_vocher";
    /**
     * Request code for the picture screen started by onPictureView; onActivityResult still hands
     * every result to the photo picker first.
     */
    public static final int REQUEST_CODE_VIEW_PICTURE = 22;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.upload_prove_recyclerview)
    RecyclerView recyclerView;

    /**
     * Not assigned in this class; the receiver, upload and result paths check it for null before
     * refreshing.
     */
    protected OrderPictureAdapter adapter;
    protected OrderVoucher orderVoucher;

    /**
     * Created only when a voucher was found, so the add, view and result paths skip the picker
     * when it is null.
     */
    PhotoPicker photoPicker;

    /**
     * The item most recently chosen by add or view; picked paths, viewer results and new uploads
     * are all applied to it.
     */
    protected OrderVoucherPicsBean currentPic;


    /**
     * Searched by the address receiver and by hasUploadedPic; nothing in this class adds to it.
     */
    List<OrderVoucherPicsBean> picList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadOrderVoucher(savedInstanceState);
        if (orderVoucher == null) {
            return;
        }
        photoPicker = new PhotoPicker(this);
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
        // process reach it; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(pictureAddressReceiver, new IntentFilter("action_get_picture_address"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(pictureAddressReceiver);
    }

    /**
     * Compares the broadcast file path with each item's local path and sets the address on the
     * first match only, then refreshes the list.
     */
    BroadcastReceiver pictureAddressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String address = intent.getStringExtra("key_address");
            String filePath = intent.getStringExtra("key_filepath");
            for (OrderVoucherPicsBean orderVoucherPicsBean : picList) {
                if (filePath.equals(orderVoucherPicsBean.getLocalPicPath())) {
                    orderVoucherPicsBean.setAddress(address);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Saved state is preferred over the intent, so a recreated screen gets back the voucher as
     * saved, including a remark set after launch.
     */
    private void loadOrderVoucher(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            orderVoucher = savedInstanceState.getParcelable(KEY_ORDER_VOUCHER);
        } else {
            orderVoucher = getIntent().getParcelableExtra(KEY_ORDER_VOUCHER);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written only when present, so a screen that started without a voucher is restored
        // without one too.
        if (orderVoucher != null) {
            outState.putParcelable(KEY_ORDER_VOUCHER, orderVoucher);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Once any item has a server URL, the up arrow asks before leaving, as onBackPressed
            // does; returning true keeps the superclass from acting on home as well.
            if (hasUploadedPic()) {
                showExitDialog();
                return true;
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets a vertical linear layout first, then calls the subclass's initViews, so subclass setup
     * runs with the layout manager already in place.
     */
    protected void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        initViews();
    }

    @Override
    public void onPictureAdd(OrderVoucherPicsBean data) {
        currentPic = data; //保存选中的item
        if (photoPicker != null) {
            photoPicker.showPickDialog(this);
        }
    }

    @Override
    public void onActionSubmit(int type, String remark) {
        // The remark is stored before dispatch, so both the special path and submitVoucher see it.
        if (orderVoucher != null) {
            orderVoucher.remark = remark;
        }
        // Types 3 and 4 are handed to the subclass through onSpecialActionSubmit. Every other type is
        // submitted straight away.
        if (type == 3 || type == 4) {
            onSpecialActionSubmit(type);
        } else {
            submitVoucher(type);
        }
    }

    @Override
    public void onNoteSubmit(String remark) {
        if (orderVoucher != null) {
            orderVoucher.remark = remark;
        }
        onRemarkDone();
    }

    public abstract void initViews();

    public abstract OrderPictureAdapter.PictureActionState createAdapter();

    /**
     * Default does nothing; a subclass handles types 3 and 4 here.
     */
    public void onSpecialActionSubmit(int type) {

    }

    /**
     * Called with the submitted type only after submitVoucher's request succeeds; default does
     * nothing.
     */
    public void onSpecialResult(int type) {

    }

    /**
     * Called after onNoteSubmit has stored the remark on the voucher; default does nothing.
     */
    public void onRemarkDone() {

    }

    @Override
    public void onPictureView(OrderVoucherPicsBean data) {
        currentPic = data; //保存选中的item
        // Opens the picture screen with mode value 1 and a one-item list holding the chosen item;
        // the camera flag copies the picker's camera-first setting.
        Intent intent = new Intent(this, OrderUploadPictureActivity.class);
        ArrayList<OrderVoucherPicsBean> beans = new ArrayList<>();
        beans.add(data);
        intent.putExtra("key_order_picture_mode", 1);
        if (photoPicker != null) {
            intent.putExtra("key_only_camera_mode", photoPicker.isCameraFirst());
        }
        intent.putParcelableArrayListExtra("key_order_upload_pciture_infos", beans);
        startActivityForResult(intent, REQUEST_CODE_VIEW_PICTURE);
    }

    /**
     * With no current item the path is dropped. Otherwise the item's attributes are filled from
     * the file, the list is refreshed, and the upload is posted 150 ms later on the recycler view;
     * without a recycler view nothing is uploaded.
     */
    private void applyPicPath(final String picPath) {
        if (currentPic != null) {
            OrderVoucherPicsBean.setAttrs(currentPic, picPath, HBCApplication.instance);
            adapter.notifyDataSetChanged();
            if (recyclerView != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadPicture(picPath);
                    }
                }, 150);

            }
        }
    }

    private void uploadPicture(String picPath) {
        File file = new File(picPath);
        // The callback writes the URL into the item that was current when the upload started,
        // even if another item is selected before it finishes.
        final OrderVoucherPicsBean uploadingPic = currentPic;
        new ImageUploader(this, file.getPath(), new UploadCallback() {
            @Override
            public void onSuccess(String remark, String serverUrl) {
                // The remark argument is ignored; once the URL is set, hasUploadedPic returns true
                // and leaving asks for confirmation.
                if (uploadingPic != null) {
                    uploadingPic.setUrl(serverUrl);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNetworkError(APIException exception) {
                // On failure the item keeps its local path but gets no URL.
                ErrorDialogHandler.showNetworkError(BaseUploadProvePictureActivity.this, exception);
            }
        }, 50);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker sees every result before the check below, so its own request codes are
        // handled whatever this screen does.
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE_VIEW_PICTURE && data != null) { //返回后的bean，状态可能改变,需要判断路径是否相同
            OrderVoucherPicsBean bean = data.getParcelableExtra("key_order_vocher_bean");
            // Only a non-empty path that differs from the current one is copied. Example: current
            // a.jpg, returned b.jpg copies path, times, address and URL; returned a.jpg leaves
            // every field as it was, even if others differ.
            if (bean != null && currentPic != null) {
                String path = bean.getLocalPicPath();
                if (!TextUtils.isEmpty(path) && !path.equals(currentPic.getLocalPicPath())) { //刷新显示
                    currentPic.setLocalPicPath(path);
                    currentPic.setShowTime(bean.getShowTime());
                    currentPic.setCreateTime(bean.getCreateTime());
                    currentPic.setAddress(bean.getAddress());
                    currentPic.setUrl(bean.getUrl());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // The superclass gets the result after this class has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCameraCaptured(String picPath) {
        // An empty path only shows a toast; the current item stays unchanged.
        if (!TextUtils.isEmpty(picPath)) {
            applyPicPath(picPath);
        } else {
            Toast.makeText(HBCApplication.getInstance(), "选择图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onImagePicked(String picPath) {
        if (!TextUtils.isEmpty(picPath)) {
            // Same handling as a camera capture: a gallery path goes through applyPicPath, an
            // empty one shows a toast.
            applyPicPath(picPath);
        } else {
            Toast.makeText(HBCApplication.getInstance(), "选择图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onImagesSelected(List<String> imgPaths) {
        // Only single-image results are used by this screen; multi-select and crop results are
        // logged and dropped.
        Logger.debug("not use!");
    }

    @Override
    public void onImageCropped(String imgPath) {
        Logger.debug("not use!");
    }

    /**
     * When the adapter has an action state, its note text replaces any remark set by
     * onActionSubmit or onNoteSubmit, and the type is stored. Without one, the type is not written
     * to the voucher. The request shows a progress dialog and calls onSpecialResult only on
     * success.
     */
    public void submitVoucher(final int type) {
        if (orderVoucher == null) {
            return;
        }
        if (adapter != null && adapter.getActionState() != null) {
            orderVoucher.type = type;
            orderVoucher.remark = adapter.getActionState().noteText;
        }
        String voucherDatas = OrderVoucher.generateObjectToJsonStr(orderVoucher);
        Logger.log(voucherDatas);
        UploadVoucherRequest request = new UploadVoucherRequest(voucherDatas);
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                onSpecialResult(type);
            }
        });
        apiRequest.setShowDialog(true);
        apiRequest.send();
    }

    /**
     * True as soon as one item has a non-empty URL; an empty list gives false.
     */
    protected boolean hasUploadedPic() {
        if (picList != null) {
            for (OrderVoucherPicsBean orderVoucherPicsBean : picList) {
                String picUrl = orderVoucherPicsBean.getUrl();
                if (!TextUtils.isEmpty(picUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (hasUploadedPic()) {
            showExitDialog();
            return;
        }
        super.onBackPressed();
    }


    /**
     * The positive button only dismisses the dialog; the negative button dismisses it and finishes
     * the screen.
     */
    protected void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认离开？");
        builder.setMessage("您上传的证明资料还没有提交，确定要离开吗？");
        builder.setPositiveButton("继续添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }
}
