/*
 * Shows one goods item of a guide: a rounded picture, the name, the day count with visit scope,
 * and the earning text. bindGoods fills the content, then applyOnsaleStyle switches the row
 * between a greyed, overlaid look and the normal look.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuideGoodsVo;

import app.util.ImageLoader;
import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class LineVH extends BaseViewHolder {

    @ViewInject(R.id.line_item_img)
    ImageView goodsImage;
    @ViewInject(R.id.line_item_img_fu)
    View overlayView;
    @ViewInject(R.id.line_item_title)
    TextView titleText;
    @ViewInject(R.id.line_item_tips)
    TextView tipsText;
    @ViewInject(R.id.line_item_money)
    TextView moneyText;
    @ViewInject(R.id.line_item_status)
    TextView statusText;

    public LineVH(View view) {
        super(view);
        ViewInjector.getInstance().inject(this, view);
    }

    /**
     * With 3 days and scope "S", the tips read "3天  S". The money text is currency, a space, the
     * formatted local price and "起".
     */
    public void bindGoods(GuideGoodsVo data, boolean isMine) {
        // The picture is loaded through the application instance with a 12.0F rounded-corner
        // value.
        ImageLoader.loadRoundedImage(HBCApplication.instance, goodsImage, data.getGoodsPicture(), 12.0F);
        titleText.setText(data.getGoodsName());
        tipsText.setText(data.getDaysCount() + "天  " + data.getVisitScopeDesc());
        moneyText.setText("可赚：" + data.getCurrency() + " " + data.getGuidePriceLocalFormat() + "起");
        // The greyed style applies only to the guide's own list (isMine) and an onsale status of
        // 0. Every other case gets the normal style.
        applyOnsaleStyle(isMine && data.getOnsaleStatus() == 0);
    }

    /**
     * 根据上架状态调整 item 样式：为 true 时显示状态标识和遮罩，文字灰显。
     */
    private void applyOnsaleStyle(boolean isOffline) {
        // Both branches set all four properties, so a recycled row never keeps the other style.
        if (isOffline) {
            statusText.setVisibility(View.VISIBLE);
            titleText.setTextColor(ContextCompat.getColor(HBCApplication.instance, R.color.basic_content_plus));
            moneyText.setTextColor(ContextCompat.getColor(HBCApplication.instance, R.color.basic_content_plus));
            overlayView.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
            titleText.setTextColor(ContextCompat.getColor(HBCApplication.instance, R.color.basic_black_plus));
            moneyText.setTextColor(ContextCompat.getColor(HBCApplication.instance, R.color.line_item_price_nomal));
            overlayView.setVisibility(View.GONE);
        }
    }


}
