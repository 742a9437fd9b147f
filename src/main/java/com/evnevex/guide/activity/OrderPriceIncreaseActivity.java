/*
 * Lets the user pick a price increase within a GuidePriceSpan and returns the span as the activity
 * result. The span arrives in the key_guide_price_span extra, and its bounds are handed to
 * PriceIncreaseView. Every reported price change updates currentPrice and the explanatory text.
 * Agreeing fades in a confirmation overlay, and either the confirm-order case or the overlay's
 * confirm button ends the screen with RESULT_OK and the span. The screen enters from the bottom
 * and leaves the same way on finish.
 */
package com.evnevex.guide.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.widget.order.PriceIncreaseView;

import app.util.SpannableBuilder;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 价格浮动界面
 */
@ContentView(R.layout.activity_order_price_increase)
public class OrderPriceIncreaseActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.tv_order_price_introduce)
    private TextView introduceText;

    @ViewInject(R.id.price_increase_view)
    private PriceIncreaseView priceIncreaseView;

    @ViewInject(R.id.order_price_view_stub)
    ViewStub priceViewStub;

    /**
     * Overlay inflated from priceViewStub on first use; null until then and reused afterwards.
     */
    View priceConfirmView;

    private Order.GuidePriceSpan priceSpan;
    /**
     * Price the user has currently chosen, written back to priceGuideRaise in the confirm-order
     * case.
     */
    int currentPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the enter animation before the base setup runs; finish applies the matching exit.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_none);
        super.onCreate(savedInstanceState);
        onAppForeground();
        priceSpan = (Order.GuidePriceSpan) getIntent().getSerializableExtra("key_guide_price_span");
        // All four span values are truncated to int, so a fractional bound such as 99.9 becomes
        // 99.
        priceIncreaseView.setRange((int) priceSpan.minFloatPrice, (int) priceSpan.acceptableFloatPrice, (int) priceSpan.maxFloatPrice, (int) priceSpan.priceGuideRaise);
        // An existing positive raise is kept as the starting choice; otherwise the minimum is
        // used, so a raise of 0 with a minimum of 50 starts at 50.
        if (priceSpan.priceGuideRaise > 0) {
            currentPrice = (int) priceSpan.priceGuideRaise;
        } else {
            currentPrice = (int) priceSpan.minFloatPrice;
        }
        priceIncreaseView.setPriceListener(new PriceIncreaseView.PriceChangeListener() {
            @Override
            public void onPriceChanged(int price) {
                showIntroduce(price + "");
                currentPrice = price;
            }

            @Override
            public void onClose() {
                finish();
            }
        });

        // Shows the text for the starting price before any change is reported.
        showIntroduce(currentPrice + "");
    }

    /**
     * The three segments share one size and colour: the chosen price, the span's minimum, and the
     * closing phrase.
     */
    private void showIntroduce(String priceInput) {
        introduceText.setText(SpannableBuilder.create(this)
                .addSegment("如果系统判定暂时无法按照意向价¥" + formatPrice(priceInput), R.dimen.text_size_13, ContextCompat.getColor(this, R.color.basic_tag_tip))
                .addSegment("派单时，我们将以不低于¥" + formatPrice(priceSpan.minFloatPrice + ""), R.dimen.text_size_13, ContextCompat.getColor(this, R.color.basic_tag_tip))
                .addSegment(" 的价格为您派单。", R.dimen.text_size_13, ContextCompat.getColor(this, R.color.basic_tag_tip)).build());
    }

    /**
     * Parses the string as a double and formats it with the default locale's number format, which
     * groups digits and drops trailing zeros, so 1200.0 gives 1,200 in an English locale. A
     * non-numeric string throws NumberFormatException.
     */
    public String formatPrice(String realPrice) {
        return DecimalFormat.getInstance().format(Double.parseDouble(realPrice));
    }

    /**
     * The agree row opens the overlay; the confirm-order case stores currentPrice as the raise and
     * closes with RESULT_OK.
     */
    @Event({R.id.tv_order_price_cancel, R.id.ll_order_price_agree, R.id.tv_order_price_confirm_order})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_price_cancel:
                finish();
                break;
            case R.id.ll_order_price_agree:
                showConfirmOverlay();
                break;
            case R.id.tv_order_price_confirm_order:
                Intent intent = new Intent();
                priceSpan.priceGuideRaise = currentPrice;
                intent.putExtra("key_guide_price_span", priceSpan);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Listeners are attached only on the first inflation, because a ViewStub can be inflated only
     * once.
     */
    private void showConfirmOverlay() {
        if (priceConfirmView == null) {
            priceConfirmView = priceViewStub.inflate();
            // Swallow clicks so they do not reach the views underneath the overlay
            priceConfirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            priceConfirmView.findViewById(R.id.tv_price_unconfirm_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideConfirmOverlay();
                }
            });
            priceConfirmView.findViewById(R.id.tv_price_confirm_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("key_guide_price_span", priceSpan);
                    // This path confirms without any increase, setting priceGuideRaise on the span
                    // to 0 before reporting RESULT_OK.
                    priceSpan.priceGuideRaise = 0;
                    setResult(RESULT_OK, intent);
                    hideConfirmOverlay();
                    finish();
                }
            });
        }
        // Fades from fully transparent to opaque over 300 ms each time the overlay is shown.
        priceConfirmView.setVisibility(View.VISIBLE);
        //应用动画效果
        ObjectAnimator alpha = ObjectAnimator.ofFloat(priceConfirmView, View.ALPHA, 0, 1);
        alpha.setDuration(300);
        alpha.start();
    }


    private void hideConfirmOverlay() {
        // There is nothing to hide if the overlay was never inflated or is not currently shown.
        if (priceConfirmView == null || !priceConfirmView.isShown()) {
            return;
        }

        ObjectAnimator alpha = ObjectAnimator.ofFloat(priceConfirmView, View.ALPHA, 1, 0);
        alpha.setDuration(300);
        alpha.start();
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is set to GONE only after the fade ends; at alpha 0 a visible
                // overlay would still catch clicks.
                priceConfirmView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void finish() {
        // The slide-down exit is applied right after super.finish, which is when a pending
        // transition takes effect.
        super.finish();
        overridePendingTransition(R.anim.anim_none, R.anim.anim_bottom_out);
    }
}
