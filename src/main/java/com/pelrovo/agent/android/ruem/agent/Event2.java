package com.pelrovo.agent.android.ruem.agent;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Base timed event with a random tag id, an optional parent tag and a sequence number; subclasses
 * add their own JSON shape.
 */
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
    public int eventType;
    protected String name;
    protected boolean finished = false;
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

    public Event2(String paramString1, int paramInt, String paramString2) {
        this.actionType = paramInt;
        this.startTime = this.timeSource.currentTime();
        // An open action (type 5) has no end time until it is closed.
        this.endTime = (paramInt != 5) ? this.startTime : 0L;
        this.parentTagId = paramString2;
        this.tagId = UUID.randomUUID().toString();
        this.sequenceNum = AgentLog.nextSequenceNum();
        // Only action type 5 starts open and needs finish(); every other type counts as finished
        // the moment it is created.
        this.finished = (paramInt != 5);
        initNatureName(paramString1, paramInt);
    }

    /**
     * For events whose times and sequence are already known, so the event is always built
     * finished.
     */
    public Event2(String paramString1, int paramInt1, String paramString2, int paramInt2,
                  long paramLong1, long paramLong2) {
        this.actionType = paramInt1;
        this.startTime = paramLong1;
        this.endTime = paramLong2;
        this.parentTagId = paramString2;
        this.tagId = UUID.randomUUID().toString();
        this.sequenceNum = paramInt2;
        this.finished = true;
        initNatureName(paramString1, paramInt1);

    }

    // Arguments: (name, parent) or (name, type, parent) or (name, type, event name, parent).
    protected static Event2 create(Object... paramArrayOfObject) {
        Event2 localEvent2 = null;
        try {
            if (paramArrayOfObject.length == 2) {
                localEvent2 = new Event2(paramArrayOfObject[0].toString(), 4, paramArrayOfObject[1].toString());
            } else if (paramArrayOfObject.length == 3) {
                localEvent2 = new Event2(paramArrayOfObject[0].toString(),
                        ((Integer) paramArrayOfObject[1]).intValue(), paramArrayOfObject[2].toString());
            } else if (paramArrayOfObject.length == 4) {
                localEvent2 = new Event2(paramArrayOfObject[0].toString(),
                        ((Integer) paramArrayOfObject[1]).intValue(), paramArrayOfObject[3].toString());
                // The fourth-form event name is capped at 250 characters, like nature names.
                localEvent2.name = AgentLog.truncate(paramArrayOfObject[2].toString(), 250);
            }
        } catch (Exception localException) {
            AgentLog.warn(TAG, localException.toString());
        }
        return localEvent2;
    }

    private void putCommonFields(JSONObject paramJSONObject) {
        try {
            paramJSONObject.put("natureName", getNatureName());
            // Records the thread that serializes the event, not the one that created it.
            paramJSONObject.put("threadId", Thread.currentThread().getId());
            paramJSONObject.put("parentTagId", getParentTagId());
            paramJSONObject.put("lcSeqNum", getSequenceNum());
            paramJSONObject.put("startTime", getStartTime());
        } catch (Exception localException) {
            AgentLog.debug(TAG, localException.getMessage());
        }
    }

    private void initNatureName(String paramString, int paramInt) {
        // A null or blank name falls back to "EventType<type>Id<tagId>", e.g. "EventType4Id"
        // followed by the UUID for a type 4 event.
        String str = AgentLog.truncate(paramString, 250);
        this.defaultNatureName = ((paramString == null) || (paramString.trim().length() < 1) ? String.format(Locale.getDefault(), "EventType%dId%s", new Object[]{Integer.valueOf(paramInt), this.tagId}) : str);
    }

    public void setCategory(int paramInt) {
        this.category = paramInt;
    }

    protected void finish(long paramLong) {
        // Only the first finish counts; later calls keep the end time already set.
        if (!this.finished) {
            this.endTime = paramLong;
            this.finished = true;
            AgentLog.verbose("前后台", "" + this.defaultNatureName);
        }
    }

    protected void setSequenceNum(int paramInt) {
        this.sequenceNum = paramInt;
    }

    public void setStartTime(long paramLong) {
        this.startTime = paramLong;
    }

    public void setCustomNatureName(String paramString) {
        // Null clears the custom name so getNatureName falls back to the default.
        this.customNatureName = (paramString != null ? AgentLog.truncate(paramString, 250) : null);
    }

    protected void setParentTagId(String paramString) {
        this.parentTagId = paramString;
    }

    protected void setPageName(String paramString) {
        this.pageName = paramString;
    }

    /**
     * The JSON shape depends on category: 1 gives eventType 40, 10 gives 10, 12 gives 12, 25 gives
     * 11 and 27 gives 13. Any other category gives an empty object and leaves eventType unchanged.
     */
    @Override
    public JSONObject toJson() {
        JSONObject localJSONObject = new JSONObject();
        try {
            int i = this.category;
            String str1;
            String str2;
            switch (i) {
                case 1:
                    this.eventType = 40;
                    localJSONObject.put("eventType", this.eventType);
                    putCommonFields(localJSONObject);
                    str1 = "exceptionName";
                    str2 = this.name;
                    localJSONObject.put(str1, str2);
                    break;
                default:
                    switch (i) {
                        case 10:
                            this.eventType = 10;
                            localJSONObject.put("eventType", this.eventType);
                            putCommonFields(localJSONObject);
                            break;
                        case 12:
                            this.eventType = 12;
                            localJSONObject.put("eventType", this.eventType);
                            putCommonFields(localJSONObject);
                            str1 = "eventName";
                            str2 = this.name;
                            localJSONObject.put(str1, str2);
                            break;
                        case 25:
                            this.eventType = 11;
                            localJSONObject.put("eventType", this.eventType);
                            putCommonFields(localJSONObject);
                            str1 = "eventName";
                            str2 = this.name;
                            localJSONObject.put(str1, str2);
                            break;
                        case 27:
                            this.eventType = 13;
                            localJSONObject.put("eventType", this.eventType);
                            putCommonFields(localJSONObject);
                            str1 = "eventName";
                            str2 = this.name;
                            localJSONObject.put(str1, str2);
                    }
            }
        } catch (Exception localException) {
            AgentLog.debug(TAG, localException.getMessage());
        }
        return localJSONObject;
    }

    @Override
    public int getEventType() {
        return this.eventType;
    }

    /**
     * A positive duration hint is used as the end time itself; the base class hint is 0, so it
     * ends at the current clock time.
     */
    protected void endNow() {
        long l = getDurationHint();
        finish(l > 0L ? l : currentTime());
    }

    protected long currentTime() {
        // Falls back to the shared clock in case timeSource has been nulled.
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
