/*
 * Holds the divider, date-time, store and content views of a punish list row. It extends
 * BaseViewHolder, and ViewInjector fills the public fields from their @ViewInject ids in the
 * constructor, so callers set them directly instead of looking views up.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class PunishVH extends BaseViewHolder {

    @ViewInject(R.id.punish_store_item_line)
    public View line;
    @ViewInject(R.id.punish_store_item_datetime)
    public TextView datetime;
    @ViewInject(R.id.punish_store_item_store)
    public TextView store;
    @ViewInject(R.id.punish_store_item_content)
    public TextView content;

    public PunishVH(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }

}
