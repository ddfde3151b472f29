/*
 * Reacts to a download-complete broadcast and acts only when the download id matches the
 * "download_id" value in the default shared preferences. Below API 23 it views the DownloadManager
 * uri as an APK package. From API 23 on it looks up the successful download's local file through
 * getDownloadedFile and opens it with a MIME type taken from the file extension. On API 24+ the
 * file is shared through a FileProvider uri.
 */
package com.tortenor.property.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
  public DownloadBroadcastReceiver() {
  }

  @SuppressLint("NewApi")
  @Override
  public void onReceive(Context context, Intent intent) {
    // -1 is used when the intent carries no download id.
    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
    SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (sPrefs.getLong("download_id", -1) == downloadId) {
      DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
      Uri uri = dm.getUriForDownloadedFile(downloadId);
      openDownloadedFile(context, uri);
    }
  }

  private void openDownloadedFile(Context context, Uri uri) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.setType("application/vnd.android.package-archive");
      intent.setData(uri);
      // setDataAndType is used because setData clears the type and setType clears the data; the
      // earlier separate calls are overwritten.
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } else {
      File file = getDownloadedFile(context);
      if (file != null && file.exists()) {
        openFile(file, context);
      }
    }

  }

  public static File getDownloadedFile(Context context) {
    DownloadManager dm = (DownloadManager)
        context.getSystemService(Context.DOWNLOAD_SERVICE);
    SharedPreferences sPrefs =
        PreferenceManager.getDefaultSharedPreferences(context);

    // -1 means no download id has been stored, and the method returns null.
    long downloadedPackageId = sPrefs.getLong("download_id", -1);

    if (downloadedPackageId != -1) {
      DownloadManager.Query query = new DownloadManager.Query();
      query.setFilterById(downloadedPackageId);
      // With the status filter, the cursor has a row only if the download finished successfully;
      // otherwise mFile stays null.
      query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
      Cursor cur = dm.query(query);

      File mFile = null;

      if (cur != null) {
        if (cur.moveToFirst()) {
          String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
          if (!TextUtils.isEmpty(uriString)) {
            // COLUMN_LOCAL_URI holds a uri string, and only its path part is turned into a File.
            mFile = new File(Uri.parse(uriString).getPath());
          }
        }
        // The cursor is closed whether or not a row was found.
        cur.close();
      }
      return mFile;
    }
    return null;
  }

  private void openFile(File file, Context mContext) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    String type = getMIMEType(file);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Uri pUri = FileProvider.getUriForFile(mContext, "com.tortenor.property.fileprovider", file);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setDataAndType(pUri, type);
    } else {
      intent.setDataAndType(Uri.fromFile(file), type);
    }

    // If no installed app handles the MIME type, startActivity throws and a toast is shown
    // instead.
    try {
      mContext.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(mContext, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
    }
  }

  private String getMIMEType(File f) {

    String type = "";

    String fName = f.getName();

    // Takes the text after the last dot, lowercased: "app.APK" gives "apk". A name with no dot
    // yields the whole name, because lastIndexOf returns -1.
    String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();


    // MimeTypeMap returns null for an unknown extension, so type may be null.
    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);

    return type;
  }
}
