/*
 * Stand-in for the old EaseMob chat SDK (com.easemob, a chat service that is not served): no chat
 * server; conversations and their messages are kept in memory on this device.
 * Logging in names the current user; a sent message is added to the conversation with its
 * receiver, so it is listed back; a message received (receiveMessage) is added unread.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final Set<String> accounts = new HashSet<String>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Accounts live in this device's memory; creating one twice fails as on the server (error 203). */
    public void createAccountOnServer(String username, String password) throws EaseMobException {
        if (!accounts.add(username)) throw new EaseMobException(203, "user already exists");
    }

    public void login(String username, String password, EMCallBack callBack) {
        currentUser = username;
        accounts.add(username);
        for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) listener.onConnected();
        callBack.onSuccess();
    }

    public void logout() {
        currentUser = null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void loadAllConversations() {
    }

    public void activityResumed() {
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg." + currentUser;
    }

    public String getAckMessageBroadcastAction() {
        return "easemob.ackmsg." + currentUser;
    }

    public String getCmdMessageBroadcastAction() {
        return "easemob.cmdmsg." + currentUser;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public boolean deleteConversation(String username, boolean deleteGroupConversation) {
        return conversations.remove(username) != null;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).addMessage(message);
        message.status = EMMessage.Status.SUCCESS;
    }

    public void receiveMessage(EMMessage message) {
        getConversation(message.getFrom()).addMessage(message);
        message.status = EMMessage.Status.SUCCESS;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) return message;
        }
        return null;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) count += conversation.getUnreadMsgCount();
        return count;
    }

    public void ackMessageRead(String username, String msgId) throws EaseMobException {
        EMMessage message = getConversation(username).getMessage(msgId);
        if (message == null) throw new EaseMobException(-1, "no message " + msgId);
        message.unread = false;
        message.isAcked = true;
    }

    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** Bodies are held locally, so there is nothing to fetch. */
    public void asyncFetchMessage(EMMessage message) {
    }
}
