/*
 * Item decoration that gives every RecyclerView item the same pixel spacing on each side. An
 * optional edge mode adds spacing at one end of the list so the outer gap matches the inner one.
 * Mode 0 is for horizontal lists and mode 1 for vertical lists. Any other value, including the
 * default -1, applies the four values unchanged.
 */
package com.evnevex.guide.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;
    private int edgeMode = -1;

    public void setSpacing(int left, int top, int right, int bottom) {
        setSpacingAndMode(left, top, right, bottom, -1);
    }

    public void setSpacingAndMode(int left, int top, int right, int bottom, int edgeMode) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.edgeMode = edgeMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        int pos = parent.getChildAdapterPosition(view);
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
        if (edgeMode == 0) {
            // horizontal: the last item also gets the left spacing on its right side
            if (right == 0 && left > 0 && pos == (itemCount - 1)) {
                outRect.right = left;
            } else {
                outRect.right = right;
            }
        } else if (edgeMode == 1) {
            // vertical: the first item also gets the bottom spacing on its top side
            if (top == 0 && bottom > 0 && pos == 0) {
                outRect.top = bottom;
            } else {
                outRect.top = top;
            }
        }
    }

}
