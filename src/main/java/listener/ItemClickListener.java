package listener;

import android.view.View;

/**
 * A tap on the row or cell at an adapter position.
 */
public interface ItemClickListener {
  void onItemClick(View v, int position);
}
