/*
 * Checks mobile and identity card numbers as the user types them. Every phone method delegates to
 * isMobileNumber, which trims the text and matches 11 digits. validateIdCard goes through three
 * steps: the shape (18 or 15 digits), the birth date embedded in the number, and, for 18 digits
 * only, the weighted check character. It returns the first problem as a message, or an empty
 * string when the number passes.
 */
package com.tortenor.property.stats;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of what the user types: mobile numbers (11 digits starting with 1 and a second digit
 * from 3 to 9) and resident identity card numbers.
 */
public class InputValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[0-9Xx]$");

    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");

    /**
     * One weight for each of the first 17 digits of an 18-digit number, in order.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Indexed by the weighted sum mod 11, so a remainder of 2 expects 'X' as the last character.
     */
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    public static boolean isMobileNumber(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * The next five methods are aliases with the same result as isMobileNumber.
     */
    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidUsername(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean validatePhone(String phone) {
        return isMobileNumber(phone);
    }

    /**
     * An empty text means the number is valid; otherwise the text says what is wrong. A birth date
     * that is not a date throws ParseException.
     */
    public static String validateIdCard(String idCard) throws ParseException {
        if (TextUtils.isEmpty(idCard)) {
            return "身份证号码不能为空";
        }
        String number = idCard.trim();
        String birth;
        if (ID_CARD_18.matcher(number).matches()) {
            // Characters 7 to 14 of an 18-digit number hold the birth date as yyyyMMdd.
            birth = number.substring(6, 14);
        } else if (ID_CARD_15.matcher(number).matches()) {
            // A 15-digit number has only a two-digit year, so 19 is put in front to make the same
            // yyyyMMdd form.
            birth = "19" + number.substring(6, 12);
        } else {
            return "身份证号码应为15位或18位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing, so an impossible date such as day 30 of February throws ParseException
        // instead of rolling into March.
        format.setLenient(false);
        Date date = format.parse(birth);
        if (date.after(new Date())) {
            return "身份证出生日期无效";
        }
        if (number.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // The regex has already ensured the first 17 characters are digits, so subtracting
                // '0' gives each one's value.
                sum += (number.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
            }
            // Upper-casing lets a lower-case x match the X check code.
            if (Character.toUpperCase(number.charAt(17)) != ID_CARD_CHECK_CODES.charAt(sum % 11)) {
                return "身份证校验码不正确";
            }
        }
        return "";
    }
}
