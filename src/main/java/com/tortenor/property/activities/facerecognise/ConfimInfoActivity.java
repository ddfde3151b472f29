/*
 * Shows a person's details and captured photo for confirmation, then uploads the photo and saves
 * the details together with the photo's object key. The data arrives in the intent extras picPath
 * and FaceBaseEntity. initView fills the views and keeps the request entity in saveRequest.
 * Tapping confirm runs submitFaceInfo, which starts an asynchronous upload and a background task
 * that spins on uploadCount until an upload callback changes it, and only then sends the save
 * request. After a successful save, a dialog leads to close, which ends this screen and the
 * earlier screens of the flow. Backing out deletes the local photo file instead.
 */
package com.tortenor.property.activities.facerecognise;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.ShowBigImageActivity;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.FaceBaseEntity;
import com.tortenor.property.entities.request.SaveFaceInfoRequestEntity;
import com.tortenor.property.face.FaceRequests;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class ConfimInfoActivity extends XTActionBarActivity implements View.OnClickListener {

    public final static String TAG = ConfimInfoActivity.class.getSimpleName();
    @Bind(R.id.flow_line_view)
    ImageView flowLineView;
    @Bind(R.id.show_img)
    ImageView showImg;
    @Bind(R.id.fragmet_layout)
    FrameLayout fragmetLayout;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.sex_tv)
    TextView sexTv;
    @Bind(R.id.birthday_tv)
    TextView birthdayTv;
    @Bind(R.id.education_tv)
    TextView educationTv;
    @Bind(R.id.profession_tv)
    TextView professionTv;
    @Bind(R.id.action_sure)
    Button actionSure;
    /**
     * Local path of the captured photo from the picPath extra. It is decoded for the preview,
     * compressed for upload, opened full-size on tap, and deleted on back or after a successful
     * save.
     */
    private String path;
    private FaceBaseEntity faceBaseEntity;
    /**
     * Object key of the uploaded photo. The upload callback writes it before it changes
     * uploadCount, so the background task sees the key once it sees the count change.
     */
    private String faceUrl;
    private FaceRequests faceModel;
    /**
     * 1 once the photo upload succeeded, -1 once it failed. The background task in submitFaceInfo
     * waits while it reads 0 and sets it back to 0.
     */
    final AtomicInteger uploadCount = new AtomicInteger(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_confim_info);
        ButterKnife.bind(this);

        initView();
        bindListener();
    }

    private void initView() {
        getXTActionBar().setTitleText("确认信息");
        path = getIntent().getStringExtra("picPath");
        // Both extras are needed: a missing FaceBaseEntity makes the next line throw. saveRequest
        // keeps what getEntity returns, and submitFaceInfo later fills that object with the photo
        // key and sends it.
        faceBaseEntity = (FaceBaseEntity) getIntent().getSerializableExtra("FaceBaseEntity");
        saveRequest = faceBaseEntity.getEntity();
        showView();
            // Decodes the full-size file for the preview. decodeFile returns null when the file
            // cannot be decoded, which leaves the image empty.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            fragmetLayout.setVisibility(View.VISIBLE);
            showImg.setImageBitmap(bitmap);
        actionSure.setText(R.string.action_confim);
    }

    private void showView() {
        nameTv.setText(faceBaseEntity.getEntity().getName());
        // A sex code of "1" shows 男; any other value, including null, shows 女.
        sexTv.setText("1".equals(faceBaseEntity.getEntity().getSex()) ? "男" : "女");
        birthdayTv.setText(faceBaseEntity.getEntity().getBirthday());
        educationTv.setText(faceBaseEntity.getEduName());
        professionTv.setText(faceBaseEntity.getProName());
    }

    private void bindListener() {
        showImg.setOnClickListener(this);
        actionSure.setOnClickListener(this);
        // Leaving through the action bar's left button deletes the photo file before finishing,
        // the same as the back key in onKeyDown.
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.deleteFile(path);
                ConfimInfoActivity.this.finish();
            }
        });

    }

    /**
     * Keeps the middle 70% of the width and the top 70% of the height. Example: a 1000x800 bitmap
     * gives retX 300, so the crop starts at x 150, y 0 and is 700x560, ending at x 850 within the
     * width.
     */
    private Bitmap cropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();

        int retX = (int) (w * 0.3);
        int newW = (int) (w *0.7);
        int newH =(int) (h * 0.7);
        int retY =  0;

        return Bitmap.createBitmap(bitmap, retX / 2, retY, newW, newH, null, false);
    }

    /**
     * Shows the success layout in a dialog that a touch outside cannot cancel. Both the OK text
     * and the back key dismiss it and call close.
     */
    private void showSuccessDialog() {

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ConfimInfoActivity.this)
                .inflate(R.layout.view_success_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(ConfimInfoActivity.this).create();
        // A new ColorDrawable has color 0, which is transparent, so only the inflated layout
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // setContentView comes after show because an AlertDialog installs its own content when it
        // is first shown, which would replace a layout set earlier.
        dialog.setContentView(layout);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 去掉@Flags避免蛋疼的问题
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 防止键盘抢焦点
        TextView okTv = (TextView) layout.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                close();

            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // 监听返回键
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    close();
                }
                return false;
            }
        });
    }

    /**
     * Finishes this screen and every earlier screen of the flow through their static instance
     * fields. Each of those fields is set in its activity's onCreate and cleared when it is
     * destroyed, so a screen already gone is skipped.
     */
    private void close() {
        finish();
        if (AutioTakePhotoActivity.instance != null) {
            AutioTakePhotoActivity.instance.finish();
        }
        if (FaceRecStep1Activity.instance != null) {
            FaceRecStep1Activity.instance.finish();
        }
        if (BaseInfoActivity.instance != null) {
            BaseInfoActivity.instance.finish();
        }
        if (FaceMainActivity.instance != null) {
            FaceMainActivity.instance.finish();
        }
    }

    /**
     * Request entity taken from the FaceBaseEntity extra in initView. submitFaceInfo sets its
     * faceurl and then sends it.
     */
    SaveFaceInfoRequestEntity saveRequest;

    /**
     * 提交人脸用户信息
     */
    private void submitFaceInfo() {
        faceModel = new FaceRequests();
        // Disabling the button and showing a progress dialog keep a second tap from starting
        // another upload while this one runs. Each failure path turns the button back on; success
        // leaves it off because the flow then closes.
        actionSure.setClickable(false);
        showProgressDialog("提交中...", false);

        // Uploads a compressed copy of the photo, made by compressForUpload with 512, under the
        // FACE type. The failure path posts its UI work with runOnUiThread because this callback
        // may not run on the UI thread.
        OSSFileHelper.getInstance().asyncUpload(UploadType.FACE, ImageUtils2.compressForUpload(path, 512), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                faceUrl = putObjectRequest.getObjectKey();
                // This is the only write of 1, and it comes after faceUrl is stored, so the
                // waiting task never reads a missing key on success.
                uploadCount.addAndGet(1);
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                // Releases the waiting task, which then sends nothing.
                uploadCount.set(-1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeProgressDialog();
                        showErrorMsg(new NetworkError());
                        actionSure.setClickable(true);
                    }
                });
            }
        });
        // Bridges the upload callbacks to the save request. The loop holds a worker thread until
        // uploadCount leaves 0.
        new android.os.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // 等待图片上传完成
                while (uploadCount.get() == 0) {
                }
                // Reset for the next tap; a failed upload (-1) sends nothing.
                if (uploadCount.getAndSet(0) != 1) {
                    return null;
                }
                // Example: a successful upload moves uploadCount from 0 to 1. getAndSet(0) returns
                // 1, so faceurl gets the key and the request is sent, and uploadCount is back at 0
                // for a later tap.
                saveRequest.setFaceurl(faceUrl);
                Request request = faceModel.saveFaceInfo(ConfimInfoActivity.this,
                        saveRequest, new GSonRequest.Callback() {
                            // These callbacks change views directly and rely on Volley delivering
                            // responses on the main thread, which it does by default.
                            @Override
                            public void onResponse(Object response) {
                                handleSaveResponse((BaseResponseWrapper.EmptyEntity) response);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                removeProgressDialog();
                                showErrorMsg(error);
                                actionSure.setClickable(true);
                            }

                            // After a successful save, the local photo is deleted and the success
                            // dialog leads to close; the button stays unclickable.
                            public void handleSaveResponse(BaseResponseWrapper.EmptyEntity respon) {
                                removeProgressDialog();
                                DensityUtils.deleteFile(path);
                                showSuccessDialog();
                            }
                        });
                performRequest(request);

                return null;
            }
        }.execute();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Tapping the photo opens it full-size from its local path; tapping confirm starts the
        // upload and save.
        switch (v.getId()) {
            case R.id.show_img:
                startActivity(ShowBigImageActivity.makeShowLocalImageIntent(this, Uri.parse(path)));
                break;
            case R.id.action_sure:
                submitFaceInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back deletes the photo file and finishes only this screen, returning to the previous
        // step. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DensityUtils.deleteFile(path);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
