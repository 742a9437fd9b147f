/*
 * Shows a distribution order that is waiting for payment: a QR code for the order URL, the price
 * breakdown, an income section, a tip telling the customer which account holds the order, and a
 * live payment countdown. setData stores the detail and calls holder.refresh, which fills the
 * injected views and appends generated rows from createPriceRow, so setData must follow inflation.
 * refresh seeds remainingSeconds from the payment deadline and starts countdownHandler, which
 * counts down once a second and reports expiry as onScrollTo(-1); cancelCountdown stops it. Taps
 * on the payment hint and on the income toggle also go through onScrollTo, passing 0 or a screen y
 * coordinate.
 */
package com.evnevex.guide.widget.fx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.FxOrderDetail;

import app.util.DeviceInfo;
import app.util.SpannableBuilder;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import inject.ViewInjector;

import com.evnevex.qrcode.QrCodeEncoder;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import androidx.appcompat.app.AlertDialog;

/**
 *  分销商待支付付款页面
 */
public class FxWaitPayView extends RelativeLayout {

    /**
     * Shared by the holder's refresh, createPriceRow and the dialog opened from the fee row, all
     * of which read it when they run.
     */
    FxOrderDetail orderDetail;
    WaitPayCallback callback;
    WaitPayHolder holder;

    public void setViewCallback(WaitPayCallback callback) {
        this.callback = callback;
    }

    public void setData(FxOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        holder.refresh();
    }

    /**
     * Width and height in pixels of the generated QR bitmap.
     */
    private final int qrSize = 600;

    public FxWaitPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FxWaitPayView(Context context) {
        this(context, null);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // A fresh holder is created and injected each time this runs.
        holder = new WaitPayHolder();
        ViewInjector.getInstance().inject(holder, FxWaitPayView.this);
    }

    /**
     * Besides -1, the view passes 0 when the payment hint is tapped and the on-screen y of the
     * income total when the income details are expanded.
     */
    public interface WaitPayCallback {
        //传值-1的时候是超时操作
        void onScrollTo(int position);
    }

    class WaitPayHolder {

        @ViewInject(R.id.fx_pay_order_qcode)
        ImageView qrCodeImage;

        @ViewInject(R.id.fx_order_discount_price)
        TextView discountPriceText;

        @ViewInject(R.id.fx_pay_price)
        TextView priceText;

        @ViewInject(R.id.fx_pay_discount)
        TextView discountText;

        @ViewInject(R.id.fx_pay_countdown_time)
        TextView countdownText;

        @ViewInject(R.id.fx_order_type_name)
        TextView orderTypeText;

        @ViewInject(R.id.fx_order_service_time_and_carmodel)
        TextView serviceTimeText;

        @ViewInject(R.id.fx_order_price_constuact_layout)
        LinearLayout priceContainer;

        @ViewInject(R.id.fx_order_disount_v)
        View discountDivider;

        @ViewInject(R.id.fx_order_disount_rl)
        RelativeLayout discountLayout;

        @ViewInject(R.id.fx_order_discount_precent)
        TextView discountPercentText;

        @ViewInject(R.id.fx_order_coupon_value)
        TextView couponValueText;

        @ViewInject(R.id.fx_order_custom_fee)
        TextView customFeeText;

        @ViewInject(R.id.fx_order_tip_phone_num)
        TextView tipText;

        @ViewInject(R.id.fx_order_num)
        TextView orderNumText;

        @ViewInject(R.id.fx_cancel_order_btn)
        TextView cancelButton;

        @ViewInject(R.id.fx_order_income_container)
        View incomeContainer;

        @ViewInject(R.id.fx_order_income_detail)
        View incomeDetail;

        @ViewInject(R.id.fx_order_income_detail_item_parent)
        LinearLayout incomeItemParent;

        @ViewInject(R.id.fx_order_income_total_fee)
        TextView incomeTotalText;

        @ViewInject(R.id.fx_order_income_switch)
        TextView incomeSwitchText;

        public void refresh() {
            // Only an exact zero hides the income section. The total amount text is set further
            // down only when totalPrice is positive.
            if (orderDetail.totalPrice == 0) {
                incomeContainer.setVisibility(View.GONE);
            } else {
                incomeContainer.setVisibility(View.VISIBLE);
            }

            // A null or non-positive discounted price counts as "no coupon". The original price is
            // shown, and the struck-through price, discount tag, coupon row and divider are
            // hidden.
            if (orderDetail.discountedPrice == null || orderDetail.discountedPrice <= 0) {
                //未使用优惠券时
                discountPriceText.setText("¥" + formatPrice("" + orderDetail.originalPrice));
                priceText.setVisibility(View.GONE);
                discountText.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                discountDivider.setVisibility(View.GONE);
                customFeeText.setText("¥" + formatPrice("" + orderDetail.originalPrice));

                //客人支付的金额
                if (orderDetail.resaleOrderType == 0) {
                    incomeItemParent.addView(createPriceRow("客人支付金额", "¥" + formatPrice("" + orderDetail.originalPrice),false));

                }

            } else {
                //使用优惠券时
                discountPriceText.setText("¥" + formatPrice("" + orderDetail.discountedPrice));
                discountPercentText.setText(orderDetail.couponName);
                priceText.setText("原价:" + formatPrice("" + orderDetail.originalPrice));
                // setFlags replaces all paint flags, leaving only anti-aliasing and strike-through
                // on the original-price text.
                priceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                couponValueText.setText("-¥" + formatPrice("" + orderDetail.reducePrice));
                customFeeText.setText("¥" + formatPrice("" + orderDetail.discountedPrice));

                //客人支付的金额
                if (orderDetail.resaleOrderType == 0) {
                    incomeItemParent.addView(createPriceRow("客人支付金额", "¥" + formatPrice("" + orderDetail.discountedPrice),false));

                }
            }

            // With an empty URL the image keeps whatever it showed before. Otherwise the URL is
            // encoded at 600 by 600, and a fixed qrcode.png path in the app's external files
            // directory is passed to the encoder on every refresh.
            if (!TextUtils.isEmpty(orderDetail.orderDetailUrl)) {
                //二维码
                String qrCodePath = getContext().getExternalFilesDir("") + File.separator + "qrcode.png";
                QrCodeEncoder encoder = new QrCodeEncoder();
                Bitmap bitmap = encoder.createQrCode(orderDetail.orderDetailUrl, qrSize, qrSize, 0, qrCodePath);
                qrCodeImage.setImageBitmap(bitmap);
            }

            // A deadline of zero or less reports expiry at once. Otherwise the first message is
            // sent with no delay, and because the handler decrements before displaying, the shown
            // time drops by one second straight away (for example 3725 shows 01时02分05秒, then
            // 01时02分04秒).
            remainingSeconds = orderDetail.payDeadLineSecond.intValue();
            if (remainingSeconds <= 0) {
                countdownText.setText("00时00分00秒");
                callback.onScrollTo(-1);
            } else {
                countdownText.setText(formatCountdown(remainingSeconds));
                countdownHandler.sendEmptyMessage(0);
            }

            //类型
            orderTypeText.setText(orderDetail.orderTypeName);

            //行程信息
            serviceTimeText.setText(orderDetail.serviceStartTimeStr + "   " + orderDetail.serviceTag.get(0));

            //服务价格

            if (orderDetail.basePrice != null && orderDetail.basePrice > 0) {
                priceContainer.addView(createPriceRow("客人用车费用", "¥" + formatPrice("" + orderDetail.basePrice),false));

            }

            if (orderDetail.priceFlightBrandSign != null && orderDetail.priceFlightBrandSign > 0) {
                priceContainer.addView(createPriceRow("举牌接机", "¥" + formatPrice("" + orderDetail.priceFlightBrandSign),false));

            }

            if (orderDetail.checkInPrice != null && orderDetail.checkInPrice > 0) {
                priceContainer.addView(createPriceRow("协助登机", "¥" + formatPrice("" + orderDetail.checkInPrice),false));

            }

            if (orderDetail.priceChildSeat != null && orderDetail.priceChildSeat > 0) {
                priceContainer.addView(createPriceRow("儿童座椅", "¥" + formatPrice("" + orderDetail.priceChildSeat),false));

            }

            // With no mobile number the tip highlights the account nickname; otherwise it
            // highlights the mobile value. The surrounding text is black and the highlighted
            // middle segment uses the accent colour.
            if (TextUtils.isEmpty(orderDetail.accountMobile)) {
                //tip
                SpannableBuilder spannableBuilder = SpannableBuilder.create(getContext());
                CharSequence tipStr = spannableBuilder.addSegment("订单已生成，提醒客人订单已放入微信昵称",
                        R.dimen.text_big15_size,
                        ContextCompat.getColor(getContext(), R.color.hbc_common_black_color))
                        .addSegment(orderDetail.accountNickName, R.dimen.text_big15_size,
                                ContextCompat.getColor(getContext(), R.color.hbc_common_hbc_yellos_color))
                        .addSegment("的皇包车账户", R.dimen.text_big15_size,
                                ContextCompat.getColor(getContext(), R.color.hbc_common_black_color))
                        .build();
                tipText.setText(tipStr);
            } else {
                //tip
                SpannableBuilder spannableBuilder = SpannableBuilder.create(getContext());
                CharSequence tipStr = spannableBuilder.addSegment("订单已生成，提醒客人订单已放入手机尾号",
                        R.dimen.text_big15_size,
                        ContextCompat.getColor(getContext(), R.color.hbc_common_black_color))
                        .addSegment(orderDetail.accountMobile, R.dimen.text_big15_size,
                                ContextCompat.getColor(getContext(), R.color.hbc_common_hbc_yellos_color))
                        .addSegment("的皇包车账户", R.dimen.text_big15_size,
                                ContextCompat.getColor(getContext(), R.color.hbc_common_black_color))
                        .build();
                tipText.setText(tipStr);
            }


            orderNumText.setText("订单号: " + orderDetail.orderNo);

            //分销收益

            if(orderDetail.commission>0){
                incomeItemParent.addView(createPriceRow("佣金", "¥" + formatPrice("" + orderDetail.commission),false));
            }

            if (orderDetail.systemIncomePrice > 0) {
                incomeItemParent.addView(createPriceRow("平台管理费", "-¥" + formatPrice("" + orderDetail.systemIncomePrice),true));

            }

            if (orderDetail.totalPrice > 0) {
                incomeTotalText.setText("¥" + formatPrice("" + orderDetail.totalPrice));
            }
        }

        @NonNull
        private RelativeLayout createPriceRow(String key, String value,boolean hasTip) {
            RelativeLayout rowLayout = new RelativeLayout(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView leftView = new TextView(getContext());
            leftView.setText(key);
            leftView.setTextColor(ContextCompat.getColor(getContext(), R.color.hbc_common_black_color));
            leftView.setTextSize(15);
            TextView rightView = new TextView(getContext());
            rightView.setText(value);
            rightView.setTextColor(ContextCompat.getColor(getContext(), R.color.hbc_common_black_color));
            rightView.setTextSize(15);
            RelativeLayout.LayoutParams rightViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightViewParams.addRule(ALIGN_PARENT_RIGHT);
            rightView.setLayoutParams(rightViewParams);

            if(hasTip&&orderDetail!=null&&(!TextUtils.isEmpty(orderDetail.systemIncomeContent))){
                Drawable drawable = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.order_detailed_icon_problem);
                // setCompoundDrawables draws nothing unless bounds are set, so bounds are set from
                // the drawable's intrinsic width and minimum height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                leftView.setCompoundDrawablePadding(DeviceInfo.dpToPx(HBCApplication.instance,8));
                leftView.setCompoundDrawables(null, null, drawable, null);
                leftView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(getContext())
                                .setMessage(orderDetail.systemIncomeContent)
                                .setPositiveButton(R.string.alert_ok, null).show();
                    }
                });
            }
            rowLayout.addView(leftView);
            rowLayout.addView(rightView);
            lp.setMargins(0, DeviceInfo.dpToPx(getContext(), 8), 0, DeviceInfo.dpToPx(getContext(), 8));
            rowLayout.setLayoutParams(lp);
            return rowLayout;
        }
        /**
         * The cancel button only shows a toast. The payment hint and the income toggle go through
         * the callback when one is set.
         */
        @Event({R.id.fx_cancel_order_btn, R.id.fx_order_how_to_pay, R.id.fx_order_income_switch})
        private void onClick(View view) {

            switch (view.getId()) {
                case R.id.fx_cancel_order_btn: {
                    Toast.makeText(HBCApplication.instance, "取消订单", Toast.LENGTH_SHORT).show();
                    break;
                }
                case R.id.fx_order_how_to_pay: {
                    //支付订单
                    if (callback != null) {
                        callback.onScrollTo(0);
                    }
                    break;
                }
                case R.id.fx_order_income_switch: {
                    // isShown is also false when an ancestor is hidden, so in that case a tap
                    // expands the details. On expand, the total's screen y is passed so the host
                    // can scroll to it.
                    if (incomeDetail.isShown()) {
                        incomeDetail.setVisibility(GONE);
                        incomeSwitchText.setText("展开详情");
                    } else {
                        incomeSwitchText.setText("收起详情");
                        incomeDetail.setVisibility(VISIBLE);
                        if (callback != null) {
                            int[] position = new int[2];
                            incomeTotalText.getLocationOnScreen(position);
                            callback.onScrollTo(position[1]);
                        }
                    }
                    break;
                }
            }
        }

        /**
         * The no-argument Handler uses the looper of the thread that creates the holder. Each
         * message decrements first, then either schedules the next tick one second later or, on
         * reaching zero, reports expiry with -1 and shows all zeros.
         */
        public Handler countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                remainingSeconds -= 1;
                if (remainingSeconds > 0) {
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    countdownText.setText(formatCountdown(remainingSeconds));
                } else {
                    callback.onScrollTo(-1);
                    countdownText.setText("00时00分00秒");
                }
            }
        };

        /**
         * Parses the string as a double and formats it with the default locale's number format.
         * For example, in an English locale "1234.0" gives "1,234" and "12.5" gives "12.5".
         */
        public String formatPrice(String price) {
            double priceValue = Double.parseDouble(price);
            NumberFormat decimalFormat = DecimalFormat.getInstance();
            return decimalFormat.format(priceValue);
        }

        /**
         * Shared countdown state, written by refresh, decremented by countdownHandler and zeroed
         * by cancelCountdown.
         */
        public int remainingSeconds = 0;
    }

    /**
     * Clearing the queue stops any pending tick, so no expiry callback fires after this call.
     */
    public void cancelCountdown() {
        holder.remainingSeconds = 0;
        holder.countdownHandler.removeCallbacksAndMessages(null);
        holder.countdownHandler = null;
    }


    /**
     * Splits the seconds into hours, minutes and seconds. For example, 3725 gives h=1 with 125
     * left over, then m=2 and s=5, returning 01时02分05秒; 59 gives 00时00分59秒, and 120 gives
     * 00时02分00秒.
     */
    public String formatCountdown(int secondCount) {
        int hCount = 0;
        int mCount = 0;
        int sCount = 0;
        if (secondCount >= 3600) {
            hCount = secondCount / 3600;
            int leavSecond = secondCount % 3600;
            if (leavSecond != 0) {
                if (leavSecond >= 60) {
                    mCount = leavSecond / 60;
                    leavSecond = leavSecond % 60;
                    if (leavSecond != 0) {
                        sCount = leavSecond;
                    }
                } else {
                    sCount = leavSecond;
                }

            }
        } else if (secondCount < 60) {
            sCount = secondCount;
        } else {
            mCount = secondCount / 60;
            int leavSecond = secondCount % 60;
            if (leavSecond != 0) {
                sCount = leavSecond;
            }
        }
        return formatHms(hCount, mCount, sCount);
    }


    /**
     * Pads each unit below 10 with a leading zero. Values of 100 or more print in full, so 100
     * hours gives 100时.
     */
    private String formatHms(int h, int m, int s) {
        String hStr;
        String mStr;
        String sStr;
        if (h > 9) {
            hStr = h + "时";
        } else {
            hStr = "0" + h + "时";
        }
        if (m > 9) {
            mStr = m + "分";
        } else {
            mStr = "0" + m + "分";
        }
        if (s > 9) {
            sStr = s + "秒";
        } else {
            sStr = "0" + s + "秒";
        }
        return hStr + mStr + sStr;
    }
}
