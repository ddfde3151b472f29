package com.tortenor.property.activities.facerecognise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the face photo: asks the camera for a picture, saves it to a file and opens
 * ConfimInfoActivity with its path ("picPath") and the FaceBaseEntity handed on from step 1.
 */
public class AutioTakePhotoActivity extends Activity {

    private static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Set in onCreate and cleared in onDestroy. ConfimInfoActivity.close uses it to finish this
     * screen at the end of the flow.
     */
    public static AutioTakePhotoActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            finish();
            return;
        }
        File file = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent intent = new Intent(this, ConfimInfoActivity.class);
        intent.putExtra("picPath", file.getAbsolutePath());
        intent.putExtra("FaceBaseEntity", getIntent().getSerializableExtra("FaceBaseEntity"));
        startActivity(intent);
    }
}
