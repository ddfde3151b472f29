/*
 * Stand-in for the old umeng social share SDK (com.umeng.socialize, a share service that is not
 * rebuilt): nothing is sent to any platform; every share answers "cancelled" (status 40000).
 */
package com.umeng.socialize.bean;

public class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
    public static final int ST_CODE_ERROR_CANCEL = 40000;
}
