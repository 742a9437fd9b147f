/*
 * Tracks whether enough time has passed since the last recorded request, with a one-time bypass
 * flag. Callers record a time and set an interval, then ask isIntervalElapsed.
 */
package app.util;

import java.util.Calendar;

/**
 * 请求间隔控制
 */
public class RequestThrottle {

    private static RequestThrottle instance;

    public static RequestThrottle getInstance() {
        if (instance == null) {
            instance = new RequestThrottle();
        }
        return instance;
    }

    private Long lastTime = 0L;
    private Long interval = 0L;

    private boolean skipNext = false;

    /**
     * 记录请求时间
     */
    public void recordTime() {
        lastTime = Calendar.getInstance().getTimeInMillis();
    }

    public void setIntervalSeconds(int interval) {
        // A zero interval is raised to one second; negative values pass through, so -2 becomes
        // -2000 ms, which always reads as elapsed.
        if (interval == 0) {
            interval = 1;
        }
        this.interval = interval * 1000l;
    }

    /**
     * 判断是否已超过间隔时间
     */
    public boolean isIntervalElapsed() {
        // The flag is consumed by the first check after skipOnce, so only that one check bypasses
        // the timing.
        if (skipNext) {
            skipNext = false;
            return true;
        }
        Long currentTime = Calendar.getInstance().getTimeInMillis();
        // With a 5 s interval and lastTime 10000, a check at 15000 returns true and one at 14999
        // false; before any recordTime, lastTime is 0, so it returns true.
        return currentTime >= lastTime + interval;
    }

    /**
     * 跳过下次判断
     */
    public void skipOnce() {
        this.skipNext = true;
    }

    private RequestThrottle() {
    }
}
