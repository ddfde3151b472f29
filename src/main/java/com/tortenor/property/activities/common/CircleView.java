/*
 * Renders one circle post as a card and handles its actions. bind and bindWithOptions fill the
 * header, badges, content, counters and either a photo grid or a video thumbnail from a
 * CircleInfoEntity, then install listeners for the avatar, praise counter, share icon and play
 * button. A praise tap sends a toggle request guarded by praiseBusy; on success it updates the
 * entity and label and sends a local broadcast whose action follows the SourcePage. A video plays
 * from a cached file when one exists; otherwise it is downloaded, and the download callbacks
 * report through mHandler, which shows the player dialog or a failure toast.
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
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.CircleUserCenterActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.ImageGridAdapter2;
import com.tortenor.property.api.circle.CircleApi;
import com.tortenor.property.entities.CircleInfoEntity;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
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

public class CircleView extends FrameLayout {

    /**
     * One API helper per view, used here only to build praise requests.
     */
    private CircleApi praiseApi = new CircleApi();
    /**
     * broadcastPraiseUpdate picks one of the praise actions from the SourcePage, and each
     * broadcast carries the three EXTRA_ keys below.
     */
    public static final String ACTION_UPDATE_PRAISE_NUM_FOR_HOME = "update_praise_num_for_home";
    public static final String ACTION_UPDATE_PRAISE_NUM_FOR_UC = "update_praise_num_for_uc";
    public static final String ACTION_UPDATE_PRAISE_NUM_FOR_POST = "update_praise_num_for_post";
    public static final String ACTION_UPDATE_PRAISE_NUM_FOR_THREAD = "update_praise_num_for_thread";
    public static final String ACTION_UPDATE_COMMENT_NUM_FOR_LIST = "update_comment_num_for_list";
    public static final String ACTION_UPDATE_COMMENT_NUM_FOR_UC = "update_comment_num_for_uc";
    public static final String ACTION_UPDATE_COMMENT_NUM_FOR_POST = "update_comment_num_for_post";
    public static final String ACTION_UPDATE_COMMENT_NUM_FOR_THREAD = "update_comment_num_for_thread";
    /**
     * Broadcast extras: the list position as an int, the new praise status "Y" or "N", and the new
     * count as a string.
     */
    public static final String EXTRA_POSITION = "ARGS_POSITION";
    public static final String EXTRA_STATUS = "ARGS_STATUS";
    public static final String EXTRA_NUM = "ARGS_NUM";

    private CircleImageView headImage;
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
    private ImageView videoPlayButton;
    private TextView publishDateText;
    private TextView praiseNumText;
    private TextView commentNumText;
    private ImageView shareImage;
    private ProgressBar videoProgress;
    /**
     * Kept so stopTask can cancel it; it holds only the latest download this view started.
     */
    private OSSAsyncTask<GetObjectResult> downloadTask;
    /**
     * Message codes that the download callbacks send to mHandler.
     */
    private static final int MSG_VIDEO_LOAD_FAILED = 1001;
    private static final int DOWNLOAD_SUCCESS = 1000;
    /**
     * Created on the first play and reused for later videos in this view.
     */
    private DialogPlus videoDialog;

    /**
     * Built without an explicit Looper, so it delivers on the thread that constructed the view;
     * the download callbacks post here so that all view changes happen on that thread. Returning
     * false lets the Handler's own handleMessage run afterwards, and that method does nothing
     * here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Either outcome restores the play button and hides the spinner; on success msg.obj
            // holds the cached file path.
            if (msg.what == MSG_VIDEO_LOAD_FAILED) {
                videoPlayButton.setVisibility(View.VISIBLE);
                videoProgress.setVisibility(View.GONE);
                Toast.makeText(getContext(), "视频加载失败", Toast.LENGTH_SHORT).show();
            } else if (msg.what == DOWNLOAD_SUCCESS) {
                String path = String.valueOf(msg.obj);
                showPlayVideoDialog(path);
                videoPlayButton.setVisibility(View.VISIBLE);
                videoProgress.setVisibility(View.GONE);
            }
            return false;
        }
    });

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_circle, this);
        initialize();
    }

    private void initialize() {
        headImage = (CircleImageView) findViewById(R.id.headphoto_img);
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
        videoPlayButton = (ImageView) findViewById(R.id.video_player);
        videoProgress = (ProgressBar) findViewById(R.id.video_progress);
        publishDateText = (TextView) findViewById(R.id.publishdate_text);
        praiseNumText = (TextView) findViewById(R.id.praisenum_text);
        commentNumText = (TextView) findViewById(R.id.cmmtnum_text);
        shareImage = (ImageView) findViewById(R.id.share_img);

    }

    /**
     * Reads the count back from the label, so the label must hold a decimal integer: "7" becomes
     * "8" and 8 is returned. The entity's count is left as it was.
     */
    public int incrementCommentNum() {
        int originNum = Integer.parseInt(commentNumText.getText().toString());
        ++originNum;
        commentNumText.setText(originNum + "");
        return originNum;
    }

    /**
     * Shows the avatar link and the point level.
     */
    public void bind(final CircleInfoEntity entity, boolean expanded, SourcePage sourcePage, int position) {
        bindWithOptions(entity, expanded, true, sourcePage, position, true);
    }

    public void bind(final CircleInfoEntity entity, boolean expanded, SourcePage sourcePage, int position, boolean isShowPointLevel) {
        bindWithOptions(entity, expanded, true, sourcePage, position, isShowPointLevel);
    }

    /**
     * Sets every child and replaces each listener on each call, because a reused card may still
     * hold a previous post's state.
     */
    public void bindWithOptions(final CircleInfoEntity entity, boolean expanded, boolean showUserClick, SourcePage sourcePage, int position, boolean isShowPointLevel) {
        CdnImageLoader.displayDipSquare(headImage, entity.getHeadphoto(), 40.0F);
        // This no-op listener replaces any avatar handler from an earlier bind, so a card rebound
        // to the user's own post stops linking to another user.
        headImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        if (showUserClick) {
            UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
            // No link is set for a guest or for the user's own post; the check calls equals on the
            // post's user id, which must not be null.
            if (currentUser != null && !entity.getUserid().equals(currentUser.getUid())) {
                headImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(getContext(), CircleUserCenterActivity.class);
                        intent.putExtra("extra.uid", entity.getUserid());
                        intent.putExtra("extra.nickname", entity.getNickname());
                        getContext().startActivity(intent);
                    }
                });
            }
        }
        pointLevelText.setText(entity.getPointlevel());
        pointLevelText.setVisibility(isShowPointLevel ? View.VISIBLE : View.GONE);

        // An empty value or "owner" hides the badge; "property" shows a one-character label, and
        // any other value is shown as it is.
        if ((!"".equals(entity.getIsmanager())) && (!"owner".equals(entity.getIsmanager()))) {
            managerText.setVisibility(View.VISIBLE);
            if ("property".equals(entity.getIsmanager())) {
                managerText.setText("物");
            } else {
                managerText.setText(entity.getIsmanager());
            }
        } else {
            managerText.setVisibility(View.GONE);
        }
        // The three flag badges show only for "Y", in either case.
        if ("Y".equalsIgnoreCase(entity.getIshide())) {
            hideText.setVisibility(View.VISIBLE);
        } else {
            hideText.setVisibility(View.GONE);
        }

        if ("Y".equalsIgnoreCase(entity.getIselite())) {
            eliteText.setVisibility(View.VISIBLE);
        } else {
            eliteText.setVisibility(View.GONE);
        }

        if ("Y".equalsIgnoreCase(entity.getIsessence())) {
            essenceText.setVisibility(View.VISIBLE);
        } else {
            essenceText.setVisibility(View.GONE);
        }

        nicknameText.setText(entity.getNickname());
        communityNameText.setText(entity.getCommunityname());
        contentText.setText(entity.getContent());
        // Collapsed cards cap the content at five lines and disable selection; expanded cards show
        // every line and allow selecting.
        if (!expanded) {
            contentText.setTextIsSelectable(false);
            contentText.setMaxLines(5);
        } else {
            contentText.setTextIsSelectable(true);
            contentText.setMaxLines(Integer.MAX_VALUE);
        }
        typeNameText.setText(entity.getTypename());
        publishDateText.setText(entity.getPublishdate());
        praiseNumText.setText(entity.getPraisenum());
        commentNumText.setText(entity.getCmmtnum());

        updatePraiseIcon(entity.getIspraise());

        // getPhotos must not be null here. The count badge appears only on a collapsed card with
        // more than three photos: 5 photos show a badge reading 5 over three thumbnails. An alpha
        // of 100 out of 255 makes its background about 39% opaque.
        int photoCount = entity.getPhotos().size();
        if (photoCount > 3 && !expanded) {
            photosCountText.setVisibility(View.VISIBLE);
            photosCountText.setText(String.format("%s", photoCount));
            photosCountText.getBackground().setAlpha(100);
        } else {
            photosCountText.setVisibility(View.GONE);
        }

        // Collapsed cards get the first three photos and expanded cards get all of them; the list
        // is new on each bind and never null.
        final List<String> photos = new ArrayList<>();

        if (!expanded) {
            final List<String> ps = entity.getPhotos();
            if (photoCount > 3) {
                for (int i = 0; i < 3; i++) {
                    photos.add(ps.get(i));
                }
            } else {
                photos.addAll(ps);
            }
        } else {
            photos.addAll(entity.getPhotos());
        }

        String video = entity.getVideo();

        // A video replaces the grid entirely, so no photos are shown for a post that has one.
        if (!TextUtils.isEmpty(video)) {
            videoContainer.setVisibility(View.VISIBLE);
            mPhotosView.setVisibility(View.GONE);
            setupVideoPlay(video);
            CdnImageLoader.displayCircleFromPath(getContext(), videoImage, entity.getVideoframe());
        } else {
            videoContainer.setVisibility(View.GONE);
            mPhotosView.setVisibility(View.VISIBLE);
            ImageGridAdapter2 gridAdapter = new ImageGridAdapter2(photos, LayoutInflater.from(getContext()), getContext(), "big");
            mPhotosView.setAdapter(gridAdapter);
            // Only the size test can decide here, since photos is never null; an empty list hides
            // the grid after the adapter is set.
            if (photos == null || photos.size() == 0) {
                mPhotosView.setVisibility(GONE);
            } else {
                mPhotosView.setVisibility(VISIBLE);
            }
            mPhotosView.setOnItemClickListener(new NoScrollGridView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the full photo list, not the trimmed one; the grid shows a prefix of
                    // that list, so a tapped position maps to the same photo. The list must be an
                    // ArrayList for the cast.
                    Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(), (ArrayList<String>) entity.getPhotos(), position);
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


        setupPraiseClick(entity, sourcePage, position);
        setupShareClick(entity);
    }

    public void setCommentClickListener(OnClickListener listener) {
        this.commentNumText.setOnClickListener(listener);
    }

    /**
     * The same listener goes on the card and on the content text, so taps on the text reach it as
     * well as taps elsewhere on the card.
     */
    public void setContentClickListener(OnClickListener listener) {
        setOnClickListener(listener);
        this.contentText.setOnClickListener(listener);
    }

    /**
     * While true, a praise tap sends no request. It is set when a praise request is sent and
     * cleared when a praise request returns, successfully or not.
     */
    private boolean praiseBusy = false;

    /**
     * Captures the entity, page and position of this bind. The request toggles from the entity's
     * current praise state, not from the label.
     */
    private void setupPraiseClick(final CircleInfoEntity entity, final SourcePage sourcePage, final int position) {
        // 请求未返回前不重复发送点赞请求
        {
            this.praiseNumText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (praiseBusy) {
                        return;
                    }
                    // Guests go to the login screen, and the busy flag stays unset.
                    if (RedSunApplication.getInstance().isLogin()) {
                        praiseBusy = true;
                        final CirclePraiseRequestEntity entity2 = new CirclePraiseRequestEntity();
                        entity2.setRid(entity.getRid());
                        entity2.setUserid(entity.getUserid());
                        // Only "N" counts as not praised, so any other value, null included, sends
                        // an unpraise.
                        if ("N".equalsIgnoreCase(entity.getIspraise())) {
                            entity2.setType("Y");
                        } else {
                            entity2.setType("N");
                        }

                        final Request stringRequest = praiseApi.praiseCircle(getContext(), entity2, new GSonRequest.Callback<Object>() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                praiseBusy = false;
                            }

                            @Override
                            public void onResponse(Object response) {
                                praiseBusy = false;
                                // The new count comes from the entity, which must hold a decimal
                                // integer: "12" becomes 13 with type Y and 11 with type N. The
                                // entity, icon, toast, broadcast and label are all updated from
                                // that one value.
                                int originNum = Integer.parseInt(entity.getPraisenum());
                                if ("Y".equalsIgnoreCase(entity2.getType())) {
                                    ++originNum;
                                    entity.setIspraise("Y");
                                    updatePraiseIcon("Y");
                                    Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                                    broadcastPraiseUpdate(sourcePage, position, originNum + "", "Y");
                                } else {
                                    --originNum;
                                    entity.setIspraise("N");
                                    updatePraiseIcon("N");
                                    Toast.makeText(getContext(), "取消点赞", Toast.LENGTH_SHORT).show();
                                    broadcastPraiseUpdate(sourcePage, position, originNum + "", "N");
                                }


                                entity.setPraisenum(originNum + "");

                                praiseNumText.setText(entity.getPraisenum());
                            }
                        });
                        // The tag carries the post id, so the queue can match or cancel this
                        // post's praise requests by tag.
                        stringRequest.setTag("CircleView-Praise-" + entity2.getRid());
                        RedSunApplication.getInstance().getRequestQueue().add(stringRequest);
                    } else {
                        getContext().startActivity(LoginActivity.guestLoginIntent(getContext(), "guest"));
                    }
                }
            });
        }
    }

    private void setupShareClick(final CircleInfoEntity entity) {
        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing requires a login; the post id, author id, content and avatar are copied
                // into the share entity with a fixed title.
                if (RedSunApplication.getInstance().isLogin()) {
                    ShareEntity shareEntity = new ShareEntity();
                    shareEntity.setId(entity.getRid());
                    shareEntity.setPostId(entity.getUserid());
                    shareEntity.setContent(entity.getContent());
                    shareEntity.setTitle("邻里间");
                    shareEntity.setImagePath(entity.getHeadphoto());
                    ShareHelper.share(getContext(), shareEntity, ShareHelper.TYPE_POST);
                } else {
                    getContext().startActivity(LoginActivity.guestLoginIntent(getContext(), "guest"));
                }
            }
        });
    }

    /**
     * Only "N", in any case, shows the unpressed icon; every other value, null included, shows the
     * pressed one. The bounds must be set because setCompoundDrawables draws with the bounds as
     * given.
     */
    private void updatePraiseIcon(String ispraise) {
        if ("N".equalsIgnoreCase(ispraise)) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_praise_circle);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseNumText.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_praise_pressed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseNumText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void broadcastPraiseUpdate(SourcePage sourcePage, int position, String num, String status) {
        Intent intent = null;
        // NONE matches no case, so intent stays null and nothing is sent.
        switch (sourcePage) {
            case HOME:
                intent = new Intent(ACTION_UPDATE_PRAISE_NUM_FOR_HOME);
                break;
            case UC:
                intent = new Intent(ACTION_UPDATE_PRAISE_NUM_FOR_UC);
                break;
            case POST:
                intent = new Intent(ACTION_UPDATE_PRAISE_NUM_FOR_POST);
                break;
            case THREAD:
                intent = new Intent(ACTION_UPDATE_PRAISE_NUM_FOR_THREAD);
                break;
        }

        if (intent != null) {
            intent.putExtra(EXTRA_POSITION, position);
            intent.putExtra(EXTRA_STATUS, status);
            intent.putExtra(EXTRA_NUM, num);
            // LocalBroadcastManager keeps the broadcast inside this app's process.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    private void setupVideoPlay(final String url) {
        videoPlayButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A cached file skips the download and plays at once.
                final File localFile = DensityUtils.getCacheFile(url);
                if (localFile.exists()) {
                    showPlayVideoDialog(localFile.getPath());
                    return;
                }

                // The button stays hidden and the spinner stays shown until mHandler gets a
                // success or failure message.
                videoPlayButton.setVisibility(View.GONE);
                videoProgress.setVisibility(View.VISIBLE);

                downloadTask = OSSFileHelper.getInstance().asyncGetObject(url, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult getResult) {
                        saveResult(request, getResult);
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        handleFailure(request, clientExcepion, serviceException);
                    }

                    // Copies the object to the cache file in 2048-byte chunks, then posts the path
                    // as DOWNLOAD_SUCCESS.
                    public void saveResult(GetObjectRequest request, GetObjectResult getResult) {
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            inputStream = getResult.getObjectContent();
                            // 保存本地
                            byte[] buffer = new byte[2048];
                            fileOutputStream = new FileOutputStream(localFile);
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                            }

                            // 通知主线程播放视频
                            Message msg = mHandler.obtainMessage(DOWNLOAD_SUCCESS);
                            msg.obj = localFile.getPath();
                            mHandler.sendMessage(msg);

                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed copy deletes the partial file, so the next tap does not
                            // take it for a complete cached video.
                            localFile.delete();
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_VIDEO_LOAD_FAILED));
                        } finally {
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Any failure, client or service, posts MSG_VIDEO_LOAD_FAILED; only a client
                    // exception is logged.
                    public void handleFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_VIDEO_LOAD_FAILED));
                    }
                });

            }
        });
    }

    /**
     * An empty path is ignored. The dialog is built once; each call gives its VideoView a new
     * controller and URI, starts playback and shows the dialog.
     */
    private void showPlayVideoDialog(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (videoDialog == null) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_play_dialog, null);
                ViewHolder viewHolder = new ViewHolder(contentView);
                videoDialog = DialogPlus.newDialog(getContext())
                        .setContentHolder(viewHolder)
                        .setGravity(Gravity.CENTER)
                        .setCancelable(true)
                        .create();
            }


            VideoView videoView = (VideoView) videoDialog.getHolderView().findViewById(R.id.video_view);
            videoView.setMediaController(new MediaController(getContext()));
            videoView.setVideoURI(Uri.parse(path));
            videoView.start();
            videoDialog.show();
        }
    }


    /**
     * Cancels the download in flight, if there is one, and restores the play button even when no
     * download was running.
     */
    public void stopTask() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        videoPlayButton.setVisibility(View.VISIBLE);
        videoProgress.setVisibility(View.GONE);
    }

    /**
     * Selects the praise broadcast action; NONE sends no broadcast.
     */
    public enum SourcePage {
        HOME, UC, POST, NONE, THREAD
    }

}
