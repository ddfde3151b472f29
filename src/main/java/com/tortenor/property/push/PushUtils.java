package com.tortenor.property.push;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Rules of the push service for a user's alias: letters, digits, Chinese characters and
 * _ @ ! # $ & * + = . |, at most 40 bytes.
 */
public class PushUtils {

    private static final Pattern ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");

    private static final int MAX_ALIAS_BYTES = 40;

    public static boolean isValidAlias(String alias) {
        if (TextUtils.isEmpty(alias) || !ALIAS.matcher(alias).matches()) {
            return false;
        }
        try {
            return alias.getBytes("UTF-8").length <= MAX_ALIAS_BYTES;
        } catch (java.io.UnsupportedEncodingException e) {
            return false;
        }
    }
}
