/*
 * Sends signals to the talkback side. It can start a login through the vdoor SDK client, or
 * broadcast reload-config requests and responses whose action names begin with the host app id.
 * Because of that prefix, the matching receivers must listen on the same host id from AppUtils.
 */
package com.ralmenix.lxj.biz.util;

import android.content.Intent;

import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.db.helper.ServerConfigHelper;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.vdoor.sdk.VdoorClient;

public class BroadcastUtils {

    /**
     * 通知对讲开始登陆
     */
    public static void sendTalkbackRequest(String username,String password) {

        // The server URL comes from the stored config key; if it is absent, the builder gets an
        // empty string.
        new VdoorClient.Builder()
                .setServerUrl(ServerConfigHelper.findConfigValue("outerTalkbackSystemUrl",""))
                .setAccount(username)
                .setPassword(password)
                .build()
                .startLoginService();
    }

    /**
     * 发送更新参数广播
     */
    public static void sendReloadConfigRequest() {
        Intent intent = new Intent();
        // The action is the host app id followed by a fixed suffix, so only receivers registered
        // for this host's id see it.
        intent.setAction(AppUtils.getHostAppId(HoriLxjClient.client()) + ".action.vdoor.reloadConfigReq");
        HoriLxjClient.client().sendBroadcast(intent);
        Logger2.logDebug(AppUtils.getHostAppId(HoriLxjClient.client()) + ".action.vdoor.reloadConfigReq  send！！！");
    }

    /**
     * 发送更新参数返回值
     */
    public static void sendReloadConfigResponse() {

        Intent intent = new Intent();
        intent.setAction(AppUtils.getHostAppId(HoriLxjClient.client()) + ".action.vdoor.reloadConfigRes");
        intent.putExtra("ret", 3);
        HoriLxjClient.client().sendBroadcast(intent);

        Logger2.logDebug(AppUtils.getHostAppId(HoriLxjClient.client()) + ".action.vdoor.reloadConfigRes time out send" + "!!!");
    }
}
