/*
 * Turns bytes, or a text's bytes in the platform's default charset, into upper-case hex, two
 * digits per byte.
 */
package com.dalretec.miaodou.sdk.common.util;

/**
 * Hex text of key material.
 */
public class AesCrypto {

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The 0xff mask makes byte -1 print as FF rather than as a sign-extended value.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static String toHex(String text) {
        return toHex(text.getBytes());
    }
}
