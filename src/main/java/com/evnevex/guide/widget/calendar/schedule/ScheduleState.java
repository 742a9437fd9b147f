package com.evnevex.guide.widget.calendar.schedule;

/**
 * Whether the schedule shows the whole month (OPEN) or only the week of the selected day (CLOSE).
 */
public enum ScheduleState {
    OPEN, CLOSE
}
