/*
 * Shows one circle post with its comments underneath, and lets the user comment on the post (with
 * optional photos) or reply to a single comment. loadDetail fetches the post once and binds it
 * into a CircleView that serves as the list header. loadComments pages comments into
 * CommentAdapter through the shared commentListRequest, whose pidt and ptarget fields are reset by
 * pull-to-refresh and advanced by load-more. A global layout listener watches for the soft
 * keyboard closing and swaps the single-comment reply bar back to the photo-capable bar. After a
 * successful post or reply, the header count is raised, a local broadcast tells the calling list
 * screen, the user's follow-comment count is bumped and the new comment is inserted at the top of
 * the list.
 */
package com.tortenor.property.activities.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.CircleCommentView;
import com.tortenor.property.activities.common.CircleView;
import com.tortenor.property.activities.common.reply.WriteReplyPhotoView;
import com.tortenor.property.activities.common.reply.WriteReplyView;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.api.circle.CircleApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.CircleCommentEntity;
import com.tortenor.property.entities.CircleCommentListEntity;
import com.tortenor.property.entities.CircleDetailEntity;
import com.tortenor.property.entities.CircleInfoEntity;
import com.tortenor.property.entities.ContentDetailResponseEntity;
import com.tortenor.property.entities.MessageDetailsEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CircleSendRequestEntity;
import com.tortenor.property.entities.request.ConvenienceReplyRequestEntity;
import com.tortenor.property.entities.request.ISCommentListRequestEntity;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the callbacks of the two reply bars (photo picking, posting, replying to a comment),
 * and DrillTarget so a drill route can build an intent for this screen through makeDrillIntent.
 */
public class CircleDetailActivityV2 extends XTActionBarActivity
        implements AdapterView.OnItemClickListener,
        WriteReplyPhotoView.PhotoActionListener,
        WriteReplyView.ReplyListener,
        DrillTarget {
    public static final String EXTRA_FROM = "extra.from";
    public static final String EXTRA_POSITION = "extra_position";
    /**
     * initialize calls finish when this extra is empty.
     */
    public static final String EXTRA_RID = "extra.rid";//必选参数
    /**
     * Passed unchanged into the detail, comment-list, reply and send requests.
     */
    public static final String EXTRA_CARRYOVERDATA = "extra_carryoverdata";//非必选
    private static final String TAG = "CircleDetailActivityV2";
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private CircleView circleView;
    private CommentAdapter commentAdapter;
    /**
     * Adapter index of the comment being replied to. CommentAdapter's row click sets it and
     * postOther reads it.
     */
    private int replyPosition = 0;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private String rid = "";
    private String carryoverdata = "";
    private CircleApi requestFactory = new CircleApi();
    /**
     * Shared paging state for loadComments. Refresh and load-more change pidt and ptarget before
     * each call, and handleComments reads ptarget back to decide whether to clear the list.
     */
    private ISCommentListRequestEntity commentListRequest = new ISCommentListRequestEntity();
    private LinearLayout mRootLayout;
    private WriteReplyPhotoView mReplyPhotoView;
    private WriteReplyView mReplyView;
    /**
     * Chooses which broadcast action sendCommentNumBroadcast sends after a new comment.
     */
    private CircleView.SourcePage fromType;
    /**
     * Row index in the calling screen's list, or -1 when the extra is absent. It is sent back in
     * the count broadcast so that screen can update the matching row.
     */
    private int mPosition;
    /**
     * Refreshed on every onResume. post and postOther open the guest login screen instead of
     * sending while this is false.
     */
    private boolean loggedIn;
    /**
     * Set from the "isdrill" extra. When it is "Y", onStart reports rid and drillType with the
     * click; otherwise both are reported as null.
     */
    private String isDrill = "";
    /*出入埋点参数*/
    private String drillType = "";
    /**
     * Receives only changes of keyboard state. When the keyboard closes, the comment-reply bar is
     * hidden, the photo bar is shown again, and focus moves to the root layout so neither input
     * keeps it.
     */
    private VisibilityListener visibilityListener = new VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
            /**监听键盘收起**/
            if (!visible) {
                mReplyView.setVisibility(View.GONE);
                mReplyPhotoView.setVisibility(View.VISIBLE);
                mRootLayout.requestFocus();
            }
        }
    };

    /**
     * Sets no "isdrill" or "drill_type" extras, so screens opened through this method report
     * clicks without rid or drill type.
     */
    public static Intent makeIntent(final Context context,
                                    String rid, String carryoverdata, CircleView.SourcePage from, int position) {
        Intent intent = new Intent(context, CircleDetailActivityV2.class);
        intent.putExtra(EXTRA_RID, rid);
        intent.putExtra(EXTRA_CARRYOVERDATA, carryoverdata);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_circle_detail_v2);
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here, not in onCreate, so that coming back from LoginActivity updates the state
        // before the next post.
        loggedIn = RedSunApplication.getInstance().isLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when returning from the gallery picker or camera, so each return sends
        // another report.
        if ("Y".equals(isDrill)) {
            ClickReporter.reportModuleClick(this, "circledetailapi", this.rid, drillType);
        } else {
            ClickReporter.reportModuleClick(this, "circledetailapi", null, null);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initialize() {
        rid = getIntent().getStringExtra(EXTRA_RID);
        // May be null; the "Y".equals check in onStart accepts null.
        isDrill = getIntent().getStringExtra("isdrill");
        drillType = getIntent().getStringExtra("drill_type");
        carryoverdata = getIntent().getStringExtra(EXTRA_CARRYOVERDATA);
        fromType = (CircleView.SourcePage) getIntent().getSerializableExtra(EXTRA_FROM);
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, -1);

        if (TextUtils.isEmpty(rid)) {
            finish();
        }

        // First page: pidt "-1" with ptarget "first" asks for the start of the list. The page size
        // of 15 matches the "15" that handleComments uses to decide whether more pages exist.
        commentListRequest.setPidt("-1");
        commentListRequest.setPtarget("first");
        commentListRequest.setPnum("15");
        commentListRequest.setRid(rid);
        commentListRequest.setCarryoverdata(carryoverdata);

        /**TitleBar**/
        getXTActionBar().setTitleText("详情");

        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);

        // Keyboard detection compares the root view's height with the visible window frame on
        // every layout pass.
        ViewTreeObserver viewTreeObserver = mRootLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int minKeyboardDp = 150;
            // 150dp, raised by 48dp on Lollipop and later to 198dp; at a density of 2.0 that
            // becomes 396px after applyDimension.
            private final int keyboardThresholdDp =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 + minKeyboardDp : minKeyboardDp;
            private final Rect visibleFrame = new Rect();
            private boolean keyboardVisible = false;

            @Override
            public void onGlobalLayout() {

                int keyboardThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        keyboardThresholdDp, mRootLayout.getResources().getDisplayMetrics());
                mRootLayout.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleHeight = visibleFrame.bottom - visibleFrame.top;
                // For example, a 1920px root with a visible frame from 0 to 1000 gives a diff of
                // 920, which is at or above a 396px threshold, so the keyboard counts as shown.
                int keyboardHeightDiff = mRootLayout.getRootView().getHeight() - visibleHeight;
                Log.d("keyboardHeightDiff", String.format("rootView.bottom=%1$s\n displayView.bottom=%2$s \n heightDiff=%3$s",
                        mRootLayout.getRootView().getHeight(), visibleFrame.bottom,
                        keyboardHeightDiff));
                boolean visible = (keyboardHeightDiff < keyboardThreshold) ? false : true;
                // Global layout fires on any layout change, so only real transitions are passed to
                // visibilityListener.
                if (visible == keyboardVisible) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                keyboardVisible = visible;
                visibilityListener.onVisibilityChanged(keyboardVisible);
            }
        });

        mReplyPhotoView = (WriteReplyPhotoView) findViewById(R.id.write_reply_photo);
        mReplyPhotoView.setListener(CircleDetailActivityV2.this);

        // canReply always returns true, so the photo bar is always shown here.
        mReplyPhotoView.setVisibility(canReply() ? View.VISIBLE : View.GONE);

        mReplyView = (WriteReplyView) findViewById(R.id.write_reply);
        mReplyView.setListener(CircleDetailActivityV2.this);
        /** 商圈列表主体部分 **/
        circleView = new CircleView(this);
        AbsListView.LayoutParams params =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        circleView.setLayoutParams(params);
        if (canReply()) {
            // Tapping the post's comment button targets the post itself, so the photo bar opens
            // with the keyboard rather than the reply-to-comment bar.
            circleView.setCommentClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mReplyView.setVisibility(View.GONE);
                    mReplyPhotoView.setVisibility(View.VISIBLE);
                    mReplyPhotoView.showKeyboard();
                }
            });
        }

        commentAdapter = new CommentAdapter(this);

        final ListView commentList = (ListView) findViewById(R.id.comment_list);
        commentList.setOnItemClickListener(this);
        // The header is added before setAdapter because, on platform versions before KitKat,
        // adding a header after the adapter is set throws.
        commentList.addHeaderView(circleView);
        commentList.setAdapter(commentAdapter);

        final PtrClassicFrameLayout ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        // Keeps the refresh header visible for at least one second, even when loading finishes
        // sooner.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the comment list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshComplete runs right after loadComments queues its request, so the header
                // closes without waiting for the response.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets paging so that handleComments clears the adapter and then shows
                        // the new first page.
                        commentListRequest.setPidt("-1");
                        commentListRequest.setPtarget("first");
                        loadComments();
                        ptrFrame.refreshComplete();
                    }
                }, 100);
            }
        });
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.setupFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no comments loaded there is no last rid to continue from. For
                        // example, after 15 rows pidt becomes the rid of item 14 and ptarget
                        // becomes "load", so the next page is appended.
                        if (commentAdapter.getCount() != 0) {
                            commentListRequest.setPidt(commentAdapter.getItem(commentAdapter.getCount() - 1).getRid());
                            commentListRequest.setPtarget("load");
                            loadComments();
                        }
                    }
                }, 500);
            }
        });
        loadDetail();
        loadComments();
    }

    private void loadDetail() {
        // The loading view is cleared in both the success and the error callback.
        onShowLoadingView();
        performRequest(this.requestFactory.fetchCircleDetailWithCarryover(this, this.rid, this.carryoverdata, new GSonRequest.Callback<CircleDetailEntity>() {
            @Override
            public void onResponse(CircleDetailEntity response) {
                handleDetail(response);
            }

            public void handleDetail(CircleDetailEntity entity) {
                onLoadingComplete();
                CircleInfoEntity circleInfoEntity = entity.getList();
                if (circleInfoEntity != null) {
                    // fromType and mPosition are handed to the header view along with the post
                    // data.
                    circleView.bind(circleInfoEntity, true, fromType, mPosition);

                } else {
                    // The post is missing from the response, so an empty view is shown whose
                    // reload retries loadDetail.
                    onShowEmptyView(new Reloadable() {

                        @Override
                        public void onReload() {
                            loadDetail();
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                onShowErrorView(error, new Reloadable() {

                    @Override
                    public void onReload() {
                        loadDetail();
                    }
                });
            }
        }));

    }

    private void loadComments() {
        performRequest(this.requestFactory.fetchCommentList(this,
                this.commentListRequest, new GSonRequest.Callback<CircleCommentListEntity>() {
                    @Override
                    public void onResponse(CircleCommentListEntity response) {
                        handleComments(response);
                    }

                    public void handleComments(CircleCommentListEntity entity) {
                        List<CircleCommentEntity> itemList = entity.getList();
                        String length = "15";
                        // A null or empty page reports that no more pages exist and leaves the
                        // adapter untouched, so a refresh that returns nothing keeps the rows
                        // already shown.
                        if ((itemList == null) || (itemList.isEmpty())) {
                            mLoadMoreListViewContainer.loadComplete(false, false);
                            return;
                        }

                        // A first page replaces the current rows; a "load" page is appended after
                        // them.
                        if ("refresh".equals(commentListRequest.getPtarget())
                                || "first".equals(commentListRequest.getPtarget())) {
                            commentAdapter.clear();
                        }

                        // More pages are assumed only when the page is full: 15 items gives true,
                        // 9 gives false.
                        mLoadMoreListViewContainer.loadComplete(false, (itemList.size()) >= Integer.parseInt(length));
                        commentAdapter.addItemList(itemList);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error, more pages are still reported, so the user can trigger
                        // load-more again.
                        mLoadMoreListViewContainer.loadComplete(false, true);
                        showErrorMsg(error);
                    }
                }));
    }


    @Override
    public void postOther(String msg) {
        if (!loggedIn) {
            startActivity(LoginActivity.guestLoginIntent(this, "guest"));
        } else {
            // The row last tapped in CommentAdapter; its author becomes the reply's recipient
            // below.
            CircleCommentEntity comment = commentAdapter.getItem(replyPosition);
            final ConvenienceReplyRequestEntity request = new ConvenienceReplyRequestEntity();
            request.setRid(rid);
            request.setScontent(msg);
            request.setSuserid(RedSunApplication.getInstance().getCurrentUser().getUid());
            request.setRuserid(comment.getSuserid());
            request.setCarryoverdata(carryoverdata);
            showProgressDialog(R.string.gl_wait_msg);
            // Captured here so the success handler names the comment that was answered, even if
            // replyPosition changes while the request is in flight.
            final CircleCommentEntity replyTarget = comment;

            performRequest(requestFactory.replyConvenience(this, request, new GSonRequest.Callback<ContentDetailResponseEntity>() {
                @Override
                public void onResponse(ContentDetailResponseEntity response) {
                    handleReplyResult(response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    showErrorMsg(error);
                    removeProgressDialog();
                    mReplyPhotoView.setVisibility(View.VISIBLE);
                    mReplyView.setVisibility(View.GONE);
                }

                public void handleReplyResult(ContentDetailResponseEntity entity) {
                    removeProgressDialog();
                    mReplyPhotoView.setVisibility(View.VISIBLE);
                    mReplyView.setVisibility(View.GONE);
                    // incrementCommentNum returns the updated count, which is broadcast as a
                    // string.
                    int targetDoneNum = circleView.incrementCommentNum();
                    sendCommentNumBroadcast(fromType, mPosition, targetDoneNum + "");

                    UserInfoEntity reCommentUserInfo = RedSunApplication.getInstance().getCurrentUser();
                    incrementFollowCommentNum(reCommentUserInfo);
                    CircleCommentEntity newEntity = new CircleCommentEntity();
                    newEntity.setSconent(request.getScontent());
                    newEntity.setSnickname(reCommentUserInfo.getNickname());
                    newEntity.setSheadphoto(reCommentUserInfo.getHeadphoto());
                    newEntity.setStime(entity.getRtime());
                    newEntity.setRnickname(replyTarget.getSnickname());
                    newEntity.setRuserid(replyTarget.getSuserid());
                    // The locally built entity is shown at the top without reloading the comment
                    // list.
                    commentAdapter.addFirst(newEntity);
                }
            }));
        }
    }

    /**
     * Parses the user's follow-comment count, adds one and stores the user back into the
     * application. Integer.parseInt throws NumberFormatException if the stored count is not
     * numeric.
     */
    private void incrementFollowCommentNum(UserInfoEntity userInfoEntity) {
        int followCommentNum = 0;
        if (userInfoEntity != null) {
            followCommentNum = Integer.parseInt(userInfoEntity.getFollowcommentnum());
        }
        followCommentNum = followCommentNum + 1;
        userInfoEntity.setFollowcommentnum(String.valueOf(followCommentNum));
        RedSunApplication.getInstance().setUserInfo(userInfoEntity);
    }

    @Override
    public void photos(int requestCode) {
        // Opens a gallery picker for images; the result returns through onActivityResult with the
        // same requestCode.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void camera(int requestCode) {
        // The result of the image capture comes back through onActivityResult under the given
        // requestCode.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, requestCode);
    }

    @Override
    public void post(String msg, List<String> path) {
        if (!loggedIn) {
            startActivity(LoginActivity.guestLoginIntent(this, "guest"));
        } else {
            showProgressDialog(R.string.gl_wait_msg);
            // Upload callbacks may arrive on other threads, hence the synchronized list and the
            // atomic counter. The counter counts failures as well as successes, so with 3 paths
            // and 1 failure it reaches 3 while photoUrls holds 2 keys.
            final List<String> photoUrls = Collections.synchronizedList(new ArrayList<String>());
            final AtomicInteger count = new AtomicInteger(0);
            int i = 0;
            if (null != path && !path.isEmpty()) {
                for (String url : path) {
                    i++;
                    OSSFileHelper.getInstance().asyncUpload(UploadType.CIRCLE,
                            url, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                    photoUrls.add(putObjectRequest.getObjectKey());
                                    count.addAndGet(1);
                                }

                                @Override
                                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                    count.addAndGet(1);
                                }
                            });
                }
            }

            // Number of uploads started; 0 when there are no paths, so the loop below exits at
            // once.
            final int uploads = i;
            // Runs in the background, polling count until every upload has reported back, then
            // builds and sends the post.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // wait until every upload has reported back, off the UI thread
                    while (uploads != count.get()) {

                    }
                    final CircleSendRequestEntity request = new CircleSendRequestEntity();
                    request.setContent(msg);
                    // These are the OSS object keys, in the order the uploads finished rather than
                    // the order of the paths.
                    request.setPhotos(photoUrls);
                    request.setRid(rid);
                    request.setUserid(RedSunApplication.getInstance().getCurrentUser().getUid());
                    request.setCarryoverdata(carryoverdata);
                    performRequest(requestFactory.sendCircle(CircleDetailActivityV2.this, request, new GSonRequest.Callback<ContentDetailResponseEntity>() {
                        @Override
                        public void onResponse(ContentDetailResponseEntity response) {
                            handleSendResult(response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }

                        public void handleSendResult(ContentDetailResponseEntity entity) {
                            removeProgressDialog();
                            // Takes focus away from the photo bar's input after a successful send.
                            mReplyPhotoView.clearFocus();
                            int targetDoneNum = circleView.incrementCommentNum();
                            sendCommentNumBroadcast(fromType, mPosition, targetDoneNum + "");
                            UserInfoEntity reCommentUserInfo = RedSunApplication.getInstance().getCurrentUser();
                            CircleCommentEntity newEntity = new CircleCommentEntity();
                            newEntity.setPhotos(request.getPhotos());
                            newEntity.setSconent(request.getContent());
                            newEntity.setSnickname(reCommentUserInfo.getNickname());
                            newEntity.setSheadphoto(reCommentUserInfo.getHeadphoto());
                            newEntity.setSuserid(request.getUserid());
                            newEntity.setStime(entity.getRtime());

                            // The user's follow-comment count is bumped before the new comment is
                            // shown at the top.
                            incrementFollowCommentNum(reCommentUserInfo);
                            commentAdapter.addFirst(newEntity);
                        }
                    }));
                    return null;
                }
            }.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, so a cancelled pick or capture is ignored;
        // requestCode lets the photo view tell gallery from camera.
        switch (resultCode) {
            case Activity.RESULT_OK:
                mReplyPhotoView.handleActivityResult(requestCode, data);
                break;
        }
    }

    /**
     * Maps the source page to a local broadcast action. NONE, which makeDrillIntent sets, and any
     * other value send nothing. Receivers get the row position and the new count as a string.
     */
    private void sendCommentNumBroadcast(CircleView.SourcePage from, int position, String targetDoneNum) {
        Intent intent = null;
        switch (from) {
            case HOME:
                intent = new Intent("update_comment_num_for_list");
                break;
            case UC:
                intent = new Intent("update_comment_num_for_uc");
                break;
            case POST:
                intent = new Intent("update_comment_num_for_post");
                break;
            case THREAD:
                intent = new Intent("update_comment_num_for_thread");
                break;
            default:
                break;
        }

        if (null != intent) {
            intent.putExtra("ARGS_POSITION", position);
            intent.putExtra("ARGS_NUM", targetDoneNum);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Fills in only the extras: source NONE and position 0, so comments posted from a drilled
     * screen send no count broadcast.
     */
    @Override
    public Intent makeDrillIntent(String rid) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RID, rid);
        intent.putExtra(EXTRA_FROM, CircleView.SourcePage.NONE);
        intent.putExtra(EXTRA_POSITION, 0);
        return intent;
    }

    /**
     * Always true, so every reply path in this class is enabled.
     */
    private boolean canReply() {
        return true;
    }


    /**
     * Acts only on MessagesEntity items flagged "Y" for drill. Errors thrown while dispatching are
     * logged instead of crashing the screen.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getItemAtPosition(position);
        if (item instanceof MessageDetailsEntity.MessagesEntity) {
            MessageDetailsEntity.MessagesEntity param = (MessageDetailsEntity.MessagesEntity) item;
            if ("Y".equals(param.getIsdrill())) {
                try {
                    DrillRouter.dispatchDrill(this, param.getModuletype(), param.getModulekind(), param.getModuleid());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Static, so it holds an explicit activity reference and reaches the activity's private fields
     * through it.
     */
    private static class CommentAdapter extends EntityListAdapter<CircleCommentEntity> {
        private CircleDetailActivityV2 activity;

        public CommentAdapter(CircleDetailActivityV2 activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            return inflater.inflate(R.layout.row_circle_comment_item, parent, false);
        }

        @Override
        public void bindView(CircleCommentEntity comment, final int position, View view) {
            CircleCommentView circleCommentView = (CircleCommentView) view;
            circleCommentView.bindComment(comment, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.canReply()) {
                        // Records the tapped row for postOther, then switches from the photo bar
                        // to the single-comment reply bar with a hint naming the comment's author.
                        activity.replyPosition = position;
                        CircleCommentEntity item = activity.commentAdapter.getItem(activity.replyPosition);
                        activity.mReplyPhotoView.setVisibility(View.GONE);
                        activity.mReplyView.setVisibility(View.VISIBLE);
                        activity.mReplyView.setHint(String.format("回复 %s:", item.getSnickname()));
                        activity.mReplyView.showKeyboard();
                    }
                }
            });
        }
    }

    /**
     * Callback used by the keyboard layout listener to report that the keyboard was shown or
     * hidden.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
