/*
 * Lets a signed-in user file a repair request for one of their bound houses, with a text
 * description and optional photos, one video and one voice recording. On creation it asks for the
 * storage, audio and camera permissions, builds the form and picks the first bound house. It then
 * asks the repair server for that house's customer ids (CstID, OrgID, ResCode), which are stored
 * in fields and sent again when the request is submitted. Attachments chosen through a pop-up
 * media dialog collect in a grid adapter, where a tap previews or plays an item and a long press
 * offers to remove it. Submitting checks the input, uploads each attachment to OSS at the same
 * time, waits on a background thread until every upload callback has fired, and then posts a JSON
 * payload and parses the JSON wrapped in the server's reply.
 */
package com.tortenor.property.activities.repairservice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.utilkit.permissions.OnPermissionCallback;
import com.utilkit.permissions.Permission;
import com.utilkit.permissions.PermissionManager;
import com.utilkit.toast.ToastUtils;
import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.repair.IosDialog;
import com.tortenor.property.activities.repair.MovieRecorderActivity;
import com.tortenor.property.adapters.HouseAdapter;
import com.tortenor.property.adapters.PhotoPickerAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.RepairAddRequestEntity;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.views.RecordButton;
import com.tortenor.property.widgets.gallery.GalleryActivity;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the form's own buttons and the buttons inside the media dialog, because
 * showActionDialog registers this activity as their listener; the switch tells them apart by view
 * id.
 */
public class RepairNewActivity extends XTActionBarActivity implements View.OnClickListener {
    public static final String TAG = "RepairNewActivity";

    private EditText edit_question;

    private ImageView mUserAvatarImageView;

    /**
     * The current user from the application object; it supplies the avatar, the owner name and
     * phone shown on the form, and the phone that getRequestProjebtParams sends.
     */
    private UserInfoEntity userInfoEntity;

    private LayoutInflater inflater;

    /**
     * text_owner and text_phone are read back when the request is built, so whatever they show at
     * submit time is what gets sent.
     */
    private TextView text_comminty, text_house, text_owner, text_phone;
    private GridView albumView;
    //弹层
    private DialogPlus actionDialog, videoDialog;

    /**
     * Holds every attachment in one grid: photos, the video (its "links") and the voice item. The
     * sizes of getPhotos, getLinks and getVoices enforce the limits and decide which uploads run.
     */
    private PhotoPickerAdapter mAlbumAdapter;

    private LinearLayout action_request;

    private IosDialog.Builder picIbuilder;

    private InputMethodManager inputMethodManager;

    private RelativeLayout houseLayout;//选择房产
    private ListView houseListView;
    private HouseAdapter houseAdapter;
    /**
     * The house-picker dialog is built once in initHouse and only shown again by initHouseDialog.
     */
    private HouseDialog.Builder houseBuilder;
    private Dialog dialog;


    /**
     * Holds only houses whose bound flag is "Y". houseAdapter shows this same list, so a click
     * position in the picker indexes it directly.
     */
    private List<UserInfoEntity.Houses> mHouse = new ArrayList<UserInfoEntity.Houses>();
    /**
     * Found inside the media dialog, so it stays null until showActionDialog first builds that
     * dialog.
     */
    private RecordButton mRecordButton;                     // 录音
    /**
     * The gallery result code; onActivityResult also handles 101 for recorded video and 102 for a
     * camera photo.
     */
    private static final int REQUEST_IMAGES = 103;            //本地和相机图片

    /**
     * One player is reused for every voice playback: each new source starts with reset(), and
     * onDestroy releases it.
     */
    private MediaPlayer mPlayer = new MediaPlayer();

    /**
     * Set to true when a submission starts and back to false when it gets a response or an error,
     * so validator ignores taps while a post is in flight.
     */
    private boolean mPostStatus = false;

    /**
     * houseid goes into params; houseRecId is the id sent as ResID in both the customer lookup and
     * the submission.
     */
    private String houseid;        //房屋id
    /**
     * Path of the single voice recording. Empty or null means there is no voice; validator and
     * attemptPostData both check this.
     */
    private String mRecordPath;

    private TextView mTimeText;

    /**
     * Collects the phone, content, house id, uploaded voice and video keys, and photo keys during
     * a submission.
     */
    private RepairAddRequestEntity params = new RepairAddRequestEntity();

    //客户信息cstID
    String CstID = "";
    /**
     * These stay empty until a customer lookup succeeds. They are sent with the submission and
     * passed to the history screen.
     */
    String OrgID = "";
    String ResCode = "";
    /**
     * Taken from the selected house's getRevid and used as the room id in every server call here.
     */
    private String houseRecId;  //选中房屋的房间id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts the permission request before the layout is set. Its result only logs or shows a
        // toast, so setup goes on whatever the user answers.
        checkPremission();
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 软键盘管理类
        setXTContentView(R.layout.activity_repair_new);
        initialize();
        initHouse();
    }

    private void checkPremission() {
        // Runtime permissions exist only from Android M on; on older versions nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any one of the three is missing, all three are requested together.
            if (!PermissionManager.isGranted(
                    RepairNewActivity.this,
                    "android.permission.RECORD_AUDIO") ||
                    !PermissionManager.isGranted(RepairNewActivity.this, Permission.Group.STORAGE) ||
                    !PermissionManager.isGranted(RepairNewActivity.this, "android.permission.CAMERA")) {

                PermissionManager.with(
                        RepairNewActivity.this)
                        .permission(Permission.Group.STORAGE)
                        .permission("android.permission.RECORD_AUDIO")
                        .permission("android.permission.CAMERA")

                        .request(new OnPermissionCallback() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // isAll is false when only some permissions were granted; the user just
                        // gets a toast.
                        if (isAll) {
                            Log.i(TAG, "hasPermission: 获取权限成功");
                        } else {
                            ToastUtils.show("部分权限未正常授予,无法使用！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick marks a permanent denial, so the user is sent to the app's system
                        // permission settings instead.
                        if (quick) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            PermissionManager.gotoPermissionSettings(RepairNewActivity.this);
                        } else {
                            ToastUtils.show("获取权限失败");
                        }
                    }

                });
            }
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources; nothing uses mPlayer after this.
        mPlayer.release();
        super.onDestroy();
    }

    /**
     * 控件和数据初始化
     */
    private void initialize() {

        // The action bar title comes from the "title" intent extra.
        String title = getIntent().getStringExtra("title");
        getXTActionBar().setTitleText(title);

        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.ic_history);
        // The history icon opens the history screen with the current ids. These may still be empty
        // if the customer lookup has not returned yet, and orgIDArray is filled only by
        // getProject.
        getXTActionBar().addAction(iv, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RepairNewActivity.this, RepairHistoryNew_2Activity.class);
                intent.putExtra("CstID", CstID);
                intent.putExtra("OrgID", OrgID);
                intent.putExtra("orgIDArray", orgIDArray);
                intent.putExtra("ResID", houseRecId);
                startActivity(intent);
                Log.d("房号=", houseRecId);
            }
        });
        houseLayout = (RelativeLayout) findViewById(R.id.house_layout);
        houseLayout.setOnClickListener(this);
        text_comminty = (TextView) findViewById(R.id.text_comminty);
        text_house = (TextView) findViewById(R.id.text_house);
        text_owner = (TextView) findViewById(R.id.text_owner);
        text_phone = (TextView) findViewById(R.id.text_phone);

        edit_question = (EditText) findViewById(R.id.edit_question);

        mUserAvatarImageView = (ImageView) findViewById(R.id.image_head);
        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        // Shows the user's head photo as an 80 dip square.
        CdnImageLoader.displayDipSquare(mUserAvatarImageView, userInfoEntity.getHeadphoto(), 80F);

        findViewById(R.id.choose_layout).setOnClickListener(this);
        findViewById(R.id.action_request).setOnClickListener(this);
        albumView = (GridView) findViewById(R.id.album_gv);
        mAlbumAdapter = new PhotoPickerAdapter(this);
        albumView.setAdapter(mAlbumAdapter);

        // The item's type chooses what a tap does: 3 plays the voice file, 2 opens the video
        // player dialog, and 0 shows the photo full size. Voice and photo taps also need a
        // non-empty path.
        albumView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyboard is closed first so it does not cover the preview that follows.
                hideMySoftKeyboard();
                if (3 == mAlbumAdapter.getItemAt(position).getType() && !TextUtils.isEmpty(mAlbumAdapter.getItemAt(position).getPath())) {
                    startPlaying(mAlbumAdapter.getItemAt(position).getPath());
                } else if (2 == mAlbumAdapter.getItemAt(position).getType()) {
                    String videoPath = mAlbumAdapter.getItemAt(position).getPath();
                    showPlayVideoDialog(videoPath);
                } else if (mAlbumAdapter.getItemAt(position).getType() == 0 && !TextUtils.isEmpty(mAlbumAdapter.getItemAt(position).getPath())) {
                    showImage(mAlbumAdapter.getItemAt(position).getPath());
                }
            }
        });

        // Returns true to consume the long press only when a remove dialog was shown. Items
        // matching no branch return false and get default handling.
        albumView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (2 == mAlbumAdapter.getItemAt(position).getType()) {
                    confirmRemoveVideo(mAlbumAdapter, position);
                } else if (3 == mAlbumAdapter.getItemAt(position).getType() && !TextUtils.isEmpty(mAlbumAdapter.getItemAt(position).getPath())) {
                    confirmRemoveVoice(mAlbumAdapter, position);
                } else if (mAlbumAdapter.getItemAt(position).getType() == 0 && !TextUtils.isEmpty(mAlbumAdapter.getItemAt(position).getPath())) {
                    confirmRemoveAlbum(mAlbumAdapter, position);
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Removes the adapter item at the position captured when the long press happened, once the
     * user confirms.
     */
    private void confirmRemoveVideo(final PhotoPickerAdapter adapter, final int position) {
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加的视频吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adapter.removeAt(position);
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * 确认移除录音
     */
    private void confirmRemoveVoice(final PhotoPickerAdapter adapter, final int position) {
        // Deletes the recording file named by mRecordPath before removing the grid item and
        // clearing the path. If the path is empty or the file is gone, the item stays and the
        // dialog just closes.
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加的语音吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        if (!TextUtils.isEmpty(mRecordPath)) {
                            File file = new File(mRecordPath);
                            if (file.exists()) {
                                file.delete();
                                adapter.removeAt(position);
                                mRecordPath = null;
                            }
                        }
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * Builds the video dialog once and reuses it. Each call gives it a new media controller,
     * points it at the given URI and starts playback before showing it. An empty path does
     * nothing.
     */
    private void showPlayVideoDialog(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            if (videoDialog == null) {
                View v = getLayoutInflater().inflate(R.layout.layout_video_play_dialog, null);
                videoDialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(v)).setGravity(Gravity.CENTER).setCancelable(true).create();
            }
            VideoView videoView = (VideoView) videoDialog.getHolderView().findViewById(R.id.video_view);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.start();
            videoDialog.show();
        }
    }

    /**
     * 确认移除图片
     */
    private void confirmRemoveAlbum(final PhotoPickerAdapter adapter, final int position) {
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adapter.removeAt(position);
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * 初始化
     */
    private void initHouse() {
        //dialoge
        houseBuilder = new HouseDialog.Builder(this);
        // showImage also uses this inflater, so initHouse has to run first, which onCreate
        // guarantees.
        inflater = LayoutInflater.from(this);
        // The picker dialog gets its list layout once here and is reused by initHouseDialog.
        dialog = houseBuilder.create();
        View layout = inflater.inflate(R.layout.dialog_house, null);
        houseListView = (ListView) layout.findViewById(R.id.house_listview);
        dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //dialog end

        for (UserInfoEntity.Houses houses : RedSunApplication.getInstance().getCurrentUser().getHouses()) {
            // Only houses flagged "Y" as bound can be chosen.
            if ("Y".equals(houses.getIsbound())) {    //已绑定的地址
                mHouse.add(houses);
            }
        }
        // finish() does not stop this method. With no bound houses, the mHouse.get(0) below throws
        // IndexOutOfBoundsException, which is caught, so no lookup is sent.
        if (mHouse.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }

        // Selects the first bound house by default: fills the form, records both ids, then starts
        // requestData to fetch its customer ids.
        try {
            UserInfoEntity.Houses houses = mHouse.get(0);
            text_comminty.setText(houses.getCommunityname());
            text_house.setText(houses.getHousename());
            text_owner.setText(userInfoEntity.getNickname());
            text_phone.setText(userInfoEntity.getPhone());
            houseid = houses.getHouseid();
            houseRecId = houses.getRevid();

            Log.d("houseRecId", "houseRecId" + houseRecId);
            requestData();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // The adapter wraps the same mHouse list, so list positions and mHouse indices match.
        houseAdapter = new HouseAdapter(RepairNewActivity.this, mHouse);
        houseListView.setAdapter(houseAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Gallery pick: on M and above it goes ahead only when all three permissions are held,
            // otherwise it asks for them and opens the gallery only if every one is granted.
            case R.id.from_images:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionManager.isGranted(
                            RepairNewActivity.this,
                            "android.permission.RECORD_AUDIO") &&
                            PermissionManager.isGranted(RepairNewActivity.this, Permission.Group.STORAGE) &&
                            PermissionManager.isGranted(RepairNewActivity.this, "android.permission.CAMERA")) {
                        startCameraFor();
                    } else {

                        PermissionManager.with(
                                RepairNewActivity.this)
                                .permission(Permission.Group.STORAGE)
                                .permission("android.permission.RECORD_AUDIO")
                                .permission("android.permission.CAMERA")

                                .request(new OnPermissionCallback() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    Log.i(TAG, "hasPermission: 获取权限成功");
                                    startCameraFor();
                                } else {
                                    ToastUtils.show("部分权限未正常授予,无法使用！");
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                if (quick) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予权限");
                                    //如果是被永久拒绝就跳转到应用权限系统设置页面
                                    PermissionManager.gotoPermissionSettings(RepairNewActivity.this);
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }

                        });
                    }

                } else {
                    startCameraFor();
                }

                break;
            case R.id.from_camera:
                // The camera is launched with request code 102 only while fewer than three photos
                // are attached; otherwise the dialog closes with a toast.
                if (mAlbumAdapter.getPhotos().size() < 3) {
                    //调用系统相机
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intentFromCapture, 102);
                } else {
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    showToast("最多上传三张图片", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.from_video:
                // Video recording follows the same permission flow as the gallery and ends in
                // startVadioFor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionManager.isGranted(
                            RepairNewActivity.this,
                            "android.permission.RECORD_AUDIO") &&
                            PermissionManager.isGranted(RepairNewActivity.this, Permission.Group.STORAGE) &&
                            PermissionManager.isGranted(RepairNewActivity.this, "android.permission.CAMERA")) {
                        startVadioFor();
                    } else {

                        PermissionManager.with(
                                RepairNewActivity.this)
                                .permission(Permission.Group.STORAGE)
                                .permission("android.permission.RECORD_AUDIO")
                                .permission("android.permission.CAMERA")

                                .request(new OnPermissionCallback() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    Log.i(TAG, "hasPermission: 获取权限成功");
                                    startVadioFor();
                                } else {
                                    ToastUtils.show("部分权限未正常授予,无法使用！");
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                if (quick) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予权限");
                                    //如果是被永久拒绝就跳转到应用权限系统设置页面
                                    PermissionManager.gotoPermissionSettings(RepairNewActivity.this);
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }

                        });
                    }

                } else {
                    startVadioFor();
                }

                break;
            // Opens the media dialog whose buttons come back to this same onClick.
            case R.id.choose_layout:    //显示弹层
                showActionDialog();
                break;
            case R.id.house_layout:    //选择房产
                initHouseDialog();
                break;
            case R.id.from_cancel:
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
                break;
            // Toggles the recorded voice: stops it if playing, otherwise replays mRecordPath from
            // the start.
            case R.id.control_ly:
                if (mPlayer != null && mPlayer.isPlaying()) {
                    stopPlaying();
                } else {
                    startPlaying(mRecordPath);
                }
                break;
            // Submission always goes through validator, which decides whether to post.
            case R.id.action_request:
                validator();
                break;
            default:
                break;
        }
    }

    /**
     * Opens GalleryActivity while fewer than three photos are attached. The pick limit passed is
     * AppConstants.MIN_IMAGE_COUNT minus the number already attached, so each existing photo
     * lowers it by one.
     */
    private void startCameraFor() {
        if (mAlbumAdapter.getPhotos().size() < 3) {
            Intent intent = new Intent(RepairNewActivity.this, GalleryActivity.class);
            intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", AppConstants.MIN_IMAGE_COUNT - mAlbumAdapter.getPhotos().size());
            startActivityForResult(intent, REQUEST_IMAGES);
        } else {
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
            showToast("最多上传三张图片", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Only one video is allowed: the recorder opens with request code 101 only when no video link
     * is attached.
     */
    private void startVadioFor() {
        if (mAlbumAdapter.getLinks().size() == 0) {
            startActivityForResult(new Intent(this, MovieRecorderActivity.class), 101);
        } else {
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
            showToast("最多上传一个视频", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds a new IosDialog on every call. The window is resized to 80% of the screen only when
     * the file exists.
     */
    private void showImage(String photoPath) {
        picIbuilder = new IosDialog.Builder(this);
        Dialog dialog = picIbuilder.create();
        //dialoge
        View layout = inflater.inflate(R.layout.dialog_repair_image, null);
        dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv = (ImageView) layout.findViewById(com.ralmenix.lxj.R.id.image);
        File file = new File(photoPath);
        if (file.exists()) {
            // Decoded at a power-of-two fraction that fits the screen, so a large photo cannot
            // exhaust memory.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, opts);
            Display display = getWindowManager().getDefaultDisplay();
            opts.inSampleSize = 1;
            // Doubles the sample size until both scaled sides fit the screen. Example: a 4000x3000
            // photo on a 1080x1920 screen goes 1 → 2 (2000 > 1080) → 4 (1000 ≤ 1080 and 750 ≤
            // 1920) and stops at 4.
            while (opts.outWidth / opts.inSampleSize > display.getWidth() || opts.outHeight / opts.inSampleSize > display.getHeight()) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(photoPath, opts);
            iv.setImageBitmap(bm);
            // The photo dialog is sized to 80% of the screen's width and height.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.8); // 宽度
            lp.height = (int) (display.getHeight() * 0.8);
            dialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Shows the prebuilt picker at 80% of the screen width. The item click listener is set again
     * on every call, replacing the previous one.
     */
    private void initHouseDialog() {
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8); // 宽度
        dialog.getWindow().setAttributes(lp);

        houseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a house updates the form and both ids, then refetches customer ids
                // through getHouseCst, which clears the old ones first.
                dialog.dismiss();
                try {
                    UserInfoEntity.Houses houses = mHouse.get(position);
                    text_comminty.setText(houses.getCommunityname());
                    text_house.setText(houses.getHousename());
                    houseid = houses.getHouseid();
                    houseRecId = houses.getRevid();
                    Log.d("houseRecId==", "houseRecId" + houseRecId);

                    Log.d("房号点击", houseRecId);
                    getHouseCst();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The media dialog is built and wired only once. initVoice runs at that point because
     * mRecordButton exists only after the dialog's view is inflated.
     */
    private void showActionDialog() {
        if (actionDialog == null) {
            View v = getLayoutInflater().inflate(R.layout.layout_take_multimedia_dialog_new, null);
            actionDialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(v)).setCancelable(true).create();
            actionDialog.getHolderView().findViewById(R.id.from_video).setOnClickListener(this);
            // record_button also gets this activity as its click listener, but onClick has no case
            // for its id, so a click reaches default.
            actionDialog.getHolderView().findViewById(R.id.record_button).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_camera).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_images).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_cancel).setOnClickListener(this);
            mRecordButton = (RecordButton) actionDialog.getHolderView().findViewById(R.id.record_button);
            initVoice();
        }
        actionDialog.show();
    }

    private void initVoice() {

        // The recorder is attached to the button, and recordEnd then reports the path of each
        // finished recording.
        RecordButton.MediaAudioRecorder mediaAudioRecorder = new RecordButton.MediaAudioRecorder();
        mRecordButton.setAudioRecord(mediaAudioRecorder);

        mRecordButton.setRecordListener(new RecordButton.OnRecordListener() {
            @Override
            public void recordEnd(String filePath) {
                // Only the first recording is kept. Later ones get a toast while a voice item is
                // already in the adapter.
                if (mAlbumAdapter.getVoices().size() == 0) {
                    Log.d("RepairNewActivity", filePath);
                    //输出录音路径
                    mRecordPath = filePath;
                    mAlbumAdapter.addVoiceItem(mRecordPath);
                    actionDialog.dismiss();

                    // 初始化播放录音的MediaPlayer
                    try {
                        // Reset before setDataSource so the reused player can take a new file. A
                        // failed prepare is only logged.
                        mPlayer.reset();
                        mPlayer.setDataSource(mRecordPath);
                        mPlayer.prepare();
                    } catch (IOException e) {
                        Log.e(TAG, "prepare() failed");
                    }
                } else {
                    showToast("最多上传一个录音！", Toast.LENGTH_SHORT);
                }

            }
        });
    }

    void hideMySoftKeyboard() {
        if (RepairNewActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The media dialog is closed on every return, including cancelled ones.
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; the recorder returns the video file path in the
        // "path" extra.
        if (resultCode == RESULT_OK && requestCode == 101) { // 录制视频
            String videoPath = data.getStringExtra("path");
            Log.e("videoPath", videoPath);
            mAlbumAdapter.addLinkItem(videoPath);
        } else if (resultCode == RESULT_OK && requestCode == 102) { // 拍照
            // The camera returns its picture as the "data" bitmap extra. It is saved under
            // FilePaths.IMAGE_DIR on external storage with a generated file name, and the saved
            // file's path is added like a gallery photo.
            Bitmap bitmap = data.getParcelableExtra("data");
            String fileName = DensityUtils.createFileName(FilePaths.FileType.FILE_TYPE_IMAGE);

            File appDir = new File(Environment.getExternalStorageDirectory() + File.separator + FilePaths.IMAGE_DIR);
            Log.e("fileName", fileName);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File file = null;
            try {
                file = new File(appDir, fileName);
                // Saves an immutable copy made with the same bitmap config.
                Bitmap copyBitmap = bitmap.copy(bitmap.getConfig(), false);
                if (!ImageUtils2.saveBitmap(copyBitmap, file)) return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Without a bitmap, or when saving fails, nothing is added.
            mAlbumAdapter.addRecentText(file.getPath());
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGES) { // 本地相册选中照片
            // Each path the gallery returns is added to the adapter as a photo.
            ArrayList<String> imagePathList = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
            if (imagePathList.size() != 0) {
                for (String imagePath : imagePathList) {
                    mAlbumAdapter.addRecentText(imagePath);
                }
            }
        }
    }

    /**
     * Gets a video thumbnail through MediaMetadataRetriever called by reflection. Up to
     * Gingerbread it uses captureFrame; later versions first try the embedded picture and fall
     * back to getFrameAtTime. Any caught failure logs and returns null, and finally always tries
     * to release the retriever.
     */
    public static Bitmap createVideoThumbnail(String url) {
        Bitmap bitmap = null;
        Class<?> clazz = null;
        Object instance = null;
        try {
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();
            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, url);
            // captureFrame is used only on Gingerbread and earlier; newer versions take the
            // embedded picture or a frame instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                Method captureFrame = clazz.getMethod("captureFrame");
                bitmap = (Bitmap) captureFrame.invoke(instance);
                return bitmap;
            }
            byte[] picture = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance);
            // The embedded picture wins when it decodes; a null array or a failed decode falls
            // through to grabbing a frame.
            if (picture != null) {
                bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            Method getFrameAtTime = clazz.getMethod("getFrameAtTime");
            bitmap = (Bitmap) getFrameAtTime.invoke(instance);
            return bitmap;
        } catch (RuntimeException | InstantiationException | IllegalAccessException | NoSuchMethodException
                | ClassNotFoundException | InvocationTargetException e) {
            Log.e("TAG", "createVideoThumbnail", e);
        } finally {
            try {
                clazz.getMethod("release").invoke(instance);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Resets the shared player, loads the file, prepares it synchronously and starts it. An
     * IOException is only logged, leaving the player reset and silent.
     */
    private void startPlaying(String mFileName) {
        try {
            mPlayer.reset();
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
        }
    }

    /**
     * stop() is called only while playing; otherwise the player is left as it is.
     */
    private void stopPlaying() {
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /**
     * 输入验证
     */
    private void validator() {

        // Clears any earlier error before checking again.
        edit_question.setError(null);
        String content = edit_question.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // Rejects the report only when all four are empty: no voice, no photo, no video and no
        // text. Any single attachment or any text is enough.
        if (TextUtils.isEmpty(mRecordPath) && mAlbumAdapter.getPhotos().size() == 0 && mAlbumAdapter.getLinks().size() == 0 && TextUtils.isEmpty(content)) {
            edit_question.setError("请输入报修内容");
            focusView = edit_question;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // Skips posting while an earlier submission is still in flight.
            if (!mPostStatus) {
                attemptPostData();
            }
        }
    }

    private void attemptPostData() {
        // The flag is set first so taps during the upload do not start a second submission.
        mPostStatus = true;
        showProgressDialog(R.string.gl_wait_msg);

        // Clears the photo keys from any earlier attempt so they are not sent twice.
        this.photos.clear();
        final String phone = text_phone.getText().toString();
        final String content = edit_question.getText().toString();
        params.setPhone(phone);
        params.setRcontent(content);   //内容
        params.setHouseid(houseid);    //房间id
        // count goes up once per finished upload callback, success or failure. allCount counts the
        // uploads started. The background task waits until the two are equal.
        final AtomicInteger count = new AtomicInteger(0);
        int allCount = 0;
        // The voice key is stored only on success. A failure still counts, so the submission goes
        // on without the voice.
        if (!TextUtils.isEmpty(mRecordPath)) {
            allCount++;
            //单个语音文件
            OSSFileHelper.getInstance().asyncUpload(UploadType.BLOB_AUDIO, mRecordPath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putRequest, PutObjectResult putResult) {
                    params.setRadioname(putRequest.getObjectKey());
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(PutObjectRequest putRequest, ClientException clientException, ServiceException serviceException) {
                    count.addAndGet(1);
                    showToast("语音上传失败！", Toast.LENGTH_SHORT);
                }
            });
        }
        List<PhotoPickerAdapter.PhotoItem> videolist = mAlbumAdapter.getLinks();
        List<PhotoPickerAdapter.PhotoItem> photolist = mAlbumAdapter.getPhotos();
        // Only the first video is uploaded; the adapter allows one.
        if (videolist.size() > 0) {
            allCount++;
            //单个视频文件
            OSSFileHelper.getInstance().asyncUpload(UploadType.BLOB_VIDEO, videolist.get(0).getPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putRequest, PutObjectResult putResult) {
                    params.setVideoname(putRequest.getObjectKey());
                    count.addAndGet(1);
                }

                @Override
                public void onFailure(PutObjectRequest putRequest, ClientException clientException, ServiceException serviceException) {
                    count.addAndGet(1);
                    showToast("视频上传失败！", Toast.LENGTH_SHORT);
                }
            });
        }

        // 遍历循环上传
        if (photolist.size() > 0) {
            // Starts one upload per photo. Keys are appended in the order callbacks arrive, which
            // may differ from the grid order, and photos is a synchronized list because the
            // callbacks add to it.
            for (PhotoPickerAdapter.PhotoItem item : photolist) {
                allCount++;
                OSSFileHelper.getInstance().asyncUpload(UploadType.OTHER, item.getPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putRequest, PutObjectResult putResult) {
                        photos.add(putRequest.getObjectKey());
                        count.addAndGet(1);
                    }

                    @Override
                    public void onFailure(PutObjectRequest putRequest, ClientException clientException, ServiceException serviceException) {
                        // A failed photo is counted so the wait can end, and it is left out of the
                        // request.
                        count.addAndGet(1);
                    }
                });
            }
        }

        // A final copy is needed because the anonymous task captures it.
        final int finalAllCount = allCount;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // 等待所有上传回调完成
                while (true) {
                    // Polls until every started upload has reported. Example: a voice, a video and
                    // two photos make finalAllCount 4. A text-only report has 0, so the loop exits
                    // at once.
                    if (count.get() == finalAllCount) {
                        break;
                    }
                }
                params.setPhotos(photos);

                for (int i = 0; i < photos.size(); i++) {
                    Log.i(setTag() + " 图片路径 == ", photos.get(i));
                }
                // The Volley request is built and queued from the background thread after all
                // uploads are done; performRequest comes from the base activity.
                StringRequest acRequest = new StringRequest(Request.Method.POST, Contants.repairIp,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(setTag() + "提交原始xml地址 ==",response);
                                try {
                                    // Takes the JSON out of the wrapped reply. For
                                    // <string>{"Status":"1","Msg":"ok"}</string>, the text from
                                    // ">{" up to but not including "}<" is
                                    // >{"Status":"1","Msg":"ok", stripping ">" and adding "}"
                                    // gives valid JSON. Any ">" inside the JSON is stripped as
                                    // well. A missing marker makes indexOf return -1, and the
                                    // resulting StringIndexOutOfBoundsException is caught.
                                    String jsonText=response.substring(response.indexOf(">{"),response.indexOf("}<")).replace(">","")+"}";
                                    JSONObject jso = new JSONObject(jsonText);
                                    final String mees = jso.getString("Msg");
                                    // Status "1" shows a success dialog that closes this screen on
                                    // confirm; any other status shows the server's Msg as a toast.
                                    if((jso.getString("Status")).equals("1")){
                                        new SweetAlertDialog(
                                                RepairNewActivity.this)
                                                .setTitleText("")
                                                .setContentText(
                                                        "您的报修/投诉内容已经提交成功，我们会尽快处理，感谢您的支持！")
                                                .setConfirmText("确定")
                                                .setConfirmClickListener(
                                                        new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    SweetAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog
                                                                        .dismiss();
                                                                finish();
                                                            }
                                                        }).show();
                                    }else {
                                        showToast(mees, Toast.LENGTH_SHORT);
                                    }

                                } catch (JSONException | StringIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                                // Runs after success, failure and parse errors alike, so the
                                // progress dialog goes away and a new submission is allowed.
                                removeProgressDialog();
                                mPostStatus = false;
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error also clears the in-flight flag so the user can try
                        // again.
                        removeProgressDialog();
                        showErrorMsg(error);
                        mPostStatus = false;
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return getRequestParams();
                    }

                };

                performRequest(acRequest);
                return null;
            }
        }.execute();
    }

    private List<String> houseList = new ArrayList<String>();
    /**
     * Photo object keys collected from upload callbacks that may run on other threads, which is
     * why the list is synchronized.
     */
    final List<String> photos = Collections.synchronizedList(new ArrayList<String>());//图片

    /**
     * 报修
     */
    private Map<String, String> getRequestParams() {

        // Joins the bucket URL and each photo key with "|". Keys a.jpg and b.jpg give
        // URLa.jpg|URLb.jpg after the trailing "|" is cut off; no photos gives an empty Path.
        StringBuilder stringBuilder1 = new StringBuilder();
        //图片地址
        String strLinkSplit = "";

        if (photos != null && photos.size() != 0) {
            for (int i = 0; i < photos.size(); i++) {
                stringBuilder1.append(ApiConfig.ossBucketUrl);
                stringBuilder1.append(photos.get(i)).append("|");
            }
            strLinkSplit = stringBuilder1.toString().substring(0, stringBuilder1.toString().length() - 1);
        } else {
            strLinkSplit = "";
        }

        // The report body: room and customer ids from the lookup, the phone and name as shown on
        // the form, the description, the current time, and "APP" as the report type.
        JSONObject js = new JSONObject();
        try {
            js.put("ResID", houseRecId);
            js.put("CstID", CstID);
            js.put("OrgId", OrgID);
            js.put("ResCode", ResCode);
            js.put("ContactPhone", text_phone.getText().toString());
            js.put("CstName", text_owner.getText().toString());
            js.put("ProblemDesc", edit_question.getText().toString());
            js.put("ReportTime", DensityUtils.getNowTime());
            js.put("ReportType", "APP");
            js.put("Path", strLinkSplit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getRequestParams: " + params);
        // Every call uses the same form layout: token, server method name in p0, the JSON payload
        // in p7, and p1 to p6 empty.
        Map<String, String> map = new HashMap<String, String>();
        map.put("strToken", "YOUR_STR_TOKEN");
        map.put("p0", "UserRev2_ServicePostItAdd");
        map.put("p1", "");
        map.put("p2", "");
        map.put("p3", "");
        map.put("p4", "");
        map.put("p5", "");
        map.put("p6", "");
        map.put("p7", js.toString());
        return map;
    }


    //根据房间号获取客户信息
    private void requestData() {
        // Looks up the customer ids for houseRecId. On success it sets the three id fields; a
        // failed request leaves them as they were.
        showProgressDialog(R.string.gl_wait_msg);
        Log.d("requestData==", "requestData");
        StringRequest acRequest = new StringRequest(
                Request.Method.POST,
                Contants.repairIp,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("requestData==", response.replaceAll(" ", ""));
                        removeProgressDialog();
                        String st = response;
                        try {
                            // Unlike the submit parser, this one cuts at "</", so the closing
                            // brace is kept. <string>{"CstID":"x"}</string> becomes >{"CstID":"x"}
                            // and then JSON once ">" is stripped. If a key is missing, getString
                            // throws; ids read before it stay set and the rest keep their old
                            // values.
                            String jsonText=st.substring(st.indexOf(">{"),st.indexOf("</")).replace(">","");

                            JSONObject object=new JSONObject(jsonText);
                            CstID= object.getString("CstID");
                            OrgID = object.getString("OrgID");
                            ResCode = object.getString("ResCode");
                        }catch (JSONException | StringIndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showToast("请求失败!", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getRequestCtsByResIdParams();
            }
        };
        performRequest(acRequest);
    }

    /**
     * Clears the three ids before the request, so a failed lookup leaves them empty instead of
     * holding the previous house's values.
     */
    private void getHouseCst() {
        showProgressDialog(R.string.gl_wait_msg);
        CstID="";
        OrgID="";
        ResCode="";
        StringRequest acRequest = new StringRequest(
                Request.Method.POST,
                Contants.repairIp,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        removeProgressDialog();
                        String st = response;
                        try {
                            Log.d("cst", st.toString());
                            // Parsed the same way as in requestData, cutting at "</" and stripping
                            // ">".
                            String jsonText=st.substring(st.indexOf(">{"),st.indexOf("</")).replace(">","");
                            JSONObject object=new JSONObject(jsonText);
                            CstID= object.getString("CstID");
                            OrgID = object.getString("OrgID");
                            ResCode = object.getString("ResCode");
                            Log.i("cstId",CstID);
                            Log.i("ResCode",ResCode);
                        } catch (JSONException | StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showToast("请求失败!", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getRequestCtsByResIdParams();
            }
        };
        performRequest(acRequest);
    }

    //参数 房间号
    private Map<String, String> getRequestCtsByResIdParams() {

        // The lookup payload is just the selected room id, wrapped in the same form layout as the
        // submission.
        JSONObject js = new JSONObject();
        try {
            js.put("ResID", houseRecId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("strToken", "YOUR_STR_TOKEN");
        map.put("p0", "UserRev2_Service_GetHouseCstID_By_ResID");
        map.put("p1", "");
        map.put("p2", "");
        map.put("p3", "");
        map.put("p4", "");
        map.put("p5", "");
        map.put("p6", "");

        map.put("p7", js.toString());
        return map;
    }

    //请求通讯录，暂时未用
    private void getProject() {
        // Asks for the staff info tied to the user's phone and collects the OrgID of every
        // PositionInfo entry into orgIDArray, which the history action passes on.
        StringRequest acRequest = new StringRequest(
                Request.Method.POST,
                Contants.repairIp,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d(setTag() + "getProject==", response.replaceAll(" ", ""));
                        String st = response;
                        try {
                            String jsonText=st.substring(st.indexOf(">{"),st.indexOf("</")).replace(">","");
                            Log.d(setTag() + "jsonStr==", response.replaceAll(" ", ""));
                            JSONObject jso = new JSONObject(jsonText);
                            String positionInfo= jso.getString("PositionInfo");
                            // PositionInfo holds a string that is itself a JSON array, so it is
                            // parsed a second time.
                            JSONArray jsonArray=new JSONArray(positionInfo);
                            List<String> list=new ArrayList<>();
                            list.clear();
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject getObj=jsonArray.getJSONObject(i);
                                list.add(getObj.getString("OrgID"));
                            }
                            Log.d(setTag() + "jsonStr==",list.toString());
                            Gson gson=new Gson();
                            // Gson turns the list into a JSON array string, for example ["a","b"]
                            // for ids a and b.
                            String orgIdJson=gson.toJson(list) ;
                            orgIDArray=orgIdJson;
                            Log.i(setTag() + "jsonStr==", orgIDArray);
                        }catch (JSONException | StringIndexOutOfBoundsException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showToast("请求失败!", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getRequestProjebtParams();
            }
        };
        performRequest(acRequest);
    }

    /**
     * Empty until getProject succeeds; the history screen then receives an empty string.
     */
    private String orgIDArray = "";
    /**
     * The staff lookup sends the user's phone as HandSetNo in p7.
     */
    private Map<String, String> getRequestProjebtParams() {
        JSONObject js = new JSONObject();
        try {
            js.put("HandSetNo", userInfoEntity.getPhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("strToken", "YOUR_STR_TOKEN");
        map.put("p0", "UserRev2_Service_GetStaffInfo");
        map.put("p1", "");
        map.put("p2", "");
        map.put("p3", "");
        map.put("p4", "");
        map.put("p5", "");
        map.put("p6", "");

        map.put("p7", js.toString());
        return map;
    }
}
