package com.pelrovo.agent.android.ruem.util;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line.
 */
final class Base64Encoder {
    private Base64Encoder() {
    }

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
