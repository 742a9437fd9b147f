/*
 * Date helpers for the month calendar. buildMonthCells lays out one month as seven week-name
 * headers starting on Sunday, then blank cells up to the first day's weekday, then one cell per
 * day; getFirstWeekday and getMonthLength give the counts, and isFutureDate gives each day's flag.
 * The other methods compare months, check a booking window, test for today, and convert between
 * Calendar and yyyy-MM-dd strings. getFirstWeekday and monthLength also store their result in
 * static fields.
 */
package com.evnevex.guide.widget.zcalendar;

import android.text.TextUtils;

import com.evnevex.guide.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtils {

    /**
     * Last results of monthLength and getFirstWeekday, kept across calls.
     */
    private static int monthDays = 0;
    private static int weekdayOffset = 0;

    /**
     * Week header labels, Sunday first, matching the 0 that getFirstWeekday gives for Sunday;
     * indexes 0 and 6 are the weekend columns.
     */
    static final private String[] WEEK_NAMES = new String[] { "日", "一", "二", "三", "四", "五", "六" };

    /**
     * 判断是否是闰年
     *
     * @param year
     * @return
     */
    public static boolean isLeapYear(int year) {
        // A year divisible by 100 is leap only if it is also divisible by 400; any other year is
        // leap when divisible by 4.
        if (year % 100 == 0 && year % 400 == 0) {
            return true;
        } else if (year % 100 != 0 && year % 4 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取一个月有多少天
     *
     * @param year
     * @param month
     * @return
     */
    public static int getMonthLength(int year, int month) {
        boolean isLeap = isLeapYear(year);
        return monthLength(isLeap, month);
    }

    /**
     * 根据月份来装配天数
     *
     * @param isLeap
     * @param mm
     * @return
     */
    public static int monthLength(boolean isLeap, int mm) {
        // mm is 1-based, with 1 for January; February takes 29 or 28 from isLeap.
        switch (mm) {
            case 1: // 根据月份来装配天数
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                monthDays = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                monthDays = 30;
                break;
            case 2:
                if (isLeap) {
                    monthDays = 29;
                } else {
                    monthDays = 28;
                }
                break;
        }
        return monthDays;
    }

    /**
     * 指定月份的1号是礼拜几
     *
     * @param year
     * @param month
     * @return
     */
    public static int getFirstWeekday(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, so the 1-based month is shifted down by one.
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6, the
        // number of blank cells before the first day.
        weekdayOffset = c.get(Calendar.DAY_OF_WEEK) - 1;
        return weekdayOffset;
    }

    public static int[] getToday() {
        // Returns the year, the 1-based month and the day by formatting now with an unpadded
        // pattern and splitting on the dashes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        String todayStr = format.format(new Date());

        return new int[] { Integer.parseInt(todayStr.split("-")[0]),
                Integer.parseInt(todayStr.split("-")[1]),
                Integer.parseInt(todayStr.split("-")[2]) };
    }

    /**
     * For a month whose first day is a Wednesday (offset 3) with 30 days, the list holds 7
     * headers, 3 blanks and 30 days, 40 cells in all. Only the year and month of currMonth are
     * used.
     */
    public static List<CalendarCell> buildMonthCells(Calendar currMonth) {
        List<CalendarCell> list = new ArrayList();
        Calendar cal = Calendar.getInstance();
        cal.set(currMonth.get(Calendar.YEAR), currMonth.get(Calendar.MONTH), 1);
        int weekdayOfFirst = getFirstWeekday(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
        int daysInMonth = getMonthLength(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);

        for (int i = 0; i < WEEK_NAMES.length; i++) {
            CalendarCell cell = new CalendarCell();
            cell.setType(0);
            cell.setText(WEEK_NAMES[i]);
            if (i == 0 || i == WEEK_NAMES.length - 1) {
                cell.setTextColor(R.color.reserve_calendar_week_color2);
            } else {
                cell.setTextColor(R.color.reserve_calendar_week_color1);
            }
            list.add(cell);
        }

        for (int i = 0; i < weekdayOfFirst; i++) {
            CalendarCell cell = new CalendarCell();
            cell.setType(1);
            cell.setText("");
            list.add(cell);
        }
        for (int i = 0; i < daysInMonth; i++) {
            CalendarCell cell = new CalendarCell();
            cell.setType(2);
            cell.setText(String.valueOf(cal.get(Calendar.DATE)));
            // Each day gets its own copy, because cal keeps moving forward one day per cell.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(cal.getTime());
            cell.setDate(calendar);
            cell.setTextColor(R.color.reserve_calendar_text_color);
            cell.setFuture(isFutureDate(calendar));
            list.add(cell);
            cal.add(Calendar.DATE, 1);
        }
        return list;
    }

    /**
     * Compares year, month and day of month with now, so time of day is ignored; null is never
     * today.
     */
    public static boolean isToday(Calendar calendar) {
        if (calendar == null) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        if (cal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && cal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && cal.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    /**
     * 判断日期是否为今天之后的日期
     * @param calendar
     * @return
     */
    private static boolean isFutureDate(Calendar calendar) {
        // Compares field by field from year down to day, so time of day is ignored and today
        // itself gives false; a later day of this month gives true.
        Calendar cal = Calendar.getInstance();
        if (calendar.get(Calendar.YEAR) < cal.get(Calendar.YEAR)) {
            return false;
        } else if (calendar.get(Calendar.YEAR) > cal.get(Calendar.YEAR)) {
            return true;
        } else {
            if (calendar.get(Calendar.MONTH) < cal.get(Calendar.MONTH)) {
                return false;
            } else if (calendar.get(Calendar.MONTH) > cal.get(Calendar.MONTH)) {
                return true;
            } else {
                if (calendar.get(Calendar.DAY_OF_MONTH) < cal.get(Calendar.DAY_OF_MONTH)) {
                    return false;
                } else if (calendar.get(Calendar.DAY_OF_MONTH) > cal.get(Calendar.DAY_OF_MONTH)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 比较两个月份大小，calendar1 大于 calendar2 返回值1，小于返回值-1，否则0
     *
     * @param calendar1
     * @param calendar2
     * @return
     */
    public static Integer compareMonth(Calendar calendar1, Calendar calendar2) {
        // Only year and month are compared, so any two days of the same month give 0.
        if (calendar1.get(Calendar.YEAR) < calendar2.get(Calendar.YEAR)) {
            return -1;
        } else if (calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR)) {
            return 1;
        } else {
            if (calendar1.get(Calendar.MONTH) < calendar2.get(Calendar.MONTH)) {
                return -1;
            } else if (calendar1.get(Calendar.MONTH) > calendar2.get(Calendar.MONTH)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 比较两个月份大小，calendar1 大于 calendar2 返回值 -1，小于返回值1，否则0
     *
     * @param calendar1
     * @param calendar2
     * @return
     */
    public static Integer compareMonthReverse(Calendar calendar1, Calendar calendar2) {
        // Uses the same ordering as compareMonth with the sign flipped, e.g. a later calendar1
        // month gives -1.
        if (calendar1.get(Calendar.YEAR) < calendar2.get(Calendar.YEAR)) {
            return 1;
        } else if (calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR)) {
            return -1;
        } else {
            if (calendar1.get(Calendar.MONTH) < calendar2.get(Calendar.MONTH)) {
                return 1;
            } else if (calendar1.get(Calendar.MONTH) > calendar2.get(Calendar.MONTH)) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 判断所选日期是否在可预订的时间段范围内
     * @param calendar
     * @return
     */
    public static boolean isWithinBookingWindow(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        // windowEnd is the last day of the month six months ahead, at the current time of day. For
        // a current date in March, adding 7 months gives October, moving to the 1st and stepping
        // back one day gives the last day of September.
        Calendar windowEnd = Calendar.getInstance();
        windowEnd.add(Calendar.MONTH, 7);
        windowEnd.set(Calendar.DATE, 1);
        windowEnd.add(Calendar.DATE, -1);
        // Both bounds are exclusive and compared in milliseconds, so a moment earlier today falls
        // outside the window.
        return calendar.getTimeInMillis() > now.getTimeInMillis() && calendar.getTimeInMillis() < windowEnd.getTimeInMillis();
    }

    /**
     * Returns yyyy-MM-dd for the calendar in the default time zone, and null for null.
     */
    public static String formatDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(calendar.getTime());
        return dateString;
    }

    public static Calendar parseDate(String dateString) {
        // Null or empty input gives null, as does text that fails to parse; the parse error is
        // only printed.
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
