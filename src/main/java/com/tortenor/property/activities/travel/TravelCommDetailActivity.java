/*
 * Shows one travel live post with its comment thread and lets the user comment on the post or
 * reply to a comment. onCreate reads the post id and drill flags, and getHeaderViewData fetches
 * the post and copies it into circleInfo; only a non-null response calls initialize, which wires
 * the views and loads the first comment page. Comments page in groups of 15, using the last loaded
 * comment's rid as the cursor. Two bottom bars share the screen: the photo bar posts a new comment
 * and the text bar replies to the tapped comment. A keyboard-close detector switches back to the
 * photo bar, and each successful post prepends a local row and broadcasts the new count.
 */
package com.tortenor.property.activities.travel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import com.tortenor.property.activities.common.TravelView;
import com.tortenor.property.activities.common.TravelView.SourceType;
import com.tortenor.property.activities.common.reply.WriteReplyPhotoView;
import com.tortenor.property.activities.common.reply.WriteReplyView;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.CircleCommentEntity;
import com.tortenor.property.entities.CircleCommentListEntity;
import com.tortenor.property.entities.CircleInfoEntity;
import com.tortenor.property.entities.ContentDetailResponseEntity;
import com.tortenor.property.entities.MessageDetailsEntity;
import com.tortenor.property.entities.TravelDetailLiveResponse;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CircleSendRequestEntity;
import com.tortenor.property.entities.request.ConvenienceReplyRequestEntity;
import com.tortenor.property.entities.request.ISCommentListRequestEntity;
import com.tortenor.property.entities.request.TravelListRequestEntity;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the list's item-click handler, the photo bar's action sink, the text reply bar's
 * listener and a drill target, so those views and the drill router call back into this activity.
 */
public class TravelCommDetailActivity extends XTActionBarActivity implements AdapterView.OnItemClickListener,
        WriteReplyPhotoView.PhotoActionListener, WriteReplyView.ReplyListener, DrillTarget {

    private static final String TAG = "TravelCommDetailActivity";

    /**
     * Adapter position of the comment being replied to, set when a comment row is tapped and read
     * by postOther; it stays 0 until a tap, so a reply made before any tap goes to getItem(0).
     */
    private int selectedCommentIndex = 0;

    /**
     * Post id from EXTRA_RID, sent as the live id for the header request, each comment page and
     * each new comment.
     */
    private String rid = "";

    /**
     * Raw "isdrill" extra; onStart sends rid and drillType with the click report only when it
     * equals "Y".
     */
    private String isDrill = "";
    private String drillType = "";

    /**
     * Row index of this post in the launching list, -1 when the extra is absent, echoed back in
     * count broadcasts so that list can update the right row.
     */
    private int mPosition;
    private TravelView travelView;
    private TravelView.SourceType sourceType;

    private TravelRequestFactory communityApi = new TravelRequestFactory();

    /**
     * Paging state shared by the first load, pull-to-refresh and load-more: each sets pidt and
     * ptarget before calling loadComments, and the response handler reads ptarget again to decide
     * whether to clear the adapter.
     */
    private ISCommentListRequestEntity commentListRequest = new ISCommentListRequestEntity();
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private WriteReplyPhotoView mReplyPhotoView;
    private WriteReplyView mReplyView;

    /**
     * Filled field by field from the header response, then bound to travelView as the list header.
     */
    private CircleInfoEntity circleInfo = new CircleInfoEntity();

    private CommentAdapter commentAdapter;

    /**
     * Stamps locally prepended comments with the device's current time, as year-month-day and
     * 24-hour time, so they show before the next reload.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private LinearLayout mRootLayout;
    /**
     * Intent extra keys; makeIntent and makeDrillIntent write them, while onCreate and initialize
     * read them back.
     */
    public static final String EXTRA_FROM = "extra.from";
    public static final String EXTRA_RID = "extra.rid";
    public static final String EXTRA_POSITION = "extra_position";

    public static Intent makeIntent(Context context, String rid, SourceType from, int position) {
        Intent intent = new Intent(context, TravelCommDetailActivity.class);
        intent.putExtra(EXTRA_RID, rid);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content view must be set before initialize looks up views by id.
        setXTContentView(R.layout.activity_circle_detail_v2);

        // May be null when the extra is missing; initialize checks it with TextUtils.isEmpty.
        rid = getIntent().getStringExtra(EXTRA_RID);
        isDrill = getIntent().getStringExtra("isdrill");
        drillType = getIntent().getStringExtra("drill_type");

        getHeaderViewData();

    }

    /**
     * 顶部 header view
     */
    public void getHeaderViewData() {
        TravelListRequestEntity mAddParam = new TravelListRequestEntity();
        mAddParam.setLiveid(rid);
        // Header data comes from the travel comments endpoint keyed by the live id. On error only
        // a message is shown and initialize never runs, so the list and bars stay unwired.
        performRequest(communityApi.getTravelComments(this, mAddParam, new GSonRequest.Callback<TravelDetailLiveResponse.CommentList>() {
            @Override
            public void onResponse(TravelDetailLiveResponse.CommentList response) {
                if(response !=null){
                    circleInfo.setRid(response.getLiveid());
                    circleInfo.setUserid(response.getUserid());
                    circleInfo.setNickname(response.getPublisher());
                    circleInfo.setHeadphoto(response.getHeadpic());
                    circleInfo.setCommunityname(response.getCommunityname());
                    circleInfo.setPublishdate(response.getPubtime());
                    circleInfo.setContent(response.getContent());
                    circleInfo.setReadnum(response.getViews());
                    circleInfo.setCmmtnum(response.getComments());
                    circleInfo.setPraisenum(response.getPraises());
                    circleInfo.setIspraise(response.getIspraise());
                    circleInfo.setPhotos(response.getLiveattachs());
                    circleInfo.setVideo(response.getVideo());
                    circleInfo.setVideoframe(response.getVideoframe());
                    circleInfo.setPointlevel(response.getUserlevel());
                    // Setup waits for the header data because travelView is bound to circleInfo
                    // inside initialize; a null response leaves the screen unset.
                    initialize();

                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }
        }));


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so each return to this screen sends one more click report.
        if ("Y".equals(isDrill))
            ClickReporter.reportModuleClick(this, "tourliveinfoapi", rid, drillType);
        else
            ClickReporter.reportModuleClick(this, "tourliveinfoapi", null, null);

    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initialize() {

        // Read here rather than in onCreate; it decides which list receives comment count
        // broadcasts.
        sourceType = (SourceType) getIntent().getSerializableExtra(EXTRA_FROM);
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, -1);

        if (TextUtils.isEmpty(rid)) {
            finish();
        }
        // First page: pidt "-1" with ptarget "first" starts from the top, and pnum 15 is the page
        // size that loadComments compares against to decide whether more pages exist.
        commentListRequest.setPidt("-1");
        commentListRequest.setPtarget("first");
        commentListRequest.setPnum("15");
        commentListRequest.setLiveid(rid);


        getXTActionBar().setTitleText("详情");

        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        // Detects the soft keyboard by comparing the root view height with the visible window
        // frame; only changes of open/closed state reach visibilityListener, so ordinary relayouts
        // are ignored.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final int thresholdDp = 150;
            // 150 plus 48 on Lollipop and later gives 198, which onGlobalLayout treats as dp; at
            // density 2.0 that is 396 px, so a height difference of 396 px or more counts as open.
            private final int thresholdPx = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0) + thresholdDp;

            private final Rect visibleFrame = new Rect();

            // Starts false, so a first layout with the keyboard closed triggers nothing.
            private boolean lastKeyboardOpen;

            @Override
            public void onGlobalLayout() {
                int withThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdPx, mRootLayout.getResources().getDisplayMetrics());;

                mRootLayout.getWindowVisibleDisplayFrame(visibleFrame);
                int heightDiff = mRootLayout.getRootView().getHeight() - visibleFrame.height();
                boolean isOpen = heightDiff >= withThreshold;
                Log.d("keyboardHeightDiff",
                        String.format("rootView.bottom=%1$s\n displayView.bottom=%2$s \n heightDiff=%3$s",
                                mRootLayout.getRootView().getHeight(), visibleFrame.bottom, heightDiff));
                if (isOpen == lastKeyboardOpen) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                lastKeyboardOpen = isOpen;
                visibilityListener.onVisibilityChanged(isOpen);
            }
        });

        mReplyPhotoView = (WriteReplyPhotoView) findViewById(R.id.write_reply_photo);
        mReplyPhotoView.setListener(this);
        // canReply always returns true, so the photo bar starts visible and the text reply bar
        // starts as laid out.
        mReplyPhotoView.setVisibility(canReply() ? View.VISIBLE : View.GONE);
        mReplyView = (WriteReplyView) findViewById(R.id.write_reply);
        mReplyView.setListener(this);
        travelView = new TravelView(this);
        travelView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (canReply()) {
            // Tapping the post's comment button opens the photo bar with the keyboard, which makes
            // a top-level comment rather than a reply to a comment.
            travelView.setCommentClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mReplyView.setVisibility(View.GONE);
                    mReplyPhotoView.setVisibility(View.VISIBLE);
                    mReplyPhotoView.showKeyboard();
                }
            });
        }

        commentAdapter = new CommentAdapter(this);
        final ListView listView = (ListView) findViewById(R.id.comment_list);
        listView.setOnItemClickListener(this);
        // Header is added before setAdapter, so the post scrolls with the comments and ListView
        // positions run one ahead of adapter positions.
        listView.addHeaderView(travelView);
        listView.setAdapter(commentAdapter);

        final PtrClassicFrameLayout ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        // Keeps the refresh indicator visible at least 1000 ms even when the reload finishes
        // sooner.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms the cursor is reset to the first page; refreshComplete is called
                // right after the request is queued, not when its response arrives.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentListRequest.setPidt("-1");
                        commentListRequest.setPtarget("first");
                        loadComments();
                        ptrFrame.refreshComplete();
                    }
                }, 100);
            }
        });

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // After 500 ms, the rid of the last loaded comment becomes the cursor and ptarget
                // "load" makes the response append instead of replacing; with an empty adapter no
                // request is sent.
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (commentAdapter.getCount() != 0) {
                            commentListRequest.setPidt(commentAdapter.getItem(commentAdapter.getCount() - 1).getRid());
                            commentListRequest.setPtarget("load");
                            loadComments();
                        }
                    }
                }, 500);
            }
        });

        // Bound only now that circleInfo holds the header data and the list exists.
        travelView.bind(circleInfo, true, sourceType, mPosition);
        // 评论列表数据加载
        loadComments();
    }

    /**
     * Fetches one comment page for the current cursor. An empty or null list ends paging and
     * leaves the rows as they are, even on refresh. "first" or "refresh" clears the rows before
     * adding; "load" appends. An error reports more data available so the user can retry.
     */
    private void loadComments() {
        performRequest(communityApi.getCircleComments(this, commentListRequest, new GSonRequest.Callback<CircleCommentListEntity>() {
            @Override
            public void onResponse(CircleCommentListEntity response) {
                List<CircleCommentEntity> list = response.getList();
                if (list == null || list.isEmpty()) {
                    mLoadMoreListViewContainer.loadComplete(false, false);
                    return;
                }

                if ("refresh".equals(commentListRequest.getPtarget())
                        || "first".equals(commentListRequest.getPtarget())) {
                    commentAdapter.clear();
                }

                // A full page means more may follow: 15 rows keep load-more on, 9 rows end it.
                mLoadMoreListViewContainer.loadComplete(false, list.size() >= (Integer.parseInt("15")));
                commentAdapter.addItemList(list);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadMoreListViewContainer.loadComplete(false, true);
                showErrorMsg(error);
            }
        }));
    }

    @Override
    public void postOther(String content) {
        if (RedSunApplication.getInstance().isLogin()) {
            CircleCommentEntity comment = commentAdapter.getItem(selectedCommentIndex);
            final ConvenienceReplyRequestEntity request = new ConvenienceReplyRequestEntity();
            request.setRid(comment.getRid());
            request.setScontent(content);
            request.setSuserid(RedSunApplication.getInstance().getCurrentUser().getUid());
            request.setRuserid(comment.getSuserid());

            showProgressDialog(R.string.gl_wait_msg);
            performRequest(communityApi.replyConvenience(this, request, new GSonRequest.Callback<ContentDetailResponseEntity>() {
                @Override
                public void onResponse(ContentDetailResponseEntity response) {
                    removeProgressDialog();
                    mReplyPhotoView.setVisibility(View.VISIBLE);
                    mReplyView.setVisibility(View.GONE);

                    // incrementCommentCount returns the new total, which is broadcast as a string
                    // to the list that opened this screen.
                    int commentCount = travelView.incrementCommentCount();
                    sendCommentCountBroadcast(sourceType, mPosition, "" + commentCount);

                    UserInfoEntity me = RedSunApplication.getInstance().getCurrentUser();
                    CircleCommentEntity entity = new CircleCommentEntity();
                    entity.setSconent(request.getScontent());
                    entity.setSnickname(me.getNickname());
                    entity.setSheadphoto(me.getHeadphoto());
                    entity.setStime(DATE_FORMAT.format(new Date()));
                    // The local row records whom it answers, so it can show as a reply to that
                    // comment's author.
                    entity.setRnickname(comment.getSnickname());
                    entity.setRuserid(comment.getSuserid());
                    commentAdapter.addFirst(entity);

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    showErrorMsg(error);
                    removeProgressDialog();
                    mReplyPhotoView.setVisibility(View.VISIBLE);
                    mReplyView.setVisibility(View.GONE);
                }
            }));
        } else {
            startActivity(new Intent(LoginActivity.guestLoginIntent(this, "guest")));
        }
    }

    @Override
    public void photos(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void camera(int requestCode) {
        // Capture intent is started without an output location; its result is also forwarded to
        // the photo bar.
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(getImageByCamera, requestCode);
    }

    @Override
    public void post(String content, List<String> photos) {
        if (RedSunApplication.getInstance().isLogin()) {

            showProgressDialog(R.string.gl_wait_msg);

            // Shared with the upload callbacks, hence the synchronized list and atomic counter;
            // keys are stored in completion order, not in selection order.
            final List<String> uploadedKeys = Collections.synchronizedList(new ArrayList<String>());
            int count = 0;
            final AtomicInteger countedUpload = new AtomicInteger(0);

            if (photos != null && !photos.isEmpty()) {
                for (String photo : photos) {
                    count++;
                    OSSFileHelper.getInstance().asyncUpload(UploadType.CIRCLE, photo, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                            uploadedKeys.add(putObjectRequest.getObjectKey());
                            countedUpload.addAndGet(1);
                        }

                        @Override
                        public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException serviceException) {
                            countedUpload.addAndGet(1);
                        }
                    });
                }
            }

            // Copied into a final local so the background task can read the number of uploads
            // started.
            final int uploads = count;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // waits until every upload has reported success or failure, off the UI thread
                    while (uploads != countedUpload.get());

                    // 回复
                    final CircleSendRequestEntity request = new CircleSendRequestEntity();
                    request.setContent(content);
                    request.setPhotos(uploadedKeys);
                    request.setLiveid(rid);
                    request.setUserid(RedSunApplication.getInstance().getCurrentUser().getUid());
                    performRequest(communityApi.sendCircleContent(TravelCommDetailActivity.this, request, new GSonRequest.Callback<ContentDetailResponseEntity>() {
                        @Override
                        public void onResponse(ContentDetailResponseEntity response) {
                            removeProgressDialog();
                            mReplyPhotoView.clearFocus();

                            int commentCount = travelView.incrementCommentCount();
                            sendCommentCountBroadcast(sourceType, mPosition, "" + commentCount);

                            UserInfoEntity me = RedSunApplication.getInstance().getCurrentUser();
                            CircleCommentEntity entity = new CircleCommentEntity();
                            // The local row shows the uploaded keys as its photos until the next
                            // reload brings the server copy.
                            entity.setPhotos(request.getPhotos());
                            entity.setSconent(request.getContent());
                            entity.setSnickname(me.getNickname());
                            entity.setSheadphoto(me.getHeadphoto());
                            entity.setSuserid(request.getUserid());
                            entity.setStime(DATE_FORMAT.format(new Date()));
                            commentAdapter.addFirst(entity);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }
                    }));
                    return null;
                }
            }.execute();

        } else {
            startActivity(new Intent(LoginActivity.guestLoginIntent(this, "guest")));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            mReplyPhotoView.handleActivityResult(requestCode, data);
        }
    }

    /**
     * Maps the launching screen to a broadcast action carrying the list position and new count.
     * NONE, which drill intents use, and any other value send nothing. LocalBroadcastManager keeps
     * delivery inside this app's process.
     */
    private void sendCommentCountBroadcast(SourceType sourceType, int position, String newComment) {
        Intent intent = null;
        switch (sourceType) {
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

        if (intent != null) {
            intent.putExtra("ARGS_POSITION", position);
            intent.putExtra("ARGS_NUM", newComment);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * When the keyboard closes, the text reply bar is swapped back for the photo bar and focus
     * moves to the root layout; opening the keyboard needs no change here.
     */
    private final VisibilityListener visibilityListener = new VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (!visible) {
                mReplyView.setVisibility(View.GONE);
                mReplyPhotoView.setVisibility(View.VISIBLE);
                mRootLayout.requestFocus();
            }
        }
    };

    @Override
    public Intent makeDrillIntent(String id) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RID, id);
        intent.putExtra(EXTRA_FROM, SourceType.NONE);
        intent.putExtra(EXTRA_POSITION, 0);
        return intent;
    }

    /**
     * Static nested adapter that keeps its own reference to the activity, so row clicks can set
     * the reply target and switch the bottom bars.
     */
    private static class CommentAdapter extends EntityListAdapter<CircleCommentEntity> {

        private TravelCommDetailActivity activity;

        public CommentAdapter(TravelCommDetailActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            // The row layout's root must be a CircleCommentView, because bindView casts the
            // inflated view to it.
            return inflater.inflate(R.layout.row_circle_comment_item, parent, false);
        }

        @Override
        public void bindView(CircleCommentEntity item, final int position, View view) {
            ((CircleCommentView) view).bindComment(item, 0);
            // Set on every bind, so a recycled row always replies to the comment it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.canReply()) {
                        // position is an adapter index with no header offset, matching
                        // getItem(selectedCommentIndex) in postOther.
                        activity.selectedCommentIndex = position;
                        CircleCommentEntity item = activity.commentAdapter.getItem(activity.selectedCommentIndex);
                        activity.mReplyPhotoView.setVisibility(View.GONE);
                        activity.mReplyView.setVisibility(View.VISIBLE);
                        // Hint names the author of the comment being replied to.
                        activity.mReplyView.setHint(String.format("回复 %s:", item.getSnickname()));
                        activity.mReplyView.showKeyboard();
                    }
                }
            });
        }
    }

    /**
     * Constant true, so every reply gate in this class passes.
     */
    private boolean canReply() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The header (the post) and the footer hold no item and comment rows hold comments: only
        // a message entry drills.
        if (!(item instanceof MessageDetailsEntity.MessagesEntity)) {
            return;
        }
        MessageDetailsEntity.MessagesEntity entity = (MessageDetailsEntity.MessagesEntity) item;

        // Only entries flagged "Y" drill, and DrillRouter failures are swallowed so a bad target
        // does not end the screen.
        if ("Y".equals(entity.getIsdrill())) {
            try {
                DrillRouter.dispatchDrill(this, entity.getModuletype(), entity.getModulekind(), entity.getModuleid());
            } catch (Exception e) {
                // invalid drill
            }
        }
    }

    /**
     * Keyboard state callback from the global layout listener: isOpen is true when the keyboard is
     * judged open.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isOpen);
    }
}
