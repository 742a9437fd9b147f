/*
 * Shows one entry of an order track timeline. bindTrack and bindTrackNoContent are two ways to
 * bind: the first shows the description with voucher thumbnails, the second hides both and lists
 * change entries as OrderMovingItemView rows. Both set the date. Tapping a thumbnail opens
 * OrderUploadPictureActivity at that picture.
 */
package com.evnevex.guide.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderUploadPictureActivity;
import com.evnevex.guide.data.bean.OrderVoucherPicsBean;
import com.evnevex.guide.data.entity.OrderTrack;
import com.evnevex.guide.data.entity.OrderTrackChange;
import com.evnevex.guide.widget.order.OrderMovingItemView;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.StringUtils;
import inject.ViewInjector;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class MovingVH extends BaseViewHolder {

    @ViewInject(R.id.journey_list_item_img)
    public ImageView trackImage;
    @ViewInject(R.id.journey_list_item_line)
    public View lineView;
    @ViewInject(R.id.journey_list_item_content)
    TextView contentText;//轨迹文字
    @ViewInject(R.id.journey_list_item_date)
    TextView dateText;
    @ViewInject(R.id.journey_list_pic_layout)
    LinearLayout picLayout;//图片
    @ViewInject(R.id.moving_change_layout)
    LinearLayout changeLayout;//变更详情

    public MovingVH(View view) {
        super(view);
        ViewInjector.getInstance().inject(this, view);

    }

    public void bindTrack(Context context,OrderTrack track){
        contentText.setVisibility(View.VISIBLE);
        // Clears change rows left by an earlier bindTrackNoContent on this recycled holder.
        changeLayout.removeAllViews();
        contentText.setText(track.getTrackDesc());
        // A read flag of "0" colors the text orange (0xffffaf00). An empty flag or any other value
        // uses the basic black color.
        contentText.setTextColor(StringUtils.isEmpty(track.getIsRead())
                ? ContextCompat.getColor(context, R.color.basic_black_plus)
                : track.getIsRead().equals("0") ? 0xffffaf00 : ContextCompat.getColor(context, R.color.basic_black_plus));
        dateText.setText(track.getCreateTime());
        bindPictures(context,track.getPicList());
    }

    /**
     * The change layout is rebuilt and the picture layout is hidden.
     */
    public void bindTrackNoContent(Context context,OrderTrack track){
        //变更详情
        contentText.setVisibility(View.GONE);
        // The pictures are hidden without being removed; bindTrack clears and rebuilds them when
        // it shows pictures again.
        picLayout.setVisibility(View.GONE);
        dateText.setText(track.getCreateTime());
        bindChanges(context,track);
    }


    /**
     *  变更详情
     * @param context
     * @param orderTrack
     */
    private void bindChanges(Context context, OrderTrack orderTrack) {
        changeLayout.removeAllViews();
        // A null or empty entry list leaves the change layout empty after the clear.
        if (orderTrack.getEntryList() != null && orderTrack.getEntryList().size() > 0) {
            for (OrderTrackChange orderTrackChange : orderTrack.getEntryList()) {
                OrderMovingItemView view = new OrderMovingItemView(context);
                view.bindChange(orderTrackChange, orderTrack.getIsRead());
                changeLayout.addView(view);
            }
        }
    }

    private void bindPictures(final Context context, final ArrayList<OrderVoucherPicsBean> pictureList) {
        // With no pictures the layout is only hidden, and its old thumbnails stay until the next
        // non-empty bind.
        if (pictureList == null || pictureList.size() <= 0) {
            picLayout.setVisibility(View.GONE);
        } else {
            picLayout.removeAllViews();
            picLayout.setVisibility(View.VISIBLE);
            ImageView imageView;
            // Thumbnails are 22% of the screen width, and their height is three quarters of that
            // width. On a 1080 px screen: 1080 × 0.22 = 237.6, cut to 237; 237 × 0.75 = 177.75,
            // cut to 177.
            int screenWidth = (int) (DeviceInfo.getScreenWidth(context) * 0.22);
            int imgHeight = (int) (screenWidth * 0.75);
            // One LayoutParams object, with a 15dp right margin, is shared by all thumbnails in
            // the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, imgHeight);
            lp.rightMargin = DeviceInfo.dpToPx(context, 15);
            LinearLayout picView = picLayout;
            if (pictureList != null) {
                for (int i = 0; i < pictureList.size(); i++) {
                    OrderVoucherPicsBean voucherPic = pictureList.get(i);
                    imageView = new ImageView(context);
                    // The loaded URL is resized to the thumbnail size by ImageUtils.resizeOssUrl,
                    // while the bean keeps the original pic.
                    ImageLoader.loadImage(HBCApplication.instance, imageView, ImageUtils.resizeOssUrl(screenWidth, imgHeight, voucherPic.getPic()));
                    // Copies pic into url on the same bean objects that the click later passes to
                    // the activity.
                    voucherPic.setUrl(voucherPic.getPic());
                    picView.addView(imageView, lp);
                    // The index is stored as the tag so the click handler can tell which picture
                    // was tapped.
                    imageView.setTag(i);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, OrderUploadPictureActivity.class);
                            // Sends the tapped position and the whole picture list, under these
                            // two keys, to the picture activity.
                            intent.putExtra("key_order_picture_position", ((Integer) view.getTag()).intValue());
                            intent.putParcelableArrayListExtra("key_order_upload_pciture_infos", pictureList);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

}
