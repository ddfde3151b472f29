/*
 * Computes a signature by passing the key followed by the nonce to PasswordEncoder.encode.
 * isAvailable always returns true.
 */
package com.tortenor.property.stats;

public class SignHelper {

    public static String sign(String nonce, String key) {
        String base = key + nonce;
        return PasswordEncoder.encode(base);
    }

    public static boolean isAvailable() {
        return true;
    }

}
