package com.ralmenix.lxj.ui.utils;

import android.text.TextUtils;

/**
 * Checks of what the user typed; a failed check throws with the text to show.
 */
public class InputValidator {

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static void validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            throw new IllegalArgumentException("手机号码不能为空");
        }
        checkMobilePhone(phone);
    }

    public static void validateField(String name, String value) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            throw new IllegalArgumentException(name + "不能为空");
        }
    }

    public static void checkMobilePhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new IllegalArgumentException("请输入正确的手机号码");
        }
    }

    /**
     * A fixed line: 7 or 8 digits, optionally after an area code of 0 and 2 or 3 digits, with or
     * without a dash.
     */
    public static void checkFixedPhone(String phone) {
        if (phone == null || !phone.matches("(0\\d{2,3}-?)?\\d{7,8}")) {
            throw new IllegalArgumentException("请输入正确的固定电话号码");
        }
    }
}
