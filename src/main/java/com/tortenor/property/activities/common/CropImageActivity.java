/*
 * Lets the user crop an image, given as a content URI, inside a fixed square frame and returns the
 * crop to the caller. onCreate reads the URI from the intent extras, switches to full screen and
 * decodes the image (the decoder is given 720) together with its EXIF data into the crop view.
 * Confirm starts a worker thread that crops the image, writes it to a temporary file, and sets
 * RESULT_OK with "crop_image_uri" and "crop_image_path" before finishing. Cancel only finishes,
 * leaving the default result. Failures are logged and shown as toasts on the UI thread.
 */
package com.tortenor.property.activities.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.edmodo.cropper.CropImageView;

import java.io.File;

public class CropImageActivity extends XTActionBarActivity implements View.OnClickListener{
    
    private static final String TAG = CropImageActivity.class.getSimpleName();
    
    
    private TextView cancelButton;
    private TextView confirmButton;
    private CropImageView cropImageView;
    
    private Uri uri;
    /**
     * Used for both axes, so 10:10 gives a square crop frame.
     */
    private static final int DEFAULT_ASPECT_RATIO = 10;
    private static final int DEFAULT_QUALITY = 90;
    private static final String KEY_ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final String KEY_ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    private static final String KEY_BITMAP_URI = "arg_bitmap_uri";
    
    /**
     * Saved in onSaveInstanceState and read back in onRestoreInstanceState under the two keys
     * above.
     */
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO;
    
    /**
     * Screen size in pixels, read once in onCreate from the default display.
     */
    int width;
    int height;
    
    /**
     * The URI travels as a Parcelable extra under KEY_BITMAP_URI, which onCreate reads back, so
     * callers should start this screen through this method.
     */
    public static Intent getCallingIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra(KEY_BITMAP_URI, uri);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and before the content view, so the
        // window is first laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        uri = (Uri) getIntent().getExtras().getParcelable(KEY_BITMAP_URI);
        setXTContentView(R.layout.activity_crop_image);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        initView();
    }

    private void initView() {
        hideXTActionBar();
        setStatusBarResource(android.R.color.transparent);
        cancelButton = (TextView) findViewById(R.id.cancel);
        confirmButton = (TextView) findViewById(R.id.confirm);
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        
        cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO, DEFAULT_ASPECT_RATIO);
        // A fixed 10:10 ratio means the user can resize and move the frame, but it stays square.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(1);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        ContentResolver cr = getContentResolver();
        Bitmap bmp = null;
        // Any failure in decoding, resolving the path or reading EXIF is caught here; the view is
        // left without an image, and a bitmap that was already decoded is recycled.
        try {
            bmp = ImageUtils2.decodeBitmap(cr, uri, 720);
            String path = DensityUtils.getPath(cr, uri);
            // ExifInterface reads from a file path, so the content URI is first resolved to a path
            // through the content resolver.
            ExifInterface exif = new ExifInterface(path);
            cropImageView.setImageBitmap(bmp, exif);
        } catch (Exception e) {
            e.printStackTrace();
            if (bmp != null) {
                bmp.recycle();
            }
        }
        
    }

    private void startCropping() {
        // The dialog cannot be cancelled, and it is removed after cropAndSave returns, whether the
        // save worked or not.
        showProgressDialog("正在处理图片", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                cropAndSave();
                removeProgressDialog();
            }
        }).start();
        
    }
    
    private void cropAndSave() {
        Bitmap cropped = cropImageView.getCroppedImage();
        
        try {
            // A null file means the temporary file could not be created; the user gets a toast and
            // the activity stays open.
            File file = DensityUtils.createFile(DensityUtils.getFilePath(FilePaths.FileType.FILE_TYPE_TMP));
            if (file == null) {
                // Toasts must be shown from the UI thread, while this method runs on the worker
                // thread started in startCropping.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CropImageActivity.this, "文件创建失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                ImageUtils2.saveBitmap(cropped, file);
                Intent intent = new Intent();
                // The caller gets the same saved file both as a file URI and as an absolute path.
                intent.putExtra("crop_image_uri", Uri.fromFile(file));
                intent.putExtra("crop_image_path", file.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }
            
        } catch (final Exception e) {
            // The exception's message may be null; it is both logged and shown to the user as is.
            Log.e(TAG, e.getMessage(), e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CropImageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }
    
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ASPECT_RATIO_X, mAspectRatioX);
        outState.putInt(KEY_ASPECT_RATIO_Y, mAspectRatioY);
    }
    
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mAspectRatioX = savedInstanceState.getInt(KEY_ASPECT_RATIO_X);
        mAspectRatioY = savedInstanceState.getInt(KEY_ASPECT_RATIO_Y);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel:
            finish();
            break;
        case R.id.confirm:
            startCropping();
            break;
        default:
            break;
        }
        
    }

}
