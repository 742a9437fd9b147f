/*
 * XORs a string's UTF-8 bytes with a repeating key and Base64-encodes the result.
 */
package com.pelrovo.agent.android.ruem.util;

import java.io.UnsupportedEncodingException;

public class XorEncoder {
    public XorEncoder() {
    }

    public static String encryptString(String text, String key) throws UnsupportedEncodingException {
        return Base64Encoder.encode(xorBytes(text.getBytes("UTF-8"), key.getBytes()));
    }

    /**
     * Overwrites data in place and returns that array; data byte i pairs with key byte i %
     * key.length, so a 3-byte key repeats every 3 bytes.
     */
    private static byte[] xorBytes(byte[] data, byte[] key) {
        byte[] result = data;
        int length = data.length;

        for (int i = 0; i < length; ++i) {
            result[i] = (byte) (result[i] ^ key[i % key.length]);
        }

        return result;
    }
}
