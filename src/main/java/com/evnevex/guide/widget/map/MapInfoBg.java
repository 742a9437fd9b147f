/*
 * A map marker bubble that inflates its own layout and sets its background and title from a model
 * object. Two fixed string keys pick the start or end cloud with a fixed label. A GuidePoiBean
 * picks the route cloud and shows the point's name.
 */
package com.evnevex.guide.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuidePoiBean;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class MapInfoBg extends RelativeLayout {
    @ViewInject(R.id.map_info_bg)
    RelativeLayout background;
    @ViewInject(R.id.map_info_view_title)
    TextView titleView;

    public MapInfoBg(Context context) {
        this(context, null);
    }

    public MapInfoBg(Context context, AttributeSet attrs) {
        super(context, attrs);

        View mapInfoBg = inflate(context, R.layout.map_info_bg, this);
        ViewInjector.getInstance().inject(this, mapInfoBg);

    }

    /**
     * model must not be null, because equals is called on it. A value matching neither key and not
     * a GuidePoiBean leaves the previous background and title as they were.
     */
    public void setMarkerData(Object model) {
        if (model.equals("marker_bg1")) {
            background.setBackgroundResource(R.drawable.map_start_cloud);
            titleView.setText("出发");
        } else if (model.equals("marker_bg2")) {
            background.setBackgroundResource(R.drawable.map_end_cloud);
            titleView.setText("送达");
        } else if (model instanceof GuidePoiBean) {
            background.setBackgroundResource(R.drawable.map_line_cloud);
            titleView.setText(((GuidePoiBean) model).getName());
        }
    }
}
