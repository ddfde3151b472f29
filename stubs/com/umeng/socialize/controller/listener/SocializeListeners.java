/*
 * Stand-in for the old umeng social share SDK (com.umeng.socialize, a share service that is not
 * rebuilt): nothing is sent to any platform; every share answers "cancelled" (status 40000).
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
