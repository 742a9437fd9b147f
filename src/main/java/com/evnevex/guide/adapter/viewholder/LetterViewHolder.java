/*
 * Holds the views of one message-list row: an image, a group remark, a service name, an old-custom
 * tag, a trip-date icon, a time, a message text, a footer point label and a top icon.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

/**
 * There is no binding logic here. ViewInjector fills every public field in the constructor, and
 * whoever owns the holder sets its content and visibility.
 */
public class LetterViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.letter_item_img)
    public ImageView img;
    @ViewInject(R.id.letter_group_remark)
    public TextView groupRemark;
    @ViewInject(R.id.service_name)
    public TextView serviceName;
    @ViewInject(R.id.letter_item_old_custom_tag)
    public TextView oldCustomTag;
    @ViewInject(R.id.letter_item_trip_date_icon)
    public TextView tripDateIcon;
    @ViewInject(R.id.letter_item_time)
    public TextView time;
    @ViewInject(R.id.letter_item_message)
    public TextView message;
    @ViewInject(R.id.footer_order_btn_point)
    public TextView footerPointText;
    @ViewInject(R.id.letter_top_icon)
    public View topIcon;

    public LetterViewHolder(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }
}
