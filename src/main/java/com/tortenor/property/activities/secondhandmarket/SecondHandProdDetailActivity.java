/*
 * Shows one second-hand product with its comment list, and lets the user comment or reply,
 * optionally with photos. onCreate reads the product id, binds the views, then fetches the product
 * detail into a list header and the first page of comments. Pull-to-refresh reloads the detail,
 * and load-more pages through comments using the id of the last row. One shared commentRequest
 * carries both the paging fields (pidt, ptarget) and the posting fields (content, replier), so
 * loading and posting change the same object. A layout listener watches the keyboard height to
 * swap the text reply bar back to the photo reply bar, and a local broadcast can reopen the photo
 * bar.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.CircleView;
import com.tortenor.property.activities.common.SecondHandCommentView;
import com.tortenor.property.activities.common.SecondHandView;
import com.tortenor.property.activities.common.reply.WriteReplyPhotoView;
import com.tortenor.property.activities.common.reply.WriteReplyView;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.secondhand.SecondHandApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.MessageDetailsEntity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.SecondProdCommentResponse;
import com.tortenor.property.entities.SecondProdDetailResponse;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.SecondHandAddCommentRequest;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Desc：二手商品详情
 */
public class SecondHandProdDetailActivity extends XTActionBarActivity
        implements AdapterView.OnItemClickListener,
        WriteReplyPhotoView.PhotoActionListener,
        WriteReplyView.ReplyListener,
        DrillTarget {

    public static final String TAG = SecondHandProdDetailActivity.class.getSimpleName();

    /**
     * Used by postOther to stamp the locally added reply, for example "2024-05-01 14:30" style
     * minutes precision, with the pattern and locale fixed here.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.CHINA);

    /**
     * Intent extra key holding the product id; makeDrillIntent writes it and onCreate reads it.
     */
    public static final String EXTRA_RID = "extra_rid";

    @Bind(R.id.comment_list)
    ListView commentListView;

    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer mLoadMoreListViewContainer;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrameLayout;

    @Bind(R.id.write_reply_photo)
    WriteReplyPhotoView mReplyPhotoView;

    @Bind(R.id.write_reply)
    WriteReplyView mReplyView;

    @Bind(R.id.root_layout)
    LinearLayout mRootLayout;

    @Bind(R.id.empty_view)
    ImageView emptyView;

    private SecondHandView productView;

    private CommentAdapter commentAdapter;

    private SecondHandApi api;

    /**
     * Adapter index (header not counted) of the comment being replied to, set when a comment row
     * is tapped and read by postOther; it stays 0 until a row is tapped.
     */
    private int replyPosition = 0;

    /**
     * Shared by loadComments, the refresh and load-more handlers, postOther and post, so a paging
     * call and a posting call change the same content, replier, pidt and ptarget fields.
     */
    private SecondHandAddCommentRequest commentRequest = new SecondHandAddCommentRequest();

    private String rid;// 商品ID
    private RidResponse productRequest;//商品请求实体

    // 分享
    private String productTitle;
    private String productDescription;
    /**
     * Filled from the product detail response and sent by the share button; until that response
     * arrives these three share fields are null.
     */
    private String mRid;

    private ReplyReceiver receiver;

    /**
     * Passed to productView.bindData; nothing in this class assigns it, so it stays 0.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every product and comment request uses this id, so it is read first, before the views or
        // requests are set up.
        rid = getIntent().getStringExtra(EXTRA_RID);

        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_second_hand_prod_detail);
        // Must run before initView, which uses the bound views such as mRootLayout and
        // commentListView.
        ButterKnife.bind(this);

        api = new SecondHandApi();

        initActionBar();

        initView();

        // The detail and comment requests are issued one after the other without waiting, so
        // either response may arrive first.
        loadProductDetail();

        loadComments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps repeated resumes from registering a second receiver; the one
        // registration lasts until onDestroy.
        if(receiver == null) {
            receiver = new ReplyReceiver(this);
            Log.i("BroadcastReceiver","register Receiver");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("writ_reply"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible, so returning to it reports the module
        // click again.
        ClickReporter.reportModuleClick(this, "showfleaproddetailapi", null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver != null) {
            Log.i("BroadcastReceiver","unregister mReceiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_detail);

        ImageView shareImage = new ImageView(this);
        shareImage.setImageResource(R.mipmap.ic_share_write);
        // The share handler reads the share fields at tap time, so a tap before the detail
        // response arrives shares null id, title and content.
        getXTActionBar().addRightViewWithListener(shareImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setId(mRid);
                shareEntity.setContent(productDescription);
                shareEntity.setTitle(productTitle);

                ShareHelper.share(SecondHandProdDetailActivity.this, shareEntity, ShareHelper.TYPE_FLEA_PRODUCT);
            }
        });
    }


    private void initView() {
        /** 软键盘工具条切换显示**/
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // designate number of pixels the keyboard must occupy to be considered shown
            private final int baseThreshold = 150;
            // 150 dp, or 198 dp on Lollipop and above, where the extra 48 dp allows for the taller
            // system bars; a smaller height difference is not treated as a keyboard.
            private final int threshold = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    ? 48 : 0) + baseThreshold;
            private final Rect visibleFrame = new Rect();
            private boolean isKeyboardShown;

            @Override
            public void onGlobalLayout() {

                // Converted on each layout pass; for example 198 dp at density 3.0 gives 594 px.
                int thresholdPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        threshold, mRootLayout.getResources().getDisplayMetrics());

                mRootLayout.getWindowVisibleDisplayFrame(visibleFrame);

                // Height hidden from the window: for example a 1920 px root with a visible frame
                // 1200 px tall gives 720, which is at least 594, so the keyboard counts as shown.
                int heightDiff = mRootLayout.getRootView().getHeight()
                        - (visibleFrame.bottom - visibleFrame.top);

                boolean isKeyboardShown = heightDiff >= thresholdPx;

                // Only changes between shown and hidden reach visibilityListener; repeated layouts
                // in the same state return here.
                if (isKeyboardShown == this.isKeyboardShown) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                this.isKeyboardShown = isKeyboardShown;
                visibilityListener.onVisibilityChanged(isKeyboardShown);

            }
        });


        /** 文字回复信息栏 **/
        mReplyPhotoView.setListener(this);
        // The photo reply bar is the default input; a tap on a comment row swaps it for the text
        // reply bar.
        mReplyPhotoView.setVisibility(View.VISIBLE);

        mReplyView.setListener(this);

        /** 头部商品信息及评论列表数据 **/
        productView = new SecondHandView(this);
        productView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // A tap on the product's comment button always starts a top-level comment in the photo
        // bar, hiding any open text reply.
        productView.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplyView.setVisibility(View.GONE);
                mReplyPhotoView.setVisibility(View.VISIBLE);
                mReplyPhotoView.showKeyboard();
            }
        });
        commentAdapter = new CommentAdapter(this);
        commentListView.setOnItemClickListener(this);
        // The product view becomes list row 0, so ListView positions are one ahead of adapter
        // positions; the adapter works in its own positions.
        commentListView.addHeaderView(productView);
        commentListView.setAdapter(commentAdapter);

        // 下拉刷新
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The refresh gesture starts only when the comment list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                ptrFrameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Resets paging so the next loadComments starts from the first page; this
                        // refresh itself reloads only the product header.
                        commentRequest.setPidt("-1");
                        commentRequest.setPtarget("first");
                        loadProductDetail();
                        // Ends the refresh right after the detail request is issued rather than in
                        // its callback; the 1000 ms minimum loading time set above keeps the
                        // header visible briefly.
                        ptrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });

        // 上拉加载更多
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no comments there is no last row to page from, so nothing is
                        // requested and the footer is left as it is.
                        if (commentAdapter.getCount() != 0) {
                            // The next page is anchored on the rid of the last loaded comment;
                            // ptarget "load" tells loadComments to keep this pidt.
                            commentRequest.setPidt(commentAdapter.getItem(commentAdapter.getCount() - 1).getRid());
                            commentRequest.setPtarget("load");
                            loadComments();
                        }
                    }
                }, 500);
            }
        });

    }

    /**
     * 接口监听
     */
    private VisibilityListener visibilityListener = new VisibilityListener() {

        // Reacts only to the keyboard closing: the text reply bar gives way to the photo bar, and
        // focus moves to the root layout so that no input field keeps it.
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (!visible) {
                mReplyView.setVisibility(View.GONE);
                mReplyPhotoView.setVisibility(View.VISIBLE);
                mRootLayout.requestFocus();
            }
        }

    };

    private void loadProductDetail() {
        onShowLoadingView();
        // A fresh request object is built on each call, so a reload always uses the current rid.
        productRequest = new RidResponse();
        productRequest.setRid(rid);

        performRequest(api.getProductDetail(this, productRequest, new GSonRequest.Callback<SecondProdDetailResponse>() {
            @Override
            public void onResponse(SecondProdDetailResponse pr) {
                onLoadingComplete();
                // A null response clears the loading view but leaves the header as it was.
                if (pr != null) {
                    productTitle = pr.getProdinfo().getTitle();
                    productDescription = pr.getProdinfo().getDescription();
                    mRid = pr.getProdinfo().getRid();
                    productView.bindData(pr, true, SecondHandView.PageOrigin.HOME, mPosition);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // On failure the error view's reload retries this same method.
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        loadProductDetail();
                    }
                });
            }
        }));
    }

    /**
     * 获取评论列表
     */
    private void loadComments() {
        commentRequest.setRid(rid);
        // Page size is 15, the same number used below to decide whether another page may exist.
        commentRequest.setPnum("15");
        // 加载更多时保留分页参数
        if (!"load".equals(commentRequest.getPtarget())) {
            commentRequest.setPidt("-1");
            commentRequest.setPtarget("first");
        }
        performRequest(api.addComment(this, commentRequest, new GSonRequest.Callback<SecondProdCommentResponse>() {
            @Override
            public void onResponse(SecondProdCommentResponse response) {
                // A non-null list, even an empty one, takes this branch, because a size is never
                // negative; only a null list shows the empty image.
                if (response.getComments() != null && response.getComments().size() >= 0) {

                    commentListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // First-page results replace the list; "load" results are appended after the
                    // existing rows.
                    if ("refresh".equals(commentRequest.getPtarget())||"first".equals(commentRequest.getPtarget())) {
                        commentAdapter.clear();
                    }
                    // A full page of 15 means more may follow, for example 15 comments gives true
                    // and 9 gives false, which stops further load-more calls.
                    mLoadMoreListViewContainer.loadComplete(false, response.getComments().size() >= Integer.parseInt("15"));
                    //控制没有更多数据之后的显示
                    commentAdapter.addItemList(response.getComments());
                } else {
                    showEmptyView();
                    mLoadMoreListViewContainer.loadComplete(false, false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Marks the load finished while still allowing more, so the footer can try again.
                mLoadMoreListViewContainer.loadComplete(false, true);
                showErrorMsg(error);
            }
        }));
    }

    /**
     * Shows the error image in emptyView; the empty variant below differs only in its image.
     */
    private void onShowErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.empty_img);
    }

    /**
     * wirtReplyView中发送文字回调
     */
    @Override
    public void postOther(String comt) {
        // Guests are sent to the guest login screen instead, and nothing is posted.
        if (RedSunApplication.getInstance().isLogin()) {
            // The comment being replied to is the one last tapped; its author becomes the replier
            // on the request.
            SecondProdCommentResponse.ListBean reply = commentAdapter.getItem(replyPosition);
            commentRequest.setRid(rid);
            commentRequest.setContent(comt);
            commentRequest.setReplier(reply.getSuserid());
            showProgressDialog(R.string.gl_wait_msg);
            performRequest(api.deleteComment(this, commentRequest, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                @Override
                public void onResponse(BaseResponseWrapper.EmptyEntity empty) {
                    Toast.makeText(SecondHandProdDetailActivity.this, "留言成功！", Toast.LENGTH_SHORT).show();
                    removeProgressDialog();
                    mReplyPhotoView.clearFocus();

                    UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
                    // Builds the new row on the client from the current user and the replied-to
                    // comment, so the list shows the reply without reloading.
                    SecondProdCommentResponse.ListBean newReply = new SecondProdCommentResponse.ListBean();
                    newReply.setSconent(commentRequest.getContent());
                    newReply.setSnickname(user.getNickname());
                    newReply.setSheadphoto(user.getHeadphoto());
                    newReply.setSuserid(user.getUid());
                    newReply.setStime(DATE_FORMAT.format(new Date()));
                    newReply.setRnickname(reply.getSnickname());
                    newReply.setRuserid(reply.getSuserid());

                    // Inserted at the top of the list, whatever its time or the paging state.
                    commentAdapter.addFirst(newReply);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    removeProgressDialog();
                    showErrorMsg(error);
                }
            }));
        } else {
            startActivity(LoginActivity.guestLoginIntent(this, "guest"));
        }
    }


    @Override
    public void photos(int array) {
        Intent photoIntent = new Intent(Intent.ACTION_PICK);
        photoIntent.setType("image/*");
        // The caller's code is used as the request code, so onActivityResult can hand it back to
        // mReplyPhotoView unchanged.
        startActivityForResult(photoIntent, array);
    }

    @Override
    public void camera(int array) {

        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), array);

    }

    /**
     * 发送信息回调
     *
     * @param text      文字
     * @param imageUris 图片
     */
    @Override
    public void post(String text, List<String> imageUris) {
        // 判断是否登录

        if (RedSunApplication.getInstance().isLogin()) {
            // Each upload callback adds one to finishedNum on success or failure, so the wait
            // below ends once all uploads have reported. For example, 3 images with 2 successes
            // and 1 failure reach 3.
            int totalNum = 0;
            final AtomicInteger finishedNum = new AtomicInteger(0);
            showProgressDialog(R.string.gl_wait_msg);

            // Synchronized because the upload callbacks may add keys from other threads; only
            // successful uploads add a key.
            final List<String> imageUrlKeys = Collections.synchronizedList(new ArrayList<String>());

            if (imageUris != null && !imageUris.isEmpty()) {
                totalNum = imageUris.size();
                for (String sourcePath : imageUris) {
                    OSSFileHelper.getInstance().asyncUpload(UploadType.CIRCLE, sourcePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                            String objectKey = putObjectRequest.getObjectKey();
                            imageUrlKeys.add(objectKey);
                            finishedNum.addAndGet(1);
                        }

                        @Override
                        public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                            finishedNum.addAndGet(1);
                        }
                    });
                }
            }

            final int uploads = totalNum;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Spins on the background thread until every upload has reported; with no
                    // images, uploads and finishedNum are both 0 and it passes at once.
                    while (uploads != finishedNum.get()) {
                    }

                    if (api == null) {
                        api = new SecondHandApi();
                    }
                    if (commentRequest == null) {
                        commentRequest = new SecondHandAddCommentRequest();
                    }
                    commentRequest.setRid(rid);
                    commentRequest.setContent(text);
                    // A null replier makes this a top-level comment rather than a reply to a row.
                    commentRequest.setReplier(null);
                    performRequest(api.deleteComment(SecondHandProdDetailActivity.this, commentRequest, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                        @Override
                        public void onResponse(BaseResponseWrapper.EmptyEntity empty) {
                            Toast.makeText(SecondHandProdDetailActivity.this, "留言成功！", Toast.LENGTH_SHORT).show();
                            removeProgressDialog();
                            mReplyPhotoView.clearFocus();

                            UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
                            SecondProdCommentResponse.ListBean reply = new SecondProdCommentResponse.ListBean();
                            reply.setSconent(commentRequest.getContent());
                            reply.setSnickname(user.getNickname());
                            reply.setSheadphoto(user.getHeadphoto());
                            reply.setSuserid(RedSunApplication.getInstance().getCurrentUser().getUid());
                            // The local row shows the time_now string instead of a formatted clock
                            // time.
                            reply.setStime(getResources().getString(R.string.time_now));

                            commentAdapter.addFirst(reply);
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
            startActivity(LoginActivity.guestLoginIntent(this, "guest"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and captures are dropped; only successful results reach the photo reply
        // view with their request code.
        if (resultCode == RESULT_OK) {
            mReplyPhotoView.handleActivityResult(requestCode, data);
        }

    }

    /**
     * 跳转到下一页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The product header has no item and the rows are comments, so a pick of either opens
        // nothing.
        if (!(item instanceof MessageDetailsEntity.MessagesEntity)) {
            return;
        }
        MessageDetailsEntity.MessagesEntity entity = (MessageDetailsEntity.MessagesEntity) item;
        // Only entries flagged "Y" open a target, and a failure while dispatching is logged
        // instead of ending the activity.
        if ("Y".equals(entity.getIsdrill())) {
            try {
                DrillRouter.dispatchDrill(this, entity.getModuletype(), entity.getModulekind(), entity.getModuleid());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public Intent makeDrillIntent(String rid) {
        // Carries the id under EXTRA_RID, which onCreate reads when this intent starts the
        // activity.
        Intent drillIntent = new Intent();
        drillIntent.putExtra(EXTRA_RID, rid);
        return drillIntent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * 评论列表适配器
     */
    private static class CommentAdapter extends EntityListAdapter<SecondProdCommentResponse.ListBean> {

        /**
         * Keeps the activity so a row tap can set its replyPosition and switch its reply bars.
         */
        private SecondHandProdDetailActivity activity;

        public CommentAdapter(SecondHandProdDetailActivity context) {
            super(context);
            this.activity = context;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            // The layout's root must be a SecondHandCommentView, because bindView casts it to that
            // type.
            return inflater.inflate(R.layout.view_s_h_comment_item, parent, false);
        }

        @Override
        public void bindView(final SecondProdCommentResponse.ListBean item, final int position, View view) {
            SecondHandCommentView commentView = (SecondHandCommentView) view;
            commentView.bind(item, 0);
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the adapter position, which postOther later uses to look up the
                    // comment being replied to.
                    activity.replyPosition = position;
                    SecondProdCommentResponse.ListBean replyItem = activity.commentAdapter.getItem(activity.replyPosition);
                    activity.mReplyPhotoView.setVisibility(View.GONE);
                    activity.mReplyView.setVisibility(View.VISIBLE);
                    // For example, a comment by "Li" gives the hint "回复 Li:".
                    activity.mReplyView.setHint(String.format("回复 %s:", replyItem.getSnickname()));
                    activity.mReplyView.showKeyboard();
                }
            });
        }

    }

    private static class ReplyReceiver extends BroadcastReceiver {

        /**
         * A weak reference, so a registered receiver does not keep a destroyed activity in memory;
         * broadcasts after collection are ignored.
         */
        private WeakReference<SecondHandProdDetailActivity> activityRef;

        public ReplyReceiver(SecondHandProdDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.i("BroadcastReceiver",action);

            // Only the "writ_reply" action, the one registered in onResume, reopens the photo bar
            // with its reply area and keyboard.
            if ("writ_reply".equals(action)) {
                SecondHandProdDetailActivity activity = activityRef.get();
                if (activity != null) {
                    activity.mReplyPhotoView.setVisibility(View.VISIBLE);
                    activity.mReplyPhotoView.setReplyVisible(View.VISIBLE);
                    activity.mReplyPhotoView.showKeyboard();
                }
            }
        }
    }

    private void sendCommentCountBroadcast(CircleView.SourcePage sourcePage ,int mPosition,String num){
        Intent intent = null;
        // Chooses the broadcast action by source page; any other page sends nothing.
        switch (sourcePage) {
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
        if(intent != null) {
            // Listeners receive the list position and the new count string under these two keys.
            intent.putExtra("ARGS_POSITION", mPosition);
            intent.putExtra("ARGS_NUM", num);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

    }

    private void incrementFollowCommentNum(UserInfoEntity user) {
        int commentNum = 0;
        if (user != null) {
            // The stored count is a string, for example "4", which becomes 5 after the increment
            // and is saved back as "5".
            commentNum = Integer.parseInt(user.getFollowcommentnum());
        }
        commentNum++;
        user.setFollowcommentnum(String.valueOf(commentNum));
        // Stores the updated user so the new count is kept in the application's user info.
        RedSunApplication.getInstance().setUserInfo(user);
    }

    /**
     * Receives keyboard shown or hidden changes from the layout listener in initView, only when
     * the state flips.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
