package com.dalretec.miaodou.sdk.common.util;

import com.ralmenix.lxj.biz.util.Md5Utils;

/**
 * MD5 of a text's UTF-8 bytes as 32 hex digits (the door module's Md5Utils).
 */
public class Md5Util {

    public static String md5_encrypt(String text) {
        return Md5Utils.md5(text);
    }
}
