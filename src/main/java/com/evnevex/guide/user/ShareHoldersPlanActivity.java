/*
 * Shows a shareholder's invite and bonus totals, a privilege list and a scrolling ticker.
 * ShareHolderPresenter fills these in through the ShareHolderView callbacks; it is attached in
 * onCreate, asked to reload on every resume and after each local notification broadcast, and
 * detached in onDestroy. Taps open bonus details, a rules page or a share overlay. The overlay and
 * the QR-code card are ViewStubs inflated on first use, and the QR bitmap is built on a background
 * task from the share URL the presenter last delivered. Scrolling fades the title bar in.
 */
package com.evnevex.guide.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.BaseMessageHandlerActivity;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.data.entity.ShareHolderEntity;
import com.evnevex.guide.user.adapter.HorseRaceLampAdapter;
import com.evnevex.guide.user.adapter.ShareholderPrivilegeAdapter;
import com.evnevex.guide.widget.AutoScrollRecyclerView;
import com.evnevex.tools.Logger;

import app.shareholder.presenter.ShareHolderPresenter;

import app.zalletro.view.ShareHolderView;

import app.util.NumberFormatter;
import app.util.PrefsStore;
import app.util.WechatShare;
import app.util.ImageLoader;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import inject.ViewInjector;

import com.evnevex.qrcode.QrCodeEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_share_holders_plan)
public class ShareHoldersPlanActivity extends BaseMessageHandlerActivity implements ShareHolderView {

    // UI views
    // contentview
    @ViewInject(R.id.share_holder_scroller_view)
    NestedScrollView scrollView;
    /**
     * Its alpha follows the scroll offset in updateTitleAlpha, and its measured height sets where
     * fading starts.
     */
    @ViewInject(R.id.share_holder_title_layout)
    View titleLayout;
    /**
     * Holds the ticker and is hidden whenever the presenter delivers no ticker entries.
     */
    @ViewInject(R.id.share_holder_scroller_layout)
    View scrollerLayout;
    @ViewInject(R.id.share_holder_auto_scroll_info)
    AutoScrollRecyclerView autoScrollInfo;
    @ViewInject(R.id.share_holder_equity_list)
    RecyclerView equityList;

    @ViewInject(R.id.share_holder_invite_count)
    TextView inviteCount;
    @ViewInject(R.id.share_holder_registe_value)
    TextView registerValue;
    @ViewInject(R.id.share_holder_reward_value)
    TextView rewardValue;
    /**
     * Shows the bonus gained since the value stored in PrefsStore, and only when that gain is
     * positive.
     */
    @ViewInject(R.id.share_holder_reward_new_value)
    TextView rewardNewValue;

    // shareview
    @ViewInject(R.id.shareholder_share_viewstub)
    ViewStub shareViewStub;
    /**
     * Null until showShareDialog inflates shareViewStub. A ViewStub can be inflated only once, so
     * this field is what tells later calls to reuse the view.
     */
    View shareView;
    RecyclerView shareList;

    // qrcode view
    @ViewInject(R.id.shareholder_qdcode_viewstub)
    ViewStub qrcodeViewStub;
    /**
     * Null until showQrCode first inflates qrcodeViewStub; after that the card's contents are
     * never rebound.
     */
    View qrcodeView;
    ImageView qrcodeImage;
    /**
     * Result of QrCodeTask; recycled in onDestroy.
     */
    Bitmap qrcodeBitmap;

    //data
    ShareHolderEntity.GuideShareInfo guideShareInfo;

    // presenter
    ShareHolderPresenter presenter;

    /**
     * attachView here pairs with detachView in onDestroy, and registerShareReceiver pairs with
     * unregisterShareReceiver. Data is not requested here because onResume, which always follows
     * onCreate, loads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarTransparent();
        listenForScroll();

        presenter = new ShareHolderPresenter();
        presenter.attachView(this);

        registerShareReceiver();
    }

    @Override
    public void setStatusBarTransparent() {
        try {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older versions keep the default
            // status bar.
            if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.M)) {
                // 让内容显示到statusbar上
                View decorView = getWindow().getDecorView();
                // LIGHT_STATUS_BAR draws the status-bar icons dark.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
                // 设置statusbar背景色
                getWindow().setStatusBarColor(0xFFF8F5F0);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so totals and the bonus gain refresh after the user
        // comes back from a detail page.
        presenter.loadShareholderInfo();
    }

    @Override
    public void showHorseRaceLamps(List<ShareHolderEntity.HorseRaceLamp> horseRaceLamps) {
        // A null or empty list hides the whole ticker row.
        if (horseRaceLamps == null || horseRaceLamps.isEmpty()) {
            scrollerLayout.setVisibility(View.GONE);
        } else {
            scrollerLayout.setVisibility(View.VISIBLE);
            // The old scroll is stopped before the adapter is replaced on each delivery.
            // Auto-scroll starts only for two or more entries, so a single entry stays still.
            autoScrollInfo.removeAllViews();
            autoScrollInfo.stopAutoScroll();
            autoScrollInfo.setAdapter(new HorseRaceLampAdapter(horseRaceLamps));
            if (horseRaceLamps.size() > 1) {
                autoScrollInfo.startAutoScroll();
            }
        }

    }

    @Override
    public void showPrivileges(List<ShareHolderEntity.ShareholderPrivilege> privileges) {
        // The layout manager and adapter are rebuilt on each delivery; setHasFixedSize tells the
        // list that item changes do not change its own size.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        equityList.setLayoutManager(layoutManager);
        equityList.setHasFixedSize(true);
        equityList.setAdapter(new ShareholderPrivilegeAdapter(privileges));
    }

    @Override
    public void showBonusSummary(int installCount, int amount, int orderAmount) {
        inviteCount.setText("已有" + installCount + "人");
        try {
            registerValue.setText(NumberFormatter.formatWholeNumber(orderAmount));
            rewardValue.setText(NumberFormatter.formatWholeNumber(amount));
            // The gain is amount minus the stored bonus: with amount 150 and a stored 100 the
            // label reads "+50", while a stored 150 or more hides it. An exception only logs,
            // leaving any field not yet set unchanged.
            int amountIncrease = amount - PrefsStore.getInt(HBCApplication.instance, "userid", "key_current_bonus");
            if (amountIncrease > 0) {
                rewardNewValue.setVisibility(View.VISIBLE);
                rewardNewValue.setText("+" + amountIncrease);
            } else {
                rewardNewValue.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error("解析数据异常");
        }
    }

    @Override
    public void showShareInfo(ShareHolderEntity.GuideShareInfo shareInfo) {
        // Read by the share overlay and QR task. A share overlay opened before this arrives gets
        // null, and its items then do nothing.
        this.guideShareInfo = shareInfo;
    }

    /**
     * Rules-page address delivered through showTip; until it arrives, a tap on the rules button
     * does nothing.
     */
    private String drpUrl;

    @Override
    public void showTip(String tipString) {
        drpUrl = tipString;
    }


    /**
     * xUtils' event injection binds this private method to the five view ids, so nothing calls it
     * directly.
     */
    @Event({R.id.share_holder_back,
            R.id.share_holder_invite_custom_view,
            R.id.share_holder_regitster_layout,
            R.id.share_holder_reward_layout,
            R.id.share_holder_rules})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_holder_back:
                finish();
                break;
            case R.id.share_holder_invite_custom_view:
                // 弹出分享层
                showShareDialog();
                break;
            case R.id.share_holder_regitster_layout:
                // 跳转注册奖金详情
                openBonusDetail(0);
                break;
            case R.id.share_holder_reward_layout:
                // 跳转奖金详情
                openBonusDetail(1);
                break;
            case R.id.share_holder_rules:
                // 跳转活动页面
                openDrpDetail();
                break;
        }
    }

    private void openDrpDetail() {
        // A null or empty address skips navigation.
        if (!TextUtils.isEmpty(drpUrl)) {
            Intent intent = new Intent(this, DrpDetailActivity.class);
            intent.putExtra("url", drpUrl);
            startActivity(intent);
        }
    }

    /**
     * Index 0 opens the detail page on the register-bonus tab and 1 on the order tab;
     * ShareholderBonusDetailActivity treats any non-zero value as the order tab.
     */
    private void openBonusDetail(int index) {
        Intent intent = new Intent(this, ShareholderBonusDetailActivity.class);
        intent.putExtra(ShareholderBonusDetailActivity.EXTRA_TAB_INDEX, index);
        this.startActivity(intent);
    }

    /**
     * A field initializer runs when the activity is constructed, before onCreate, so the listener
     * already exists when listenForScroll attaches it.
     */
    NestedScrollView.OnScrollChangeListener scrollListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
    };

    public void listenForScroll() {
        scrollView.setOnScrollChangeListener(scrollListener);

    }

    private void onScrollChanged(NestedScrollView scrollView, int l, int scrollY, int oldl, int oldt) {
        updateTitleAlpha(scrollY);
    }

    private void updateTitleAlpha(int scrollY) {
        try {
            // With a title height of 100, scrollY 355 gives dstatus 255 and alpha 0.8; scrollY 50
            // gives a negative dstatus and alpha 0. The product is a float, so the division does
            // not truncate.
            int dstatus = scrollY - titleLayout.getMeasuredHeight();
            if (dstatus < 0) {
                titleLayout.setAlpha(0F);
            } else {
                titleLayout.setAlpha(0.8f * dstatus / 255);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ticker while the page is hidden; it starts again only if showHorseRaceLamps
        // receives two or more entries.
        if (autoScrollInfo != null) {
            autoScrollInfo.stopAutoScroll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the QR pixels; nothing draws the bitmap after this, because the activity is being
        // destroyed.
        if (qrcodeBitmap != null) {
            qrcodeBitmap.recycle();
        }
        unregisterShareReceiver();
        // Detaching after unregistering means a refresh still queued by postDelayed sees
        // isViewDetached and skips the reload.
        presenter.detachView();
    }

    //分享相关
    private void showShareDialog() {
        if (shareView == null) {
            shareView = shareViewStub.inflate();
            // A click listener makes the overlay consume taps, so taps do not reach the page
            // underneath.
            shareView.setOnClickListener(view -> {
                onShareOverlayClick(view);
            });
            shareList = shareView.findViewById(R.id.share_list_view);
            View shareClose = shareView.findViewById(R.id.common_share_close);
            shareClose.setOnClickListener(view -> {
                hideShareDialog(view);
            });
        }
        // Each opening rebuilds the three-item grid with the current guideShareInfo, so share data
        // delivered since the last opening is used.
        shareView.setVisibility(View.VISIBLE);
        shareList.setVisibility(View.VISIBLE);
        // Three columns, so the three items fill one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        shareList.setLayoutManager(layoutManager);
        shareList.setHasFixedSize(true);
        List<ShareItem> items = new ArrayList<>();
        // The first constructor argument is the id that onItemClick switches on.
        ShareItem item = new ShareItem(1, R.mipmap.share_wechat, "发送给微信好友");
        ShareItem item2 = new ShareItem(2, R.mipmap.share_moment, "分享至朋友圈");
        ShareItem item3 = new ShareItem(3, R.mipmap.share_qdcode, "面对面扫一扫");

        items.add(item);
        items.add(item2);
        items.add(item3);
        shareList.setAdapter(new ShareItemAdapter(items, guideShareInfo));
    }

    private static void onShareOverlayClick(View v) {
        Logger.debug("屏蔽点击事件");
    }

    private void hideShareDialog(View v) {
        shareView.setVisibility(View.GONE);
    }


    // qrcode
    final private int qrSize = 600;

    public void showQrCode(ShareHolderEntity.GuideShareInfo shareInfo) {
        // Views are bound only on first inflation. Later calls just show the card again with the
        // share info from that first call.
        if (qrcodeView == null) {
            qrcodeView = qrcodeViewStub.inflate();
            qrcodeView.setOnClickListener(v -> {
                onQrOverlayClick(v);
            });
            ImageView shareImg = qrcodeView.findViewById(R.id.qrcode_share_guide_imag);
            TextView shareName = qrcodeView.findViewById(R.id.qrcode_share_name);
            TextView shareTip = qrcodeView.findViewById(R.id.qrcode_share_address);
            qrcodeImage = qrcodeView.findViewById(R.id.qrcode_image);
            TextView shareCode = findViewById(R.id.share_qd_tip);

            View shareCloseBtn = qrcodeView.findViewById(R.id.qrcode_share_close);
            shareCloseBtn.setOnClickListener(v -> {
                hideQrCode(v);
            });
            ImageLoader.loadImageWithPlaceholderRes(HBCApplication.instance, shareImg, shareInfo.avatar, R.mipmap.default_fault);
            shareName.setText(shareInfo.guideName);
            shareCode.setText(shareInfo.shareTxt);
            String tipString = shareInfo.cityName + "-" + shareInfo.countryName;
            shareTip.setText(tipString);
            // A bitmap already built is reused; otherwise QrCodeTask builds it and sets it when
            // done.
            if (qrcodeBitmap != null) {
                qrcodeImage.setImageBitmap(qrcodeBitmap);
            } else {
                new QrCodeTask().execute();
            }
        }
        qrcodeView.setVisibility(View.VISIBLE);
    }

    private static void onQrOverlayClick(View v) {
        Logger.debug("disable click");
    }

    private void hideQrCode(View view) {
        qrcodeView.setVisibility(View.GONE);
    }

    /**
     * Builds the code off the main thread in doInBackground and applies it on the main thread in
     * onPostExecute. As an inner class it reads guideShareInfo and writes qrcodeBitmap on the
     * activity.
     */
    class QrCodeTask extends AsyncTask<Void, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            return generateQrCode(arg0);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showQrBitmap(result);
        }

        protected Bitmap generateQrCode(Void... arg0) {
            Bitmap bitmap = null;
            // Returns null when there is no share info or URL; showQrBitmap then ignores it and
            // the image stays empty.
            if (guideShareInfo == null || TextUtils.isEmpty(guideShareInfo.shareUrl)) {
                return bitmap;
            }
            // The target path lies in the app-specific external files directory and is passed to
            // createQrCode with the URL and size.
            String path = getExternalFilesDir("") + File.separator + "qrcode.png";
            QrCodeEncoder encoder = new QrCodeEncoder();
            bitmap = encoder.createQrCode(guideShareInfo.shareUrl, qrSize, qrSize, 0, path);
            return bitmap;
        }

        protected void showQrBitmap(Bitmap result) {
            // Both the result and the image view must exist. The stored bitmap is the one
            // onDestroy recycles.
            boolean ret = result != null && qrcodeImage != null;
            if (ret) {
                qrcodeBitmap = result;
                qrcodeImage.setImageBitmap(qrcodeBitmap);
            }
        }

    }

    //数据类
    static class ShareItem {
        /**
         * Selects the action in onItemClick: 1 and 2 share through WechatShare, 3 opens the QR
         * card.
         */
        public int id;
        public int iconRes;
        public String label;

        public ShareItem(int _id, int _iconRes, String _label) {
            id = _id;
            iconRes = _iconRes;
            label = _label;
        }
    }

    /**
     * Inner, so it can call showQrCode and hideShareDialog; the share info is captured when the
     * adapter is built.
     */
    class ShareItemAdapter extends RecyclerView.Adapter {
        private List<ShareItem> items;
        private ShareHolderEntity.GuideShareInfo shareInfo;

        public ShareItemAdapter(List<ShareItem> shareItems, ShareHolderEntity.GuideShareInfo _shareInfo) {
            items = shareItems;
            shareInfo = _shareInfo;
        }


        @NonNull
        @Override
        public ShareItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        @NonNull
        public ShareItemViewHolder createItemHolder(@NonNull ViewGroup viewGroup, int i) {
            ShareItemViewHolder holder = null;
            // Inflating with a null parent means the layout params on the item layout's root are
            // not applied.
            View childView = LayoutInflater.from(ShareHoldersPlanActivity.this).inflate(R.layout.common_share_item, null);
            holder = new ShareItemViewHolder(childView);
            return holder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            bindItem((ShareItemViewHolder) holder, i);
        }

        public void bindItem(@NonNull ShareItemViewHolder itemHolder, int i) {
            ShareItem item = items.get(i);
            itemHolder.icon.setImageResource(item.iconRes);
            itemHolder.label.setText(item.label);
            // The listener is rebound on each bind, so it always captures the item at the current
            // position.
            itemHolder.itemView.setOnClickListener(v -> {
                onItemClick(item, v);
            });
        }

        private void onItemClick(ShareItem item, View v) {
            // With no share info it returns before hiding, so the overlay stays open.
            if (shareInfo == null) {
                return;
            }
            switch (item.id) {
                case 1:
                    // Items 1 and 2 differ only in the first argument, 0 or 1; image, title,
                    // content and URL are the same.
                    WechatShare.getInstance(ShareHoldersPlanActivity.this).shareResource(0, shareInfo.shareImage, shareInfo.shareTitle, shareInfo.shareContent, shareInfo.shareUrl);
                    break;
                case 2:
                    WechatShare.getInstance(ShareHoldersPlanActivity.this).shareResource(1, shareInfo.shareImage, shareInfo.shareTitle, shareInfo.shareContent, shareInfo.shareUrl);
                    break;
                case 3:
                    showQrCode(shareInfo);
                    break;
            }
            // The overlay is hidden after every handled item, including 3, where the QR card has
            // just been shown.
            hideShareDialog(shareView);
        }


        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }
    }

    static class ShareItemViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.share_item_icon)
        ImageView icon;
        @ViewInject(R.id.share_item_text)
        TextView label;

        public ShareItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills icon and label from their @ViewInject ids inside itemView.
            ViewInjector.getInstance().inject(this, itemView);
        }

    }

    private void registerShareReceiver() {
        // Only local broadcasts with exactly this action string trigger a refresh.
        IntentFilter intentFilter = new IntentFilter("action_message_notifaction");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(refreshReceiver, intentFilter);
    }

    private void unregisterShareReceiver() {
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(refreshReceiver);
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (equityList != null) {
                // Waits one second before reloading; posting through equityList puts the refresh
                // on the main thread.
                equityList.postDelayed(() -> {
                    refresh();
                }, 1000);
            }
        }

        private void refresh() {
            // The presenter may be detached by the time the delayed refresh runs; this check skips
            // the reload then.
            if (presenter != null && !presenter.isViewDetached()) {
                presenter.loadShareholderInfo();
            }
        }
    };
}
