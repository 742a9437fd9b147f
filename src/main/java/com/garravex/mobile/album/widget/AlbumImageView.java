package com.garravex.mobile.album.widget;

import android.widget.ImageView;

/**
 * Wraps an ImageView that shows an album or loaded image, so its scale type can be chosen from the
 * drawable once it is known, and put back to what the view had at first before the next choice.
 */
public class AlbumImageView {

  private final ImageView imageView;
  private final ImageView.ScaleType initialScaleType;

  public AlbumImageView(ImageView imageView) {
    this.imageView = imageView;
    this.initialScaleType = imageView.getScaleType();
  }

  public ImageView getImageView() {
    return imageView;
  }

  public void setScaleType(ImageView.ScaleType scaleType) {
    imageView.setScaleType(scaleType);
  }

  /** Drops a matrix left by an earlier load and restores the view's first scale type. */
  public void reset() {
    imageView.setImageMatrix(null);
    imageView.setScaleType(initialScaleType);
  }
}
