package com.dalretec.miaodou.sdk.common.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the key SDK's stored texts: AES with a key made from the MD5 of the given key
 * text, the cipher text in Base64; hex of key material.
 */
public class NativeCryptUtil {

    private static SecretKeySpec keySpec(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
    }

    public static String encryptEncode(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64Util.encodeBASE64(cipher.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null when the text was not encrypted with this key.
     */
    public static String decryptDecode(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(Base64Util.decodeBASE64(text)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String key, String text) {
        return decryptDecode(key, text);
    }

    public static String toHex(String text) {
        return AesCrypto.toHex(text);
    }
}
