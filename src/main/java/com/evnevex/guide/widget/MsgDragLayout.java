/*
 * Gives its touch stream to a ViewDragHelper that may capture any child and lets it move only
 * upward. When the child is released above top 0, the listener is told. The layout never moves the
 * child back itself, so where the child ends up after release is left to the listener or to a
 * later layout. Only the constructor with attributes is declared, so the view can be inflated from
 * XML but not built from a context alone.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Holds the top message banner; the banner can be dragged up, and releasing it after dragging it
 * up tells the listener.
 */
public class MsgDragLayout extends FrameLayout {

    public interface ViewReleasedListener {
        void onViewReleased();
    }

    private final ViewDragHelper dragHelper;
    private ViewReleasedListener listener;

    public MsgDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return true;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Positions are in the parent's coordinates, so the clamp assumes the banner rests
                // at top 0. A drag to 40 stays at 0, while a drag to -25 is kept.
                return Math.min(0, top);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A nonzero vertical range lets ViewDragHelper start a vertical drag even when the
                // child handles clicks itself.
                return child.getHeight();
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // Releasing the child at top 0, that is, not moved up, does nothing.
                if (child.getTop() < 0 && listener != null) {
                    listener.onViewReleased();
                }
            }
        });
    }

    public void setViewReleasedListener(ViewReleasedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here even when no child was touched.
        return true;
    }
}
