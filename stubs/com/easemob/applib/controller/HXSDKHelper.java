/*
 * Stand-in for the old EaseMob chat SDK (com.easemob, a chat service that is not served): no chat
 * server; conversations and their messages are kept in memory on this device.
 */
package com.easemob.applib.controller;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class HXSDKHelper {

    private static final HXSDKHelper INSTANCE = new HXSDKHelper();

    public static HXSDKHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    public void logout(EMCallBack callback) {
        EMChatManager.getInstance().logout();
        if (callback != null) callback.onSuccess();
    }
}
