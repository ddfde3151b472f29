/*
 * Stand-in for the old EaseMob chat SDK (com.easemob, a chat service that is not served): no chat
 * server; conversations and their messages are kept in memory on this device.
 */
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
