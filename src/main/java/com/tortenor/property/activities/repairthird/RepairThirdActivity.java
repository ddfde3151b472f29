/*
 * Builds the screen for filing a repair, complaint or advice request: the user picks a bound
 * house, confirms a phone number, types text and may attach a voice clip, up to three photos and a
 * video. On open it fills the phone from the current user, asks the server whether an unrated
 * order exists, starts one location fix and fills the house spinner from the user's bound houses.
 * Attachments arrive through activity results into the shared album adapter, and the voice clip
 * arrives through the record button's callback. Submitting validates the form, starts one
 * asynchronous upload per attachment, waits on a shared counter until every upload has reported,
 * then sends the shared request entity and opens the history screen on success.
 */
package com.tortenor.property.activities.repairthird;

import android.app.Service;
import android.content.Context;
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
import android.widget.Button;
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
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.activities.repair.MovieRecorderActivity;
import com.tortenor.property.adapters.PhotoPickerAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.RepairEntity;
import com.tortenor.property.entities.RepairUnResponse;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.RepairAddRequestEntity;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.stats.InputValidator;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.url.repair.RepairRequestFactory;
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
import java.lang.reflect.InvocationTargetException;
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
 * 新增投诉建议和保修（外层采用segment）
 */
public class RepairThirdActivity extends XTActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DrillTarget {

    /**
     * Log tag, also returned by setTag().
     */
    public static final String TAG = RepairThirdActivity.class.getSimpleName();

    private TextView addressText;
    private EditText phoneEdit, contentEdit;
    private SweetAlertDialog tipDialog;
    private Spinner houseSpinner;
    private Button requestButton;
    private InputMethodManager inputMethodManager;
    private PhotoPickerAdapter mAlbumAdapter;
    /**
     * actionDialog is created lazily on the first tap of the add tile and reused. videoDialog is
     * created lazily on the first video tap and reused.
     */
    private DialogPlus actionDialog, videoDialog;
    private SegmentedGroup segmentGroup;
    private RecordButton mRecordButton;
    /**
     * Created eagerly and reused both to read the clip length right after recording and to play it
     * back. It is released only in onDestroy.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    private ImageView playImage;
    /**
     * Path of the recorded voice clip, or null/empty when no clip is attached; validator and
     * attemptPostData use that emptiness to decide whether a voice upload happens.
     */
    String mRecordPath;
    private TextView mTimeText, writeNumText;
    private ScrollView scrollView;

    /**
     * Timer and task driving the voice-playing animation; both are replaced on each playback and
     * cleared by cancelPlayTimer.
     */
    Timer playTimer = null;
    TimerTask playTimerTask = null;
    /**
     * Current animation frame, advanced as (index + 1) % 3 by the timer task, so from 1 it runs 2,
     * 0, 1, 2…; it keeps its value between playbacks.
     */
    int index = 1;
    /**
     * Handler that receives frame messages from the timer thread; a new one is made per playback,
     * bound to the playing ImageView.
     */
    VoicePlayingHandler playHandler = null;

    /**
     * Request code for the multi-photo gallery; it differs from the camera (102), video (101) and
     * rating-detail (1003) codes, so onActivityResult can tell the results apart.
     */
    private static final int REQUEST_IMAGES = 103;

    private RepairRequestFactory requestFactory = new RepairRequestFactory();


    /**
     * Gets the input method service before inflating, because initialize() may already use it
     * through hideMySoftKeyboard when the grid is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setXTContentView(R.layout.activity_repair_third);
        initialize();
    }

    private List<RepairEntity> repairList;
    private String userId;

    /**
     * 初始化界面
     */
    private void initialize() {
        // Matches the segment that is checked by default, so a form submitted without touching the
        // segment is sent as a repair.
        params.setRtype("repair");
        getXTActionBar().setTitleText("报修投诉");
        ImageView his = new ImageView(this);
        his.setImageResource(R.drawable.ic_history);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        segmentGroup = (SegmentedGroup) findViewById(R.id.segment_text);
        // custom colors
        segmentGroup.setTintColor(getResources().getColor(R.color.gl_btn_color_pressed));
        mRecordButton = (RecordButton) findViewById(R.id.record_button);
        playImage = (ImageView) findViewById(R.id.play_image);
        mTimeText = (TextView) findViewById(R.id.time_text);
        GridView albumGridView = (GridView) findViewById(R.id.album_gv);
        addressText = (TextView) findViewById(R.id.address_text);
        houseSpinner = (Spinner) findViewById(R.id.house_spinner);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        writeNumText = (TextView)findViewById(R.id.write_num_text);
        requestButton = (Button) findViewById(R.id.action_request);
        requestButton.setOnClickListener(this);
        // With no logged-in user the phone field stays empty and the unrated-order check is
        // skipped; initHouseSpinner then sees no houses and finishes the screen.
        UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
        if (user != null) {
            phoneEdit.setText(user.getPhone());
            userId = user.getUid();
            checkUnfinishedRepair();
        }
        contentEdit.requestFocus();
        findViewById(R.id.have_tel).setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
        segmentGroup.setOnCheckedChangeListener(this);
        mRecordButton.setAudioRecord(new RecordButton.MediaAudioRecorder());
        // When recording ends, the record button is swapped for the playback control, and the file
        // is prepared once only to show its length in whole seconds, for example 4500 ms shows as
        // 4''.
        mRecordButton.setRecordListener(new RecordButton.OnRecordListener() {
            @Override
            public void recordEnd(String filePath) {
                Log.d(TAG, filePath);
                findViewById(R.id.control_ly).setVisibility(View.VISIBLE);
                mRecordButton.setVisibility(View.GONE);
                mRecordPath = filePath;
                try {
                    mPlayer.reset();
                    mPlayer.setDataSource(mRecordPath);
                    mPlayer.prepare();
                    mTimeText.setText((mPlayer.getDuration() / 1000) + "''");
                } catch (IOException e) {
                    Log.e(TAG, "prepare() failed");
                }
            }
        });

        findViewById(R.id.control_ly).setOnClickListener(this);
        findViewById(R.id.delete_buttton).setOnClickListener(this);

        // While the finger is down on the record button the scroll view is told not to steal the
        // gesture, so a vertical drift doesn't cancel recording; on ACTION_UP scrolling is allowed
        // again. Returning false lets the button still handle the touch itself.
        mRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        mAlbumAdapter = new PhotoPickerAdapter(this, R.drawable.icon_addpic_focused);
        albumGridView.setAdapter(mAlbumAdapter);
        // Dispatches on the adapter item type: 1 is the add tile (opens the source sheet), 2 plays
        // the video, 0 opens a pager over all photo paths starting at the tapped position, and any
        // other type asks to remove the item.
        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideMySoftKeyboard();
                if (1 == mAlbumAdapter.getItemAt(i).getType()) { //加号
                    showActionDialog();
                } else if (2 == mAlbumAdapter.getItemAt(i).getType()) {
                    //点击播放视频
                    showPlayVideoDialog(mAlbumAdapter.getItemAt(i).getPath());
                } else if (mAlbumAdapter.getItemAt(i).getType() == 0) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (int j = 0, c = mAlbumAdapter.getPhotos().size(); j < c; j++) {
                        paths.add(mAlbumAdapter.getPhotos().get(j).getPath());
                    }
                    Intent intent = ViewPagerActivity.makeShowRemoteIntent(RepairThirdActivity.this, paths, i, true);
                    startActivity(intent);
                } else {
                    confirmRemoveAlbum(mAlbumAdapter, i);
                }
            }
        });
        // Long press offers removal only for videos (type 2) and photos (type 0); for other types
        // it returns false, so the press is not consumed and no dialog appears.
        albumGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                //移除视频和照片
                if (2 == mAlbumAdapter.getItemAt(i).getType()) {
                    confirmRemoveVideo(mAlbumAdapter, i);
                } else if (mAlbumAdapter.getItemAt(i).getType() == 0) {
                    confirmRemoveAlbum(mAlbumAdapter, i);
                } else {
                    return false;
                }
                return true;
            }
        });
        startLocation();
        initHouseSpinner();

        // The history icon passes the house id of the currently selected house name, looked up in
        // houseIdMap.
        getXTActionBar().addRightViewWithListener(his, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RepairThirdActivity.this, RepairHistoryThirdActivity.class);
                intent.putExtra("house_id", houseIdMap.get(houseSpinner.getSelectedItem()));
                startActivity(intent);
            }
        });
        // Only shows the running length as n/500 on each change; this watcher does not trim or
        // block input.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                writeNumText.setText(String.format("%s/500",s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hides the keyboard only when the window's soft input mode is not the hidden state and some
     * view has focus, because the window token comes from the focused view.
     */
    void hideMySoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Single click handler for the playback control, the delete button, the three entries of the
     * source sheet, the phone shortcut and the submit button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_ly:
                // Toggles playback: a tap while playing stops, any other tap restarts the clip
                // from the beginning through playRecord.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    stopPlaying();
                } else {
                    playRecord();
                }
                break;
            case R.id.delete_buttton:
                // Deletes the clip file from disk if it exists, then clears mRecordPath so
                // validation and upload treat the voice clip as absent, and brings back the record
                // button.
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
            case R.id.from_camera:  //启动相机
                // Photos are capped at three: a fourth attempt closes the sheet and shows a toast
                // instead of opening the camera.
                if (mAlbumAdapter.getPhotos().size() < 3) {
                    Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(imageCapture, REQUEST_IMAGE_CAPTURE); //拍摄照片
                } else {
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传三张图片", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.from_video:
                // Only one video is allowed; getLinks() holds the video entries, so a second
                // attempt is turned away with a toast.
                if (mAlbumAdapter.getLinks().size() == 0) {
                    startActivityForResult(new Intent(this, MovieRecorderActivity.class), REQUEST_VIDEO_CAPTURE); //拍摄视频
                } else {
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传一个视频", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.from_cancel:
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
                break;
            case R.id.have_tel:
                phoneEdit.requestFocus();
                // Selects the whole phone number and opens the keyboard on it, so the user can
                // overwrite it in one step.
                phoneEdit.setSelectAllOnFocus(true);
                phoneEdit.selectAll();
                InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.showSoftInput(phoneEdit, 0);
                break;
            case R.id.from_images:
                // The gallery is opened only below three photos; the limit passed in the extra is
                // AppConstants.MIN_IMAGE_COUNT minus the photos already chosen.
                if (mAlbumAdapter.getPhotos().size() < 3) {
                    Intent intent = new Intent(this, GalleryActivity.class);
                    int limit = AppConstants.MIN_IMAGE_COUNT - mAlbumAdapter.getPhotos().size();
                    intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", limit);
                    startActivityForResult(intent, REQUEST_IMAGES); //选择图片
                } else {
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传三张图片", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.action_request:
                validator();
                break;
        }
    }

    /**
     * Request entity shared across the whole screen: rtype comes from the segment, rlocation from
     * the location fix, audio and video keys from the upload callbacks, and the rest is filled
     * just before sending.
     */
    private RepairAddRequestEntity params = new RepairAddRequestEntity();

    /**
     * Maps house name to house id. Insertion order is kept, so the spinner lists names in the
     * order they were put here.
     */
    private Map<String, String> houseIdMap = new LinkedHashMap<>();
    /**
     * Fills the spinner with bound houses only (isbound "Y"). The list is walked from the end, so
     * for houses A, B, C the spinner reads C, B, A. If two houses share a name, the key keeps its
     * first position but the id of the earlier list entry wins. With no bound house a toast is
     * shown and finish() is called.
     */
    private void initHouseSpinner() {
        UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
        List<UserInfoEntity.Houses> houseList = currentUser == null ? new ArrayList<UserInfoEntity.Houses>() : currentUser.getHouses();
        for (int i = houseList.size() - 1; i >= 0; i--) {
            UserInfoEntity.Houses h = houseList.get(i);
            if ("Y".equals(h.getIsbound())) {
                String houseName = h.getHousename();
                Log.i(TAG, "houseName: " + houseName + "\nhouseId: " + h.getHouseid());
                houseIdMap.put(houseName, h.getHouseid());
            }
        }

        if (houseIdMap.size() == 0) {
            showToast("您还未绑定房产",Toast.LENGTH_SHORT);
            finish();
        }

        List<String> houseNames = new ArrayList<>();
        for (String name : houseIdMap.keySet()) {
            houseNames.add(name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, houseNames);
        houseSpinner.setAdapter(adapter);
    }

    /**
     * Asks the server for an unrated order while a progress dialog is shown. A network error
     * offers a reload that repeats this same check.
     */
    private void checkUnfinishedRepair(){
        showProgressDialog(R.string.gl_wait_msg);
        Request request = requestFactory.requestUnResponse(this, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleUnResponse((RepairUnResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        checkUnfinishedRepair();
                    }
                });
            }

            // A non-empty rid means an order still awaits rating: a dialog that can't be dismissed
            // by touching outside opens that order's detail for result, and the back key closes
            // both the dialog and this screen. An empty rid leaves the form usable.
            public void handleUnResponse(final RepairUnResponse response) {
                removeProgressDialog();
                final String rid = response.getRid();
                if (!TextUtils.isEmpty(rid)) {
                    tipDialog = new SweetAlertDialog(RepairThirdActivity.this)
                            .setTitleText("提示")
                            .setContentText("您还有未评价的工单，完成评价后，才能提交新的工单，当日首次评价有积分哦!")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    Intent intent = RepairDetailThirdActivity.makeIntent(RepairThirdActivity.this, response.getEstateid(), rid, true);
                                    startActivityForResult(intent, REQUEST_NEW_REPAIR_THIRD);
                                }
                            });
                    tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                tipDialog.dismiss();
                                finish();
                                return true;
                            }
                            return false;
                        }
                    });
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.show();
                }
            }
        });

        performRequest(request);
    }

    /**
     * Keeps params.rtype in step with the segment: repair, complaint or advice. Checks from other
     * radio groups are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == segmentGroup) {
            switch (checkedId) {
                // 保修
                case R.id.btn_repair:
                    params.setRtype("repair");
                    break;

                // 投诉
                case R.id.btn_complaint:
                    params.setRtype("complaint");
                    break;

                // 咨询
                case R.id.btn_consult:
                    params.setRtype("advice");
                    break;
            }
        }
    }

    /**
     * Closes the source sheet first for any result, including cancelled ones, so it never stays
     * open over the returned form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // A recorded video comes back as a file path in the path extra and is added as a link
        // item.
        if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO_CAPTURE) {
            String videoPath = imageReturnIntent.getStringExtra("path");
            Log.e("videoPath", videoPath);
            mAlbumAdapter.addLinkItem(videoPath); //视频
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {

            // The camera result is the small thumbnail in the data extra. It is copied to an
            // immutable bitmap and written under the external storage image folder with a
            // generated name; only after a successful save is its path added as a photo.
            Bitmap bitmap = imageReturnIntent.getParcelableExtra("data");
            File file = null;
            String fileName = DensityUtils.generateFileName(FilePaths.FileType.FILE_TYPE_IMAGE);//图片
            Log.e("fileName", fileName);
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + FilePaths.IMAGE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                file = new File(dir, fileName);
                bitmap = bitmap.copy(bitmap.getConfig(), false);
                if (!ImageUtils2.saveBitmap(bitmap, file)) return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Without a bitmap, or when saving fails, nothing is added.
            mAlbumAdapter.addRecentText(file.getPath());
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGES) {
            // Each path returned by the gallery is added as a photo; the gallery's limit extra
            // keeps the total within the cap.
            ArrayList<String> paths = imageReturnIntent.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
            if (paths.size() != 0) {
                for (String path : paths) {
                    mAlbumAdapter.addRecentText(path);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_NEW_REPAIR_THIRD) {
            // Returning OK from the rating detail closes the tip dialog and repeats the check, so
            // a second unrated order would show the dialog again.
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            checkUnfinishedRepair();
        }
    }

    /**
     * True from the start of a submission until the server answers, so repeated taps on submit
     * can't start a second upload round.
     */
    private boolean mPostStatus = false;

    /**
     * Checks the phone first, then requires at least one of voice, photo, video or text. When both
     * fail, focus moves to the content field, because it is the last error set. Submission starts
     * only if every check passed and nothing is already posting.
     */
    private void validator() {
        boolean cancel = false;
        View focusView = null;
        phoneEdit.setError(null);
        contentEdit.setError(null);
        String phone = phoneEdit.getText().toString();
        String content = contentEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            phoneEdit.setError(getString(R.string.prompt_username));
            focusView = phoneEdit;
            cancel = true;
        } else if (!InputValidator.isValidUsername(phone)) {
            phoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = phoneEdit;
            cancel = true;
        }
        if (TextUtils.isEmpty(mRecordPath) && mAlbumAdapter.getPhotos().size() == 0 && mAlbumAdapter.getLinks().size() == 0 && TextUtils.isEmpty(content)) {
            contentEdit.setError("请输入报修/投诉的内容");
            focusView = contentEdit;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            if (!mPostStatus) {
                attemptPostData();
            }
        }
    }

    /**
     * Starts one upload per attachment and counts them in allCount; each callback, success or
     * failure, adds one to count. With a voice clip, a video and two photos, allCount is 4, and
     * the request is sent after four callbacks. A failed upload still counts, so the submission
     * goes ahead without that file. With no attachments allCount is 0 and the request goes out at
     * once.
     */
    private void attemptPostData() {
        mPostStatus = true;
        showProgressDialog("请稍等", false);
        String phone = phoneEdit.getText().toString();
        String content = contentEdit.getText().toString();
        params.setPhone(phone);
        params.setRcontent(content);
        params.setHouseid(houseIdMap.get(houseSpinner.getSelectedItem()));
        final AtomicInteger count = new AtomicInteger(0);
        int allCount = 0;
        if (!TextUtils.isEmpty(mRecordPath)) {  //上传语音
            // On success the uploaded object key is stored as the audio name in the shared params.
            OSSFileHelper.getInstance().asyncUpload(UploadType.BLOB_AUDIO, mRecordPath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    //上传成功
                    params.setRadioname(putObjectRequest.getObjectKey());
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                    count.addAndGet(1);
                    showToast("语音上传失败！", Toast.LENGTH_SHORT);
                }
            });
            allCount++;
        }


        List<PhotoPickerAdapter.PhotoItem> link = mAlbumAdapter.getLinks();
        List<PhotoPickerAdapter.PhotoItem> photo = mAlbumAdapter.getPhotos();

        if (link.size() > 0) {  //上传视频
            // Only the first video entry is uploaded, matching the one-video rule in onClick.
            OSSFileHelper.getInstance().asyncUpload(UploadType.BLOB_VIDEO, link.get(0).getPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    //上传成功
                    params.setVideoname(putObjectRequest.getObjectKey());
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                    count.addAndGet(1);
                    showToast("视频上传失败！", Toast.LENGTH_SHORT);
                }
            });
            allCount++;
        }
        // Synchronized because photo callbacks may add keys from different threads; the list order
        // follows completion order, not the order of the photos.
        final List<String> photoNames = Collections.synchronizedList(new ArrayList<String>());
        if (photo.size() > 0) {
            for (PhotoPickerAdapter.PhotoItem photoItem : photo) {  //上传照片
                allCount++;
                // Each photo is compressed through ImageUtils2.compressImage with 512 before
                // upload. A failed photo adds no key but still counts, so the photo list simply
                // omits it.
                OSSFileHelper.getInstance().asyncUpload(UploadType.OTHER, ImageUtils2.compressImage(photoItem.getPath(), 512), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        //上传成功
                        photoNames.add(putObjectRequest.getObjectKey());
                        count.addAndGet(1);
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                        count.addAndGet(1);
                    }
                });
            }
        }
        // Copied into a final so the background task can compare against the total known after
        // every upload has been started.
        final int finalAllCount = allCount;
        new AsyncTask<Void, Void, Void>() {

            // Polls count in a loop on a background thread until it equals the total, then
            // attaches the photo keys and sends the request. The callbacks reset mPostStatus, so
            // the form can be submitted again after an error.
            @Override
            protected Void doInBackground(Void... params) {
                // wait until every upload has finished
                while (true) {
                    if (count.get() == finalAllCount) {
                        break;
                    }
                }
                RepairThirdActivity.this.params.setPhotos(photoNames);
                Request request = requestFactory.requestRepairSubmit(RepairThirdActivity.this, RepairThirdActivity.this.params, new GSonRequest.Callback<Object>() {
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
                        new SweetAlertDialog(RepairThirdActivity.this)
                                .setTitleText("")
                                .setContentText("您的报修/投诉内容已经提交成功，我们会尽快处理，感谢您的支持！")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        Intent intent = new Intent(RepairThirdActivity.this, RepairHistoryThirdActivity.class);
                                        intent.putExtra("house_id", houseIdMap.get(houseSpinner.getSelectedItem()));
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
                RepairThirdActivity.this.performRequest(request);
                return null;
            }
        }.execute();
    }


    /**
     * Bottom sheet of media sources; this activity handles its clicks. The video entry is hidden,
     * so the sheet shows camera, gallery and cancel.
     */
    private DialogPlus createActionDialog() {

        View contentView = getLayoutInflater().inflate(R.layout.layout_take_multimedia_dialog, null);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(contentView))
                .setCancelable(true)
                .create();
        dialog.getHolderView().findViewById(R.id.from_video).setVisibility(View.GONE);
        dialog.getHolderView().findViewById(R.id.from_video).setOnClickListener(this);
        dialog.getHolderView().findViewById(R.id.from_camera).setOnClickListener(this);
        dialog.getHolderView().findViewById(R.id.from_images).setOnClickListener(this);
        dialog.getHolderView().findViewById(R.id.from_cancel).setOnClickListener(this);

        return dialog;
    }


    // 播放视频
    private void showPlayVideoDialog(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (videoDialog == null) {
            View contentView = getLayoutInflater().inflate(R.layout.layout_video_play_dialog, null);
            videoDialog = DialogPlus.newDialog(RepairThirdActivity.this)
                    .setContentHolder(new ViewHolder(contentView))
                    .setGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .create();
        }
        VideoView v = (VideoView) videoDialog.getHolderView().findViewById(R.id.video_view);
        v.setMediaController(new MediaController(this));
        v.setVideoURI(Uri.parse(path));
        v.start();
        videoDialog.show();
    }

    /**
     * Builds the source sheet on first use and shows the same instance afterwards.
     */
    private void showActionDialog() {
        if (actionDialog == null) {
            actionDialog = createActionDialog();
        }
        actionDialog.show();
    }

    /**
     * 移除照片
     */
    private void confirmRemoveAlbum(final PhotoPickerAdapter mAlbumAdapter, final int i) {
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        mAlbumAdapter.remove(i);
                        sDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * 移除视频
     */
    private void confirmRemoveVideo(final PhotoPickerAdapter mAlbumAdapter, final int i) {
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加的视频吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        mAlbumAdapter.remove(i);
                        sDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * Resets and prepares the player on every call, so playback always starts from the beginning
     * of the current file. A prepare failure is only logged and no animation starts.
     */
    private void playRecord() {
        try {
            mPlayer.reset();
            mPlayer.setDataSource(mRecordPath);
            mPlayer.prepare();
            mTimeText.setText((mPlayer.getDuration() / 1000) + "''");
            mPlayer.start();
            startPlayAnimation(playImage);
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
        }
    }

    /**
     * Stops only a playing player, so calls from onStop when nothing plays don't reach stop().
     */
    private void stopPlaying() {
        if (mPlayer.isPlaying()) mPlayer.stop();
    }

    // voice play animation
    private void startPlayAnimation(ImageView iv) {
        cancelPlayTimer();
        playTimer = new Timer(); // create timer
        // Captured so the task cancels the timer it belongs to, even after playTimer has been
        // replaced by a newer playback.
        final Timer currentTimer = playTimer;
        if (playHandler != null) {
            Message m = new Message();
            m.what = 3;
            playHandler.sendMessage(m);
        }

        playHandler = new VoicePlayingHandler(iv);
        playTimerTask = new TimerTask() {
            public boolean hasPlayed = false;

            @Override
            public void run() {
                if (mPlayer.isPlaying()) {
                    hasPlayed = true;
                    index = (index + 1) % 3;
                    Message m = new Message();
                    m.what = index;
                    playHandler.sendMessage(m);
                } else {
                    Message m = new Message();
                    m.what = 3;
                    playHandler.sendMessage(m);
                    if (hasPlayed) currentTimer.cancel();
                }
            }
        };
        playTimer.schedule(playTimerTask, 0, 500);
    }

    /**
     * 关闭Timer
     */
    private void cancelPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (playTimerTask != null) {
            playTimerTask.cancel();
            playTimerTask = null;
        }
    }

    /**
     * 语音播放效果
     *
     */
    private static class VoicePlayingHandler extends Handler {
        ImageView iv = null;

        public VoicePlayingHandler(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Frames 0, 1 and 2 cycle the three playing images; any other value, used as 3 for
                // stopped, shows the third image.
                case 0:
                    iv.setImageResource(R.drawable.voice_playing_f1);
                    break;
                case 1:
                    iv.setImageResource(R.drawable.voice_playing_f2);
                    break;
                case 2:
                    iv.setImageResource(R.drawable.voice_playing_f3);
                    break;
                default:
                    iv.setImageResource(R.drawable.voice_playing_f3);
            }
        }
    }

    /**
     * Stops voice playback when the screen leaves view; the animation timer then sees the player
     * idle and stops itself.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlaying();
    }

    /**
     * Cancels the timer before releasing the player, because the timer task calls
     * mPlayer.isPlaying() and must not run against a released player.
     */
    @Override
    protected void onDestroy() {
        cancelPlayTimer();
        mPlayer.release();
        super.onDestroy();
    }

    /**
     * Asks for high-accuracy fixes every 1000 ms with address lookup, but the listener stops the
     * client after the first result, so one fix fills both the address label and params.rlocation.
     * A submission made before that fix arrives has no location set.
     */
    private void startLocation() {
        final LocationClient locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//设置stop的时候是否不杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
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

    /**
     * Opens the file through MediaMetadataRetriever, reached by reflection. At or below
     * GINGERBREAD it returns captureFrame(). Otherwise it decodes the embedded picture and falls
     * back to getFrameAtTime() when there is none or it can't be decoded. Any of the caught
     * exceptions is logged and gives null. The finally block releases the retriever whenever it
     * was created and ignores errors from release.
     */
    public static Bitmap createVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        Class<?> clazz = null;
        Object instance = null;

        try {
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();

            // invoking instance.setDataSource(filePath);
            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, filePath);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                method = clazz.getMethod("captureFrame");
                bitmap = (Bitmap) method.invoke(instance);
                return bitmap;
            }
            // invoking instance.getEmbeddedPicture();
            method = clazz.getMethod("getEmbeddedPicture");
            byte[] colorData = (byte[]) method.invoke(instance);

            // decodeByteArray of BitmapFactory
            if (colorData != null) {
                bitmap = BitmapFactory.decodeByteArray(colorData, 0, colorData.length);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            // no usable embedded picture, invoking instance.getFrameAtTime();
            method = clazz.getMethod("getFrameAtTime");
            bitmap = (Bitmap) method.invoke(instance);
            return bitmap;
        } catch (RuntimeException | InstantiationException | IllegalAccessException | NoSuchMethodException
                | ClassNotFoundException | InvocationTargetException e) {
            Log.e("TAG", "createVideoThumbnail", e);
            return null;
        } finally {
            if (instance != null) {
                try {
                    final Method method = clazz.getMethod("release");
                    method.invoke(instance);
                } catch (final Exception ex) {
                }
            }
        }
    }

    /**
     * Request codes for the camera, video recorder and rating detail; all are distinct from
     * REQUEST_IMAGES.
     */
    private final int REQUEST_IMAGE_CAPTURE = 102;
    private final int REQUEST_VIDEO_CAPTURE = 101;
    private final int REQUEST_NEW_REPAIR_THIRD = 1003;


    /**
     * Queries the DATA column of the given content URI and returns the first row's value, or null
     * when the cursor is empty; the cursor is closed either way.
     */
    private String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String realPath = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            realPath = cursor.getString(column_index);
        }
        cursor.close();
        return realPath;
    }

    @Override
    public Intent makeDrillIntent(String action) {
        return new Intent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
