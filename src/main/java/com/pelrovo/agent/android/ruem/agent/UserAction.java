/*
 * Implements a user action: an open type 5 event that collects child events, reports values and
 * errors as children, and tags HTTP requests with a header built from its tag id. startAction
 * creates one, links it under an unfinished parent and pushes it on ActionStack. close, reached
 * through end or discard, ends the action and adopts events recorded on the current thread during
 * its span. It also ends open child actions, records or removes the action through AgentConfig,
 * and notifies registered listeners. Most calls first check getCaptureState and return its code
 * when not capturing. Static state shared by all actions holds the listener list, per-thread
 * pending events and the last saved child action's end time.
 */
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

public class UserAction extends Event2
        implements Action {
    private static final String THREAD_NAME = "thread_action_impl";
    private static final String TAG = AgentConfig2.LOG_PREFIX + "ActionImpl";
    private static CopyOnWriteArrayList<ActionListener> listeners = null;
    /**
     * A plain HashMap keyed by thread id, shared by all threads and accessed under its own lock.
     */
    private static HashMap<Long, Vector<Event2>> actionsByThread = new HashMap<>();
    /**
     * Set in close only when a saved action has a parent. The next action's constructor measures
     * viewDuration from it.
     */
    protected static AtomicLong lastActionEndTime = new AtomicLong(0L);
    /**
     * Stays -1 until close stamps a sequence number after the children are closed.
     */
    protected int endActionSequenceNum = -1;
    protected Vector<Event2> children = null;
    protected UserAction parentAction = null;
    /**
     * Starts at 0, and markPending moves it to 2 only from 0.
     */
    protected int status = 0;
    protected long viewDuration = 0L;
    /**
     * Captured when the object is constructed, before the constructor body runs.
     */
    protected String viewAtStart = ActivityNameTracker.getInstance().getCurrentActivity();
    protected String viewAtEnd;

    protected UserAction(String name, String parentTagId) {
        super(name, 5, parentTagId);
        // viewDuration is the gap since lastActionEndTime; for example, a last end of 1000 and a
        // start of 1500 give 500. It stays 0 while no end time is recorded, and is clamped to 0
        // when the start precedes the last end.
        long lastEndTime = lastActionEndTime.get();
        if (lastEndTime > 0L) {
            this.viewDuration = (getStartTime() - lastEndTime);
        }
        if (this.viewDuration < 0L) {
            this.viewDuration = 0L;
        }
        if (AgentConfig2.debugEnabled) {
            AgentLog.debug(TAG, String.format(Locale.getDefault(), "New action %s viewAtStart=%s viewDuration=%d", new Object[]{name, this.viewAtStart, Long.valueOf(this.viewDuration)}));
        }
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Returns a non-capturing code unchanged, and -5 when AgentConfig yields no child. Otherwise
     * it returns the capturing status, with the child created under this action's tag id.
     */
    private int addChildEvent(String name, int type, String... values) {
        int rc = getCaptureState();
        if (rc != PelroVoAgent.CAPTURING) {
            return rc;
        }
        Event2 child = AgentConfig.createChildEvent(name, type, getTagId(), null, values);
        if (child != null) {
            addChild(child);
        } else {
            rc = -5;
        }
        return rc;
    }

    /**
     * A parent that is not a UserAction, or is already finished, is ignored, which makes the new
     * action a root with an empty parent tag. The action is recorded with code 1, while close
     * records code 2.
     */
    protected static Action startAction(String name, Action parent) {
        String parentTagId = "";
        UserAction parentAction = null;
        if ((parent instanceof UserAction)) {
            parentAction = (UserAction) parent;
        }
        if ((parentAction != null) && (!parentAction.isFinished())) {
            parentTagId = parentAction.getTagId();
        }
        UserAction action = new UserAction(name, parentTagId);
        action.setCategory(11);
        if (!"".equals(parentTagId)) {
            action.parentAction = parentAction;
            parentAction.addChild(action);
        }
        ActionStack.push(action);
        AgentConfig.recordAction(name, 1, parentTagId, action);
        return action;
    }

    static synchronized void addListener(ActionListener listener) {
        if (listener == null) {
            return;
        }

        // The lazy creation runs under the class lock, so only one list is ever created.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        // A listener already in the list, by equals, is not added again.
        if (listeners.indexOf(listener) < 0) {
            listeners.add(listener);
        }
    }

    /**
     * Queues an event under the calling thread's id so that the next action closed on that same
     * thread can adopt it.
     */
    static void addToThreadEvents(Event2 event) {
        synchronized (actionsByThread) {
            Vector<Event2> events = actionsByThread.get(Thread.currentThread().getId());
            if (events == null) {
                events = new Vector<>();
                actionsByThread.put(Thread.currentThread().getId(), events);
            }
            events.add(event);
        }
    }

    static void removeListener(ActionListener listener) {
        if ((listener == null) || (listeners == null)) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Removing the list hands each batch out once. Events the caller does not adopt leave the map
     * with it.
     */
    static Vector<Event2> takeThreadEvents() {
        synchronized (actionsByThread) {
            return actionsByThread.remove(Thread.currentThread().getId());
        }
    }

    public boolean isEnabled() {
        return false;
    }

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
        // Returns the capture code without saving when not capturing, for example -6 for a
        // finished action.
        int rc = getCaptureState();
        if (rc != PelroVoAgent.CAPTURING) {
            return rc;
        }
        rc = AgentConfig.saveAction(this);
        return rc;
    }

    @Override
    public final int reportEvent(String name) {
        // Values are passed as strings. The type codes used are 4 for events, 6 for integers, 7
        // for doubles, 8 for strings, 9 for reportIntValue and 10 for errors.
        return addChildEvent(name, 4, new String[0]);
    }

    @Override
    public final int reportDoubleValue(String name, double value) {
        return addChildEvent(name, 7, new String[]{String.valueOf(value)});
    }

    @Override
    public final int reportIntegerValue(String name, int value) {
        return addChildEvent(name, 6, new String[]{String.valueOf(value)});
    }

    @Override
    public final int reportStringValue(String name, String value) {
        return addChildEvent(name, 8, new String[]{value});
    }

    @Override
    public final int reportError(String name, Throwable error) {
        int rc;
        // Returns -5 for a null error and -8 when monitoring is off. Otherwise the child carries
        // the exception name, cause and thread state.
        if (error == null) {
            rc = -5;
        } else if (AgentConfig.isMonitoringEnabled()) {
            CrashData crashData = new CrashData(null, error);
            rc = addChildEvent(name, 10, new String[]{crashData.getName(), crashData.getCause(), crashData.getThreadState().toString()});
        } else {
            rc = -8;
        }
        return rc;
    }

    @Override
    public int tagConnection(HttpURLConnection connection) {
        int rc = getCaptureState();
        if (rc != PelroVoAgent.CAPTURING) {
            return rc;
        } else {
            // Returns -5 for a null connection or when setting the header throws. In the second
            // case the type 110 tag event is still added as a child.
            int result = -5;
            if (connection != null) {
                String tagHeader = AgentConfig.buildTagHeader(getTagId());
                try {
                    connection.setRequestProperty(PelroVoAgent.getRequestTagHeader(), tagHeader);
                    result = rc;
                } catch (Exception e) {
                    AgentLog.warn(TAG, e.toString());
                }
                Event2 tagEvent = Event2.create(new Object[]{tagHeader, Integer.valueOf(110), getTagId()});
                addChild(tagEvent);
            }
            return result;
        }
    }

    @Override
    public int tagRequest(HttpRequest request) {
        int rc = getCaptureState();
        if (rc != PelroVoAgent.CAPTURING) {
            return rc;
        } else if (request != null) {
            String tagHeader = AgentConfig.buildTagHeader(getTagId());
            request.setHeader(PelroVoAgent.getRequestTagHeader(), tagHeader);
            Event2 tagEvent = Event2.create(new Object[]{tagHeader, Integer.valueOf(110), getTagId()});
            addChild(tagEvent);
            return rc;
        } else {
            return -5;
        }
    }

    protected int close(boolean shouldSave) {
        // Returns -6 without side effects when the action is already finished.
        if (isFinished()) {
            if (AgentConfig2.debugEnabled) {
                AgentLog.debug(TAG, String.format("Action %s is already closed", new Object[]{getNatureName()}));
            }
            return -6;
        }
        this.viewAtEnd = ActivityNameTracker.getInstance().getCurrentActivity();
        if (AgentConfig2.debugEnabled) {
            AgentLog.debug(TAG, String.format("Action %s closing ... saving=%b endView=%s", new Object[]{getNatureName(), Boolean.valueOf(shouldSave), this.viewAtEnd}));
        }
        // Removed from ActionStack before the capture check, so the stack is cleaned whatever the
        // state. The code read next is the one returned, since ending the action would turn later
        // checks into -6.
        ActionStack.remove(this);
        int rc = getCaptureState();
        if (rc == PelroVoAgent.CAPTURING) {
            // An open action's end time is 0, so this normally stamps the end now. It must run
            // before adoptChildren, whose window depends on the end time.
            if ((this.endTime <= 0L) || (this.endTime < this.startTime)) {
                endNow();
            }
            adoptChildren();
            closeOpenChildren();
            // Taken after open children are closed, so it follows any sequence numbers they drew
            // while closing.
            this.endActionSequenceNum = AgentLog.nextSequenceNum();
            if (shouldSave) {
                AgentConfig.recordAction(getNatureName(), 2, getParentTagId(), this);
                // Only actions with a parent move lastActionEndTime; a root action leaves it
                // untouched.
                if (!"".equals(getParentTagId())) {
                    if (AgentConfig2.debugEnabled) {
                        AgentLog.debug(TAG, String.format(Locale.getDefault(), "Action %s changes globalLastActionEndTime from %d to %d", new Object[]{getNatureName(), Long.valueOf(lastActionEndTime.get()), Long.valueOf(this.endTime)}));
                    }
                    lastActionEndTime.set(this.endTime);
                }
            } else {
                // A discarded action is ended and removed from AgentConfig instead of recorded.
                endNow();
                AgentConfig.removeAction(this);
            }
        } else {
            closeOpenChildren();
            endNow();
            AgentConfig.removeAction(this);
        }
        if (listeners != null) {
            // The listener list is copied, so changes made during notification do not affect this
            // round.
            ListenerNotifier notifier = new ListenerNotifier(this, new ArrayList<>(listeners), this);

            // Listeners get their own thread unless a crash is being handled or the app is in the background.
            if (!CrashReporter.isHandlingCrash() && !ActivityLifecycleTracker.getInstance().isInBackground()) {
                notifier.start();
            } else {
                ListenerNotifier.dispatch(notifier);
            }
        }
        if (AgentConfig2.debugEnabled) {
            AgentLog.debug(TAG, String.format(Locale.getDefault(), "Action %s closed: shouldSave=%b rc=%d listener=%d", new Object[]{getNatureName(), Boolean.valueOf(shouldSave), Integer.valueOf(rc), Integer.valueOf(listeners == null ? 0 : listeners.size())}));
            if (rc != PelroVoAgent.CAPTURING) {
                AgentLog.info(TAG, String.format(Locale.getDefault(), "Discard %s tagId=%s capture state=%d", new Object[]{getNatureName(), getTagId(), Integer.valueOf(rc)}));
            }
        }
        return rc;
    }

    final void addChild(Event2 child) {
        // Null children are ignored. The vector is created on the first child, and onChildAdded
        // runs after each add.
        if (child == null) {
            return;
        }
        if (this.children == null) {
            this.children = new Vector<>();
        }
        this.children.add(child);
        onChildAdded(child);
    }

    protected void putViewFields(JSONObject json, String... keys) throws JSONException {
        // Writes only for actions with a non-empty parent tag. The keys name the start view, end
        // view and duration in that order, so at least three are needed. The end view is written
        // only when it differs from the start view, and the duration only when it is positive.
        if (!"".equals(getParentTagId())) {
            if (this.viewAtStart != null) {
                json.put(keys[0], this.viewAtStart);
            }
            if ((this.viewAtEnd != null) && (!this.viewAtEnd.equals(this.viewAtStart))) {
                json.put(keys[1], this.viewAtEnd);
            }
            if (this.viewDuration > 0L) {
                json.put(keys[2], this.viewDuration);
            }
        }
    }

    @Override
    public int end() {
        return close(true);
    }

    @Override
    public final int reportIntValue(String name, int value) {
        int rc;
        // Unlike reportIntegerValue, this path is gated on monitoring and returns -8 when it is
        // off.
        if (AgentConfig.isMonitoringEnabled()) {
            rc = addChildEvent(name, 9, new String[]{String.valueOf(value)});
        } else {
            rc = -8;
        }
        return rc;
    }

    @Override
    public final String getTagHeaderName() {
        return PelroVoAgent.getRequestTagHeader();
    }

    /**
     * Hook called after each child is added; it does nothing here.
     */
    protected void onChildAdded(Event2 child) {
    }

    @Override
    public final String getTagHeader() {
        // Returns an empty string when not capturing, while generateTag returns null in that case
        // and also records a tag event.
        if (getCaptureState() != PelroVoAgent.CAPTURING) {
            return "";
        }
        return AgentConfig.buildTagHeader(getTagId());
    }

    public int findAncestorSequence(String tagId) {
        // Recurses to the parent, passing this action's parent tag, only while the tag differs, a
        // parent exists and it reports isEnabled, which is false in this class. Every stopping
        // path returns -1.
        if ((!tagId.equals(getTagId())) && (this.parentAction != null) && (this.parentAction.isEnabled())) {
            return this.parentAction.findAncestorSequence(getParentTagId());
        }
        return -1;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // actionEndSubStartTime is the duration; for example, start 1000 and end 1800 give
            // 800. View fields are added only for child actions.
            this.eventType = 1;
            json.put("eventType", this.eventType);
            json.put("natureName", getNatureName());
            json.put("threadId", Thread.currentThread().getId());
            json.put("tagId", getTagId());
            json.put("parentTagId", getParentTagId());
            json.put("lcSeqNum", getSequenceNum());
            json.put("startTime", getStartTime());
            json.put("endActionSequenceNum", this.endActionSequenceNum);
            json.put("actionEndSubStartTime", getEndTime() - getStartTime());
            putViewFields(json, new String[]{"viewAtStart", "viewAtEnd", "viewDuration"});
        } catch (Exception e) {
            AgentLog.debug(TAG, e.getMessage());
        }
        return json;
    }

    public void saveAsync(String name) {
        // Null names are ignored. The RemoveActionTask runs on a thread from the named factory,
        // and the call returns without waiting for it.
        if (name == null) {
            return;
        }
        NamedThreadFactory threadFactory = new NamedThreadFactory("thread_action_impl");
        // A new single-thread pool is made on each call and shut down once its task is queued; the
        // discard policy silently drops rejected tasks.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), threadFactory, new ThreadPoolExecutor.DiscardPolicy());
        executor.execute(new RemoveActionTask(this, name));
        executor.shutdown();
    }

    public int discard() {
        return close(false);
    }

    public String generateTag() {
        if (getCaptureState() != PelroVoAgent.CAPTURING) {
            return null;
        }
        String tagHeader = AgentConfig.buildTagHeader(getTagId());
        Event2 tagEvent = Event2.create(new Object[]{tagHeader, Integer.valueOf(110), getTagId()});
        addChild(tagEvent);
        return tagHeader;
    }

    protected int getCaptureState() {
        // Returns -6 once finished, so a closed action stops accepting children and tags.
        if (isFinished()) {
            return -6;
        }
        return PelroVoAgent.getCaptureStatus();
    }

    // Takes over events recorded on this thread that started while the action was running.
    protected void adoptChildren() {
        Vector<Event2> events = takeThreadEvents();
        if (events == null) {
            return;
        }
        Iterator<Event2> iterator = events.iterator();
        while (iterator.hasNext()) {
            Event2 child = iterator.next();
            // The bounds are strict: with start 100 and end 200, a child starting at 150 is
            // re-parented and adopted. Children starting at 100 or 200 are not, and they are lost
            // because the thread's list was already removed.
            if ((getStartTime() < child.getStartTime()) && (child.getStartTime() < getEndTime())) {
                if (AgentConfig2.debugEnabled) {
                    AgentLog.debug(TAG, String.format("%s adopting %s tagId=%s", new Object[]{getNatureName(), child.getNatureName(), child.getTagId()}));
                }
                child.setParentTagId(getTagId());
                addChild(child);
            } else if (AgentConfig2.debugEnabled) {
                AgentLog.debug(TAG, String.format("%s not adopting %s tagId=%s", new Object[]{getNatureName(), child.getNatureName(), child.getTagId()}));
            }
        }
    }

    protected void closeOpenChildren() {
        if (this.children == null) {
            return;
        }
        synchronized (this.children) {
            // Walks from the last child backwards while holding the children lock. Ending a child
            // action recurses into that action's own children.
            for (int i = this.children.size() - 1; i >= 0; i--) {
                Event2 child = this.children.get(i);
                // Only UserAction's constructor gives type 5, which makes the cast hold.
                if (child.getActionType() == 5) {
                    ((UserAction) child).end();
                }
            }
        }
    }

    protected Vector<Event2> copyChildren() {
        // Returns a copy taken under the lock, or an empty vector when no child was ever added, so
        // callers can iterate without locking.
        if (this.children != null) {
            synchronized (this.children) {
                return new Vector<>(this.children);
            }
        }
        return new Vector<>();
    }
}
