/*
 * Records activity lifecycles as timed actions, using one tracker instance whose action map,
 * action list, generation counter and properties live in static fields that each construction
 * resets. Starting an activity action files a LifecycleAction under a per-activity key, with the
 * current ActionHolder, the app start action or a new "Loading" action as its parent. Ending it
 * removes the entry and ends its parent too. Construction with listening enabled registers
 * foreground and background listeners and gives this tracker to a LifecycleMonitor for activity
 * and component callbacks. Incrementing the generation makes earlier keys stop matching, and two
 * timestamps give the app start duration.
 */
package com.pelrovo.agent.android.ruem.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.pelrovo.agent.android.ruem.agent.AdkSettings;
import com.pelrovo.agent.android.ruem.agent.ActionHolder;
import com.pelrovo.agent.android.ruem.agent.ActionStack;
import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.AppStateListenerImpl;
import com.pelrovo.agent.android.ruem.agent.LifecycleAction;
import com.pelrovo.agent.android.ruem.agent.LifecycleEvent;
import com.pelrovo.agent.android.ruem.agent.SessionClock;
import com.pelrovo.agent.android.ruem.agent.UrlFilterManager;
import com.pelrovo.agent.android.ruem.agent.UserAction;
import com.pelrovo.agent.android.ruem.agent.intf.AppStateMonitor;
import com.pelrovo.agent.android.ruem.agent.intf.LifecycleMonitor;
import com.pelrovo.agent.android.ruem.callback.AgentKeys;

import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 
 * Activity生命周期追踪器
 * 
 *
 */
public final class ActivityLifecycleTracker {
    private static final String TAG = AgentConfig2.tagPrefix + ActivityLifecycleTracker.class.getSimpleName();
    private static ActivityLifecycleTracker instance = null;
    private static final String LOADING_PREFIX = "Loading ";
    private static final String APP_START_ACTION_NAME = "AppStartAction";
    /**
     * Appended to every activity key, so resetLifecycle can make all earlier map entries
     * unreachable by incrementing it.
     */
    private static AtomicLong generation = null;
    private static Properties properties = null;

    /**
     * Maps activityKey values to their open actions; an entry exists from the first
     * startActivityAction until endActivityAction removes it.
     */
    private static HashMap<String, LifecycleAction> actionsByName;
    /**
     * Keeps actions in creation order, so getLastAction returns the most recently started one.
     */
    private static Vector<LifecycleAction> actions;

    /**
     * 重要的Action: 应用启动
     */
    public ActionHolder appStartAction = null;

    /**
     * Non-null only when listening was requested; hasLifecycleData reports exactly this.
     */
    private ActivityLifecycleDispatcher lifecycleData = null;
    /**
     * Starts true; while false, the start, event and app start methods return without doing
     * anything.
     */
    private AtomicBoolean collecting = new AtomicBoolean(true);
    /**
     * 是否已经进入后台
     */
    private AtomicBoolean inBackground = new AtomicBoolean(false);
    /**
     * 应用启动时间
     */
    private AtomicLong appStartTime = new AtomicLong(-1);
    /**
     * 欢迎Activity第一个resume的时间
     */
    private AtomicLong activityResumeTime = new AtomicLong(-1);

    /**
     * Used only by getInstance, and it skips all listener registration because it passes a null
     * context with listening off.
     */
    private ActivityLifecycleTracker() {
        initialize(null, false);
    }

    /**
     * Runs initialize before publishing itself as the instance, so getInstance returns this
     * tracker from then on.
     */
    public ActivityLifecycleTracker(Context applicationContext, boolean hasListenActivity) {
        initialize(applicationContext, hasListenActivity);
        instance = this;
    }

    private ActionHolder obtainAppStartAction(String mGestureName, long startTime, int actionType) {
        ActionHolder action = ActionHolder.current();
        if (action == null) {
            action = ActionHolder.create(mGestureName, startTime, actionType);
        }
        return action;
    }

    /**
     * Lazily builds a tracker with no context, so callers get a working object even when no agent
     * constructed one.
     */
    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) { // in case there is no app agent
            instance = new ActivityLifecycleTracker();
        }
        return instance;
    }

    public static Properties loadProperties(Context context) {
        if (properties == null) {
            properties = ActivityNameTracker.loadProperties(context);
        }
        // Gives back a new Properties that uses the cached one as defaults, so lookups fall
        // through to the loaded values while writes stay off the shared cache.
        return (properties != null) ? new Properties(properties) : null;
    }

    /**
     * Gives AppStateObserver direct access to the background flag, which it sets on each
     * foreground or background switch.
     */
    static AtomicBoolean getBackgroundFlag(ActivityLifecycleTracker tracker) {
        return tracker.inBackground;
    }

    private void initialize(Context context, boolean hasListenActivity) {
        // Resetting these static fields here means each construction discards every action and
        // cached property left by an earlier tracker.
        generation = new AtomicLong(0);
        properties = null;

        actionsByName = new HashMap<String, LifecycleAction>();
        actions = new Vector<LifecycleAction>();
        AdkSettings.getInstance().setContext(context);
        // Properties are loaded after the context is set and then given to ActionHolder and the
        // URL filter; a null context yields null properties.
        Properties props = loadProperties(context);
        ActionHolder.configure(props);
        applyProperties(props);
        // With listening on, the session is restarted and two app state listeners are added, one
        // of which keeps the background flag up to date.
        if (hasListenActivity) {
            lifecycleData = new ActivityLifecycleDispatcher();
            // 开启会话
            SessionClock.resetInstance();
            // 注册应用前后台监听
            AppStateMonitor.getInstance().addListener(new AppStateObserver());
            AppStateMonitor.getInstance().addListener(new AppStateListenerImpl());
            // 监听Activity
            if (Build.VERSION.SDK_INT >= 14) {
                LifecycleMonitor lcMon = new LifecycleMonitor(this);
                try {
                    // Registration happens only when the application context really is an
                    // Application; any exception is printed and component callbacks are still
                    // registered below.
                    if (context.getApplicationContext() instanceof Application) {
                        ((Application) context.getApplicationContext())
                                .registerActivityLifecycleCallbacks(lcMon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                context.registerComponentCallbacks(lcMon);
            }
        } else {
            AgentLog.debug(TAG, "Lifecycle data collection is NOT in effect");
        }
    }

    /**
     * 移除Action
     */
    private void removeAction(LifecycleAction action) {
        // Ends the action, possibly ends its parent, and then drops it from the ordered list; the
        // map entry must already have been removed by the caller.
        if (action != null) {
            action.end();
            stopAction(action);
            actions.remove(action);
        }
    }

    private void applyProperties(Properties props) {
        UrlFilterManager.initialize(props);
    }

    private void stopAction(LifecycleAction action) {
        if (action == null) {
            return;
        }
        // 如有需要，一并结束父Action
        UserAction parent = action.getParentAction();
        // Top-level actions have no parent to close.
        if (parent == null) {
            return;
        }
        // A parent is finished and ended only while it is still enabled, which keeps it from being
        // closed a second time.
        if (parent.isEnabled()) {
            ((ActionHolder) parent).finish();
            parent.end();
        }
    }

    /**
     * Activity名称
     */
    private String getActivityName(Activity activity, LifecycleEvent event) {
        return activity.getClass().getSimpleName();
    }

    static String getTag() {
        return TAG;
    }

    public void setAppStartTime(long timestamp) {
        appStartTime.set(timestamp);
    }

    /**
     * Activity离开
     */
    void leaveAppStartAction(Activity activity) {
        // Finishing and then clearing the field means later calls do nothing until
        // startAppStartAction creates a new one.
        if (appStartAction != null) {
            appStartAction.finish();
            appStartAction.end();
            appStartAction = null;
            AgentLog.error("前后台", "leaveAppStartAction");
        }
    }

    /**
     * 标记Activity第一次resume
     */
    public void markActivityResume(Activity activity, long now) {
        activityResumeTime.set(System.currentTimeMillis());
    }

    /**
     * 结束Activity的Action
     */
    void endActivityAction(Activity activity, LifecycleEvent event) {
        if (activity == null) {
            return;
        }
        // 移除Action
        LifecycleAction action = actionsByName.remove(activityKey(activity));

        // The map entry is removed first so that a later start for the same activity instance
        // creates a fresh action.
        removeAction(action); // 1.remove the action
        ActionHolder current = getCurrentAction();
        // After the activity action closes, any current action of type 5 is also ended.
        if (current != null && current.actionType == 5) {
            current.end(); // 2.end the current action of type 5 if any
        }
    }

    /**
     * 开始Activity Action
     */
    void startActivityAction(Activity activity, LifecycleEvent event, int actionType) {

        if (activity != null) {
            // The collecting check comes after the null check, so a null activity returns early
            // whatever the flag says.
            if (!isCollecting()) {
                return;
            }

            String key = activityKey(activity);
            String actionName = getActivityName(activity, event);
            LifecycleAction action = actionsByName.get(key);
            // An existing entry is kept as is, so repeated start or resume events for one instance
            // create only one action.
            if (action == null) {
                ActionHolder parentAction = ActionHolder.current();
                if (parentAction == null) {
                    parentAction = appStartAction;
                }
                // The parent is chosen in order: the current ActionHolder, then the app start
                // action, then a new action named "Loading " plus the class name with no start
                // time given.
                if (parentAction == null) {
                    parentAction = ActionHolder.create(LOADING_PREFIX + activity.getClass().getSimpleName(), -1, actionType);
                }
                if (parentAction != null) {
                    parentAction.onChildAdded();
                }
                action = LifecycleAction.create(actionName, parentAction);
                // 设置实例名
                action.setInstanceName(activity.getClass().getSimpleName());
                // Create maps to type 6, and start, restart and resume map to type 26; any other
                // event sets no type here.
                switch (event) {
                case onActivityCreate:
                    action.setType(6);
                    break;
                case onActivityStart:
                    action.setType(26);
                    break;
                case onActivityRestart:
                    action.setType(26);
                    break;
                case onActivityResume:
                    action.setType(26);
                    break;
                }
                actionsByName.put(key, action);
                actions.add(action);
            }
        }
    }

    public void forceCloseActions(String reason) {
        if (AgentConfig2.debug) {
            AgentLog.info(TAG, String.format("%s ... force closed actions due to %s", Thread.currentThread().getName(),
                    reason));
        }

        // Stacked actions are stopped first, then every open ActionHolder is closed.
        ActionStack.stopAll();
        ActionHolder.closeAll();
    }

    public void setCollecting(boolean collecting) {
        this.collecting.set(collecting);
    }

    /**
     * Prefers the current ActionHolder and falls back to the app start action, which may also be
     * null.
     */
    public ActionHolder getCurrentAction() {
        ActionHolder action = ActionHolder.current();
        if (action == null) {
            action = appStartAction;
        }
        return action;
    }

    /**
     * 应用Activity活动唯一标识
     */
    String activityKey(Activity activity) {
        // Class name, identity hash and generation are concatenated, e.g. MainActivity with hash
        // 12345 at generation 0 gives "MainActivity123450", and the same instance gives
        // "MainActivity123451" after one reset.
        return activity.getClass().getSimpleName() + activity.hashCode() + generation.get();
    }

    /**
     * 设置Activity事件
     */
    void setActivityEvent(Activity activity, LifecycleEvent event) {
        if (activity == null) {
            return;
        }

        if (!isCollecting()) {
            return;
        }

        String key = activityKey(activity);
        LifecycleAction action = actionsByName.get(key);
        // Without an entry for this activity, the event is attached to the most recently started
        // action instead.
        if (action == null) {
            action = (LifecycleAction) getLastAction();
        }

        if (action != null) {
            action.setEvent(event.toString());
        }
    }

    public boolean hasLifecycleData() {
        return (lifecycleData != null);
    }

    public boolean isCollecting() {
        return collecting.get();
    }

    public ActivityLifecycleDispatcher getLifecycleData() {
        return lifecycleData;
    }

    /**
     * Synchronized so that closing actions and incrementing the generation happen as one step with
     * respect to other resets.
     */
    public synchronized void resetLifecycle() {
        forceCloseActions("resetLifecycle");
        AgentLog.reset();
        generation.incrementAndGet();
    }

    public UserAction getLastAction() {
        try {
            // Vector.lastElement throws on an empty list; that case is caught and reported as
            // null.
            return actions.lastElement();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 开启应用启动Action，替换已有的应用启动Action
     */
    void startAppStartAction() {
        if (!isCollecting()) {
            return;
        }

        // The new action is created before the old one is ended, so the field never points at an
        // ended action; it uses type 8 and no start time.
        final ActionHolder action = ActionHolder.create(AgentKeys.APP_START_REASON, -1, 8);
        if (appStartAction != null) {
            appStartAction.end();
        }
        appStartAction = action;
    }

    /**
     * 结束应用启动
     */
    void finishAppStart() {
        if (!isCollecting()) {
            return;
        }
        if (appStartAction == null) {
            return;
        }
        // Only while the app start action is pending does this complete the current ActionHolder,
        // which need not be the app start action itself.
        if (appStartAction.isPending()) {
            ActionHolder action = ActionHolder.current();
            if (action != null) {
                action.complete();
            }
        }
    }

    public long getAppStartTime() {
        return appStartTime.get();
    }

    /**
     * 应用启动花费时间：从启动时间到Activity第一次resume
     */
    public long getAppStartDuration() {
        // Returns -1 unless both times are set and ordered, e.g. start 1000 and resume 1800 give
        // 800, while a resume still at -1 gives -1.
        final long startTime = appStartTime.get();
        final long endTime = activityResumeTime.get();
        long ret = -1;
        if (startTime >= 0 && endTime >= startTime) {
            ret = endTime - startTime;
        }
        return ret;
    }

    /**
     * Reflects the flag that AppStateObserver sets on each background and foreground switch.
     */
    public boolean isInBackground() {
        return inBackground.get();
    }

    public long getActivityResumeTime() {
        return activityResumeTime.get();
    }

}
