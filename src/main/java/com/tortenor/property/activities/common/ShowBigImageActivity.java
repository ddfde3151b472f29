/*
 * Full-screen viewer for one image named in the starting intent, either as a local file Uri or as
 * a remote path. onCreate picks the source in a fixed order. First comes an existing local file,
 * taken from BitmapCache or decoded by PhotoLoadTask. Next is the remote path, loaded with
 * Universal Image Loader behind a progress dialog. Last is the placeholder drawable. A tap on the
 * image closes the screen, and back returns RESULT_OK only after a remote download has finished.
 */
package com.tortenor.property.activities.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.easemob.utils.BitmapCache;
import com.tortenor.property.image.PhotoLoadTask;
import com.tortenor.property.widgets.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

/**
 * Zoom the picture.
 */
public class ShowBigImageActivity extends Activity {
    private static final String TAG = ShowBigImageActivity.class.getSimpleName();
    // 传递过来的图片地址
    public static final String EXTRA_URI = "extra:uri";
    /**
     * When both extras are present and the local file exists, the local image wins and the remote
     * path is ignored.
     */
    public static final String EXTRA_REMOTE_PATH = "extra:remotePath";
    private ProgressDialog progressDialog;
    private DisplayImageOptions displayImageOptions;
    /**
     * Set only by the remote load's completion callback; onBackPressed turns it into RESULT_OK.
     */
    private boolean downloadComplete;
    /**
     * Holds the cached bitmap for the local path when BitmapCache already has one.
     */
    private Bitmap bitmap;

    private PhotoView photoView;
    private ProgressBar loadingProgressBar;
    // 默认的图片
    private int placeholderResId = R.drawable.default_image;

    public static Intent makeShowLocalImageIntent(Context c, Uri imageUri) {
        Intent intent = new Intent(c, ShowBigImageActivity.class);
        intent.putExtra(EXTRA_URI, imageUri);
        return intent;
    }

    public static Intent makeShowRemoteImageIntent(Context c, String remotePath) {
        Intent intent = new Intent(c, ShowBigImageActivity.class);
        intent.putExtra(EXTRA_REMOTE_PATH, remotePath);
        return intent;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        // 1)本地
        Uri imageUri = getIntent().getParcelableExtra(EXTRA_URI);
        // 2)远程图片
        String imageRemotePath = getIntent().getExtras().getString(EXTRA_REMOTE_PATH);
        // 3)错误，默认图片
        Log.d(TAG, "show big image uri:" + imageUri + " remotePath:" + imageRemotePath);
        initView();

        // Universal Image Loader initialize
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar)
                .build();

        // The local branch needs both a non-null Uri and a file that exists at its path; a missing
        // file falls through to the remote path.
        if (imageUri != null && new File(imageUri.getPath()).exists()) {
            Log.d(TAG, "showbigimage file exists. directly show it");
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The cache is keyed by the file path; a hit shows the image at once without decoding.
            bitmap = BitmapCache.getInstance().get(imageUri.getPath());
            if (bitmap == null) { // 显示本地图片
                // Decodes the file into the photo view with a 640 x 960 target and uses the
                // progress bar while it loads.
                PhotoLoadTask task = new PhotoLoadTask(this, imageUri.getPath(),
                        photoView, loadingProgressBar, 640, 960);
                // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool
                // lets this decode run beside other AsyncTasks.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }
            } else {
                photoView.setImageBitmap(bitmap);
            }
        } else if (!TextUtils.isEmpty(imageRemotePath)) {
            Log.d(TAG, "download remote image");
            loadRemoteImage(imageRemotePath);
        } else { // 显示默认图片
            // Reached when there is neither an existing local file nor a non-empty remote path.
            photoView.setImageResource(placeholderResId);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        photoView = (PhotoView) findViewById(com.ralmenix.lxj.R.id.image);
        loadingProgressBar = (ProgressBar) findViewById(R.id.pb_load_local);
    }

    private void loadRemoteImage(String imageUri) {
        final String promptText = getResources().getString(R.string.prompt_download_photo);

        // The dialog is built here but shown only when loading starts. Every end state (failed,
        // complete or cancelled) dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(promptText + "0%");

        ImageLoader.getInstance().displayImage(imageUri, photoView, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (progressDialog != null)
                    progressDialog.show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                downloadComplete = true;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Progress is current over total as a percentage. For example, 30720 of 102400
                // bytes gives 30.0, shown as "30%".
                float progress = ((float) current / total) * 100;
                if (progressDialog != null)
                    progressDialog.setMessage(promptText + (int) progress + "%");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK only when a remote image finished loading; the local and
        // placeholder paths always finish without setting a result.
        if (downloadComplete)
            setResult(RESULT_OK);
        finish();
    }
}
