/*
 * Shows the guide's store score, city rank, a three-axis chart and the recent level history, all
 * taken from a PrivilegeBean passed in as a JSON string extra. onCreate parses the extra once, and
 * showPrivilege then fills every view from that single object. The chart values come from three
 * helpers that each turn one bean field into an integer and fall back to a fixed value if reading
 * it throws. The show-all button opens the full history page.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.MyStoreAdapter;
import com.evnevex.guide.data.bean.PrivilegeBean;
import com.evnevex.guide.widget.RadoView;

import java.util.LinkedHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_store)
public class MyStoreActivity extends BaseMessageHandlerActivity {
    /**
     * Intent extra key whose value must be the PrivilegeBean serialized as JSON, which onCreate
     * reads back with Gson.
     */
    public static final String KEY_DATA = "key_data";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.my_store_info_store_txt1)
    TextView storeScoreText;
    @ViewInject(R.id.my_store_info_store_txt2)
    TextView storeRankText;
    @ViewInject(R.id.my_store_info_store_txt2_label)
    TextView storeRankLabel;
    @ViewInject(R.id.my_store_history_listview)
    RecyclerView historyList;
    @ViewInject(R.id.my_store_img)
    RadoView storeChart;
    @ViewInject(R.id.my_store_history_showall)
    TextView showAllButton;

    /**
     * Stays null when the extra is missing or empty, and showPrivilege returns early in that case.
     */
    PrivilegeBean privilege;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String datastr = getIntent().getStringExtra(KEY_DATA);
        setStatusBarTransparent();
        // A missing or empty extra skips parsing, so the views keep their layout defaults.
        if (!TextUtils.isEmpty(datastr)) {
            privilege = new Gson().fromJson(datastr,PrivilegeBean.class);
            showPrivilege();
        }
    }

    private void showPrivilege() {
        if (privilege == null) {
            return;
        }
        storeScoreText.setText(String.valueOf(privilege.getGradeScore()));
        storeRankText.setText(String.valueOf(privilege.getRankNum()));
        storeRankLabel.setText("我在"+privilege.getCityName()+"的排名");
        storeChart.setMap(buildChartData());
        if (privilege.getLevelLog()!=null) {
            MyStoreAdapter adapter  = new MyStoreAdapter(this);
            adapter.addData(privilege.getLevelLog());
            historyList.setLayoutManager(new LinearLayoutManager(this));
            historyList.setAdapter(adapter);
            // The button shows only when there are at least three entries: 2 entries gives GONE
            // and 3 gives VISIBLE.
            showAllButton.setVisibility(privilege.getLevelLog().size()<3?View.GONE:View.VISIBLE);
        }
    }


    /**
     * A LinkedHashMap keeps insertion order, so the chart receives the axes in the order star,
     * other, rate.
     */
    private LinkedHashMap<String, Integer> buildChartData() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        map.put("服务星级", guideStarScore());
        map.put("其他",gradePScore());
        map.put("表态率", receiveRate());
        return map;
    }

    private Integer guideStarScore() {
        try {
            float guideStar = privilege.getGuideStar();
            // The star value is scaled by 200 and truncated, so 4.5 becomes 900; any exception
            // while reading it yields 0.
            return (int) (guideStar * 200.0);
        } catch (Exception e) {
        }
        return 0;
    }
    private Integer gradePScore() {
        try {
            Integer score = privilege.getGradePScore();
            // Only the sign of the score is used: 0 gives 70, a positive value gives 90 and a
            // negative one gives 50. A null Integer throws when unboxed in this comparison and is
            // caught, which also gives 70.
            if (score==0){
                return 70;
            }else if (score>0){
                return 90;
            }else if (score<0){
                return 50;
            }
        } catch (Exception e) {
            return 70;
        }
        return 70;
    }

    private Integer receiveRate() {
        try {
            // The rate is scaled to a whole percentage by truncation, so 0.857 becomes 85, and a
            // failure yields 0.
            return (int) (privilege.getReceiveRate() * 100);
        } catch (Exception e) {

        }
        return 0;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event(value = {R.id.my_store_history_showall})
    private void onClick(View view) {
        if (view.getId() == R.id.my_store_history_showall) {
            // No extras are passed, so the history page loads its own data through its presenter.
            startActivity(new Intent(this,MyStoreHistoryActivity.class));
        }
    }

}
