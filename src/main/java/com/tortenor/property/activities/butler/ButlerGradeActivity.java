/*
 * Shows one staff member's detail header, a paged list of rating comments beneath it, and a
 * star-rating box for posting a new comment. The staff entity and its list position come in
 * through makeIntent. The staff id from that entity keys the detail request, every comment page
 * request and each posted comment. Comment pages are fetched by cursor: "-1" with target "first"
 * loads or reloads the top page, and the rid of the last loaded comment with target "load" appends
 * the next page. The shared comments list backs the adapter. A successful post inserts the new
 * comment at the top of that list, bumps the comment count, and sets an activity result carrying
 * the new score and the original position for the caller.
 */
package com.tortenor.property.activities.butler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.CircleUserCenterActivity;
import com.tortenor.property.activities.common.reply.WriteReplyStarView;
import com.tortenor.property.api.butler.ButlerApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.ButlerEntity;
import com.tortenor.property.entities.CommentResponseEntity;
import com.tortenor.property.entities.ConvenienceDetailResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.ButlerCommentListRequestEntity;
import com.tortenor.property.entities.request.ButlerCommentRequestEntity;
import com.tortenor.property.entities.request.ButlerDetailEntity;
import com.tortenor.property.entities.request.ButlerDetailRequstEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.ImagePostProcessor;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 物业代表详情
 *
 */
public class ButlerGradeActivity extends XTActionBarActivity implements WriteReplyStarView.StarEvaluateListener {
    private static final String TAG = ButlerGradeActivity.class.getSimpleName();

    private static final String EXTRA_BUTLER_ENTITY = "extra:butlerEntity";
    private static final String EXTRA_POSITION = "extra:position";
    /**
     * Result keys read by the calling list screen; they carry the new score and the position
     * received through EXTRA_POSITION.
     */
    public static final String RESULT_EXTRA_RATING = "extra:result_rating";
    public static final String RESULT_EXTRA_POSITION = "extra:result_position";
    private UserInfoEntity currentUser;
    private DisplayImageOptions options;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;

    private ListView mListView;

    private View detailView; // 物业代表基本信息界面
    private View detailGrayView; // 灰色线条
    private WriteReplyStarView writeReplyStar;
    /**
     * Shared between the adapter and both paging paths: a "first" page replaces this reference,
     * while a "load" page and a posted comment change the list in place.
     */
    private List<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> comments = new ArrayList<ConvenienceDetailResponseEntity.ConvenienceDetailResponse>();
    private ImageView headImage;
    private TextView nameText;
    private TextView wordText;
    private TextView jobText;
    private TextView commentCountText;
    private RatingBar ratingBar;
    private ButlerEntity butlerEntity;
    private ButlerCommentRequestEntity commentRequest;// 评论
    private ButlerGradeAdapter gradeAdapter;
    private InputMethodManager inputMethodManager;
    private int position;
    private ButlerCommentListRequestEntity commentListRequest;

    /**
     * Cursor value meaning "start from the top"; the first-page and pull-to-refresh requests
     * always pass it.
     */
    private String pidt = "-1";
    /**
     * These strings must match the case labels "first" and "load" in onCommentsLoaded, which
     * switches on the literal values.
     */
    private String TARGET_FIRST = "first";
    private String TARGET_REFRESH = "refresh";
    private String TARGET_LOAD = "load";
    /**
     * Sent as the page size string "20" with every comment request.
     */
    private static final int PAGE_SIZE = 20;

    public static Intent makeIntent(Context context, ButlerEntity butlerEntity, int position) {
        Intent intent = new Intent(context, ButlerGradeActivity.class);
        // ButlerEntity is passed as a Parcelable extra and read back with getParcelableExtra in
        // getButlerEntityIntent.
        intent.putExtra(EXTRA_BUTLER_ENTITY, butlerEntity);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each finger-down that reaches the activity, the soft keyboard is hidden if a focused
        // view with a window token exists; inputMethodManager is assigned in initView.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_butler_grade);
        currentUser = RedSunApplication.getInstance().getCurrentUser();
        // Must run before the two requests below, because obtainButlerDetail and loadComments both
        // read butlerEntity's staff id.
        getButlerEntityIntent();
        initActionBar();
        obtainButlerDetail();
        // The first page uses cursor "-1" and target "first", so its result replaces the comment
        // list and the adapter.
        loadComments(pidt, TARGET_FIRST, String.valueOf(PAGE_SIZE));
        initView();
        initRefreshView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ClickReporter.reportModuleClick(ButlerGradeActivity.this, "butlerdetailapi", null,
                null);
    }

    public void getButlerEntityIntent() {
        Intent intent = getIntent();
        butlerEntity = intent.getParcelableExtra(EXTRA_BUTLER_ENTITY);
        // Defaults to -1 when no position was passed, and that value is sent back unchanged in the
        // result.
        position = intent.getIntExtra(EXTRA_POSITION, -1);
    }

    public void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_butler);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    public void initView() {
        writeReplyStar = (WriteReplyStarView) findViewById(R.id.write_butler_reply_star);
        writeReplyStar.setListener(this);
        writeReplyStar.setmTitle(R.string.label_service_grade);
        writeReplyStar.setmEvaluateView(R.string.action_send);

        mListView = (ListView) findViewById(R.id.butler_grade_list);
        // The header is added as list row 0, so comment rows start at list position 1; postStar
        // relies on this when it scrolls with setSelection(1).
        View header = LayoutInflater.from(this).inflate(R.layout.view_butler_grade_header, mListView, false);
        headImage = (ImageView) header.findViewById(R.id.butler_head_image);
        nameText = (TextView) header.findViewById(R.id.butler_name);
        wordText = (TextView) header.findViewById(R.id.butler_word);
        jobText = (TextView) header.findViewById(R.id.butler_job);
        commentCountText = (TextView) header.findViewById(R.id.butler_grade_count);
        ratingBar = (RatingBar) header.findViewById(R.id.butler_grade_rb);
        detailView = header.findViewById(R.id.butler_detail_view);
        detailGrayView = header.findViewById(R.id.butler_detail_gray_view);
        mListView.addHeaderView(header, null, true);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        gradeAdapter = new ButlerGradeAdapter(ButlerGradeActivity.this, comments);
        mListView.setAdapter(gradeAdapter);
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_list_view_container);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        // The load-more container takes the activity's own list view as its content, so its footer
        // shows after the last comment.
        loadMoreListViewContainer.useDefaultFooter();

        // 是否第一页需要显示loading
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // 最短刷新时间
        mPtrFrameLayout.setLoadingMinTime(1000);
        // Keys the "last updated" time shown by the refresh header to this activity instance.
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always goes back to cursor "-1" with target "first", so it discards
                // any appended pages.
                loadComments(pidt, TARGET_FIRST, String.valueOf(PAGE_SIZE));

            }
        });

        // 加载更多部分
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The cursor for the next page is the rid of the last comment held, for example
                // rid "R20" after a 20-item page. With no comments loaded, no request is made.
                if (comments.size() > 0) {
                    String lastpidt = comments.get(comments.size() - 1).getRid();
                    Log.d("pidt2", lastpidt);
                    loadComments(lastpidt, TARGET_LOAD, String.valueOf(PAGE_SIZE));
                }

            }
        });
    }

    /**
     * 获得评价列表
     */
    private void loadComments(String pidt, final String ptarget, String psize) {
        ButlerApi gradeApi = new ButlerApi();
        // A new request entity is built per call. The target is captured as a final parameter, so
        // each response is handled by the target of its own call even when several requests
        // overlap.
        commentListRequest = new ButlerCommentListRequestEntity(butlerEntity.getStaffid(), pidt, ptarget, psize);
        performRequest(gradeApi.getButlerCommentList(this, commentListRequest, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object o) {
                onCommentsLoaded((ConvenienceDetailResponseEntity) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Both the refresh indicator and the load-more footer are ended whichever path
                // started the request. The error view's reload always asks for the first page.
                showErrorMsg(volleyError);
                mPtrFrameLayout.refreshComplete();
                loadMoreListViewContainer.loadComplete(false, true);
                onShowErrorView(volleyError, new Reloadable() {
                    @Override
                    public void onReload() {
                        loadComments("-1", TARGET_FIRST, String.valueOf(PAGE_SIZE));
                    }
                });
            }

            public void onCommentsLoaded(ConvenienceDetailResponseEntity o) {
                // The target is the one passed to this loadComments call, captured per call.
                String type = ptarget;
                // The response and its list are used without a null check, so both must be
                // non-null.
                if (o.getList().size() != 0) {
                    switch (type) {
                        case "first":
                            // A first page swaps in the response's list and a new adapter, which
                            // drops any comments loaded before.
                            comments = o.getList();
                            gradeAdapter = new ButlerGradeAdapter(ButlerGradeActivity.this, comments);
                            mListView.setAdapter(gradeAdapter);
                            mPtrFrameLayout.refreshComplete();
                            break;
                        case "load":
                            // A further page is appended in place, to the same list the current
                            // adapter holds.
                            comments.addAll(o.getList());
                            loadMoreListViewContainer.loadComplete(false, true);
                            break;
                    }
                    // A target other than "first" or "load" changes no data, yet still reaches
                    // this notify.
                    if (gradeAdapter == null) {
                        gradeAdapter = new ButlerGradeAdapter(ButlerGradeActivity.this, comments);
                        mListView.setAdapter(gradeAdapter);
                    } else {
                        gradeAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page tells the load-more container there is nothing more to load.
                    // For the first page it also ends the loading view and the refresh indicator.
                    switch (type) {
                        case "first":
                            onLoadingComplete();
                            mPtrFrameLayout.refreshComplete();
                            loadMoreListViewContainer.loadComplete(false, false);
                            break;
                        case "load":
                            loadMoreListViewContainer.loadComplete(false, false);
                            break;
                    }
                }
            }
        }));
    }

    /**
     * Inner class, so its rows can start activities and read resources through the enclosing
     * activity.
     */
    public class ButlerGradeAdapter extends BaseAdapter {
        Context mContext;
        private LayoutInflater mInflater;
        private List<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> list = new ArrayList<ConvenienceDetailResponseEntity.ConvenienceDetailResponse>();

        public ButlerGradeAdapter(Context mContext,List<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> list) {
            super();
            this.mContext = mContext;
            // Keeps the caller's list by reference, so in-place changes to comments show after
            // notifyDataSetChanged.
            this.list = list;
            mInflater = LayoutInflater.from(this.mContext);
            // Each construction rebuilds the activity's shared options field.
            options = new DisplayImageOptions.Builder()
                    .postProcessor(new ImagePostProcessor())
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .cacheInMemory(true).cacheOnDisk(true).build();
        }


        @Override
        public int getCount() {
            return list != null ? list.size() :0;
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
            final ConvenienceDetailResponseEntity.ConvenienceDetailResponse item = list.get(position);
            ViewHolder2 holder = null;
            if (convertView == null) {
                holder = new ViewHolder2();
                // Inflated with no parent, and the holder is stored as the view's tag so recycled
                // rows skip the findViewById lookups.
                convertView = mInflater.inflate(R.layout.view_circle_detail_list_item, null);
                holder.headPhoto = (ImageView) convertView.findViewById(R.id.head_photo_img);
                holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname_text);
                holder.contentText = (TextView) convertView.findViewById(R.id.title_text);
                holder.timeText = (TextView) convertView.findViewById(R.id.title_time);
                holder.photoGrid = (NoScrollGridView) convertView.findViewById(R.id.photo_gridview);
                holder.floorText = (TextView) convertView.findViewById(R.id.floor_num);
                holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);

                // The floor label is hidden when a row is created, so the "N楼" text set below is
                // never shown.
                holder.floorText.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            // 头像
            CdnImageLoader.displayDipSquare(holder.headPhoto, item.getSheadphoto().trim(), 40.0F);
            holder.headPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    Intent intent;
                    intent = new Intent(ButlerGradeActivity.this, CircleUserCenterActivity.class);
                    // Opens the poster's user page, keyed by the comment's poster id and nickname.
                    intent.putExtra("extra.uid", item.getSuserid());
                    intent.putExtra("extra.nickname", item.getSnickname());

                    startActivity(intent);
                }
            });
            holder.floorText.setText(String.valueOf(position + 1) + "楼");
            holder.nicknameText.setText(item.getSnickname());
            holder.timeText.setText(item.getStime());
            holder.ratingBar.setVisibility(View.VISIBLE);
            // The score string is parsed directly, for example "4" gives 4 stars; a value that is
            // not a number throws NumberFormatException.
            holder.ratingBar.setRating(Float.parseFloat(item.getLevelscore()));
            // A reply prefix is shown only when the reply nickname is both non-null and non-empty;
            // otherwise the row shows just the content.
            if (!"".equals(item.getRnickname()) && item.getRnickname() != null) {
                String replyText = "回复  " + item.getRnickname() + ":  "
                        + item.getSconent();
                SpannableStringBuilder style = new SpannableStringBuilder(
                        replyText);

                // The span runs from index 3 to 3 plus the nickname length plus 2. For nickname
                // "Amy" that is 3 to 8, which colours the second space after "回复", "Amy" and the
                // colon.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(
                                R.color.blue)), 3, 3 + item.getRnickname().length()
                                + ":".length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.contentText.setText(style);
            } else {
                holder.contentText.setText(item.getSconent());
            }
            return convertView;
        }

        private class ViewHolder2 {
            private ImageView headPhoto;
            private TextView nicknameText;
            private TextView timeText;
            private TextView contentText;
            private TextView floorText;
            private NoScrollGridView photoGrid;
            private RatingBar ratingBar;
        }



    }

    /**
     * 获得详细信息
     */
    public void obtainButlerDetail() {
        // Only the detail request shows the full-screen loading view. The comment request runs
        // alongside it, and onLoadingComplete is called from whichever succeeds.
        onShowLoadingView();
        String staffid = butlerEntity.getStaffid();
        ButlerApi butlerApi = new ButlerApi();
        ButlerDetailRequstEntity requestEntity = new ButlerDetailRequstEntity(staffid);

        performRequest(butlerApi.getButlerDetail(this, requestEntity,  new GSonRequest.Callback() {
            @Override
            public void onResponse(Object o) {
                onDetailLoaded((ButlerDetailEntity) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showErrorMsg(volleyError);
                onShowErrorView(volleyError, new Reloadable() {
                    @Override
                    public void onReload() {
                        obtainButlerDetail();
                    }
                });
            }

            public void onDetailLoaded(ButlerDetailEntity butlerDetailEntity) {
                // A null detail shows the empty view with a retry. Otherwise the header is filled,
                // and a score string that is not a number throws during parsing.
                if (butlerDetailEntity != null) {
                    onLoadingComplete();
                    // 加载头像
                    CdnImageLoader.displayDipSquare(headImage,  butlerDetailEntity.getPhoto(), 80.0F);
                    nameText.setText(butlerDetailEntity.getName());
                    wordText.setText(butlerDetailEntity.getDesc());
                    jobText.setText(butlerDetailEntity.getDept());
                    commentCountText.setText(butlerDetailEntity.getCommentnum());
                    ratingBar.setRating(Float.parseFloat(butlerDetailEntity.getLevelscore()));
                } else {
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            obtainButlerDetail();
                        }
                    });
                }

            }
        }));
    }

    @Override
    public void postStar(final String content, int level) {
        showProgressDialog(R.string.gl_wait_msg);
        String staffId = butlerEntity.getStaffid();
        String uid = currentUser.getUid();
        commentRequest = new ButlerCommentRequestEntity(staffId, uid, content, String.valueOf(level));
        ButlerApi butlerApi = new ButlerApi();
        performRequest(butlerApi.postButlerComment(this, commentRequest, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object o) {
                onCommentPosted((CommentResponseEntity) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                removeProgressDialog();
                showErrorMsg(volleyError);
            }

            public void onCommentPosted(CommentResponseEntity commentResponseEntity) {
                removeProgressDialog();
                // A null response removes the dialog but adds nothing to the list.
                if (commentResponseEntity != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ConvenienceDetailResponseEntity.ConvenienceDetailResponse comment = new ConvenienceDetailResponseEntity.ConvenienceDetailResponse();
                    comment.setRid(commentResponseEntity.getRid());
                    comment.setStime(commentResponseEntity.getRtime());
                    comment.setSconent(content);
                    comment.setSheadphoto(currentUser.getHeadphoto());
                    comment.setSnickname(currentUser.getNickname());
                    comment.setStaffid(butlerEntity.getStaffid());
                    // The new row uses the level this user sent, while the header rating bar below
                    // uses the level score returned in the response.
                    comment.setLevelscore(commentRequest.getLevelscore());
                    // Inserted at index 0 so the new comment is the first row under the header,
                    // and setSelection(1) scrolls to it.
                    comments.add(0, comment);
                    gradeAdapter.notifyDataSetChanged();
                    mListView.setSelection(1);
                    // The count is a string on the entity; for example "12" becomes 13 and is
                    // written back to both the entity and the header. A value that is not a number
                    // throws.
                    int n = Integer.parseInt(butlerEntity.getCommentnum());
                    n++;
                    butlerEntity.setCommentnum("" + n);
                    commentCountText.setText("" + n);
                    ratingBar.setRating(Float.parseFloat(commentResponseEntity.getLevelscore()));

                    // Each successful post overwrites the pending result, so the caller receives
                    // the score from the most recent post when this screen finishes.
                    setResultRating(commentResponseEntity.getLevelscore());
                }
            }
        }));
    }

    private void setResultRating(String score) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_RATING, score);
        intent.putExtra(RESULT_EXTRA_POSITION, position);
        setResult(RESULT_OK, intent);
    }
}
