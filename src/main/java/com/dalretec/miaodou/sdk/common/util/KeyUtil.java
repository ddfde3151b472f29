/*
 * Static helpers for the lock SDK. They build key strings from fixed character picks, recognise
 * lock SSIDs and Bluetooth names by markers and signal strength, and check a key's expiry against
 * the clock and its presence in the shared MiaodouKeyAgent.keyList. They also convert and splice
 * byte arrays and hex strings.
 */
package com.dalretec.miaodou.sdk.common.util;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

import java.util.Date;
import java.util.regex.Pattern;

public class KeyUtil {
	public static final String TAG = "KeyUtil";
	public static final String zeroString = "0000000000000000000000000000000000000000000000000";

	public static boolean isCellphone(String cellphone) {
		Pattern cellphoneP = Pattern.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0,6-8])|(18[0-9]))\\d{8}$");
		return cellphoneP.matcher(cellphone).matches();
	}

	/**
	 * 获取4个16进制字符
	 *
	 * @return 4位十六进制字符串
	 */
	public static String getFourChars() {
		double max = 0xFFFF;
		double min = 0;
		// Math.random() is below 1, so res is below 65535 and the cast truncates it to 0..65534;
		// "%04X" pads it, so 255 becomes "00FF".
		double res = min + Math.random() * (max - min);
		return String.format("%04X", (int) res);
	}

	/**
	 * 获取SSID字符长度 区分中英文
	 *
	 * @param key
	 *            SSID
	 * @return 长度，汉字按3计
	 */
	public static int getSSIDLength(String key){
		int length = 0;
		char[] charArr = key.toCharArray();
		for (char c : charArr ){
			// Characters from 0x4E00 to 0x9FBB count 3, their UTF-8 byte length; "门A" gives 4.
			if (isChineseChar(c)){
				length += 3;
			} else {
				length ++;
			}
		}
		return length;
	}

	private static boolean isChineseChar(char c) {
		if (c >= 0x4E00 && c <= 0x9fbb) {
			return true;
		}
		return false;
	}

	public static String getAESKey(String str) {
		byte[] array = str.getBytes();
		// The string's default-charset bytes must number at least 31, because index 30 is read.
		return AesCrypto.toHex(new byte[] { array[10], array[2], array[20], array[30], array[17], array[24], array[26], array[19] });
	}

	/**
	 * 根据规则生成
	 * 
	 * @param str
	 *            原始字符串，至少8位
	 * @return 生成的密钥，不符合条件时为null
	 */
	public static String getAESKeyForNew(String str) {
		if (!AppUtil.isNotEmpty(str) || str.length() < 8) {
			return null;
		}
		char[] original = new char[str.length()];
		char[] keys = new char[8];
		// original holds str reversed, and keys takes its first eight in a fixed order. For
		// "abcdefgh", original is "hgfedcba", so keys becomes "dfehcabg" before AesCrypto.toHex.
		for (int i = 0; i < str.length(); i++) {
			original[i] = str.charAt(str.length() - i - 1);
		}
		keys[0] = original[4];
		keys[1] = original[2];
		keys[2] = original[3];
		keys[3] = original[0];
		keys[4] = original[5];
		keys[5] = original[7];
		keys[6] = original[6];
		keys[7] = original[1];
		String newStr = new String(keys);
		return AesCrypto.toHex(newStr);
	}

	/**
	 * 验证是否为搜索到的锁 SSID
	 */
	public static boolean checkSSID(String ssid) {
		// The name must be exactly 32 chars, with '&' at index 3, '|' at 8 and '~' at 15.
		return ssid.length() == 32
				&& ssid.substring(3, 4).equals("&")
				&& ssid.substring(8, 9).equals("|")
				&& ssid.substring(15, 16).equals("~");
	}

	/**
	 * 验证是否为搜索到的锁 SSID，且信号强度足够
	 */
	public static boolean checkSSID(String ssid, int rssi) {
		// Unlike the one-argument form, length here counts Chinese chars as 3. Rssi must be above
		// -75, so -75 itself is rejected.
		return getSSIDLength(ssid) == 32 && ssid.substring(3, 4).equals("&") && ssid.substring(8, 9).equals("|") && ssid.substring(15, 16).equals("~") && rssi > -75;
	}

	/**
	 * 验证是否为搜索到的锁 SSID
	 */
	public static boolean checkNewSSID(String ssid) {
		return AppUtil.isNotEmpty(ssid) && ssid.indexOf("SmartKey") != -1;
	}

	/**
	 * 验证是否为搜索到的锁 SSID
	 */
	public static boolean checkMiaodouSSID(String ssid) {
		return AppUtil.isNotEmpty(ssid) && ssid.indexOf("MiaoDou") != -1;
	}

	/**
	 * 验证是否为搜索到的锁 SSID
	 */
	public static boolean checkMDSSID(String ssid) {
		return AppUtil.isNotEmpty(ssid) && ssid.indexOf("MD") != -1;
	}

	/**
	 * 验证是否为搜索到的锁 SSID，且信号强度足够
	 */
	public static boolean checkMiaodouSSID(String ssid, int rssi) {
		return AppUtil.isNotEmpty(ssid) && ssid.indexOf("MiaoDou") != -1 && rssi > -75;
	}

	/**
	 * 验证是否为搜索到的锁 SSID，且信号强度足够
	 */
	public static boolean checkNewSSID(String ssid, int rssi) {
		return AppUtil.isNotEmpty(ssid) && ssid.indexOf("SmartKey") != -1 && rssi > -75;
	}

	/**
	 * 验证是否为可绑定设备的 SSID
	 */
	public static boolean checkBindDevice(String ssid) {
		return AppUtil.isNotEmpty(ssid) && ssid.startsWith("SK_BLZX_");
	}

	/**
	 * 判断是否是蓝牙名字
	 * 
	 * @param blName
	 *            设备名
	 * @return 以"_"分隔多于两段时为true
	 */
	public static boolean isBluetooth(String blName) {
		boolean rst = false;
		if (AppUtil.isNotEmpty(blName)) {
			// String.split drops trailing empty pieces: "SK_BLZX_01" gives 3 pieces (true), but
			// "a_b_" gives only 2 (false).
			String[] names = blName.split("_");
			if (names.length > 2) {
				rst = true;
			}
		}
		return rst;
	}

	/**
	 * 判断钥匙时间和当前时间比较是否过期
	 * 
	 * @param key
	 *            钥匙
	 * @return 已过期时为true
	 */
	public static boolean isDelay(MDVirtualKey key) {
		Date curDate = new Date(System.currentTimeMillis());
		// Only the first 8 characters of the formatted date are compared, matching the first 8 of
		// key.time.
		String date = DateUtil.getDate(curDate, DateUtil.myPattern).substring(0, 8);
		String validDate = key.time;
		if (AppUtil.isNotEmpty(key.time) && key.time.length() > 8) {
			validDate = key.time.substring(0, 8);
		}
		boolean rst = false;
		if (AppUtil.isNotEmpty(key.time)) {
			long curLong = Long.parseLong(date);
			long vlLong = Long.parseLong(validDate);
			// The key is expired only when today is strictly later, so a key valid through today
			// still passes. A non-numeric time makes parseLong throw NumberFormatException.
			if (curLong > vlLong) {
				rst = true;
			}
		}
		return rst;
	}

	/**
	 * 判断本地钥匙和服务端匹配
	 * 
	 * @param vKey
	 *            钥匙
	 * @return 本地钥匙列表中存在相同server_id时为true
	 */
	public static boolean match(MDVirtualKey vKey) {
		boolean rst = false;
		// Scans the shared agent list and stops at the first entry with the same server_id; null
		// entries and empty ids are skipped.
		for (int i = 0; i < MiaodouKeyAgent.keyList.size(); i++) {
			MDVirtualKey tmp = MiaodouKeyAgent.keyList.get(i);
			if (tmp != null && AppUtil.isNotEmpty(tmp.server_id) && tmp.server_id.equals(vKey.server_id)) {
				rst = true;
				break;
			}
		}
		return rst;
	}

	/**
	 * byte数组转换成hex String
	 * 
	 * @param b
	 *            byte数组
	 * @return String hex String
	 */
	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		if (b != null && b.length > 0) {
			for (int n = 0; n < b.length; n++) {
				// Masking with 0xFF stops negative bytes from sign-extending; one-digit results
				// get a leading zero, so 10 becomes "0a". Output is lowercase.
				stmp = (Integer.toHexString(b[n] & 0XFF));
				if (stmp.length() == 1)
					hs = hs + "0" + stmp;
				else
					hs = hs + stmp;
			}
		} else {
			hs = null;
		}
		return hs;
	}

	/**
	 * hex String转换成byte数组
	 * 
	 * @param hsStr
	 *            hex String
	 * @return byte数组
	 */
	public static byte[] hex2byte(String hsStr) {
		byte[] result = null;
		if (hsStr != null && !hsStr.equals("")) {
			// Uppercasing lets lowercase digits map through hexCharToByte; "1f" becomes 0x1F. With
			// an odd length the last char is ignored.
			hsStr = hsStr.toUpperCase();
			int length = hsStr.length() / 2;
			char[] hsChars = hsStr.toCharArray();
			result = new byte[length];
			for (int i = 0; i < length; i++) {
				result[i] = (byte) ((hexCharToByte(hsChars[2 * i]) << 4) | hexCharToByte(hsChars[2 * i + 1]));
			}
		}
		return result;
	}

	private static byte hexCharToByte(char hs) {
		return (byte) "0123456789ABCDEF".indexOf(hs);
	}

	public static byte[] arraycat(byte[]... buffers) {// 合并数组
		byte[] result = null;
		// A null or empty argument list gives null; null buffers are skipped in both the sizing
		// pass and the copy pass.
		if (buffers != null && buffers.length > 0) {
			int length = 0;
			for (int i = 0; i < buffers.length; i++) {
				byte[] b = buffers[i];
				if (b != null) {
					length += b.length;
				}

			}
			result = new byte[length];

			int index = 0;
			for (int i = 0; i < buffers.length; i++) {
				if (buffers[i] == null) {
					continue;
				}
				System.arraycopy(buffers[i], 0, result, index, buffers[i].length);
				index += buffers[i].length;
			}
		}
		return result;
	}

	public static byte[] add(byte[] bt, byte[] data) {
		// With bt null, data is returned as is; otherwise bt comes first, so {1,2} and {3} give
		// {1,2,3}.
		if (bt != null) {
			byte[] newData = new byte[bt.length + data.length];
			System.arraycopy(bt, 0, newData, 0, bt.length);
			byte[] datas = data;
			System.arraycopy(datas, 0, newData, bt.length, datas.length);
			data = newData;
		}
		return data;
	}
	
	public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = null;
        // An out-of-range begin or count, or a negative count, throws here and yields null.
        try {
        	 bs = new byte[count];
             for (int i=begin; i<begin+count; i++) bs[i-begin] = src[i];
		} catch (Exception e) {
			e.printStackTrace();
			bs = null;
		}
        return bs;
    }

	/**
	 * Returns how many characters pad the key to 16 or 32: length 10 gives 6, 20 gives 12, and 16
	 * or 32 gives 0. Longer keys are cut to 32 and also give 0.
	 */
	public static int getDBKey(String key) {
		int length = key.length();
		int dbLenght = 0;
		if (length > 32) {
			key = key.substring(0, 32);
			dbLenght = 32 - key.length();
		} else {
			length = key.length();
			if (length % 16 != 0) {
				if (length < 16) {
					dbLenght = 16 - length;
				} else {
					dbLenght = 32 - length;
				}
			}
		}
		return dbLenght;
	}
}
