/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.ralmenix.vdoortr.util;

import java.security.MessageDigest;

public class Md5Util2 {
    private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    public static String md5(String origin) {
        // On any exception the original string is returned instead of a hash.
        String resultString = origin;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(origin.getBytes("UTF-8"));
            resultString = toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        for (byte aByte : bytes) {
            md5str.append(byteToHex(aByte));
        }
        return md5str.toString();
    }

    private static String byteToHex(byte ib) {
        // Bytes are signed, so negatives get 256 added: byte -1 becomes 255, giving digits 15 and
        // 15, "ff".
        int b = ib;
        if (b < 0) {
            b += 256;
        }
        int d1 = b / 16;
        int d2 = b % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }
}
