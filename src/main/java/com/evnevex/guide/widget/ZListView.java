/*
 * A ListView that adds a pull-to-refresh header above its rows and a load-more footer below them.
 * init inflates and measures the header, then hides it with a negative top padding equal to its
 * height. onTouchEvent tracks a drag that starts at the top of the list and moves a small state
 * machine (done, pull, release, loading); updateHeaderView shows each state through padding, arrow
 * animation and text. Letting go past the threshold switches to loading and calls the refresh
 * listener, and the caller must then call refreshComplete to collapse the header. When scrolling
 * stops on the last row, the load listener is called if the rows do not all fit on screen.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnevex.guide.R;

import app.util.DateHelper;

/**
 * The list registers itself as its own scroll listener in init, so onScroll can record
 * firstVisibleItem, which the touch handling uses to tell whether the header row is at the top.
 */
public class ZListView extends ListView implements AbsListView.OnScrollListener{

    //这里定义了两个listener用来回调
    private   OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    /**
     * Stays false until setonRefreshListener is called, and while false onTouchEvent skips all
     * pull handling.
     */
    private   boolean refreshEnabled;

    private LinearLayout headView;

    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private ImageView arrowImageView;
    private ProgressBar headProgressBar;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    /**
     * Measured once in init and used both to hide the header and as the release threshold. The
     * threshold is a drag of three times this height, because drag distance is divided by 3, so a
     * 60px header needs 180px.
     */
    private int headHeight;
    private int headWidth;

    private int firstVisibleItem;
    /**
     * The touch y where the current pull began; every drag distance is measured from it.
     */
    private int startY;

    private boolean isPulling;//是否正在下拖
    /**
     * Set on entering release so that going back to pull plays flipDownAnimation once.
     */
    private boolean flipPending;//回到拖拉状态时是否需要把箭头转回

    private static final int stateRelease= 0;//松开加载中
    private static final int statePull = 1;//拖拉中
    private static final int stateLoading=2;//加载中
    private static final int stateDone=3;

    private static final int stateEnd = 4;

    private static final int stateReset = 3;
    /**
     * Starts at stateDone in init; refreshComplete returns it there.
     */
    private int state;

    private LayoutInflater inflater;

    private View footerView;
    private TextView footerTextView;
    private ProgressBar footerProgressBar;

    public interface OnRefreshListener{
        public void onRefresh();
    }

    public interface OnLoadListener {
        public void loadMore();
    }

    public ZListView(Context context) {
        super(context);
        init(context);
    }

    public ZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
        inflater = LayoutInflater.from(context);

        headView = (LinearLayout) inflater.inflate(R.layout.zlistview_head, null);
        arrowImageView = (ImageView) headView.findViewById(R.id.zlistview_head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        headProgressBar = (ProgressBar) headView.findViewById(R.id.zlistview_head_progressBar);
        tipsTextView = (TextView) headView.findViewById(R.id.zlistview_head_tipsTextView);
        lastUpdatedTextView = (TextView) headView.findViewById(R.id.zlistview_head_lastUpdatedTextView);

        // The header has not been laid out yet, so it is measured by hand to get its natural
        // height before the first layout pass.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();

        // A top padding of minus its own height pushes the header content out of view while it
        // stays row 0 of the list.
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();

        // As non-selectable row 0, the header makes firstVisibleItem == 0 mean the list is
        // scrolled to its very top.
        addHeaderView(headView, null, false);
        setOnScrollListener(this);

        // Rotates the arrow from 0 to -180 degrees about its centre over 250 ms, and fillAfter
        // keeps it turned. flipDownAnimation below turns it back in 200 ms.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);

        state = stateDone;
        refreshEnabled = false;

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.zlistview_footer, null);
        footerView.setVisibility(View.VISIBLE);

        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.zlistview_footer_loading);
        footerTextView = (TextView) footerView.findViewById(R.id.zlistview_footer_loadtxt);

        footerView.setOnClickListener(null);
        footerTextView.setVisibility(View.GONE);
        addFooterView(footerView);
        // A second, small footer, so getFooterViewsCount is 2, which hasHiddenItems subtracts.
        TextView noPhoneTV = new TextView(getContext());
        noPhoneTV.setLayoutParams(new LayoutParams(20, 8));
        addFooterView(noPhoneTV);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem=firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // getCount includes the header and both footers, so this matches only when the
                // last footer row is visible.
                if (view.getLastVisiblePosition() == (view.getCount() -1) && hasHiddenItems()) {
                startLoadMore();
            }else showNoMoreFooter();
        }
    }

    /**
     * Counts visible rows minus footers and compares that with all rows minus footers; the header
     * is counted on both sides. With 1 header, 20 rows and 2 footers (count 23): first 0 and last
     * 22 give 21 < 21, false; first 5 and last 22 give 16 < 21, true.
     */
    private boolean hasHiddenItems() {
        int firstVisiblePosition = getFirstVisiblePosition();
        return ((getLastVisiblePosition() - getFooterViewsCount() - firstVisiblePosition + 1 ) < (getCount() -getFooterViewsCount()));
    }

    /**
     * Does nothing without a load listener. Otherwise it shows the progress bar and text, then
     * calls loadMore; afterwards the caller sets the footer with showLoadMoreText or
     * showNoMoreFooter.
     */
    private void startLoadMore() {
        if (loadListener != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
            footerTextView.setText(getContext().getString(R.string.footer_text));
            footerTextView.setVisibility(View.VISIBLE);
            loadListener.loadMore();
        }
    }

    public void showLoadMoreText() {
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(getContext().getString(R.string.load_more));
    }

    public void showNoMoreFooter() {
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(getContext().getString(R.string.footer_none));
        // Sets the text, then hides the text view, so the footer row stays with no visible text.
        footerTextView.setVisibility(View.GONE);
    }

    //用户下拉事件处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A pull starts only when the header row is the first visible item and no pull
                    // is already under way.
                    if (firstVisibleItem == 0 && !isPulling) {
                        isPulling = true;
                        startY = (int) event.getY();
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A tap or a short pull (still in pull) collapses back to done. Letting go in
                    // release pins the header open as loading and notifies the listener. Loading
                    // and end states are left alone.
                    if (state != stateLoading && state != stateEnd) {
                        if (state == stateDone) {

                        }
                        //ACTION_UP只单击未拖动，设置状态为rstart会不显示headerView
                        if (state == statePull) {
                            state = stateDone;
                            updateHeaderView();
                        }
                        if (state == stateRelease) {
                            state = stateLoading;
                            updateHeaderView();
                            notifyRefresh();
                        }
                    }
                    // Cleared on every lift so the next gesture starts a fresh pull.
                    isPulling = false;
                    flipPending = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int tempY = (int) event.getY();
                    // Lets a pull start mid-gesture once the list reaches its top, taking the
                    // current y as the origin.
                    if (!isPulling && firstVisibleItem == 0) {
                        isPulling = true;
                        startY = tempY;
                    }
                    if (state != stateLoading && isPulling && state != stateEnd) {
                        //状态确定为release后拖动
                        if (state == stateRelease) {
                            // Holds the list at its top while the header is being dragged.
                            setSelection(0);
                            // Dragging back below the threshold but still below the origin returns
                            // to pull; reaching or passing the origin returns to done.
                            if (((tempY - startY) / 3 < headHeight) && ((tempY - startY) > 0)) {
                                state = statePull;
                                updateHeaderView();
                            } else if (tempY - startY <= 0) {//恢复原状
                                state = stateDone;
                                updateHeaderView();
                            }
                        }
                        //状态确定为pull后拖动
                        if (state == statePull) {
                            setSelection(0);
                            if ((tempY - startY) / 3 >= headHeight) {//headerView处于拉开状态时
                                state = stateRelease;
                                flipPending = true;
                                updateHeaderView();
                            } else if (tempY - startY <= 0) {
                                state = stateDone;
                                updateHeaderView();
                            }
                        }

                        // These checks run one after another on the same move, so one event can go
                        // from done to pull and then set the padding below.
                        if (state == stateDone) {//此时headerView完归位
                            if (tempY - startY > 0) {
                                state = statePull;
                                updateHeaderView();
                            }
                        }
                        //向下拉动
                        if (state == statePull) {
                            // Reveals the header as the finger moves: with a 60px header and a
                            // 90px drag, the padding is -60 + 30 = -30, so half of it shows.
                            headView.setPadding(0, -1 * headHeight + (tempY - startY) / 3, 0, 0);
                        }
                        //向上退回
                        if (state == stateRelease) {
                            // The same formula; past the threshold the padding turns positive and
                            // the header stretches beyond its height.
                            headView.setPadding(0, (tempY - startY) / 3 - headHeight, 0, 0);
                        }
                    }
                    break;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Shows the current state. Only done and loading set the padding here; during pull and
     * release, onTouchEvent sets it on each move.
     */
    private void updateHeaderView() {

        switch(state){
            case stateRelease:
                arrowImageView.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                // The running rotation is cleared first so the flip always starts again from its
                // first frame.
                arrowImageView.clearAnimation();
               arrowImageView.startAnimation(flipUpAnimation);
               tipsTextView.setText(R.string.give_flush);
                break;
            case statePull:
                headProgressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                // The arrow turns back only when coming from release, as flagged in onTouchEvent.
                if (flipPending) {
                    flipPending = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(flipDownAnimation);
                }
                tipsTextView.setText(R.string.down_give_flush);
                break;
            case stateLoading:
                // Zero padding holds the header fully open while the refresh runs.
                headView.setPadding(0, 0, 0, 0);
                headProgressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText(R.string.run_flush);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case stateDone:
                headView.setPadding(0, -1 * headHeight, 0, 0);
                headProgressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                // The arrow image is set again after its rotation is cleared, so the next pull
                // starts with the plain arrow.
                arrowImageView.setImageResource(R.mipmap.arrow);
                tipsTextView.setText(R.string.down_give_flush);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
        }
    }


    public void setonRefreshListener(OnRefreshListener refreshListeners){
        this.refreshListener = refreshListeners;
        // Registering a refresh listener is the only way pull handling gets enabled.
        refreshEnabled = true;
    }

    public void setonLoadListener(OnLoadListener listener){
        this.loadListener = listener;
    }

    /**
     * The caller must call this when its refresh ends, or the header stays open as loading and
     * ignores further pulls. It stamps the time and collapses the header.
     */
    public void refreshComplete(){
        state = stateDone;
        lastUpdatedTextView.setText(getResources().getString(R.string.near_update)+ DateHelper.getCurrentDateTime());
        updateHeaderView();
    }

    private void notifyRefresh(){
        if(refreshListener!=null){
            refreshListener.onRefresh();
        }
    }

    /**
     * An inflated header with no parent has no layout params, so a match-width, wrap-height
     * default is used. A width spec built from size 0 gives an unspecified mode, and a height that
     * is not a positive fixed value is also left unspecified, so the content picks its own size.
     */
    private void measureView(View child){
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if(p==null){
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if(lpHeight>0){
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        }else{
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec,childHeightSpec);
    }

    /**
     * This overload takes BaseAdapter, so a call through a ListAdapter-typed variable goes
     * straight to ListView.setAdapter and skips the timestamp.
     */
    public void setAdapter(BaseAdapter adapter) {
        lastUpdatedTextView.setText(getResources().getString(R.string.near_update) + DateHelper.getCurrentDateTime());
        super.setAdapter(adapter);
    }
}
