package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.MyCarsListAdapter;
import com.evnevex.guide.data.entity.GuideCar;

import app.shareholder.presenter.GuideCarPresenter;
import app.zalletro.view.GuideStatusView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的车辆: the guide's cars with their audit status; a car opens its detail (MyCarsActivity), and
 * the add button, shown while the guide may add a car, opens the car settings for a new car.
 */
@ContentView(R.layout.activity_my_cars_list)
public class MyCarsListActivity extends BaseListActivity implements GuideStatusView {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.my_cars_list_add)
    View addButton;

    GuideCarPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        presenter = new GuideCarPresenter();
        presenter.attachView(this);
        setPagingState(presenter);
        // The whole list comes in one answer.
        setLoadMoreEnabled(false);
        setAdapter(new MyCarsListAdapter(this));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                GuideCar car = (GuideCar) adapter.getData().get(position);
                Intent intent = new Intent(MyCarsListActivity.this, MyCarsActivity.class);
                intent.putExtra(MyCarsActivity.KEY_CAR_ID, car.getGuideCarId());
                intent.putExtra(MyCarsActivity.KEY_CAR_COUNT, adapter.getData().size());
                startActivity(intent);
            }
        });
    }

    /**
     * Reloads on every resume, so a car added, changed or deleted in the screens opened from here
     * shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showAddCarButton(int addCarFlag) {
        addButton.setVisibility(addCarFlag == 1 ? View.VISIBLE : View.GONE);
    }

    @Event(R.id.my_cars_list_add)
    private void onClick(View view) {
        Intent intent = new Intent(this, ServiceCarSettingActivity.class);
        intent.putExtra(ServiceCarSettingActivity.EXTRA_SERVICE_CAR_TYPE, 2);
        intent.putExtra(ServiceCarSettingActivity.EXTRA_GUIDE_CAR_ID, 0);
        startActivity(intent);
    }
}
