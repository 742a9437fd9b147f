/*
 * Puts app events into the system calendar through the calendar content provider and tracks each
 * one by a key the caller supplies. addCalendarEvent inserts the event into the first calendar
 * found and stores the new event id in PrefsStore under that key. It then adds an alert reminder
 * whose lead time comes from computeReminderMinutes. deleteCalendarEvent and isEventDeleted later
 * read the stored id back by the same key. Adding and deleting need WRITE_CALENDAR and return
 * silently without it. Date strings use the "yyyy-MM-dd HH:mm:ss" form in the default time zone.
 */
package app.util;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarHelper {
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Every failure, including a bad date string or a failed insert, is caught and printed, so the
     * caller cannot tell whether the event was written.
     */
    public static void addCalendarEvent(Context context, String title, String description, String start, String end, boolean allDay, String city,String key) {
        if (!DialogHelper.hasPermission(Manifest.permission.WRITE_CALENDAR, context)) {
            return;
        }
        Cursor userCursor = null;
        String calId = "";
        try {
            userCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
            // Only the first calendar row is used; with no calendars, calId stays empty.
            if (userCursor.getCount() > 0) {
                userCursor.moveToFirst();
                calId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.CALENDAR_ID, calId);
            Calendar mCalendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = null;
            // A start or end that does not match the pattern throws ParseException here, before
            // anything is inserted.
            mCalendar.setTime(sdf.parse(start));
            startDate = mCalendar.getTime();
            long startMillis = startDate.getTime();
            values.put(CalendarContract.Events.DTSTART, startMillis);
            mCalendar.setTime(sdf.parse(end));
            Date endDate = mCalendar.getTime();
            long endMillis = endDate.getTime();
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            values.put(CalendarContract.Events.ALL_DAY, allDay);
            if (!TextUtils.isEmpty(city)) {
                values.put(CalendarContract.Events.EVENT_LOCATION, city);
            }
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), values);
            // The id is saved before the reminder is attempted, so deleteCalendarEvent can still
            // remove the event when no reminder gets added.
            long id = Long.parseLong(newEvent.getLastPathSegment());
            PrefsStore.getInstance(context).setLong(key,id);
            ContentValues reminders = new ContentValues();
            int minutes = computeReminderMinutes(context, start);
            // Zero means no reminder is wanted; the event stays with HAS_ALARM set but no reminder
            // row.
            if (minutes == 0) {
                return;
            }
            reminders.put(CalendarContract.Reminders.EVENT_ID, id);
            reminders.put(CalendarContract.Reminders.MINUTES, minutes);
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri newReminder = context.getContentResolver().insert(Uri.parse(remindersUri), reminders);
            if (newReminder == null) {
                return;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // Runs on every path, including the early returns above.
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

    public static void deleteCalendarEvent(Context context,String key){
        if (!DialogHelper.hasPermission(Manifest.permission.WRITE_CALENDAR, context)) {
            return;
        }
        try {
            // An unknown key yields id 0, so the delete targets events/0. The key is removed only
            // if the delete call does not throw.
            Long eventId=PrefsStore.getInstance(context).getLongValue(key,new Long(0));
            Uri uri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventId);
            context.getContentResolver().delete(uri, null, null);
            PrefsStore.getInstance(context).removeKey(key);
        }catch (Exception e){

        }
    }

    /**
     * Returns how many minutes before the start the alert fires, aiming for 9:00 on the day
     * before. It returns 0 when the start is today, when today is the day before and the hour is
     * past 9, or when start cannot be parsed.
     */
    public static int computeReminderMinutes(Context context, String start) {
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowStr = sdf.format(currentDate);
        int nowYear = 0;
        int nowMonth = 0;
        int nowDay = 0;
        int nowHour = 0;
        int dateYear = 0;
        int dateMonth = 0;
        int dateDay = 0;
        int dayBeforeYear = 0;
        int dayBeforeMonth = 0;
        int dayBeforeDay = 0;
        int startHour = 0;
        int startMinute = 0;
        int startSecond = 0;
        try {
            // Formatting and reparsing now drops its milliseconds.
            currentDate = sdf.parse(nowStr);
            Date startDate = sdf.parse(start);
            Calendar c = Calendar.getInstance();
            c.setTime(currentDate);
            nowYear = c.get(Calendar.YEAR);
            nowMonth = c.get(Calendar.MONTH) + 1;
            nowDay = c.get(Calendar.DATE);
            nowHour = c.get(Calendar.HOUR_OF_DAY);
            c.setTime(startDate);
            dateDay = c.get(Calendar.DATE);
            dateMonth = c.get(Calendar.MONTH) + 1;
            dateYear = c.get(Calendar.YEAR);
            c.add(Calendar.DATE, -1);
            dayBeforeYear = c.get(Calendar.YEAR);
            dayBeforeMonth = c.get(Calendar.MONTH) + 1;
            dayBeforeDay = c.get(Calendar.DATE);
            // Subtracting a day leaves the time of day unchanged, so these are the start's hour,
            // minute and second.
            startHour = c.get(Calendar.HOUR_OF_DAY);
            startMinute = c.get(Calendar.MINUTE);
            startSecond = c.get(Calendar.SECOND);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        int reminders = 0;
        // Trace with a start at 14:30:00: 14*60 + 30 + 1440 - 540 = 1770 minutes, 29.5 hours
        // earlier, which is 9:00 on the previous day. Any start that is not today or tomorrow
        // takes this branch, past starts included.
        if (!(nowDay == dayBeforeDay && nowYear == dayBeforeYear && nowMonth == dayBeforeMonth)) {
            if (nowDay == dateDay && dateYear == nowYear && dateMonth == nowMonth) {
                return 0;
            }
            // Remind at 9:00 on the day before the start.
            if (startSecond == 0) {
                reminders = startHour * 60 + startMinute + 24 * 60 - 9 * 60;
            } else {
                // A nonzero second adds one minute, so 14:30:20 gives 1771.
                reminders = startHour * 60 + startMinute + 1 + 24 * 60 - 9 * 60;
            }
        } else if (nowHour <= 9) {
            if (startSecond == 0) {
                reminders = startHour * 60 + startMinute + 24 * 60 - 9 * 60;
            } else {
                reminders = startHour * 60 + startMinute + 1 + 24 * 60 - 9 * 60;
            }
        }
        return reminders;
    }

    /**
     * Scans every event row for the id stored under key. It returns false only on a match, and
     * true when there is no match, when the key is unset (id 0), or when any exception occurs.
     * Unlike the write methods, it does no permission check.
     */
    public static Boolean isEventDeleted(Context c,String key){
        Cursor userCursor = null;
        try {
            long eventId=PrefsStore.getInstance(c).getLongValue(key,new Long(0));
            userCursor = c.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
            if (userCursor.getCount() > 0) {
                while (userCursor.moveToNext()) {
                    // Calendars._ID and Events._ID share the same "_id" column name.
                    int userid = userCursor.getColumnIndex(CalendarContract.Calendars._ID);
                    long id=userCursor.getLong(userid);
                    Log.w("event_id","event_id:"+id);
                    if(id==eventId){
                        userCursor.close();
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("error",e.getMessage());
            return true;
        }finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
        return true;
    }
}
