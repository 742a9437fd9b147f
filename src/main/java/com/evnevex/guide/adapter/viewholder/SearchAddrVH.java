/*
 * Holds the title and content text views of an address search result row. It is a BaseViewHolder
 * whose public fields ViewInjector fills from their @ViewInject ids when it is built.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class SearchAddrVH extends BaseViewHolder {

    @ViewInject(R.id.search_addr_item_title)
    public TextView title;
    @ViewInject(R.id.search_addr_item_content)
    public TextView content;

    public SearchAddrVH(View v) {
        super(v);
        ViewInjector.getInstance().inject(this, v);
    }

}
