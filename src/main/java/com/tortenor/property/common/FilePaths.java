/*
 * Holds shared file-system names: directory names, relative directories under "TORTENOR" joined
 * with File.separator, file extensions without a leading dot, a file type enum and module name
 * strings. The directory constants are relative paths, e.g. CACHE_DIR is "TORTENOR/cache" where
 * the separator is "/", so callers must join them to a base directory.
 */
package com.tortenor.property.common;

import java.io.File;

public class FilePaths {
    /**
     * Root folder name that starts every *_DIR constant below.
     */
    public static final String APP_DIR = "TORTENOR";

    /**
     * 临时目录名
     */
    public static final String TMP_DIR_NAME = "tmp";

    /**
     * /Camera/
     */
    public static final String CAMERA_DIR = "/Camera/";
    /**
     * *.arm 文件扩展名
     */
    public static final String ARM_EXT = "arm";
    /**
     * *.mp4 文件扩展名
     */
    public static final String MP4_EXT = "mp4";
    /**
     * png文件扩展名
     */
    public static final String PNG_EXT = "png";
    /**
     * thumbnail文件名
     */
    public static final String THUMBNAIL_NAME = "thumbnail";
    /**
     * jpg文件扩展名
     */
    public static final String JPG_EXT = "jpg";

    /**
     * 缓存目录
     */
    public static final String CACHE_DIR = APP_DIR + File.separator + "cache";
    /**
     * 略缩图目录
     */
    public static final String THUMBNAIL_DIR = APP_DIR + File.separator + "thumbnail";
    /**
     * 临时目录
     */
    public static final String TMP_DIR = APP_DIR + File.separator + "tmp";
    /**
     * 日志目录
     */
    public static final String LOG_DIR = APP_DIR + File.separator + "log";
    /**
     * 声音目录
     */
    public static final String SOUND_DIR = APP_DIR + File.separator + "sound";
    /**
     * 视频目录
     */
    public static final String VIDEO_DIR = APP_DIR + File.separator + "video";
    /**
     * 图像目录
     */
    public static final String IMAGE_DIR = APP_DIR + File.separator + "image";

    /**
     * 文件类型
     *
     */
    public enum FileType {
        /**
         * Declaration order sets ordinal(), e.g. FILE_TYPE_AUDIO is 0 and FILE_TYPE_IMAGE_JPG is
         * 6.
         */
        FILE_TYPE_AUDIO, FILE_TYPE_VIDEO, FILE_TYPE_IMAGE, FILE_TYPE_TMP, FILE_TYPE_THUMBNAIL,
        FILE_TYPE_HEAD, FILE_TYPE_IMAGE_JPG
    }

    /**
     * 模块名称
     *
     */
    public static final class ModuleNames {
        /**
         * Values are not derived from the constant names: TRAVEL is "travelmodule" while HOME is
         * just "home", so match them exactly as written, including case.
         */
        public static final String TRAVEL = "travelmodule";
        public static final String HOME = "home";
        public static final String MINE = "mine";
        public static final String CIRCLE = "circle";
        public static final String SETTING = "setting";
        public static final String DEFAULT = "default";
        public static final String VOTE = "vote";
        public static final String COMPLAINT = "complaint";

        /**
         * Each value from here on ends in "module", except PROPERTY_PAY_ERP, which ends in
         * "module2" and contains uppercase letters.
         */
        public static final String NOTICE = "noticemodule";
        public static final String REPAIR = "repairmodule";
        public static final String CONVENIENCE = "conveniencemodule";
        public static final String LOTTERY = "lotterymodule";
        public static final String PROPERTY_PAY = "propertypaymodule";
        public static final String BUTLER = "butlermodule";
        public static final String INTEGRAL_SHOP = "integralshopmodule";
        public static final String OTHER = "othermodule";
        public static final String OPEN_DOOR = "opendoormodule";
        public static final String SHOP = "shopmodule";
        public static final String FINANCE = "financemodule";
        public static final String RENTAL = "rentalmodule";
        public static final String OWNERS_COMMITTEE = "ownerscommitteemodule";
        public static final String HOUSE_INSPECTOR = "houseinspectormodule";
        public static final String PROPERTY_PAY_ERP = "propertypayERPmodule2";
        public static final String FACE_RECOGNISE = "faceregonisemodule";// 人脸识别
        public static final String SECOND_HAND = "secondhandermodule";
    }
}
