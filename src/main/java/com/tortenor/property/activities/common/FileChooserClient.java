/*
 * WebChromeClient for the com.tencent.smtt WebView that answers page file requests with a single
 * chooser offering camera capture and image picking. Each entry point stores the page's callback
 * in a public field and starts the chooser for result under FILECHOOSER_RESULTCODE. The code that
 * handles the activity result must read fileCallback or fileCallbacks and, after a camera shot,
 * lastCapturePath, because this class never invokes the stored callbacks itself. getImageUri is a
 * static helper that turns a file path into a media-store content Uri.
 */
package com.tortenor.property.activities.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

public class FileChooserClient extends WebChromeClient {
    /*文件选择器 返回码*/
    public static final int FILECHOOSER_RESULTCODE = 5173;
    /**
     * Set by openFileChooser, chooseFile and chooseFileSimple, while onShowFileChooser sets the
     * array form in fileCallbacks instead. Neither field is cleared here, so a value set earlier
     * stays until it is overwritten.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbacks;
    /*拍照产生的图片路径*/
    public static String lastCapturePath = "";
    private Activity activity;

    public FileChooserClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        fileCallbacks = filePathCallback;
        // Returning true tells the WebView that the request is being handled, so it waits for
        // filePathCallback to be called.
        activity.startActivityForResult(createChooserIntent(), FILECHOOSER_RESULTCODE);
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String captrue) {
        fileCallback = uploadMsg;
        activity.startActivityForResult(createChooserIntent(), FILECHOOSER_RESULTCODE);
    }

    /**
     * mimeType is not used, so the chooser always offers images.
     */
    public void chooseFile(ValueCallback<Uri> callback, String mimeType) {
        this.fileCallback = callback;
        activity.startActivityForResult(createChooserIntent(), FILECHOOSER_RESULTCODE);
    }

    public void chooseFileSimple(ValueCallback<Uri> callback) {
        this.fileCallback = callback;
        activity.startActivityForResult(createChooserIntent(), FILECHOOSER_RESULTCODE);
    }

    private Intent createChooserIntent() {
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The camera intent goes in as an initial intent and the gallery intent as the chooser's
        // main intent, so both show up in one list.
        final Intent chooserIntent = createChooser(createCameraIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        return chooserIntent;
    }

    private Intent createChooser(Intent... initialIntents) {
        final Intent intent = new Intent(Intent.ACTION_CHOOSER);
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
        intent.putExtra(Intent.EXTRA_TITLE, "选择图片");
        return intent;
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(storageDir.getAbsolutePath() + File.separator + "515aaa");
        file.mkdirs();
        // Each call picks a new name of the form <millis>.jpg in the DCIM subfolder, and the
        // camera writes its output to that path.
        String mFilePath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        lastCapturePath = mFilePath; /*这里当应用强退时状态将丢失，适当情况下需要保存*/
        cameraIntent.putExtra("orientation", 0);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mFilePath)));
        return cameraIntent;
    }


    /**
     * Returns the content Uri of an image file: it first looks for an existing media-store row
     * whose DATA column equals the absolute path, and only if none is found does it insert a new
     * one.
     */
    public static Uri getImageUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // On a match, the first row's _ID is appended to the external images base, so id 42 gives
        // .../images/media/42.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, an existing file is registered and the Uri returned by the
            // insert is used. A missing file gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
