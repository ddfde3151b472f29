package com.dalretec.miaodou.sdk.common.util;

/**
 * CRC16校验
 */

public class CRC16 {
	/**
	 * 生成CRC16校验码，多项式公式G(X) = X16 + X12 + X5 + 1
	 * 
	 * @param str
	 *            传入字符串
	 * @param length
	 *            要计算的长度
	 * @return 校验码的十六进制字符串
	 */
	public static String getCRC16(String str, int length) {
		char[] source = str.toCharArray();
		char c1 = 0xFF;
		char c2 = 0xFF;
		for (int i = 0; i < length; i++) {
			// mixed = 两个数据单元进行异或
			char mixed = (char) (c1 ^ source[i]);
			// folded = 与自身右移4位的值异或
			char folded = (char) (mixed ^ mixed >> 4);
			// swapped = 整体左移4位，右侧空出的4位用高四位填补
			char swapped = (char) (folded << 4 | folded >> 4);
			// 根据公式计算新的高字节c1和低字节c2
			c1 = (char) ((char) ((swapped << 2 | swapped >> 6) & 0x1f ^ c2) ^ swapped & 0xf0);
			c2 = (char) ((swapped << 1 | swapped >> 7) & 0xe0 ^ folded);
		}
		int crc16 = (c1 << 8) | c2;
		return parseCrcNumber(crc16);
	}

	/**
	 * 格式化数据，不足4位补0
	 * 
	 * @param sour
	 *            代补数据
	 * @return 补充后的数值
	 */
	public static String parseCrcNumber(int sour) {
		String crc = Integer.toHexString(sour);
		int len = crc.length();
		if (len < 4) {
			len = 4 - len;
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < len; i++) {
				stringBuilder.append("0");
			}
			crc = (stringBuilder.toString() + crc).toUpperCase();
		} else {
			crc = crc.toUpperCase();
		}
		return crc;
	}
}
