/*
 * A vertical list that moves forward one item every 3 seconds with a slowed smooth scroll and
 * takes no touch input. startAutoScroll posts the first delayed message. Each handled message
 * moves scrollPosition on by one and, while the adapter has that many items, scrolls there and
 * posts the next message, so the chain ends after the last item. stopAutoScroll drops pending
 * messages and resets the position to 0, so the next start begins again from item 1.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollRecyclerView extends RecyclerView {

    public AutoScrollRecyclerView(Context context) {
        super(context);
        initLayoutManager(context);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager(context);
    }

    private void initLayoutManager(Context context) {
        ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(context);
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManger);
    }

    /**
     * Replaces the default smooth scroller with one whose per-pixel time comes from scrollSpeed.
     * This makes each automatic step slower than the stock animation.
     */
    public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

        /**
         * 滚动每像素耗时的系数，值越大滚动越慢
         */
        private float scrollSpeed = 2.5f;

        public ScrollSpeedLinearLayoutManger(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {

                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                        }

                        //This returns the milliseconds it takes to scroll one pixel.
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // The value is divided by density so the speed is set per dp. For
                            // example, at density 2.0 this gives 1.25 ms per pixel, so a 400 px
                            // move takes about 500 ms.
                            return scrollSpeed / displayMetrics.density;
                        }
                    };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    /**
     * This is the index of the item last scrolled to. It is incremented before each scroll, so the
     * first automatic step goes to item 1.
     */
    int scrollPosition = 0;

    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs the view,
     * so the view has to be created on a thread that has one.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scrollPosition++;
            Adapter adapter = getAdapter();
            // For example, with 5 items, positions 1 to 4 are scrolled to. At position 5 the check
            // fails and no new message is posted, so scrolling stops there.
            if (adapter != null && adapter.getItemCount() > scrollPosition) {
                smoothScrollToPosition(scrollPosition);
                sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    public void startAutoScroll() {
        scrollHandler.sendEmptyMessageDelayed(0, 3000);
    }

    public void stopAutoScroll() {
        scrollHandler.removeCallbacksAndMessages(null);
        scrollPosition = 0;
    }

    /**
     * Returning false from both touch methods means the list never handles or intercepts touches,
     * so the user cannot drag it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
