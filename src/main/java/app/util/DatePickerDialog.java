package app.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the system date picker on a "yyyy-MM-dd" date and hands the picked date back in the same
 * form. Type "1" picks a past date (a birthday, a car's production date), type "2" a future one
 * (a document's expiry). Also the checks the forms make on such dates.
 */
public class DatePickerDialog {

    public interface DateSelectListener {
        void onDateSelected(String date);
    }

    private static final String TYPE_PAST = "1";
    private static final String TYPE_FUTURE = "2";

    private static final String FORMAT = "yyyy-MM-dd";

    public DatePickerDialog(Context context, String date, DateSelectListener listener) {
        this(context, date, null, listener);
    }

    public DatePickerDialog(Context context, String date, String type, final DateSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        Date initial = parse(date);
        if (initial != null) {
            calendar.setTime(initial);
        }
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            if (listener != null) {
                listener.onDateSelected(new SimpleDateFormat(FORMAT, Locale.US).format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (TYPE_PAST.equals(type)) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else if (TYPE_FUTURE.equals(type)) {
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        dialog.show();
    }

    private static Date parse(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whether later comes less than the given amount of time after earlier. */
    private static boolean lessThanApart(Date earlier, Date later, int field, int amount) {
        if (earlier == null || later == null) {
            return false;
        }
        Calendar limit = Calendar.getInstance();
        limit.setTime(earlier);
        limit.add(field, amount);
        return later.before(limit.getTime());
    }

    /** Whether a document valid until date runs out within a month from now. */
    public static boolean isExpiring(Date now, Date date) {
        return lessThanApart(now, date, Calendar.MONTH, 1);
    }

    public static boolean isExpiringSoon(Date now, Date date) {
        return isExpiring(now, date);
    }

    public static boolean isWithinOneMonth(Date now, Date date) {
        return isExpiring(now, date);
    }

    public static boolean lessThanOneMonthApart(Date earlier, Date later) {
        return lessThanApart(earlier, later, Calendar.MONTH, 1);
    }

    /** Whether later is less than a year after earlier (a licence held for under a year). */
    public static boolean lessThanOneYearApart(Date earlier, Date later) {
        return lessThanApart(earlier, later, Calendar.YEAR, 1);
    }
}
