/*
 * Queues an APK download through the system DownloadManager into the public Download folder. It
 * saves the returned download id in the default shared preferences and can register a completion
 * receiver. The manager, preferences and context are static and set by the first enqueue. The
 * status check reads them back with the saved id, so an enqueue must run before it. A static flag
 * makes a finished download open only once per process.
 */
package com.tortenor.property.stats;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.tortenor.property.receiver.DownloadBroadcastReceiver;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApkDownloader {
    private static DownloadManager downloadManager;
    private static SharedPreferences sharedPrefs;
    public static final String DOWNLOAD_ID_KEY = "download_id";
    // The public Download folder: since Android 10 the download service accepts only the
    // standard public folders by their names.
    public static final String DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS;
    /**
     * Holds the context from the first enqueue call; the status check shows its toasts with it.
     */
    private static Context mContext;
    /**
     * Stays 0 until the finished file has been opened once, then becomes 1, so later successful
     * checks show a toast instead.
     */
    private static int apkOpened = 0;


    /**
     * enqueue a download
     * @param context      context
     * @param url          url
     */
    public static void enqueueDownload(Context context, String url, DownloadBroadcastReceiver downloadBroadcastReceiver){
        // The shared fields are set only on the first call, while both are null; later calls reuse
        // them and keep the first context.
        if(downloadManager == null && sharedPrefs == null){
            downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            mContext = context;
        }
        Uri uri = Uri.parse(url);

        DownloadManager.Request request=new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        MimeTypeMap.getSingleton();
        request.setMimeType("application/vnd.android.package-archive");

        // The same file name is requested on every call.
        request.setDestinationInExternalPublicDir(DOWNLOAD_DIR, "xinghe.apk");
        request.setTitle("星河会");
        request.setDescription("正在下载星河会App");
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        long id = downloadManager.enqueue(request);
        //save the downloadID to preference file for later use
        sharedPrefs.edit().putLong(DOWNLOAD_ID_KEY, id).apply();

        // downloadApk passes a null receiver, so no completion broadcast is registered for it.
        if(downloadBroadcastReceiver != null){
            context.registerReceiver(downloadBroadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    /**
     * filePath is used as the download URL, with no completion receiver.
     */
    public static void downloadApk(Context context, String filePath){
        ApkDownloader.enqueueDownload(context, filePath, null);
    }


    private static String encodeUrlPath (String path){
        String[] segments = path.split("/");
        for (int i = 1; i < segments.length; i ++) {
            try {
                segments[i] = URLEncoder.encode(segments[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            segments[0] += "/" + segments[i];
        }
        segments[0] = segments[0].replaceAll("\\+", "%20");
        return segments[0];
    }

    /**
     * Looks up the saved download id, or 0 if none is saved. A cursor with no rows does nothing.
     */
    private static void checkDownloadStatus(){//check download status
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(sharedPrefs.getLong(DOWNLOAD_ID_KEY, 0));
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // With no breaks here, paused and pending fall through: they log each later label
                // too and end with the running toast.
                case DownloadManager.STATUS_PAUSED:
                    Log.v("down", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    Log.v("down", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    Log.v("down", "STATUS_RUNNING");
                    Toast.makeText(mContext, "正在下载,请稍候...", Toast.LENGTH_SHORT).show();
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    Log.v("down", "下载完成");
                    // The first success opens the file and sets the flag. If the file is not
                    // found, the flag stays 0 and a later check tries again.
                    if(apkOpened == 0){
                        try {
                            downloadManager.openDownloadedFile(sharedPrefs.getLong(DOWNLOAD_ID_KEY, 0));
                            apkOpened = 1;
                        } catch (FileNotFoundException e ){
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(mContext, "下载已完成，请安装最新版本!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    //清除已下载的内容
                    Log.v("down", "STATUS_FAILED");
                    // Removes the failed download. clear() then empties the whole default
                    // preferences file, not only the saved id.
                    downloadManager.remove(sharedPrefs.getLong(DOWNLOAD_ID_KEY, 0));
                    sharedPrefs.edit().clear().apply();
                    break;
            }
        }
    }
}
