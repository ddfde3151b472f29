/*
 * Status constants for the non-market API, where success is the code "000" rather than "true".
 */
package com.tortenor.property.network3;

public class ResponseCode {
    public static final String RESP_CODE_SUCCESS = "000";

    public static final int RESP_CODE_BIZ_ERROR_COUNT = 4;
    public static final int RESP_CODE_SERVER_ERROR_COUNT = 5;

    public static final String RESP_CODE_ERROR_UNLOGIN = "10007";
}
