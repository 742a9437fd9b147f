/*
 * Binds address search results to search_addr_item, showing each place's name as the title and its
 * address as the content.
 */
package com.evnevex.guide.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.SearchAddrVH;
import com.evnevex.guide.data.bean.SearchAddrBean;

public class SearchAddrAdapter<T> extends BaseQuickAdapter<SearchAddrBean, SearchAddrVH> {

    public SearchAddrAdapter() {
        super(R.layout.search_addr_item, null);
    }

    @Override
    protected void convert(SearchAddrVH helper, SearchAddrBean item) {
        bindAddr((SearchAddrVH) helper, (SearchAddrBean) item);
    }

    /**
     * Both fields are set on every bind, so a recycled row shows the current result's name and
     * address.
     */
    protected void bindAddr(SearchAddrVH holder, SearchAddrBean searchAddrBean) {
        holder.title.setText(searchAddrBean.getPlaceName());
        holder.content.setText(searchAddrBean.getPlaceAddress());
    }


}
