package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.agent.crash.CrashData;
import com.pelrovo.agent.android.ruem.agent.intf.ActionListener;
import com.pelrovo.agent.android.ruem.app.ActivityLifecycleTracker;
import com.pelrovo.agent.android.ruem.app.ActivityNameTracker;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.HttpRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user action of type 5 that stays open until end() or discard(); it collects child events and
 * timing data on the views it spans.
 */
public class UserAction extends Event2
        implements Action {
    private static final String THREAD_NAME = "thread_action_impl";
    private static final String TAG2 = AgentConfig2.LOG_PREFIX + "ActionImpl";
    private static CopyOnWriteArrayList<ActionListener> listeners = null;
    /**
     * A plain HashMap keyed by thread id, shared by all threads and accessed under its own lock.
     */
    private static HashMap<Long, Vector<Event2>> actionsByThread = new HashMap<>();
    protected static AtomicLong lastActionEndTime = new AtomicLong(0L);
    protected int endActionSequenceNum = -1;
    protected Vector<Event2> children = null;
    protected UserAction parentAction = null;
    protected int status = 0;
    protected long viewDuration = 0L;
    protected String viewAtStart = ActivityNameTracker.getInstance().getCurrentActivity();
    protected String viewAtEnd;

    protected UserAction(String paramString1, String paramString2) {
        super(paramString1, 5, paramString2);
        long l1 = lastActionEndTime.get();
        if (l1 > 0L) {
            // Time from the previous saved child action's end to this start; it stays 0 when
            // nothing has ended yet and is clamped at 0 if the clock went backwards.
            this.viewDuration = (getStartTime() - l1);
        }
        if (this.viewDuration < 0L) {
            this.viewDuration = 0L;
        }
        if (AgentConfig2.debugEnabled) {
            AgentLog.debug(TAG2, String.format(Locale.getDefault(), "New action %s viewAtStart=%s viewDuration=%d", new Object[]{paramString1, this.viewAtStart, Long.valueOf(this.viewDuration)}));
        }
    }

    static String getTag() {
        return TAG2;
    }

    /**
     * Returns the capture state, which is 2 when capture is active, or -6 once this action is
     * finished; -5 when no child event could be created.
     */
    private int addChildEvent(String paramString, int paramInt, String... paramArrayOfString) {
        int rc = getCaptureState();
        if (rc != 2) {
            return rc;
        }
        Event2 localEvent2 = AgentConfig.createChildEvent(paramString, paramInt, getTagId(), null, paramArrayOfString);
        if (localEvent2 != null) {
            addChild(localEvent2);
        } else {
            rc = -5;
        }
        return rc;
    }

    protected static Action startAction(String paramString, Action paramAction) {
        String parentTagId = "";
        UserAction localUserActionImpl = null;
        if ((paramAction instanceof UserAction)) {
            localUserActionImpl = (UserAction) paramAction;
        }
        // A finished parent is treated as if there were none, so the new action becomes a root
        // with an empty parent tag.
        if ((localUserActionImpl != null) && (!localUserActionImpl.isFinished())) {
            parentTagId = localUserActionImpl.getTagId();
        }
        UserAction localUserAction = new UserAction(paramString, parentTagId);
        localUserAction.setCategory(11);
        // The link to the parent is made only for an open parent, as the empty tag marks a root.
        if (!"".equals(parentTagId)) {
            localUserAction.parentAction = localUserActionImpl;
            localUserActionImpl.addChild(localUserAction);
        }
        ActionStack.push(localUserAction);
        AgentConfig.recordAction(paramString, 1, parentTagId, localUserAction);
        return localUserAction;
    }

    static synchronized void addListener(ActionListener listener) {
        if (listener == null) {
            return;
        }

        // The lazy creation runs under the class lock, so only one list is ever created.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        if (listeners.indexOf(listener) < 0) {
            listeners.add(listener);
        }
    }

    static void addToThreadEvents(Event2 event) {
        synchronized (actionsByThread) {
            Vector<Event2> localVector = actionsByThread.get(Thread.currentThread().getId());
            if (localVector == null) {
                localVector = new Vector<>();
                actionsByThread.put(Thread.currentThread().getId(), localVector);
            }
            localVector.add(event);
        }
    }

    static void removeListener(ActionListener listener) {
        if ((listener == null) || (listeners == null)) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Removes the thread's list, so each recorded event can be adopted at most once.
     */
    static Vector<Event2> takeThreadEvents() {
        synchronized (actionsByThread) {
            return actionsByThread.remove(Thread.currentThread().getId());
        }
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * Only moves status 0 to 2; any other status stays as it is.
     */
    public void markPending() {
        if (this.status == 0) {
            this.status = 2;
        }
    }

    public UserAction getParentAction() {
        return this.parentAction;
    }

    @Override
    public int save() {
        int rc = getCaptureState();
        if (rc != 2) {
            return rc;
        }
        rc = AgentConfig.saveAction(this);
        return rc;
    }

    @Override
    public final int reportEvent(String paramString) {
        return addChildEvent(paramString, 4, new String[0]);
    }

    @Override
    public final int reportDoubleValue(String paramString, double paramDouble) {
        return addChildEvent(paramString, 7, new String[]{String.valueOf(paramDouble)});
    }

    @Override
    public final int reportIntegerValue(String paramString, int paramInt) {
        return addChildEvent(paramString, 6, new String[]{String.valueOf(paramInt)});
    }

    @Override
    public final int reportStringValue(String paramString1, String paramString2) {
        return addChildEvent(paramString1, 8, new String[]{paramString2});
    }

    @Override
    public final int reportError(String paramString, Throwable paramThrowable) {
        int rc;
        if (paramThrowable == null) {
            rc = -5;
        } else if (AgentConfig.isMonitoringEnabled()) {
            CrashData localCrashData = new CrashData(null, paramThrowable);
            rc = addChildEvent(paramString, 10, new String[]{localCrashData.getName(), localCrashData.getCause(), localCrashData.getThreadState().toString()});
        } else {
            rc = -8;
        }
        return rc;
    }

    @Override
    public int tagConnection(HttpURLConnection paramHttpURLConnection) {
        int rc = getCaptureState();
        if (rc != 2) {
            return rc;
        } else {
            // Stays -5 if the connection is null or setting the header throws; the tag child event
            // is still added when the header fails.
            int i = -5;
            if (paramHttpURLConnection != null) {
                String str = AgentConfig.buildTagHeader(getTagId());
                try {
                    paramHttpURLConnection.setRequestProperty(PelroVoAgent.getRequestTagHeader(), str);
                    i = rc;
                } catch (Exception localException1) {
                    AgentLog.warn(TAG2, localException1.toString());
                }
                Event2 localEvent2 = Event2.create(new Object[]{str, Integer.valueOf(110), getTagId()});
                addChild(localEvent2);
            }
            return i;
        }
    }

    @Override
    public int tagRequest(HttpRequest paramHttpRequest) {
        int rc = getCaptureState();
        if (rc != 2) {
            return rc;
        } else if (paramHttpRequest != null) {
            String str = AgentConfig.buildTagHeader(getTagId());
            paramHttpRequest.setHeader(PelroVoAgent.getRequestTagHeader(), str);
            Event2 localEvent2 = Event2.create(new Object[]{str, Integer.valueOf(110), getTagId()});
            addChild(localEvent2);
            return rc;
        } else {
            return -5;
        }
    }

    /**
     * Returns -6 when already closed. Otherwise closes open child actions and notifies listeners,
     * and records the action only when shouldSave is set and capture state is 2.
     */
    protected int close(boolean shouldSave) {
        if (isFinished()) {
            if (AgentConfig2.debugEnabled) {
                AgentLog.debug(TAG2, String.format("Action %s is already closed", new Object[]{getNatureName()}));
            }
            return -6;
        }
        this.viewAtEnd = ActivityNameTracker.getInstance().getCurrentActivity();
        if (AgentConfig2.debugEnabled) {
            AgentLog.debug(TAG2, String.format("Action %s closing ... saving=%b endView=%s", new Object[]{getNatureName(), Boolean.valueOf(shouldSave), this.viewAtEnd}));
        }
        // Taken off the action stack before the capture check, so it is removed even when capture
        // is off.
        ActionStack.remove(this);
        int rc = getCaptureState();
        if (rc == 2) {
            // Ends now only when no valid end time is set, keeping any end time set earlier.
            if ((this.endTime <= 0L) || (this.endTime < this.startTime)) {
                endNow();
            }
            // Adoption has to follow the end time, since it compares children against the start to
            // end window.
            adoptChildren();
            closeOpenChildren();
            this.endActionSequenceNum = AgentLog.nextSequenceNum();
            if (shouldSave) {
                AgentConfig.recordAction(getNatureName(), 2, getParentTagId(), this);
                // Only child actions advance the shared end time that drives the next action's
                // viewDuration.
                if (!"".equals(getParentTagId())) {
                    if (AgentConfig2.debugEnabled) {
                        AgentLog.debug(TAG2, String.format(Locale.getDefault(), "Action %s changes globalLastActionEndTime from %d to %d", new Object[]{getNatureName(), Long.valueOf(lastActionEndTime.get()), Long.valueOf(this.endTime)}));
                    }
                    lastActionEndTime.set(this.endTime);
                }
            } else {
                endNow();
                AgentConfig.removeAction(this);
            }
        } else {
            closeOpenChildren();
            endNow();
            AgentConfig.removeAction(this);
        }
        if (listeners != null) {
            ListenerNotifier notifier = new ListenerNotifier(this, new ArrayList<>(listeners), this);

            // Listeners get their own thread unless a crash is being handled or the app is in the background.
            if (!CrashReporter.isHandlingCrash() && !ActivityLifecycleTracker.getInstance().isInBackground()) {
                notifier.start();
            } else {
                ListenerNotifier.dispatch(notifier);
            }
        }
        if (AgentConfig2.debugEnabled) {
            AgentLog.debug(TAG2, String.format(Locale.getDefault(), "Action %s closed: shouldSave=%b rc=%d listener=%d", new Object[]{getNatureName(), Boolean.valueOf(shouldSave), Integer.valueOf(rc), Integer.valueOf(listeners == null ? 0 : listeners.size())}));
            if (rc != 2) {
                AgentLog.info(TAG2, String.format(Locale.getDefault(), "Discard %s tagId=%s capture state=%d", new Object[]{getNatureName(), getTagId(), Integer.valueOf(rc)}));
            }
        }
        return rc;
    }

    final void addChild(Event2 paramEvent2) {
        if (paramEvent2 == null) {
            return;
        }
        if (this.children == null) {
            this.children = new Vector<>();
        }
        this.children.add(paramEvent2);
        onChildAdded(paramEvent2);
    }

    /**
     * Needs at least three key names: view at start, view at end and view duration. Root actions,
     * with an empty parent tag, get none of them.
     */
    protected void putViewFields(JSONObject paramJSONObject, String... paramArrayOfString) throws JSONException {
        if (!"".equals(getParentTagId())) {
            if (this.viewAtStart != null) {
                paramJSONObject.put(paramArrayOfString[0], this.viewAtStart);
            }
            // The end view is written only when it differs from the start view.
            if ((this.viewAtEnd != null) && (!this.viewAtEnd.equals(this.viewAtStart))) {
                paramJSONObject.put(paramArrayOfString[1], this.viewAtEnd);
            }
            if (this.viewDuration > 0L) {
                paramJSONObject.put(paramArrayOfString[2], this.viewDuration);
            }
        }
    }

    @Override
    public int end() {
        return close(true);
    }

    @Override
    public final int reportIntValue(String paramString, int paramInt) {
        int rc;
        if (AgentConfig.isMonitoringEnabled()) {
            rc = addChildEvent(paramString, 9, new String[]{String.valueOf(paramInt)});
        } else {
            rc = -8;
        }
        return rc;
    }

    @Override
    public final String getTagHeaderName() {
        return PelroVoAgent.getRequestTagHeader();
    }

    protected void onChildAdded(Event2 paramEvent2) {
    }

    @Override
    public final String getTagHeader() {
        if (getCaptureState() != 2) {
            return "";
        }
        String str = AgentConfig.buildTagHeader(getTagId());
        return str;
    }

    public int findAncestorSequence(String paramString) {
        // Never returns anything but -1 here: it only walks up to the parent, and every level ends
        // in -1.
        if ((!paramString.equals(getTagId())) && (this.parentAction != null) && (this.parentAction.isEnabled())) {
            return this.parentAction.findAncestorSequence(getParentTagId());
        }
        return -1;
    }

    @Override
    public JSONObject toJson() {
        JSONObject localJSONObject = new JSONObject();
        try {
            this.eventType = 1;
            localJSONObject.put("eventType", this.eventType);
            localJSONObject.put("natureName", getNatureName());
            localJSONObject.put("threadId", Thread.currentThread().getId());
            localJSONObject.put("tagId", getTagId());
            localJSONObject.put("parentTagId", getParentTagId());
            localJSONObject.put("lcSeqNum", getSequenceNum());
            localJSONObject.put("startTime", getStartTime());
            localJSONObject.put("endActionSequenceNum", this.endActionSequenceNum);
            localJSONObject.put("actionEndSubStartTime", getEndTime() - getStartTime());
            putViewFields(localJSONObject, new String[]{"viewAtStart", "viewAtEnd", "viewDuration"});
        } catch (Exception localException) {
            AgentLog.debug(TAG2, localException.getMessage());
        }
        return localJSONObject;
    }

    public void saveAsync(String paramString) {
        if (paramString == null) {
            return;
        }
        NamedThreadFactory localNamedThreadFactory = new NamedThreadFactory("thread_action_impl");
        // A new single-thread pool is made on each call and shut down once its task is queued; the
        // discard policy silently drops rejected tasks.
        ThreadPoolExecutor localThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), localNamedThreadFactory, new ThreadPoolExecutor.DiscardPolicy());
        localThreadPoolExecutor.execute(new RemoveActionTask(this, paramString));
        localThreadPoolExecutor.shutdown();
    }

    public int discard() {
        return close(false);
    }

    public String generateTag() {
        if (getCaptureState() != 2) {
            return null;
        }
        String str = AgentConfig.buildTagHeader(getTagId());
        Event2 localEvent2 = Event2.create(new Object[]{str, Integer.valueOf(110), getTagId()});
        addChild(localEvent2);
        return str;
    }

    protected int getCaptureState() {
        if (isFinished()) {
            return -6;
        }
        int rc = PelroVoAgent.getCaptureStatus();
        return rc;
    }

    // Takes over events recorded on this thread that started while the action was running.
    protected void adoptChildren() {
        Vector<Event2> localVector = takeThreadEvents();
        if (localVector == null) {
            return;
        }
        Iterator<Event2> iterator = localVector.iterator();
        while (iterator.hasNext()) {
            Event2 localEvent2 = iterator.next();
            // Both bounds are strict, so events starting exactly at this action's start or end are
            // not adopted and are dropped from the thread list.
            if ((getStartTime() < localEvent2.getStartTime()) && (localEvent2.getStartTime() < getEndTime())) {
                if (AgentConfig2.debugEnabled) {
                    AgentLog.debug(TAG2, String.format("%s adopting %s tagId=%s", new Object[]{getNatureName(), localEvent2.getNatureName(), localEvent2.getTagId()}));
                }
                localEvent2.setParentTagId(getTagId());
                addChild(localEvent2);
            } else if (AgentConfig2.debugEnabled) {
                AgentLog.debug(TAG2, String.format("%s not adopting %s tagId=%s", new Object[]{getNatureName(), localEvent2.getNatureName(), localEvent2.getTagId()}));
            }
        }
    }

    protected void closeOpenChildren() {
        if (this.children == null) {
            return;
        }
        synchronized (this.children) {
            // Runs from the end back; each child action's end() removes it from the action stack
            // and can notify listeners.
            for (int i = this.children.size() - 1; i >= 0; i--) {
                Event2 localEvent2 = this.children.get(i);
                // Type 5 is only ever given to UserAction in the shown code, which makes the cast
                // hold.
                if (localEvent2.getActionType() == 5) {
                    ((UserAction) localEvent2).end();
                }
            }
        }
    }

    protected Vector<Event2> copyChildren() {
        if (this.children != null) {
            synchronized (this.children) {
                // A snapshot under the list lock, so callers can iterate while children are still
                // being added.
                return new Vector<>(this.children);
            }
        }
        return new Vector<>();
    }
}
