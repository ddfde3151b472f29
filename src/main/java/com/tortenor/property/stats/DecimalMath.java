/*
 * Does decimal arithmetic on numbers given as strings or Doubles by converting them to BigDecimal,
 * so results avoid binary floating-point error, and formats Doubles as text. The string methods
 * throw on null or non-numeric input, except for a null or empty second factor in multiplication.
 * The Double methods treat null as 0 and a null or zero divisor as 1. Wherever a scale is given,
 * rounding is half-up.
 */
package com.tortenor.property.stats;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 以BigDecimal实现的精确计算
 *
 */
public class DecimalMath {
    /**
     * 两个字符类型的数相加
     */
    public static String addStrings(String s1, String s2) {
        BigDecimal n1 = new BigDecimal(s1);
        BigDecimal n2 = new BigDecimal(s2);
        // The result keeps the larger scale of the two inputs: "1.10" plus "2.5" gives "3.60".
        return n1.add(n2).toString();
    }

    /**
     * 两个字符类型的数相加,结果按scale位小数四舍五入
     */
    public static String addStringsScaled(String s1, String s2, int scale) {
        BigDecimal n1 = new BigDecimal(s1);
        BigDecimal n2 = new BigDecimal(s2);
        // Example with scale 2: "1.004" plus "0.001" is 1.005, which rounds half-up to "1.01".
        return n1.add(n2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 两个字符类型的数相减
     */
    public static String subtractStrings(String s1, String s2) {
        BigDecimal n1 = new BigDecimal(s1);
        BigDecimal n2 = new BigDecimal(s2);
        return n1.subtract(n2).toString();
    }

    /**
     * 两个字符类型的数相乘
     */
    public static String multiplyStrings(String s1, String s2) {
        BigDecimal n1 = new BigDecimal(s1);
        // Only the second factor gets this default; a null or empty s1 still throws in the
        // constructor above.
        s2 = ((null == s2 || "".equals(s2)) ? "0" : s2);
        BigDecimal n2 = new BigDecimal(s2);
        return n1.multiply(n2).toString();
    }

    /**
     * 两个Double数相加
     */
    public static Double addDoubles(Double d1, Double d2, int scale) {
        d1 = (null == d1 ? new Double(0) : d1);
        d2 = (null == d2 ? new Double(0) : d2);
        // Going through Double.toString turns 0.1 into the decimal 0.1 rather than its exact
        // binary value, so 0.1 plus 0.2 at scale 2 gives 0.3.
        BigDecimal b1 = new BigDecimal(Double.toString(d1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(d2.doubleValue()));
        return b1.add(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 两个Double数相减
     */
    public static Double subtractDoubles(Double d1, Double d2, int scale) {
        d1 = (null == d1 ? new Double(0) : d1);
        d2 = (null == d2 ? new Double(0) : d2);
        BigDecimal b1 = new BigDecimal(Double.toString(d1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(d2.doubleValue()));
        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 两个Double数相乘
     */
    public static Double multiplyDoubles(Double d1, Double d2, int scale) {
        d1 = (null == d1 ? new Double(0) : d1);
        d2 = (null == d2 ? new Double(0) : d2);
        BigDecimal b1 = new BigDecimal(Double.toString(d1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(d2.doubleValue()));
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 两个Double数相除(除数为空或为0时按1计算)
     */
    public static Double divideDoubles(Double d1, Double d2, int scale) {
        d1 = (null == d1 ? new Double(0) : d1);
        // A null or zero divisor becomes 1, so the result is just d1 rounded; otherwise 10 divided
        // by 3 at scale 2 gives 3.33.
        d2 = (null == d2 || 0.0 == d2.doubleValue() ? new Double(1) : d2);
        BigDecimal b1 = new BigDecimal(Double.toString(d1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(d2.doubleValue()));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 两个Double数相除取余数(除数为空或为0时按1计算)
     */
    public static int remainderInt(Double d1, Double d2, int scale) {
        d1 = (null == d1 ? new Double(0) : d1);
        d2 = (null == d2 || 0.0 == d2.doubleValue() ? new Double(1) : d2);
        BigDecimal b1 = new BigDecimal(Double.toString(d1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(d2.doubleValue()));
        // The remainder is rounded to scale, and then intValue drops any fraction left: 7.5 rem 2
        // is 1.5, which gives 2 at scale 0 but 1 at scale 1.
        return b1.divideAndRemainder(b2)[1].setScale(scale, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 格式化数字串,百分比格式时设置最大小数位数
     */
    public static String formatNumber(Double rawValue, NumberFormat formatter,
                                      int fractionDigits) {
        // The fraction limit is applied only when formatter equals a newly made default percent
        // format, and in that case the passed formatter itself is changed; other formatters keep
        // their own settings.
        if (formatter.equals(NumberFormat.getPercentInstance())) {
            formatter.setMaximumFractionDigits(fractionDigits);
        }
        return formatter.format(rawValue);
    }

    /**
     * 将Double转换为BigDecimal之后进行比较
     */
    public static int compareDoubles(Double d1, Double d2) {
        d1 = (null == d1 ? new Double(0) : d1);
        d2 = (null == d2 ? new Double(0) : d2);
        // Unlike the methods above, this uses the exact binary value of each double rather than
        // Double.toString.
        BigDecimal b1 = new BigDecimal(d1.doubleValue());
        BigDecimal b2 = new BigDecimal(d2.doubleValue());
        return b1.compareTo(b2);
    }

    /**
     * 将Double按指定小数位数四舍五入
     */
    public static Double roundDouble(Double d, int scale) {
        d = (null == d ? new Double(0) : d);
        Double dRet = null;
        BigDecimal b = new BigDecimal(Double.toString(d.doubleValue()));
        dRet = b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        return dRet;
    }

    /**
     * 格式化为指定的小数点位数
     */
    public static String formatFixedDecimals(Double d, int afterPoint) {
        d = (null == d ? new Double(0) : d);
        // Builds a pattern of "0." followed by afterPoint zeros, such as "0.00" for 2, so 3.14159
        // becomes "3.14"; the default locale's symbols are used.
        StringBuffer sbRet = new StringBuffer("0.");
        for (int i = 0; i < afterPoint; i++) {
            sbRet.append("0");
        }
        return new DecimalFormat(sbRet.toString()).format(d);
    }

    public static void main(String[] args) {
        // 0.00‰
        DecimalFormat df = new DecimalFormat("0.00\u2030");
        // Prints 12.1233 multiplied by a thousand, with two decimals and the per-mille sign.
        System.out.println(df.format(12.1233d));
        // 0,000.0#
        df = new DecimalFormat("0,000.0#");
        System.out.println(df.format(123456789.12345));
        df = new DecimalFormat("0");
        System.out.println(df.format(123456789.9876));
    }
}
