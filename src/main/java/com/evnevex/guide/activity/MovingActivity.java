/*
 * Shows the tracking history of one order. It reads the order number from the launching intent,
 * requests that order's track entries and fills a vertical list with them once they arrive.
 * Leaving through the Up arrow hands RESULT_CODE back to the caller before closing.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.MovingAdapter;
import com.evnevex.guide.data.entity.OrderTrack;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.OrderTrackRequest;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_moving)
public class MovingActivity extends BaseMessageHandlerActivity {

    /**
     * Extra naming the order to track; if it is missing or empty, loadTrack returns and no request
     * is sent.
     */
    public static final String KEY_ORDER_NO = "key_order_no";

    /**
     * Set only when leaving through the Up arrow; the system back button leaves the default
     * result.
     */
    public static final int RESULT_CODE = 1009;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.moving_listview)
    RecyclerView movingListView;

    MovingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadTrack();
    }

    private void loadTrack() {
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(KEY_ORDER_NO))) {
            return;
        }
        OrderTrackRequest request = new OrderTrackRequest(getIntent().getStringExtra(KEY_ORDER_NO));
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {

            @Override
            public void onResponse(Object data) {
                // The instanceof test guards only the List type; the raw cast assumes its elements
                // are OrderTrack.
                if (data instanceof List) {
                    showTracks((List) data);
                }
            }

        }).send();
    }

    private void showTracks(List<OrderTrack> orderTracks) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        movingListView.setLayoutManager(linearLayoutManager);
        movingListView.setHasFixedSize(true);
        // A null or empty list returns before setAdapter, so the view gets no adapter and shows no
        // rows.
        adapter = new MovingAdapter(this);
        if (orderTracks == null || orderTracks.size() <= 0) {
            return;
        } else {
            adapter.addData(orderTracks);
        }
        movingListView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CODE);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
