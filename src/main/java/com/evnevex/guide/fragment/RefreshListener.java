package com.evnevex.guide.fragment;

import com.ralvivan.zfutil.widget.ZListView;

/**
 * Pull to refresh on the message list loads it again.
 */
class RefreshListener implements ZListView.OnRefreshListener {

    private final MessageFragment fragment;

    RefreshListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData();
    }
}
