/*
 * Lets the user view and change their profile fields and avatar, starting from values passed in
 * the launching intent. Each text field is edited in EditSettingActivity, launched for result with
 * its own request code from 275 to 278. onActivityResult writes the returned "argCommon" string
 * into the matching view and into the application's current user, then marks this activity's
 * result OK. The avatar flow runs from the picture dialog to the camera or gallery (after runtime
 * permission checks on M and above), then to CropImageActivity, an OSS upload, and an editUserInfo
 * request that stores the uploaded object key. The shared canClick flag blocks a second launch
 * until a result arrives or the dialog is dismissed, and finish deletes the temporary capture and
 * crop files.
 */
package com.tortenor.property.activities.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.CropImageActivity;
import com.tortenor.property.api.user.AccountApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.request.EditUserInfoRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.network3.RequestParamsWrapper;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.io.File;

/**
 * Acts as the click listener both for its own rows and for the picture dialog's buttons, so
 * onClick dispatches on view id across both layouts.
 */
public class EditInfoActivity extends XTActionBarActivity implements View.OnClickListener {

    /**
     * Request codes for the avatar flow, handled in onActivityResult; the profile field editors
     * use the literal codes 275 to 278 instead.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_CROP = 3;

    /**
     * Extra keys written by makeIntent and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String ARG_PHONE = "argPhone";
    private static final String ARG_SEX = "argSex";
    private static final String ARG_NICK_NAME = "argNickName";
    private static final String ARG_HEAD_PHOTO = "argHeadPhoto";
    private static final String ARG_ID_CARD = "argIdCard";

    private static final String TAG = EditInfoActivity.class.getSimpleName();
    private DialogPlus takePicDialog;
    /**
     * Set by takePhoto and read when the camera returns, because the capture is written to this
     * file rather than returned in the result intent.
     */
    private File tempFile;
    private Uri tempUri;
    /**
     * Set from the crop result so that finish can delete the cropped file.
     */
    private String cropImagePath;

    private String phone, sex, nickname, headphoto, idcard;
    private TextView sexView, nickNameView, phoneView, idCardView;
    private ImageView headPhotoView;
    private LinearLayout parentLayout, headPhotoLayout, sexLayout, nickNameLayout, phoneLayout, idCardLayout;
    /**
     * Set to false when a dialog or child activity is launched, and back to true by the dialog's
     * dismiss listener or by any activity result, so rapid taps cannot open two screens.
     */
    private Boolean canClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        // Without extras the five fields stay null and are passed to the views as null.
        if (args != null) {
            phone = args.getString(ARG_PHONE);
            nickname = args.getString(ARG_NICK_NAME);
            sex = args.getString(ARG_SEX);
            headphoto = args.getString(ARG_HEAD_PHOTO);
            idcard = args.getString(ARG_ID_CARD);
        }
        // The content view must be set before initView looks up views, and initView must run
        // before updateViews writes to them.
        setXTContentView(R.layout.activity_edit_info);

        initActionBar();

        initView();

        updateViews();
    }

    @Override
    protected void onResume() {
        // Fires on every resume, including each return from the editor, camera, gallery or crop
        // screens.
        MobclickAgent.onEvent(this,"editinformation");
        super.onResume();
    }

    private void updateViews() {

        sexView.setText(sex);
        nickNameView.setText(nickname);
        phoneView.setText(phone);
        idCardView.setText(idcard);
        // Loads the avatar from the headphoto value with the 80.0F size argument.
        CdnImageLoader.displayDipSquare(headPhotoView, headphoto, 80.0F);
    }

    private void initActionBar() {
        getXTActionBar(). setTitleText(R.string.activity_title_edit_info);
    }

    private void initView() {
        headPhotoLayout = (LinearLayout) findViewById(R.id.edit_head_photo_layout);
        sexLayout = (LinearLayout) findViewById(R.id.edit_sex_layout);
        nickNameLayout = (LinearLayout) findViewById(R.id.edit_nick_name_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.edit_phone_layout);
        idCardLayout = (LinearLayout) findViewById(R.id.edit_id_card_layout);
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);

        sexView = (TextView) findViewById(R.id.edit_sex);
        nickNameView = (TextView) findViewById(R.id.edit_nick_name);
        phoneView = (TextView) findViewById(R.id.edit_phone);
        idCardView = (TextView) findViewById(R.id.edit_id_card);
        headPhotoView = (ImageView) findViewById(R.id.edit_head_photo);

        headPhotoLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        idCardLayout.setOnClickListener(this);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Builds the launch intent under the same keys that onCreate reads, so callers never handle
     * the key strings themselves.
     */
    public static Intent makeIntent(Context from, String phone, String sex, String nickName, String headPhoto, String idCard) {
        Intent intent = new Intent(from, EditInfoActivity.class);
        intent.putExtra(ARG_PHONE, phone);
        intent.putExtra(ARG_SEX, sex);
        intent.putExtra(ARG_NICK_NAME, nickName);
        intent.putExtra(ARG_HEAD_PHOTO, headPhoto);
        intent.putExtra(ARG_ID_CARD, idCard);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_head_photo_layout:
                // Guards against a double tap opening the dialog twice; the dialog's dismiss
                // listener clears the flag again.
                if (canClick) {
                    canClick = false;
                    showTakePicDialog();
                }
                break;
            case R.id.edit_nick_name_layout:
                // Each row sends its current displayed text and its own request code, and that
                // code later selects the matching case in onActivityResult.
                startEditSetting(nickNameView.getText().toString(), 275);
                break;
            case R.id.edit_sex_layout:
                startEditSetting(sexView.getText().toString(), 276);
                break;
            case R.id.edit_id_card_layout:
                startEditSetting(idCardView.getText().toString(), 277);
                break;
            case R.id.edit_phone_layout:
                startEditSetting(phoneView.getText().toString(), 278);
                break;
            case R.id.from_cancel:
                // Dismissing runs the dismiss listener, which sets canClick back to true.
                takePicDialog.dismiss();
                break;
            case R.id.from_camera:
                takePicDialog.dismiss();
                // On M and above, the camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE at
                // runtime; permission request code 1 is answered in onRequestPermissionsResult,
                // which calls takePhoto once both are granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED && ContextCompat
                            .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    takePhoto();
                }
                break;
            case R.id.from_images:
                takePicDialog.dismiss();
                // The gallery path needs only storage permission, requested under code 2, which
                // onRequestPermissionsResult maps back to pickImageFromGallery.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromGallery();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    pickImageFromGallery();
                }
                break;
        }
    }

    /**
     * Opens the shared editor through the base-class overload that takes a target class,
     * parameters and request code, but only while canClick allows it.
     */
    private void startEditSetting(String content, int requestCode) {
        if (canClick) {
            canClick = false;
            startActivityForResult(EditSettingActivity.class, EditSettingActivity.setParams(content, requestCode), requestCode);
        }
    }

    private void showTakePicDialog() {
        // The dialog is built and its three button listeners are attached only once, then the same
        // instance is shown again on later taps.
        if (takePicDialog == null) {
            View contentHolder = getLayoutInflater().inflate(R.layout.layout_take_pic_dialog, null);
            takePicDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(contentHolder))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialogPlus) {
                            // Every dialog button dismisses first, so the flag is already true
                            // again while the camera or gallery screen is open.
                            canClick = true;
                        }
                    })
                    .setCancelable(true)
                    .create();

            takePicDialog.getHolderView().findViewById(R.id.from_camera).setOnClickListener(this);
            takePicDialog.getHolderView().findViewById(R.id.from_images).setOnClickListener(this);
            takePicDialog.getHolderView().findViewById(R.id.from_cancel).setOnClickListener(this);
        }

        takePicDialog.show();
    }

    private void takePhoto() {
        try {
            // Creates a fresh file in the temporary-files directory for the capture; if creation
            // returns null, the user gets a toast and no camera starts.
            tempFile = DensityUtils.createFile(DensityUtils.getPath(FilePaths.FileType.FILE_TYPE_TMP));
            if (tempFile == null) {
                Toast.makeText(this, "文件创建失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // The file URI is passed as EXTRA_OUTPUT so the camera writes the full image there;
            // the camera's result intent is then ignored, and tempUri is cropped instead.
            tempUri = Uri.fromFile(tempFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            startActivityForResult(intent, REQUEST_CAMERA);

        } catch (Exception e) {
            Log.e("takePhoto", e.getMessage(), e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void pickImageFromGallery() {
        // The picked image's content URI comes back as data.getData(), which REQUEST_PICK_IMAGE
        // passes on to cropping.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void cropImage(Uri sourceUri) {
        // A null source URI is ignored silently; canClick was already reset in onActivityResult.
        if (sourceUri != null) {
            startActivityForResult(CropImageActivity.getCallingIntent(this, sourceUri), REQUEST_CROP);
        }
    }

    /**
     * Shows the cropped image at once as a circle, with the default avatar as placeholder and on
     * error, and then uploads the file at path. Only after the upload succeeds is the server told
     * the new object key. Example path: crop result, then this preview, then the progress dialog,
     * then the OSS upload, then editUserInfo, and on success the current user's headphoto is set
     * to the key and the result is OK.
     */
    private void uploadHeadPhoto(Uri uri, final String path) {
        if (uri != null) {
            Glide.with(this)
                    .load(uri)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .into(headPhotoView);

            showProgressDialog("正在上传，请稍后...");
            // The upload is tagged with the AVATAR upload type, and the callback receives the
            // original PutObjectRequest, whose object key is reused below.
            OSSFileHelper.getInstance().asyncUpload(UploadType.AVATAR, path, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(final PutObjectRequest request, PutObjectResult result) {

                    // 阿里云上传成功后，保存用户个人信息
                    AccountApi accountApi = new AccountApi();

                    EditUserInfoRequestEntity requestEntity = new EditUserInfoRequestEntity();
                    // The edit request carries a field type and a value; for the avatar, the value
                    // is the OSS object key rather than a local path or URI.
                    requestEntity.setType("headphoto");
                    requestEntity.setValue(request.getObjectKey());

                    performRequest(accountApi.editUserInfo(new RequestParamsWrapper<EditUserInfoRequestEntity>
                            (EditInfoActivity.this, requestEntity),
                            new Response.Listener<BaseResponseWrapper.EmptyEntity>() {

                                @Override
                                public void onResponse(BaseResponseWrapper.EmptyEntity emptyEntity) {

                                    // The cached user is updated only after the server accepts the
                                    // change, so its headphoto holds the same object key that the
                                    // server now stores.
                                    RedSunApplication.getInstance().getCurrentUser().setHeadphoto(request.getObjectKey());

                                    showToast("更新成功", Toast.LENGTH_SHORT);
                                    removeProgressDialog();
                                    setResult(RESULT_OK);
                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a server error the progress dialog closes, but the
                                    // locally shown preview is left as it is.
                                    showErrorMsg(error);
                                    removeProgressDialog();
                                }
                            }));
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // A failed upload sends nothing to the server and asks the user to pick an
                    // image again.
                    removeProgressDialog();
                    Toast.makeText(EditInfoActivity.this, "上传失败,请重新选择", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Reached when the crop result carries no image URI.
            Toast.makeText(this, "头像生成失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reset for every result, including cancelled ones, so the rows and the avatar become
        // tappable again after any child screen closes.
        canClick = true;

        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // Uses the URI saved by takePhoto, because the capture was written to that
                    // file.
                    cropImage(tempUri);
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;
            case REQUEST_CROP:
                if (resultCode == RESULT_OK && data != null) {
                    // Both the URI and the file path are read from the crop screen's result
                    // extras; the path is kept for upload and later deletion.
                    Uri imageUri = data.getParcelableExtra("crop_image_uri");
                    cropImagePath = data.getStringExtra("crop_image_path");
                    uploadHeadPhoto(imageUri, cropImagePath);
                }
                break;
            // Codes 275 to 278 match those sent by startEditSetting for the nickname, sex, ID card
            // and phone rows. Each case copies the returned "argCommon" value into its view and
            // into the current user. For example, tapping the sex row sends 276, and a RESULT_OK
            // reply updates sexView and calls setSex.
            case 275:
                if (resultCode == RESULT_OK) {
                    String nickName = data.getStringExtra("argCommon");
                    nickNameView.setText(nickName);
                    RedSunApplication.getInstance().getCurrentUser().setNickname(nickName);
                    // Setting RESULT_OK tells the launching screen that profile data changed, so
                    // it can refresh.
                    setResult(RESULT_OK);
                }
                break;
            case 276:
                if (resultCode == RESULT_OK) {
                    String nickName = data.getStringExtra("argCommon");
                    sexView.setText(nickName);
                    RedSunApplication.getInstance().getCurrentUser().setSex(nickName);
                    setResult(RESULT_OK);
                }
                break;
            case 277:
                if (resultCode == RESULT_OK) {
                    String nickName = data.getStringExtra("argCommon");
                    idCardView.setText(nickName);
                    RedSunApplication.getInstance().getCurrentUser().setIdcard(nickName);
                    setResult(RESULT_OK);
                }
                break;
            case 278:
                if (resultCode == RESULT_OK) {
                    String nickName = data.getStringExtra("argCommon");
                    phoneView.setText(nickName);
                    RedSunApplication.getInstance().getCurrentUser().setPhone(nickName);
                    setResult(RESULT_OK);
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Deletes both the temporary camera file and the cropped file once the screen finishes.
        super.finish();

        // 清除临时文件
        DensityUtils.delete(tempFile);
        DensityUtils.deleteFile(cropImagePath);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // Both permissions must be granted, in the order CAMERA then
                // WRITE_EXTERNAL_STORAGE as requested; an empty or short results array falls
                // through to the refusal toast.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(this, "对不起你没有同意该权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // Storage alone is needed here; an empty results array is treated as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                } else {
                    Toast.makeText(this, "对不起你没有同意该权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
