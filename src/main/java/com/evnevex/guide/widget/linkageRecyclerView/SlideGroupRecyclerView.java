/*
 * A two-pane list widget: a main list on the left and a sliding child panel on the right, each
 * with its own optional letter side bar. The constructor inflates the layout, injects the views,
 * reads the style attributes and then sets up both lists and the side bars. Scrolling the main
 * list slides the child panel off to the right and hides it. showChildPanel() slides it back in.
 * Callers set the adapters first, then feed data. An empty child list swaps the child list for an
 * empty layout whose reload link calls the ReloadListener.
 */
package com.evnevex.guide.widget.linkageRecyclerView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.sortlist.SideBar;

import app.util.DeviceInfo;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe 左右联动带Letter侧边索引栏RecyclerView
 */
@SuppressWarnings({"unused"})
public class SlideGroupRecyclerView extends FrameLayout {
    @ViewInject(R.id.linkage_main_recycler_view)
    RecyclerView mainRecyclerView;

    @ViewInject(R.id.linkage_child_recycler_view)
    RecyclerView childRecyclerView;

    // The sliding right-hand panel. initChildRecycler sets its width, and the show and hide
    // animations use that width as their slide distance.
    @ViewInject(R.id.linkage_child_view)
    View childView;

    // Shown in place of childRecyclerView when the child data is null or empty. It holds the
    // reloadPage link.
    @ViewInject(R.id.common_empty_layout)
    View emptyLayout;

    @ViewInject(R.id.reload_page)
    TextView reloadPage;

    //子面板宽度与屏幕宽度比例
    private float itemWidthRatio = 0.6f;

    //默认比例
    public static final float DEFAULT_SCALE = 0.6f;
    //默认隐藏被点击item的子Item
    public static final boolean DEFAULT_HIDE_CHILD = false;
    //默认显示Child标题
    public static final boolean DEFAULT_SHOW_TEXT = false;
    //默认右边RecyclerView更新滑动段动画
    public static final boolean DEFAULT_SCROLL_ANIMATE = true;
    //默认左侧是否显示Item分割线
    public static final boolean DEFAULT_DIVIDER_MAIN = true;
    //默认右侧是否显示Item分割线
    public static final boolean DEFAULT_DIVIDER_CHILD = true;

    @ViewInject(R.id.sildebar)
    SideBar mainSideBar;

    @ViewInject(R.id.child_sildebar)
    SideBar childSideBar;

    @ViewInject(R.id.sildebar_nav)
    TextView mainSideBarNav;

    @ViewInject(R.id.child_sildebar_nav)
    TextView childSideBarNav;

    // These flags are read once by initSideBars(), so any change to them must happen before that
    // call; setMainSideBarVisible() can still show the main bar later, its listener already set.
    private boolean mainSideBarEnabled = false;
    private boolean childSideBarEnabled = false;
    //是否隐藏child页面
    private boolean hideChildOnScroll = true;

    // Read only while the lists are set up in the constructor. Changing them later adds or removes
    // no dividers.
    private boolean mainDividerEnabled = true;
    private boolean childDividerEnabled = true;

    ReloadListener reloadListener;
    private Context context;

    private LinkageAdapter mainAdapter;
    private LinkageAdapter childAdapter;
    // The most recent hide animation. It is kept so that a second scroll-state change during a
    // running hide does not start another one.
    private ObjectAnimator hideAnimator;

    public void setChildReloadDataListener(ReloadListener reloadDataListener) {
        this.reloadListener = reloadDataListener;
    }

    public SlideGroupRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 点击刷新数据回调接口
     */

    public interface ReloadListener {
        void onReloadData();
    }

    public SlideGroupRecyclerView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The layout is attached directly to this FrameLayout. The injected fields are null until
        // the next line runs, so nothing may touch them before it.
        final View view = View.inflate(context, R.layout.linkage_recycler_content, this);
        ViewInjector.getInstance().inject(this, view);
        this.context = context;
        if (attrs != null) {
            // Values are read by position in the styleable array, so each index must match where
            // its attribute sits in that declaration. Missing attributes fall back to the given
            // defaults.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideGroupRecyclerView);
            itemWidthRatio = typedArray.getFloat(0, DEFAULT_SCALE);
            mainSideBarEnabled = typedArray.getBoolean(5, DEFAULT_SHOW_TEXT);
            childSideBarEnabled = typedArray.getBoolean(3, DEFAULT_SHOW_TEXT);
            hideChildOnScroll = typedArray.getBoolean(1, true);
            mainDividerEnabled = typedArray.getBoolean(4, DEFAULT_DIVIDER_MAIN);
            childDividerEnabled = typedArray.getBoolean(2, DEFAULT_DIVIDER_CHILD);
            typedArray.recycle();
        }

        // The init methods run after the attributes are parsed because they read the divider,
        // side-bar and width-ratio fields set above.
        initMainRecycler();
        initChildRecycler();
        initSideBars();
    }

    private void initMainRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mainRecyclerView.setLayoutManager(manager);
        mainRecyclerView.setHasFixedSize(true);
        mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state (dragging or settling) hides the child panel and the child
                // side bar. Returning to idle does not bring them back; only showChildPanel does.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    // isShown() is false if the panel or any ancestor is not visible. The running
                    // check keeps hide animations from stacking while one is in progress.
                    if (hideChildOnScroll && childView.isShown() && (hideAnimator == null || !hideAnimator.isRunning())) {
                        // This is the pixel width set in initChildRecycler, for example 648 on a
                        // 1080-pixel screen at ratio 0.6. The panel therefore moves exactly its
                        // own width to the right, fully off its slot.
                        int childPanelWidth = childView.getLayoutParams().width;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(childView, "translationX", 0, childPanelWidth);
                        hideAnimator = animator;
                        animator.setDuration(300);
                        animator.setInterpolator(new AccelerateInterpolator());
                        animator.start();
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Setting GONE makes isShown() false, which lets showChildPanel
                                // reopen the panel. translationX stays at the panel width until
                                // showChildPanel animates it back to 0.
                                childView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                    // This runs on every non-idle state, even when the panel was already hidden or
                    // hiding is turned off.
                    childSideBar.setVisibility(GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        if (mainDividerEnabled) {
            // Added only when dividers were enabled at setup. It leaves a 2-pixel gap below each
            // item and none on the other sides.
            mainRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    //此处通过outRect.set方法 设置分割线距左，上，右，下的距离
                    outRect.set(0, 0, 0, 2);
                }
            });
        }
    }

    private void initChildRecycler() {
        // The panel width is the screen width times the ratio, truncated by the cast. For example,
        // 1080 × 0.6 gives 648.
        childView.getLayoutParams().width = (int) (DeviceInfo.getScreenWidth(context) * itemWidthRatio);
        LinearLayoutManager childManager = new LinearLayoutManager(context);
        childRecyclerView.setLayoutManager(childManager);
        childRecyclerView.setHasFixedSize(true);

        if (childDividerEnabled) {
            childRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Gives the same 2-pixel bottom gap as the main list.
                    outRect.set(0, 0, 0, 2);
                }
            });
        }
    }

    private void initSideBars() {
        // The touched letter is mapped to an adapter position through positionForSection. A result
        // of -1 means no item belongs to that letter, so the list stays put. The jump puts the
        // matching item at the top with no offset.
        mainSideBar.setTextView(mainSideBarNav);
        mainSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mainAdapter != null) {
                    // Only the first character of the touched string is used as the section key.
                    int mainPosition = mainAdapter.positionForSection(s.charAt(0));
                    if (mainPosition != -1) {
                        ((LinearLayoutManager) mainRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mainPosition, 0);
                    }
                }
            }
        });
        if (mainSideBarEnabled) {
            mainSideBar.setVisibility(VISIBLE);
        } else {
            mainSideBar.setVisibility(GONE);
        }

        // The child bar gets its text view and listener only when enabled at setup. Otherwise
        // touching it later scrolls nothing.
        if (childSideBarEnabled) {
            childSideBar.setTextView(childSideBarNav);
            childSideBar.setVisibility(VISIBLE);
            childSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    if (childAdapter != null) {
                        int childPosition = childAdapter.positionForSection(s.charAt(0));
                        if (childPosition != -1) {
                            ((LinearLayoutManager) childRecyclerView.getLayoutManager()).scrollToPositionWithOffset(childPosition, 0);
                        }
                    }
                }
            });
        }
    }

    // Must be called before setMainRecyclerViewData, which uses mainAdapter without a null check.
    public void setMainRecyclerAdapter(LinkageAdapter adapter) {
        this.mainAdapter = adapter;
        mainRecyclerView.setAdapter(adapter);
    }

    public void setChildRecyclerAdapter(LinkageAdapter adapter) {
        this.childAdapter = adapter;
        childRecyclerView.setAdapter(adapter);
    }

    // Requires setMainRecyclerAdapter to have been called first.
    public void setMainRecyclerViewData(List<?> data) {
        mainAdapter.setData(data);
    }

    // Requires setChildRecyclerAdapter first when the list is non-empty. For null or empty data
    // the adapter is left untouched, so its previous items stay in it while the list is hidden.
    public void setChildRecyclerViewData(List<?> data) {
        if (data != null && data.size() != 0) {
            childRecyclerView.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
            childAdapter.setData(data);
        } else {
            childRecyclerView.setVisibility(GONE);
            // Underlines the reload link each time the empty layout is shown.
            reloadPage.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    public void notifyMainDataChanged() {
        if (mainAdapter != null) {
            mainAdapter.notifyDataSetChanged();
        }
    }

    public void notifyChildDataChanged() {
        if (childAdapter != null) {
            childAdapter.notifyDataSetChanged();
        }
    }

    // Does nothing while the panel is already shown. Otherwise it makes the panel visible and
    // restores the child side bar if it was enabled at setup. It then slides the panel in from the
    // right over 300 ms.
    public void showChildPanel() {
        if (!childView.isShown()) {
            childView.setVisibility(VISIBLE);
            if (childSideBarEnabled) {
                childSideBar.setVisibility(VISIBLE);
            }
            int childPanelWidth = childView.getLayoutParams().width;
            childView.setVisibility(View.VISIBLE);
            // Starting at the panel width and ending at 0 also clears the offset left behind by
            // the hide animation.
            ObjectAnimator animator = ObjectAnimator.ofFloat(childView, "translationX", childPanelWidth, 0);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }
    }

    /**
     * 设置左侧sideBar可见性
     */
    public void setMainSideBarVisible(boolean b) {
        // Updating the flag makes later setMainSildeBarLetter calls follow the new visibility.
        this.mainSideBarEnabled = b;
        if (b) {
            mainSideBar.setVisibility(VISIBLE);
        } else {
            mainSideBar.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧sideBar可见性
     */
    public void setChildSideBarVisible(boolean b) {
        // Unlike the main-bar setter, this leaves childSideBarEnabled unchanged. showChildPanel
        // and setChildredSildeBarLetter keep following the setup value.
        if (b) {
            childSideBar.setVisibility(VISIBLE);
        } else {
            childSideBar.setVisibility(GONE);
        }
    }

    /**
     * 设置左侧sideBar字母导航内容
     */
    public void setMainSildeBarLetter(String[] letters) {
        // When the bar is disabled, or the array is null or empty, the bar keeps whatever letters
        // it had before.
        if (mainSideBarEnabled) {
            if (letters == null || letters.length == 0
                    ) {
                return;
            }
            mainSideBar.setLetter(letters);
        }
    }

    /**
     * 设置右侧sideBar字母导航内容
     */

    public void setChildredSildeBarLetter(String[] letters) {
        // Gated on the setup-time flag, not on the bar's current visibility.
        if (childSideBarEnabled) {
            if (letters == null || letters.length == 0
                    ) {
                return;
            }
            childSideBar.setLetter(letters);
        }
    }

    // xUtils binds clicks on reload_page to this private method during injection. The click is
    // passed on only if a ReloadListener has been registered.
    @Event({R.id.reload_page})
    private void onClick(View v) {
        if (v.getId() == R.id.reload_page) {
            if (reloadListener != null) {
                reloadListener.onReloadData();
            }
        }
    }

    public RecyclerView getMainRecyclerView() {
        return mainRecyclerView;
    }

    // Replaces the field only. The new view is not added to the layout or given a layout manager,
    // yet the side-bar listener and the scroll calls will act on it afterwards.
    public void setMainRecyclerView(RecyclerView mainRecyclerView) {
        this.mainRecyclerView = mainRecyclerView;
    }

    public RecyclerView getChildRecyclerView() {
        return childRecyclerView;
    }

    // Replaces the field only. The new view is not added to the layout or given a layout manager,
    // yet the side-bar listener and the scroll calls will act on it afterwards.
    public void setChildRecyclerView(RecyclerView childRecyclerView) {
        this.childRecyclerView = childRecyclerView;
    }


}
