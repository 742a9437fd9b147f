package com.ralvivan.zfutil.utils;

import app.util.DateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Server dates ("yyyy-MM-dd", with " HH:mm" for a time) as the screens show them.
 */
public class DateUtils {

    /** "2026-10-20" gives "2026年10月20日". */
    public static String formatDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
    }

    /** "2026-10-20 12:00" (seconds ignored) gives "2026年10月20日 12:00". */
    public static String formatDateTime(String dateTime) throws ParseException {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime));
    }

    /** "2026-10-20 12:00" (seconds ignored) gives "12:00". */
    public static String formatTime(String dateTime) throws ParseException {
        return new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime));
    }

    /** The time from now to the start of a day ("yyyy-MM-dd") in its largest unit, e.g. "3天"; "0" once it has come. */
    public static String getTimeUntil(String date) throws ParseException {
        long seconds = (new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() - System.currentTimeMillis()) / 1000;
        return DateHelper.formatDurationSeconds(String.valueOf(seconds));
    }
}
