/*
 * Shows last month's lab data. onCreate attaches a LabPresenter with this activity as its
 * GuideLabView and asks it to load lab detail. showLabData then fills the toolbar title, the medal
 * status line and a vertical list of month standards, and stores the link for the more-description
 * page. A tap on the description link opens that link in DrpDetailActivity and records a click
 * event. onDestroy detaches the presenter.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.StandardTableAdapter;
import com.evnevex.guide.data.entity.GuideLabData;

import app.shareholder.presenter.LabPresenter;

import app.zalletro.view.GuideLabView;

import app.util.StatisticsTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide_lab_last_month)
public class GuideLabLastMonthActivity extends BaseMessageHandlerActivity implements GuideLabView {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.guide_lab_being_title)
    TextView titleText;

    @ViewInject(R.id.guide_lab_data_list)
    RecyclerView dataList;

    LabPresenter presenter;
    String moreDesc;       // 更多说明的页面链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        // Shows the up arrow; selecting it arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setStatusBarTransparent();

        presenter = new LabPresenter();
        // Attach before loading so the view is already set when loadLabDetail runs.
        presenter.attachView(this);
        presenter.loadLabDetail();
    }

    @Override
    public void showLabData(GuideLabData data) {
        setTitle(data.lastMonthDataTitle);
        titleText.setText(data.lastMedalStatusName);
        showMonthStandards(data.monthStandardInfo);
        // Until this runs moreDesc is null, so taps on the description link are ignored.
        moreDesc = data.moreDesc;
    }

    private void showMonthStandards(List<GuideLabData.MonthStandardData> list) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        dataList.setLayoutManager(manager);
        dataList.setHasFixedSize(true);
        dataList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap below each row and none on the other sides.
                outRect.set(0, 0, 0, 2);
            }
        });

        StandardTableAdapter adapter = new StandardTableAdapter(list);
        dataList.setAdapter(adapter);
    }

    @Event({R.id.guide_lab_descrption_link})
    private void onClick(View view) {
        switch (view.getId()) {
            // 更多说明页面链接
            case R.id.guide_lab_descrption_link:
                // Ignores taps before data arrives or when the data carries no link.
                if (TextUtils.isEmpty(moreDesc)) return;
                Intent intent = new Intent(GuideLabLastMonthActivity.this, DrpDetailActivity.class);
                intent.putExtra("url", moreDesc);
                startActivity(intent);
                trackClick("上月数据", "更多说明");
                break;
        }
    }

    /**
     * Sends an AppClick statistics event whose properties are screen_name and element_content.
     */
    private void trackClick(String screenName, String elementContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("screen_name", screenName);
        map.put("element_content", elementContent);
        StatisticsTracker.getInstance().trackSensorsEvent("AppClick", map);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
