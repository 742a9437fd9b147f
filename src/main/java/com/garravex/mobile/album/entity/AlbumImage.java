package com.garravex.mobile.album.entity;

/**
 * One image of the device's media store, by file path, with its check state in the album.
 */
public class AlbumImage {

  private final String path;
  private final String folderName;
  private boolean checked;

  public AlbumImage(String path, String folderName) {
    this.path = path;
    this.folderName = folderName;
  }

  public String getPath() {
    return path;
  }

  public String getFolderName() {
    return folderName;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }
}
