/*
 * Status constants for the market API, where success is the string "true" rather than a numeric
 * code.
 */
package com.tortenor.property.network3;

public class MarketResponseCode {
    public static final String RESP_CODE_SUCCESS = "true";

    public static final int RESP_CODE_BIZ_ERROR_COUNT = 3;
    public static final int RESP_CODE_SERVER_ERROR_COUNT = 5;

    public static final String RESP_CODE_ERROR_UNLOGIN = "10007";
}
