package com.pelrovo.agent.android.ruem.agent;

import java.util.Properties;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action the agent opens by itself: the app's start, a tap, or the loading of a screen. The
 * screens, requests and events that follow become its children. After its trigger is complete it
 * waits a grace period for more children, and it is closed at the latest after the maximum
 * duration. Only one such action is open at a time; a new one closes the one before.
 */
public class ActionHolder extends UserAction {
    private static final String TAG = AgentConfig2.LOG_PREFIX + "AutoAction";
    private static final int APP_START = 8;

    private static int autoActionTimeout = 500;
    private static int autoActionMaxDuration = 60000;
    private static boolean sendEmptyAutoAction = false;
    private static final ScheduledThreadPoolExecutor timer =
            new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("PelroVoAutoAction"));
    private static volatile ActionHolder current;

    /** What opened the action: 8 the app's start, 5 to 7 a screen's create, resume or start, 1 a tap. */
    public final int actionType;
    private final AtomicInteger childCount = new AtomicInteger(0);
    private volatile long lastTimestamp;
    private volatile long finishTime = 0L;
    private ScheduledFuture<?> countdown;
    private ScheduledFuture<?> maxDurationTimer;

    private ActionHolder(String name, int actionType) {
        super(name, "");
        this.actionType = actionType;
    }

    static String getLogTag() {
        return TAG;
    }

    /** The open auto action, or null. */
    public static ActionHolder current() {
        ActionHolder action = current;
        return action != null && !action.isFinished() ? action : null;
    }

    /**
     * Opens an auto action; startTime -1 means now. The auto action open before is closed.
     */
    public static synchronized ActionHolder create(String name, long startTime, int actionType) {
        ActionHolder before = current();
        if (before != null) {
            before.closeNow();
        }
        ActionHolder action = new ActionHolder(name, actionType);
        if (startTime > 0) {
            action.setStartTime(startTime);
        }
        action.lastTimestamp = action.getStartTime();
        action.setCategory(11);
        if (actionType == APP_START) {
            // the app's start stays pending until its first screen is created
            action.markPending();
        }
        current = action;
        action.maxDurationTimer = timer.schedule(new AutoActionTimerTask(action), autoActionMaxDuration,
                TimeUnit.MILLISECONDS);
        AgentConfig.recordAction(name, 1, "", action);
        return action;
    }

    public static void configure(Properties props) {
        if (props != null) {
            new SettingsApplyTask(props).run();
        }
    }

    /** Closes the open auto action (with what it has), as when the app crashes or leaves. */
    public static void closeAll() {
        ActionHolder action = current();
        if (action != null) {
            action.finish();
            action.end();
        }
        current = null;
    }

    /** A timer ran out: past the maximum duration the action is closed as it is. */
    static void onTimerPop(ActionHolder action, int remaining) {
        if (remaining > 0 || action.isFinished()) {
            return;
        }
        if (action.currentTime() - action.getStartTime() >= autoActionMaxDuration) {
            action.finish();
            action.end();
        } else {
            action.finishAutoAction();
        }
    }

    static synchronized void scheduleAutoAction(ActionHolder action, long delay, long period, int count, boolean repeat) {
        if (action.isFinished()) {
            return;
        }
        action.cancelCountdown();
        action.countdown = timer.scheduleAtFixedRate(new CountdownTask(action, count, repeat), delay, period,
                TimeUnit.MILLISECONDS);
    }

    static int getAutoActionTimeout() {
        return autoActionTimeout;
    }

    static void setAutoActionTimeout(int ms) {
        autoActionTimeout = ms;
    }

    static int getAutoActionMaxDuration() {
        return autoActionMaxDuration;
    }

    static void setAutoActionMaxDuration(int ms) {
        autoActionMaxDuration = ms;
    }

    static void setSendEmptyAutoAction(boolean send) {
        sendEmptyAutoAction = send;
    }

    String getActionName() {
        return getNatureName();
    }

    /** Auto actions are the ones that tag and time what happens inside them. */
    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean isPending() {
        return status == 2 && !isFinished();
    }

    /** Its trigger is done: after the grace period without children it closes. */
    public void complete() {
        status = 1;
        timer.execute(new GracePeriodTask(this, autoActionTimeout));
    }

    /** A child (a screen, a request) was added by its owner. */
    public void onChildAdded() {
        childCount.incrementAndGet();
        lastTimestamp = currentTime();
    }

    @Override
    protected void onChildAdded(Event2 child) {
        lastTimestamp = currentTime();
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    /** The app was away too long: the action ends where it last saw something happen. */
    public void onSessionTimeout(long now) {
        finishTime = lastTimestamp;
        end();
    }

    /** Fixes the end time to now; end() then closes the action with it. */
    public void finish() {
        if (finishTime <= 0L) {
            finishTime = currentTime();
        }
    }

    /**
     * Closes the action once its grace period is over: not while an action inside it is still
     * open (the timer asks again), kept when it has children, else dropped.
     */
    void finishAutoAction() {
        if (isFinished()) {
            return;
        }
        for (Event2 child : copyChildren()) {
            if (child instanceof UserAction && !child.isFinished()) {
                return;
            }
        }
        closeNow();
    }

    private void closeNow() {
        if (childCount.get() == 0 && children == null && !sendEmptyAutoAction) {
            discard();
        } else {
            finish();
            end();
        }
    }

    /**
     * Writes the tag for a request made inside this action into tag. With wrap the request gets an
     * action of its own inside this one, which is returned; otherwise this action is.
     */
    public UserAction appendTag(StringBuffer tag, boolean wrap, String name) {
        UserAction owner = this;
        if (wrap) {
            owner = (UserAction) startAction(name, this);
        }
        String header = owner.generateTag();
        if (header != null) {
            tag.append(header);
        }
        return owner;
    }

    @Override
    protected long getDurationHint() {
        return finishTime;
    }

    /** Synchronized: its timers and the app may close it at the same time; one close counts. */
    @Override
    protected synchronized int close(boolean shouldSave) {
        cancelCountdown();
        if (maxDurationTimer != null) {
            maxDurationTimer.cancel(false);
        }
        if (current == this) {
            current = null;
        }
        return super.close(shouldSave);
    }

    private synchronized void cancelCountdown() {
        if (countdown != null) {
            countdown.cancel(false);
            countdown = null;
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("actionType", actionType);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
