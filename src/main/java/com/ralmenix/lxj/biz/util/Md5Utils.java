/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as uppercase hex, two
 * characters per byte, so 16 digest bytes become 32 characters.
 */
package com.ralmenix.lxj.biz.util;

import java.security.MessageDigest;

public class Md5Utils {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    public static String md5(String origin) {
        // If anything throws, the input is returned unchanged; a null input throws inside the try
        // and so returns null.
        String md5Str = origin;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(origin.getBytes("UTF-8"));
            byte[] digest = md.digest();
            md5Str = toHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5Str;
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();

        int i = 0;
        while (i < digest.length) {
            sb.append(byteToHex(digest[i]));

            i++;
        }

        return sb.toString();
    }

    private static String byteToHex(byte b) {
        int n = b;
        // Java bytes are signed, so negative values are shifted into 0–255 before splitting. For
        // example, byte -1 becomes 255, giving d1=15 and d2=15, which is "FF".
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];

    }
}
