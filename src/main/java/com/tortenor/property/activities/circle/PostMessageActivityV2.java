/*
 * Lets the user write a circle post with text, a tag, @-mentioned contacts and either photos or
 * one video, then uploads the media and submits the post. The intent's "types" list fills the tag
 * bar and preselects its first entry. A non-empty "video" extra switches the screen to video mode;
 * otherwise an optional "photo" extra seeds the photo grid. On send, background tasks count the
 * upload callbacks from OSSFileHelper before PostMessageApi sends postRequestEntity; success
 * broadcasts locally, bumps the cached user's post count and finishes. finish() deletes the video
 * file and any temp camera files.
 */
package com.tortenor.property.activities.circle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.tortenor.property.activities.easemob.PickContactsActivity;
import com.tortenor.property.adapters.CircleTagAdapter;
import com.tortenor.property.adapters.PostImageAdapter;
import com.tortenor.property.api.circle.PostMessageApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.AtHeadImageEntity;
import com.tortenor.property.entities.CircleTagResponseEntity.CircleTagEntity;
import com.tortenor.property.entities.EaseMobUser;
import com.tortenor.property.entities.PostMessageResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.PostMessageRequestEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.widgets.gallery.GalleryActivity;
import com.tortenor.property.widgets.photoview.PullToHorizontalListView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One postRequestEntity is built up across handlers (tag choice, content, mentions, uploaded
 * object keys) and sent only from the submit paths.
 */
public class PostMessageActivityV2 extends XTActionBarActivity implements View.OnClickListener {

    /**
     * Returned by setTag() for the base activity.
     */
    public static final String TAG = PostMessageActivityV2.class.getSimpleName();


    /**发布消息后发送的本地广播*/
    public static final String ACTION_SEND_HOME_PAGE_UPLOAD_DATA = "send_home_page_upload_data";
    // 拍照获取
    private static final int REQUEST_CAMERA = 10012;
    // 图库获取
    private static final int REQUEST_IMAGES = 10013;
    // @联系人请求码
    private static final int REQUEST_PICK_CONTACTS = 10014;
    //图库选中照片列表
    private PostImageAdapter photoAdapter;
    /**
     * Post body; the watcher in initialize() caps it at 1000 characters, and an empty body stops
     * either submit path with a toast.
     */
    private EditText messageTitleEdit;
    /**
     * Shows the running length as "n / 1000", updated after each edit.
     */
    private TextView writeNumText;//输入框提示信息
    /**
     * Backs the horizontal tag bar; its entries carry the "true"/"false" selection flag set in the
     * item click handler.
     */
    private CircleTagAdapter tagAdapter;
    /**
     * Assigned only in incrementSendCommentCount from the application's current user.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * Row of mention avatars rebuilt by refreshAtHeads; tapping it also opens the contact picker.
     */
    private LinearLayout headPhotoLayout;
    /**
     * Its background shows the green @ icon while at least one contact is mentioned and the plain
     * one otherwise.
     */
    private TextView addImgText;
    /**
     * Shows videoThumbnail in video mode and switches to an error drawable when the thumbnail
     * can't be saved for upload.
     */
    private ImageView videoCover;
    private InputMethodManager inputMethodManager;
    /**
     * Made once in initialize() from videoPath, then saved to a file and uploaded as the video
     * frame; null if ThumbnailUtils cannot read the video.
     */
    private Bitmap videoThumbnail;

    /**
     * 从视频中获取的视频路径
     */
    private String videoPath;
    /**
     * Created on first playback and reused by later calls to showPlayVideoDialog.
     */
    private DialogPlus videoDialog;
    private PostMessageApi requestHelper = new PostMessageApi();
    /**
     * Current mentions; a contact pick result with data clears and replaces the whole list.
     */
    private List<AtHeadImageEntity> atHeadImages = new ArrayList<>();
    /**
     * Single request object reused for every send attempt, so fields set by an earlier attempt
     * stay on it.
     */
    private PostMessageRequestEntity postRequestEntity = new PostMessageRequestEntity();
    /**
     * Built once by showPhotoPickMenu and dismissed on every activity result.
     */
    private DialogPlus photoPickDialog;
    /**
     * Null until the first takePhoto(); its last entry is the file the camera was last told to
     * write, which the REQUEST_CAMERA result reads.
     */
    private List<File> tempImageFiles;
    /**
     * Comma-joined names of the mentioned contacts, passed to PickContactsActivity; "" when none.
     */
    private String atHeadNames = "";

    /**
     * The input method manager is fetched before initialize() so hideMySoftKeyboard can use it
     * from grid clicks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setXTContentView(R.layout.activity_post_message);
        initialize();
        // The action bar's left button goes through confirmExit, the same as the back key.
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Routes back through confirmExit so a draft with content triggers the prompt instead of
     * closing at once.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Shared handler for the send button, both mention views and the three buttons of the photo
     * pick dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.action_request:
                // An empty videoPath means photo mode; a set one means the post carries the video.
                if (TextUtils.isEmpty(videoPath)){
                    submitPhotoPost();
                }else {
                    submitVideoPost();
                }
                break;
            case R.id.head_photo_linear:
            case R.id.jump_chat:
                // Both mention views open the picker with the current names, so it can start from
                // the present selection.
                startActivityForResult(PickContactsActivity.makeIntent(PostMessageActivityV2.this, atHeadNames), REQUEST_PICK_CONTACTS);
                break;
            case R.id.from_cancel:
                if(photoPickDialog != null)
                {
                    photoPickDialog.dismiss();
                }
                break;
            case R.id.from_camera:
                // On API 23 and above, camera and storage must both be granted; otherwise they are
                // requested with REQUEST_CAMERA as the code, and onRequestPermissionsResult calls
                // takePhoto once both are granted.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
                    }
                }else{
                    takePhoto();
                }
                break;

            case R.id.from_images:
                // The gallery path asks for the same camera and storage pair, using REQUEST_IMAGES
                // so the grant handler resumes with pickImages.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        pickImages();
                    }else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_IMAGES);
                    }
                }else {
                    pickImages();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissing first closes the pick menu for any returning request, including a cancelled
        // one.
        if(photoPickDialog != null){
            photoPickDialog.dismiss();
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode)
            {
                //调用摄像头的回调
                case REQUEST_CAMERA:
                    // takePhoto appended the output file before launching the camera, so the last
                    // entry is the new photo; its path is added to the grid.
                    File file = tempImageFiles.get(tempImageFiles.size() - 1);
                    photoAdapter.addPhoto(file.getAbsolutePath());
                    break;
                //调用图库的回调
                case REQUEST_IMAGES:
                    if (data != null) {
                        // The gallery returns the chosen paths under this extra key, and they are
                        // handed to the adapter as given.
                        ArrayList<String> images = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                        photoAdapter.addPhotos(images);
                    }
                    break;
                // @联系人的回调
                case REQUEST_PICK_CONTACTS:
                    if(data != null) {
                        // Each returned parcelable is cast to EaseMobUser, and its avatar and
                        // username fill one AtHeadImageEntity before the row is redrawn.
                        atHeadImages.clear();
                        List<AtHeadImageEntity> images = new ArrayList<>();
                        Parcelable[] parcelables = data.getParcelableArrayExtra("result_pick_contacts");
                        if (parcelables != null && parcelables.length > 0) {
                            for (Parcelable parcelable : parcelables) {
                                AtHeadImageEntity atHeadImage = new AtHeadImageEntity();
                                EaseMobUser easeMobUser = (EaseMobUser)parcelable;
                                atHeadImage.setImageBitmap(easeMobUser.getAvatar());
                                atHeadImage.setImageName(easeMobUser.getUsername());
                                images.add(atHeadImage);
                            }
                            atHeadImages.addAll(images);
                            refreshAtHeads(atHeadImages);
                        }
                    }
                    break;
            }
        }else if (resultCode ==0x00000011) {
            atHeadImages.clear();
            refreshAtHeads(atHeadImages);
        }
    }

    /**
     * Reports the "sendcircle" event to the analytics agent on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onEvent(this, "sendcircle");
    }

    /**
     * Requires a non-empty "types" list in the intent, because its first entry is preselected and
     * copied into the request; a missing or empty list throws here.
     */
    private void initialize() {
        List<CircleTagEntity> list = getIntent().getParcelableArrayListExtra("types");
        String photo = getIntent().getStringExtra("photo");
        videoPath = getIntent().getStringExtra("video");
        getXTActionBar().setTitleText(R.string.activity_title_post_message_circle);
        // The send button is built in code and given R.id.action_request so onClick can tell it
        // apart from the other views it handles.
        TextView action = new TextView(this);
        action.setText(R.string.action_post_message);
        action.setTextSize(15.0F);
        action.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
        action.setGravity(Gravity.CENTER);
        action.setId(R.id.action_request);
        getXTActionBar().addRightViewWithListener(action, this);
        //标签选择列表
        PullToHorizontalListView horizontalScrollView = (PullToHorizontalListView) findViewById(R.id.post_type_list);
        //内容编辑区域
        messageTitleEdit = (EditText) findViewById(R.id.message_title_text);
        //选中图片显示列表
        NoScrollGridView imageGridView = (NoScrollGridView) findViewById(R.id.show_photos_gridview);
        //留言板可输入字的长度提示
        writeNumText = (TextView) findViewById(R.id.write_num_text);
        addImgText = (TextView) findViewById(R.id.add_img);
        headPhotoLayout = (LinearLayout) findViewById(R.id.head_photo_linear);
        videoCover = (ImageView) findViewById(R.id.video_cover);
        FrameLayout videoView = (FrameLayout) findViewById(R.id.video_view);
        tagAdapter = new CircleTagAdapter(this,list);
        // Marks the first tag selected and copies its code and rid into the request, so a post
        // sent without touching the tag bar still has a type.
        list.get(0).setIsSelect("true");
        postRequestEntity.setTypecode(list.get(0).getCode());
        postRequestEntity.setTypeid(list.get(0).getRid());
        tagAdapter.notifyDataSetChanged();

        //设置最大输入字数
        messageTitleEdit.addTextChangedListener(new TextWatcher() {
            // temp is the sequence captured in beforeTextChanged, and its length is what the
            // counter shows and the limit checks.
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            private final int maxLength = 1000;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caret positions read after the edit; they mark where the extra character is cut.
                editStart = messageTitleEdit.getSelectionStart();
                editEnd = messageTitleEdit.getSelectionEnd();
                writeNumText.setText(String.valueOf(temp.length()) + " / 1000");
                // Example: typing the 1001st character with the caret at 1001 deletes range 1000
                // to 1001, puts the text back and moves the caret to 1000.
                if (temp.length() > maxLength) {
                    Toast.makeText(getApplicationContext(), R.string.error_max_text_ling, Toast.LENGTH_LONG).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart - 1;
                    messageTitleEdit.setText(s);
                    messageTitleEdit.setSelection(tempSelection);
                }

            }
        });

        // Both mention views route to onClick, which opens the contact picker.
        findViewById(R.id.jump_chat).setOnClickListener(this);
        findViewById(R.id.head_photo_linear).setOnClickListener(this);

        //绑定标签项数据
        horizontalScrollView.setAdapter(tagAdapter);

        //绑定标签项点击事件
        horizontalScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<CircleTagEntity> itemList = ((CircleTagAdapter) parent.getAdapter()).getList();
                for (int i = 0; i < itemList.size(); i++) {
                    if (position == i) {
                        itemList.get(i).setIsSelect("true");
                        postRequestEntity.setTypecode(itemList.get(i).getCode());
                        postRequestEntity.setTypeid(itemList.get(i).getRid());
                    } else {
                        itemList.get(i).setIsSelect("false");
                    }
                    // Runs once per item inside the loop, so the bar is refreshed after each flag
                    // change.
                    tagAdapter.notifyDataSetChanged();
                }

            }
        });

        //展示视频
        if (!TextUtils.isEmpty(videoPath)){
            videoView.setVisibility(View.VISIBLE);
            imageGridView.setVisibility(View.GONE);
            // MINI_KIND asks for a small thumbnail; the bitmap is both shown on the cover and
            // uploaded later as the video frame.
            videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            videoCover.setImageBitmap(videoThumbnail);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the cover plays the local video in a dialog.
                    showPlayVideoDialog(videoPath);
                }
            });
        }else {
            videoView.setVisibility(View.GONE);
            imageGridView.setVisibility(View.VISIBLE);
            // Photo mode: the grid gets a fresh adapter, seeded with the intent's photo if one was
            // passed.
            photoAdapter = new PostImageAdapter(this);
            if(!TextUtils.isEmpty(photo)){
                photoAdapter.addPhoto(photo);
            }
            imageGridView.setAdapter(photoAdapter);
            imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The keyboard is hidden before either the pick menu or the viewer opens.
                    hideMySoftKeyboard();
                    // Items of type 1 open the photo pick menu; any other item opens the
                    // full-screen viewer with every path turned into a file URI, starting at the
                    // tapped position.
                    if(1 ==PostMessageActivityV2.this.photoAdapter.getImageItem(position).getType())
                    {
                        showPhotoPickMenu();
                    }else
                    {
                        ArrayList<String> images = new ArrayList<>();
                        for(String imagePath : PostMessageActivityV2.this.photoAdapter.getPhotos())
                        {
                            images.add(Uri.fromFile(new File(imagePath)).toString());
                        }

                        Intent intent = ViewPagerActivity.makeShowLocalIntent(PostMessageActivityV2.this, images, position);
                        PostMessageActivityV2.this.startActivity(intent);
                    }
                }
            });

            // Only type 0 items are removable; if the removed path belongs to a camera temp file,
            // the file is deleted and dropped from the list first.
            photoAdapter.setItemClickListener(new PostImageAdapter.PostImageClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if(PostMessageActivityV2.this.photoAdapter.getImageItem(position).getType() == 0)
                    {
                        PostImageAdapter.PostImageItem item = PostMessageActivityV2.this.photoAdapter.getImageItem(position);
                        //删除临时文件
                        if(tempImageFiles != null && !tempImageFiles.isEmpty()) {
                            String path = item.getPath();
                            for(File tempFile : tempImageFiles)
                            {
                                if(path.equals(tempFile.getAbsolutePath()))
                                {
                                    DensityUtils.deleteFile(path);
                                    tempImageFiles.remove(tempFile);
                                    // Leaving the loop right after remove() stops the for-each
                                    // from continuing over the changed list.
                                    break;
                                }
                            }
                        }

                        PostMessageActivityV2.this.photoAdapter.remove(position);
                    }
                }
            });
        }
    }

    /**隐藏软键盘*/
    void hideMySoftKeyboard() {
        // Skips the call when the window's soft input mode is the hidden state, or when no view
        // has focus to supply a window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 选择照片
     */
    private void showPhotoPickMenu() {
        // The dialog and its button listeners are set up once; later calls only show it again.
        if(this.photoPickDialog == null) {
            photoPickDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true)
                    .create();
            View view = photoPickDialog.getHolderView();
            view.findViewById(R.id.from_camera).setOnClickListener(this);
            view.findViewById(R.id.from_images).setOnClickListener(this);
            view.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        photoPickDialog.show();
    }

    /**
     * 发送视频请求
     */
    private void submitVideoPost() {
        // Uploads run concurrently: the video and its saved thumbnail each add 1 to count on
        // success or to failCount on failure.
        final String content = messageTitleEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.error_no_text_ling, Toast.LENGTH_LONG);
        }else {
            //需要显示等待对话框
            showProgressDialog(R.string.gl_wait_msg);
            postRequestEntity.setContent(content);
            postRequestEntity.setReminds(extractImageNames(atHeadImages));
            final AtomicInteger count = new AtomicInteger(0);
            final AtomicInteger failCount = new AtomicInteger(0);

            // 上传视频
            OSSFileHelper.getInstance().asyncUpload(UploadType.BLOB_VIDEO, videoPath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The uploaded object key becomes the post's video field; the thumbnail key
                    // goes to videoframe below.
                    postRequestEntity.setVideo(request.getObjectKey());
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    failCount.addAndGet(1);
                }
            });

            // 生成视频缩略图文件
            File imageFile;
            // The thumbnail file gets a random name; if createImageFile throws, a random name in
            // the external storage root is used.
            try {
                // 创建缩略图
                imageFile = DensityUtils.createImageFile(UUID.randomUUID().toString(), this);
            } catch (Exception e) {
                e.printStackTrace();
                imageFile = new File(Environment.getExternalStorageDirectory(), UUID.randomUUID().toString());
            }
            try {
                // Only a RuntimeException is caught here; a missing thumbnail or a failed save
                // throws one. On one, the wait dialog is removed, the cover shows an error image
                // and nothing is posted.
                if (videoThumbnail == null || !ImageUtils2.saveBitmap(videoThumbnail, imageFile)) {
                    throw new IllegalStateException("no video thumbnail");
                }
            } catch (RuntimeException e) {
                removeProgressDialog();
                videoCover.setImageResource(R.drawable.graphics_random_code_error);
                return;
            }
            // Final copy for the callbacks, which delete the local thumbnail whether the upload
            // succeeds or fails.
            final File thumbFile = imageFile;
            // 上传视频缩略图
            OSSFileHelper.getInstance().asyncUpload(UploadType.CIRCLE, imageFile.getAbsolutePath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    postRequestEntity.setVideoframe(request.getObjectKey());
                    count.addAndGet(1);
                    thumbFile.delete();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    failCount.addAndGet(1);
                    thumbFile.delete();
                }
            });

            // Waits in the background for both uploads, then sends the post, or returns an error
            // text that onPostExecute shows.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // A null result means the post request was sent; the wait dialog stays until
                    // the request's callback removes it.
                    if (!TextUtils.isEmpty(s)) {
                        //移除等待对话框
                        PostMessageActivityV2.this.removeProgressDialog();
                        Toast.makeText(PostMessageActivityV2.this, s, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected String doInBackground(Void... params) {
                    // Polls while no upload has failed; the post goes out once count reaches 2,
                    // meaning both video and thumbnail succeeded. After any failure the loop ends
                    // and the error text is returned.
                    while (failCount.get() <= 0) {
                        if (count.get() == 2) {
                            Request<PostMessageResponseEntity> request = requestHelper.postMessage(PostMessageActivityV2.this, postRequestEntity, new GSonRequest.Callback<PostMessageResponseEntity>() {
                                @Override
                                public void onResponse(PostMessageResponseEntity data) {
                                    onRequestSuccess(data);
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    //移除等待对话框
                                    PostMessageActivityV2.this.removeProgressDialog();
                                    PostMessageActivityV2.this.showErrorMsg(error);
                                }

                                // Success closes the wait dialog, tells the home page to refresh,
                                // bumps the cached post count and finishes, which also deletes the
                                // local video.
                                public void onRequestSuccess(PostMessageResponseEntity responseEntity) {
                                    //移除等待对话框
                                    PostMessageActivityV2.this.removeProgressDialog();
                                    PostMessageActivityV2.this.sendUploadBroadcast();
                                    //增加发表消息数量
                                    PostMessageActivityV2.this.incrementSendCommentCount();
                                    PostMessageActivityV2.this.finish();
                                }
                            });
                            PostMessageActivityV2.this.performRequest(request);
                            return null;
                        }
                    }
                    return "视频上传失败，请重试";
                }
            }.execute();
        }
    }

    /**
     * Uploads each photo, then posts once every upload has reported back; failed photos are left
     * out of the post rather than stopping it.
     */
    private void submitPhotoPost() {
        final String content = messageTitleEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.error_no_text_ling, Toast.LENGTH_LONG);
        }else {
            //需要显示等待对话框
            showProgressDialog(R.string.gl_wait_msg);
            postRequestEntity.setContent(content);
            postRequestEntity.setReminds(extractImageNames(atHeadImages));
            // Paths are read once here, and this list's size is the number of callbacks the
            // waiting task expects.
            final List<String> photoPaths = photoAdapter.getPhotos();
            final AtomicInteger count = new AtomicInteger(0);
            // Synchronized because upload callbacks add keys while the waiting task later reads
            // the list.
            final List<String> fileNames = Collections.synchronizedList(new ArrayList<String>());

            // Compression runs on this background task, and each compressed result is handed to
            // asyncUpload.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    for (String path : photoPaths) {
                        // compressImage is called with 512 for every path, and the returned value
                        // is what gets uploaded.
                        OSSFileHelper.getInstance().asyncUpload(UploadType.CIRCLE, ImageUtils2.compressImage(path, 512), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                fileNames.add(request.getObjectKey());
                                count.addAndGet(1);
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                // A failure still counts, so the wait ends; example: with 3 photos
                                // and one failure, count reaches 3 and the post carries 2 keys.
                                count.addAndGet(1);
                            }
                        });
                    }
                    return null;
                }
            }.execute();

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // 等待所有图片上传结束
                    while (count.get() != photoPaths.size()) ;

                    // Keys follow the order uploads finished, not grid order; with no photos,
                    // count 0 already equals size 0 and the post is sent at once with an empty
                    // list.
                    postRequestEntity.setPhotos(fileNames);
                    Request<PostMessageResponseEntity> request = requestHelper.postMessage(PostMessageActivityV2.this, postRequestEntity, new GSonRequest.Callback<PostMessageResponseEntity>() {
                        @Override
                        public void onResponse(PostMessageResponseEntity data) {
                            onRequestSuccess(data);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //移除等待对话框
                            PostMessageActivityV2.this.removeProgressDialog();
                            PostMessageActivityV2.this.showErrorMsg(error);
                        }

                        // Same success steps as the video path: close the dialog, broadcast, bump
                        // the count, finish.
                        public void onRequestSuccess(PostMessageResponseEntity responseEntity) {
                            //移除等待对话框
                            PostMessageActivityV2.this.removeProgressDialog();
                            PostMessageActivityV2.this.sendUploadBroadcast();
                            //增加发表消息数量
                            PostMessageActivityV2.this.incrementSendCommentCount();
                            PostMessageActivityV2.this.finish();
                        }
                    });
                    PostMessageActivityV2.this.performRequest(request);
                    return null;
                }
            }.execute();
        }
    }

    /**
     * 增加发表消息数量
     */
    private void incrementSendCommentCount() {
        //缓存增加发表消息数量
        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        // The count is stored as a string; an empty value counts as 0, so "4" becomes "5".
        if (userInfoEntity != null) {
            int sendCount = Integer.parseInt(TextUtils.isEmpty(userInfoEntity.getSendcommentnum()) ? "0" : userInfoEntity.getSendcommentnum());
            userInfoEntity.setSendcommentnum(String.valueOf(sendCount + 1));
        }
        // Writes the user back whether or not one was found.
        RedSunApplication.getInstance().setUserInfo(userInfoEntity);
    }

    /**
     * 拍照，获取相关数据
     */
    private void takePhoto() {
        // The temp list is created on first use, and the file is added before the camera starts so
        // the result handler can take the last entry.
        if (this.tempImageFiles == null) {
            this.tempImageFiles = new ArrayList();
        }
        try {
            File file = DensityUtils.createFile(DensityUtils.getFilePath(FilePaths.FileType.FILE_TYPE_TMP));
            // A null file means none could be created; the user gets a toast and no camera is
            // started.
            if (file == null) {
                Toast.makeText(this, "文件创建失败", Toast.LENGTH_SHORT).show();
            } else {
                Uri imageUri = Uri.fromFile(file);
                this.tempImageFiles.add(file);
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(captureIntent, REQUEST_CAMERA);
                return;
            }
        } catch (Exception e) {
            // Any exception while preparing the file or launching the camera is logged and shown
            // as a toast.
            Log.e("takePhoto", e.getMessage(), e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开相册
     */
    private void pickImages() {
        // The gallery limit is MAX_IMAGE_SIZE minus the adapter count plus 1; for a maximum of 9
        // and a count of 4, 6 more photos may be picked.
        Intent intent = new Intent(this, GalleryActivity.class);
        //参数 选择图片张数
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", AppConstants.MAX_IMAGE_SIZE - photoAdapter.getCount() + 1);
        startActivityForResult(intent, REQUEST_IMAGES);
    }

    /**
     * 刷新@头像列表
     */
    private void refreshAtHeads(List<AtHeadImageEntity> atHeads) {
        // Rebuilds the avatar row from scratch with one 30dp image per contact, then stores the
        // joined names for the next picker call.
        headPhotoLayout.removeAllViews();
        if (atHeads.size() > 0) {
            addImgText.setBackgroundResource(R.drawable.ic_circle_a_green);
            String atHeadName = "";
            for (int i = 0; i < atHeads.size(); i++) {

                ImageView imageView = new ImageView(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtils.dip2px(this, 30.0F), DensityUtils.dip2px(this, 30.0F));
                imageView.setLayoutParams(layoutParams);
                CdnImageLoader.displayDipSquare(imageView, atHeads.get(i).getImageBitmap(), 40.0F);
                headPhotoLayout.addView(imageView);
                // Names are read from atHeadImages, which is the list every caller passes in.
                atHeadName += atHeadImages.get(i).getImageName().concat(",");
            }
            // Cuts the trailing comma, so "a,b," becomes "a,b".
            atHeadNames = atHeadName.substring(0, atHeadName.length()-1);
        } else {
            atHeadNames = "";
            addImgText.setBackgroundResource(R.drawable.ic_circle_a);
        }
    }

    /**
     * 提取@头像联系人的名称(Name)
     */
    private List<String> extractImageNames(List<AtHeadImageEntity> atHeads) {
        // Returns a new list of mention names, empty for a null or empty input; it fills the
        // request's reminds field.
        List<String> names = new ArrayList<>();
        if (atHeads != null && !atHeads.isEmpty()) {
            for (int i = 0; i < atHeads.size(); i++) {
                names.add(atHeads.get(i).getImageName());
            }
        }
        return names;
    }

    /**
     *通过本地广播通知首页刷新数据
     */
    private void sendUploadBroadcast() {
        // Sent on the local broadcast manager only, so receivers must be registered in this app
        // for this action.
        Intent intent = new Intent(ACTION_SEND_HOME_PAGE_UPLOAD_DATA);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showPlayVideoDialog(String url) {
        // An empty path is ignored; otherwise the dialog is reused, and each call sets a fresh
        // MediaController and URI before playback starts.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (videoDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_video_play_dialog, null);
            videoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(view))
                    .setGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .create();
        }
        //获取视频播放控件
        VideoView videoPlayView = (VideoView) videoDialog.getHolderView().findViewById(R.id.video_view);
        videoPlayView.setMediaController(new MediaController(this));
        videoPlayView.setVideoURI(Uri.parse(url));
        videoPlayView.start();
        videoDialog.show();
    }

    /**
     * 确认离开此页面
     */
    private void confirmExit() {
        // Closes at once when there is no text, no video and the grid holds no more than one
        // entry; otherwise the prompt opens, where the first listener only dismisses it and the
        // second finishes.
        if (TextUtils.isEmpty(messageTitleEdit.getText().toString()) && TextUtils.isEmpty(videoPath) && (photoAdapter == null || photoAdapter.getCount() <= 1)){
            finish();
        }else {
            showPromptDialog("提示", "退出此次编辑？", "退出", "取消", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        // After finishing, the video file and all temp camera files are deleted, on every exit
        // path including a successful post.
        super.finish();
        DensityUtils.deleteFile(videoPath);
        DensityUtils.deleteFiles(tempImageFiles);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request code resumes its action only when at least two results came back and both
        // the camera and storage grants were given; otherwise a toast is shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_CAMERA:
                if(grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    takePhoto();
                }else{
                    Toast.makeText(this, "对不起你没有同意该权限", Toast.LENGTH_LONG).show();
                }

                break;
            case REQUEST_IMAGES:
                if(grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    pickImages();
                }else{
                    Toast.makeText(this, "对不起你没有同意该权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
