/*
 * Shows one activity's HTML body in a WebView placed as the header of a paged comment list, and
 * lets a logged-in user post comments. onCreate reads the activity id from the intent, builds one
 * shared comment request and sends the comment and detail requests. Pull-to-refresh and load-more
 * then rewrite that same request's cursor (pidt) and mode (ptarget) before calling
 * obtainCommentListFromServer again, and the response callback reads the mode back to decide
 * whether to clear the list. A posted comment is added locally at the top instead of reloading the
 * list. A module click is reported on every start.
 */
package com.tortenor.property.activities.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.reply.WriteReplyView;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.api.activity.ActivityApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ActivityCommentListResponse;
import com.tortenor.property.entities.ActivityDetailResponse;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.ActivityCommentListRequestEntity;
import com.tortenor.property.entities.request.ActivityCommentRequestEntity;
import com.tortenor.property.entities.request.ActivityDetailRequestEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.ImagePostProcessor;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melnotia.xtlibs.ListBaseAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 活动详情
 */
public class ActivitiesDetailActivity extends XTActionBarActivity implements WriteReplyView.ReplyListener,DrillTarget {

    /**
     * Returned from setTag as this screen's tag.
     */
    private static final String TAG = ActivitiesDetailActivity.class.getSimpleName();

    /**
     * Intent key for the activity id. makeDrillIntent writes it, onCreate reads it, and the list
     * screen opens this screen with the same string.
     */
    public static final String EXTRA_RID = "extra.rid";
    private ActivityApi requestHelper;
    /**
     * Paging state shared by the first load, refresh and load-more. Every comment callback reads
     * ptarget from it, so it always reflects the mode of the most recent call.
     */
    private ActivityCommentListRequestEntity commentListRequest;

    private String rid;//Drill
    private String drillFlag = "";//是否计入钻取统计的操作开关
    /**
     * Starts empty but is overwritten in onCreate by getStringExtra, which yields null when the
     * extra is absent.
     */
    private String drillType = "";
    private WriteReplyView writeReplyView;
    private InputMethodManager inputMethodManager;


    private WebView mWebView;
    private ListView commentListView;
    private CommentAdapter commentAdapter;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;


    @Override
    public Intent makeDrillIntent(String target) {
        // Carries only the target id, under the same key that onCreate reads back; no component is
        // set on this intent.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RID,target);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so rid is set before any view or request code
        // runs.
        Intent intent = getIntent();
        if (intent != null) {
            rid = intent.getStringExtra(EXTRA_RID);
            //钻取统计是否开启的开关及点击模块的类型标记
            drillFlag = intent.getStringExtra("isdrill");
            drillType = intent.getStringExtra("drill_type");
        }
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_activities_detail);
        initActionBar();
        initView();

        requestHelper = new ActivityApi();
        // First page: cursor "-1" with mode "first" and a page size of 15. The comment list is
        // requested before the detail body, and the two requests complete independently.
        commentListRequest = new ActivityCommentListRequestEntity();
        commentListRequest.setRid(rid);
        commentListRequest.setPidt("-1");
        commentListRequest.setPtarget("first");
        commentListRequest.setPnum("15");
        obtainCommentListFromServer();//刷新评论列表
        loadActivityDetail();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The drill id and type are sent only when the intent flagged "Y"; otherwise the click is
        // logged without them. Because this runs in onStart, coming back to the screen reports
        // again.
        if ("Y".equals(drillFlag)) {
            ClickReporter.reportModuleClick(this,"activitydetailapi",rid,drillType);
        }else{
            ClickReporter.reportModuleClick(this,"activitydetailapi",null,null);
        }
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("活动内容");
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        writeReplyView = (WriteReplyView) findViewById(R.id.write_community_reply);
        commentListView =(ListView)findViewById(R.id.community_notice_detail_comment_list);
        writeReplyView.setListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        loadMoreListViewContainer = (LoadMoreListViewContainer)findViewById(R.id.load_more_list_view_container);
        // The header is inflated against the list but not attached, so it gets list layout params;
        // addHeaderView attaches it below.
        View view = LayoutInflater.from(this).inflate(R.layout.view_activity_detail_header, commentListView,false);
        mWebView = (WebView)view.findViewById(R.id.web_view);
        commentAdapter = new CommentAdapter(new ArrayList<ActivityCommentListResponse.Comment>(),this);

        //启用支持javascript
        mWebView.clearCache(true);
        WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled for the HTML body that loadActivityDetail injects from the server
        // response.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient makes link taps load inside this WebView rather than handing the
        // URL to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // The header is added before setAdapter, which older Android versions require. It occupies
        // list position 0, so comments start at position 1.
        commentListView.addHeaderView(view,null,true);

        commentListView.setAdapter(commentAdapter);
        initRefreshView();
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // The refresh header stays visible for at least 1000 ms, even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the comment list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh reuses mode "first" with cursor "-1", so handleComments clears the
                // adapter and stops the refresh header when the reply is non-empty.
                commentListRequest.setPidt("-1");
                commentListRequest.setPtarget("first");
                obtainCommentListFromServer();
            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // After a 500 ms delay, the rid of the last loaded comment becomes the cursor and
                // the mode switches to "load". For example, if the last row has rid "88", the next
                // page is requested with pidt "88". Nothing is requested while the adapter is
                // empty.
                loadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((commentAdapter.getCount()) != 0) {
                            String tempRid =  commentAdapter.getItem(commentAdapter.getCount()-1).getRid();
                            commentListRequest.setPidt(tempRid);
                            commentListRequest.setPtarget("load");
                            obtainCommentListFromServer();
                        }
                    }
                }, 500);
            }
        });
    }


    /**
     * Fetches the activity body. Only a non-null response with non-empty content is rendered, so
     * an empty body leaves the header blank.
     */
    private void loadActivityDetail() {
        ActivityDetailRequestEntity request = new ActivityDetailRequestEntity();
        request.setRid(rid);
        performRequest(requestHelper.getActivityDetail(this, request,
                new GSonRequest.Callback<ActivityDetailResponse>() {
                    @Override
                    public void onResponse(ActivityDetailResponse response) {
                        showDetail(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                    }

                    public void showDetail(ActivityDetailResponse response) {
                        if (response != null && !TextUtils.isEmpty(response.getContent())) {
                            // A null base URL with "text/html" and UTF-8 renders the HTML string
                            // directly.
                            mWebView.loadDataWithBaseURL(null,response.getContent(),"text/html","UTF-8",null);
                        }
                    }
                }));
    }

    /**
     * Sends the shared commentListRequest as it stands, so callers must set pidt and ptarget
     * before calling.
     */
    public void obtainCommentListFromServer(){
        performRequest(requestHelper.getActivityComments(this, commentListRequest , new GSonRequest.Callback<ActivityCommentListResponse>() {
            @Override
            public void onResponse(ActivityCommentListResponse response) {
                handleComments(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, both the refresh header and the load-more footer are released.
                // Further loads stay allowed only if some comments are already shown.
                showErrorMsg(error);
                mPtrFrameLayout.refreshComplete();
                loadMoreListViewContainer.loadComplete(false, commentAdapter.getCount() != 0);
            }

            public void handleComments(ActivityCommentListResponse response) {
                List<ActivityCommentListResponse.Comment> items = response.getList();
                if (items != null && ! items.isEmpty()) {
                    ActivitiesDetailActivity.this.onLoadingComplete();
                    // Only "first" and "refresh" replace the list; "load" appends. On this
                    // non-empty path the refresh header is stopped here, and the empty branch
                    // below handles it otherwise.
                    if("refresh".equals(commentListRequest.getPtarget()) || "first".equals(commentListRequest.getPtarget())){
                        commentAdapter.clear();
                        mPtrFrameLayout.refreshComplete();
                    }
                    commentAdapter.appendComments(items);
                    // A full page signals that another page may exist. For example, 15 items keep
                    // load-more enabled, while 9 items turn it off.
                    loadMoreListViewContainer.loadComplete(false, items.size() >= Integer.parseInt("15") ? true : false);
                } else {
                    // An empty reply ends paging in both branches. The first/refresh branch also
                    // stops the refresh header, and the list keeps whatever it already held.
                    if("first".equals(commentListRequest.getPtarget()) || "refresh".equals(commentListRequest.getPtarget())){
                        mPtrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadComplete(false, false);
                    }else{
                        loadMoreListViewContainer.loadComplete(false, false);
                    }

                }
            }
        }));
    }

    @Override
    public void postOther(final String content) {
        if (RedSunApplication.getInstance().isLogin()) {
            showProgressDialog("请稍等");
            //直接从 Application 里面拿
            final UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
            // The request carries only rid and content. The current user is captured before the
            // request so the success handler can fill in the local row.
            ActivityCommentRequestEntity request =new ActivityCommentRequestEntity();
            request.setRid(rid);
            request.setContent(content);
            performRequest(requestHelper.postActivityComment(this,request,
                    new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                        @Override
                        public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                            handlePosted(response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showErrorMsg(error);
                            removeProgressDialog();
                        }

                        public void handlePosted(BaseResponseWrapper.EmptyEntity response) {
                            removeProgressDialog();
                            // The server returns an empty entity. On success, a Comment is built
                            // locally from the current user's nickname, photo and uid, stamped
                            // with the device time in yyyy-MM-dd HH:mm:ss.
                            if (response != null) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String sendTime = format.format(new Date(System.currentTimeMillis()));
                                ActivityCommentListResponse.Comment commentEntity =new ActivityCommentListResponse.Comment();
                                commentEntity.setSnickname(currentUser.getNickname());
                                commentEntity.setSheadphoto(currentUser.getHeadphoto());
                                commentEntity.setSconent(content);
                                commentEntity.setStime(sendTime);
                                commentEntity.setSuserid(currentUser.getUid());
                                // The new comment is inserted at index 0 so it shows first.
                                // setSelection(1) scrolls to it because position 0 is the WebView
                                // header.
                                commentAdapter.insertComment(0, commentEntity);
                                commentAdapter.notifyDataSetChanged();
                                commentListView.setSelection(1);
                            }
                        }
                    })
            );
        } else {//跳到登陆页面
            startActivity(new Intent(LoginActivity.guestLoginIntent(this,"guest")));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//点击非编辑区域时隐藏输入法
            // Activity.onTouchEvent only receives touches that no view consumed. The keyboard is
            // hidden from whichever view currently holds focus.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Adapter over the shown comments. Rows are reused through convertView, and their children are
     * looked up with findHolderView.
     */
    public class CommentAdapter extends ListBaseAdapter<ActivityCommentListResponse.Comment> {
        private  LayoutInflater mInflater;
        private  DisplayImageOptions options;
        public  CommentAdapter(List<ActivityCommentListResponse.Comment> list, Context context) {
            super(list, context);
            mInflater = LayoutInflater.from(context);
            // Avatars fall back to default_avatar for an empty URI and are cached both in memory
            // and on disk.
            options = new DisplayImageOptions.Builder().postProcessor(new ImagePostProcessor())
                    .showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory(true)
                    .cacheOnDisk(true).build();
        }

        public void appendComments(List<ActivityCommentListResponse.Comment> items) {
            // Each mutator changes the backing list and then notifies the list view itself.
            this.getDataList().addAll(items);
            notifyDataSetChanged();
        }

        public void insertComment(int index, ActivityCommentListResponse.Comment item) {
            this.getDataList().add(index, item);
            notifyDataSetChanged();
        }

        public void clear() {
            this.getDataList().clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null==convertView) {
                convertView = mInflater.inflate(R.layout.view_circle_detail_list_item, parent, false);
            }
            ImageView headView = (ImageView) findHolderView(convertView,R.id.head_photo_img);
            TextView nickNameTxt = (TextView) findHolderView(convertView,R.id.nickname_text);
            TextView timeTxt = (TextView) findHolderView(convertView,R.id.title_time);
            TextView contentTxt = (TextView) findHolderView(convertView, R.id.title_text);
            NoScrollGridView  picWall = (NoScrollGridView) findHolderView(convertView, R.id.photo_gridview);
            TextView floorNumTxt = (TextView) findHolderView(convertView, R.id.floor_num);
                // The floor label is hidden, though its text is still set to position + 1; for
                // example, position 0 gives "1楼".
                floorNumTxt.setVisibility(View.GONE);

            ActivityCommentListResponse.Comment item = getItem(position);
                floorNumTxt.setText(String.format("%s楼",String.valueOf(position + 1)));
                // The avatar path is trimmed and drawn as a 40 dp square.
                CdnImageLoader.displayDipSquare(headView,item.getSheadphoto().trim(),40.0F);
                // The row's comment is stored as the tag, and the click handler reads the comment
                // from the tag.
                headView.setTag(item);
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCommentListResponse.Comment tempItem=(ActivityCommentListResponse.Comment)v.getTag();
                        // Tapping your own avatar does nothing. Tapping another user's avatar
                        // opens their circle profile with their uid and nickname.
                        if (!RedSunApplication.getInstance().getCurrentUser().getUid().equals(tempItem.getSuserid())) {
                            Intent intent = new Intent(ActivitiesDetailActivity.this, CircleUserCenterActivity.class);
                            intent.putExtra("extra.uid", tempItem.getSuserid());
                            intent.putExtra("extra.nickname", tempItem.getSnickname());
                            ActivitiesDetailActivity.this.startActivity(intent);
                        }
                    }
                });
                nickNameTxt.setText(item.getSnickname());
                timeTxt.setText(item.getStime());
                //如果Rnickname有值说明是回复
                if (!("".equals(item.getRnickname()) || item.getRnickname() == null)) {
                    String content = "回复  "+item.getRnickname()+":  "+item.getSconent();
                    SpannableStringBuilder style=new SpannableStringBuilder(content);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ActivitiesDetailActivity.this.getResources().getColor(R.color.blue));
                    // The span runs from index 3 to nickname length + 5. With nickname "Ann", the
                    // text is "回复  Ann:  hi" and indices 3–7 turn blue: the second space, "Ann"
                    // and the colon.
                    style.setSpan(foregroundColorSpan,3,":".length()+item.getRnickname().length()+3+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentTxt.setText(style);
                } else {
                    contentTxt.setText(item.getSconent());
                }

            return convertView;
        }
    }

}
