package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.GuideLabData;

import app.shareholder.presenter.LabPresenter;
import app.zalletro.view.GuideLabView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 好赞工作室徽章: the studio badge, its state and the studio's secrets, with the way to last
 * month's data.
 */
@ContentView(R.layout.activity_guide_lab)
public class GuideLabActivity extends BaseMessageHandlerActivity implements GuideLabView {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.guide_lab_medal_title)
    TextView medalTitleView;
    @ViewInject(R.id.guide_lab_medal_status)
    TextView medalStatusView;
    @ViewInject(R.id.guide_lab_secret_title)
    TextView secretTitleView;
    @ViewInject(R.id.guide_lab_secret)
    TextView secretView;
    @ViewInject(R.id.guide_lab_last_month)
    TextView lastMonthButton;

    LabPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenter = new LabPresenter();
        presenter.attachView(this);
        presenter.loadLabDetail();
    }

    @Override
    public void showLabData(GuideLabData data) {
        medalTitleView.setText(data.medalTitle);
        medalStatusView.setText(data.medalStatusName);
        secretTitleView.setText(data.studioSecretTitle);
        secretView.setText(data.studioRemark == null ? "" : TextUtils.join("\n", data.studioRemark));
        lastMonthButton.setText(TextUtils.isEmpty(data.lastMonthDataTitle) ? "上月数据" : data.lastMonthDataTitle);
    }

    @Event({R.id.guide_lab_last_month})
    private void onClick(View view) {
        startActivity(new Intent(this, GuideLabLastMonthActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
