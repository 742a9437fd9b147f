/*
 * Binds each home entry into a row with a banner image and a three-column grid of car services.
 * Each bind builds a new grid layout manager and a new CarServiceAdapter from the entry's
 * orderModelRsp, and wires the service click back to onServiceClick. A click first records a
 * tracking event chosen by carOrderType. It then opens DrpDetailActivity with the service's
 * carOrderUrl and key_top set to false.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.data.entity.ZalleTroHome;

import org.xutils.view.annotation.ViewInject;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.StatisticsTracker;
import inject.ViewInjector;

public class ZalleTroAdapter extends BaseQuickAdapter<ZalleTroHome, ZalleTroAdapter.ZalleTroViewHolder> {
    private Context context;

    public ZalleTroAdapter(Context context) {
        super(R.layout.valet_order_items, null);
        this.context = context;
    }

    @Override
    protected void convert(ZalleTroViewHolder holder, ZalleTroHome item) {
        bindItem(holder, item);
    }

    protected void bindItem(ZalleTroViewHolder holder, ZalleTroHome item) {
        // Banner height is screen width divided by 3.2: on a 1080 px wide screen the view gets
        // (int)(1080 / 3.2f) = 337 px, and the image is requested at 1080 by 337 to match.
        int screenWidth = DeviceInfo.getScreenWidth(HBCApplication.instance);
        holder.headerImage.getLayoutParams().height = (int) (DeviceInfo.getScreenWidth(context) / 3.2f);
        ImageLoader.loadImage(HBCApplication.instance, holder.headerImage, ImageUtils.resizeOssUrl(screenWidth, (int) (screenWidth / 3.2f), item.assistGuestsImg));
        // A new manager and adapter replace the previous ones on every bind, so a recycled row
        // never keeps another entry's services.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.typesView.setLayoutManager(gridLayoutManager);
        // The decoration is added only once per grid, so a recycled row keeps a single set of
        // 2 px gaps.
        if (holder.typesView.getItemDecorationCount() == 0) {
        holder.typesView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(final @NonNull Rect outRect, final @NonNull View view, final @NonNull RecyclerView parent, final @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the right and bottom edges get space, so the first column and the first row
                // sit flush with the grid's left and top.
                outRect.set(0, 0, 2, 2);
            }
        });
        }

        CarServiceAdapter carServiceAdapter = new CarServiceAdapter(context, item.orderModelRsp);
        holder.typesView.setAdapter(carServiceAdapter);
        carServiceAdapter.setListener((v, pos, service) -> onServiceClick(v, pos, service));
    }

    private void onServiceClick(final View v, final int pos, final ZalleTroHome.CarOrderService item) {
        trackServiceClick(item);
        // mContext is the context BaseQuickAdapter keeps, not the one passed to the constructor.
        Intent intent = new Intent(mContext, DrpDetailActivity.class);
        intent.putExtra("key_top", false);
        intent.putExtra("url", item.carOrderUrl);
        mContext.startActivity(intent);
    }

    private void trackServiceClick(final ZalleTroHome.CarOrderService item) {
        // Constant-first equals tolerates a null carOrderType; a type outside 1 to 6 records
        // nothing, but onServiceClick still opens the page.
        if ("1".equals(item.carOrderType)) {
            StatisticsTracker.getInstance().trackEventWithParam("store_Car", "auto_service", "中文接机");
        } else if ("2".equals(item.carOrderType)) {
            StatisticsTracker.getInstance().trackEventWithParam("store_Car", "auto_service", "中文送机");
        } else if ("3".equals(item.carOrderType)) {
            StatisticsTracker.getInstance().trackEventWithParam("store_Car", "auto_service", "按天包车");
        } else if ("4".equals(item.carOrderType)) {
            StatisticsTracker.getInstance().trackEventWithParam("store_Car", "auto_service", "单次接送");
        } else if ("5".equals(item.carOrderType)) {
            StatisticsTracker.getInstance().trackEventWithParam("store_Car", "auto_service", "线路包车");
        } else if ("6".equals(item.carOrderType)) {
            StatisticsTracker.getInstance().trackEventWithParam("store_Car", "auto_service", "行程定制");
        }
    }

    public static class ZalleTroViewHolder extends BaseViewHolder {
        public ZalleTroViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }

        @ViewInject(R.id.valet_order_header_img)
        ImageView headerImage;

        @ViewInject(R.id.valet_order_types_view)
        RecyclerView typesView;
    }

}
