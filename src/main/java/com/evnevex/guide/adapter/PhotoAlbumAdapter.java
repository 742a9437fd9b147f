/*
 * Binds the photos of one album into square tiles. An item with photoType 1 is drawn as the
 * add-photo tile, and every other item is drawn as an image. albumIndex identifies the album in
 * callbacks to moveListener and removeListener, and hintText, when non-empty, replaces the add
 * tile's label. Click handling branches on the tile: the add tile reports how many photos may
 * still be added, a photo with uploadStatus 4 triggers a retry, and other photos go to addListener
 * and then removeListener.
 */
package com.evnevex.guide.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.AlbumViewHolder;
import com.evnevex.guide.data.entity.Photo;

import java.util.List;

import app.util.ActionHelper;
import app.util.ImageLoader;
import app.util.ImageUtils;

public class PhotoAlbumAdapter extends PhotoUploadAdapter {

    private int albumIndex = 0;
    private String hintText;

    /**
     * albumIndex stays 0 and hintText stays null, so the add tile keeps the label from its layout.
     */
    public PhotoAlbumAdapter(List<Photo> photos) {
        super(photos);
    }

    public PhotoAlbumAdapter(List<Photo> photos, int albumIndex,String hintText) {
        super(photos);
        this.albumIndex = albumIndex;
        this.hintText = hintText;
    }

    @Override
    public AlbumViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(HBCApplication.instance).inflate(R.layout.album_item, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void bindPhoto(final AlbumViewHolder holder, final int position) {
        final Photo photo = photos.get(position);
        // Width and height both take itemWidth, keeping every tile square.
        holder.container.getLayoutParams().width = itemWidth;
        holder.container.getLayoutParams().height = itemWidth;
        if (photo.photoType == 1) {
            holder.container.setBackgroundResource(R.drawable.album_add_photo_bg);
            holder.addView.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.GONE);
            holder.albumImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(hintText)){
                holder.addView.setText(hintText);
            }
        } else {
            holder.albumImage.setVisibility(View.VISIBLE);
            // Clears the add-tile background that a reused holder may still carry.
            holder.container.setBackgroundColor(0);
            holder.addView.setVisibility(View.GONE);
            // A local file path takes priority; otherwise the remote image is requested as an
            // itemWidth square through resizeOssUrl.
            if (!TextUtils.isEmpty(photo.localFilePath)) {
                ImageLoader.loadLocalImageCropped(HBCApplication.instance, holder.albumImage, photo.localFilePath);
            } else {
                ImageLoader.loadImage(HBCApplication.instance, holder.albumImage, ImageUtils.resizeOssUrl(itemWidth, itemWidth, photo.cardPhotoSrc));
            }
            bindPhotoItem(photo, holder);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photo.photoType == 1) {
                    if (PhotoAlbumAdapter.this.deleteListener != null) {
                        // The count treats the add tile as part of photos: with maxCount 9 and
                        // three photos plus the tile, 9 - 4 + 1 = 6 more may be added.
                        PhotoAlbumAdapter.this.deleteListener.onAddPhotoClick(maxCount - photos.size() + 1);
                    }
                    if (PhotoAlbumAdapter.this.moveListener != null) {
                        PhotoAlbumAdapter.this.moveListener.onAlbumAddPhotoClick(albumIndex,maxCount - photos.size() + 1);
                    }
                    return;
                }
                // The removeListener call comes before retryUpload, and the return skips the
                // normal photo click path.
                if (photo.uploadStatus == 4) {
                    if (PhotoAlbumAdapter.this.removeListener != null) {
                        PhotoAlbumAdapter.this.removeListener.onPhotoSelected(albumIndex,position, true);
                    }
                    ActionHelper.getInstance(HBCApplication.instance).retryUpload();
                    return;
                }
                if (PhotoAlbumAdapter.this.addListener != null) {
                    PhotoAlbumAdapter.this.addListener.onPhotoClick(position);
                }
                if (PhotoAlbumAdapter.this.removeListener != null) {
                    PhotoAlbumAdapter.this.removeListener.onPhotoSelected(albumIndex,position, false);
                }
            }
        });
    }
}
