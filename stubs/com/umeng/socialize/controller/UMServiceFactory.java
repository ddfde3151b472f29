/*
 * Stand-in for the old umeng social share SDK (com.umeng.socialize, a share service that is not
 * rebuilt): nothing is sent to any platform; every share answers "cancelled" (status 40000).
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(final String descriptor) {
        return new UMSocialService() {
            private final SocializeConfig config = new SocializeConfig();
            private final SocializeEntity entity = new SocializeEntity(descriptor);

            @Override
            public SocializeConfig getConfig() {
                return config;
            }

            @Override
            public void setShareMedia(UMediaObject media) {
                entity.shareContent = media;
            }

            @Override
            public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
                listener.onStart();
                listener.onComplete(platform, StatusCode.ST_CODE_ERROR_CANCEL, entity);
            }
        };
    }
}
