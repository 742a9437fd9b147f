/*
 * Proof-of-service photo screen built on BaseUploadProvePictureActivity. It sets the toolbar,
 * creates a photo picker that opens the camera first, and calls setupRecyclerView. initViews fills
 * an OrderPictureAdapter from orderVoucher's picture list with fixed instruction text. A special
 * result finishes the screen with result code 5001 after a short delay.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.SpannableString;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.OrderPictureAdapter;

import app.util.PhotoPicker;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_order_prove_layout)
public class UploadProvePictureActivity extends BaseUploadProvePictureActivity {
    /**
     * Passed to setResult, so the caller receives 5001 rather than RESULT_OK.
     */
    public static final int resultCode = 5001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        setTitle("添加服务证明");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoPicker = new PhotoPicker(this);
        photoPicker.setCameraFirst(true);
        setupRecyclerView();
    }

    @Override
    public void initViews() {
        loadPicList();
        // The last argument 0 sets this screen's mode; the question variant passes 1.
        adapter = new OrderPictureAdapter(picList, this, this, 0);

        SpannableString title = new SpannableString("请按以下要求上传服务证明：");
        adapter.setTitle(title);
        String subtitle = "1.照片需司导本人实地拍摄，并确保照片清晰\n" +
                "2.拍照时可以获取到您的位置信息\n" +
                "3.具体拍摄内容请参照样图";
        adapter.setSubtitle(subtitle);

        adapter.setActionState(createAdapter());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public OrderPictureAdapter.PictureActionState createAdapter() {
        OrderPictureAdapter.PictureActionState actionState = new OrderPictureAdapter.PictureActionState();
        // Hides both the action button and the note; the label is still set on the state.
        actionState.showAction = false;
        actionState.showNote = false;
        actionState.actionLabel = "添加证明";
        return actionState;
    }

    @Override
    public void onSpecialResult(final int status) {
        // Posted on the recycler view with a 200 ms delay, so finishWithResult runs on the UI
        // thread shortly after the result arrives.
        recyclerView.postDelayed(
                () -> {
                    finishWithResult();
                }, 200);

    }

    private void finishWithResult() {
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadPicList() {
        // Assigns the voucher's list itself rather than a copy, so the adapter and
        // orderVoucher.picList refer to the same list.
        picList = orderVoucher.picList;
    }
}
