/*
 * Renders a travel-itinerary card in a chat message list. When the view is inflated, the card
 * container is widened to a fixed share of the display width. When the view is bound, the
 * message's travel attachment fills in the title, the day count, the first start city and the
 * cover image. Any exception during binding is printed and the rest of the binding is skipped.
 */
package com.evnevex.im.custom.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.evnevex.im.R;
import com.evnevex.im.custom.attachment.MsgTravelAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * 行程卡片UI
 */
public class CustomTravelMsgViewHolder extends CustomActionMsgViewHolder {

    public CustomTravelMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_msg_travel_item;
    }

    @Override
    protected void inflateContentView() {
        if (contentContainer != null) {
            // The container takes 70.4% of the display width, so a 1080 px display gives (int)
            // 760.32 = 760 px. The null check skips the resize when there is no container.
            contentContainer.getLayoutParams().width = (int) (ScreenUtil.getDisplayWidth() * 0.704f);
        }
    }


    @Override
    protected void bindContentView() {
        try {
            TextView msgTripTitle = (TextView) findViewById(R.id.msg_travel_title);//标题
            ImageView msgTripPic = (ImageView) findViewById(R.id.msg_travel_icon);//封面
            TextView msgTripTime = (TextView) findViewById(R.id.msg_travel_time_info);//行程天数
            TextView msgTripCity = (TextView) findViewById(R.id.msg_travel_city_info);//起始城市
            // The cover icon is a square sized from the dialog width, not the display width. For
            // example, a dialog width of 900 gives (int) 153.0 = 153 px for both sides.
            int width = (int) (ScreenUtil.getDialogWidth() * 0.17f);
            msgTripPic.getLayoutParams().width = width;
            msgTripPic.getLayoutParams().height = width;
            if (message.getAttachment() != null) {
                // Views are filled only for a MsgTravelAttachment. For any other attachment, or a
                // null one, nothing is set on the text or image views here.
                if (message.getAttachment() instanceof MsgTravelAttachment) {
                    MsgTravelAttachment msgTravelAttachment = (MsgTravelAttachment) message.getAttachment();
                    msgTripTitle.setText(msgTravelAttachment.getTitle());
                    msgTripTime.setText(msgTravelAttachment.getDays() + "天");
                    String city = msgTravelAttachment.getStartCity();
                    String cityTemp = "";
                    if (!TextUtils.isEmpty(city)) {
                        // Only the first entry of a "、"-separated list is shown, so "A、B" becomes
                        // "A 出发". A value made only of separators splits to an empty array, which
                        // leaves cityTemp empty.
                        String[] arr = city.split("、");
                        if (arr != null && arr.length > 0) {
                            cityTemp = arr[0] + " 出发";
                        }
                    }
                    // The text is set even when cityTemp is empty, which clears any city text
                    // already in the view.
                    msgTripCity.setText(cityTemp);

                    // A cover URL is loaded with the default picture as a placeholder. An empty or
                    // null URL sets the default picture directly, without a load.
                    if (!TextUtils.isEmpty(msgTravelAttachment.getFrontCover())) {
                        Glide.with(msgTripTitle.getContext())
                                .load(msgTravelAttachment.getFrontCover())
                                .apply(new RequestOptions().placeholder(R.mipmap.im_triplist_default_pic))
                                .into(msgTripPic);
                    } else {
                        msgTripPic.setImageResource(R.mipmap.im_triplist_default_pic);
                    }
                }
            }
        } catch (Exception e) {
            // A missing view or a failed cast ends up here. Views set before the failure keep
            // their new values.
            e.printStackTrace();
        }
    }
}
