/*
 * Shows the comments of the user whose id arrives in the "uid" intent extra, as a list with
 * pull-to-refresh, paging on scroll and deletion on long-press. Every fetch goes through
 * loadComments, whose target string ("first", "refresh" or "load") chooses the loading and empty
 * views and whether the results replace the shared comments list, go in front of it or go after
 * it. Paging is keyed by post id: a refresh sends the first shown item's id, a load sends the last
 * one's, and "-1" starts from scratch, always asking for 15 items. A confirmed delete drops the
 * row and lowers the cached user's follow-comment count. Local broadcasts about praise or comment
 * counts reload the first page.
 */
package com.tortenor.property.activities.circle;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.CircleView;
import com.tortenor.property.adapters.MyCommentsAdapter;
import com.tortenor.property.api.circle.DeleteContentApi;
import com.tortenor.property.api.circle.MyCommentsApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.MyCommentsResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.DeleteRequestEntity;
import com.tortenor.property.entities.request.UserInfoListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyCommentsActivity extends XTActionBarActivity implements Reloadable {
	private static final String TAG = MyCommentsActivity.class.getSimpleName();

	private ListView commentListView;
	private MyCommentsAdapter commentAdapter;
	/**
	 * Set on each row tap to the tapped item; the same object's rid goes into the detail intent.
	 */
	MyCommentsResponseEntity.MyCommentsResponse selectedComment;
	/**
	 * The adapter renders this exact list object, so it is only ever changed in place (clear,
	 * addAll, remove) and never reassigned.
	 */
	private List<MyCommentsResponseEntity.MyCommentsResponse> comments = new ArrayList<>();
	private MyCommentsApi commentListRequester = new MyCommentsApi();
	private DeleteContentApi commentDeleteRequester = new DeleteContentApi();

	private String userId;
	private CommentUpdateReceiver updateReceiver;
	private UserInfoEntity userInfoEntity;

	private PtrClassicFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	
	@Override
	public String setTag() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXTContentView(R.layout.activity_myself_post);
		// getStringExtra gives null when the extra is absent, and that value is then sent as the
		// user id in every request.
		userId = getIntent().getStringExtra("uid");
		initActionBar();
		// initView must run before loadComments because the request callbacks use commentListView,
		// mPtrFrameLayout and loadMoreListViewContainer, which initView sets up.
		initView();
		loadComments("-1","first","15");

	}

	/**
	 * id is the paging cursor ("-1" or a post id), target is "first", "refresh" or "load", and num
	 * is the page size as a string; the same three values travel in the request entity.
	 */
	private void loadComments(final String id,final String target,String num) {
		// Only the first page covers the screen with the loading view; refresh and load rely on
		// the header and footer widgets instead.
		if(target.equals("first")){
			onShowLoadingView();
		}
		UserInfoListRequestEntity req = new UserInfoListRequestEntity();
		req.setUserid(userId);
		req.setPidt(id);
		req.setPtarget(target);
		req.setPnum(num);
		Request<MyCommentsResponseEntity> request = commentListRequester.fetchMyComments(this, req, new GSonRequest.Callback<MyCommentsResponseEntity>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On error the loading view and the refresh header are always cleared, but the
				// footer is reset only for a load, with its second argument true so paging stays
				// possible.
				onLoadingComplete();
				mPtrFrameLayout.refreshComplete();
				if(target.equals("load")){
					loadMoreListViewContainer.loadComplete(false,true);
				}
				// Whatever the failed target was, the retry on the error view starts again from
				// the first page.
				onShowErrorView(error, new Reloadable() {
					@Override
					public void onReload() {
						loadComments("-1", "first", "15");
					}
				});

			}

			@Override
			public void onResponse(MyCommentsResponseEntity response) {
				if(target.equals("first")){
					onLoadingComplete();
				}
				// An empty page leaves comments untouched; each target only closes its own widget,
				// and the second argument false on a load tells the footer that nothing more came.
				if (response.getList() == null || response.getList().size() ==0) {
					if(target.equals("first")){
						onShowEmptyView(MyCommentsActivity.this);
					}else if(target.equals("load")){
						loadMoreListViewContainer.loadComplete(false,false);
					}else if(target.equals("refresh")){
						mPtrFrameLayout.refreshComplete();
					}

				} else {
					if(target.equals("first")){
						comments.clear();
						comments.addAll(response.getList());
					} else if(target.equals("refresh")) {
						// newer items go in front of the ones already shown
						List<MyCommentsResponseEntity.MyCommentsResponse> tempposts = new ArrayList<>();
						// For example, with [c3, c2, c1] shown and a refresh returning [c5, c4],
						// the list becomes [c5, c4, c3, c2, c1].
						tempposts.addAll(comments);
						comments.clear();
						comments.addAll(response.getList());
        				comments.addAll(tempposts);
						mPtrFrameLayout.refreshComplete();
					}else if(target.equals("load")){
						// A load appends the older page after the current last item.
						comments.addAll(response.getList());
						loadMoreListViewContainer.loadComplete(false,true);
					}
					// initView already creates the adapter, so the else branch only builds one if
					// it is still missing.
					if(commentAdapter != null) {
						commentAdapter.notifyDataSetChanged();
					}else {
						commentAdapter = new MyCommentsAdapter(MyCommentsActivity.this, comments);
						commentListView.setAdapter(commentAdapter);
					}
					commentListView.setDividerHeight(0);
				}
				// The refresh header is finished after every response, whatever the target was.
				mPtrFrameLayout.refreshComplete();
			}
		});
		performRequest(request);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ClickReporter.reportModuleClick(this,"minecommentapi",null,null);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onEvent(this, "myfollow");
		// The receiver is created and registered once, on the first resume.
		if (updateReceiver == null) {
			updateReceiver = new CommentUpdateReceiver(this);
			Log.d("BroadcastReceiver", "register Receiver");
			// One receiver is registered under two filters; the single unregister in onDestroy
			// removes it for both.
			LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update_praise_num_for_thread"));
			LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update_comment_num_for_thread"));
		}
		super.onResume();
	}
	@Override
	public void onReload() {
		// Also used as the retry when onShowEmptyView is given this activity, so an empty screen
		// reloads the first page.
		loadComments("-1", "first", "15");

	}

	private void initView() {
		commentListView = (ListView) findViewById(R.id.listView);
		commentAdapter = new MyCommentsAdapter(this, comments);
		commentListView.setAdapter(commentAdapter);
		commentListView.setDividerHeight(0);
		commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedComment = (MyCommentsResponseEntity.MyCommentsResponse) parent.getItemAtPosition(position);
				Intent intent = new Intent(MyCommentsActivity.this, CircleDetailActivityV2.class);
				intent.putExtra("extra.rid", selectedComment.getRid());
				intent.putExtra("extra.from", CircleView.SourcePage.THREAD);
				// The tapped list position goes with the intent as "extra_position".
				intent.putExtra("extra_position", position);
				MyCommentsActivity.this.startActivity(intent);
			}
		});

		commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				//弹出提示框确认
				confirmDelete(position);
				return true;
			}
		});
		//加载下拉刷新
		initRefreshView();

	}

	/**
	 * The comment at position is picked at long-press time. It is the one deleted, and once the
	 * server confirms, its own row is removed (by object, not by index), even if the list changed
	 * in between.
	 */
	private void confirmDelete(final int position) {
		// The comment object is taken here, when the long-press happens, and the delete callback
		// keeps this reference.
		final MyCommentsResponseEntity.MyCommentsResponse comment = comments.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.prompt_delete_my_comment));
		builder.setNegativeButton(getResources().getString(R.string.action_cancel_btn), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.action_sure_btn), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgressDialog("删除中...");
				DeleteRequestEntity req = new DeleteRequestEntity();
				// The server delete is keyed by the comment's post id plus its carryover data.
				req.setRid(comment.getPostid());
				req.setCarryoverdata(comment.getCarryoverdata());
				Request<Object> request = commentDeleteRequester.deleteContent(MyCommentsActivity.this, req, new GSonRequest.Callback<Object>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						removeProgressDialog();
						showErrorMsg(error);
					}

					@Override
					public void onResponse(Object response) {
						removeProgressDialog();
						// List.remove(Object) matches by equals, so this removes this comment
						// wherever it now sits rather than the original index.
						comments.remove(comment);
						commentAdapter.notifyDataSetChanged();
						decrementCommentCount();
					}
				});

				performRequest(request);
			}
		});
		builder.show();
	}

	/**
	 * Reads the cached user's follow-comment count as a string, subtracts one and writes it back;
	 * for example "12" becomes "11". A non-numeric value makes Integer.parseInt throw. Nothing
	 * changes when no user is cached.
	 */
	private void decrementCommentCount() {
		userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
		int commentCount = 0;
		if(null!=userInfoEntity){
			commentCount = Integer.parseInt(userInfoEntity.getFollowcommentnum());
			userInfoEntity.setFollowcommentnum(String.valueOf(--commentCount));

			RedSunApplication.getInstance().setUserInfo(userInfoEntity);
		}
	}
	private void initRefreshView() {
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		loadMoreListViewContainer.useDefaultFooter();
		loadMoreListViewContainer.setShowLoadingForFirstPage(true);

		// The refresh header stays for at least 1000 ms even when the response comes back sooner.
		mPtrFrameLayout.setLoadingMinTime(1000);

		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The refresh cursor is the first shown item's post id; with an empty list "-1" is
				// sent, and any results are then put in front of an empty list.
				if(comments.size() != 0){
					loadComments(comments.get(0).getPostid(),"refresh","15");
				}else{

					loadComments("-1", "refresh", "15");

				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentListView, header);
			}
		});

		// load more container
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// With nothing shown there is no cursor, so a load-more request is skipped and the
				// footer is left as it was.
				if(comments.size() != 0){

					loadComments(comments.get(comments.size()-1).getPostid(),"load","15");

				}
			}
		});
	}

	private void initActionBar() {
		getXTActionBar().setTitleText(R.string.activity_title_my_comments);
	}

	@Override
	protected void onDestroy() {
		if (updateReceiver != null) {
			Log.d("BroadcastReceiver", "unregister Receiver");
			LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Static and holding only a weak reference, so a registered receiver keeps no strong link to
	 * the activity.
	 */
	private static class CommentUpdateReceiver extends BroadcastReceiver {

		private WeakReference<MyCommentsActivity> activityRef;

		public CommentUpdateReceiver(MyCommentsActivity myMessageActivity) {
			activityRef = new WeakReference<>(myMessageActivity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Log.d("BroadcastReceiver", action);
			// Both actions ignore the count the broadcast carries; any position of 0 or more just
			// triggers a full first-page reload, which replaces the list.
			if ("update_praise_num_for_thread".equals(action)) {
				String num = intent.getStringExtra("ARGS_NUM");
				int position = intent.getIntExtra("ARGS_POSITION", -1);
				if (position >= 0) {
					activityRef.get().loadComments("-1", "first", "15");
				}
			}else if("update_comment_num_for_thread".equals(action)){
				int position = intent.getIntExtra("ARGS_POSITION", -1);
				if (position >= 0) {
					activityRef.get().loadComments("-1", "first", "15");
				}
			}
		}
	}
}
