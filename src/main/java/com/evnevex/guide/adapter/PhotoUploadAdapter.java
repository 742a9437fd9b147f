/*
 * Base for grids of photos that are uploaded in the background, with subclasses supplying how rows
 * are created and bound. Uploads go through the shared ActionHelper: uploadPhotos either adds
 * photos to a batch that is already running or starts a new batch with this adapter's
 * uploadCallback. The callback finds photos by unquineId in the shared photos list and changes
 * their uploadStatus, with 2 waiting, 3 uploading, 4 failed and 1 done. It then refreshes the
 * affected rows, which bindPhotoItem draws as an overlay, and it informs the upload listeners.
 * Since the list is shared, the callback changes the same Photo objects the caller passed in.
 */
package com.evnevex.guide.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.AlbumViewHolder;
import com.evnevex.guide.data.entity.Photo;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

import app.util.ActionHelper;
import com.evnevex.tools.Logger;
import preference.UserPreferences;

public abstract class PhotoUploadAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

    protected List<Photo> photos;
    public int maxCount = 9;
    /**
     * Width of one cell in a three-column grid, worked out once in the constructor, so a later
     * screen-size change is not picked up.
     */
    protected int itemWidth;
    OnPhotoAddListener addListener;
    OnPhotoRemoveListener deleteListener;
    OnPhotoDeletedListener removeListener;
    OnItemMovedListener moveListener;
    OnUploadStateListener uploadListener;
    OnAllUploadedListener allUploadedListener;

    public PhotoUploadAdapter(List<Photo> photos) {
        this.photos = photos;
        computeItemWidth();
    }

    public void setAllUploadedListener(OnAllUploadedListener allUploadedListener) {
        this.allUploadedListener = allUploadedListener;
    }

    public void setAddListener(OnPhotoAddListener addListener) {
        this.addListener = addListener;
    }

    public void setDeleteListener(OnPhotoRemoveListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setUploadListener(OnUploadStateListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void setRemoveListener(OnPhotoDeletedListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setMoveListener(OnItemMovedListener moveListener) {
        this.moveListener = moveListener;
    }

    private void computeItemWidth() {
        // Takes away 36 dp of margins and 48 px of gaps, then splits the rest three ways. On a
        // 1080 px screen where 36 dp is 108 px, this gives (1080 - 108 - 48) / 3 = 308 px.
        itemWidth = (ScreenUtil.screenWidth - ScreenUtil.dip2px(36) - 48) / 3;
    }

    public void showLoading(SpinKitView loadingProgress) {
        // Builds a new three-bounce animation for each call, so every bound row gets its own
        // drawable. The animation is 30 x 30 px and opaque white (ARGB 0xFFFFFFFF).
        Sprite drawable = SpriteFactory.create(Style.THREE_BOUNCE);
        drawable.setBounds(0, 0, 30, 30);
        drawable.setColor(0xFFFFFFFF);
        loadingProgress.setIndeterminateDrawable(drawable);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        bindPhoto(holder, position);
    }

    public abstract AlbumViewHolder inflateItemHolder(ViewGroup parent, int viewType);

    public abstract void bindPhoto(AlbumViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // A null list counts as empty, but the upload callbacks index photos without such a check.
        return photos == null ? 0 : photos.size();
    }

    public boolean isUploading() {
        // Reports the state of the app-wide ActionHelper, so it is true while any upload runs, not
        // only one this adapter started.
        return ActionHelper.getInstance(HBCApplication.instance).isUploading();
    }

    public static void clearUploadCache() {
        ActionHelper.getInstance(HBCApplication.instance).clearUploadCache();
    }

    public static void addCachedPhotos(List<String> imagePaths) {
        ActionHelper.getInstance(HBCApplication.instance).addCachedPhotos(imagePaths);
    }

    public int getUploadCount() {
        return ActionHelper.getInstance(HBCApplication.instance).getUploadCount();
    }

    public void uploadPhotos(List<Photo> photos) {
        // The value read here is the "userid" preference, falling back to an empty string, and it
        // is passed on as the user id.
        String token = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        // While a batch is running, new photos are handed to that batch and no new callback is
        // set, so progress keeps going to the callback of the adapter that started the batch.
        if (ActionHelper.getInstance(HBCApplication.instance).isUploading()) {
            ActionHelper.getInstance(HBCApplication.instance).uploadPhotos(photos);
            return;
        }
        ActionHelper.getInstance(HBCApplication.instance)
                .withPhotos(photos)
                .withUserId(token)
                .withCallback(uploadCallback)
                .start();
    }

    protected void bindPhotoItem(Photo item, AlbumViewHolder viewHolder) {
        // Draws the upload overlay from uploadStatus. Status 1 and any value other than 2, 3 or 4
        // hide the overlay through the default branch.
        switch (item.uploadStatus) {
            // Waiting: spinner and waiting text, no failure label.
            case 2:
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusView.setVisibility(View.GONE);
                viewHolder.loadingProgress.setVisibility(View.VISIBLE);
                viewHolder.loadingText.setVisibility(View.VISIBLE);
                viewHolder.loadingText.setText(R.string.album_waiting_upload);
                showLoading(viewHolder.loadingProgress);
                break;
            case 3: {
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusView.setVisibility(View.GONE);
                showLoading(viewHolder.loadingProgress);
                viewHolder.loadingProgress.setVisibility(View.VISIBLE);
                viewHolder.loadingText.setVisibility(View.VISIBLE);
                // The percent string from onProgress is appended to the uploading text as it is,
                // with nothing added in between.
                viewHolder.loadingText.setText(HBCApplication.instance.getString(R.string.album_uploading) + item.uploadPercent);
            }
            break;
            // Failed: the failure label shows and the spinner and text are hidden.
            case 4: {
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText(R.string.album_upload_failed);
                viewHolder.loadingProgress.setVisibility(View.GONE);
                viewHolder.loadingText.setVisibility(View.GONE);
            }
            break;
            default:
                viewHolder.statusLayout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Gets events from ActionHelper by photo id. A uniqueId of 0 never matches any photo, so
     * events for id 0 change no row.
     */
    ActionHelper.UploadCallback uploadCallback = new ActionHelper.UploadCallback() {
        @Override
        public void onProgress(int uniqueId, String progress) {
            // Only the first photo with a matching id is updated; it becomes status 3 and only its
            // row is redrawn.
            for (int i = 0; i < photos.size(); i++) {
                Photo p = photos.get(i);
                if (p.unquineId == uniqueId && uniqueId != 0) {
                    p.uploadStatus = 3;
                    p.uploadPercent = progress;
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        @Override
        public void onSuccess(int uniqueId, String url) {
            for (int i = 0; i < photos.size(); i++) {
                Photo p = photos.get(i);
                if (p.unquineId == uniqueId && uniqueId != 0) {
                    // Marks the photo done and stores the returned URL in cardPhotoSrc. Every
                    // single success reports false to onUploadStateChanged; true is sent only from
                    // onComplete.
                    p.uploadStatus = 1;
                    p.cardPhotoSrc = url;
                    notifyItemChanged(i);
                    if (uploadListener != null) {
                        uploadListener.onUploadStateChanged(false);
                    }
                    break;
                }
            }
        }

        @Override
        public void onError(int uniqueId, String error) {
            // If the failing id is not found, marking starts at index 0 and every waiting or
            // uploading photo is marked failed.
            int startIndex = 0;
            for (int i = 0; i < photos.size(); i++) {
                Photo p = photos.get(i);
                if (p.unquineId == uniqueId && uniqueId != 0) {
                    startIndex = i;
                    break;
                }
            }
            // Waiting or uploading photos after the failed one are marked failed too, since the
            // batch stops; photoType 1 rows and photos already uploaded are left alone.
            for (int i = startIndex; i < photos.size(); i++) {
                Photo p = photos.get(i);
                if (p.photoType != 1 && (p.uploadStatus == 2 || p.uploadStatus == 3)) {//本地未上传的图片，status变成失败
                    p.uploadStatus = 4;
                }
            }
            // A full refresh is used because any number of rows after startIndex may have changed.
            notifyDataSetChanged();
            if (uploadListener != null) {
                uploadListener.onUploadFailed();
            }
            // Shows the error text from the upload helper to the user as it is.
            Toast.makeText(HBCApplication.instance, error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {
            Logger.info("相册图片上传完成");
            // Both listeners are told when the batch finishes; onUploadStateChanged(true) marks
            // that the whole batch is done.
            if (allUploadedListener != null) {
                allUploadedListener.onAllUploaded();
            }
            if (uploadListener != null) {
                uploadListener.onUploadStateChanged(true);
            }
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * The default onPhotoClick lets implementers ignore photo taps and handle only additions.
     */
    public interface OnPhotoAddListener {
        void onPhotoAdded(int photoCount);

        /** A photo of the album (not the add tile) was tapped. */
        default void onPhotoClick(int position) {
        }
    }

    public interface OnPhotoRemoveListener {
        /**
         * Gets the number of free slots as an argument.
         */
        void onAddPhotoClick(int freeSlots);
    }

    /**
     * uploaded is false after each single photo succeeds and true once the whole batch completes;
     * onUploadFailed follows any error.
     */
    public interface OnUploadStateListener {
        void onUploadStateChanged(boolean uploaded);

        void onUploadFailed();
    }

    public interface OnItemMovedListener {
        /**
         * Gets the album index and the number of free slots in that album.
         */
        void onAlbumAddPhotoClick(int albumIndex, int freeSlots);
    }

    public interface OnPhotoDeletedListener {
        /**
         * Gets the album index, the photo position and a retry flag.
         */
        void onPhotoSelected(int albumIndex, int position, boolean retry);
    }

    public interface OnAllUploadedListener {

        void onAllUploaded();

        /**
         * Nothing in this class calls onUploadReset; only onAllUploaded is called, from
         * onComplete.
         */
        void onUploadReset();
    }

}
