/*
 * Wraps Android's Base64 with NO_WRAP in both directions, so encoded text carries no line breaks.
 */
package com.dalretec.miaodou.sdk.common.util;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public class Base64Util {

    public static String encodeBASE64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBASE64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
