package com.ralvivan.zfutil.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the list widgets.
 */
public class DateUtil {

    /** The time now, as "yyyy-MM-dd HH:mm". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
