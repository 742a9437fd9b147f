package listener;

import android.widget.CompoundButton;

/**
 * A check box of the item at index changed to isChecked.
 */
public interface CheckChangeListener {
  void onCheckChanged(CompoundButton buttonView, int index, boolean isChecked);
}
