/*
 * Models a timed, named event that the agent serializes to JSON. Each instance gets a random tag
 * id, a sequence number and a display name, and can be linked to a parent through its parent tag
 * id. The first constructor starts type 5 events open with end time zero. They are closed once by
 * finish, which endNow drives from the session clock. Every other type, and every event built with
 * explicit timing, is finished at construction. The create factory builds events from loose
 * argument lists, and toJson picks the reported event type from the category set through
 * setCategory.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class Event2 implements Segment {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_100 = 100;
    public static final int TYPE_110 = 110;
    public static final int TYPE_120 = 120;
    private static final String TAG = AgentConfig2.LOG_PREFIX + Event2.class.getSimpleName();
    public static AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * Assigned only inside toJson, so getEventType returns 0 until the event has been serialized.
     */
    public int eventType;
    protected String name;
    protected boolean finished = false;
    /**
     * Stays -1 until setCategory is called. toJson emits an empty object for -1 and any other
     * unmapped category.
     */
    protected int category = -1;
    protected SessionClock timeSource = SessionClock.getInstance();
    protected long startTime, endTime;
    protected String parentTagId;
    protected int sequenceNum;
    private String customNatureName = null;
    private String defaultNatureName = "";
    private String pageName;
    private int actionType;
    private String tagId;

    public Event2(String name, int actionType, String parentTagId) {
        this.actionType = actionType;
        this.startTime = this.timeSource.currentTime();
        // An open action (type 5) has no end time until it is closed.
        this.endTime = (actionType != 5) ? this.startTime : 0L;
        this.parentTagId = parentTagId;
        // The tag id must be set before initNatureName, which embeds it in the fallback name.
        this.tagId = UUID.randomUUID().toString();
        this.sequenceNum = AgentLog.nextSequenceNum();
        this.finished = (actionType != 5);
        initNatureName(name, actionType);
    }

    /**
     * Rebuilds a closed event with caller-supplied timing and sequence number. It is finished
     * whatever its type and draws no new sequence number.
     */
    public Event2(String name, int actionType, String parentTagId, int sequenceNum,
                  long startTime, long endTime) {
        this.actionType = actionType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.parentTagId = parentTagId;
        this.tagId = UUID.randomUUID().toString();
        this.sequenceNum = sequenceNum;
        this.finished = true;
        initNatureName(name, actionType);

    }

    // Arguments: (name, parent) or (name, type, parent) or (name, type, event name, parent).
    protected static Event2 create(Object... args) {
        // Any other argument count returns null. A failed conversion, such as a non-Integer type
        // argument or a null entry, is logged and also returns null.
        Event2 event = null;
        try {
            if (args.length == 2) {
                event = new Event2(args[0].toString(), 4, args[1].toString());
            } else if (args.length == 3) {
                event = new Event2(args[0].toString(),
                        ((Integer) args[1]).intValue(), args[2].toString());
            } else if (args.length == 4) {
                event = new Event2(args[0].toString(),
                        ((Integer) args[1]).intValue(), args[3].toString());
                // In this form args[0] only seeds the nature name and args[2] becomes the event
                // name. For example, (header, 110, "x", tag) gives natureName header and name x.
                event.name = AgentLog.truncate(args[2].toString(), 250);
            }
        } catch (Exception e) {
            AgentLog.warn(TAG, e.toString());
        }
        return event;
    }

    /**
     * threadId records the thread calling toJson, not the one that created the event.
     */
    private void putCommonFields(JSONObject json) {
        try {
            json.put("natureName", getNatureName());
            json.put("threadId", Thread.currentThread().getId());
            json.put("parentTagId", getParentTagId());
            json.put("lcSeqNum", getSequenceNum());
            json.put("startTime", getStartTime());
        } catch (Exception e) {
            AgentLog.debug(TAG, e.getMessage());
        }
    }

    private void initNatureName(String name, int actionType) {
        String str = AgentLog.truncate(name, 250);
        // A null or blank name falls back to a generated one. For example, type 4 with an empty
        // name yields "EventType4Id" followed by the tag id. Other names are cut to 250
        // characters.
        this.defaultNatureName = ((name == null) || (name.trim().length() < 1) ? String.format(Locale.getDefault(), "EventType%dId%s", new Object[]{Integer.valueOf(actionType), this.tagId}) : str);
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Only the first call takes effect. Later calls keep the original end time and return
     * silently.
     */
    protected void finish(long endTime) {
        if (!this.finished) {
            this.endTime = endTime;
            this.finished = true;
            AgentLog.verbose("前后台", "" + this.defaultNatureName);
        }
    }

    protected void setSequenceNum(int sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * A custom name overrides the default in getNatureName, and null restores the default.
     */
    public void setCustomNatureName(String name) {
        this.customNatureName = (name != null ? AgentLog.truncate(name, 250) : null);
    }

    protected void setParentTagId(String parentTagId) {
        this.parentTagId = parentTagId;
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            int i = this.category;
            // Categories map to serialized types: 1 gives 40 with exceptionName, 10 gives 10, 12
            // gives 12, 25 gives 11 and 27 gives 13. The last three also carry eventName, so a
            // category-25 event serializes eventType 11.
            switch (i) {
                case 1:
                    this.eventType = 40;
                    json.put("eventType", this.eventType);
                    putCommonFields(json);
                    json.put("exceptionName", this.name);
                    break;
                default:
                    switch (i) {
                        case 10:
                            this.eventType = 10;
                            json.put("eventType", this.eventType);
                            putCommonFields(json);
                            break;
                        case 12:
                            this.eventType = 12;
                            json.put("eventType", this.eventType);
                            putCommonFields(json);
                            json.put("eventName", this.name);
                            break;
                        case 25:
                            this.eventType = 11;
                            json.put("eventType", this.eventType);
                            putCommonFields(json);
                            json.put("eventName", this.name);
                            break;
                        case 27:
                            this.eventType = 13;
                            json.put("eventType", this.eventType);
                            putCommonFields(json);
                            json.put("eventName", this.name);
                    }
            }
        } catch (Exception e) {
            AgentLog.debug(TAG, e.getMessage());
        }
        return json;
    }

    @Override
    public int getEventType() {
        return this.eventType;
    }

    /**
     * Uses a positive value from getDurationHint as the end time, else the current clock time. The
     * hint is 0 here, so only an override changes the end time.
     */
    protected void endNow() {
        long l = getDurationHint();
        finish(l > 0L ? l : currentTime());
    }

    protected long currentTime() {
        // Falls back to the clock singleton when timeSource is null.
        return (this.timeSource != null ? this.timeSource : SessionClock.getInstance()).currentTime();
    }

    protected long getDurationHint() {
        return 0L;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public String getTagId() {
        return this.tagId;
    }

    public String getNatureName() {
        if (this.customNatureName != null) {
            return this.customNatureName;
        }
        return this.defaultNatureName;
    }

    public String getParentTagId() {
        return this.parentTagId;
    }

    protected int getActionType() {
        return this.actionType;
    }

    public long getStartTime() {
        return this.startTime;
    }

    protected long getEndTime() {
        return this.endTime;
    }

    protected int getCategory() {
        return this.category;
    }

    public int getSequenceNum() {
        return this.sequenceNum;
    }

    String getPageName() {
        return this.pageName;
    }
}
