/*
 * Loads and displays one penalty record for the order id passed under orderIdKey. onCreate sets up
 * the toolbar and, only when the id is non-empty, sends a PunishDetailRequest. The request's
 * response is cast to DeductedDetail and handed to showDetail. showDetail fills in the score and
 * fine, the optional review remark, the order line and the reason, then binds the voucher photos
 * into a three-column grid. orderType and picList are kept in fields so the later photo and
 * order-line clicks can open the gallery or the order detail screen with them.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.DeductedDetailPhotoAdapter;
import com.evnevex.guide.data.bean.DeductedDetail;
import com.evnevex.guide.data.bean.ServiceVoucherPics;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.PunishDetailRequest;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.deducted_detail_activity)
public class DeductedDetailActivity extends BaseMessageHandlerActivity{
    /**
     * Extra key for the order id. The same id is used for the penalty request and as order_no when
     * opening the order detail screen.
     */
    public static final String orderIdKey = "orderId";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.deduction_point_num)
    TextView deductionPointText;

    @ViewInject(R.id.fine_money)
    TextView fineMoneyText;

    @ViewInject(R.id.result_description)
    TextView resultDescriptionText;

    @ViewInject(R.id.issue_order)
    TextView issueOrderText;

    @ViewInject(R.id.question_time)
    TextView questionTimeText;

    @ViewInject(R.id.question_reason)
    TextView questionReasonText;

    @ViewInject(R.id.question_description)
    TextView questionDescText;

    @ViewInject(R.id.result_view_way)
    LinearLayout resultViewWayLayout;

    @ViewInject(R.id.line_view_way)
    LinearLayout lineViewWayLayout;

    @ViewInject(R.id.my_question_gridview)//展示图片的recyclerview
    RecyclerView picsRecycler;

    private String orderId;
    private int orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("扣罚详情");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        orderId = getIntent().getStringExtra(orderIdKey);
        // With an empty or missing id no request is sent, and the screen keeps its layout
        // defaults.
        if (!TextUtils.isEmpty(orderId)) {
            loadDetail(orderId);
        }
    }

    private void loadDetail(String orderId) {
        PunishDetailRequest request = new PunishDetailRequest(orderId);
        // Only onResponse is overridden here, so showDetail runs only when a result arrives. Other
        // outcomes are left to ErrorHandlingCallback.
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                showDetail((DeductedDetail) result);
            }
        }).send();
    }

    private void showDetail(DeductedDetail deductedDetail) {
        orderType = deductedDetail.getOrderType();
        // Score and fine both get a leading minus sign, and the fine also gets a fixed ".00". For
        // example, a fine that prints as 50 reads -50.00.
        deductionPointText.setText("-"+String.valueOf(deductedDetail.getPunishScore()));
        fineMoneyText.setText("-" + String.valueOf(deductedDetail.getPunishMoney()) + ".00");
        // The remark row and its divider line are hidden or shown together, depending on whether
        // an approval remark exists.
        if (TextUtils.isEmpty(deductedDetail.getApproveRemark())) {
            lineViewWayLayout.setVisibility(View.GONE);
            resultViewWayLayout.setVisibility(View.GONE);
        } else {
            resultViewWayLayout.setVisibility(View.VISIBLE);
            lineViewWayLayout.setVisibility(View.VISIBLE);
            resultDescriptionText.setText(deductedDetail.getApproveRemark());
        }
        issueOrderText.setText(deductedDetail.getServiceTimeStr() + " " + deductedDetail.getOrderTypeName());
        questionTimeText.setText(deductedDetail.getCreateTimeStr());
        String reason = "";
        // The scene name and a comma are prefixed only when the scene name is present and not the
        // literal text "null". For example, scene A with type B gives "A,B", and a missing scene
        // gives just "B".
        if(!TextUtils.isEmpty(deductedDetail.getSenceName())&& !"null".equals(deductedDetail.getSenceName())){
            reason = reason + deductedDetail.getSenceName() + ",";
        }
        reason+=deductedDetail.getTypeName();
        questionReasonText.setText(reason);
        questionDescText.setText(deductedDetail.getRemark());
        photoAdapter = new DeductedDetailPhotoAdapter(this);
        // Every item click rebuilds the URL list from picList, skipping empty URLs, and opens the
        // gallery at the tapped position.
        picsRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> photoUrlpaths = new ArrayList<String>();
                int index = 0;
                if (picList != null && picList.size() > 0) {
                    for (int i = 0; i < picList.size(); i++) {
                        ServiceVoucherPics pics = picList.get(i);
                        if (!TextUtils.isEmpty(pics.getUrl())) {
                            if (i < position) {
                                index++;
                            }
                            photoUrlpaths.add(pics.getUrl());
                        }
                    }
                }
                Intent intent = new Intent(DeductedDetailActivity.this, GuideGalleryActivity.class);
                intent.putExtra("photo_key", photoUrlpaths);
                intent.putExtra("title_key", "照片");
                intent.putExtra("index_key", index);
                startActivity(intent);
            }
        });
        picsRecycler.setAdapter(photoAdapter);
        picsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // picList is assigned after the listener is attached. The listener reads the field at
        // click time, so it sees this list.
        picList = deductedDetail.getServiceVoucherPics();
        photoAdapter.addData(picList);

        // orderType is taken from the response at the top of showDetail and orderId comes from the
        // intent. Both are passed to the order detail screen.
        issueOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeductedDetailActivity.this, OrderDetailActivity.class);
                intent.putExtra("order_no", orderId);
                intent.putExtra("order_type", orderType);
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ((android.R.id.home) == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private List<ServiceVoucherPics> picList;
    private DeductedDetailPhotoAdapter photoAdapter;
}
