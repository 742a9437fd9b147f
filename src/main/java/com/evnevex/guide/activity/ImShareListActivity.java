/*
 * Lets the user pick a chat contact to receive a shared attachment. It reads a CustomAttachment
 * from the launching intent and loads contacts from the server page by page into the letters list,
 * which ShareAdapter displays. Tapping a row opens the matching chat screen with the attachment
 * and closes this screen. The adapter holds the same letters instance, so loadContacts only
 * appends and notifies. The scroll listener compares letters.size() with listBean.totalSize from
 * the latest response to decide whether another page exists.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.ImListBean;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.im.custom.CustomAttachment;

import app.request.ImListRequest;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import preference.UserPreferences;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 分享到客人聊天的选择页
 */
@ContentView(R.layout.activity_recent_share_list)
public class ImShareListActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.recent_share_list)
    RecyclerView shareList;

    /**
     * Latest response only, overwritten by every page. It stays null until the first response
     * arrives, and while it is null scroll loading does nothing.
     */
    ImListBean listBean;
    ShareAdapter adapter;
    /**
     * Required for this screen; onCreate finishes early when the intent does not carry it.
     */
    CustomAttachment attachment;
    int pageSize = 30;
    /**
     * The adapter receives this exact list, so it must be changed in place and never reassigned,
     * or the adapter would keep showing the old one.
     */
    ArrayList<Letter> letters = new ArrayList<Letter>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTitle("选择客人");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            attachment = (CustomAttachment) intent.getSerializableExtra("key_custom_attachment");
        }
        // Finishing and returning here skips setupShareList and the first request, so neither the
        // list nor a network call is created without an attachment.
        if (attachment == null) {
            finish();
            return;
        }

        setupShareList();

        // Offset 0 requests the first page; later pages are requested from the scroll listener.
        loadContacts(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void setupShareList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(HBCApplication.instance);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        shareList.setLayoutManager(layoutManager);
        shareList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // One pixel above and below each row leaves a two-pixel gap between neighbouring
                // rows.
                outRect.set(0, 1, 0, 1);
            }
        });
        shareList.setHasFixedSize(true);
        adapter = new ShareAdapter(letters);
        shareList.setAdapter(adapter);
        setupScrollLoading();

    }

    /**
     * Called with 0 for the first page and with the count of loaded letters afterwards, which is
     * sent as the offset, e.g. 30 after one full page.
     */
    public void loadContacts(int page) {
        ImListRequest request = new ImListRequest(page, pageSize, true);

        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object response) {
                // A null response leaves listBean and the list untouched.
                if (response == null) {
                    return;
                }

                listBean = (ImListBean) response;
                if (listBean.resultBean != null) {
                    // Rows are appended at the end without clearing, so the pages pile up in the
                    // order their responses arrive.
                    letters.addAll(listBean.resultBean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        apiRequest.setShowDialog(true);
        apiRequest.send();
    }

    private void setupScrollLoading() {
        shareList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only checked when scrolling settles, not on every scroll movement.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (listBean == null) return;
                    if (listBean.totalSize == 0) return;

                    // The cast relies on the LinearLayoutManager installed in setupShareList.
                    int loadPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();

                    // Example: with 30 rows, seeing position 29 means 29 >= 29, so the next page
                    // is considered. With totalSize 45, the request uses offset 30. After 15 more
                    // rows, 45 >= 45 stops loading.
                    if (loadPos >= itemCount - 1) { // scroll down to last row ?
                        // 是否还有更多
                        if (letters.size() >= listBean.totalSize) {
                            return;
                        }
                        // 加载下一页
                        loadContacts(letters.size());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }


    class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder> {
        List<Letter> items;

        public ShareAdapter(List<Letter> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public ShareViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but not attaching lets the row use the parent's layout
            // params while RecyclerView adds the view itself.
            return new ShareViewHolder(LayoutInflater.from(HBCApplication.instance).inflate(R.layout.recent_contact_share_list, parent, false));
        }

        public void bindHolder(ShareViewHolder holder, int position) {
            // Final so the click listener below can capture the letter of this position.
            final Letter letter = items.get(position);

            ImageLoader.loadImage(HBCApplication.instance, holder.avatar, letter.getTargetAvatar());
            holder.nick.setText(letter.getTargetName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (attachment != null) {

                        // Falls back to an empty string when no user id is stored; only the group
                        // chat start takes it.
                        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");

                        // targetType picks the chat screen: 11 opens a group chat, 10 a partner
                        // chat, and any other value a one-to-one chat.
                        if (letter.targetType == 11) {
                            // 群聊
                            TeamChatActivity.startFromLetter(ImShareListActivity.this, letter, userId,
                                    attachment);

                        } else if (letter.targetType == 10) {
                            // 合作伙伴
                            PartnerChatActivity.start(ImShareListActivity.this, letter.getNeTargetId(),
                                    attachment);

                        } else {
                            P2PChatActivity.start(ImShareListActivity.this, letter.getNeTargetId(),
                                    attachment);
                        }
                        // Closing the picker means leaving the chat does not return here.
                        finish();
                    }
                }
            });
        }
    }

    /**
     * nick and avatar are filled by ViewInjector from the row view in the constructor, so they are
     * usable as soon as the holder exists.
     */
    static class ShareViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.recent_share_nick)
        TextView nick;
        @ViewInject(R.id.recent_share_avatar)
        ImageView avatar;

        public ShareViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
