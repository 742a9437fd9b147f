package style;

import android.content.res.ColorStateList;

/**
 * Colours of the album's check marks: one for the checked state, one for every other state.
 */
public class AlbumStyle {

  public static ColorStateList create(int checkedColor, int normalColor) {
    return new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} },
        new int[] { checkedColor, normalColor });
  }
}
