package com.evnevex.tools;

public class TimeUtils {

    /**
     * A number of seconds given as text; 0 when it is empty or not a number.
     */
    public static Integer parseTimeInterval(String seconds) {
        try {
            return Integer.parseInt(seconds.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The whole number in the text, or 0 when the text is empty or not a number.
     */
    public static int parseInteger(String text) {
        return parseTimeInterval(text);
    }
}
