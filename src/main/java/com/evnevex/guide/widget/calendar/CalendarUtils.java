package com.evnevex.guide.widget.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the month calendar. Unless a parameter says "1-based", months are 0-based as in
 * java.util.Calendar. Dates as text are "yyyy-MM-dd" and months "yyyy-MM", as the server sends them.
 */
public class CalendarUtils {

    /** Months from the first month to the second (negative when the second is earlier). */
    public static int monthsBetween(int fromYear, int fromMonth, int toYear, int toMonth) {
        return (toYear - fromYear) * 12 + (toMonth - fromMonth);
    }

    /** "yyyy-MM-dd" of a date whose month is 1-based. */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }

    /** The key of a day in the calendar's hint and selection sets ("yyyy-MM-dd", month 1-based). */
    public static String formatShortDate(int year, int month, int day) {
        return formatDate(year, month, day);
    }

    /** The last day of a "yyyy-MM" month, e.g. 29 for "2024-02". */
    public static int getLastDayOfMonth(String yearMonth) {
        String[] parts = yearMonth.split("-");
        return getMonthDays(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1);
    }

    /** Days in the month. */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday column of the month's first day, 0 for Sunday to 6 for Saturday. */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Rows of weeks (Sunday first) the month takes: 4 to 6. */
    public static int getWeekRows(int year, int month) {
        int cells = getFirstDayWeek(year, month) + getMonthDays(year, month);
        return (cells + 6) / 7;
    }

    /** The day is before today. */
    public static boolean isBeforeToday(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day);
        return date.before(today());
    }

    /** The day is over: it lies before today. */
    public static boolean isExpired(int year, int month, int day) {
        return isBeforeToday(year, month, day);
    }

    /** The date's day is before today. */
    public static boolean isPast(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return isBeforeToday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** No such day: a month outside 0-11 or a day outside the month. */
    public static boolean isInvalidDate(int year, int month, int day) {
        return year <= 0 || month < 0 || month > 11 || day < 1 || day > getMonthDays(year, month);
    }

    /** The day is today. */
    public static boolean isToday(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month && now.get(Calendar.DAY_OF_MONTH) == day;
    }

    private static Calendar today() {
        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.clear();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        return today;
    }
}
