/*
 * Maps a remote image URL to a local file path in the library's image directory, keeping only the
 * part after the last slash.
 */
package com.tortenor.property.easemob.utils;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

public class ImagePathUtils {
    /**
     * 获取image本地filepath
     * 
     * @param remoteUrl
     */
    public static String getImageFilePath(String remoteUrl) {
        // With no slash, lastIndexOf gives -1, so the whole string is used.
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
        EMLog.d("msg", "image path:" + path);
        return path;

    
    }

    /**
     * 获取缩略图的本地路径
     * 
     * @param thumbRemoteUrl
     */
    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
        // The "th" prefix keeps a thumbnail apart from its full image: c.jpg becomes thc.jpg.
        String path = PathUtil.getInstance().getImagePath() + "/" + "th" + thumbImageName;
        EMLog.d("msg", "thum image path:" + path);
        return path;
    }
}
