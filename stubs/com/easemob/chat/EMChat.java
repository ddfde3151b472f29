/*
 * Stand-in for the old EaseMob chat SDK (com.easemob, a chat service that is not served): no chat
 * server; conversations and their messages are kept in memory on this device.
 */
package com.easemob.chat;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();
    private boolean appInited;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void setAppInited() {
        appInited = true;
    }
}
