/*
 * Collects an issue report for one of the current user's houses (a text description, photos from
 * the camera or a gallery picker, and a chosen house), then uploads each photo and submits the
 * report. onCreate fills the header from the current user and, when the user has houses,
 * preselects the first one; the photo and phone dialogs are built on first use, with this activity
 * as their click and item listener. On submit, one background task starts an upload for each photo
 * and counts every completion in a shared counter, while a second task waits until the counter
 * equals the photo count, attaches the successful object keys and sends the request. Camera temp
 * files are tracked in tempPhotoFiles, kept across recreation through saved state, and deleted in
 * finish.
 */
package com.tortenor.property.activities.houseinspection;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.adapters.PostImageAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.AtHeadImageEntity;
import com.tortenor.property.entities.HouseInspectionSubmitResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.HouseInspectionSubmitRequestEntity;
import com.tortenor.property.houseinspection.HouseInspectionRequests;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.widgets.gallery.GalleryActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the click listener for the submit button, the house row and the buttons of both
 * dialogs, and as the item listener for the phone list dialog.
 */
public class HouseInspectionSubmitActivity extends XTActionBarActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Intent action used by sendUploadBroadcast; a receiver must register this exact string on the
     * local broadcast manager to hear it.
     */
    public static final String ACTION_SEND_HOUSE_PAGE_UPLOAD_DATA = "send_house_page_upload_data";

    private static final String TAG = HouseInspectionSubmitActivity.class.getSimpleName();
    private static final String SEPARATOR = ":";
    /**
     * Bundle key for the absolute paths of camera temp files, so a recreated activity can still
     * find the file a pending capture writes to and can delete it later.
     */
    private static final String KEY_TEMP_PHOTO_PATHS = "temp_photo_paths";

    private ImageView headPhotoView;//业主头像
    private TextView houseNameView;//房产名称
    private TextView ownerNameView;//业主名称
    private TextView ownerTelView;//业主电话
    private Button submitButton;//提交
    private EditText contentEditText;//内容
    private InputMethodManager inputMethodManager;
    private NoScrollGridView photosList;

    private String houseName;
    private String userName;
    private String houseId;
    private String communityname;
    private String communitytel;
    private UserInfoEntity userInfoEntity;
    /**
     * House names in the same order as houses, so the index the dialog passes back maps directly
     * to houses.get(which).
     */
    private String[] houseString;

    private RelativeLayout relativeLayoutCommunity;


    private List<UserInfoEntity.Houses> houses = new ArrayList<UserInfoEntity.Houses>();
    private ArrayAdapter<String> phoneAdapter;
    private List<String> phoneNumbers;
    private DialogPlus photoDialog;
    private DialogPlus phoneDialog;

    private List<AtHeadImageEntity> headImages = new ArrayList<AtHeadImageEntity>();

    private PostImageAdapter photoAdapter;
    /**
     * Files created for camera captures. takePhoto appends before launching the camera, so the
     * last entry is the pending capture's file. Stays null until the first capture or a restore.
     */
    private List<File> tempPhotoFiles;

    /**
     * One request object reused for every submit; each submit overwrites its fields before
     * sending.
     */
    private HouseInspectionSubmitRequestEntity submitRequest = new HouseInspectionSubmitRequestEntity();

    private HouseInspectionRequests requester = new HouseInspectionRequests();

    /**
     * Sent as the report type; onCreate switches it to "property" when the launch code contains
     * that word.
     */
    private String type = "estate";
    /**
     * These request codes are shared by startActivityForResult and requestPermissions, so both
     * result callbacks switch on the same values.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    private static final int REQUEST_EXTRA = 10014;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is set so that a camera result delivered to a recreated
        // activity finds its file as the last entry of tempPhotoFiles.
        if (savedInstanceState != null) {
            ArrayList<String> tempPaths = savedInstanceState.getStringArrayList(KEY_TEMP_PHOTO_PATHS);
            if (tempPaths != null) {
                tempPhotoFiles = new ArrayList<>();
                for (String tempPath : tempPaths) {
                    tempPhotoFiles.add(new File(tempPath));
                }
            }
        }
        setXTContentView(R.layout.activity_houseinspection_submit);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initActionBar();
        headPhotoView = (ImageView) findViewById(R.id.house_head_photo);
        houseNameView = (TextView) findViewById(R.id.house_housename);
        ownerNameView = (TextView) findViewById(R.id.house_name);
        ownerTelView = (TextView) findViewById(R.id.house_tel);
        contentEditText = (EditText) findViewById(R.id.content_edit);
        relativeLayoutCommunity = (RelativeLayout) findViewById(R.id.relativeLayout_community);
        relativeLayoutCommunity.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.button_submit);
        submitButton.setOnClickListener(this);
        photosList = (NoScrollGridView) findViewById(R.id.show_photos_gridview);
        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        houses = userInfoEntity.getHouses();
        // Built once here, so the house dialog lists the houses as they were when the activity was
        // created.
        houseString = toArray(houses);
        // With no houses, houseId stays null and the house name view is left as the layout set it.
        if(houses.size() != 0) {
            houseId = houses.get(0).getHouseid();
            houseName = houses.get(0).getHousename();
            userName = houses.get(0).getHouseownername();
            communityname = houses.get(0).getCommunityname();
            communitytel = houses.get(0).getCommunitytel();
            houseNameView.setText(houseName);
        }
        CdnImageLoader.displayDipSquare(headPhotoView, userInfoEntity.getHeadphoto(), 80.0F);
        ownerNameView.setText("业主：" + userInfoEntity.getNickname());
        ownerTelView.setText("电话：" + userInfoEntity.getPhone());
        String code = getIntent().getStringExtra("code");
        // Matching is by substring; a code such as "property_repair" selects "property", and any
        // code without that word keeps "estate".
        if (code.contains("property")) {
            type = "property";
        }
        setupPhotoList();
    }

    void hideMySoftKeyboard() {
        // Hides the keyboard only when softInputMode is not 2 and a view has focus, since the
        // window token is taken from the focused view.
        if(getWindow().getAttributes().softInputMode != 2 && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showTakePhotoDialog() {
        // Built once and reused; its camera, gallery and cancel buttons all route to onClick
        // through this activity.
        if (photoDialog == null) {
            photoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true)
                    .create();
            View photoDialogView = photoDialog.getHolderView();
            photoDialogView.findViewById(R.id.from_camera).setOnClickListener(this);
            photoDialogView.findViewById(R.id.from_images).setOnClickListener(this);
            photoDialogView.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        photoDialog.show();
    }

    private void setupPhotoList() {
        // An optional "photo" extra seeds the grid with one path before the user adds more.
        String mImageTag = getIntent().getStringExtra("photo");
        photoAdapter = new PostImageAdapter(this);
        //判断传过来的数据是否为空
        if (!TextUtils.isEmpty(mImageTag)) {
            photoAdapter.addPhoto(mImageTag);
        }
        photosList.setAdapter(photoAdapter);
        //设置监听
        photosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideMySoftKeyboard();
                // Type 1 items open the photo source dialog. Any other item opens a full-screen
                // viewer at the tapped position, showing every adapter photo converted to a file
                // URI.
                if (1 == photoAdapter.getImageItem(position).getType()) {
                    showTakePhotoDialog();
                } else {
                    ArrayList<String> photoPaths = new ArrayList<>();
                    for (String path : photoAdapter.getPhotos()) {
                        photoPaths.add(Uri.fromFile(new File(path)).toString());
                    }
                    Intent intent = ViewPagerActivity.makeShowLocalIntent(HouseInspectionSubmitActivity.this
                            , photoPaths, position);
                    startActivity(intent);
                }
            }
        });
        photoAdapter.setItemClickListener(new PostImageAdapter.PostImageClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Only type 0 items are removed. The do/while(false) lets break skip the lookup
                // when there are no camera files. A matching camera file is deleted from disk and
                // dropped from the list, while a gallery photo is only taken out of the grid.
                if (photoAdapter.getImageItem(pos).getType() == 0) {
                    PostImageAdapter.PostImageItem item = photoAdapter.getImageItem(pos);
                    do {
                        if (tempPhotoFiles == null || tempPhotoFiles.isEmpty()) {
                            break;
                        }
                        String targetPath = item.getPath();
                        for (File tempFile : tempPhotoFiles) {
                            if (targetPath.equals(tempFile.getAbsolutePath())) {
                                DensityUtils.deleteFile(targetPath);
                                tempPhotoFiles.remove(tempFile);
                                // Breaking right after remove stops the for-each loop before its
                                // iterator advances over the changed list.
                                break;
                            }
                        }
                    } while (false);
                    photoAdapter.remove(pos);
                }
            }
        });
    }

    /**
     * Returns one name for each house, in list order; an empty list gives an empty array and an
     * empty dialog.
     */
    private String[] toArray(List<UserInfoEntity.Houses> houses){
        String houseString[] = new String[houses.size()];
        for(int i = 0; i < houses.size(); i++){
            houseString[i] = houses.get(i).getHousename();
        }
        return houseString;
    }

    public void initActionBar() {
        getXTActionBar().setTitleText("新增问题信息");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
        ImageView rightPhoneImage = new ImageView(this);
        rightPhoneImage.setImageResource(R.drawable.ic_phone);
        getXTActionBar().addRightViewWithListener(rightPhoneImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionBarPhoneClick();
            }
        });
    }

    /**
     * The phone icon in the action bar lands here; the dialog is built on first use.
     */
    private void onActionBarPhoneClick() {
        showPhoneDialog();
    }

    private void initPhoneDialog() {
        String phoneLabel = "客服电话";
        phoneNumbers = new ArrayList<>();
        // Entries are stored as "label" + SEPARATOR + "number". onItemClick puts only the part
        // after SEPARATOR after "tel:".
        phoneNumbers.add(phoneLabel + SEPARATOR + "4000000000");
        // Rows use row_telphone with the text placed in its phoneNumber view, so the label and the
        // separator are shown as well as the number.
        phoneAdapter = new ArrayAdapter<>(this, R.layout.row_telphone,
                R.id.phoneNumber, phoneNumbers);
        ListHolder listHolder = new ListHolder();
        phoneDialog = DialogPlus.newDialog(this)
                .setAdapter(phoneAdapter)
                .setContentHolder(listHolder)
                .setFooter(R.layout.row_cancel_view)
                .setOnItemClickListener(this)
                .create();
        // The cancel button is found through the holder view and routed to onClick, where
        // cancel_btn dismisses this dialog.
        View cancelView = phoneDialog.getHolderView();
        cancelView.findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    private void showPhoneDialog() {
        if (phoneDialog == null) {
            initPhoneDialog();
        }
        phoneDialog.show();
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
        String phoneNumber = phoneAdapter.getItem(position);
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Takes the text after the last SEPARATOR. If there is none, lastIndexOf returns -1
            // and the whole entry is used. ACTION_DIAL only opens the dialer with the number
            // filled in.
            Uri telUri = Uri.parse("tel:" + phoneNumber.substring(phoneNumber.lastIndexOf(SEPARATOR) + 1));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(telUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Dismisses the dialog for every tap, including one on an empty entry.
        dialog.dismiss();
    }

    private void takePhoto() {
        // Created lazily so that a list restored in onCreate is kept rather than replaced.
        if (tempPhotoFiles == null) {
            tempPhotoFiles = new ArrayList<>();
        }
        try {
            File dateFile = DensityUtils.getDirectory(FilePaths.FileType.FILE_TYPE_TMP);
            File jpgFile = DensityUtils.createJpgFile(dateFile);
            if (jpgFile == null) {
                Toast.makeText(this, "文件创建失败", Toast.LENGTH_SHORT).show();
            } else {
                Uri imageUri = Uri.fromFile(jpgFile);
                // Added before the camera starts so onActivityResult can take the last entry. A
                // cancelled capture leaves the file listed until finish deletes it.
                tempPhotoFiles.add(jpgFile);
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(captureIntent, REQUEST_CAMERA);
            }
        } catch (Exception e) {
            Log.e("takePhoto", e.getMessage(), e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void pickImages() {
        Intent intent = new Intent(this, GalleryActivity.class);
        // With N = AppConstants.MIN_IMAGE_COUNT and c items in the adapter, the picker is allowed
        // N - c + 1 selections.
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", AppConstants.MIN_IMAGE_COUNT - photoAdapter.getCount() + 1);
        startActivityForResult(intent, REQUEST_IMAGES);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit://提交
                submitInspection();
                break;
            case R.id.relativeLayout_community://选择房产
                showHomeListDialog();
                break;
            case R.id.from_camera:
                // On API 23 and above, the camera path needs both CAMERA and
                // WRITE_EXTERNAL_STORAGE. If either is missing, both are requested under
                // REQUEST_CAMERA and onRequestPermissionsResult calls takePhoto once they are
                // granted.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){//android6.0 动态申请权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, REQUEST_CAMERA);
                    }else{
                        takePhoto();
                    }
                }else{
                    takePhoto();
                }
                break;
            case R.id.from_images:

                // The gallery path needs only storage permission. It is requested under
                // REQUEST_IMAGES so that the result callback can resume with pickImages.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){//android6.0 动态申请权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, REQUEST_IMAGES);
                    }else{
                        pickImages();
                    }
                }else{
                    pickImages();
                }

                break;
            case R.id.from_cancel:
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;
            case R.id.cancel_btn:
                // cancel_btn is wired only in initPhoneDialog, so phoneDialog already exists
                // whenever this case runs.
                phoneDialog.dismiss();
                break;
            default:
                break;
        }
    }

    //发送上传数据的本地广播
    private void sendUploadBroadcast() {
        // The action is a static constant, so referring to it through this has the same effect as
        // referring to it through the class name.
        Intent intent = new Intent(this.ACTION_SEND_HOUSE_PAGE_UPLOAD_DATA);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void submitInspection() {
        final String content = contentEditText.getText().toString();
        // A blank description stops the submit with a long toast; nothing is uploaded and no
        // progress dialog is shown.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入问题描述", Toast.LENGTH_LONG);
        } else {
            //提交界面. , 需要阻断. 开始将整理的数据提交到服务器上
            showProgressDialog(R.string.gl_wait_msg);
            submitRequest.setContent(content);
            submitRequest.setPhone(userInfoEntity.getPhone());
            // houseId is whichever house was last chosen in the dialog, or the first house chosen
            // in onCreate.
            submitRequest.setEstateid(houseId);
            String locationid = "";
            submitRequest.setLocationid(locationid);
            submitRequest.setType(type);
            // The photo list is read once here; photos added after this point are not uploaded
            // with this report.
            final List<String> photos = photoAdapter.getPhotos();
            // count goes up once per finished upload, success or failure. uploadedKeys is
            // synchronized because upload callbacks can add to it from other threads, and it holds
            // keys in completion order rather than grid order.
            final AtomicInteger count = new AtomicInteger(0);
            final List<String> uploadedKeys = Collections.synchronizedList(new ArrayList<String>());
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... args) {
                    for (String path : photos) {
                        // Each path is first passed to ImageUtils2.compressImage with 512, and the
                        // result is uploaded asynchronously. This loop only queues the uploads and
                        // returns before they finish.
                        OSSFileHelper.getInstance().asyncUpload(UploadType.CIRCLE, ImageUtils2.compressImage(path, 512), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                uploadedKeys.add(request.getObjectKey());
                                count.addAndGet(1);
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                // A failed upload still counts so the waiting task can move on;
                                // its key is simply left out of the report.
                                count.addAndGet(1);
                            }
                        });
                    }
                    return null;
                }
            }.execute();
            // execute runs tasks one at a time on API 11 and above, so this task starts only after
            // the first has queued every upload.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // Waits until every queued upload has reported. With no photos, both values
                    // are 0 and the request is sent at once.
                    while (count.get() != photos.size()) {
                        // 阻塞
                    }
                    // Only keys of successful uploads are attached. If every upload failed, the
                    // report is sent with an empty photo list.
                    submitRequest.setPhotos(uploadedKeys);
                    Request request = requester.submitInspection(HouseInspectionSubmitActivity.this, submitRequest, new GSonRequest.Callback<HouseInspectionSubmitResponseEntity>() {

                        @Override
                        public void onResponse(HouseInspectionSubmitResponseEntity response) {
                            // On success the progress dialog goes away and finish also deletes the
                            // camera temp files.
                            removeProgressDialog();
                            finish();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            // On error the screen stays open with its text and photos, so the user
                            // can submit again.
                            showErrorMsg(error);
                        }
                    });
                    performRequest(request);
                    return null;
                }
            }.execute();
        }
    }

    private void showHomeListDialog(){// 1.弹出一个对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择房产");
        builder.setItems(houseString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Copies every field of the chosen house; with no houses, the previous values stay
                // and only the label is set again.
                if(houses.size() != 0) {
                    houseId = houses.get(which).getHouseid();
                    houseName = houses.get(which).getHousename();
                    userName = houses.get(which).getHouseownername();
                    communityname = houses.get(which).getCommunityname();
                    communitytel = houses.get(which).getCommunitytel();
                }
                houseNameView.setText(houseName);
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a capture has been started or a list was restored; otherwise onCreate
        // leaves tempPhotoFiles null.
        if (tempPhotoFiles != null) {
            ArrayList<String> tempPaths = new ArrayList<>();
            for (File file : tempPhotoFiles) {
                tempPaths.add(file.getAbsolutePath());
            }
            outState.putStringArrayList(KEY_TEMP_PHOTO_PATHS, tempPaths);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo dialog is closed after any result, including cancellations.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The last temp file is the one passed to the camera as EXTRA_OUTPUT, so the
                    // captured image is already at this path.
                    File tempFile = tempPhotoFiles.get(tempPhotoFiles.size() - 1);
                    photoAdapter.addPhoto(tempFile.getAbsolutePath());
                    break;
                case REQUEST_IMAGES:
                    if (data != null) {
                        // The picker returns the chosen file paths under this extra key, and they
                        // are appended to the grid after the existing photos.
                        ArrayList<String> photos = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                        photoAdapter.addPhotos(photos);
                    }
                    break;
            }
        } else if (resultCode == 0x0011) {
            headImages.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the analytics event "sendcircle" each time the screen returns to the foreground.
        com.umeng.analytics.MobclickAgent.onEvent(this, "sendcircle");
    }

    @Override
    public void finish() {
        super.finish();
        // Temp camera files are deleted whenever the activity finishes, both after a successful
        // submit and when the user leaves.
        DensityUtils.deleteFiles(tempPhotoFiles);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_CAMERA:
                // Both grants are needed, checked in the order they were requested: camera first,
                // then storage.
                if(grantResults.length > 1 && grantResults[0]== PackageManager.PERMISSION_GRANTED &&
                        grantResults[1]== PackageManager.PERMISSION_GRANTED){//用户同意授权
                    takePhoto();
                }else {//用户拒绝授权
                    Toast.makeText(this,"对不起你没有同意该权限",Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_IMAGES:
                // Only the single storage grant is checked before pickImages runs.
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){//用户同意授权
                    pickImages();
                }else {//用户拒绝授权
                    Toast.makeText(this,"对不起你没有同意该权限",Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }


}
