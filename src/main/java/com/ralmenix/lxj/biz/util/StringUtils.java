/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package com.ralmenix.lxj.biz.util;

public class StringUtils {
	
    /**
     * 是否为空（null或空字符串）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() <= 0;
    }

}
