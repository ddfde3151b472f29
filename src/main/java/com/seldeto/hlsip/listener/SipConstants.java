/*
 * Holds status codes as strings: "-1" means error and "200" means success.
 */
package com.seldeto.hlsip.listener;

public
class SipConstants {

    public static final  String ERROR_CODE = "-1";
    public static final String OK_CODE = "200";
}
