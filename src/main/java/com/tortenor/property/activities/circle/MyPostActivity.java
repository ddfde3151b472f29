/*
 * Lists the posts of the user given by the "uid" extra, with the same first/refresh/load paging as
 * the comments screen. Here the rows live inside PostAdapter, and the paging cursor is each item's
 * update time. A long-press on a row asks for confirmation, deletes the post through
 * DeleteMessageApi, removes the row and lowers the cached user's sent-comment count. Local
 * broadcasts about praise or comment counts patch the item at the given adapter position in place
 * instead of reloading.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.CircleView;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.api.circle.CircleListByUserApi;
import com.tortenor.property.api.circle.DeleteMessageApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.CircleInfoEntity;
import com.tortenor.property.entities.CircleListEntity;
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
import java.util.List;

public class MyPostActivity extends XTActionBarActivity implements Reloadable {
	private static final String TAG = MyPostActivity.class.getSimpleName();

	private CircleListByUserApi postListRequester;
	private DeleteMessageApi postDeleteRequester;
	private ListView postListView;

	private PostAdapter postAdapter;
	private String userId;
	private PostUpdateReceiver updateReceiver;
	private UserInfoEntity userInfoEntity;
	private PtrClassicFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;


	@Override
	public String setTag() {
		return TAG;
	}

	/**
	 * The request helpers are built in the constructor, so both exist before onCreate runs.
	 */
	public MyPostActivity(){
		super();
		postListRequester = new CircleListByUserApi();
		postDeleteRequester = new DeleteMessageApi();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXTContentView(R.layout.activity_myself_post);
		userId = getIntent().getStringExtra("uid");
		loadPosts("-1","first","15");
		initActionBar();
		initView();

	}

	private void loadPosts(String idt, final String type, String pnum) {
		if(type.equals("first")) {
			onShowLoadingView();
		}
		UserInfoListRequestEntity req = new UserInfoListRequestEntity();
		req.setUserid(userId);
		req.setPidt(idt);
		req.setPtarget(type);
		req.setPnum(pnum);
		Request<CircleListEntity> request = postListRequester.fetchUserCircles(this, req, new GSonRequest.Callback<CircleListEntity>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onLoadingComplete();
				// After an error only the widget that belongs to the failed type is reset, and
				// every retry starts again from the first page.
				if(type.equals("refresh")){
					mPtrFrameLayout.refreshComplete();
				}else if(type.equals("load")){
					loadMoreListViewContainer.loadComplete(false,true);
				}
				onShowErrorView(error, new Reloadable() {
					@Override
					public void onReload() {
						loadPosts("-1", "first", "15");
					}
				});
			}

			@Override
			public void onResponse(CircleListEntity response) {
				if(type.equals("first")) {
					onLoadingComplete();
				}
				// This response list is used directly and, on a refresh, extended with the rows
				// already shown before it goes into the adapter.
				List<CircleInfoEntity> entities = response.getList();

				if (entities == null  ||  entities.isEmpty()) {
					if(type.equals("first")){
						onShowEmptyView(MyPostActivity.this);
					}else if(type.equals("load")){
						loadMoreListViewContainer.loadComplete(false,false);
					}else if(type.equals("refresh")){
						mPtrFrameLayout.refreshComplete();
					}
				} else {
					// As on the comments screen, the newer posts a non-empty refresh brings go in
					// front of the ones already shown; the first page replaces them.
					if(type.equals("refresh")) {
						// For example, with [p3, p2] shown and a refresh returning [p5, p4],
						// entities becomes [p5, p4, p3, p2]; the adapter is then cleared and
						// refilled with that list.
						for (int i = 0; i < postAdapter.getCount(); i++) entities.add(postAdapter.getItem(i));
					}
					// Clearing before addItemList means first and refresh leave exactly the
					// response (plus, for refresh, the old rows) in the adapter, while load only
					// appends.
					if(type.equals("refresh") || type.equals("first")) {
						postAdapter.clear();
						mPtrFrameLayout.refreshComplete();
					}
					// Every non-empty result, even a first page or a refresh, resets the footer
					// with more data possible.
					loadMoreListViewContainer.loadComplete(false,true);

					postAdapter.addItemList(entities);
				}
			}
		});

		performRequest(request);
	}


	private void initView() {
		postListView = (ListView) findViewById(R.id.listView);
		postAdapter = new PostAdapter(this);
		postListView.setAdapter(postAdapter);
		initRefreshView();
	}

	private void initRefreshView() {
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		loadMoreListViewContainer.useDefaultFooter();
		loadMoreListViewContainer.setShowLoadingForFirstPage(true);

		mPtrFrameLayout.setLoadingMinTime(1000);

		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if(postAdapter.getCount() != 0){
					// The refresh cursor is the update time of the top row; with no rows "-1" is
					// sent.
					loadPosts(postAdapter.getItem(0).getUpdatetime(),"refresh","15");
				}else{

					loadPosts("-1", "refresh", "15");

				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, postListView, header);
			}
		});

		// load more container
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				if(postAdapter.getCount() != 0){

					// Paging asks for items older than the bottom row's update time; with no rows
					// no request is made.
					loadPosts(postAdapter.getItem(postAdapter.getCount()-1).getUpdatetime(),"load","15");

				}
			}
		});
	}

	private void initActionBar() {
		getXTActionBar().setTitleText(R.string.activity_title_my_post);
	}

	@Override
	public void onReload() {
		loadPosts("-1", "first", "15");

	}

	@Override
	protected void onStart() {
		super.onStart();
		ClickReporter.reportModuleClick(this,"minecircleapi",null,null);
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onEvent(this, "mycircle");
		if (updateReceiver == null) {
			updateReceiver = new PostUpdateReceiver(this);
			Log.d("BroadcastReceiver", "register Receiver");
			LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update_praise_num_for_post"));
			LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update_comment_num_for_post"));
		}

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
	 * Lowers the cached user's sent-comment count by one, kept as a string; for example "5"
	 * becomes "4". A non-numeric value makes Integer.parseInt throw.
	 */
	private void decrementSendCount() {
		userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
		int followNum = 0;
		if(null!=userInfoEntity){
			followNum = Integer.parseInt( userInfoEntity.getSendcommentnum());
			userInfoEntity.setSendcommentnum(String.valueOf(--followNum));
		}

		RedSunApplication.getInstance().setUserInfo(userInfoEntity);
	}


	/**
	 * An inner class rather than a static one, so its listeners can call the activity's progress
	 * dialog, delete helper, request queue and postAdapter field.
	 */
	private class PostAdapter extends EntityListAdapter<CircleInfoEntity> {

		public PostAdapter(Context context) {
			super(context);
		}

		@Override
		public View newView(LayoutInflater inflater, int position, ViewGroup container) {
			// bindView casts the row to CircleView, so the root of this layout must be that view.
			return inflater.inflate(R.layout.row_circle_item,container,false);
		}

		@Override
		public void bindView(final CircleInfoEntity item, final int position, View view) {
			CircleView circleView = (CircleView) view;
			circleView.bind(getItem(position), false, CircleView.SourcePage.NONE, position, false);
			circleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row's list position goes into the detail intent; the receiver below
					// indexes postAdapter by the position it receives.
					getContext().startActivity(CircleDetailActivityV2.makeIntent(getContext(),item.getRid(), item.getCarryoverdata(), CircleView.SourcePage.POST, position));

				}
			});
			circleView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					//弹出提示框确认
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setMessage(getContext().getResources().getString(R.string.prompt_delete_my_comment));
					builder.setNegativeButton(getContext().getResources().getString(R.string.action_cancel_btn), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton(getContext().getResources().getString(R.string.action_sure_btn), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showProgressDialog("删除中...");
							DeleteRequestEntity req = new DeleteRequestEntity();
							// The post is identified to the server by its rid plus its carryover
							// data.
							req.setRid(item.getRid());
							req.setCarryoverdata(item.getCarryoverdata());
							Request<Object> request = postDeleteRequester.deleteMessage(MyPostActivity.this, req, new GSonRequest.Callback<Object>() {
								@Override
								public void onErrorResponse(VolleyError error) {
									removeProgressDialog();
									showErrorMsg(error);
								}

								@Override
								public void onResponse(Object response) {
									removeProgressDialog();
									// Removes the item captured when the row was bound, not the
									// row at the current position.
									postAdapter.removeItem(item);
									postAdapter.notifyDataSetChanged();
									decrementSendCount();
								}
							});

							performRequest(request);
						}
					});
					builder.show();
					// Returning true consumes the long-press, so the click listener does not also
					// open the detail page.
					return true;
				}
			});

		}
	}

	private static class PostUpdateReceiver extends BroadcastReceiver {

		private WeakReference<MyPostActivity> activityRef;

		public PostUpdateReceiver(MyPostActivity myPostActivity) {
			activityRef = new WeakReference<>(myPostActivity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Log.d("BroadcastReceiver", action);
			// A praise update writes the new status and count into the item at ARGS_POSITION and
			// redraws; a negative or missing position is ignored.
			if ("update_praise_num_for_post".equals(action)) {
				String praiseStatus = intent.getStringExtra("ARGS_STATUS");
				String num = intent.getStringExtra("ARGS_NUM");
				int position = intent.getIntExtra("ARGS_POSITION", -1);
				if (position >= 0) {
					MyPostActivity myPostActivity = activityRef.get();
					CircleInfoEntity item = myPostActivity.postAdapter.getItem(position);
					item.setIspraise(praiseStatus);
					item.setPraisenum(num);
					myPostActivity.postAdapter.notifyDataSetChanged();
				}
			}else if("update_comment_num_for_post".equals(action)){
				String commentNum = intent.getStringExtra("ARGS_NUM");
				int position = intent.getIntExtra("ARGS_POSITION", -1);
				if (position >= 0) {
					MyPostActivity myPostActivity = activityRef.get();
					CircleInfoEntity item = myPostActivity.postAdapter.getItem(position);
					item.setCmmtnum(commentNum);
					myPostActivity.postAdapter.notifyDataSetChanged();
				}
			}
		}


	}
}
