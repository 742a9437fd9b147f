/*
 * Measures every adapter row, adds the dividers between them and writes the total into the
 * ListView's layout params, so its parent gives it room for all rows. Call it again after the
 * adapter's data changes.
 */
package com.evnevex.guide.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView inside a ScrollView: its height is set to hold all its rows, so none is cut off.
 */
public class ListViewHelper {

    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        // Each row is built afresh with no convert view, so the cost grows with the row count.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Rows are measured at the list's width once it has been laid out; before that the
            // width is 0 and left unspecified, so wrapping text may measure shorter.
            item.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers: 3 rows of 40 px with 1 px dividers give 122. With no rows, max
        // keeps the divider count at 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
