package listener;

import android.view.View;

/**
 * What a paged list (ZListPageView) tells its host when a row is tapped.
 */
public interface ListItemClickHost {

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
