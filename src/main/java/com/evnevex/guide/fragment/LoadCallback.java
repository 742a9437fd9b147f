/*
 * Handles the answer to the message list request made for MessageFragment. Both outcomes first
 * hide the loading view and reset the list header. A status of 200 then replaces the fragment's
 * datas with the parsed messages, sets a new adapter, and toggles the empty view and the red
 * point. Any other status, a parse error or a failed request shows the network banner instead.
 * MessageListAdapter draws each message row; the clear dialog also uses it to show an empty list.
 */
package com.evnevex.guide.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.BaseListAdapter;
import com.evnevex.guide.data.entity.Message;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

import java.util.List;

/**
 * The message list's answer ({"status":200,"data":[message, newest first]}) fills the list, or
 * shows the empty footer; a refusal or a failed request shows the network banner.
 */
class LoadCallback extends RequestCallBack<String> {

    private final MessageFragment fragment;

    LoadCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Runs before parsing, so the loading view and header are reset whatever the answer holds.
        done();
        try {
            JSONObject answer = new JSONObject(responseInfo.result);
            if (answer.optInt("status") != 200) {
                fragment.networkLayout.setVisibility(View.VISIBLE);
                return;
            }
            // If data is missing, optString gives an empty string and Gson gives null. Then
            // messages.isEmpty() throws, and the catch shows the network banner.
            List<Message> messages = new Gson().fromJson(answer.optString("data"), new TypeToken<List<Message>>() {
            }.getType());
            fragment.datas = messages;
            MessageListAdapter adapter = new MessageListAdapter(fragment);
            adapter.setData(messages);
            fragment.listView.setAdapter(adapter);
            fragment.messEmptyLaoutLayout.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            fragment.showRedPoint(messages);
        } catch (Exception e) {
            fragment.networkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        done();
        fragment.networkLayout.setVisibility(View.VISIBLE);
    }

    private void done() {
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.listView.resetHeader();
    }

    /** Rows of the message list: title, publish date and, while unread, the unread dot. */
    static class MessageListAdapter extends BaseListAdapter<Message> {

        MessageListAdapter(MessageFragment fragment) {
            super(fragment.getActivity());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list offers one, so every view in the row must be set on
            // each call, not only when the row is inflated.
            View row = convertView != null ? convertView : inflater.inflate(R.layout.message_list_item, parent, false);
            Message message = items.get(position);
            ((TextView) row.findViewById(R.id.message_list_item_title)).setText(message.getTitle());
            ((TextView) row.findViewById(R.id.message_item_date)).setText(message.getPubDate());
            // Status "0" marks an unread message; any other value, null included, hides the dot.
            row.findViewById(R.id.message_item_unread).setVisibility("0".equals(message.getStatus()) ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
