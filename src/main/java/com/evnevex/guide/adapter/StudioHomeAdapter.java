/*
 * Renders the studio home header from a GuideStudioEntity and nests three child adapters inside
 * it. convert hands each entity to bindStudioHome, which branches on studioGuideStatus. A value of
 * 1 shows a four-column data grid and a three-column menu grid. Any other value shows a vertical
 * benefit list with its button. Menu taps start an activity chosen by the menu type and send click
 * and page-view events to StatisticsTracker. The Context given to the constructor is used for
 * every intent and layout manager built here, and it is handed on to each StudioMenuAdapter.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.activity.EvaluateActivity;
import com.evnevex.guide.activity.GuideLabActivity;
import com.evnevex.guide.activity.HomePageActivity;
import com.evnevex.guide.activity.LinesActivity;
import com.evnevex.guide.activity.StudioOrderActivity;
import com.evnevex.guide.data.entity.GuideStudioEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.StatisticsTracker;
import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class StudioHomeAdapter extends BaseQuickAdapter<GuideStudioEntity, StudioHomeAdapter.StuidoHomeViewHolder> {

    /**
     * Set once by the constructor and never reassigned; it starts every activity and builds every
     * layout manager in the outer adapter.
     */
    private Context context;

    /**
     * Holds one benefit row; its three annotated view fields are filled from the row view in the
     * constructor.
     */
    public static class StudioBenefitViewHolder extends BaseViewHolder {
        @ViewInject(R.id.studio_benefit_item_icon)
        ImageView icon;
        @ViewInject(R.id.studio_benefit_item_title)
        TextView title;
        @ViewInject(R.id.studio_benefit_item_desc)
        TextView desc;

        public StudioBenefitViewHolder(View view) {
            super(view);
            // Must run in the constructor so icon, title and desc are assigned before bindBenefit
            // reads them.
            ViewInjector.getInstance().inject(this, view);
        }
    }

    /**
     * Binds each benefit entry to a studio_benefit_item row; rows get no click handling.
     */
    public static class StudioBenefitAdapter extends BaseQuickAdapter<GuideStudioEntity.StudioBenefit, StudioBenefitViewHolder> {

        public StudioBenefitAdapter(@Nullable List data) {
            super(R.layout.studio_benefit_item, data);
        }

        @Override
        protected void convert(StudioBenefitViewHolder helper, GuideStudioEntity.StudioBenefit item) {
            bindBenefit((StudioBenefitViewHolder) helper, (GuideStudioEntity.StudioBenefit) item);
        }

        protected void bindBenefit(StudioBenefitViewHolder holder, GuideStudioEntity.StudioBenefit item) {
            // The icon is loaded through the application instance rather than the row's own
            // context.
            ImageLoader.loadImage(HBCApplication.instance, holder.icon, item.benefitPic);
            holder.title.setText(item.benefitTitle);
            holder.desc.setText(item.content);
        }

    }

    public static class StudioMenuViewHolder extends BaseViewHolder {
        @ViewInject(R.id.studio_menu_icon)
        ImageView icon;
        @ViewInject(R.id.studio_menu_title)
        TextView title;

        public StudioMenuViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

    /**
     * Binds menu entries into grid cells and turns each tap into navigation plus analytics. It
     * keeps its own Context, supplied by the outer adapter, because a static nested class cannot
     * read the outer field.
     */
    public static class StudioMenuAdapter extends BaseQuickAdapter<GuideStudioEntity.StudioMenu, StudioMenuViewHolder> {

        private Context context;

        public StudioMenuAdapter(Context context, @Nullable List<GuideStudioEntity.StudioMenu> data) {
            super(R.layout.studio_grid_menu_item, data);
            this.context = context;
        }

        @Override
        protected void convert(StudioMenuViewHolder helper, GuideStudioEntity.StudioMenu item) {
            bindMenu((StudioMenuViewHolder) helper, (GuideStudioEntity.StudioMenu) item);
        }

        protected void bindMenu(StudioMenuViewHolder holder, GuideStudioEntity.StudioMenu item) {
            ImageLoader.loadImage(HBCApplication.instance, holder.icon, item.imageURL);
            holder.title.setText(item.title);
            // The listener is replaced on every bind, so a recycled cell always acts for the item
            // it currently shows.
            holder.itemView.setOnClickListener(v -> {
                onMenuClick(item, v);
            });
        }

        /**
         * Maps item.type to a destination. Types 1 to 4 each start one screen and log a page view.
         * Type 5 starts GuideLabActivity without a page view. Type 6 opens DrpDetailActivity only
         * when jumpURL is non-empty, and any other type starts nothing. The click event is logged
         * after the switch in every case, so a type 6 tap with an empty URL, or an unknown type,
         * is still counted.
         */
        private void onMenuClick(GuideStudioEntity.StudioMenu item, View view) {
            switch (item.type) {
                case 1: {
                    Intent intent = new Intent(context, StudioOrderActivity.class);
                    context.startActivity(intent);
                    trackPageView("工作室订单");
                    break;
                }
                case 2: {
                    Intent intent = new Intent(context, LinesActivity.class);
                    context.startActivity(intent);
                    trackPageView("可服务线路");
                    break;
                }
                case 3: {
                    Intent intent = new Intent(context, EvaluateActivity.class);
                    context.startActivity(intent);
                    trackPageView("服务评价");
                    break;
                }
                case 4: {
                    Intent intent = new Intent(context, HomePageActivity.class);
                    context.startActivity(intent);
                    trackPageView("个人主页");
                    break;
                }
                case 5: {
                    Intent intent = new Intent(context, GuideLabActivity.class);
                    context.startActivity(intent);
                    break;
                }
                case 6: {
                    if (!TextUtils.isEmpty(item.jumpURL)) {
                        Intent intent = new Intent(context, DrpDetailActivity.class);
                        // The page address goes under the "url" extra, the same key every
                        // DrpDetailActivity launch in this file uses.
                        intent.putExtra("url", item.jumpURL);
                        context.startActivity(intent);
                    }
                    break;
                }
            }
            trackMenuClick(item.title);
        }

        /**
         * Screen name and element type are fixed; only element_content varies, carrying the tapped
         * menu title.
         */
        private void trackMenuClick(String title) {
            Map<String, Object> map = new HashMap<>();
            map.put("screen_name", "工作室");
            map.put("element_type", "店铺经营模块");
            map.put("element_content", title);
            StatisticsTracker.getInstance().trackSensorsEvent("AppClick", map);
        }

        /**
         * The same string goes into pageTitle and pageName, so the two fields always match.
         */
        private void trackPageView(String title) {
            Map<String, Object> map = new HashMap<>();
            map.put("pageTitle", title);
            map.put("pageName", title);
            StatisticsTracker.getInstance().trackSensorsEvent("AppViewScreen", map);
        }
    }


    /**
     * Holds one cell of the four-column data grid.
     */
    public static class StudioDataViewHolder extends BaseViewHolder {

        @ViewInject(R.id.studio_data_item)
        TextView dataTitle;

        @ViewInject(R.id.studio_data_item_desc)
        TextView dataDesc;

        public StudioDataViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

    /**
     * Fills the grid built by bindDataGrid; cells get no click handling.
     */
    public static class StudioDataAdapter extends BaseQuickAdapter<GuideStudioEntity.StudioData, StudioDataViewHolder> {

        public StudioDataAdapter(@Nullable List data) {
            super(R.layout.studio_data_item, data);
        }

        @Override
        protected void convert(StudioDataViewHolder helper, GuideStudioEntity.StudioData item) {
            bindData((StudioDataViewHolder) helper, (GuideStudioEntity.StudioData) item);
        }

        protected void bindData(StudioDataViewHolder holder, GuideStudioEntity.StudioData item) {
            holder.dataDesc.setText(item.studioName);
            holder.dataTitle.setText(item.studioDesc);
        }
    }

    /**
     * Fields for both header states are bound at once; bindStudioHome decides which group is
     * visible.
     */
    public static class StuidoHomeViewHolder extends BaseViewHolder {
        @ViewInject(R.id.tv_studio_share)
        View shareButton;

        @ViewInject(R.id.iv_studio_img)
        ImageView image;
        @ViewInject(R.id.tv_studio_name)
        TextView name;
        @ViewInject(R.id.tv_studio_location)
        TextView location;
        @ViewInject(R.id.tv_studio_icon)
        ImageView icon;


        @ViewInject(R.id.studio_date_title)
        TextView dateTitle;
        @ViewInject(R.id.studio_date_layout)
        View dateLayout;
        @ViewInject(R.id.studio_data_view)
        RecyclerView dataView;
        @ViewInject(R.id.studio_menu_view)
        RecyclerView menuView;

        @ViewInject(R.id.studio_benefit_layout)
        View benefitLayout;
        @ViewInject(R.id.studio_benefit_title)
        TextView benefitTitle;
        @ViewInject(R.id.studio_benefit_recycleview)
        RecyclerView benefitList;
        @ViewInject(R.id.studio_benefit_btn)
        View benefitButton;

        public StuidoHomeViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

    /**
     * Holders are recycled, so each branch sets the visibility of every section it touches, which
     * stops a header last bound in the other state from keeping stale views. Example:
     * studioGuideStatus 1 with studioLabelStatus 0 shows the date title, data grid and menu grid
     * and hides the benefit block and the badge icon. studioGuideStatus 0 hides those views,
     * clears the date title and shows the benefit list.
     */
    protected void bindStudioHome(StuidoHomeViewHolder holder, GuideStudioEntity data) {
        if (data.studioGuideStatus == 1) {
            holder.dataView.setVisibility(View.VISIBLE);
            holder.menuView.setVisibility(View.VISIBLE);
            holder.benefitLayout.setVisibility(View.GONE);
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dateTitle.setText(data.studioDataTitle);
            // A new adapter and layout manager are attached on every bind instead of updating the
            // existing ones.
            bindDataGrid(holder.dataView, data.studioDataInfo);
            bindMenuGrid(holder.menuView, data.studioMenuInfo);
            if (data.studioLabelStatus == 1) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        } else {
            holder.dateLayout.setVisibility(View.GONE);
            holder.menuView.setVisibility(View.GONE);
            holder.dataView.setVisibility(View.GONE);
            holder.benefitLayout.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);

            holder.dateLayout.setVisibility(View.GONE);
            holder.dateTitle.setText("");
            holder.benefitTitle.setText(data.studioTitle);
            bindBenefitList(holder.benefitList, data.studioBenefitInfo);
            // The button only reacts when howBecomeStudioUrl is non-empty; see
            // openHowBecomeStudio.
            holder.benefitButton.setOnClickListener(v -> {
                openHowBecomeStudio(data, v);
            });
        }
        //分享按钮
        if (data.isOpen == 1) {
            holder.shareButton.setVisibility(View.VISIBLE);
            // A listener is attached only when a preview URL exists; with an empty URL the button
            // is shown but this bind sets no listener on it.
            if (!TextUtils.isEmpty(data.studioPreviewUrl)) {
                holder.shareButton.setOnClickListener(v -> {
                    openStudioPreview(data, v);
                });
            }
        } else {
            holder.shareButton.setVisibility(View.GONE);
        }

        // Set in both states, though the icon is only visible when studioGuideStatus and
        // studioLabelStatus are both 1.
        holder.icon.setOnClickListener(v -> {
            openGuideLab(v);
        });

        holder.name.setText(data.guideStudioTitle);
        holder.location.setText(data.cityName);
        //头像
        int headWidth = holder.image.getLayoutParams().width;
        // Uses the view's layout width for both dimensions, so the requested avatar is square; a
        // width of 120 asks for 120 by 120.
        String avatarUrl = ImageUtils.resizeOssUrl(headWidth, headWidth, data.avatar);
        // The default head image shows while loading.
        ImageLoader.loadImageWithPlaceholderRes(HBCApplication.instance, holder.image, avatarUrl, R.mipmap.ic_guide_default_head);
    }

    /**
     * Opens the how-to page and logs an AppClick and an AppViewScreen for it; with an empty
     * howBecomeStudioUrl nothing opens and no event is sent.
     */
    private void openHowBecomeStudio(GuideStudioEntity data, View v) {
        if (!TextUtils.isEmpty(data.howBecomeStudioUrl)) {
            Intent intent = new Intent(context, DrpDetailActivity.class);
            intent.putExtra("url", data.howBecomeStudioUrl);
            context.startActivity(intent);
            Map<String, Object> map = new HashMap<>();
            map.put("screen_name", "工作室");
            map.put("element_content", "如何成为工作室司导");
            StatisticsTracker.getInstance().trackSensorsEvent("AppClick", map);
            Map<String, Object> pageMap = new HashMap<>();
            pageMap.put("pageName", "如何成为工作室司导");
            pageMap.put("pageTitle", "如何成为工作室司导");
            StatisticsTracker.getInstance().trackSensorsEvent("AppViewScreen", pageMap);
        }
    }

    /**
     * Reached only after bindStudioHome has found studioPreviewUrl non-empty; it sends no
     * analytics event.
     */
    private void openStudioPreview(GuideStudioEntity data, View v) {
        Intent intent = new Intent(context, DrpDetailActivity.class);
        intent.putExtra("url", data.studioPreviewUrl);
        context.startActivity(intent);
    }

    /**
     * Unlike the menu clicks, this AppClick carries no element_type.
     */
    private void openGuideLab(View v) {
        Intent intent = new Intent(context, GuideLabActivity.class);
        context.startActivity(intent);
        Map<String, Object> map = new HashMap<>();
        map.put("screen_name", "工作室");
        map.put("element_content", "好赞工作室徽章");
        StatisticsTracker.getInstance().trackSensorsEvent("AppClick", map);
    }

    /**
     * BaseQuickAdapter calls this for each item it binds; all the work happens in bindStudioHome.
     */
    @Override
    protected void convert(StuidoHomeViewHolder helper, GuideStudioEntity item) {
        bindStudioHome((StuidoHomeViewHolder) helper, (GuideStudioEntity) item);

    }

    /**
     * Four columns, so eight data entries lay out as two rows.
     */
    private void bindDataGrid(RecyclerView recyclerView, List<GuideStudioEntity.StudioData> data) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new StudioDataAdapter(data));
    }

    /**
     * Three columns, so six menu entries give two rows of three.
     */
    private void bindMenuGrid(RecyclerView recyclerView, List<GuideStudioEntity.StudioMenu> data) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new StudioMenuAdapter(context, data));
    }

    /**
     * One benefit per row in a vertical list.
     */
    private void bindBenefitList(RecyclerView recyclerView, List<GuideStudioEntity.StudioBenefit> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new StudioBenefitAdapter(data));
    }

    /**
     * No data is passed, so the adapter starts empty until items are supplied through the base
     * adapter.
     */
    public StudioHomeAdapter(Context context) {
        super(R.layout.studio_home_header);
        this.context = context;
    }
}
