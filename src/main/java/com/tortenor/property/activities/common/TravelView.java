/*
 * Shows one post (author photo, name, community, text, photo grid or video, date, praise and
 * comment counts) as a card that list or detail screens reuse by calling bind again for each item.
 * bindEntity fills the child views found once at construction and installs click listeners that
 * capture the current entity, so each rebind replaces them. Praise taps send a Volley request and,
 * on success, update the entity, the icon and the count, and broadcast the new count locally.
 * Video taps play a cached file, or download it through OSSFileHelper and hand the result to
 * mHandler, which updates the UI and opens a reused dialog.
 */
package com.tortenor.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.ImageGridAdapter2;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.entities.CircleInfoEntity;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.request.CirclePraiseRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.CircleImageView;
import com.tortenor.property.views.NoScrollGridView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * FrameLayout that inflates the post layout into itself; every child view reference is set once in
 * initialize and then reused across binds.
 */
public class TravelView extends FrameLayout {
    private CircleImageView headPhotoView;
    private TextView pointLevelText;
    private TextView managerText;
    private TextView hideText;
    private TextView eliteText;
    private TextView essenceText;
    private TextView nicknameText;
    private TextView communityNameText;
    private TextView contentText;
    private NoScrollGridView mPhotosView;
    private TextView photosCountText;
    private TextView typeNameText;
    private FrameLayout videoContainer;
    private ImageView videoImage;
    private ImageView videoPlayerButton;
    private ProgressBar videoProgress;
    private TextView publishDateText;
    private TextView praiseNumText;
    private TextView commentNumText;
    private ImageView shareImage;

    /**
     * Local broadcast actions and their extra keys; of these, only UPDATE_PRAISE_NUM_FOR_HOME is
     * sent from this class, with ARGS_POSITION (int), ARGS_STATUS and ARGS_NUM (strings).
     */
    public static final String UPDATE_PRAISE_NUM_FOR_HOME = "update_praise_num_for_home";
    public static final String UPDATE_COMMENT_NUM_FOR_THREAD = "update_comment_num_for_thread";
    public static final String UPDATE_COMMENT_NUM_FOR_POST = "update_comment_num_for_post";
    public static final String UPDATE_COMMENT_NUM_FOR_UC = "update_comment_num_for_uc";
    public static final String UPDATE_COMMENT_NUM_FOR_LIST = "update_comment_num_for_list";
    public static final String ARGS_POSITION = "ARGS_POSITION";
    public static final String ARGS_NUM = "ARGS_NUM";
    public static final String ARGS_STATUS = "ARGS_STATUS";

    /**
     * One requester per view, used for every praise request sent from this card.
     */
    private TravelRequestFactory praiseRequester = new TravelRequestFactory();
    /**
     * Set when a praise request is sent and cleared in both of its callbacks, so a second tap
     * while the first is pending is ignored.
     */
    private boolean isPraising;
    private DialogPlus videoDialog;
    private static final int DOWNLOAD_SUCCESS = 1000;
    private static final int MSG_VIDEO_LOAD_FAILED = 1001;
    /**
     * Held so that stopTask can cancel a pending download; stopTask checks it for null before
     * cancelling.
     */
    private OSSAsyncTask<GetObjectResult> downloadTask;
    /**
     * The Handler is created with no Looper argument, so it uses the looper of the thread that
     * constructs the view. Download callbacks post results here, and the visibility changes and
     * dialog run on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Failure path: restores the play button, hides the spinner and shows a short toast.
            if (msg.what == MSG_VIDEO_LOAD_FAILED) {
                videoPlayerButton.setVisibility(View.VISIBLE);
                videoProgress.setVisibility(View.GONE);
                Toast.makeText(getContext(),"视频加载失败",Toast.LENGTH_SHORT).show();
            } else if (msg.what == DOWNLOAD_SUCCESS) {
                // msg.obj carries the cached file path that the download callback put there. The
                // dialog opens before the button is restored.
                String path = String.valueOf(msg.obj);
                showPlayVideoDialog(path);
                videoPlayerButton.setVisibility(View.VISIBLE);
                videoProgress.setVisibility(View.GONE);
            }
            // Returning false lets Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Both shorter constructors chain down to the three-argument one, so inflation and lookup
     * happen exactly once per instance.
     */
    public TravelView(Context context) {
        this(context, null);
    }

    public TravelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout. initialize has to run after this, or every findViewById would return null.
        inflater.inflate(R.layout.view_circle, this);
        initialize();
    }

    private void initialize() {
        headPhotoView = (CircleImageView) findViewById(R.id.headphoto_img);

        pointLevelText = (TextView) findViewById(R.id.pointlevel_text);

        managerText = (TextView) findViewById(R.id.ismanager_text);

        hideText = (TextView) findViewById(R.id.ishide_text);

        eliteText = (TextView) findViewById(R.id.iselite_text);

        essenceText = (TextView) findViewById(R.id.isessence_text);

        nicknameText = (TextView) findViewById(R.id.nickname_text);

        communityNameText = (TextView) findViewById(R.id.communityname_text);

        contentText = (TextView) findViewById(R.id.content_text);

        mPhotosView = (NoScrollGridView) findViewById(R.id.photos_view);

        photosCountText = (TextView) findViewById(R.id.photos_count);

        typeNameText = (TextView) findViewById(R.id.typename_text);

        videoContainer = (FrameLayout) findViewById(R.id.video_view);

        videoImage = (ImageView) findViewById(R.id.video_img);

        videoPlayerButton = (ImageView) findViewById(R.id.video_player);

        videoProgress = (ProgressBar) findViewById(R.id.video_progress);

        publishDateText = (TextView) findViewById(R.id.publishdate_text);

        praiseNumText = (TextView) findViewById(R.id.praisenum_text);

        commentNumText = (TextView) findViewById(R.id.cmmtnum_text);

        shareImage = (ImageView) findViewById(R.id.share_img);
    }

    /**
     * Reads the number currently shown, adds one, writes it back and returns it. Example: text
     * "12" becomes "13" and 13 is returned. Text that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    public int incrementCommentCount(){
        int count = Integer.parseInt(commentNumText.getText().toString());
        count++;
        commentNumText.setText(count + "");
        return count;
    }

    /**
     * Both bind overloads pass true as fNewsDetail. This one also passes true for the last flag,
     * so the point level is shown.
     */
    public void bind(CircleInfoEntity info, boolean fNoMoreCommentView, SourceType sourceType, int position ) {
        bindEntity(info, fNoMoreCommentView, true, sourceType, position,true);
    }

    public void bind(CircleInfoEntity info, boolean fNoMoreCommentView, SourceType sourceType, int position,boolean isIncludePoint ) {
        bindEntity(info, fNoMoreCommentView, true, sourceType, position,isIncludePoint);
    }

    /**
     * fNoMoreCommentView selects detail mode: full selectable text and every photo. Otherwise the
     * card is in list mode, with 5 lines and at most 3 photos. The point level label is visible
     * only when isHidePoint is true. info.getPhotos() must not be null, because its size is read
     * unconditionally.
     */
    public void bindEntity(final CircleInfoEntity info, boolean fNoMoreCommentView, boolean fNewsDetail, SourceType sourceType, int position,boolean isHidePoint) {
        CdnImageLoader.displayDipSquare(headPhotoView, info.getHeadphoto(), 40.0F);

        headPhotoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        pointLevelText.setText(info.getPointlevel());
        // The label is VISIBLE when the flag is true and GONE when it is false.
        pointLevelText.setVisibility(isHidePoint?View.VISIBLE : View.GONE);

        // These four badges are always hidden, whatever the entity holds.
        managerText.setVisibility(View.GONE);

        hideText.setVisibility(View.GONE);

        eliteText.setVisibility(View.GONE);

        essenceText.setVisibility(View.GONE);

        nicknameText.setText(info.getNickname());

        communityNameText.setText(info.getCommunityname());

        contentText.setText(info.getContent());

        // In detail mode the text can be selected and is unlimited in length. List mode clears
        // selectability again, because the view may have been used for a detail item before.
        if (fNoMoreCommentView) {
            contentText.setTextIsSelectable(true);
            contentText.setMaxLines(Integer.MAX_VALUE);
        } else {
            contentText.setTextIsSelectable(false);
            contentText.setMaxLines(5);
        }

        typeNameText.setText(info.getTypename());

        publishDateText.setText(info.getPublishdate());

        praiseNumText.setText(info.getPraisenum());

        commentNumText.setText(info.getCmmtnum());

        // Sets the praise icon from the entity's current state, so a recycled view does not keep
        // the previous post's icon.
        updatePraiseIcon(info.getIspraise());

        final ArrayList imgs;
        int imgCount = info.getPhotos().size();
        // The count badge appears only in list mode with more than 3 photos. It shows the total,
        // not the hidden remainder. Example: 5 photos in list mode give a 3-cell grid and the
        // badge "5"; in detail mode all 5 cells appear and no badge is shown.
        if (imgCount > 3 && !fNoMoreCommentView) {
            photosCountText.setVisibility(View.VISIBLE);
            photosCountText.setText(String.format("%s", imgCount));
            // 100 out of 255 makes the badge background partly transparent.
            photosCountText.getBackground().setAlpha(100);
        } else {
            photosCountText.setVisibility(View.GONE);
        }

        //minimum length of img array
        int size;
        size = imgCount;
        // Keeps all photos in detail mode or when there are 3 or fewer; otherwise caps the count
        // at 3. The branches below rebuild the same choice when they fill imgs.
        size = (fNoMoreCommentView || size <=3)? imgCount : 3;
        imgs = new ArrayList<>();
        if(size>0){
            if(!fNoMoreCommentView){
                List photos = info.getPhotos();
                if (imgCount>3) {
                    for (int i = 0; i < 3; i++) {
                        imgs.add(photos.get(i));
                    }
                } else {
                    imgs.addAll(photos);
                }
            }else {
                imgs.addAll(info.getPhotos());
            }

        }
        final String videoPath = info.getVideo();
        // A non-empty video path takes priority over photos. The grid is hidden, and only the
        // frame image and the play button are shown.
        if(!TextUtils.isEmpty(videoPath)){
            videoContainer.setVisibility(VISIBLE);
            mPhotosView.setVisibility(GONE);
            setupVideoPlay(videoPath);

            // The still frame comes from getVideoframe, separately from the video URL used for
            // playback.
            CdnImageLoader.displayCircleFromPath(getContext(),videoImage,info.getVideoframe());
        }else {
            videoContainer.setVisibility(GONE);
            mPhotosView.setVisibility(VISIBLE);
            // Each bind creates a new adapter over the trimmed list, so the grid never shows
            // photos from the previous entity.
            final ImageGridAdapter2 adapter1 = new ImageGridAdapter2(imgs, LayoutInflater.from(getContext()),getContext(),"big");
            mPhotosView.setAdapter(adapter1);
            mPhotosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // The viewer always gets the full photo list. A tapped index from the first
                    // three cells therefore points to the same photo in the full list.
                    final Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(), (ArrayList) info.getPhotos(),index);
                    getContext().startActivity(intent);
                }
            });

            mPhotosView.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onInvalidPosition(int motionEvent) {
                    return false;
                }
            });
        }

        // Listeners are installed last and capture this entity, replacing the ones from any
        // earlier bind.
        setupPraiseListener(info,sourceType,position);

        setupShareListener(info);
    }

    public void setCommentClickListener(OnClickListener clickListener) {
        commentNumText.setOnClickListener(clickListener);
    }

    /**
     * The listener is set on both the card and the content text, so taps on the text, which may be
     * selectable, reach the same handler.
     */
    public void setItemClickListener(OnClickListener clickListener) {
        this.setOnClickListener(clickListener);
        contentText.setOnClickListener(clickListener);
    }

    /**
     * A guest is sent to the login screen instead of sending a request.
     */
    private void setupPraiseListener(final CircleInfoEntity info, final SourceType sourceType, final int position) {
        // Taps are ignored while a praise request is pending; the flag is cleared when the request ends
        {
            praiseNumText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPraising) {
                        return;
                    }
                    if(RedSunApplication.getInstance().isLogin()){
                        isPraising = true;

                        final CirclePraiseRequestEntity entity = new CirclePraiseRequestEntity();
                        entity.setLiveid(info.getRid());
                        entity.setUserid(info.getUserid());

                        // Toggles the state. Only "N" (any case) counts as not praised, so any
                        // other value, including null, sends "N" to remove the praise.
                        if("N".equalsIgnoreCase(info.getIspraise())){
                            entity.setType("Y");
                        } else {
                            entity.setType("N");
                        }

                        Request request = praiseRequester.praiseCircle(getContext(), entity, new GSonRequest.Callback<Object>() {
                            @Override
                            public void onResponse(Object response) {
                                isPraising = false;
                                // The new count is derived from the entity's stored praise number,
                                // not from the text view. Example: praisenum "7" with the request
                                // type "Y" gives "8", status "Y" in the broadcast, and the pressed
                                // icon.
                                int count = Integer.parseInt(info.getPraisenum());
                                if("Y".equalsIgnoreCase(entity.getType())){
                                    count++;
                                    info.setIspraise("Y");
                                    updatePraiseIcon("Y");
                                    Toast.makeText(getContext(),"点赞成功",Toast.LENGTH_SHORT).show();
                                    sendPraiseBroadcast(sourceType, position,"" + count,"Y");
                                }else {
                                    count--;
                                    info.setIspraise("N");
                                    updatePraiseIcon("N");
                                    Toast.makeText(getContext(),"取消点赞",Toast.LENGTH_SHORT).show();
                                    sendPraiseBroadcast(sourceType, position,"" + count,"N");
                                }
                                // The entity is updated in place, so later taps toggle from the
                                // new state and a rebind shows the new count.
                                info.setPraisenum(""+count);
                                praiseNumText.setText(info.getPraisenum());

                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On error only the flag is cleared. The count, icon and entity
                                // stay as they were.
                                isPraising = false;
                            }
                        });

                        // The tag lets Volley's cancelAll(tag) find the request. The request is
                        // then queued on the shared application queue.
                        request.setTag("CircleView-Praise-" + entity.getRid());
                        RedSunApplication.getInstance().getRequestQueue().add(request);
                    }else {
                        getContext().startActivity(LoginActivity.guestLoginIntent(getContext(),"guest"));
                    }
                }
            });
        }
    }

    /**
     * A logged-in user shares the post's id, author id, content, author photo and the current
     * community id as a live share. A guest is sent to the login screen.
     */
    private void setupShareListener(final CircleInfoEntity info) {
        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(RedSunApplication.getInstance().isLogin()){
                    ShareEntity shareEntity = new ShareEntity();
                    shareEntity.setId(info.getRid());
                    shareEntity.setPostId(info.getUserid());
                    shareEntity.setContent(info.getContent());
                    shareEntity.setTitle("旅游直播");
                    shareEntity.setImagePath(info.getHeadphoto());
                    shareEntity.setCommunity(RedSunApplication.getInstance().getCurrentCommunity().getCommunityId());
                    ShareHelper.share(getContext(),shareEntity,ShareHelper.TYPE_LIVE);
                }else {
                    getContext().startActivity(LoginActivity.guestLoginIntent(getContext(),"guest"));
                }
            }
        });
    }

    /**
     * Only "N" (any case) selects the plain icon; any other value, including null, shows the
     * pressed icon.
     */
    private void updatePraiseIcon(String isPraise) {
        if ("N".equalsIgnoreCase(isPraise)) {
            Drawable nav_up=getContext().getResources().getDrawable(R.drawable.ic_praise_circle);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size first. The drawable is placed on the left of the count.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            praiseNumText.setCompoundDrawables(nav_up, null, null, null);
        } else {
            Drawable nav_up=getContext().getResources().getDrawable(R.drawable.ic_praise_pressed);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            praiseNumText.setCompoundDrawables(nav_up, null, null, null);
        }
    }

    /**
     * Only HOME maps to an action. UC, POST, NONE and THREAD leave intent null, so nothing is
     * broadcast for them.
     */
    private void sendPraiseBroadcast(SourceType sourceType, int position,String praiseNum,String status) {
        Intent intent = null;
        switch (sourceType){
            case HOME:
                intent = new Intent(UPDATE_PRAISE_NUM_FOR_HOME);
                break;
        }
        if (intent != null) {
            intent.putExtra(ARGS_POSITION, position);
            intent.putExtra(ARGS_STATUS, status);
            intent.putExtra(ARGS_NUM, praiseNum);
            // LocalBroadcastManager delivers the broadcast only to receivers registered in this
            // app process.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    public enum SourceType{
        HOME,UC,POST,NONE,THREAD
    }
    /**
     * Checks the local cache file on each tap. A cached file plays at once; otherwise the button
     * is swapped for a spinner while OSSFileHelper downloads the object.
     */
    private void setupVideoPlay(final String videoUrl) {
        videoPlayerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final File videoFile = DensityUtils.getVideoCacheFile(videoUrl);
                if(videoFile.exists()){
                    showPlayVideoDialog(videoFile.getPath());
                }else {
                    videoPlayerButton.setVisibility(View.GONE);
                    videoProgress.setVisibility(VISIBLE);
                    OSSFileHelper.getInstance().asyncGetObject(videoUrl, new OSSCompletedCallback() {
                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result) {
                            GetObjectRequest getObjectRequest = (GetObjectRequest) request;
                            GetObjectResult getObjectResult = (GetObjectResult) result;
                            saveObjectContent(getObjectRequest, getObjectResult);
                            // saveObjectContent deletes the file if writing or closing fails, so
                            // whether the file exists tells the handler which message to send.
                            if (videoFile.exists()) {
                                mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_SUCCESS, videoFile.getPath()));
                            } else {
                                mHandler.sendEmptyMessage(MSG_VIDEO_LOAD_FAILED);
                            }
                        }

                        @Override
                        public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            GetObjectRequest getObjectRequest = (GetObjectRequest) request;
                            mHandler.sendEmptyMessage(MSG_VIDEO_LOAD_FAILED);
                            // The failure message is sent before logging. Only the client
                            // exception is printed, and the service exception is ignored.
                            logDownloadError(getObjectRequest, clientExcepion, serviceException);
                        }

                        // Writes the downloaded object into the local cache file
                        public void saveObjectContent(GetObjectRequest request, GetObjectResult result) {
                            // Copies the stream into the cache file in 2048-byte chunks until read
                            // returns -1. A partly written file is deleted on an IOException so
                            // that it is never mistaken for a complete cache entry.
                            InputStream is = result.getObjectContent();
                            FileOutputStream outputStream = null;
                            int count = 0;
                            byte[] buffer = new byte[2048];
                            try {
                                 outputStream = new FileOutputStream(videoFile);
                                while ((count = is.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, count);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                videoFile.delete();
                            }finally {
                                if (outputStream != null) {
                                    try {
                                        outputStream.flush();
                                        outputStream.close();
                                    }catch (IOException e2){
                                        e2.printStackTrace();
                                        videoFile.delete();
                                    }
                                }
                                // The input stream is closed in every case; a failure while
                                // closing it is only printed.
                                try {
                                    is.close();
                                }catch (IOException e3){
                                    e3.printStackTrace();
                                }
                            }
                        }

                        public void logDownloadError(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            if (clientExcepion != null) {
                                clientExcepion.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * An empty or null path does nothing. The dialog is built once per view and reused. Each call
     * gives the VideoView a new MediaController, loads the new URI and starts playback before
     * showing the dialog.
     */
    private void showPlayVideoDialog(String videoPath){
        if (!TextUtils.isEmpty(videoPath)) {
            if(videoDialog == null){
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_play_dialog, null);
                videoDialog = DialogPlus.newDialog(getContext())
                        .setContentHolder(new ViewHolder(contentView))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(true)
                        .create();
            }
            VideoView videoView = (VideoView) videoDialog.getHolderView().findViewById(R.id.video_view);
            MediaController mediaController = new MediaController(getContext());
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.start();
            videoDialog.show();
        }
    }

    /**
     * Cancels any held download task and puts the video controls back in their idle state (button
     * visible, spinner hidden).
     */
    public void stopTask(){
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        videoPlayerButton.setVisibility(View.VISIBLE);
        videoProgress.setVisibility(View.GONE);
    }
}
