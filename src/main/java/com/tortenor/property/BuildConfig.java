package com.tortenor.property;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean LOG_DEBUG = true; //日志开关
    public static final String APPLICATION_ID = "com.tortenor.property";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "arm";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.1";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
}
