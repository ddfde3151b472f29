/*
 * Lets a signed-in user write either a live reply (intent extra "activity" equal to "live") or a
 * travel-circle comment, with optional photos or one video, then uploads the media and sends the
 * comment. onCreate reads the intent extras, and initView and initActionBar switch the screen
 * between rating, photo grid and video cover by that mode. The action-bar button checks the input
 * and branches to submitVideoComment or submitPhotoComment. Those start asynchronous OSS uploads
 * and count finished callbacks in an AtomicInteger. A background AsyncTask waits for that count
 * before building the request from the collected object keys. Photos come from the camera or a
 * gallery screen through onActivityResult and feed the shared PostImageAdapter.
 */
package com.tortenor.property.activities.travel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.PostImageAdapter;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.request.TravelCommRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.widgets.gallery.GalleryActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 发表旅游圈 和 直播回复
 */

public class PostCommentActivity extends XTActionBarActivity implements View.OnClickListener{
    public final static String TAG = "PostCommentActivity";
    /**
     * Action of the local broadcast sent by sendUploadBroadcast, which is called only on the
     * success path of a posted video reply.
     */
    public static final String ACTION_SEND_HOME_PAGE_UPLOAD_DATA = "send_home_page_upload_data";

    private LinearLayout ratingLayout;
    private NoScrollGridView photosList;
    private ImageView videoCover;
    private FrameLayout videoContainer;

    private PostImageAdapter photoAdapter;
    private EditText contentEdit;
    private TextView writeNumText,levelText;
    private RatingBar ratingBar;

    private TravelRequestFactory requestHelper = new TravelRequestFactory();
    /**
     * Star score sent with travel posts. It starts at 5 to match ratingBar.setRating(5) in
     * initView. It is truncated from the bar's float, so a rating under 1 gives 0 and blocks a
     * travel submission.
     */
    private int level = 5 ; //评分
    private DialogPlus photoDialog,videoDialog;
    private InputMethodManager inputMethodManager;

    /**
     * Created in initView only in live mode with a video path; submitVideoComment saves it to a
     * temp file and uploads it as the cover.
     */
    private Bitmap videoThumbnail; //视频的第一帧
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;

    /**
     * Sent as the entity's line id in both submit paths.
     */
    private String rid = "";
    private String videoPath;  //传递过来的视频path
    /**
     * File name chosen in onClick just before the camera starts; addCameraPhoto resolves the same
     * name when the result returns, so the two must agree.
     */
    private String cameraImagePath = "" ;
    /**
     * Mode switch read from the intent: "live" means a live reply, any other value (including
     * null) means a travel comment.
     */
    private String activity = "";

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_travel_live_comment);
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Extras are read before initView because initView branches on activity and videoPath.
        activity = getIntent().getStringExtra("activity");
        rid = getIntent().getStringExtra("rid");
        videoPath = getIntent().getStringExtra("video");
        initView();
        initActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker dialog is dismissed on every result, including a cancelled one.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        // Only successful results add photos; cancelled camera or gallery screens leave the grid
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    addCameraPhoto();
                    break;
                case REQUEST_IMAGES:
                    addImagesFromIntent(data);
                    break;
            }
        }
    }
    /**
     * 加载相机拍摄图片
     */
    private void addCameraPhoto() {
        // Rebuilds the public file the camera was told to write to through EXTRA_OUTPUT, then adds
        // its path to the grid.
        String fileName = getPublicFile(cameraImagePath).getPath();
        photoAdapter.addPhoto(fileName);
    }
    /**
     * 加载相册图片信息
     *
     * @param data intent数据
     */
    private void addImagesFromIntent(Intent data) {
        // The gallery screen returns the chosen paths under this extra key; addPhotos appends them
        // to the existing grid items.
        ArrayList<String> paths = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
        photoAdapter.addPhotos(paths);
    }

    private void initActionBar()
    {
        if("live".equals(activity))
        {
            getXTActionBar().setTitleText(R.string.activity_title_live_comm);
        }
        else
        {
            getXTActionBar().setTitleText(R.string.activity_title_travel_comm);
        }

        getXTActionBar().setLeftImage(R.drawable.ic_back);
        // Right views are cleared first so the post button added below is the only right view set
        // here.
        getXTActionBar().clearRightViews();

        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.travel_post_live);
        getXTActionBar().addRightViewWithListener(view, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guests are sent to the login screen instead of posting.
                if (RedSunApplication.getInstance().isLogin()) {

                    // Travel comments need a score of at least 1; a bar at 0 or 0.5 truncates to
                    // level 0 and is rejected here.
                    if(!"live".equals(activity) && level<1)
                    {
                        Toast.makeText(PostCommentActivity.this,"请对旅游线路进行打分",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Blank or whitespace-only text is rejected: "   " trims to length 0.
                    if(TextUtils.isEmpty(contentEdit.getText().toString()) || contentEdit.getText().toString().trim().length()<1)
                    {
                        Toast.makeText(PostCommentActivity.this,"请输入发表内容",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The progress dialog stays until a request callback removes it, or until the
                    // thumbnail save fails in submitVideoComment.
                    showProgressDialog(R.string.gl_wait_msg);

                    // The video path is taken only for a live reply that came with a video; live
                    // replies without one and all travel comments go through the photo path.
                    if("live".equals(activity) && !TextUtils.isEmpty(videoPath))
                    {
                        submitVideoComment();
                    }
                    else
                    {
                        submitPhotoComment();
                    }

                } else {
                    startActivity(new Intent(LoginActivity
                            .guestLoginIntent(PostCommentActivity.this, "guest")));
                }
            }
        });
    }

    private void submitVideoComment()
    {
        final TravelCommRequestEntity entity = new TravelCommRequestEntity();
        entity.setContent(contentEdit.getText().toString());
        entity.setLineid(rid);
        // The video path sends no score, matching the rating bar being hidden in live mode.
        entity.setUserid(RedSunApplication.getInstance().getCurrentUser().getUid());
        // Counts finished uploads. The background wait below ends only when this reaches 2, i.e.
        // once both the video and its cover frame have finished, successfully or not.
        final AtomicInteger uploadCount = new AtomicInteger(0);

        // The video is uploaded as BLOB_VIDEO; on success its object key becomes the entity's
        // video field.
        OSSFileHelper.getInstance().asyncUpload(UploadType.BLOB_VIDEO,videoPath,new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                entity.setVideo(request.getObjectKey());
                uploadCount.addAndGet(1);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failure still counts so the wait below can end; the entity's video field then
                // stays unset and the comment is posted without it.
                uploadCount.addAndGet(1);
            }
        });

        // The cover frame is written to a temp file because asyncUpload takes a file path rather
        // than a bitmap.
        String path = DensityUtils.getFilePath(FilePaths.FileType.FILE_TYPE_TMP) ;
        File tmpFile = null ;
        try
        {
            tmpFile = DensityUtils.createFile(path);
            ImageUtils2.saveBitmap(videoThumbnail,tmpFile);
        }
        catch (Exception ex)
        {
            // If the temp file can't be made or written, the dialog is removed and the method
            // returns before the cover upload and the posting task, so no comment request is sent.
            ex.printStackTrace();
            removeProgressDialog();
            return;
        }
        // The cover is uploaded as CIRCLE; its key goes into the entity's videoframe field.
        OSSFileHelper.getInstance().asyncUpload(UploadType.CIRCLE,tmpFile.getPath(),new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                entity.setVideoframe(request.getObjectKey());
                uploadCount.addAndGet(1);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                uploadCount.addAndGet(1);
            }
        });

        // The wait runs on a background thread so the main thread is not held. The entity fields
        // set by the callbacks are read only after the count reaches 2.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // 等待视频和封面都上传完成
                while(uploadCount.get() != 2 ){
                }

                // On success the activity broadcasts the upload, returns RESULT_OK and closes. On
                // error only the dialog is removed, so the screen stays open with the text intact.
                Request request = requestHelper.postTravelComment(PostCommentActivity.this, entity, new GSonRequest.Callback<Objects>() {
                    @Override
                    public void onResponse(Objects response) {
                        removeProgressDialog();
                        sendUploadBroadcast();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }
                });

                performRequest(request);
                return null;
            }
        }.execute();
    }

    private void submitPhotoComment()
    {
        final TravelCommRequestEntity entity = new TravelCommRequestEntity();
        entity.setContent(contentEdit.getText().toString());
        entity.setLineid(rid);
        entity.setUserid(RedSunApplication.getInstance().getCurrentUser().getUid());

        // The score is attached only in travel mode; live replies carry none.
        if(!"live".equals(activity))
        {
            entity.setScore(String.valueOf(level));
        }

        // The size of this list is the number of callbacks the background wait expects.
        final List<String> photos = photoAdapter.getPhotos();
        final AtomicInteger uploadCount = new AtomicInteger(0);
        // Synchronized because upload callbacks may add keys concurrently. Keys appear in
        // completion order, so they may not follow the grid order, and failed uploads leave no
        // key.
        final List<String> uploadFileName = Collections.synchronizedList(new ArrayList<String>());

        // Every photo upload is started at once; each callback, success or failure, adds one to
        // the count.
        for(String photo:photos)
        {
            OSSFileHelper.getInstance().asyncUpload(UploadType.CIRCLE,photo,new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    uploadFileName.add(request.getObjectKey());
                    uploadCount.addAndGet(1);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    uploadCount.addAndGet(1);
                }
            });
        }

        // With no photos the target size is 0, so the wait ends at once and the text is posted
        // alone.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // 等待所有图片上传结束
                while(uploadCount.get() != photos.size() ){
                }

                // Live replies carry the keys as photos and return plain RESULT_OK; travel
                // comments carry them as attaches and hand the entity back to the caller.
                if("live".equals(activity))
                {
                    entity.setPhotos(uploadFileName);
                    Request request = requestHelper.postTravelComment(PostCommentActivity.this, entity, new GSonRequest.Callback<Objects>() {
                        @Override
                        public void onResponse(Objects response) {
                            removeProgressDialog();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }
                    });
                    performRequest(request);
                }
                else
                {
                    entity.setAttaches(uploadFileName);
                    // On success the caller receives the submitted entity under the "data" extra
                    // along with RESULT_OK.
                    Request request = requestHelper.deleteTravelComment(PostCommentActivity.this, entity, new GSonRequest.Callback<Objects>() {
                        @Override
                        public void onResponse(Objects response) {
                            removeProgressDialog();
                            Intent intent = new Intent();
                            intent.putExtra("data",entity);
                            setResult(RESULT_OK,intent);
                            finish();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }
                    });
                    performRequest(request);
                }
                return null;
            }
        }.execute();
    }

    private void initView() {
        //旅游
        ratingLayout = (LinearLayout) findViewById(R.id.rating_layout);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        levelText = (TextView) findViewById(R.id.level_text);
        contentEdit = (EditText) findViewById(R.id.message_title_text);
        photosList = (NoScrollGridView) findViewById(R.id.show_photos_gridview);
        writeNumText = (TextView) findViewById(R.id.write_num_text);
        videoCover = (ImageView)findViewById(R.id.video_cover);
        videoContainer = (FrameLayout)findViewById(R.id.video_view);

        // The label next to the rating bar is styled red at 12 in code rather than in the layout.
        levelText.setTextColor(getResources().getColor(R.color.red));
        levelText.setTextSize(12);
        // Matches the initial level of 5 so the bar and the field start in agreement.
        ratingBar.setRating(5);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Truncated to an int: a rating of 3.5 stores level 3, while the branches below
                // show the four-star text because 3.5 falls in (3, 4].
                level = (int)v;

                // Each star count maps to its text; a value of 0 or anything under 1 other than
                // exactly 1 reaches the else branch and clears the label.
                if(v == 1 ){
                    levelText.setText(getResources().getString(R.string.action_one_star));
                }else if(v > 1 && v <= 2  ){
                    levelText.setText(getResources().getString(R.string.action_two_star));
                }else if(v > 2 && v <= 3  ){
                    levelText.setText(getResources().getString(R.string.action_three_star));
                }else if(v > 3 && v <= 4  ){
                    levelText.setText(getResources().getString(R.string.action_four_star));
                }else if(v > 4 && v <= 5  ){
                    levelText.setText(getResources().getString(R.string.action_five_star));
                }else {
                    levelText.setText("");
                }
            }
        });

        // Live mode hides the rating. With a video it shows the cover and hides the photo grid, so
        // a live reply has either a video or photos, never both.
        if("live".equals(activity)) //直播
        {
            ratingLayout.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(videoPath))
            {
                videoContainer.setVisibility(View.VISIBLE);
                photosList.setVisibility(View.GONE);

                // The MINI_KIND frame is shown as the cover here and later uploaded as the
                // videoframe in submitVideoComment.
                videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath,
                        MediaStore.Video.Thumbnails.MINI_KIND);
                videoCover.setImageBitmap(videoThumbnail);

                // Tapping the cover plays the local video in a dialog.
                videoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPlayVideoDialog(videoPath);
                    }
                });
            }
            else
            {
                videoContainer.setVisibility(View.GONE);
                photosList.setVisibility(View.VISIBLE);
            }
        }
        else //旅游圈
        {
            // Travel mode shows the rating; the photo grid keeps whatever visibility the layout
            // gives it.
            ratingLayout.setVisibility(View.VISIBLE);
        }

        // Optional photo handed in by the caller; it is added before the adapter is attached, so
        // it is the first grid item.
        String photoPath = getIntent().getStringExtra("photo");

        contentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionStart, selectionEnd;
            // Limit checked in afterTextChanged; the counter text shows the same 1000.
            private final int maxLength = 1000;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                // The counter shows the length captured in beforeTextChanged against the fixed
                // limit.
                writeNumText.setText((lastText.length()) + " / 1000");
                if (lastText.length() > maxLength) {
                    Toast.makeText(getApplicationContext(), R.string.error_max_text_ling,
                            Toast.LENGTH_LONG).show();
                    // Over 1000 characters, removes the character just before the cursor (cursor
                    // at 1001 removes index 1000), then resets the text and puts the cursor where
                    // the removed character was.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    contentEdit.setText(s);
                    contentEdit.setSelection(tempSelection);
                }
            }
        });

        photoAdapter = new PostImageAdapter(this);
        if (!TextUtils.isEmpty(photoPath)) {
            photoAdapter.addPhoto(photoPath);
        }
        photosList.setAdapter(photoAdapter);
        photosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The keyboard is hidden before the picker dialog or the viewer opens over it.
                hideMySoftKeyboard();
                // A type 1 item opens the picker dialog. Any other item opens the full-screen
                // viewer at the tapped index, with every grid photo turned into a file URI.
                if (1 == photoAdapter.getImageItem(i).getType()) {
                    showPhotoDialog();
                } else {
                    ArrayList<String> items = new ArrayList<>();
                    for (String photo : photoAdapter.getPhotos()) {
                        items.add(Uri.fromFile(new File(photo)).toString());
                    }
                    Intent intent = ViewPagerActivity.makeShowLocalIntent(PostCommentActivity.this, items, i);
                    startActivity(intent);
                }
            }
        });
        // The per-item click removes only type 0 items; type 1 items are left in place.
        photoAdapter.setItemClickListener(new PostImageAdapter.PostImageClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (photoAdapter.getImageItem(position).getType() == 0) {
                    photoAdapter.remove(position);
                }
            }
        });
    }

    /**
     * Hide my softKeyboard ,if softKeyboard show.
     */
    void hideMySoftKeyboard() {

        // The keyboard is hidden only when the window's soft input mode is not STATE_HIDDEN and
        // some view has focus, because the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() == null) {
                return;
            }
            //Hide my softKeyboard .
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 显示选择图片对话框
     */
    private void showPhotoDialog() {
        // The dialog is built once and reused; its camera, gallery and cancel views all route to
        // this activity's onClick.
        if (photoDialog == null) {
            photoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true).create();
            View view = photoDialog.getHolderView();
            View camera = view.findViewById(R.id.from_camera);
            View images = view.findViewById(R.id.from_images);
            View cancel = view.findViewById(R.id.from_cancel);
            camera.setOnClickListener(this);
            images.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }
        photoDialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from_camera:
                // A new file name is made for every capture and kept in cameraImagePath for
                // addCameraPhoto to read back.
                cameraImagePath = DensityUtils.getFileName(FilePaths.FileType.FILE_TYPE_IMAGE);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPublicFile(cameraImagePath)));
                startActivityForResult(intent, REQUEST_CAMERA);
                break;
            case R.id.from_images:
                Intent photoIntent = new Intent(this, GalleryActivity.class);
                // The gallery limit is MAX_IMAGE_SIZE minus the grid count plus one; with a
                // maximum of 9 and a count of 4 the gallery allows 6.
                photoIntent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", AppConstants.MAX_IMAGE_SIZE
                        - photoAdapter.getCount() + 1);
                startActivityForResult(photoIntent, REQUEST_IMAGES);
                break;
            case R.id.from_cancel:
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;
        }
    }
    /**
     * 获取公共存储文件
     *
     * @param name 文件名
     * @return 文件
     */
    private File getPublicFile(String name) {
        // The image directory on external storage is created on demand before the file object is
        // returned; the file itself is not created here.
        File imagePath = new File(Environment.getExternalStorageDirectory() + File.separator
                + FilePaths.IMAGE_DIR);
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        return new File(imagePath, name);
    }
    /**
     * 发送上传成功广播
     */
    private void sendUploadBroadcast() {
        Intent intent = new Intent(ACTION_SEND_HOME_PAGE_UPLOAD_DATA);
        // LocalBroadcastManager delivers only to receivers within this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showPlayVideoDialog(String url)
    {
        // An empty path opens nothing.
        if(!TextUtils.isEmpty(url))
        {
            // The dialog and its VideoView are created once. Each call attaches a new
            // MediaController, sets the URI again and restarts playback before showing.
            if(videoDialog == null )
            {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.layout_video_play_dialog,null);

                videoDialog = DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(view))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(true).create();
            }

            VideoView viewView = (VideoView)videoDialog.getHolderView().findViewById(R.id.video_view);
            MediaController controller = new MediaController(this);
            viewView.setMediaController(controller);
            Uri uri=Uri.parse(url);
            viewView.setVideoURI(uri);
            viewView.start();

            videoDialog.show();
        }
    }

}
