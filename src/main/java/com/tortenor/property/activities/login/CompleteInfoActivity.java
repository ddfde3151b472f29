/*
 * Collects a nickname, an optional recommender phone, a sex value, an optional avatar and a
 * community binding, uploads any chosen images to OSS, then sends one of two profile-completion
 * requests and stores the returned user and community data. The avatar flow runs showPhotoDialog,
 * a permission check, takePhoto or pickImage, onActivityResult, startCrop and onActivityResult
 * again, which keeps the cropped file path in headphoto. Submitting runs validator and then
 * requestData. requestData starts one upload per image and counts finished uploads in a shared
 * AtomicInteger. A background task waits until that count equals the number started, then sends
 * the request chosen by the widget's type.
 */
package com.tortenor.property.activities.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.BindCommunityWidget;
import com.tortenor.property.activities.common.CropImageActivity;
import com.tortenor.property.adapters.PhotoPickerAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.api.login.LoginApi;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.common.UserPreferences;
import com.tortenor.property.common.UserToken;
import com.tortenor.property.events.CommunityChangedEvent;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.PerfectByHouseCertRequestEntity;
import com.tortenor.property.entities.request.PerfectByHouseCodeRequestEntity;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.InputValidator;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.bumptech.glide.Glide;
import com.google.zxing.client.android.CaptureActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles clicks for the page and for the photo dialog in one onClick. As the widget's
 * ImageSourceListener it also starts scan, camera and gallery screens on the widget's behalf, with
 * the widget's own request codes.
 */
public class CompleteInfoActivity extends XTActionBarActivity implements View.OnClickListener, BindCommunityWidget.ImageSourceListener {
    public static final String TAG = "CompleteInfoActivity";

    private BindCommunityWidget bindCommunityWidget;
    /*男或者女*/
    private String sex = "男";

    private ImageView mUserAvatarImageView;
    private RadioGroup sexRadioGroup;
    private RadioButton maleSexRadioButton;
    private RadioButton femaleSexRadioButton;
    private EditText nicknameEdit;
    private EditText phoneEdit;

    /**
     * Builds the Volley requests for both completion endpoints; they are queued with
     * performRequest.
     */
    private LoginApi requestHelper = new LoginApi();
    private DialogPlus pickDialog;
    /**
     * The camera writes to photoUri rather than returning data, so onActivityResult reads photoUri
     * back for REQUEST_TAKE_PHOTO. The file is removed in finish.
     */
    private File photoFile;
    private Uri photoUri;
    /**
     * Local path of the cropped avatar. When it is empty, requestData skips the avatar upload. The
     * file is deleted in finish.
     */
    private String headphoto;
    /**
     * These three codes also serve as permission request codes in onRequestPermissionsResult.
     * onActivityResult handles 1 to 3 itself and passes every other code to the widget, so the
     * widget's codes must lie outside this range.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_CROP_IMAGE = 3;

    /**
     * Set only by camera() for the widget's camera. Its path is returned to the widget as
     * "temp_path", because the camera writes to this URI instead of returning data.
     */
    private Uri tempImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_complete_info);
        // Registration here is paired with unregister in onDestroy. onEventMainThread only
        // receives CommunityChangedEvent while the activity is registered.
        EventBus.getDefault().register(this);
        initActionBar();
        initView();
        initListener();
        // Runs after initView, so the views exist before the preference is reset.
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so the widget can reload its community list
     * directly.
     */
    public void onEventMainThread(CommunityChangedEvent event) {
        bindCommunityWidget.reloadCommunities();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("资料完善");
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mUserAvatarImageView = (ImageView) findViewById(R.id.user_avatar_iv);
        sexRadioGroup = (RadioGroup) findViewById(R.id.sex_rg);
        maleSexRadioButton = (RadioButton) findViewById(R.id.male_sex_rb);
        femaleSexRadioButton = (RadioButton) findViewById(R.id.female_sex_rb);
        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        bindCommunityWidget = (BindCommunityWidget) findViewById(R.id.bind_community_widget);
        bindCommunityWidget.setListener(this);
        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that matches neither button leaves the current sex value unchanged.
                if (R.id.male_sex_rb == checkedId) {
                    sex = "男";
                } else if (R.id.female_sex_rb == checkedId) {
                    sex = "女";
                }
            }
        });
    }

    private void initListener() {
        findViewById(R.id.ly_photo).setOnClickListener(this);
        findViewById(R.id.action_request).setOnClickListener(this);
    }

    /**
     * 将当前用户的资料完善状态标记为未完成
     */
    private void initialize() {
        // Keyed by the current user's uid, so a current user must already be set when this screen
        // is created.
        UserPreferences userPreferences = UserPreferences.getInstance(this, RedSunApplication.getInstance().getCurrentUser().getUid());
        userPreferences.setActionComplete(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_photo:
                showPhotoDialog();
                break;
            case R.id.action_request:
                validator();
                break;
            // Cancel checks pickDialog for null. The camera and gallery buttons exist only inside
            // the dialog built in showPhotoDialog, so pickDialog is always set when they are
            // clicked.
            case R.id.from_cancel:
                if (null != pickDialog) {
                    pickDialog.dismiss();
                }
                break;
            case R.id.from_camera:
                pickDialog.dismiss();
                // On M and above, camera and storage must both be granted at runtime. If either is
                // missing, both are requested under REQUEST_TAKE_PHOTO and takePhoto runs later
                // from onRequestPermissionsResult. Below M, permissions come with installation, so
                // the photo is taken at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_TAKE_PHOTO);
                    } else {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                break;
            case R.id.from_images:
                pickDialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The gallery path asks only for storage access.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PICK_IMAGE);
                    } else {
                        pickImage();
                    }
                } else {
                    pickImage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker dialog may still be visible when a result returns, so it is closed first
        // whatever the request code.
        if (null != pickDialog && pickDialog.isShowing()) {
            pickDialog.dismiss();
        }
        // Cancelled or failed results are ignored entirely, including results meant for the
        // widget.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // The camera returns no data here; the image is at photoUri, which takePhoto
                    // set before launching.
                    startCrop(photoUri);
                    break;
                case REQUEST_PICK_IMAGE:
                    if (null != data) {
                        startCrop(data.getData());
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    if (null != data) {
                        // The crop screen returns both forms: the URI is used for display and the
                        // file path is kept for the upload.
                        Uri resultUri = data.getParcelableExtra("crop_image_uri");
                        headphoto = data.getStringExtra("crop_image_path");
                        // Shows the crop as a circle, with the default avatar while loading and on
                        // error.
                        Glide.with(this)
                                .load(resultUri)
                                .bitmapTransform(new CropCircleTransformation(this))
                                .placeholder(R.drawable.default_avatar)
                                .error(R.drawable.default_avatar)
                                .into(mUserAvatarImageView);
                    }
                    break;
                default:
                    // The widget always receives a non-null Intent, even when the source returned
                    // none. For a widget camera shot, the temp path is attached so the widget can
                    // find the written file.
                    if (null == data) data = new Intent();
                    if (null != tempImageUri) {
                        data.putExtra("temp_path", tempImageUri.getPath());
                    }
                    bindCommunityWidget.onActivityResult(requestCode, data);
                    break;
            }
        }
    }

    @Override
    public void scanImage(int requestCode) {
        // The scanner's result arrives through the default branch of onActivityResult, keyed by
        // the widget's request code.
        Intent startScan = new Intent(this, CaptureActivity.class);
        startActivityForResult(startScan, requestCode);
    }

    @Override
    public void camera(int requestCode, Uri tempUri) {
        // Kept in a field because the result Intent carries no image; the default branch of
        // onActivityResult needs this URI's path.
        tempImageUri = tempUri;
        Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startCamera.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        startActivityForResult(startCamera, requestCode);
    }

    @Override
    public void images(int requestCode) {
        // Gallery launch for the widget, keyed by its request code so the result goes back to the
        // widget.
        Intent startImages = new Intent(Intent.ACTION_PICK);
        startImages.setType("image/*");
        startActivityForResult(startImages, requestCode);
    }

    private void showPhotoDialog() {
        // The dialog is built once and reused. Its three buttons are wired to this activity's
        // onClick, which is why onClick also handles from_camera, from_images and from_cancel.
        if (null == pickDialog) {
            View content = getLayoutInflater().inflate(R.layout.layout_take_pic_dialog, null);
            pickDialog = DialogPlus.newDialog(CompleteInfoActivity.this).setContentHolder(new ViewHolder(content)).setCancelable(true).create();
            View holderView = pickDialog.getHolderView();
            holderView.findViewById(R.id.from_camera).setOnClickListener(this);
            holderView.findViewById(R.id.from_images).setOnClickListener(this);
            holderView.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        pickDialog.show();
    }

    private void takePhoto() {
        try {
            // If file creation returns null, a toast is shown and the camera is not started. Any
            // exception is logged and its message shown, and photoUri keeps its previous value.
            photoFile = DensityUtils.createFile(DensityUtils.getFilePath(FilePaths.FileType.FILE_TYPE_TMP));
            if (null == photoFile) {
                Toast.makeText(CompleteInfoActivity.this, "文件创建失败", Toast.LENGTH_SHORT).show();
                return;
            }
            photoUri = Uri.fromFile(photoFile);
            Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(startCamera, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            Log.e("takePhoto", e.getMessage(), e);
            Toast.makeText(CompleteInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void pickImage() {
        // The avatar gallery picker, which returns to REQUEST_PICK_IMAGE; the widget's picker is
        // images().
        Intent startImages = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startImages.setType("image/*");
        startActivityForResult(startImages, REQUEST_PICK_IMAGE);
    }

    private void startCrop(Uri uri) {
        // A null URI, for example a gallery result without data, skips cropping without any
        // message.
        if (null != uri) {
            Intent cropIntent = CropImageActivity.getCallingIntent(this, uri);
            startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
        }
    }

    private void validator() {

        //重置错误
        nicknameEdit.setError(null);
        // Clearing old errors first means only the failures of this run stay shown.
        phoneEdit.setError(null);
        boolean cancel = false;
        View focus = null;

        String nickname = nicknameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        // The nickname is required and must be 2 to 8 characters inclusive. For example, 1
        // character fails, 8 passes and 9 fails.
        if (TextUtils.isEmpty(nickname)) {
            nicknameEdit.setError("请输入昵称");
            cancel = true;
            focus = nicknameEdit;
        } else if (nickname.length() < 2 || nickname.length() > 8) {
            nicknameEdit.setError("亲、昵称只能位2-8之间哦");
            cancel = true;
            focus = nicknameEdit;
        }

        // The phone is optional and is checked only when something was typed.
        if (!TextUtils.isEmpty(phone)) {
            if (!InputValidator.isMobileNumber(phone)) {
                phoneEdit.setError("请输入正确的手机号");
                cancel = true;
                focus = phoneEdit;
            }
        }

        // Every check runs and each failure overwrites focus, so the last failing field gets
        // focus. If both the nickname and the widget fail, the widget is focused while the
        // nickname error stays visible.
        if (!bindCommunityWidget.validateInput()) {
            cancel = true;
            focus = bindCommunityWidget;
        }

        if (cancel) {
            focus.requestFocus();
        } else {
            requestData();
        }

    }

    private void requestData() {
        // Both entities are filled from the same inputs, but only one is sent, chosen by type. The
        // code entity carries the house validation code; the cert entity carries the community id.
        final String cidentifier = DensityUtils.getClientIdentifier(this);
        final String nickname = nicknameEdit.getText().toString();
        final String recommendphone = phoneEdit.getText().toString();
        final PerfectByHouseCodeRequestEntity houseCodeEntity = new PerfectByHouseCodeRequestEntity();
        final PerfectByHouseCertRequestEntity houseCertEntity = new PerfectByHouseCertRequestEntity();

        int type = bindCommunityWidget.getType();
        String communityId = bindCommunityWidget.getCommunityId();
        String housevalidatecode = bindCommunityWidget.getHouseValidateCode();
        List<PhotoPickerAdapter.PhotoItem> housecerPhotos = bindCommunityWidget.getHousecerPhotos();
        List<PhotoPickerAdapter.PhotoItem> idCardPhotos = bindCommunityWidget.getIdCardPhotos();

        houseCodeEntity.setCidentifier(cidentifier);
        houseCodeEntity.setNickname(nickname);
        houseCodeEntity.setHousevalidatecode(housevalidatecode);
        houseCodeEntity.setSex(sex);
        houseCodeEntity.setRecommendphone(recommendphone);

        houseCertEntity.setCidentifier(cidentifier);
        houseCertEntity.setNickname(nickname);
        houseCertEntity.setCommunityid(communityId);
        houseCertEntity.setSex(sex);
        houseCertEntity.setRecommendphone(recommendphone);

        // Every finished upload adds one, on success or failure, so the wait always ends once each
        // callback has fired. A failed upload leaves its key out of the request. allCount counts
        // the uploads started.
        final AtomicInteger count = new AtomicInteger(0);
        //case: 上传头像
        int allCount = 0;
        // The dialog stays up through uploads and the request; only the response callbacks remove
        // it.
        showProgressDialog(R.string.gl_wait_msg);
        if (!TextUtils.isEmpty(headphoto)) {
            allCount++;
            // On success the returned key is set on both entities, because which one is sent is
            // decided later by type.
            OSSFileHelper.getInstance().asyncUpload(UploadType.AVATAR, headphoto, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    houseCodeEntity.setHeadphoto(request.getObjectKey());
                    houseCertEntity.setHeadphoto(request.getObjectKey());
                    count.getAndAdd(1);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    count.getAndAdd(1);
                }
            });
        }
        //case: 上传图片
        if (type == 2) {
            // Synchronized lists and an atomic counter let upload callbacks update shared state
            // from whatever thread runs them. Keys are added in completion order, not in the order
            // the photos were picked.
            final List<String> houseCertPhotoUrls = Collections.synchronizedList(new ArrayList<String>());
            final List<String> idCardPhotoUrls = Collections.synchronizedList(new ArrayList<String>());

            for (PhotoPickerAdapter.PhotoItem photo : housecerPhotos) {
                allCount++;
                OSSFileHelper.getInstance().asyncUpload(UploadType.HOUSE, photo.getPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        houseCertPhotoUrls.add(request.getObjectKey());
                        count.addAndGet(1);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        count.addAndGet(1);
                    }
                });
            }

            // ID card photos are uploaded the same way as house certificate photos, and their keys
            // go into a separate list.
            for (PhotoPickerAdapter.PhotoItem photo : idCardPhotos) {
                allCount++;
                OSSFileHelper.getInstance().asyncUpload(UploadType.HOUSE, photo.getPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        idCardPhotoUrls.add(request.getObjectKey());
                        count.addAndGet(1);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        count.addAndGet(1);
                    }
                });
            }

            // Taken after all loops, so it includes every upload started. For example, an avatar,
            // two certificate photos and one ID photo give 4, and the task waits until count
            // reaches 4. With no images both counts are 0 and the wait passes at once.
            final int finalAllCount = allCount;
            // The wait runs in doInBackground, so the spin loop holds a worker thread rather than
            // the UI thread.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    //一定要等资源文件的上传
                    while (finalAllCount != count.get()) ;

                    // The lists are set only after the wait, so every successful key is present
                    // when the entity is sent.
                    houseCertEntity.setHousecerphotos(houseCertPhotoUrls);
                    houseCertEntity.setIdcardphotos(idCardPhotoUrls);
                    // The request is built and queued from the background thread; its callbacks
                    // remove the progress dialog and either show the error or save and close.
                    Request request = requestHelper.requestPerfectByHouseCert(CompleteInfoActivity.this, houseCertEntity, new GSonRequest.Callback<UserInfoEntity>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }

                        @Override
                        public void onResponse(UserInfoEntity response) {
                            removeProgressDialog();
                            if (null != response) {
                                saveUserAndCommunity(response);
                            }
                            // The screen closes after a response even when it is null. No result
                            // is set here, unlike the code branch below.
                            finish();
                        }

                    });
                    performRequest(request);
                    return null;
                }
            }.execute();
        } else {

            final int finalAllCount = allCount;
            // For any type other than 2, only the avatar upload can be pending, so the wait is for
            // 0 or 1 uploads.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    //公有资源文件上传需要在这里等待
                    while (finalAllCount != count.get()) ;
                    Request request = requestHelper.requestPerfectByHouseCode(CompleteInfoActivity.this, houseCodeEntity, new GSonRequest.Callback<UserInfoEntity>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }

                        @Override
                        public void onResponse(UserInfoEntity response) {
                            removeProgressDialog();
                            if (null != response) {
                                saveUserAndCommunity(response);
                            }
                            // RESULT_OK tells the caller that the code-based completion succeeded.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    performRequest(request);
                    return null;
                }
            }.execute();
        }
    }

    /**
     * 用户信息以及当前社区内容保存
     */
    private void saveUserAndCommunity(UserInfoEntity response) {
        // The token is rebuilt from the response's token, phone and uid, and stored in the
        // application together with the full user info.
        UserToken token = new UserToken(response.getToken(), response.getPhone(), response.getUid());
        RedSunApplication.getInstance().setUserInfo(response);
        RedSunApplication.getInstance().setUserToken(token);
        CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
        AppPrefs prefs = AppPrefs.getInstance(CompleteInfoActivity.this);

        // For type 1, fields of the first house in the response are copied into the current
        // community token, which is stored in memory and in prefs, and home is notified by local
        // broadcast. The houses list must therefore be non-empty.
        if (bindCommunityWidget.getType() == 1) {
            UserInfoEntity.Houses community = response.getHouses().get(0);
            currentCommunity.setAvatarUrl(community.getIsbound());
            currentCommunity.setUserName(community.getCommunitycode());
            currentCommunity.setCommunityId(community.getCommunityid());
            currentCommunity.setToken(community.getCommunityname());
            currentCommunity.setPhone(community.getCommunitytel());
            RedSunApplication.getInstance().setCurrentCommunity(currentCommunity);
            prefs.setCurrentCommunity(currentCommunity);
            LocalBroadcastManager.getInstance(CompleteInfoActivity.this).sendBroadcast(new Intent("action_home_updata"));
        } else {
            // For a certificate binding, the stored community changes only when its id equals the
            // bound id. The current community must have a non-null id for this comparison.
            String communityId = bindCommunityWidget.getCommunityId();
            //如果是当前社区才需要修改当前用户的 是否绑定 状态
            if (currentCommunity.getCommunityId().equals(communityId)) {
                currentCommunity.setAvatarUrl("Y");
                RedSunApplication.getInstance().setCurrentCommunity(currentCommunity);
                prefs.setCurrentCommunity(currentCommunity);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit, including the action bar back button and each response path, so the
        // camera temp file and the cropped avatar are cleared together with the screen.
        DensityUtils.removeFile(photoFile);
        DensityUtils.deleteFile(headphoto);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // Both grants are required, matching the two permissions requested for the camera.
                // The length check handles an interrupted request, which returns empty arrays.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(this, "对不起你没有同意该权限", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_PICK_IMAGE:
                // The gallery asked for one permission, so only the first grant is checked before
                // pickImage runs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    Toast.makeText(this, "对不起你没有同意该权限", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
