/*
 * Stand-in for the old EaseMob chat SDK (com.easemob, a chat service that is not served): no chat
 * server; conversations and their messages are kept in memory on this device.
 */
package com.easemob.chat;

public class EMVideoCallHelper {

    private static final EMVideoCallHelper INSTANCE = new EMVideoCallHelper();
    private int width;
    private int height;

    public static EMVideoCallHelper getInstance() {
        return INSTANCE;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Camera frames for a video call; there is no call engine, so they go nowhere. */
    public void processPreviewData(int width, int height, byte[] data) {
    }
}
