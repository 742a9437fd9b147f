/*
 * A banner view for an incoming chat push. bindMessage parses the push action into the text to
 * show and the chat account. Tapping the connect text opens the chat activity for that account and
 * asks the listener to dismiss the banner. Touches go through a GestureDetector: onDown resets the
 * per-gesture state, and onScroll classifies the drag against thresholds of a tenth of the screen
 * size. An upward drag dismisses the banner once per gesture. startSlideAnimation moves the view
 * up by its own height.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.DeviceInfo;
import app.util.SchemaTools;
import com.evnevex.guide.utils.EventTracker;

import com.google.gson.Gson;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.NIMChatActivity;
import com.evnevex.guide.data.entity.PushMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

@NBSInstrumented
public class PushImView extends LinearLayout implements GestureDetector.OnGestureListener {

    private static final String TAG = "PushImView";

    @ViewInject(R.id.content_id)
    TextView contentText;

    @ViewInject(R.id.connect_id)
    TextView connectText;

    private View placeholderView;
    /**
     * Captured once at construction; the swipe thresholds in onScroll are derived from it.
     */
    private Size screenSize;
    private GestureDetector gestureDetector;
    /**
     * Holds the ordinal of the last recognised Direction.
     */
    private int direction = 0;
    WindowListener windowListener;
    String content;
    /**
     * Static, so the flag is shared by every instance.
     */
    public static Boolean enabled = false;
    private static Context appContext = null;
    Context context;
    /**
     * Static and shared, so each startSlideAnimation call replaces the animation of any earlier
     * instance.
     */
    static TranslateAnimation slideAnimation;
    /**
     * Set from target.imt in bindMessage and read by the click handler; stays null until a message
     * with a target is bound.
     */
    String account;
    PushMessage pushMessage;
    float downX;
    float downY;
    /**
     * Reset in onDown and set when an upward swipe has dismissed the banner, so onDismiss2 runs at
     * most once per gesture.
     */
    private boolean dismissSent;

    public PushImView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root adds the layout's children to this LinearLayout; injection
        // must follow so contentText and connectText are found.
        View rootView = inflate(context, R.layout.push_im_layout, this);

        ViewInjector.getInstance().inject(rootView, this);
        gestureDetector = new GestureDetector(context, this);
        screenSize = new Size(DeviceInfo.getScreenWidth(context), DeviceInfo.getScreenHeight(context));
        // The click listener reads the context field, which is assigned at the start of this
        // constructor, before any click can happen.
        connectText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                EventTracker.track(v.getContext(), "guestsCallGuides");
                Intent intent = new Intent();
                intent.putExtra("account", account);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, NIMChatActivity.class);
                context.startActivity(intent);
                if (windowListener != null) {
                    windowListener.onDismiss2();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public PushImView(Context context) {
        this(context, null);
        this.context = context;
    }

    public void bindMessage(String title, PushMessage pushMessage) {
        if (pushMessage != null) {
            this.pushMessage = pushMessage;
            String action = pushMessage.getAction();
            // Prefixing a scheme and "?" lets Uri treat the whole action as a query string, which
            // getQuery returns decoded as the JSON to parse.
            Uri uri = Uri.parse("hbcg://?" + action);
            if (uri != null) {
                String queryStr = uri.getQuery();
                Gson gson = new Gson();
                // The instanceof test is true for a freshly built Gson, so parsing goes through
                // the instrumented fromJson.
                SchemaTools.BaseAction actionType = !(gson instanceof Gson) ? gson.fromJson(queryStr, SchemaTools.BaseAction.class) : NBSGsonInstrumentation.fromJson(gson, queryStr, SchemaTools.BaseAction.class);
                // Without a target, content, account and the shown text keep their earlier values.
                if (actionType != null && actionType.target != null) {
                    content = actionType.target.imc;
                    account = actionType.target.imt;
                    contentText.setText(content);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is routed to the detector; because onDown returns true, the view keeps
        // receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        downX = e.getX();
        // The recorded down point is used for the bounds check in onScroll.
        downY = e.getY();
        dismissSent = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Rect rect = new Rect();
        getDrawingRect(rect);
        // The drawing rect and the event coordinates are both relative to this view, so a drag
        // counts only if it started inside the visible area.
        if (rect.contains((int) downX, (int) downY)) {
            // Total displacement from the down event to the current one, not the incremental
            // distanceX and distanceY.
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            float absDx = Math.abs(dx);
            float absDy = Math.abs(dy);

            // Integer division before the float conversion: a width of 1080 gives 108 and a height
            // of 1920 gives 192.
            float minDx = screenSize.width / 10;
            float minDy = screenSize.height / 10;


            // The dominant axis decides the direction, and ties count as horizontal. Example: dx
            // -150, dy 40 on a 1080 wide screen is horizontal, and -150 < -108 gives LEFT.
            if (absDx >= absDy) {
                if (dx > minDx || dx < -minDx) {
                    if (dx > 0) {
                        direction = Direction.RIGHT.ordinal();
                        handleSwipe();
                        Log.e(TAG, "Right");
                    } else if (dx < 0) {
                        direction = Direction.LEFT.ordinal();
                        handleSwipe();
                        Log.e(TAG, "Left");
                    }
                }
            } else {
                if (dy > minDy || dy < -minDy) {
                    if (dy > 0) {
                        direction = Direction.BOTTOM.ordinal();
                        handleSwipe();
                        Log.e(TAG, "Down");
                    } else if (dy < 0) {
                        // Only an upward drag past the height threshold, e.g. dy -200 against
                        // -192, reaches the dismiss callback.
                        direction = Direction.TOP.ordinal();
                        if (windowListener != null && !dismissSent) {
                            dismissSent = true;
                            windowListener.onDismiss2();
                        }
                        Log.e(TAG, "Up");
                    }
                }
            }
        }
        // Returning false leaves the scroll unconsumed, and onScroll fires repeatedly during one
        // drag, so the dismiss callback is guarded to run once per gesture.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void setWindowListser(WindowListener windowListener) {
        this.windowListener = windowListener;
    }

    private void handleSwipe() {
    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

        }
    }

    public void startSlideAnimation() {
        // Moves the view from its own position to one full height above it; without fillAfter it
        // snaps back after the animation ends.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -1f);

        slideAnimation.setInterpolator(new LinearInterpolator());
        // The 300 ms animation runs linearly, with no easing at either end.
        slideAnimation.setDuration(300);

        slideAnimation.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Log.i(TAG, "onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.i(TAG, "onAnimationEnd");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        Log.i(TAG, "onAnimationRepeat");
                    }
                }
        );
        PushImView.this.startAnimation(slideAnimation);
    }

    /**
     * A plain width and height pair; toString gives text such as "(1080,1920)".
     */
    public static class Size {
        public int width;
        public int height;

        public Size() {

        }

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "(" + width + "," + height + ")";
        }
    }

    /**
     * Only the ordinals are used, stored in the direction field.
     */
    private enum Direction {
        TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Within this view only onDismiss2 is invoked, by the connect click and by an upward swipe.
     */
    public interface WindowListener {
        void onShow();

        void onHide();

        void onDismiss2();
    }
}
