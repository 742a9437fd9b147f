/*
 * Starts AlbumActivity for a result, with either the default limit of 9 or a limit the caller
 * gives, and reads the chosen paths back from the returned intent.
 */
package com.garravex.mobile.album;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class AlbumLauncher {

  /**
   * This key and outputPathsExtra are the ones AlbumActivity reads and writes, so they must match
   * on both sides.
   */
  public static String inputLimitExtra = "KEY_INPUT_LIMIT_COUNT";

  public static String outputPathsExtra = "KEY_OUTPUT_IMAGE_PATH_LIST";

  /**
   * AlbumActivity also uses this value as its fallback when the intent has no limit.
   */
  public static final int DEFAULT_LIMIT = 9;

  /**
   * @param activity activity
   * @param requestCode 请求id
   */
  public static void start(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, AlbumActivity.class);
    intent.putExtra(inputLimitExtra, DEFAULT_LIMIT);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * @param activity activity
   * @param requestCode 请求id
   * @param limitCount 限制图数量
   */
  public static void start(Activity activity, int requestCode, int limitCount) {
    Intent intent = new Intent(activity, AlbumActivity.class);
    intent.putExtra(inputLimitExtra, limitCount);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * data must be non-null. When the intent carries no path list, an empty immutable list is
   * returned in place of null.
   */
  public static @NonNull List<String> getResultPaths(Intent data) {
    List<String> images = data.getStringArrayListExtra(outputPathsExtra);
    if (images == null) images = Collections.emptyList();
    return images;
  }
}
