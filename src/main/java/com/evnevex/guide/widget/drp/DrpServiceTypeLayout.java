/*
 * Inflates a service-type panel into this frame and sets the height of each of its two row
 * containers to one third of the screen width. A DrpEntity can be stored on the view, and a
 * private helper opens DrpDetailActivity for a non-empty URL.
 */
package com.evnevex.guide.widget.drp;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DeviceInfo;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.data.entity.DrpEntity;

import inject.ViewInjector;

public class DrpServiceTypeLayout extends FrameLayout{

    DrpEntity drpEntity;

    public DrpServiceTypeLayout(@NonNull Context context) {
        this(context, null);
    }

    public DrpServiceTypeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.drp_service_type_parent_layout, this);
        ViewInjector.getInstance().inject(this, view);
        // The screen width is read through the application context, not this view's context. On a
        // 1080 px wide screen each of the two rows gets 1080 / 3 = 360 px of height.
        view.findViewById(R.id.drp_service_first_line_layout).getLayoutParams().height = DeviceInfo.getScreenWidth(HBCApplication.appContext) / 3;
        view.findViewById(R.id.drp_service_second_line_layout).getLayoutParams().height = DeviceInfo.getScreenWidth(HBCApplication.appContext) / 3;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Only stores the reference; nothing is redrawn or re-read here.
     */
    public void setDrpEntity(DrpEntity drpEntity) {
        this.drpEntity = drpEntity;
    }

    private void openDetail(String url){
        // A null or empty URL starts nothing.
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent(getContext(), DrpDetailActivity.class);
            intent.putExtra("url", url);
            getContext().startActivity(intent);
        }
    }
}
