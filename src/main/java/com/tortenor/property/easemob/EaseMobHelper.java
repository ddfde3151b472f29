package com.tortenor.property.easemob;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

/**
 * The app's chat helper, created once by RedSunApplication. Each user has a chat account named by
 * the uid, with the uid as its password: register creates it on the chat server, login signs in
 * with it.
 */
public class EaseMobHelper extends HXSDKHelper {

    private static EaseMobHelper instance;

    private Context appContext;

    public EaseMobHelper() {
        instance = this;
    }

    public static EaseMobHelper getInstance() {
        return instance;
    }

    /**
     * Called from the application's onCreate; answers false when the helper was set up before.
     */
    public synchronized boolean onInit(Context context) {
        if (appContext != null) {
            return false;
        }
        appContext = context.getApplicationContext();
        return true;
    }

    public void register(String username) throws EaseMobException {
        EMChatManager.getInstance().createAccountOnServer(username, username);
    }

    public void login(String username, EMCallBack callBack) {
        EMChatManager.getInstance().login(username, username, callBack);
    }
}
