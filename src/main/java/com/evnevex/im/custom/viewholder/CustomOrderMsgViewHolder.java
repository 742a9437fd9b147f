/*
 * Binds an order summary card from a MsgOrderAttachment, showing the title, car model, days,
 * cities, dates, price and description. Each value is written as text, some joined with fixed
 * separators. The content area is 70.4% of the display width, and the icon is a square sized from
 * the dialog width. Only an attachment of that type is bound. Exceptions are logged.
 */
package com.evnevex.im.custom.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnevex.im.R;
import com.evnevex.im.custom.attachment.MsgOrderAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * 消息item-订单消息
 */
public class CustomOrderMsgViewHolder extends CustomActionMsgViewHolder {
    public CustomOrderMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_msg_order_item;
    }

    @Override
    protected void inflateContentView() {
        if (contentContainer != null) {
            contentContainer.getLayoutParams().width = (int) (ScreenUtil.getDisplayWidth() * 0.704f);
        }
    }

    @Override
    protected void bindContentView() {
        try {
            TextView title = findViewById(R.id.msg_order_title);
            ImageView icon = findViewById(R.id.msg_order_icon);
            // For example, a dialog width of 1000 px gives a 170 px square.
            int widthHeight = (int) (ScreenUtil.getDialogWidth() * 0.17f);
            icon.getLayoutParams().width = widthHeight;
            icon.getLayoutParams().height = widthHeight;

            TextView carModel = findViewById(R.id.msg_order_car_model);
            TextView carDays = findViewById(R.id.msg_order_days);
            TextView dateInfo = findViewById(R.id.msg_order_date_info);
            TextView cityInfo = findViewById(R.id.msg_order_city_info);
            TextView priceInfo = findViewById(R.id.msg_order_price_info);
            TextView descInfo = findViewById(R.id.msg_order_descrption);

            if (message.getAttachment() != null && message.getAttachment() instanceof MsgOrderAttachment) {
                MsgOrderAttachment msgItem = (MsgOrderAttachment) message.getAttachment();
                title.setText(msgItem.getTitle());
                // The " | " prefix makes model and days read as a run after one another. For
                // example, 3 days renders as "  |  3天".
                carModel.setText("  |  " + msgItem.getCarModel());
                carDays.setText("  |  " + msgItem.getDays() + "天");
                // String concatenation writes a null part as the text "null".
                cityInfo.setText(msgItem.getStartCity() + " - " + msgItem.getEndCity());
                dateInfo.setText(msgItem.getDepartureDate() + " - " + msgItem.getEndDate());
                // The price is prefixed with "￥", so an order price of 1200 shows "￥1200".
                priceInfo.setText("￥" + msgItem.getOrderPrice());
                descInfo.setText(msgItem.getDescrption());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
