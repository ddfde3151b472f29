package com.dalretec.miaodou.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting with the SDK's patterns; key expiry dates are the first 8 digits (yyyyMMdd).
 */
public class DateUtil {

    public static final String myPattern = "yyyyMMddHHmmss";
    public static final String datePattern = "yyyy-MM-dd HH:mm:ss";
    public static final String datePattern2 = "yyyy-MM-dd HH";

    public static String getDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
