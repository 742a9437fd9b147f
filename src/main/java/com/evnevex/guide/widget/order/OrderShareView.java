/*
 * Shows a share prompt for an order. Its comment-share button logs an event and shares a fixed
 * image, title, text and link through WechatShare. Visibility depends on both the order passed to
 * bind and the holder created in onFinishInflate. Whichever of the two arrives second calls
 * updateVisibility, so they may come in either order. The close button hides the panel.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.StatisticsTracker;
import app.util.WechatShare;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.tools.Logger;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderShareView extends RelativeLayout {
    public OrderShareView(Context context) {
        this(context, null);
    }

    public OrderShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        holder = new ShareViewHolder();
        ViewInjector.getInstance().inject(holder, this);
        // bind may already have run before inflation finished; this check lets that earlier bind
        // take effect now.
        if (order != null) {
            updateVisibility();
        }
    }

    /**
     * Target for ViewInjector, which fills these views and wires onClick to the close and share
     * buttons.
     */
    class ShareViewHolder {
        @ViewInject(R.id.order_share_title)
        TextView titleView;

        @ViewInject(R.id.share_line)
        View shareLine;

        @ViewInject(R.id.first_share_tip)
        View firstShareTip;

        @Event({R.id.order_info_finish_close, R.id.share_wx_comment})
        private void onClick(View view) {
            switch (view.getId()) {
                case R.id.order_info_finish_close:
                    setVisibility(GONE);
                    break;

                case R.id.share_wx_comment:
                    showCommentShare();
                    break;
            }
        }
    }

    public void showCommentShare() {

        // 运营统计：邀请乘客给您好评
        StatisticsTracker.getInstance().trackEvent("invite_comment");

        String title = getContext().getString(R.string.share_order_finish_notip_title);
        String content = getContext().getString(R.string.share_order_finish_notip_content);
        WechatShare.getInstance(getContext()).shareResource(getContext(), R.mipmap.share_order_notip,
                title, content, "https://share.example/h5/cactivity/reward/nontip.html");
    }

    ShareViewHolder holder;

    Order order;
    boolean showFirstShare;

    public void bind(Order order, boolean showFirstShare) {
        this.order = order;
        this.showFirstShare = showFirstShare;
        if (holder != null) {
            updateVisibility();
        }
        // A click listener that only logs makes the panel consume taps that hit no button, so
        // those taps do not reach views beneath it.
        setOnClickListener((view)->ignoreClick(view));
    }

    private static void ignoreClick(View view) {
        Logger.debug("屏蔽点击事件");
    }

    private void updateVisibility() {
        // Without an order or its tags, the panel's visibility is left as it was.
        if (order == null || order.getTags() == null) {
            return;
        }

        // isClaIndustry equal to 1 hides the panel entirely; any other value shows it.
        if (order.getTags().getIsClaIndustry() == 1) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // showFirstShare swaps the title and divider for the first-share tip, so only one of the
        // two sets is visible.
        if (showFirstShare) {
            holder.shareLine.setVisibility(GONE);
            holder.titleView.setVisibility(GONE);
            holder.firstShareTip.setVisibility(VISIBLE);
        } else {
            holder.shareLine.setVisibility(VISIBLE);
            holder.titleView.setVisibility(VISIBLE);
            holder.firstShareTip.setVisibility(GONE);
        }
    }
}
