/*
 * Shows the signed-in user's dedicated consultant: name, department, job number, slogan, a star
 * score, an avatar and a list of comments, all filled from one request started in onCreate. A
 * non-null response is stored in consultant and bound to the views, and its staffid is kept for
 * posting ratings and opening the full comment list. A null response shows the empty view and a
 * dialog that closes the screen. The chat and phone buttons read consultant and do nothing before
 * a load succeeds. A sent rating posts a comment request and, when it is accepted, repeats the
 * whole load so the score and list refresh.
 */
package com.tortenor.property.activities.consultant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.reply.WriteReplyStarView;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.tortenor.property.activities.opendoor.DividerItemDecoration;
import com.tortenor.property.adapters.EstateConsultantAdapter;
import com.tortenor.property.api2.estate.EstateFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.entities.EstateConsultantEntity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.request.EstateCommentRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <h1>在线服务</h1>
 */
public class OnlineServiceActivity extends XTActionBarActivity implements View.OnClickListener, Reloadable {

    private TextView textViewName;

    private TextView exclusiveAdviserView;

    private TextView textViewId;

    private TextView sloganView;

    private RatingBar butlerRatingBar;

    private TextView scoreView;

    private TextView commentsMoreView;

    private XRecyclerView commentList;

    private EstateConsultantAdapter commentAdapter;

    private ImageView headPhotoView;

    /**
     * Comments shown by the list adapter; only replaced when a response carries a non-empty list.
     */
    private List<EstateConsultantEntity.CommentBean> commentBeans;

    private InputMethodManager inputMethodManager;

    private WriteReplyStarView replyStarView;

    private EstateConsultantEntity consultant;

    /**
     * Built anew on each phone button tap; the cancel button and item clicks dismiss whichever
     * dialog is current.
     */
    private DialogPlus telDialog;

    private ArrayAdapter telAdapter;

    /**
     * Copied from the last bound consultant and sent with every rating and to the full comments
     * screen; null until the first load succeeds.
     */
    private String staffid;

    @Override
    public String setTag() {
        return "OnlineServiceActivity";
    }

    /**
     * Views and listeners are wired before loadConsultantInfo runs, so a fast response always
     * finds the views ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_online_service);
        initActionBar();

        textViewName = (TextView)findViewById(R.id.textView_name);
        exclusiveAdviserView = (TextView)findViewById(R.id.textView_exclusive_adviser);
        textViewId = (TextView)findViewById(R.id.textView_id);
        sloganView = (TextView)findViewById(R.id.textView_slogan);
        butlerRatingBar = (RatingBar)findViewById(R.id.butler_ratingBar);
        scoreView = (TextView)findViewById(R.id.textView_score);
        commentsMoreView = (TextView)findViewById(R.id.textView_comments_more);
        headPhotoView = (ImageView)findViewById(R.id.imageView_head_photo);
        findViewById(R.id.button_chat).setOnClickListener(this);
        findViewById(R.id.button_tel).setOnClickListener(this);
        findViewById(R.id.button_comment).setOnClickListener(this);

        // 评论列表
        commentList = (XRecyclerView)findViewById(R.id.listView_comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(layoutManager);
        // Only tapping "more" opens further comments; the list itself is not refreshed by pulling.
        commentList.setPullRefreshEnabled(false);
        commentList.setPullRefreshEnabled(false);
        commentList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        replyStarView = (WriteReplyStarView) findViewById(R.id.write_butler_reply_star);
        replyStarView.setListener(starListener);

        replyStarView.setmTitle(R.string.label_service_grade);
        replyStarView.setmEvaluateView(R.string.action_send);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        loadConsultantInfo();

        commentsMoreView.setOnClickListener(commentsMoreClickListener);
    }

    /**
     * Touches that no child view consumes reach here; on the first finger down the keyboard is
     * hidden if some focused view has a window.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each call builds a new request. Callbacks run later and set consultant, bind views or show
     * the error or empty state.
     */
    private void loadConsultantInfo() {

        EstateFactory factory = new EstateFactory();

        Request request = factory.makeEstateConsultantRequest(this, new GSonRequest.Callback<EstateConsultantEntity>() {
            @Override
            public void onResponse(EstateConsultantEntity response) {
                handleConsultant(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // This activity is passed as the Reloadable, and onReload repeats the same load.
                showErrorMsg(error);
                onShowErrorView(error, OnlineServiceActivity.this);
            }

            public void handleConsultant(EstateConsultantEntity response) {
                if (response != null) {
                    // consultant stays null until a non-null response arrives, and the chat and
                    // phone buttons do nothing until this load has succeeded.
                    consultant = response;
                    bindConsultant(response);
                } else {
                    // A null body means the user has no assigned consultant; confirming the dialog
                    // finishes the activity.
                    onShowEmptyView(OnlineServiceActivity.this);
                    showPromptDialog("警告", "您还没有专属顾问信息！", "确定",
                            new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                        }
                    });
                }
            }
        });

        performRequest(request);
    }

    /**
     * Fills every view from one entity and replaces the adapter, so a reload after a rating
     * redraws both the score and the comments.
     */
    private void bindConsultant(EstateConsultantEntity entity) {

        staffid = entity.getStaffid();

        textViewName.setText(entity.getName());
        exclusiveAdviserView.setText(entity.getDept());
        textViewId.setText("工号：" + entity.getJobnumber());
        sloganView.setText("服务口号：" + entity.getDesc());
        // The bar gets the raw score, while the text below shows it rounded.
        butlerRatingBar.setRating(Float.parseFloat(entity.getLevelscore()));

        // Parsing from the string and rounding half up to one decimal turns "4.25" into "4.3" and
        // "4" into "4.0".
        BigDecimal bigDecimal = new BigDecimal(entity.getLevelscore());
        String grade = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();

        String text = String.format(getString(R.string.estate_online_service_level), grade);
        scoreView.setText(text);

        CdnImageLoader.displayCircleImage(headPhotoView, entity.getPhoto(), 250.0f);
        // The photo address is kept on the view as its tag.
        headPhotoView.setTag(entity.getPhoto());

        // An empty or missing list leaves commentBeans as it was, so the new adapter gets the
        // earlier list, or null on the first load.
        if (entity.getList() != null && entity.getList().size() > 0) {
            commentBeans = entity.getList();
        }

        commentAdapter = new EstateConsultantAdapter(this, commentBeans);
        commentList.setAdapter(commentAdapter);
    }

    public void initActionBar() {
        getXTActionBar().setTitleText("专属顾问");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    @Override
    public void onClick(View view) {
        // The comment button toggles the rating panel; chat and phone both need a loaded
        // consultant.
        switch (view.getId()) {
            case R.id.button_comment:
                if (!replyStarView.isShown()) {
                    replyStarView.setVisibility(View.VISIBLE);
                } else {
                    replyStarView.setVisibility(View.GONE);
                }
                break;
            case R.id.button_chat:
                if (consultant == null) {
                    break;
                }
                // The chat screen gets the consultant's id, name and photo as the peer.
                Intent chatIntent = new Intent(this, ChatActivity.class);
                chatIntent.putExtra("userId", consultant.getId());
                chatIntent.putExtra("chatType", 1);
                chatIntent.putExtra("toUserNickName", consultant.getName());
                chatIntent.putExtra("toUserAvatar", consultant.getPhoto());
                startActivity(chatIntent);
                break;
            case R.id.button_tel:
                showTelDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 发表评价更新数据
     */
    private WriteReplyStarView.StarEvaluateListener starListener = new WriteReplyStarView.StarEvaluateListener() {
        // Called by the rating panel with the typed text and star count; a progress dialog stays
        // up until either callback removes it.
        @Override
        public void postStar(String content, int starLevel) {
            showProgressDialog(R.string.gl_wait_msg);
            // The comment is sent under the current user's uid and the staffid from the last bind.
            String mUserId = RedSunApplication.getInstance().getCurrentUser().getUid();

            EstateCommentRequestEntity request = new EstateCommentRequestEntity();
            request.setStaffid(staffid);
            request.setUserid(mUserId);
            request.setContent(content);
            // The star count is sent as text, such as 4 becoming "4".
            request.setLevelscore(String.valueOf(starLevel));

            Request commentRequest = new EstateFactory().makeEstateCommentRequest(OnlineServiceActivity.this, request, new GSonRequest.Callback<RidResponse>() {
                @Override
                public void onResponse(RidResponse response) {
                    handleRidResponse(response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Both callbacks flip the panel's visibility, so a panel that was open when
                    // sending is closed after the reply.
                    removeProgressDialog();
                    showErrorMsg(error);
                    if (replyStarView.isShown()){
                        replyStarView.setVisibility(View.GONE);
                    } else{
                        replyStarView.setVisibility(View.VISIBLE);
                    }
                }

                public void handleRidResponse(RidResponse response) {
                    removeProgressDialog();
                    if (replyStarView.isShown()){
                        replyStarView.setVisibility(View.GONE);
                    } else{
                        replyStarView.setVisibility(View.VISIBLE);
                    }
                    // A rid of "0" or a null body counts as failure and shows a toast; any other
                    // rid triggers a full reload, so the new comment and score appear.
                    if (response != null && !response.getRid().equals("0")){
                        loadConsultantInfo();
                    }
                    else {
                        showToast("评论失败",Toast.LENGTH_LONG);
                    }
                }
            });
            performRequest(commentRequest);
        }
    };

    /**
     * Retries the same consultant request used in onCreate.
     */
    @Override
    public void onReload() {
        loadConsultantInfo();
    }

    /**
     * Offers the consultant's single phone number in a bottom list; with no loaded consultant it
     * returns at once, and an empty number only shows a toast.
     */
    private void showTelDialog() {
        if (consultant == null) {
            return;
        }
        final String phoneNumber = consultant.getTel();

        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, R.string.prompt_no_tel, Toast.LENGTH_SHORT).show();
        } else {
            List<String> contents = new ArrayList<>();
            contents.add(phoneNumber);
            telAdapter = new ArrayAdapter<>(this, R.layout.row_telphone,
                    R.id.phoneNumber, contents);
            ListHolder holder = new ListHolder();
            // The footer holds the cancel button, found after create() because the holder view
            // exists only then.
            telDialog = DialogPlus.newDialog(this)
                    .setAdapter(telAdapter)
                    .setContentHolder(holder)
                    .setFooter(R.layout.row_cancel_view)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            String s = telAdapter.getItem(position).toString();
                            if (!TextUtils.isEmpty(s)) {
                                Uri uri = Uri.parse("tel:" + s);
                                Intent i = new Intent();
                                // ACTION_DIAL opens the dialer with the number filled in and lets
                                // the user place the call.
                                i.setAction(Intent.ACTION_DIAL);
                                i.setData(uri);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                            dialog.dismiss();
                        }
                    }).create();
            View holderView = telDialog.getHolderView();
            View cancelBtn = holderView.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    telDialog.dismiss();
                }
            });
            telDialog.show();
        }
    }

    /**
     * Opens the full comment list for the current staffid, which is still null if no consultant
     * has loaded.
     */
    private TextView.OnClickListener commentsMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(OnlineServiceActivity.this,EstateCommentsListActivity.class);
            intent.putExtra("staffid",staffid);
            startActivity(intent);
        }
    };
}
