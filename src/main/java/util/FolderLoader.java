/*
 * Makes one pass over the media store's images, sorted by date added, newest first. Each row whose
 * path is an existing file goes into the "all" folder and into a folder keyed by its bucket name.
 * The folders sit in a LinkedHashMap, so their insertion order is the order of each folder's
 * newest image. The instance holds no state, so the shared instance can be reused between calls.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garravex.mobile.album.R;
import com.garravex.mobile.album.entity.AlbumFolder;
import com.garravex.mobile.album.entity.AlbumImage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from the media store, newest first, and groups them by folder. The first folder holds
 * every image; the others follow in the order their newest image was taken. Entries whose file is gone are skipped.
 */
public class FolderLoader {

  /**
   * The column order is relied on below: index 0 is the file path and index 1 the bucket name.
   */
  private static final String[] PROJECTION = {
      MediaStore.Images.Media.DATA,
      MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
      MediaStore.Images.Media.DATE_ADDED
  };

  private static final FolderLoader instance = new FolderLoader();

  public static FolderLoader getInstance() {
    return instance;
  }

  public List<AlbumFolder> loadFolders(Context context) {
    AlbumFolder all = new AlbumFolder(context.getString(R.string.album_all_images));
    // The "all" folder starts checked, so it is the one selected when the list is first shown.
    all.setChecked(true);
    Map<String, AlbumFolder> byName = new LinkedHashMap<>();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    // A null cursor yields a list holding only the empty "all" folder.
    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          String path = cursor.getString(0);
          if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            continue;
          }
          String folderName = cursor.getString(1);
          if (TextUtils.isEmpty(folderName)) {
            // An empty bucket name falls back to the parent directory's name, for example "Trip"
            // for /sdcard/DCIM/Trip/a.jpg.
            folderName = new File(path).getParentFile().getName();
          }
          AlbumImage image = new AlbumImage(path, folderName);
          all.addImage(image);
          // Folders are keyed by name alone, so two directories with the same name share one
          // folder.
          AlbumFolder folder = byName.get(folderName);
          if (folder == null) {
            folder = new AlbumFolder(folderName);
            byName.put(folderName, folder);
          }
          folder.addImage(image);
        }
      } finally {
        cursor.close();
      }
    }
    // One slot more than the map holds, for the "all" folder placed first.
    List<AlbumFolder> folders = new ArrayList<>(byName.size() + 1);
    folders.add(all);
    folders.addAll(byName.values());
    return folders;
  }
}
