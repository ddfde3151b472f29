/*
 * Encrypts and decrypts text with AES (ECB mode, PKCS5 padding) and carries the ciphertext as
 * Base64 through Base64Util. Any exception is printed and makes the result null, so callers must
 * check for null.
 */
package com.dalretec.miaodou.sdk.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptTool {
	public static String encryptAES(String msg, String keyStr) {
		String result = "";
		try {
			// The key bytes come from the string's default-charset encoding, and AES accepts only
			// 16, 24 or 32 of them; any other length throws and the method returns null.
			SecretKeySpec dks = new SecretKeySpec(keyStr.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, dks);
			result = Base64Util.encodeBASE64(cipher.doFinal(msg.getBytes("utf-8")));
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static String getDecryptedContent(byte[] rawKey, String data) {
		// Null or empty input is returned as it came in, with no decoding attempted.
		if (!AppUtil.isEmpty(data)) {
			byte[] content = Base64Util.decodeBASE64(data);
			SecretKeySpec skeySpec;
			try {
				skeySpec = new SecretKeySpec(rawKey, "AES");
				Cipher cipher;
				cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);
				cipher.getBlockSize();
				data = new String(cipher.doFinal(content));
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			}

		}

		return data;
	}
}
