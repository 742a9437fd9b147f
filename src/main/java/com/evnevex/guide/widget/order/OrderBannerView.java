/*
 * Displays an advert banner on an order, shown only when the order has an FX advert with a
 * non-empty picture and isRunningg() is true. The image is loaded scaled to the screen width.
 * Tapping it with a non-empty advert URL tracks the URL with the order type. It then hands
 * ActionUtils a JSON-like action string with that URL embedded.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.util.ImageLoader;
import app.util.StatisticsTracker;

import com.evnevex.tools.ScreenUtils;
import com.garravex.mobile.action.ActionUtils;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderBannerView extends BaseOrderView  {

    @ViewInject(R.id.banner_layout_image)
    ImageView bannerImage;

    public OrderBannerView(Context context) {
        this(context, null);
    }

    public OrderBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.order_banner_layout, this);
        ViewInjector.getInstance().inject(view, this);
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
        if (this.order.getFxAdvert() != null
                && !TextUtils.isEmpty(this.order.getFxAdvert().getPicture())
                    && this.order.isRunningg()) {
            setVisibility(VISIBLE);
            // The screen width is passed as the target width so the image is scaled to fill it.
            ImageLoader.loadImageFitWidth(activity, bannerImage, this.order.getFxAdvert().getPicture(), ScreenUtils.getScreenWidth(getContext()));
        } else {
            setVisibility(GONE);
        }
    }

    @Event(value = {R.id.banner_layout_image})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_layout_image//跳转H5
                    :
                String urlAddress = order.getFxAdvert().getUrlAddress();
                // An empty advert URL makes the tap a no-op, with no tracking.
                if (!TextUtils.isEmpty(urlAddress)) {
                    StatisticsTracker.getInstance().trackEventWithTwoParams("click_fx_banner", "banner_url", urlAddress, "order_type", order.getOrderType().getName());
                    // Uri.parse followed by getQuery extracts only the text after '?', so
                    // ActionUtils receives the braces part with the URL inserted. The other fields
                    // in the template are passed unchanged.
                    ActionUtils.doActionOfJson(getContext(), Uri.parse("hbcg://?{'t':2,'v':37,'d':{'u':'" + urlAddress + "','t':0}}").getQuery());
                }
                break;
        }
    }
}
