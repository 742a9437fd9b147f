package com.evnevex.tools;

/**
 * Number parsing of text the guide types in.
 */
public class TimeUtils {

    /**
     * The whole number in the text, or 0 when the text is empty or not a number.
     */
    public static int parseInteger(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
