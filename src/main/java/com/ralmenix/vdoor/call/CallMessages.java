/*
 * Turns a result code string into the text shown to the user. One table serves calls and one
 * serves monitoring, and both cover the same codes. "000" is the code CallManager reports when the
 * SIP client is not logged in, and "408" the one it reports on a timeout. A code not listed gets
 * the generic failure text, and a null code throws NullPointerException from the string switch.
 */
package com.ralmenix.vdoor.call;

/**
 * 拨号监控过程的错误提示
 *
 */

public class CallMessages {

    //主叫错误代码处理
    public static String getCallErrorText(String errorCode) {
        String errorMsg;
        switch (errorCode) {
            case "404":
                errorMsg = "用户不存在";
                break;
            case "408":
                errorMsg = "呼叫超时";
                break;
            case "480":
                errorMsg = "对方不在线";
                break;
            case "486":
                errorMsg = "用户忙";
                break;
            case "603":
                errorMsg = "对方已拒接";
                break;
            case "000":
                errorMsg = "网络连接异常";
                break;
            default:
                errorMsg = "呼叫失败";
                break;
        }
        return errorMsg;
    }

    //监控错误代码处理
    public static String getMonitorErrorText(String errorCode) {
        String errorMsg;
        // Same codes as getCallErrorText, worded for monitoring a device instead of calling a
        // user.
        switch (errorCode) {
            case "404":
                errorMsg = "终端不存在";
                break;
            case "408":
                errorMsg = "监控超时";
                break;
            case "480":
                errorMsg = "设备不在线";
                break;
            case "486":
                errorMsg = "终端忙";
                break;
            case "603":
                errorMsg = "终端已拒接";
                break;
            case "000":
                errorMsg = "网络连接异常";
                break;
            default:
                errorMsg = "监控失败";
                break;
        }
        return errorMsg;


    }
}
