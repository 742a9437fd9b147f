/*
 * Adds pull-to-refresh and load-more paging to ListView. A header sits above the first row, hidden
 * by a negative top padding equal to its measured height. Touch moves reveal it by a third of the
 * finger's travel while a state machine steps through NONE, PULL, RELEASE and REFRESHING. Lifting
 * the finger in RELEASE calls onRefresh, and the caller must later call resetHeader to hide the
 * header again. When scrolling stops with the last row visible, the footer shows progress and
 * onLoad runs; the caller then calls loadMoreComplete or showNoMore. Pulling works only after
 * setonRefreshListener is called.
 */
package com.ralvivan.zfutil.widget;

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

import com.ralvivan.zfutil.R;
import com.ralvivan.zfutil.util.DateUtil;

/**
 * 下拉刷新和分页
 */
public class ZListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        public void onLoad();
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Header states held in the state field. Touch handling ignores pulls while state is
     * REFRESHING or LOADING.
     */
    private static final int NONE = 3;// 正常状态
    private static final int PULL = 1;// 提示下拉状态
    private static final int RELEASE = 0;// 提示释放状态
    private static final int REFRESHING = 2;// 刷新状态
    private static final int LOADING = 4;

    private OnLoadListener loadListener;
    private OnRefreshListener refreshListener;

    private LayoutInflater inflater;

    private LinearLayout headerView;
    private TextView headerTipsText;
    private TextView headerLastUpdated;

    private ImageView headerArrow;
    private ProgressBar headerProgress;

    private RotateAnimation flipAnim;
    private RotateAnimation reverseFlipAnim;

    /**
     * Measured once in init. It serves both as the hidden offset and as the pull distance, after
     * dividing the drag by three, needed to reach RELEASE.
     */
    private int headerHeight;
    private int headerWidth;

    /**
     * Kept current by onScroll; a pull can only begin while this is 0, meaning the header row is
     * the first visible row.
     */
    private int firstVisibleItem;
    private int state;
    /**
     * pulling marks a gesture that began at the top of the list; flipBack records that the arrow
     * flipped on entering RELEASE, so returning to PULL plays the reverse flip.
     */
    private boolean pulling;
    private boolean flipBack;
    private boolean refreshEnabled;
    private boolean loadingMore;
    private boolean noMore;

    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    /**
     * The Y coordinate where the current pull began; every distance in onTouchEvent is measured
     * from it.
     */
    private int touchStartY;

    public ZListView(Context context) {
        super(context);
        init(context);
    }

    public ZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setCacheColorHint(context.getResources().getColor(
                android.R.color.transparent));
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(
                R.layout.zlistview_head, null);

        headerArrow = (ImageView) headerView
                .findViewById(R.id.zlistview_head_arrowImageView);

        headerArrow.setMinimumWidth(70);
        headerArrow.setMinimumHeight(50);
        headerProgress = (ProgressBar) headerView
                .findViewById(R.id.zlistview_head_progressBar);
        headerTipsText = (TextView) headerView
                .findViewById(R.id.zlistview_head_tipsTextView);
        headerLastUpdated = (TextView) headerView
                .findViewById(R.id.zlistview_head_lastUpdatedTextView);

        // The header is measured before any layout pass so its height is known to hide it;
        // getMeasuredHeight would be 0 otherwise.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        // Added as not selectable with no data, so the header takes adapter position 0 and every
        // data row is shifted down by one.
        addHeaderView(headerView, null, false);
        setOnScrollListener(this);

        // Turns the arrow by 180 degrees about its centre in 250 ms; fillAfter keeps it pointing
        // the new way after the animation ends.
        flipAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnim.setInterpolator(new LinearInterpolator());
        flipAnim.setDuration(250);
        flipAnim.setFillAfter(true);

        reverseFlipAnim = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnim.setInterpolator(new LinearInterpolator());
        reverseFlipAnim.setDuration(200);
        reverseFlipAnim.setFillAfter(true);

        state = NONE;
        // Stays false until setonRefreshListener, so onTouchEvent passes touches straight to
        // ListView.
        refreshEnabled = false;

        footerView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.zlistview_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.zlistview_footer_loading);
        footerText = (TextView) footerView
                .findViewById(R.id.zlistview_footer_loadtxt);
        footerView.setOnClickListener(null);
        addFooterView(footerView);

        // A small 20 by 8 spacer after the footer; it becomes the last position that
        // onScrollStateChanged checks.
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new AbsListView.LayoutParams(20, 8));
        addFooterView(textView);
    }

    private void measureView(View child) {
        // Views inflated with a null parent have no layout params, so it falls back to
        // match-parent width and wrap-content height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; wrap or match height is measured
        // unconstrained, giving the header's natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void fireLoadMore() {
        // Without a load listener the footer keeps its current look and nothing is loaded.
        if (loadListener != null) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(this.getContext().getString(
                    R.string.footer_text));
            loadingMore = true;
            loadListener.onLoad();
        }
    }

    private void updateHeaderState() {
        // Applies the visuals for the current state; only REFRESHING and NONE change the padding,
        // pinning the header fully open or hiding it again.
        switch (state) {
            case RELEASE:
                headerArrow.setVisibility(View.VISIBLE);
                headerProgress.setVisibility(View.GONE);
                headerTipsText.setVisibility(View.VISIBLE);
                headerLastUpdated.setVisibility(View.VISIBLE);
                headerArrow.clearAnimation();
                headerArrow.startAnimation(flipAnim);
                headerTipsText.setText(R.string.give_flush);
                break;
            case PULL:
                headerProgress.setVisibility(View.GONE);
                headerTipsText.setVisibility(View.VISIBLE);
                headerLastUpdated.setVisibility(View.VISIBLE);
                headerArrow.clearAnimation();
                headerArrow.setVisibility(View.VISIBLE);
                // Plays the reverse flip only when coming back from RELEASE, so a fresh pull does
                // not spin the arrow.
                if (flipBack) {
                    flipBack = false;
                    headerArrow.clearAnimation();
                    headerArrow.startAnimation(reverseFlipAnim);
                }
                headerTipsText.setText(R.string.down_give_flush);
                break;
            case REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                headerProgress.setVisibility(View.VISIBLE);
                headerArrow.clearAnimation();
                headerArrow.setVisibility(View.GONE);
                headerTipsText.setText(R.string.run_flush);
                headerLastUpdated.setVisibility(View.VISIBLE);
                break;
            case NONE:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerProgress.setVisibility(View.GONE);
                headerArrow.clearAnimation();
                headerArrow.setImageResource(R.drawable.arrow);
                headerTipsText.setText(R.string.down_give_flush);
                headerLastUpdated.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void fireRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void loadMoreComplete() {
        loadingMore = false;
        noMore = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText(this.getContext().getString(
                R.string.load_more));
        footerText.setVisibility(View.VISIBLE);
    }

    public void showNoMore() {
        loadingMore = false;
        noMore = true;
        footerProgress.setVisibility(View.GONE);
        footerText.setText(this.getContext().getString(
                R.string.footer_none));
        // The text is set and then hidden, so the footer shows neither progress nor text.
        footerText.setVisibility(View.GONE);
    }

    public void resetHeader() {
        // Nothing else leaves REFRESHING, so callers must call this when a refresh ends or the
        // header stays open with its spinner.
        state = NONE;
        noMore = false;
        headerLastUpdated.setText(getResources().getString(
                R.string.near_update)
                + DateUtil.getCurrentTime());
        updateHeaderState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count includes the header and both footers; with 10 rows, getCount is 13 and
        // load-more fires once position 12, the spacer, is visible.
        if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE)
                && !loadingMore && !noMore
                && (view.getLastVisiblePosition() == view.getCount() - 1)) {
            fireLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (refreshEnabled) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press only starts a pull when the list is already at the top.
                        if (firstVisibleItem == 0 && !pulling) {
                            pulling = true;
                            touchStartY = (int) event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int touchY = (int) event.getY();
                        // If the list reaches the top during a drag, the pull starts there, with
                        // the distance counted from the current finger position.
                        if (!pulling && firstVisibleItem == 0) {
                            pulling = true;
                            touchStartY = touchY;
                        }
                        if (state != REFRESHING && pulling && state != LOADING) {
                            if (state == RELEASE) {
                                // Keeps the list pinned to its first row while the header is being
                                // dragged open.
                                setSelection(0);
                                // The RELEASE and PULL checks run in that order within one move.
                                // For example, with headerHeight 60, a drag of 150 px gives 50 <
                                // 60 and stays in PULL, a drag of 180 px gives 60 and enters
                                // RELEASE, and a drag of 0 px or less returns to NONE.
                                if ((touchY - touchStartY) / 3 < headerHeight
                                        && touchY - touchStartY > 0) {
                                    state = PULL;
                                    updateHeaderState();
                                } else if (touchY - touchStartY <= 0) {
                                    state = NONE;
                                    updateHeaderState();
                                }
                            }
                            if (state == PULL) {
                                setSelection(0);
                                if ((touchY - touchStartY) / 3 >= headerHeight) {
                                    state = RELEASE;
                                    flipBack = true;
                                    updateHeaderState();
                                } else if (touchY - touchStartY <= 0) {
                                    state = NONE;
                                    updateHeaderState();
                                }
                            }

                            if (state == NONE) {
                                if (touchY - touchStartY > 0) {
                                    state = PULL;
                                    updateHeaderState();
                                }
                            }

                            // 头部按下拉距离的三分之一展开
                            if (state == PULL)
                                headerView.setPadding(0, -1 * headerHeight
                                        + (touchY - touchStartY) / 3, 0, 0);

                            // In RELEASE the padding can exceed zero, so a 240 px drag with height
                            // 60 gives 80 − 60 = 20 px of extra space above the header.
                            if (state == RELEASE)
                                headerView.setPadding(0, (touchY - touchStartY)
                                        / 3 - headerHeight, 0, 0);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (state != REFRESHING && state != LOADING) {
                            if (state == NONE) {
                            }

                            // Letting go before reaching RELEASE snaps the header back without
                            // refreshing.
                            if (state == PULL) {
                                state = NONE;
                                updateHeaderState();
                            }

                            if (state == RELEASE) {
                                // The header is pinned open before onRefresh runs, so a listener
                                // that calls resetHeader synchronously still ends in NONE.
                                state = REFRESHING;
                                updateHeaderState();
                                fireRefresh();
                            }
                        }
                        // Cleared on every lift, so the next gesture must begin at the top again
                        // to pull.
                        pulling = false;
                        flipBack = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (state == PULL || state == RELEASE) {
                            state = NONE;
                            updateHeaderState();
                        }
                        pulling = false;
                        flipBack = false;
                        break;
                }
            }
        } catch (Exception ex) {
        }
        // Always passes the event on, so normal scrolling and clicks still work during a pull.
        return super.onTouchEvent(event);
    }

    /**
     * This overloads rather than overrides ListView.setAdapter(ListAdapter), so only calls with a
     * BaseAdapter static type stamp the update time.
     */
    public void setAdapter(BaseAdapter adapter) {
        headerLastUpdated.setText(getResources().getString(
                R.string.near_update)
                + DateUtil.getCurrentTime());
        super.setAdapter(adapter);
    }

    public void setonLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        // Registering a refresh listener is the only thing that turns on pull handling.
        refreshEnabled = true;
    }
}
