/*
 * Binds the inherited photos list to square album tiles of side itemWidth; photoType 1 marks the
 * tile for adding a photo. Other tiles load the local file when one is set, otherwise a resized
 * remote image, and are then passed to bindPhotoItem. Taps on the add tile go to the inherited
 * deleteListener's onAddPhotoClick. Taps on a photo go to the OnPhotoClickListener together with
 * the anchor view given at construction.
 */
package com.evnevex.guide.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ActionHelper;
import app.util.ImageLoader;
import app.util.ImageUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.AlbumViewHolder;
import com.evnevex.guide.data.entity.Photo;

import java.util.List;

public class PhotoAdapter extends PhotoUploadAdapter {

    public interface OnPhotoClickListener {
        public void onPhotoClick(int position, String photoUrl, View anchorView);
    }

    private View anchorView;

    /**
     * Optional; when it is null, a tap on an ordinary photo does nothing.
     */
    private OnPhotoClickListener itemClickListener;;

    public void setItemClickListener(OnPhotoClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PhotoAdapter(List<Photo> photos , View anchorView) {
        super(photos);
        this.anchorView = anchorView;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        bindPhoto((AlbumViewHolder) holder, position);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemHolder(parent, viewType);
    }

    public AlbumViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(HBCApplication.instance).inflate(R.layout.album_item, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(itemView);
        return holder;
    }

    public void bindPhoto(AlbumViewHolder holder, final int position) {
        final Photo photo = photos.get(position);
        // Width and height are both itemWidth, so every tile is square.
        holder.container.getLayoutParams().width = itemWidth;
        holder.container.getLayoutParams().height = itemWidth;
        if (photo.photoType == 1) {
            holder.container.setBackgroundResource(R.drawable.album_add_photo_bg);
            holder.addView.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.GONE);
            holder.albumImage.setVisibility(View.GONE);
            // Strips drawables, text and padding so the add view shows only its background icon.
            holder.addView.setCompoundDrawables(null, null, null, null);
            holder.addView.setText("");
            holder.addView.setPadding(0, 0, 0, 0);
            holder.addView.setBackgroundResource(R.mipmap.porfile_icon_photo_increase);
        } else {
            holder.albumImage.setVisibility(View.VISIBLE);
            // The add-tile background is reset here because RecyclerView may hand this branch a
            // holder last bound as the add tile.
            holder.container.setBackgroundColor(Color.TRANSPARENT);
            holder.addView.setVisibility(View.GONE);
            // A non-empty localFilePath takes priority over cardPhotoSrc. The remote URL is
            // resized to itemWidth by itemWidth to match the tile.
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
                    // 添加照片
                    if (deleteListener != null) {
                        // Counts how many more photos may be added, leaving the add tile out of
                        // the count. With maxCount 9 and a list of the add tile plus 3 photos: 9 -
                        // 4 + 1 = 6.
                        deleteListener.onAddPhotoClick(maxCount - photos.size() + 1);
                    }
                } else {
                    // Photos with uploadStatus 4 go to ActionHelper.handlePhotoStatus instead of
                    // the click listener.
                    if (photo.uploadStatus == 4) {
                        ActionHelper.getInstance(HBCApplication.instance).handlePhotoStatus();
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onPhotoClick(position, photo.cardPhotoSrc, anchorView);
                    }
                }
            }
        });
    }

}
