/*
 * Step before photo capture. The screen keeps the FaceBaseEntity extra. Tapping start checks
 * camera and storage permissions: when all three are granted it opens AutioTakePhotoActivity with
 * that entity, and otherwise it requests them. The permission result for request code 1 opens the
 * camera screen only when all three grants come back. A RESULT_OK activity result with that same
 * code passes the photo path and isBack flag back to the caller and finishes this screen. The
 * static instance lets ConfimInfoActivity finish this screen at the end of the flow.
 */
package com.tortenor.property.activities.facerecognise;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.FaceBaseEntity;

public class FaceRecStep1Activity extends XTActionBarActivity implements View.OnClickListener {
    public final static String TAG = FaceRecStep1Activity.class.getSimpleName();
    @Bind(R.id.action_start)
    Button actionStart;


    private FaceBaseEntity faceBaseEntity;

    /**
     * Set in onCreate and cleared in onDestroy. ConfimInfoActivity.close uses it to finish this
     * screen at the end of the flow.
     */
    public static FaceRecStep1Activity instance;
    /**
     * A single code shared by the permission request and the onActivityResult check.
     */
    public static final int REQUEST_CAMERA_CODE_TEACHER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entity is only forwarded to the camera screen, so a missing extra is passed on as
        // null rather than failing here.
        faceBaseEntity = (FaceBaseEntity) getIntent().getSerializableExtra("FaceBaseEntity");
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_face_rec_step1);
        ButterKnife.bind(this);
        instance = this;
        initView();

        bindListener();
    }

    private void initView() {
        getXTActionBar().setTitleText(R.string.activity_title_face);

    }


    private void bindListener() {
        actionStart.setOnClickListener(this);
    }

    private void startTakePhotoActivity() {
        Intent intent = new Intent(FaceRecStep1Activity.this, AutioTakePhotoActivity.class);
        intent.putExtra("FaceBaseEntity", faceBaseEntity);
        startActivity(intent);
    }


    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears instance only if it still refers to this screen, so a newer instance stays
        // registered.
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA_CODE_TEACHER) {
            // isBack defaults to true when the result lacks that extra. data must be non-null
            // here, or this line throws.
            boolean isBack = data.getBooleanExtra("isBack", true);
            String path = data.getStringExtra("picPath");

            Intent intent = new Intent(FaceRecStep1Activity.this, BaseInfoActivity.class);
            intent.putExtra("picPath", path);
            intent.putExtra("isBack", isBack);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_CODE_TEACHER:
                // Each grant has its own length guard, so all three must be present and granted,
                // in the order requested: write storage, camera, read storage. For example,
                // [granted, granted, denied] shows the failure toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 2
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    startTakePhotoActivity();
                } else {
                    Toast.makeText(FaceRecStep1Activity.this, "获取权限失败", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // If any one permission is missing, all three are requested again; a denial then leads to
        // the toast in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(FaceRecStep1Activity.this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(FaceRecStep1Activity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(FaceRecStep1Activity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startTakePhotoActivity();
        } else {
            //动态申请权限
            ActivityCompat.requestPermissions(FaceRecStep1Activity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CAMERA_CODE_TEACHER);
        }
    }


}
