package com.tortenor.property;

/**
 * 自定义权限配置类
 */

public final class PermissionConfig {

    /**
     * 权限定义名称类
     */
    public static final class PermissionNames {

        /**
         * 自定义权限：接收消息权限
         */
        public static final String RECEIVE_MSG_PERMISSION = BuildConfig.APPLICATION_ID
                + ".permission.RECEIVE_MSG";

        /**
         * 自定义权限：极光推送消息权限
         */
        public static final String JPUSH_MESSAGE_PERMISSION = BuildConfig.APPLICATION_ID
                + ".permission.JPUSH_MESSAGE";

    }

}
