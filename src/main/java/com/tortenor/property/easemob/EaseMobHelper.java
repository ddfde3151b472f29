package com.tortenor.property.easemob;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

/**
 * The app's chat helper. Each user has a chat account named by the uid, with the uid as its
 * password: register creates it on the chat server, login signs in with it.
 */
public class EaseMobHelper extends HXSDKHelper {

    public static EaseMobHelper getInstance() {
        return (EaseMobHelper) HXSDKHelper.getInstance();
    }

    public void register(String username) throws EaseMobException {
        EMChatManager.getInstance().createAccountOnServer(username, username);
    }

    public void login(String username, EMCallBack callBack) {
        EMChatManager.getInstance().login(username, username, callBack);
    }
}
