/*
 * Shows a paged list of comments for one item, picked by the rid extra, with pull-to-refresh and
 * load-more, in the same flow as the applicant list. loadPage stores an ActPageRequestEntity in
 * pageRequest and passes the activity itself as the callback. onResponse and onErrorResponse
 * therefore read the ptarget of whatever request that field holds. Responses replace or append
 * rows in dataList and end the matching spinner. The refresh and load-more cursors are the rid of
 * the first or last comment shown.
 */
package com.tortenor.property.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.CommentAdapter;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.ActCommentEntity;
import com.tortenor.property.entities.request.ActPageRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.url.activity.ActivityRequestFactory;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ActCommentListActivity extends XTActionBarActivity implements
		Reloadable, GSonRequest.Callback<ActCommentEntity.ActCommentListEntity> {

	public static final String EXTRA_TITLE = "title", EXTRA_PIC = "image",
			EXTAR_CONTENT = "content", EXTAR_POSITION = "position",
			EXTRA_RID = "rid";
	private static final String TAG = ActCommentListActivity.class
			.getSimpleName();
	private static final int PAGE_SIZE = 20;
	private Context context = ActCommentListActivity.this;
	private String rid;
	private CommentAdapter adapter;
	/**
	 * Rows shown by CommentAdapter. A first load assigns the returned list itself to this field,
	 * while refresh and load change it in place.
	 */
	private List<ActCommentEntity> dataList = new ArrayList<>();
	private ActCommentEntity entity = new ActCommentEntity();
	private ActPageRequestEntity pageRequest;
	/**
	 * Cursor "-1", used for the first page, for retries and for a refresh with no rows shown.
	 */
	private String pidt = "-1";

	private String LOAD_TYPE_FIRST = "first";
	private String LOAD_TYPE_REFRESH = "refresh";
	private String LOAD_TYPE_LOAD = "load";

	private ActivityRequestFactory requestFactory = new ActivityRequestFactory();

	@Override
	public String setTag() {
		return "ActCommentListActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXTContentView(R.layout.activity_act_comment);
		initActionBar();
		// The item's rid. The refresh and load-more handlers declare their own local rid for the
		// row cursor, which hides this field only inside them.
		rid = getIntent().getStringExtra(EXTRA_RID);

		initView();
		loadPage(pidt, LOAD_TYPE_FIRST, String.valueOf(PAGE_SIZE));
	}

	public void initActionBar() {
		getXTActionBar().setTitleText("评论列表");
		getXTActionBar().setLeftImage(R.drawable.ic_back);
	}

	private PtrClassicFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;
	private ListView listView;

	private void initView() {
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.act_list_ptr_frame);
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		listView = (ListView) findViewById(R.id.act_list);


		initRefreshView();
		initListener();
	}

	private void initRefreshView() {

		mLoadMoreListViewContainer.useDefaultFooter();
		mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
		// Keeps the refresh header shown for at least 1000 ms.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Checks listView rather than the passed content view, so a pull starts a refresh
				// only when the list is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {

				// Unlike the sign-up list, loadPage does not reset this cursor. A refresh sends
				// the first shown comment's rid, or pidt when no rows are shown.
				if (dataList.size() != 0) {
					String rid = dataList.get(0).getRid();
					loadPage(rid, LOAD_TYPE_REFRESH,
							String.valueOf(PAGE_SIZE));
				} else {
					loadPage(pidt, LOAD_TYPE_REFRESH, String.valueOf(PAGE_SIZE));
				}

				mPtrFrameLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 100);
			}
		});

		mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Without rows there is no cursor and nothing is requested. Otherwise the last
				// comment's rid is sent; with 20 rows shown, that is the 20th row's rid.
				if (dataList.size() != 0) {
					String rid = dataList
							.get(dataList.size() - 1)
							.getRid();
					loadPage(rid, LOAD_TYPE_LOAD,
							String.valueOf(PAGE_SIZE));
				}

				mLoadMoreListViewContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 100);

			}
		});
	}

	private void initListener() {
		listView.setOnItemClickListener(itemClickListener);
	}

	private void loadPage(final String participantId, final String loadType,
			String pageSize) {

		String uid = participantId;

		if (loadType.equals(LOAD_TYPE_FIRST)) {
			onShowLoadingView();
		}
		// The request is stored before it is sent, because both callbacks read its ptarget from
		// this field rather than from a per-request closure.
		pageRequest = new ActPageRequestEntity(rid, uid, loadType, pageSize);
		performRequest(requestFactory.requestActCommentList(this, pageRequest,
				this));
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {

		// A first-load failure swaps in an error view whose retry restarts from pidt with 15 rows.
		// Refresh and load failures keep the rows, stop their spinner and show a message.
		String ptarget = pageRequest.getPtarget();
		switch (ptarget) {

			case "first":
				onLoadingComplete();
				onShowErrorView(error, new Reloadable() {
					@Override
					public void onReload() {
						loadPage(String.valueOf(pidt), "first",
								"15");
					}
				});
				break;

			case "refresh":
				mPtrFrameLayout.refreshComplete();
				showErrorMsg(error);
				break;

			case "load":
				mLoadMoreListViewContainer.loadComplete(false, false);
				showErrorMsg(error);
				break;
		}
	}

	@Override
	public void onResponse(ActCommentEntity.ActCommentListEntity entity) {
		String ptarget = pageRequest.getPtarget();
		// An empty page changes no rows; it only stops the spinner, or for a first load shows the
		// empty view with a pidt, 15-row retry.
		if (entity.getList().size() > 0) {

			switch (ptarget) {
				case "first":
					// If no adapter exists yet, the one created below is bound to this returned
					// list, and later refreshes and loads mutate it.
					dataList = entity.getList();
					onLoadingComplete();
					break;
				case "refresh":
					// A refresh replaces the rows already shown with the returned rows, keeping
					// the same list instance that the adapter holds.
					dataList.clear();
					dataList.addAll(entity.getList());
					mPtrFrameLayout.refreshComplete();
					break;
				case "load":
					// Load appends, so two full pages give 40 rows and the next cursor is the 40th
					// comment's rid.
					dataList.addAll(entity.getList());
					mLoadMoreListViewContainer.loadComplete(false, true);
					break;
			}

			// The adapter is built on the first non-empty page; afterwards it is only notified
			// that dataList changed.
			if (adapter == null) {
				adapter = new CommentAdapter(this, dataList);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			Intent intent = new Intent();
			// Each non-empty page sets RESULT_OK with an empty Intent for the calling activity.
			setResult(RESULT_OK, intent);
		} else {
			switch (ptarget) {
				case "first":
					onLoadingComplete();
					onShowEmptyView(new Reloadable() {
						@Override
						public void onReload() {
							loadPage(String.valueOf(pidt),"first","15");
						}
					});

					break;
				case "refresh":
					mPtrFrameLayout.refreshComplete();
					break;
				case "load":
					mLoadMoreListViewContainer.loadComplete(false, false);
					break;
			}
		}
	}

	@Override
	public void onReload() {
		// A reload through the activity sends a refresh from pidt, which replaces the shown rows
		// if the answer is non-empty.
		loadPage(pidt, LOAD_TYPE_REFRESH, String.valueOf(PAGE_SIZE));
	}


}
