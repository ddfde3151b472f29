/*
 * Shows one event's details for the rid passed in the intent. loadDetail requests the detail, and
 * its callback fills the header views, loads the HTML description into the WebView and copies the
 * comment and participant lists into the entities that the two list adapters take. The rating view
 * posts a comment with a score through SignCallback, which reloads the detail once the server
 * answers with a record id. Clicks open the full sign-up or comment list, toggle the rating view,
 * or, after capacity and deadline checks, open registration for the same rid.
 */
package com.tortenor.property.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.reply.WriteReplyStarView;
import com.tortenor.property.adapters.ActApplyListAdapter;
import com.tortenor.property.adapters.CommentAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ActApplyListEntity;
import com.tortenor.property.entities.ActApplySignEntity;
import com.tortenor.property.entities.ActCommentEntity;
import com.tortenor.property.entities.ActDetailEntity;
import com.tortenor.property.entities.request.ActApplySignRequestEntity;
import com.tortenor.property.entities.request.ActDetailRequestEntity;
import com.tortenor.property.url.activity.ActivityRequestFactory;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.network3.GSonRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 活动详情界面
 */
public class ActDetailActivity extends XTActionBarActivity implements
		View.OnClickListener, DrillTarget {
	private static final String TAG = ActDetailActivity.class.getSimpleName();
	/**
	 * Event id from the intent, replaced in onNewIntent; the detail request, the rating post and
	 * the screens opened from onClick are all keyed by it.
	 */
	private String rid;
	private ActivityRequestFactory requestSender = new ActivityRequestFactory();
	/**
	 * Starts as an empty entity so onClick's checks have an object to read before the first
	 * response replaces it; after that it holds whatever the latest successful load returned.
	 */
	private ActDetailEntity detailEntity = new ActDetailEntity();

	private ImageView photoView;
	private TextView nameView;
	private TextView personCountView;
	private TextView endTimeView;
	private TextView startTimeView;
	private TextView startPersonView;

	private WebView mWebView;
	private InputMethodManager inputMethodManager;

	private WriteReplyStarView replyStarView;
	private Button commentButton;
	private Button applyButton;

	private LinearLayout applyItemLayout, commentItemLayout;
	private ListView applyListView, commentListView;
	private ActApplyListAdapter applyListAdapter;
	private CommentAdapter commentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXTContentView(R.layout.activity_act_detail);

		rid = getIntent().getStringExtra("rid");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		initActionBar();

		photoView = (ImageView) findViewById(R.id.act_photo);
		nameView = (TextView) findViewById(R.id.act_name);
		personCountView = (TextView) findViewById(R.id.act_person);
		endTimeView = (TextView) findViewById(R.id.act_end_time);
		startTimeView = (TextView) findViewById(R.id.act_start_time);
		startPersonView = (TextView) findViewById(R.id.act_start_person);

		replyStarView = (WriteReplyStarView) findViewById(R.id.write_reply_star);
		// Builds the rating request from the current user's uid, this event's rid, the typed text
		// and the score as a string; the progress dialog opened here is removed by SignCallback on
		// both success and error.
		replyStarView.setListener(new WriteReplyStarView.StarEvaluateListener() {
			@Override
			public void postStar(String text, int score) {
				showProgressDialog(R.string.gl_wait_msg);
				String userId = RedSunApplication.getInstance()
						.getCurrentUser().getUid();
				ActApplySignRequestEntity requestEntity = new ActApplySignRequestEntity();
				requestEntity.setActivityid(rid);
				requestEntity.setUserid(userId);
				requestEntity.setContent(text);
				requestEntity.setMark(String.valueOf(score));
				ActivityRequestFactory factory = new ActivityRequestFactory();
				Request request = factory.requestActApplySign(
						ActDetailActivity.this, requestEntity,
						new SignCallback());
				performRequest(request);

			}
		});
		replyStarView.setmTitle(R.string.label_service_grade);
		replyStarView.setmEvaluateView(R.string.action_send);

		applyButton = (Button) findViewById(R.id.button_apply);
		applyButton.setOnClickListener(this);
		commentButton = (Button) findViewById(R.id.button_comment);
		commentButton.setOnClickListener(this);

		applyItemLayout = (LinearLayout) findViewById(R.id.item_apply);
		applyItemLayout.setOnClickListener(this);
		commentItemLayout = (LinearLayout) findViewById(R.id.item_comment);
		commentItemLayout.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.web_view);
		applyListView = (ListView) findViewById(R.id.apply_list);
		commentListView = (ListView) findViewById(R.id.comment_list);

		// Clearing the cache makes each open fetch the description's resources again; setting a
		// plain WebViewClient keeps link navigation inside this WebView instead of handing it to a
		// browser.
		mWebView.clearCache(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(false);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new WebViewClient());

		loadDetail();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent with a rid (a drill to another event) shows that event; the sign-up screen's,
		// which has none, reloads the event shown.
		if (intent.hasExtra("rid")) {
			setIntent(intent);
			rid = intent.getStringExtra("rid");
		}
		loadDetail();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null)
				if (getCurrentFocus().getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
		}
		return super.onTouchEvent(event);
	}

	public void initActionBar() {
		getXTActionBar().setTitleText("活动明细");
		getXTActionBar().setLeftImage(R.drawable.ic_back);
	}

	/**
	 * Called from onCreate, from onNewIntent and after a successful rating post; both callback
	 * paths call onLoadingComplete, so the loading view shown here is always dismissed.
	 */
	private void loadDetail() {
		onShowLoadingView();
		ActDetailRequestEntity request = new ActDetailRequestEntity(rid);
		performRequest(requestSender.requestActDetail(this, request,
				new GSonRequest.Callback() {
					@Override
					public void onResponse(Object response) {
						handleDetailResponse((ActDetailEntity) response);
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						onLoadingComplete();
						showErrorMsg(error);
					}

					// A null response leaves the previous detail and views as they were.
					public void handleDetailResponse(ActDetailEntity response) {
						onLoadingComplete();
						if (response != null) {
							detailEntity = response;
							// The banner's minimum and maximum heights are given as 138dp and
							// 305dp and converted by DensityUtils to pixels for this screen.
							int maxHeight = DensityUtils.dip2px(
									ActDetailActivity.this, 305.0F);
							int minHeight = DensityUtils.dip2px(
									ActDetailActivity.this, 138.0F);
							CdnImageLoader.displayBannerImage(photoView,
									detailEntity.getPhoto(), minHeight,
									maxHeight);
							nameView.setText(detailEntity.getName());
							personCountView.setText("报名人数 "
									+ detailEntity.getNumber() + "人");
							startTimeView.setText(detailEntity.getStarttime());
							endTimeView.setText(detailEntity.getDeadline());
							startPersonView.setText(detailEntity
									.getCutoffnumber() + "人");

							// A null or empty description loads nothing, so the WebView keeps
							// whatever it showed before.
							if (detailEntity.getActivitydesc() != null
									&& !"".equals(detailEntity
											.getActivitydesc())) {
								mWebView.loadData(
										detailEntity.getActivitydesc(),
										"text/html; charset=UTF-8", null);
							}
							// Both lists are rebuilt from the same response, after the header
							// fields.
							bindComments(detailEntity);
							bindParticipants(detailEntity);
						}
					}
				}));
	}

	/**
	 * Handles the answer to the rating post from postStar; both paths remove the progress dialog
	 * and flip the rating view's visibility, so a visible view is hidden after sending.
	 */
	private class SignCallback implements GSonRequest.Callback {

		@Override
		public void onResponse(Object response) {
			handleSignResponse((ActApplySignEntity) response);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			removeProgressDialog();
			showErrorMsg(error);
			if (replyStarView.isShown())
				replyStarView.setVisibility(View.GONE);
			else
				replyStarView.setVisibility(View.VISIBLE);
		}

		public void handleSignResponse(ActApplySignEntity response) {
			removeProgressDialog();
			if (replyStarView.isShown())
				replyStarView.setVisibility(View.GONE);
			else
				replyStarView.setVisibility(View.VISIBLE);
			// A non-empty rid is taken as a stored comment; the reload then refreshes the counts
			// and the comment list shown.
			if (response != null && !TextUtils.isEmpty(response.getRid())) {
				loadDetail();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_apply:
			Intent applyIntent = new Intent(this, ActApplyListActivity.class);
			applyIntent.putExtra("rid", rid);
			startActivity(applyIntent);
			break;
		case R.id.item_comment:
			Intent commentIntent = new Intent(this, ActCommentListActivity.class);
			commentIntent.putExtra("rid", rid);
			startActivity(commentIntent);
			break;
		case R.id.button_comment:
			if (replyStarView.isShown())
				replyStarView.setVisibility(View.GONE);
			else
				replyStarView.setVisibility(View.VISIBLE);
			break;
		case R.id.button_apply:

			try {
				// Registration is refused when the signed-up count has reached the cutoff, e.g.
				// number "30" and cutoff "30" shows the full toast; a value that does not parse as
				// an integer skips this check.
				if (Integer.parseInt(detailEntity.getNumber()) >= Integer
						.parseInt(detailEntity.getCutoffnumber())) {
					showToast("报名人数已满", Toast.LENGTH_LONG);
					return;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			try {
				// The deadline must match this pattern and is read in the device's default time
				// zone; one that is missing or fails to parse skips the check and registration
				// opens.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date currentDate = df.parse(detailEntity.getDeadline());
				Date now = new Date();
				if (now.after(currentDate)) {
					showToast("报名时间已截止", Toast.LENGTH_LONG);
					return;
				}
			} catch (ParseException | NullPointerException e) {
				e.printStackTrace();
			}

			// Reached only when neither check returned early; the registration screen gets the
			// same rid.
			Intent intent = new Intent(this, ActRegisterActivity.class);
			intent.putExtra("rid", rid);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Copies each nested comment into an ActCommentEntity field by field and sets a new adapter;
	 * an empty list leaves the previous adapter and its rows in place.
	 */
	private void bindComments(ActDetailEntity detailEntity) {
		if (detailEntity.getCommentlist().size() > 0) {
			List<ActCommentEntity> commentEntities = new ArrayList<ActCommentEntity>();
			for (int i = 0; i < detailEntity.getCommentlist().size(); i++) {
				ActDetailEntity.ActDetailCommentEntity item = detailEntity
						.getCommentlist().get(i);
				ActCommentEntity commentEntity = new ActCommentEntity();
				commentEntity.setRid(item.getRid());
				commentEntity.setCommentid(item.getCommentid());
				commentEntity.setMark(item.getMark());
				commentEntity.setSconent(item.getSconent());
				commentEntity.setSheadphoto(item.getSheadphoto());
				commentEntity.setSnickname(item.getSnickname());
				commentEntity.setStime(item.getStime());
				commentEntity.setSuserid(item.getSuserid());
				commentEntities.add(commentEntity);
			}

			commentAdapter = new CommentAdapter(this, commentEntities);
			commentListView.setAdapter(commentAdapter);
		}
	}

	/**
	 * Same pattern as bindComments for participants: a field-by-field copy into ActApplyListEntity
	 * and a new adapter, skipped when the list is empty.
	 */
	private void bindParticipants(ActDetailEntity detailEntity) {
		if (detailEntity.getParticipantlist().size() > 0) {
			List<ActApplyListEntity> participantEntities = new ArrayList<ActApplyListEntity>();
			for (int i = 0; i < detailEntity.getParticipantlist().size(); i++) {
				ActApplyListEntity listEntity = new ActApplyListEntity();
				ActDetailEntity.ActDetailParticipantEntity item = detailEntity
						.getParticipantlist().get(i);
				listEntity.setParticipantid(item.getParticipantid());
				listEntity.setParticipantlocation(item
						.getParticipantlocation());
				listEntity
						.setParticipantnumber(item.getParticipantnumber());
				listEntity.setParticipantphoto(item.getParticipantphoto());
				listEntity.setRegistrationtime(item.getRegistrationtime());
				listEntity.setParticipantname(item.getParticipantname());
				participantEntities.add(listEntity);
			}
			applyListAdapter = new ActApplyListAdapter(this,
					participantEntities);
			applyListView.setAdapter(applyListAdapter);
		}
	}

	@Override
	public String setTag() {
		return TAG;
	}

	@Override
	public Intent makeDrillIntent(String rid) {
		Intent intent = new Intent();
		intent.putExtra("rid", rid);
		return intent;
	}
}
