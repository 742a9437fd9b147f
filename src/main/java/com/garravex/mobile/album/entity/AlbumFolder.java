package com.garravex.mobile.album.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the album: its name, its images (newest first) and whether it is the one shown.
 */
public class AlbumFolder {

  private final String name;
  private final List<AlbumImage> images = new ArrayList<>();
  private boolean checked;

  public AlbumFolder(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public List<AlbumImage> getImages() {
    return images;
  }

  public void addImage(AlbumImage image) {
    images.add(image);
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }
}
