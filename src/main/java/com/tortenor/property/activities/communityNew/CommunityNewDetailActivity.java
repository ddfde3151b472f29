/*
 * Shows one community news item, chosen by the rid extra, as an HTML body in a WebView header
 * above a paged comment list with a reply box for new comments. onCreate reads the extras, builds
 * the views and then sends two independent requests, one for the detail and one for the first page
 * of 15 comments. Pull-to-refresh asks for the first page again, and the load-more footer asks for
 * the page after the last shown comment's rid. Both requests fill the shared comments list that
 * CommentAdapter displays. Posting a comment adds it locally at the top and raises the count held
 * in noticeDetail, so the detail must have loaded first.
 */
package com.tortenor.property.activities.communityNew;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.CircleUserCenterActivity;
import com.tortenor.property.activities.common.reply.WriteReplyView;
import com.tortenor.property.api2.community.CommunityRequestFactory;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.CommunityNewDetailCommentEntity;
import com.tortenor.property.entities.CommunityNewDetailEntity;
import com.tortenor.property.entities.ContentDetailResponseEntity;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CommunityNewCommentListRequestEnity;
import com.tortenor.property.entities.request.CommunityNewDetailRequestEntity;
import com.tortenor.property.entities.request.CommunityNoticeSendCommentRequestEnity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityNewDetailActivity extends XTActionBarActivity implements WriteReplyView.ReplyListener,DrillTarget {

    private static final String TAG = CommunityNewDetailActivity.class.getSimpleName();
    private WriteReplyView replyView;
    private WebView mWebView;
    private ListView commentListView;
    private TextView titleView;
    private TextView timeView;
    private ImageView shareImage;
    /**
     * Identifies the news item and is sent with every request and share; initView closes the
     * activity when it is null or empty.
     */
    private String rid;
    private TextView commentCountView;
    private String commentCount;
    private CommunityNewDetailEntity noticeDetail;
    /**
     * Shared with CommentAdapter. A first-page response replaces it, a load-more page is appended
     * to it, and a successful post inserts at index 0.
     */
    private List<CommunityNewDetailCommentEntity> comments = new ArrayList<CommunityNewDetailCommentEntity>();
    private CommentAdapter commentAdapter;
    private UserInfoEntity currentUser;
    private InputMethodManager inputMethodManager;
    private RelativeLayout replyLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private CommunityNewCommentListRequestEnity commentListRequest;
    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Cursor sent with a first-page request; load-more sends the rid of the last shown comment
     * instead.
     */
    private String pidt = "-1";
    /**
     * These three strings are sent to the server as the request mode and compared again in the
     * callbacks to decide which loading state to end.
     */
    private String modeFirst = "first";
    private String modeRefresh = "refresh";
    private String modeLoad = "load";

    /**
     * Set from the isdrill extra; only the value "Y" makes onStart report rid and drill type.
     */
    private String drillFlag = "";
    private String drillType = "";

    /**
     * Builds an intent with no target component that carries the rid under the same "rid" key
     * parseIntentExtras reads.
     */
    @Override
    public Intent makeDrillIntent(String rid) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_community_notice_detail);
        currentUser = RedSunApplication.getInstance().getCurrentUser();
        parseIntentExtras();
        initActionBar();
        initView();

        // The two requests run independently, so the detail and the comments can arrive in either
        // order.
        obtainCommuntiyNewDetailFromServer();
        obtainCommunityNewCommentListFromServer(pidt, modeFirst, "15");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Putting the constant first gives false instead of an exception when the isdrill extra
        // was absent and drillFlag is null.
        if ("Y".equals(drillFlag)) {
            ClickReporter.reportModuleClick(this, "noticedetailapi", rid, drillType);
        } else {
            ClickReporter.reportModuleClick(this, "noticedetailapi", null, null);
        }
    }

    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            this.rid = intent.getStringExtra("rid");
            this.drillFlag = intent.getStringExtra("isdrill");
            this.drillType = intent.getStringExtra("drill_type");
        }

    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_community_new);
    }

    private void initView() {
        // A missing or empty rid means there is nothing to load, so the activity is closed.
        if (TextUtils.isEmpty(rid)) {
            finish();
        }
        replyLayout = (RelativeLayout) findViewById(R.id.community_reply_rl);
        replyView = (WriteReplyView) findViewById(R.id.write_community_reply);
        commentListView = (ListView) findViewById(R.id.community_notice_detail_comment_list);
        replyView.setListener(this);
        // Inflated with the list as parent only so it gets list layout params; it is not attached
        // here because addHeaderView attaches it.
        View headView = LayoutInflater.from(this).inflate(R.layout.view_community_detail_header, commentListView, false);
        titleView = (TextView) headView.findViewById(R.id.community_notice_detail_title);
        titleView.setVisibility(View.GONE);
        timeView = (TextView) headView.findViewById(R.id.community_notice_detail_time);
        commentCountView = (TextView) headView.findViewById(R.id.community_notice_detail_comment_count);
        mWebView = (WebView) headView.findViewById(R.id.community_notice_web);
        // Passing true also removes cached files on disk, so the content is not served from an
        // earlier cache.
        mWebView.clearCache(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new UrlWebViewClient());
        shareImage = (ImageView) headView.findViewById(R.id.notice_share_img);
        // The header becomes list position 0, so every comment's list position is one more than
        // its index in comments.
        commentListView.addHeaderView(headView, null, true);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        commentAdapter = new CommentAdapter(CommunityNewDetailActivity.this, comments);
        commentListView.setAdapter(commentAdapter);

        initRefreshView();


    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) CommunityNewDetailActivity.this
                .findViewById(R.id.refresh_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // The refresh indicator stays visible for at least 1000 ms even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(CommunityNewDetailActivity.this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the comment list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentListView, header);
            }


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts from cursor "-1" in first mode, so a non-empty response
                // replaces the whole list.
                obtainCommunityNewCommentListFromServer(pidt, modeFirst, "15");
            }
        });
        // load more container
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                // With no comments there is no last rid to use as a cursor, so nothing is
                // requested.
                if (comments.size() == 0) return;
                // Example: if the last shown comment has rid "120", the request sends pidt "120"
                // with mode load and limit "15".
                String lastPidt = comments.get(comments.size() - 1).getRid();
                Log.d("pidtmmm", lastPidt);
                obtainCommunityNewCommentListFromServer(lastPidt, modeLoad, "15");

            }
        });
    }


    /**
     * Shows the loading view while it waits. A non-null response fills the header, a null response
     * shows an empty view, and an error shows an error view; both of those views retry this same
     * method.
     */
    public void obtainCommuntiyNewDetailFromServer() {
        onShowLoadingView();
        CommunityNewDetailRequestEntity detailRequestEntity = new CommunityNewDetailRequestEntity(rid);

        CommunityRequestFactory communityRequestFactory = new CommunityRequestFactory();
        performRequest(communityRequestFactory.getCommunityNewDetail(CommunityNewDetailActivity.this, detailRequestEntity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                CommunityNewDetailEntity noticeDetailEntity = (CommunityNewDetailEntity) response;
                handleDetailResponse(noticeDetailEntity);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        obtainCommuntiyNewDetailFromServer();
                    }
                });
            }

            public void handleDetailResponse(CommunityNewDetailEntity noticeDetailEntity) {
                if (noticeDetailEntity != null) {
                    onLoadingComplete();
                    noticeDetail = noticeDetailEntity;
                    // With a null base URL the content string is rendered as UTF-8 HTML directly
                    // rather than fetched.
                    mWebView.loadDataWithBaseURL(null, noticeDetail.getContent(), "text/html", "UTF-8", null);
                    timeView.setText(noticeDetail.getDate());
                    commentCountView.setText(noticeDetail.getCommentnum());
                    // The listener is attached only once the detail has arrived, so tapping share
                    // earlier does nothing.
                    shareImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareEntity shareEntity = new ShareEntity();
                            shareEntity.setId(rid);
                            shareEntity.setTitle(noticeDetail.getTitle());
                            shareEntity.setContent(noticeDetail.getTitle());
                            shareEntity.setImagePath(noticeDetail.getNewpic());
                            ShareHelper.share(CommunityNewDetailActivity.this, shareEntity, ShareHelper.TYPE_NEWS);
                        }
                    });
                    // Only "0" hides the reply box; any other value leaves it as it is.
                    if ("0".equals(noticeDetailEntity.getIsinteractive())) {
                        replyLayout.setVisibility(View.GONE);
                    }
                } else {
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            obtainCommuntiyNewDetailFromServer();
                        }
                    });
                }
            }
        }));
    }

    /**
     * The callbacks use the final pidt and mode parameters, which hide the field of the same name,
     * so each response is handled in the mode it was requested in.
     */
    public void obtainCommunityNewCommentListFromServer(final String pidt, final String mode, String limit) {
        commentListRequest = new CommunityNewCommentListRequestEnity(rid, pidt, mode, limit);
        CommunityRequestFactory factory = new CommunityRequestFactory();
        performRequest(factory.getCommunityNewCommentList(CommunityNewDetailActivity.this, commentListRequest, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                CommunityNewDetailCommentEntity.CommunityNewDetailCommentListEntity commentLists = (CommunityNewDetailCommentEntity.CommunityNewDetailCommentListEntity) response;
                handleCommentListResponse(commentLists);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // In first mode the loading view and the refresh indicator both end, and the error
                // view's retry asks for the same first page again.
                if (mode.equals(modeFirst)) {
                    onLoadingComplete();
                    mPtrFrameLayout.refreshComplete();
                    showErrorMsg(error);
                    onShowErrorView(error, new Reloadable() {
                        @Override
                        public void onReload() {
                            obtainCommunityNewCommentListFromServer(pidt, "first", "15");
                        }
                    });

                }
                // In load mode only the load-more footer ends and a message is shown; the comments
                // already shown stay in place.
                if (mode.equals(modeLoad)) {
                    loadMoreListViewContainer.loadComplete(false, false);
                    showErrorMsg(error);
                }
            }

            public void handleCommentListResponse(CommunityNewDetailCommentEntity.CommunityNewDetailCommentListEntity commentRequestEntity) {
                if (commentRequestEntity.getList().size() > 0) {
                    if (mode.equals("first")) {
                        // The field now points at the response's list, and a new adapter is built
                        // on it, so later appends and inserts go into this list.
                        comments = commentRequestEntity.getList();
                        commentAdapter = new CommentAdapter(CommunityNewDetailActivity.this, comments);
                        commentListView.setAdapter(commentAdapter);
                        mPtrFrameLayout.refreshComplete();
                    } else if (mode.equals("load")) {
                        comments.addAll(commentRequestEntity.getList());
                        loadMoreListViewContainer.loadComplete(false, true);
                    }
                    // commentAdapter is already set in initView, so in practice this branch just
                    // notifies the adapter.
                    if (commentAdapter != null) {
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        commentAdapter = new CommentAdapter(CommunityNewDetailActivity.this, comments);
                        commentListView.setAdapter(commentAdapter);
                    }
                } else {
                    // An empty page ends the loading states but leaves the list untouched. For
                    // example, a refresh that returns no comments keeps the previously shown ones.
                    if (mode.equals(modeFirst)) {
                        onLoadingComplete();
                        mPtrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadComplete(false, false);
                    }
                    if (mode.equals(modeLoad)) {
                        loadMoreListViewContainer.loadComplete(false, false);
                    }
                }

            }
        }));
    }

    /**
     * Called by WriteReplyView with the typed text. The comment is sent as the current user, and a
     * progress dialog stays up until success or error.
     */
    @Override
    public void postOther(final String content) {
        showProgressDialog("请稍等");
        String userId = currentUser.getUid();
        CommunityNoticeSendCommentRequestEnity commentRequestEnity = new CommunityNoticeSendCommentRequestEnity(rid, userId, content);
        CommunityRequestFactory factory = new CommunityRequestFactory();
        performRequest(factory.sendCommunityNewComment(CommunityNewDetailActivity.this, commentRequestEnity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                ContentDetailResponseEntity commentRequestEntity = (ContentDetailResponseEntity) response;
                handleSendResponse(commentRequestEntity);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                removeProgressDialog();
            }

            public void handleSendResponse(ContentDetailResponseEntity responseEntity) {
                removeProgressDialog();
                if (responseEntity != null) {
                    // The time comes from the device clock and default time zone in the same
                    // pattern as the comment times shown, because the response only supplies a
                    // rid.
                    String commenttime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                    CommunityNewDetailCommentEntity item = new CommunityNewDetailCommentEntity();
                    item.setRid(responseEntity.getRid());
                    item.setUserid(currentUser.getUid());
                    item.setNickname(currentUser.getNickname());
                    item.setHeadurl(currentUser.getHeadphoto());
                    item.setContent(content);
                    item.setCommenttime(commenttime);
                    // Inserting at index 0 puts the new comment directly under the header.
                    comments.add(0, item);
                    commentAdapter.notifyDataSetChanged();
                    // Position 1 is the first comment because the header occupies position 0.
                    commentListView.setSelection(1);
                    // Requires noticeDetail to be loaded and commentnum to be numeric. For
                    // example, "7" becomes "8", and it is stored back so the next post continues
                    // from 8.
                    int count = Integer.parseInt(noticeDetail.getCommentnum());
                    commentCount = String.valueOf(count + 1);
                    noticeDetail.setCommentnum(commentCount);
                    commentCountView.setText(commentCount);
                }

            }
        }));
    }

    /**
     * Keeps the list reference it is given, so changes made to that list appear after
     * notifyDataSetChanged.
     */
    public class CommentAdapter extends BaseAdapter {
        Context mContext;
        private List<CommunityNewDetailCommentEntity> list = new ArrayList<CommunityNewDetailCommentEntity>();
        private LayoutInflater mInflater;

        public CommentAdapter(Context context, List<CommunityNewDetailCommentEntity> list) {
            mContext = context;
            this.list = list;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CommentViewHolder holder;
            final CommunityNewDetailCommentEntity comment = list.get(position);
            // Views are inflated and looked up only once, then reused through the holder stored as
            // the view's tag.
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = mInflater.inflate(R.layout.view_circle_detail_list_item, null);
                holder.headImage = (ImageView) convertView.findViewById(R.id.head_photo_img);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname_text);
                holder.timeView = (TextView) convertView.findViewById(R.id.title_time);
                holder.contentView = (TextView) convertView.findViewById(R.id.title_text);
                holder.photoGrid = (NoScrollGridView) convertView.findViewById(R.id.photo_gridview);
                holder.floorView = (TextView) convertView.findViewById(R.id.floor_num);
                // The floor label and photo grid are hidden when the row is inflated, so the floor
                // text set below is never visible.
                holder.floorView.setVisibility(View.GONE);
                holder.photoGrid.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            // The floor number is position plus one, so position 0 is labeled "1楼".
            holder.floorView.setText(String.valueOf(position + 1) + "楼");
            ImageView imageView = holder.headImage;
            CdnImageLoader.displayDipSquare(imageView, comment.getHeadurl().trim(), 40.0F);
            // The listener is replaced on every bind so it refers to the comment currently shown
            // in this recycled row.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String currentUserId = RedSunApplication.getInstance().getCurrentUser().getUid();
                    // Tapping your own avatar does nothing; any other user's avatar opens their
                    // user center with their uid and nickname.
                    if (!comment.getUserid().equals(currentUserId)) {
                        Intent intent = new Intent(CommunityNewDetailActivity.this, CircleUserCenterActivity.class);
                        intent.putExtra("extra.uid", comment.getUserid());
                        intent.putExtra("extra.nickname", comment.getNickname());
                        startActivity(intent);
                    }
                }
            });
            holder.nicknameView.setText(comment.getNickname());
            holder.timeView.setText(comment.getCommenttime());
            holder.contentView.setText(comment.getContent());

            return convertView;
        }

        private class CommentViewHolder {
            private ImageView headImage;
            private TextView nicknameView;
            private TextView timeView;
            private TextView contentView;
            private NoScrollGridView photoGrid;
            private TextView floorView;

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes reach here; on ACTION_DOWN the keyboard is
        // hidden for whichever view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sends tel: links to the dialer and loads every other link inside the same WebView. Returning
     * true tells the WebView that the link has been handled.
     */
    private class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
