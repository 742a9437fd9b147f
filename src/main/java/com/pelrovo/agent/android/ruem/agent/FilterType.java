/*
 * Enumerates filter modes, each with a fixed integer code returned by getTypeAsInt, and parses a
 * mode from text.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.util.Locale;

public enum FilterType {
    ALL(0),
    SERVER(1),
    FILE(2),
    SERVER_PLUS_FILE(3),

    NONE(4),
    UNKNOWN(-1);

    /**
     * Matching ignores case by lowercasing with Locale.US, so "Server+File" gives
     * SERVER_PLUS_FILE; null or unmatched text gives UNKNOWN, whose code is -1.
     */
    public static FilterType parseFilterType(final String name) {
        String str = name == null ? null : name.toLowerCase(Locale.US);

        if (str != null)
            if ("all".equals(str))
                return ALL;
        else if ("server".equals(str))
            return SERVER;
        else if ("file".equals(str))
            return FILE;
        else if ("server+file".equals(str))
            return SERVER_PLUS_FILE;
        else if ("none".equals(str)) {
            return NONE;
        }
        return UNKNOWN;
    }

    public int getTypeAsInt() {
        return this.typeValue;
    }

    private static final FilterType[] VALUES = { ALL, SERVER, FILE, SERVER_PLUS_FILE, NONE, UNKNOWN };
    private int typeValue;

    private FilterType(int value) {
        this.typeValue = value;
    }
}
