/*
 * Converts date and time text between the app's string layouts and turns instants into short
 * relative labels, using SimpleDateFormat with the device's default locale and time zone. Many
 * methods parse with one pattern and format with another. Parse failures are mostly absorbed into
 * an empty string, the input text or false, though some methods declare ParseException and let it
 * reach the caller. Shared static formatters sit beside formatters built per call. formatDateRange
 * is the main composite, and getDateWithoutYear and toDateRangeText build on its output. Relative
 * labels are chosen by comparing formatted yyyy-MM-dd day strings, so time of day does not decide
 * which day branch is taken.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.evnevex.guide.R;
import com.evnevex.tools.Logger;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {


    /**
     * Each shared formatter captures the default time zone and locale when the class loads. If the
     * default zone changes later, they keep the old one, while formatters created inside a method
     * pick up the current default.
     */
    private static final SimpleDateFormat weekDateFormat = new SimpleDateFormat("yyyy年MM月dd日 EE");
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dotDateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
            "yyyy年MM月dd日");
    private static final SimpleDateFormat dotDateFormat = new SimpleDateFormat(
            "yyyy.MM.dd");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "HH:mm:ss");
    private static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static final SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Public and not final, so other code may replace either formatter; formatDateRange reads
     * monthDayFormat each time it is called.
     */
    public static SimpleDateFormat weekdayFormat = new SimpleDateFormat("yyyy年MM月dd日 周E");
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyMMddHHmmss");
    private static final DecimalFormat twoDigitFormat = new DecimalFormat("00");

    private static final SimpleDateFormat weekDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 EE HH:mm");

    private static final SimpleDateFormat slashMonthDayTimeFormat = new SimpleDateFormat("MM/dd HH:mm");

    private static final SimpleDateFormat chineseDateTimeSecondsFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    /**
     * Returns the present moment as yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    public static String getCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        return dateTimeFormat.format(calendar.getTime());
    }

    /**
     * Round-trips the text through yyyy-MM-dd, so a single-digit month or day comes back
     * zero-padded. Text after the date is ignored because parsing stops at the end of the pattern.
     * Parsing is lenient by default, so a day such as 32 rolls into the following month. Empty or
     * unparseable input gives an empty string.
     */
    public static String normalizeDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date parsed = dateFormat.parse(date);
            return dateFormat.format(parsed);
        } catch (ParseException ex) {
            return "";
        }
    }

    /**
     * Strips everything up to and including the first 年 of the formatDateRange output. When no 年
     * is present, indexOf returns -1 and the whole string is kept. Entries after the first 年 keep
     * their years.
     */
    public static String getDateWithoutYear(String dates) {
        String chinese = DateHelper.formatDateRange(dates);


        return chinese.substring(chinese.indexOf("年") + 1);
    }


    /**
     * Calendar.add clamps the day to the target month, so a February 29 start lands on February
     * 28.
     */
    public static String getDateTwentyThreeYearsAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -23);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Negative counts move into the past. A day past the end of the target month is clamped, so
     * the 31st plus one month gives the last day of the next month.
     */
    public static String addMonths(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Unlike most parsers here, failures are not caught and reach the caller as ParseException.
     */
    public static Date parseDate(String date) throws ParseException {
        return dateFormat.parse(date);
    }

    public static String formatDateToChinese(String date) {
        try {
            Date parsed = dateFormat.parse(date);
            return chineseDateFormat.format(parsed);
        } catch (ParseException ex) {
            return "";
        }

    }

    /**
     * Same round trip as normalizeDate but without the empty check; empty text fails inside parse
     * and also yields an empty string.
     */
    public static String reformatDate(String date) {
        try {
            Date parsed = dateFormat.parse(date);
            return dateFormat.format(parsed);
        } catch (ParseException ex) {
            return "";
        }

    }

    /**
     * Drops the seconds, reducing yyyy-MM-dd HH:mm:ss to yyyy-MM-dd HH:mm. Null, empty and
     * unparseable input give an empty string.
     */
    public static String dateTimeToShortDateTime(String dateTime) {
        if (dateTime == null || dateTime.isEmpty()) {
            return "";
        }
        try {
            Date parsed = dateTimeFormat.parse(dateTime);
            return shortDateTimeFormat.format(parsed);
        } catch (ParseException ex) {
            return "";
        }
    }

    /**
     * Treats the argument as milliseconds since the epoch and prints it in the current default
     * time zone with a formatter built per call.
     */
    public static String formatTimestamp(long timestamp) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return format.format(calendar.getTime());
    }

    // Reads the input as GMT+8 time and formats it in the device's default time zone.
    public static String convertTimeZoneToDefault(String dateTime) {

        // One formatter serves both directions: it parses in GMT+8 and then, after its zone is
        // switched, formats in the device zone.
        try {
            SimpleDateFormat to = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            to.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

            Date date = to.parse(dateTime);
            // A Date holds an instant, so this Calendar round trip returns the same instant; only
            // the zone change below alters the printed fields. For example, 10:00:00 read as GMT+8
            // prints as 02:00:00 on a device set to UTC.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            calendar.setTime(date);

            to.setTimeZone(TimeZone.getDefault());
            return to.format(calendar.getTime());

        } catch (ParseException e) {
            return "";
        }

    }

    /**
     * Passing true asks for the daylight-saving short name, which is returned even when daylight
     * time is not in effect.
     */
    public static String getDefaultTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT);
    }

    /**
     * Drops the seconds and switches to the 年月日 layout; unparseable input gives an empty string.
     */
    public static String formatDateTimeToChinese(String dateTime) {
        try {
            Date parsed = dateTimeFormat.parse(dateTime);
            return chineseDateTimeFormat.format(parsed);
        } catch (ParseException ex) {
            return "";
        }

    }


    /**
     * Keeps only the year field of a full date-time string; a string that fails the pattern gives
     * an empty string.
     */
    public static String getYearFromDateTime(String dateTime) {
        try {
            Date parsed = dateTimeFormat.parse(dateTime);
            return new SimpleDateFormat("yyyy").format(parsed);
        } catch (ParseException ex) {
            return "";
        }
    }

    /**
     * Reads the 年月 layout and rewrites it as yyyy-MM; any text after 月 is ignored by the parse.
     */
    public static String yearMonthToIso(String yearMonth) {
        try {

            Date parsed = new SimpleDateFormat("yyyy年MM月").parse(yearMonth);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            return formatter.format(parsed);
        } catch (ParseException ex) {
            return "";
        }
    }

    /**
     * Goes the other way from yearMonthToIso, starting from a full date-time string and keeping
     * only year and month.
     */
    public static String toChineseYearMonth(String dateTime) {
        try {

            Date parsed = dateTimeFormat.parse(dateTime);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
            return formatter.format(parsed);
        } catch (ParseException ex) {
            return "";
        }

    }

    /**
     * Expects colons between the date fields as well as the time fields; the seconds are dropped
     * in the output.
     */
    public static String colonDateTimeToChinese(String dateTime) {
        try {
            Date parsed = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(dateTime);
            return chineseDateTimeFormat.format(parsed);
        } catch (ParseException e) {
            return "";
        }

    }


    /**
     * Like formatTimestamp, but in the 年月日 HH:mm layout without seconds.
     */
    public static String formatTimestampChinese(long timestamp) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return format.format(calendar.getTime());
    }

    /**
     * Parse errors print a stack trace and fall through to the empty string at the end. format
     * accepts the millisecond value because DateFormat.format takes any Number.
     */
    public static String toDateOnly(String datetime) {
        try {
            Date date = DateHelper.dateTimeFormat.parse(datetime);
            return DateHelper.dateFormat.format(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reports only the largest non-zero unit, truncating the rest: 90061 gives 1天, 7200 gives 2小时,
     * 150 gives 2分钟, and anything under a minute, zero or negative gives 0. Text that is not a
     * whole number makes Long.valueOf throw NumberFormatException, which is not caught.
     */
    public static String formatDurationSeconds(String secondsString) {
        long seconds = Long.valueOf(TextUtils.isEmpty(secondsString) || secondsString.equals("") ? "0" : secondsString);
        if (seconds > 0) {
            long days = seconds / (24 * 60 * 60);
            long hours = (seconds % (24 * 60 * 60) / 3600);
            long minutes = ((seconds % 3600) / 60);

            if (days > 0)
                return days + "天";
            else if (hours > 0)
                return hours + "小时";
            else if (minutes > 0)
                return minutes + "分钟";
            else
                return "0";
        } else
            return "0";
    }


    /**
     * Puts the locale's weekday name between date and time; parse errors reach the caller.
     */
    public static String toWeekDateTime(String dateTime) throws ParseException {

        Date parsed = dateTimeFormat.parse(dateTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return weekDateTimeFormat.format(calendar.getTime());
    }

    public static String toChineseWeekDateTime(String dateTime) throws ParseException {
        // Shortens the weekday prefix 星期 to 周 when the locale's weekday names contain it.
        return toWeekDateTime(dateTime).replace("星期", "周");
    }

    public static String toDateRangeText(String datesRange) {
        return formatDateRange(datesRange);
    }

    /**
     * Each comma-separated entry is either start:end in yyyy-MM-dd or a single MM月dd日 value, and
     * rendered entries are joined with no separator. Any date outside the current year carries its
     * year, and the end omits the parts it shares with the start.
     */
    @SuppressLint("WrongConstant")
    public static String formatDateRange(String dates) {
        try {
            StringBuilder sb = new StringBuilder();
            // A null argument throws here and, like a parse failure in any entry, is caught below,
            // so the whole result becomes an empty string.
            String[] splits = dates.split(",");
            for (int i = 0; i < splits.length; i++) {
                // Splitting on the colon works because yyyy-MM-dd contains none; an entry without
                // a colon falls to the single-date branch.
                String[] split = splits[i].split(":");
                if (split.length > 1) {
                    StringBuilder sb2 = new StringBuilder();
                    Calendar instance = Calendar.getInstance();
                    Date parse = dateFormat.parse(split[0]);
                    instance.setTime(parse);
                    Calendar instance2 = Calendar.getInstance();
                    Date parse2 = dateFormat.parse(split[1]);
                    instance2.setTime(parse2);
                    Calendar instance3 = Calendar.getInstance();
                    if (instance3.get(Calendar.YEAR) == instance.get(Calendar.YEAR)) {
                        sb2.append(new SimpleDateFormat("MM月dd日").format(instance.getTime()));
                    } else {
                        sb2.append(new SimpleDateFormat("yyyy年MM月dd日").format(instance.getTime()));
                    }
                    // In the current year, 03-01 to 03-05 gives 03月01日—05日 and 03-01 to 04-02
                    // gives 03月01日—04月02日. Equal start and end give only 03月01日.
                    if (instance.get(Calendar.YEAR) == instance2.get(Calendar.YEAR)) {
                        if (instance.get(Calendar.MONTH) == instance2.get(Calendar.MONTH)) {
                            if (!(instance.get(Calendar.DAY_OF_MONTH) == instance2.get(Calendar.DAY_OF_MONTH))) {
                                sb2.append("—");
                                sb2.append(new SimpleDateFormat("dd日").format(instance2.getTime()));
                            }
                        } else {
                            sb2.append("—");
                            sb2.append(new SimpleDateFormat("MM月dd日").format(instance2.getTime()));
                        }
                    } else {
                        // Across a year boundary, the end keeps its year unless it falls in the
                        // current year.
                        sb2.append("—");
                        if (instance3.get(Calendar.YEAR) == instance2.get(Calendar.YEAR)) {
                            sb2.append(new SimpleDateFormat("MM月dd日").format(instance2.getTime()));
                        } else {
                            sb2.append(new SimpleDateFormat("yyyy年MM月dd日").format(instance2.getTime()));
                        }
                    }
                    sb.append(sb2.toString());
                } else {
                    // monthDayFormat carries no year, so the entry is printed as month and day
                    // only.
                    Date parse = monthDayFormat.parse(split[0]);
                    sb.append(new SimpleDateFormat("MM月dd日").format(parse));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A time on the current day shows only HH:mm. A time on the previous day shows the yesterday
     * string plus HH:mm. Any other day, including a future one, shows yy-MM-dd. Empty input is
     * returned unchanged, and parse errors reach the caller.
     */
    public static String formatRelativeDateTime(Context context, String dateTime) throws ParseException {
        if (dateTime.isEmpty())
            return dateTime;
        SimpleDateFormat onlyDate = new SimpleDateFormat("yyyy-MM-dd");
        Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTime(parsed);
        String format = onlyDate.format(date.getTime());
        String format2 = onlyDate.format(now.getTime());
        if (format.equals(format2)) {
            return new SimpleDateFormat("HH:mm").format(parsed);
        } else {
            // Moving the parsed day forward one day and matching today tests for yesterday. For
            // example, 23:50 on the previous day moves to today and gets the yesterday label with
            // 23:50.
            date.add(Calendar.DATE, 1);
            format = onlyDate.format(date.getTime());
            format2 = onlyDate.format(now.getTime());
            if (format.equals(format2))
                return context.getString(R.string.yesterday) + " " + new SimpleDateFormat("HH:mm").format(parsed);
            else
                return new SimpleDateFormat("yy-MM-dd").format(parsed);
        }
    }

    /**
     * Works like formatRelativeDateTime on epoch milliseconds, but yesterday is shown as the label
     * alone. Older days show MM/dd within the current year and yyyy/MM/dd otherwise. Zero gives an
     * empty string, as does any exception.
     */
    public static String formatRelativeTime(Context context, long time) {
        if (time == 0)
            return "";
        try {
            SimpleDateFormat onlyDate = new SimpleDateFormat("yyyy-MM-dd");
            Date parsed = new Date(time);
            Calendar now = Calendar.getInstance();
            Calendar date = Calendar.getInstance();
            date.setTime(parsed);
            String format = onlyDate.format(date.getTime());
            String format2 = onlyDate.format(now.getTime());
            if (format.equals(format2)) {
                return new SimpleDateFormat("HH:mm").format(parsed);
            } else {
                date.add(Calendar.DATE, 1);
                format = onlyDate.format(date.getTime());
                format2 = onlyDate.format(now.getTime());
                if (format.equals(format2))
                    return context.getString(R.string.yesterday);
                else {
                    // The date is reset to the original value before the year check, since it was
                    // moved forward a day above.
                    date.setTime(parsed);
                    if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
                        return new SimpleDateFormat("MM/dd").format(parsed);
                    } else {
                        return new SimpleDateFormat("yyyy/MM/dd").format(parsed);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Empty input comes back unchanged; other input must match yyyy-MM-dd HH:mm:ss or a
     * ParseException reaches the caller.
     */
    public static String toSlashMonthDayTime(String datetime) throws ParseException {
        if (datetime.isEmpty())
            return datetime;
        Date date = dateTimeFormat.parse(datetime);
        return slashMonthDayTimeFormat.format(date);
    }


    /**
     * Compares only the calendar day in the default zone, so any time on the current day counts.
     */
    public static boolean isToday(Date date) {
        String chineseDate = DateHelper.chineseDateFormat.format(date);
        String today = DateHelper.chineseDateFormat.format(new Date());
        if (chineseDate.equalsIgnoreCase(today)) {
            return true;
        }
        return false;
    }


    /**
     * Counts days inclusively by truncating the millisecond gap to whole days and adding one. The
     * same instant gives 1, 36 hours apart gives 2, and an end 24 hours before the begin gives 0.
     */
    public static long daysBetween(Date begin, Date end) {
        Calendar date1 = Calendar.getInstance();
        date1.setTime(begin);
        Calendar date2 = Calendar.getInstance();
        date2.setTime(end);
        long day = (date2.getTimeInMillis() - date1.getTimeInMillis()) / (24 * 60 * 60 * 1000) + 1;
        return day;
    }


    /**
     * The long is boxed and formatted as epoch milliseconds. An invalid pattern throws inside the
     * try and gives an empty string.
     */
    public static String formatWithPattern(String pattern, long time) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            String format = simpleDateFormat.format(time);
            if (format.contains("星期")) {
                return format.replace("星期", "周");
            }
            return format;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 周 is expanded to 星期 before parsing, so text shortened by formatWithPattern can be read back
     * with a weekday pattern, and the output is shortened again. On failure, the input is returned
     * already carrying 星期 in place of any 周.
     */
    public static String convertDatePattern(String pattern1, String pattern2, String date) {
        try {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(pattern1);
            if (date.contains("周")) {
                date = date.replace("周", "星期");
            }
            Date parsed = simpleDateFormat1.parse(date);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(pattern2);
            String format = simpleDateFormat2.format(parsed);
            if (format.contains("星期")) {
                return format.replace("星期", "周");
            }
            return format;
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * Truncates the gap from now to the date into whole days and accepts anything under 31. A date
     * 40 days ahead is rejected, while a past date gives zero or a negative count and is accepted.
     * Unparseable or null input is logged and gives false, and any exception from the logging
     * itself is discarded.
     */
    public static boolean isWithinThirtyOneDays(String _date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long date = sdf.parse(_date).getTime();
            long now = Calendar.getInstance().getTime().getTime();
            return (date - now) / 1000 / 60 / 60 / 24 < 31;
        } catch (Exception e) {
            try {
                Logger.log(e.getMessage());
            } catch (Exception e1) {
            }
            return false;
        }
    }

    /**
     * Compares year numbers only, with both bounds inclusive. In January, a date from December of
     * the previous year already counts as a difference of 1. Failures are logged and give false.
     */
    public static boolean isYearDiffInRange(String _date, int minYear, int maxYear) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(_date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Calendar now = Calendar.getInstance();
            int yearBetween = now.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
            return yearBetween >= minYear && yearBetween <= maxYear;
        } catch (Exception e) {
            try {
                Logger.log(e.getMessage());
            } catch (Exception e1) {
            }
            return false;
        }
    }

    /**
     * Returns epoch milliseconds after expanding 周 back to 星期, as convertDatePattern does; parse
     * errors reach the caller.
     */
    public static long parseWithPattern(String pattern, String date) throws ParseException {
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(pattern);
        if (date.contains("周")) {
            date = date.replace("周", "星期");
        }
        return simpleDateFormat1.parse(date).getTime();
    }

    /**
     * Omits the year for dates in the current year and keeps it otherwise, adding weekday and
     * HH:mm. A string that fails to parse is returned as given.
     */
    public static String formatSmartDateTime(String date) {
        try {
            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            Calendar calendar = Calendar.getInstance();
            Date _date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            calendar.setTime(_date);
            if (calendar.get(Calendar.YEAR) == nowYear) {
                return new SimpleDateFormat("MM月dd日 EE HH:mm").format(_date);
            } else {
                return new SimpleDateFormat("yyyy年MM月dd日 EE HH:mm").format(_date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * Same year rule as formatSmartDateTime, but prints the date only.
     */
    public static String formatSmartDate(String date) {
        try {
            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            Calendar calendar = Calendar.getInstance();
            Date _date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            calendar.setTime(_date);
            if (calendar.get(Calendar.YEAR) == nowYear) {
                return new SimpleDateFormat("MM月dd日").format(_date);
            } else {
                return new SimpleDateFormat("yyyy年MM月dd日").format(_date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }


}
