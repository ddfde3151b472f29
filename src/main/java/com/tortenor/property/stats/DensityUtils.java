/*
 * Static helpers with no fields, in three groups: screen and app information (dp-to-pixel
 * conversion, manifest meta-data, version, device id and model, network state), the current time
 * as text, and files under external storage. New file names come from createFileName, which joins
 * a timestamp, eight hex characters of a random UUID and an extension chosen by file type.
 * getFilePath places such a name in the type's folder from getDirectory. The cache helpers work on
 * an external cache folder, falling back to the app's internal cache when that folder can't be
 * made, and size or empty both folders recursively. Several methods only forward to another one.
 */
package com.tortenor.property.stats;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import com.tortenor.property.common.FilePaths;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Screen density, app settings (manifest meta-data), device and local file helpers.
 */
public class DensityUtils {

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel. For example, 5dp at density 1.5
     * gives 7.5 + 0.5 = 8.0, so 8 pixels.
     */
    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }

    /** A setting of the app: the manifest's meta-data of that name ("" when missing). */
    public static String getConfigValue(Context context, String key) {
        // Any exception, not only a missing package, ends in the "" result below.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // Meta-data of any type becomes text. An integer 5, for example, becomes "5".
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getStringValue(Context context, String key) {
        return getConfigValue(context, key);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        // Reads Settings.Secure.ANDROID_ID and returns "" when it is null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getClientIdentifier(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected active network counts. A network that is still connecting gives false.
        return info != null && info.isConnected();
    }

    public static boolean hasTranslucentStatusBar() {
        // True from API 19 (KITKAT) up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isSkinEnabled() {
        return false;
    }

    public static String getNowTime() {
        // A new formatter on each call, since SimpleDateFormat can't be shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ---- files ----

    private static File getRoot() {
        return new File(Environment.getExternalStorageDirectory(), FilePaths.APP_DIR);
    }

    public static File getDirectory(FilePaths.FileType type) {
        String dir;
        // Types not listed here, such as FILE_TYPE_IMAGE, FILE_TYPE_IMAGE_JPG and FILE_TYPE_HEAD,
        // all use IMAGE_DIR. A null type throws NullPointerException.
        switch (type) {
            case FILE_TYPE_AUDIO: dir = FilePaths.SOUND_DIR; break;
            case FILE_TYPE_VIDEO: dir = FilePaths.VIDEO_DIR; break;
            case FILE_TYPE_THUMBNAIL: dir = FilePaths.THUMBNAIL_DIR; break;
            case FILE_TYPE_TMP: dir = FilePaths.TMP_DIR; break;
            default: dir = FilePaths.IMAGE_DIR; break;
        }
        File file = new File(Environment.getExternalStorageDirectory(), dir);
        // Also creates missing parent folders. The result isn't checked, so the File is returned
        // whether or not the folder now exists.
        file.mkdirs();
        return file;
    }

    private static String extension(FilePaths.FileType type) {
        switch (type) {
            case FILE_TYPE_AUDIO: return FilePaths.ARM_EXT;
            case FILE_TYPE_VIDEO: return FilePaths.MP4_EXT;
            case FILE_TYPE_IMAGE_JPG: return FilePaths.JPG_EXT;
            // These three types get PNG. FILE_TYPE_IMAGE_JPG and any type not listed get JPG.
            case FILE_TYPE_IMAGE: case FILE_TYPE_HEAD: case FILE_TYPE_THUMBNAIL: return FilePaths.PNG_EXT;
            default: return FilePaths.JPG_EXT;
        }
    }

    /** A new unique file name (no folder) for a file of the type. */
    public static String createFileName(FilePaths.FileType type) {
        // The name is 14 digits of local time, "_", 8 hex characters and "." plus the extension.
        // Two calls in the same second differ only in the random part.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + "_"
                + UUID.randomUUID().toString().replace("-", "").substring(0, 8) + "." + extension(type);
    }

    public static String generateFileName(FilePaths.FileType type) {
        return createFileName(type);
    }

    public static String getFileName(FilePaths.FileType type) {
        return createFileName(type);
    }

    /** The full path of a new file of the type, in its folder. */
    public static String getFilePath(FilePaths.FileType type) {
        // Creates the folder but not the file, so callers get only a path.
        return new File(getDirectory(type), createFileName(type)).getAbsolutePath();
    }

    public static String getPath(FilePaths.FileType type) {
        return getFilePath(type);
    }

    public static String getPath(ContentResolver resolver, Uri uri) {
        // For a file: URI, the path is used directly.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other URIs are queried for the MediaStore DATA column. A null cursor or an empty result
        // falls back to the URI's own path part.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            // Closes the cursor on both return paths.
            cursor.close();
        }
    }

    public static File createFile(String path) throws IOException {
        File file = new File(path);
        // A bare name has no parent, so no folder is made for it.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // If the file already exists it is returned untouched, not emptied. An IOException is
        // thrown if it can't be created.
        file.createNewFile();
        return file;
    }

    /** A new file of this name in the app's cache folder. */
    public static File createFile(String name, Context context) throws IOException {
        return createFile(new File(getCacheDirectory(context), name).getAbsolutePath());
    }

    public static File createJpgFile(File dir) throws IOException {
        return createFile(new File(dir, createFileName(FilePaths.FileType.FILE_TYPE_IMAGE_JPG)).getAbsolutePath());
    }

    public static File createImageFile(String name, Context context) throws IOException {
        return createFile(new File(getDirectory(FilePaths.FileType.FILE_TYPE_IMAGE), name + "." + FilePaths.JPG_EXT).getAbsolutePath());
    }

    public static File getCacheDirectory(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), FilePaths.CACHE_DIR);
        // mkdirs also returns false when the folder already exists, so isDirectory tells that case
        // apart. Only a real failure falls back to the internal cache.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /** The local cache file of a remote file (by the last part of its address). */
    public static File getCacheFile(String url) {
        // Keeps the text after the last slash: "x/y/clip.mp4?v=1" gives "clip.mp4?v=1". A string
        // with no slash is kept whole, and null gives "". Unlike getCacheDirectory, this has no
        // internal fallback.
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        File dir = new File(Environment.getExternalStorageDirectory(), FilePaths.CACHE_DIR);
        dir.mkdirs();
        return new File(dir, name);
    }

    public static File getVideoCacheFile(String url) {
        return getCacheFile(url);
    }

    public static File getLocalFile(String name) {
        return getCacheFile(name);
    }

    public static File getAudioFile(String name) {
        // Keeps only the last path part of name, so "rec/a.amr" becomes "a.amr" in the audio
        // folder.
        return new File(getDirectory(FilePaths.FileType.FILE_TYPE_AUDIO), new File(name).getName());
    }

    public static File getRecordFile(String name) {
        return getAudioFile(name);
    }

    public static File getVideoFile(String name) {
        return new File(getDirectory(FilePaths.FileType.FILE_TYPE_VIDEO), new File(name).getName());
    }

    public static long getCacheSize(Context context) {
        return sizeOf(getCacheDirectory(context)) + sizeOf(context.getCacheDir());
    }

    private static long sizeOf(File file) {
        // A missing file or null counts as 0 bytes. Folders are summed recursively.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public static void clearCache(Context context) {
        // Empties both cache folders but keeps the folders themselves.
        deleteChildren(getCacheDirectory(context));
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are cleared first because File.delete fails on a folder that isn't
                // empty. Delete results are ignored.
                deleteChildren(child);
                child.delete();
            }
        }
    }

    public static void deleteFile(String path) {
        // A null path is ignored.
        if (path != null) {
            delete(new File(path));
        }
    }

    public static void delete(File file) {
        if (file != null && file.exists()) {
            // Deletes a single file or an empty folder. The result is ignored, so a failed delete
            // passes silently.
            file.delete();
        }
    }

    public static void removeFile(File file) {
        delete(file);
    }

    public static void deleteFiles(List<File> files) {
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }
}
