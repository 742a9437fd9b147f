/*
 * Order-list row holder for messages. By extending BaseOrderListItemViewHolder it gains the order
 * fields and bindItem, and it adds an icon, a title, a type title, a time and a subtitle.
 * ViewInjector fills the fields from the given view in the constructor.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class MessageAdapterVH extends BaseOrderListItemViewHolder {

    @ViewInject(R.id.message_item_tip)
    public ImageView tipImage;
    @ViewInject(R.id.message_item_Title)
    public TextView titleText;
    @ViewInject(R.id.message_item_type_title)
    public TextView typeTitleText;
    @ViewInject(R.id.message_time)
    public TextView timeText;
    @ViewInject(R.id.message_item_subTitle)
    public TextView subTitleText;

    public MessageAdapterVH(View view) {
        super(view);
        ViewInjector.getInstance().inject(this, view);

    }
}
