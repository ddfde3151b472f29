/*
 * Sends door-open requests through the shared call controller and decides which scanned codes
 * count as supported.
 */
package com.ralmenix.lxj.biz.util;

import android.content.Context;

import com.ralmenix.vdoor.call.CallController;
import com.ralmenix.vdoor.listener.OpenDoorListener;

public class RequestUtils {

    /**
     * 发送开门请求
     */
    public static void sendRequest(Context context, String username,String password,OpenDoorListener listener){
        CallController.getInstance().openDoor(
                username,
                password,
                "1",
                "1",
                listener);
    }

    /**
     * 二维是否是要支持的二维码
     */
    public static boolean isValidCode(String code,String remainClick){
        // A code is supported when it has more than 11 characters, its 12th character is not one
        // of the characters in the listed string, and remainClick is exactly "0".
        return code.length() > 11 && !"37ABCDE18".contains(code.substring(11, 12)) && remainClick.equals("0");
    }
}
