// Stand-in for superutil (com.github.carecluse.superutil): Base64 encoding (no line breaks) and decoding.
package com.github.carecluse.superutil;

import android.util.Base64;

public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static byte[] base64Decode(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

    public static String base64Encode2String(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
