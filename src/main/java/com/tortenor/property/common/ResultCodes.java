/*
 * Declares result codes as String constants so they can be compared with equals against codes held
 * as text; every name just repeats its own digits. There are no constants for 1020 to 1022 or
 * 1030. The declaration order, with 1031 before 1027, affects nothing.
 */
package com.tortenor.property.common;

public class ResultCodes {
    public static final String CODE_1001 = "1001";
    public static final String CODE_1002 = "1002";
    public static final String CODE_1003 = "1003";
    public static final String CODE_1004 = "1004";
    public static final String CODE_1005 = "1005";
    public static final String CODE_1006 = "1006";
    public static final String CODE_1007 = "1007";
    public static final String CODE_1008 = "1008";
    public static final String CODE_1009 = "1009";
    public static final String CODE_1010 = "1010";
    public static final String CODE_1011 = "1011";
    public static final String CODE_1012 = "1012";
    public static final String CODE_1013 = "1013";
    public static final String CODE_1014 = "1014";
    public static final String CODE_1015 = "1015";
    public static final String CODE_1016 = "1016";
    public static final String CODE_1017 = "1017";
    public static final String CODE_1018 = "1018";
    public static final String CODE_1019 = "1019";
    public static final String CODE_1023 = "1023";
    public static final String CODE_1024 = "1024";
    public static final String CODE_1025 = "1025";
    public static final String CODE_1026 = "1026";
    public static final String CODE_1031 = "1031";
    public static final String CODE_1027 = "1027";
    public static final String CODE_1028 = "1028";

    public static final String CODE_1029 = "1029";
}
