/*
 * A vertical card that shows one journey: its cover image, title, length in days with an optional
 * start time, and its first city. setData stores the JourneyDetail and fills the views. A tap on
 * the enter area opens DrpDetailActivity with the journey URL and records a statistics event, but
 * only after setData has given it a detail that has a URL.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.data.entity.JourneyDetail;

import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class JourneyDetailView extends LinearLayout {

    @ViewInject(R.id.enter_h5)
    RelativeLayout enterH5Layout;
    @ViewInject(R.id.image_journey_detail)
    ImageView coverImage;
    @ViewInject(R.id.title_journey_detail)
    TextView titleView;
    @ViewInject(R.id.time_journey_detail)
    TextView timeView;
    @ViewInject(R.id.location_journey_detail)
    TextView locationView;

    JourneyDetail journeyDetail;
    Context context;
    LayoutInflater inflater;

    /**
     * This constructor delegates to the two-argument one, so views are inflated and injected and
     * the context is set.
     */
    public JourneyDetailView(Context context) {
        this(context, null);
    }

    public JourneyDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);

        // The layout is inflated into this view before injection, so the @ViewInject fields point
        // at its children.
        inflater.inflate(R.layout.journey_detail_layout, this, true);
        setOrientation(VERTICAL);
        ViewInjector.getInstance().inject(this, this);
        enterH5Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until setData has stored a detail with a non-null URL.
                if (journeyDetail != null && journeyDetail.getJourneyUrl() != null) {
                    Intent intent = new Intent(context, DrpDetailActivity.class);
                    intent.putExtra("url", journeyDetail.getJourneyUrl());
                    intent.putExtra("key_top", false);
                    context.startActivity(intent);
                    StatisticsTracker.getInstance().trackEvent("viewTravelPlan");
                }
            }
        });
    }

    /**
     * detail must not be null, because its getters are called with no check.
     */
    public void setData(JourneyDetail detail) {
        this.journeyDetail = detail;
        // The width set in the layout params is used for both sides of the resized URL, so the
        // cover is requested as a square.
        int w = coverImage.getLayoutParams().width;
        ImageLoader.loadImage(context, coverImage, ImageUtils.resizeOssUrl(w, w, detail.getJourneyCover()));
        titleView.setText(detail.getJourneyTitle());
        if (!TextUtils.isEmpty(detail.getJourneyServiceTime())) {
            // For example, 3 days with a start time of "08:00" gives "3天·08:00出发". An empty start
            // time gives "3天".
            timeView.setText(detail.getJourneyDays() + "天·" + detail.getJourneyServiceTime() + "出发");
        } else {
            timeView.setText(detail.getJourneyDays() + "天");
        }
        // Only the first city is shown. With a null or empty list the location text keeps whatever
        // it held before.
        if (detail.getJourneyCityNames() != null && detail.getJourneyCityNames().size() > 0) {
            locationView.setText(detail.getJourneyCityNames().get(0) + "出发");
        }
    }
}
