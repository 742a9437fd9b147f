/*
 * Binds one step of a timeline: a tag image, a title, two optional text lines and two connector
 * lines. bind picks the tag image, the title color and the connector colors from the bean's
 * status. It hides empty text lines while keeping their space, and hides line1 on the first item
 * and line2 on the last, as the caller reports them.
 */
package com.evnevex.guide.adapter.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.CollegeTimeLineBean;

public class CollegeTimeLineViewHolder extends RecyclerView.ViewHolder {

    ImageView tagImage;
    TextView titleText;
    TextView yue1Text;
    TextView yue2Text;
    View line1;
    View line2;

    public CollegeTimeLineViewHolder(View itemView) {
        super(itemView);
        tagImage = (ImageView) itemView.findViewById(R.id.view_pager_item_tag);
        titleText = (TextView) itemView.findViewById(R.id.view_pager_item_title);
        yue1Text = (TextView) itemView.findViewById(R.id.view_pager_item_yue1);
        yue2Text = (TextView) itemView.findViewById(R.id.view_pager_item_yue2);
        line1 = itemView.findViewById(R.id.view_pager_item_line1);
        line2 = itemView.findViewById(R.id.view_pager_item_line2);
    }

    public void bind(boolean isFirst, boolean isEnd, CollegeTimeLineBean bean) {
        titleText.setText(bean.getTimelineName());
        // Status -1 and 0 draw the title dark (#111111) and status 1 draws it light (#CCCCCC). For
        // connectors, -1 uses college_graw_line1 on both, 1 uses college_graw_line2 on both, and 0
        // uses line1 color on line1 and line2 color on line2. A status-0 step is therefore where
        // the connector color changes.
        switch (bean.getStatus()) {
            case -1:
                tagImage.setImageResource(R.drawable.college_tag_press);
                titleText.setTextColor(Color.parseColor("#111111"));
                line1.setBackgroundResource(R.color.college_graw_line1);
                line2.setBackgroundResource(R.color.college_graw_line1);
                break;
            case 0:
                tagImage.setImageResource(R.mipmap.college_progress_dot);
                titleText.setTextColor(Color.parseColor("#111111"));
                line1.setBackgroundResource(R.color.college_graw_line1);
                line2.setBackgroundResource(R.color.college_graw_line2);
                break;
            case 1:
                tagImage.setImageResource(R.drawable.college_tag_normal);
                titleText.setTextColor(Color.parseColor("#CCCCCC"));
                line1.setBackgroundResource(R.color.college_graw_line2);
                line2.setBackgroundResource(R.color.college_graw_line2);
                break;
            // Any other status leaves the image and all colors as a previous bind of a recycled
            // holder set them; only the title text is updated.
            default:
                break;
        }
        if (TextUtils.isEmpty(bean.getTime())) {
            // INVISIBLE rather than GONE keeps the row the same height whether or not the time
            // text is present.
            yue1Text.setVisibility(View.INVISIBLE);
        } else {
            yue1Text.setVisibility(View.VISIBLE);
            yue1Text.setText(bean.getTime());
        }
        if (TextUtils.isEmpty(bean.getDesc())) {
            yue2Text.setVisibility(View.INVISIBLE);
        } else {
            yue2Text.setVisibility(View.VISIBLE);
            yue2Text.setText(bean.getDesc());
        }
        // A single-item list passes both flags true, so both connectors are hidden.
        if (isFirst) {
            line1.setVisibility(View.INVISIBLE);
        } else {
            line1.setVisibility(View.VISIBLE);
        }
        if (isEnd) {
            line2.setVisibility(View.INVISIBLE);
        } else {
            line2.setVisibility(View.VISIBLE);
        }
    }
}
