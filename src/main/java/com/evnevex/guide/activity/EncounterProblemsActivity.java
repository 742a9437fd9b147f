/*
 * Loads the problems that can be reported for the order passed in KEY_ORDER_NO and lists them.
 * Choosing one opens UploadQuestionProvePictureActivity with the question, a voucher and all of
 * this screen's extras. When that screen returns RESULT_OK, this one closes too.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.OrderQuestionAdapter;
import com.evnevex.guide.data.entity.OrderQuestion;
import com.evnevex.guide.data.entity.OrderVoucher;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

import app.request.OrderQuestionListRequest;

/**
 * "遇到问题": the problems the guide can report on an order. Choosing one opens its proof-photo
 * screen with the order's details.
 */
@ContentView(R.layout.activity_encounter_problems)
public class EncounterProblemsActivity extends BasicActivity implements OrderQuestionAdapter.OnQuestionClickListener {

    /**
     * The order number is read again for the request and for each voucher, so it must be in the
     * starting intent.
     */
    public static final String KEY_ORDER_NO = "key_order_no";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.encounter_problems_list)
    RecyclerView listView;
    @ViewInject(R.id.encounter_problems_empty)
    TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar and the list are used right after super.onCreate, so the injected fields
        // must be filled by then.
        setSupportActionBar(toolbar);
        setTitle("遇到问题");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView.setLayoutManager(new LinearLayoutManager(this));
        loadQuestions();
    }

    private void loadQuestions() {
        OrderQuestionListRequest request = new OrderQuestionListRequest(getIntent().getStringExtra(KEY_ORDER_NO));
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                // The request's answer is taken to be a list of OrderQuestion.
                List<OrderQuestion> questions = (List<OrderQuestion>) data;
                OrderQuestionAdapter adapter = new OrderQuestionAdapter(questions, EncounterProblemsActivity.this);
                adapter.setListener(EncounterProblemsActivity.this);
                listView.setAdapter(adapter);
                // A null or empty list shows the empty text, and the adapter is still set.
                emptyText.setVisibility(questions == null || questions.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).send();
    }

    @Override
    public void onQuestionClick(OrderQuestion question) {
        // The voucher carries the order and the chosen problem's scene type and scene id to the
        // proof-photo screen.
        OrderVoucher voucher = new OrderVoucher();
        voucher.orderNo = getIntent().getStringExtra(KEY_ORDER_NO);
        voucher.sceneType = question.sceneType;
        voucher.sceneId = question.sceneId;
        Intent intent = new Intent(this, UploadQuestionProvePictureActivity.class);
        intent.putExtra(UploadQuestionProvePictureActivity.questionItemKey, question);
        // This screen's extras go along whole, so the proof screen sees every order detail this
        // screen was given.
        intent.putExtra(UploadQuestionProvePictureActivity.partOrderBundleKey, getIntent().getExtras());
        intent.putExtra(BaseUploadProvePictureActivity.KEY_ORDER_VOUCHER, voucher);
        startActivityForResult(intent, UploadQuestionProvePictureActivity.questionRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK finishes this screen. Backing out of the proof screen leaves the list
        // open for another choice.
        if (requestCode == UploadQuestionProvePictureActivity.questionRequestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen, and the item still goes on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
