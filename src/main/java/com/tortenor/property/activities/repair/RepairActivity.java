/*
 * Runs the screen for filing a repair, complaint or advice ticket. It gathers a voice clip,
 * photos, at most one video, a description, a phone number, the chosen bound house and a located
 * address into one RepairAddRequestEntity. On creation it asks the server for a pending rid; if
 * one comes back, a modal dialog blocks the form until that ticket's detail screen returns OK, and
 * then the check runs again. Submitting runs validator, then attemptPostData, which starts one
 * asynchronous OSS upload per media file and counts completions in an AtomicInteger. A background
 * task waits for that count before it sends the add request. Voice playback shares mPlayer, a
 * Timer and a VoiceAnimHandler, which swaps the play icon frames every 500 ms.
 */
package com.tortenor.property.activities.repair;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import com.tortenor.property.adapters.PhotoPickerAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.RepairAddRequestEntity;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.stats.InputValidator;
import com.tortenor.property.url.repair.RepairRequestFactory;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.views.RecordButton;
import com.tortenor.property.widgets.gallery.GalleryActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The activity is its own click listener, both for form views and for the buttons inside the
 * capture dialog, and its own segment listener, so onClick and onCheckedChanged route every event
 * by view id.
 */
public class RepairActivity extends XTActionBarActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        DrillTarget {

    public static final String TAG = "RepairActivity";

    /**
     * The request codes 101, 102, 103 and 1003 are distinct so that onActivityResult can tell the
     * video, camera, gallery and detail results apart.
     */
    private static final int REQUEST_IMAGES = 103;

    /**
     * Kept in a field so that onActivityResult can dismiss it before the recheck, and so that its
     * back-key handler can close it.
     */
    private SweetAlertDialog pendingDialog;

    private SegmentedGroup segmentGroup;
    private ScrollView scrollView;
    private RecordButton mRecordButton;
    private ImageView playImage;
    private TextView mTimeText;
    private GridView albumGrid;
    private TextView addressText;
    private Spinner houseSpinner;
    private EditText phoneEdit;
    private EditText contentEdit;
    private TextView writeNumText;

    private InputMethodManager inputMethodManager;
    private DialogPlus actionDialog;
    private DialogPlus videoDialog;

    private PhotoPickerAdapter mAlbumAdapter;

    /**
     * One player serves two jobs: it reads the length of a new recording, and it plays the clip
     * back. Every use calls reset before setDataSource, and onDestroy releases it.
     */
    private MediaPlayer mPlayer = new MediaPlayer();

    /**
     * Path of the current recording. Null or empty means there is no voice clip, which is what
     * validator and attemptPostData test. The delete button clears it.
     */
    String mRecordPath;

    /**
     * Replaced on every startVoiceAnimation call and cancelled by stopPlaybackTimer. The task
     * itself can also end the timer once playback stops.
     */
    Timer playbackTimer = null;
    TimerTask playbackTask = null;
    // 动画切换索引
    int index = 1;

    /**
     * Created anew for each playback. The previous instance is kept just long enough to reset its
     * image to the resting frame.
     */
    VoiceAnimHandler voiceAnimHandler = null;

    /**
     * A single request entity is filled in over the screen's life. rtype comes from the segment,
     * rlocation from the location callback, and the remaining fields and upload keys from
     * attemptPostData.
     */
    private RepairAddRequestEntity params = new RepairAddRequestEntity();
    /**
     * Maps a house name to its id for the spinner. LinkedHashMap keeps the user's house order; if
     * two bound houses share a name, the later id overwrites the earlier one, and the name keeps
     * its first position.
     */
    private Map<String, String> houseIdsByName = new LinkedHashMap<String, String>();

    private RepairRequestFactory repairRequests = new RepairRequestFactory();

    /**
     * True while a submission is in flight. validator skips attemptPostData while it is set, and
     * both response callbacks of the add request reset it.
     */
    private boolean mPostStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here for hideMySoftKeyboard.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setXTContentView(R.layout.activity_repair);
        initialize();
    }

    private void initialize() {
        // Default ticket type until the user changes the segment; onCheckedChanged overwrites it.
        this.params.setRtype("repair");
        getXTActionBar().setTitleText("报修投诉");

        ImageView historyIcon = new ImageView(this);
        historyIcon.setImageResource(R.drawable.ic_history);

        // A history icon in the action bar opens the list of earlier tickets.
        getXTActionBar().setRightView(historyIcon,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RepairActivity.this, RepairHistoryActivity.class));
            }
        });

        scrollView = (ScrollView)findViewById(R.id.scroll_view);

        segmentGroup = (SegmentedGroup) findViewById(R.id.segment_text);
        segmentGroup.setTintColor(getResources().getColor(R.color.gl_btn_color_pressed));

        mRecordButton = (RecordButton) findViewById(R.id.record_button);
        playImage = (ImageView) findViewById(R.id.play_image);
        mTimeText = (TextView) findViewById(R.id.time_text);
        albumGrid = (GridView) findViewById(R.id.album_gv);
        addressText = (TextView) findViewById(R.id.address_text);
        houseSpinner = (Spinner) findViewById(R.id.house_spinner);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        writeNumText = (TextView) findViewById(R.id.write_num_text);

        // Starts the pending-ticket request and shows a progress dialog. Setup continues while the
        // request is in flight, so the blocking dialog can appear over a form that is already
        // filled in.
        checkPendingRepair();

        contentEdit.requestFocus();
        findViewById(R.id.have_tel).setOnClickListener(this);
        phoneEdit.setOnClickListener(this);

        segmentGroup.setOnCheckedChangeListener(this);

        mRecordButton.setAudioRecord(new RecordButton.MediaAudioRecorder());
        // When a recording ends, the record button is swapped for the playback controls. The
        // player is prepared here only to read the duration; for example, 7400 ms becomes "7''"
        // through integer division.
        mRecordButton.setRecordListener(new RecordButton.OnRecordListener() {
            @Override
            public void recordEnd(String audioPath) {
                Log.d(TAG, audioPath);
                findViewById(R.id.control_ly).setVisibility(View.VISIBLE);
                mRecordButton.setVisibility(View.GONE);
                mRecordPath = audioPath;
                try {
                    mPlayer.reset();
                    mPlayer.setDataSource(mRecordPath);
                    mPlayer.prepare();

                    mTimeText.setText(mPlayer.getDuration() / 1000 + "''");
                } catch (IOException e) {
                    Log.e(TAG, "prepare() failed");
                }
            }
        });

        findViewById(R.id.control_ly).setOnClickListener(this);
        findViewById(R.id.delete_buttton).setOnClickListener(this);
        findViewById(R.id.action_request).setOnClickListener(this);

        // While a finger is on the record button, the scroll view is told not to intercept, so a
        // slide during a hold does not scroll the page. ACTION_UP hands scrolling back. Returning
        // false lets RecordButton still handle the event itself.
        mRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        mAlbumAdapter = new PhotoPickerAdapter(this, R.drawable.icon_addpic_focused);
        albumGrid.setAdapter(mAlbumAdapter);

        // The item type picks the action. Type 1 opens the capture dialog, type 2 plays that
        // video, and any other type asks whether to remove the photo. The keyboard is hidden first
        // so it does not cover the dialogs.
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideMySoftKeyboard();
                if (1 == mAlbumAdapter.getItemAt(position).getType() ) {
                    showActionDialog();
                } else if (2 == mAlbumAdapter.getItemAt(position).getType()) {
                    showPlayVideoDialog(mAlbumAdapter.getItemAt(position).getPath()); // 播放视频
                } else { // 删除相册图片
                    confirmRemoveAlbum(mAlbumAdapter, position);
                }
            }
        });

        // Only video items react to a long press, by asking whether to remove them. Returning
        // false for other items leaves the event to default handling.
        albumGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isHandled = false;
                if (2 == mAlbumAdapter.getItemAt(position).getType()) {// 视频
                    confirmRemoveVideo(mAlbumAdapter, position);
                    isHandled = true;
                }
                return isHandled;
            }
        });

        // loadHouses may call finish when the user has no bound house, but the location client
        // started just before it keeps running until its first callback.
        startLocation();
        loadHouses();

        // Prefills the contact number with the account's phone when a user is present.
        UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
        if (user != null) {
            phoneEdit.setText(user.getPhone());
        }

        // Shows the current length against 500, e.g. "42/500". Nothing here stops input past 500.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                writeNumText.setText(String.format("%s/500", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Asks the server for an rid through requestRid. On error, the error view's reload calls this
     * method again. A non-empty rid produces a dialog that can't be cancelled by touching outside
     * and that offers only the detail screen or leaving.
     */
    private void checkPendingRepair() {
        showProgressDialog(R.string.gl_wait_msg);
        performRequest(repairRequests.requestRid(this,
                new GSonRequest.Callback<RidResponse>() {
                    @Override
                    public void onResponse(RidResponse response) {
                        showPendingRepair(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                        onShowErrorView(error, new Reloadable() {
                            @Override
                            public void onReload() {
                                checkPendingRepair();
                            }
                        });
                    }

                    public void showPendingRepair(RidResponse response) {
                        removeProgressDialog();
                        final String rid = response.getRid();
                        // A null or empty rid means nothing is pending, and the form stays usable.
                        if (!TextUtils.isEmpty(rid)) {
                            pendingDialog = new SweetAlertDialog(RepairActivity.this)
                                    .setTitleText("提示")
                                    .setContentText("您还有未评价的工单，完成评价后，才能提交新的工单!")
                                    .setConfirmText("确定")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Confirming opens the pending ticket's detail screen
                                            // for a result. The dialog is not dismissed here:
                                            // onActivityResult dismisses it on RESULT_OK and
                                            // checks again.
                                            startActivityForResult(RepairDetailActivity.makeIntent(RepairActivity.this, rid, true),
                                                    REQUEST_SHOW_CAN_FINISH_DETAIL);
                                        }
                                    });

                            // Back closes both the dialog and the activity, so a new ticket can't
                            // be filed while one is still pending.
                            pendingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    boolean handled = false;
                                    if (keyCode == KeyEvent.KEYCODE_BACK){
                                        pendingDialog.dismiss();
                                        finish();
                                        handled = true;
                                    }
                                    return handled;
                                }
                            });
                            pendingDialog.setCanceledOnTouchOutside(false);
                            pendingDialog.show();
                        }
                    }
                }));
    }

    /**
     * Does nothing when the window's soft input mode equals STATE_HIDDEN or when no view has
     * focus, because hiding needs the focused view's window token.
     */
    void hideMySoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.action_request:
                validator();
                break;

            case R.id.from_cancel:
                if ( null != actionDialog && actionDialog.isShowing() ) {
                    actionDialog.dismiss();
                }
                break;

            case R.id.from_video: // 拍摄视频
                // A video can be recorded only while the adapter holds no link item. Otherwise the
                // dialog closes and a toast reports the one-video limit.
                if (mAlbumAdapter.getLinks().size() == 0) {
                    startActivityForResult(new Intent(RepairActivity.this, MovieRecorderActivity.class), REQUEST_VIDEO);
                } else {
                    if ( null != actionDialog && actionDialog.isShowing() ) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传一个视频", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.from_camera: // 拍摄照片
                // Camera capture is allowed below three photos. No output URI is passed, so the
                // result carries only the thumbnail bitmap in the "data" extra, which
                // onActivityResult saves.
                if  (mAlbumAdapter.getPhotos().size() < 3) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
                } else {
                    if ( null != actionDialog && actionDialog.isShowing() ) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传三张图片", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.from_images: // 照片相册
                if  (mAlbumAdapter.getPhotos().size() < 3) {
                    Intent intent = new Intent(RepairActivity.this, GalleryActivity.class);
                    // Tells the gallery how many more photos it may return:
                    // AppConstants.MIN_IMAGE_COUNT minus the photos already added.
                    intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", AppConstants.MIN_IMAGE_COUNT - mAlbumAdapter.getPhotos().size());
                    startActivityForResult(intent, REQUEST_IMAGES);
                } else {
                    if ( null != actionDialog && actionDialog.isShowing() ) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传三张图片", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.have_tel: // 联系方式
                // Focuses the phone field, selects its text so that typing replaces it, and opens
                // the keyboard on it.
                phoneEdit.requestFocus();
                phoneEdit.setSelectAllOnFocus(true);
                phoneEdit.selectAll();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(phoneEdit, 0);
                break;

            // 录音
            case R.id.delete_buttton: // 重新录制
                // Deletes the recorded file if it still exists and clears the path. This makes
                // validator and attemptPostData treat the ticket as having no voice clip, and
                // brings back the record button.
                if (!TextUtils.isEmpty(mRecordPath)) {
                    File file = new File(mRecordPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                mRecordPath = null;
                findViewById(R.id.control_ly).setVisibility(View.GONE);
                mRecordButton.setVisibility(View.VISIBLE);
                break;

            // Toggles playback. startPlayback prepares the file again on each start, so playing
            // after a stop begins from the start.
            case R.id.control_ly:
                if (null != mPlayer && mPlayer.isPlaying()) {
                    stopPlaying();
                } else {
                    startPlayback();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the three segment buttons to the rtype strings "repair", "complaint" and "advice".
        // Any other id leaves rtype unchanged.
        if ( group == segmentGroup) {
            switch (checkedId) {
                case R.id.btn_repair:
                    params.setRtype("repair");
                    break;

                case R.id.btn_complaint:
                    params.setRtype("complaint");
                    break;

                case R.id.btn_consult:
                    params.setRtype("advice");
                    break;
            }
        }
    }

    private static final int REQUEST_VIDEO = 101;

    private static final int REQUEST_IMAGE_CAPTURE = 102;

    private static final int REQUEST_SHOW_CAN_FINISH_DETAIL = 1003;

    /**
     * Runs for every result, including cancellations. The capture dialog is closed first, so it
     * never stays open behind a returning picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 取消弹框
        if ( null != actionDialog && actionDialog.isShowing() ) {
            actionDialog.dismiss();
        }

        super.onActivityResult(requestCode, resultCode, data);

        // The video recorder returns its file path in the "path" extra, and that path is added as
        // the single link item.
        if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO) {
            String videoPath = data.getStringExtra("path");
            Log.e("videoPath", videoPath);
            mAlbumAdapter.addLinkItem(videoPath);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {
            // The camera thumbnail is written under the external-storage IMAGE_DIR with a
            // generated name. The directory is created if it is missing.
            Bitmap bitmap = data.getParcelableExtra("data");
            String fileName = DensityUtils.generateFileName(FilePaths.FileType.FILE_TYPE_IMAGE);
            Log.e("fileName", fileName);
            File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + FilePaths.IMAGE_DIR);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File file = null;
            try {
                file = new File(filePath, fileName);
                // Saves an immutable copy of the thumbnail rather than the bitmap delivered in the
                // intent.
                Bitmap resultBmp = bitmap.copy(bitmap.getConfig(), false);
                if (!ImageUtils2.saveBitmap(resultBmp, file)) return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Without a bitmap, or when saving fails, nothing is added.
            mAlbumAdapter.addRecentText(file.getPath());
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGES) {
            // Every path returned by the gallery is added as a photo.
            ArrayList<String> paths = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
            if (paths.size() != 0) {
                for (String path : paths) {
                    mAlbumAdapter.addRecentText(path);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_SHOW_CAN_FINISH_DETAIL) {
            // 重新检查未评价的工单
            if (null != pendingDialog && pendingDialog.isShowing()) {
                // Closes the old dialog before checkPendingRepair, which builds a new one if a
                // ticket is still pending; without this step two dialogs would stack.
                pendingDialog.dismiss();
            }
            checkPendingRepair();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        stopPlaying();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the player is released, so no later scheduled tick calls
        // isPlaying on a released player.
        super.onDestroy();
        stopPlaybackTimer();
        mPlayer.release();
    }

    /**
     * Constructed in startVoiceAnimation from a click on the main thread, so the default Handler
     * constructor binds it to the main looper. Messages posted from the Timer thread therefore
     * update the ImageView on the UI thread. What 0, 1 and 2 select the animation frames; 3 and
     * any other value show the resting frame.
     */
    private static class VoiceAnimHandler extends Handler {
        ImageView imageView;

        public VoiceAnimHandler(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    imageView.setImageResource(R.drawable.voice_playing_f1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.voice_playing_f2);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.voice_playing_f3);
                    break;

                default:
                    imageView.setImageResource(R.drawable.voice_playing_f3);
                    break;
            }
        }
    }

    /**
     * 视频播放器
     */
    private void showPlayVideoDialog(String videoPath) {
        // An empty path is ignored. The dialog is inflated once and reused. Each call attaches a
        // new MediaController, sets the URI and starts playback before showing the dialog.
        if (! TextUtils.isEmpty(videoPath)) {
            if (videoDialog == null) {
                View contentView = getLayoutInflater().inflate(R.layout.layout_video_play_dialog, null);
                videoDialog = DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(contentView))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(true)
                        .create();
            }
            VideoView videoView = (VideoView)videoDialog.getHolderView().findViewById(R.id.video_view);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.start();
            videoDialog.show();
        }
    }

    /**
     * 拍摄照片和视频
     */
    private void showActionDialog() {

        // Built lazily on first use. Its four buttons route to this activity's onClick, where the
        // from_* cases handle them.
        if (actionDialog == null) {
            View contentView = getLayoutInflater().inflate(R.layout.layout_take_multimedia_dialog, null);
            actionDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(contentView))
                    .setCancelable(true)
                    .create();

            actionDialog.getHolderView().findViewById(R.id.from_video).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_camera).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_images).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_cancel).setOnClickListener(this);
        }

        actionDialog.show();
    }

    /**
     * Removes by the position captured at click time; the adapter decides what remove does to the
     * rest of its items.
     */
    private void confirmRemoveAlbum(final PhotoPickerAdapter adapter, final int position) {
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        adapter.remove(position);
                        sDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * Same flow as confirmRemoveAlbum, used from a long press on a video item.
     */
    private void confirmRemoveVideo(final PhotoPickerAdapter adapter, final int position) {
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加的视频吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        adapter.remove(position);
                        sDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * Re-prepares the player from mRecordPath on each start, refreshes the duration label, then
     * starts the icon animation. Failure to prepare is only logged, so nothing plays and no
     * animation starts.
     */
    private void startPlayback() {
        try {
            mPlayer.reset();
            mPlayer.setDataSource(mRecordPath);
            mPlayer.prepare();
            mTimeText.setText(mPlayer.getDuration() / 1000 + "''");
            mPlayer.start();
            startVoiceAnimation(playImage);
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
        }
    }

    /**
     * Stops only a player that is currently playing; the animation ends itself on its next tick.
     */
    private void stopPlaying() {
        if ( mPlayer.isPlaying() ) {
            mPlayer.stop();
        }
    }


    /**
     * Cancels any earlier timer, then resets the previous handler's image with what 3 before it
     * replaces the handler. The new task fires immediately and then every 500 ms. While playing,
     * it advances the shared index modulo 3: starting from 1 it goes 2, 0, 1, which shows f3, f1,
     * f2 and repeats. Once it sees playback stop after having seen it running, it shows the
     * resting frame and cancels currentTimer, the timer it was scheduled on, not whatever
     * playbackTimer points to by then.
     */
    private void startVoiceAnimation(ImageView imageView) {
        stopPlaybackTimer();
        playbackTimer = new Timer();
        final Timer currentTimer = playbackTimer;
        if(voiceAnimHandler != null) {
            Message msg = new Message();
            msg.what = 3;
            voiceAnimHandler.sendMessage(msg);
        }
        voiceAnimHandler = new VoiceAnimHandler(imageView);
        playbackTask = new TimerTask() {
            public boolean wasPlaying = false;
            @Override
            public void run() {
                if(mPlayer != null && mPlayer.isPlaying()) {
                    wasPlaying = true;
                    index = (index + 1) % 3;
                    Message msg = new Message();
                    msg.what = index;
                    voiceAnimHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    voiceAnimHandler.sendMessage(msg);
                    if(wasPlaying){
                        currentTimer.cancel();
                    }
                }
            }
        };
        playbackTimer.schedule(playbackTask, 0, 500);
    }

    /**
     * Clears both fields, so the next startVoiceAnimation starts from a clean state and onDestroy
     * can call this method without checks.
     */
    private void stopPlaybackTimer() {
        if(playbackTimer != null){
            playbackTimer.cancel();
            playbackTimer = null;
        }
        if (playbackTask != null) {
            playbackTask.cancel();
            playbackTask = null;
        }

    }

    private void startLocation() {
        // The client uses the application context. It is configured for high accuracy, bd09ll
        // coordinates, a 1000 ms scan interval and address lookup. The listener stores the address
        // string in params and the label, then stops the client, so only the first fix is kept.
        final LocationClient locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        locationClient.setLocOption(option);

        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                params.setRlocation(bdLocation.getAddrStr());
                addressText.setText(bdLocation.getAddrStr());
                locationClient.stop();
            }
        });
        locationClient.start();
    }

    private void loadHouses() {
        // Keeps only houses whose isbound flag is "Y". For example, A(Y), B(N), C(Y) gives the
        // spinner [A, C].
        for(UserInfoEntity.Houses houses : RedSunApplication.getInstance().getCurrentUser().getHouses()) {
            if ("Y".equals(houses.getIsbound())) {
                String houseId = houses.getHouseid();
                String houseName = houses.getHousename();

                houseIdsByName.put(houseName, houseId);
            }
        }

        // With no bound house, a toast is shown and finish is requested. The method does not
        // return here, so the spinner still receives an empty list.
        if (houseIdsByName.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }

        List<String> houseNames = new ArrayList<String>();
        for (String name : houseIdsByName.keySet()) {
            houseNames.add(name);
        }
        houseSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,houseNames));
    }

    /**
     * Clears old errors, then checks the phone: a missing phone gets a prompt, and a phone that
     * fails InputValidator.isValidUsername gets an error. The content rule fails only when there
     * is no recording, no photo, no video and no text, so any one of these is enough. When both
     * checks fail, focus goes to the content field because it is assigned last.
     */
    private void validator() {
        phoneEdit.setError(null);
        contentEdit.setError(null);

        View focusView = null;

        String phone = phoneEdit.getText().toString();
        String content = contentEdit.getText().toString();

        boolean cancel = false;

        if (TextUtils.isEmpty(phone)) {
            phoneEdit.setError(getString(R.string.prompt_username));
            focusView = phoneEdit;
            cancel = true;
        } else if (!InputValidator.isValidUsername(phone)) {
            phoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = phoneEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(mRecordPath) &&
                mAlbumAdapter.getPhotos().size() == 0 && mAlbumAdapter.getLinks().size() == 0 &&
                TextUtils.isEmpty(content)) {
            contentEdit.setError("请输入报修/投诉的内容");
            focusView = contentEdit;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // A second tap during a submission is ignored.
            if (!mPostStatus) {
                attemptPostData();
            }
        }
    }

    /**
     * Fills in the phone, content and the house id looked up from the selected spinner name. It
     * then starts one upload per media item and adds each one to allCount: the voice clip counts
     * 1, only the first video counts 1, and each photo counts 1. Voice plus two photos gives
     * allCount 3. Success and failure callbacks both increment count, so a failed upload only
     * leaves its key out of the request.
     */
    private void attemptPostData() {
        mPostStatus = true;
        showProgressDialog("请稍等", false);

        String phone = phoneEdit.getText().toString();
        String content = contentEdit.getText().toString();
        params.setPhone(phone);
        params.setRcontent(content);
        params.setHouseid(houseIdsByName.get(houseSpinner.getSelectedItem()));

        int allCount = 0;
        final AtomicInteger count = new AtomicInteger(0);

        // 语音
        if (!TextUtils.isEmpty(mRecordPath)) {
            allCount++;
            OSSFileHelper.getInstance().asyncUpload(UploadType.BLOB_AUDIO, mRecordPath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    // Stores the uploaded object key as the audio name.
                    params.setRadioname(putObjectRequest.getObjectKey());
                    count.addAndGet(1);
                }
                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException requestException, ServiceException serviceException) {
                    count.addAndGet(1);
                    showToast("语音上传失败！", Toast.LENGTH_SHORT);
                }
            });
        }

        // 视频
        List<PhotoPickerAdapter.PhotoItem> videos = mAlbumAdapter.getLinks();
        // 图片
        List<PhotoPickerAdapter.PhotoItem> photos = mAlbumAdapter.getPhotos();
        if (videos.size() > 0) {
            allCount++;
            OSSFileHelper.getInstance().asyncUpload(UploadType.BLOB_VIDEO, videos.get(0).getPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    // Stores the uploaded object key as the video name.
                    params.setVideoname(putObjectRequest.getObjectKey());
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException requestException, ServiceException serviceException) {
                    count.addAndGet(1);
                    showToast("视频上传失败！", Toast.LENGTH_SHORT);
                }
            });
        }

        // Photo callbacks may arrive on different threads, hence the synchronized list. Keys are
        // appended in completion order, not in the adapter's order.
        final List<String> photoNames = Collections.synchronizedList(new ArrayList<String>());
        if (photos.size() > 0) {
            allCount += photos.size();
            for (PhotoPickerAdapter.PhotoItem photo : photos) {
                // Each photo is compressed through ImageUtils2.compressImage with 512 before
                // upload.
                OSSFileHelper.getInstance().asyncUpload(UploadType.OTHER,
                        ImageUtils2.compressImage(photo.getPath(), 512),
                        new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest,
                            PutObjectResult putObjectResult) {
                        photoNames.add(putObjectRequest.getObjectKey());
                        count.addAndGet(1);
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest,
                            ClientException requestException,
                            ServiceException serviceException) {
                        count.addAndGet(1);
                    }
                });
            }
        }

        // With no media, finalAllCount is 0, which already equals count, so the wait loop exits at
        // once.
        final int finalAllCount = allCount;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void...params) {
                // 等待所有上传回调完成
                while (true) {
                    if (count.get() == finalAllCount) {
                        break;
                    }
                }
                // Set only after every upload callback has counted, so all successful photo keys
                // are included.
                RepairActivity.this.params.setPhotos(photoNames);
                // Builds and queues the add request. On success, the confirmation dialog opens the
                // ticket history and finishes this screen; on error, mPostStatus is reset so the
                // user can submit again.
                Request request = repairRequests.requestRepairAdd(
                        RepairActivity.this, RepairActivity.this.params, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                        mPostStatus = false;
                    }

                    @Override
                    public void onResponse(Object response) {
                        removeProgressDialog();
                        mPostStatus = false;
                        new SweetAlertDialog(RepairActivity.this)
                                .setTitleText("")
                                .setContentText("您的报修/投诉内容已经提交成功，我们会尽快处理，感谢您的支持！")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        RepairActivity.this.startActivity(new Intent(RepairActivity.this, RepairHistoryActivity.class));
                                        RepairActivity.this.finish();
                                    }
                                }).show();
                    }
                });
                performRequest(request);
                return null;
            }
        }.execute();
    }

    /**
     * Uses reflection on MediaMetadataRetriever. On API 9 and below it takes captureFrame.
     * Otherwise it prefers a decodable embedded picture and falls back to getFrameAtTime with no
     * arguments. Any exception is logged and null is returned. release runs in finally, and its
     * own exceptions are ignored.
     */
    public static Bitmap createVideoThumbnail(final String filePath) {


        Class<?> clazz = null;
        Object instance = null;
        Bitmap bitmap = null;
        try {
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();

            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, filePath);

            // API 9 及以下使用 captureFrame
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                bitmap = (Bitmap) clazz.getMethod("captureFrame").invoke(instance);
            } else {
                byte[] pictureBytes = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance);
                if (pictureBytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length);
                    if (bitmap != null) return bitmap;
                }
                bitmap = (Bitmap) clazz.getMethod("getFrameAtTime").invoke(instance);
            }
        } catch (RuntimeException ex) {
            Log.e("TAG", "createVideoThumbnail", ex);
        } catch (Exception ex) {
            Log.e("TAG", "createVideoThumbnail", ex);
        } finally {
            try {
                if (instance != null) {
                    clazz.getMethod("release").invoke(instance);
                }
            } catch (Exception ex) {
            }
        }
        return bitmap;
    }


    /**
     * Reads the DATA column for the given content URI and returns the first row's "_data" value,
     * or null when the cursor has no rows.
     */
    private String getVideoPathFromUri(Uri uri) {
        String[] filePathColumn = { MediaStore.Video.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        String videoFilePath = null;
        if (cursor.moveToFirst()) {
            videoFilePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        }
        cursor.close();
        return videoFilePath;
    }

    @Override
    public Intent makeDrillIntent(String tag) {
        return new Intent();
    }
}
