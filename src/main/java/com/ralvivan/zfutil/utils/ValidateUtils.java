package com.ralvivan.zfutil.utils;

/**
 * Checks on values the user or the server gave.
 */
public class ValidateUtils {

    /** Null, empty or only blanks. */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
