/*
 * Shows a paged list of applicants for one item, picked by the rid extra, with pull-to-refresh at
 * the top and load-more at the bottom. onCreate wires the views and sends the first page. Every
 * request goes through loadPage, which builds an ActPageRequestEntity from rid, a cursor, the load
 * type and the page size. It hands performRequest a callback for that one request. The answer
 * reaches onResponse or onErrorResponse, which branch on the load type to replace or append rows
 * in dataList and to stop the matching loading view or spinner.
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
import com.tortenor.property.adapters.ActApplyListAdapter;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.ActApplyListEntity;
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

public class ActApplyListActivity extends XTActionBarActivity implements
		Reloadable, GSonRequest.Callback<ActApplyListEntity.ActApplyListListEntity> {

	public static final String EXTRA_TITLE = "title", EXTRA_PIC = "image",
			EXTAR_CONTENT = "content", EXTAR_POSITION = "position",
			EXTRA_RID = "rid";
	private static final String TAG = ActApplyListActivity.class
			.getSimpleName();
	private static final int PAGE_SIZE = 20;
	private Context context = ActApplyListActivity.this;
	private String rid;
	private ActApplyListAdapter adapter;
	/**
	 * Rows shown in the list. The adapter is built on this same instance, so every update clears
	 * or appends in place rather than assigning a new list.
	 */
	private List<ActApplyListEntity> dataList = new ArrayList<ActApplyListEntity>();
	private ActApplyListEntity entity = new ActApplyListEntity();
	/**
	 * The request whose ptarget the two top-level callbacks switch on; both loadPage and its
	 * per-request callback write it.
	 */
	private ActPageRequestEntity pageRequest;
	/**
	 * Starting cursor "-1". It is sent for the first page and for retries, and in this activity it
	 * is also sent in place of any refresh cursor.
	 */
	private String pidt = "-1";

	private String LOAD_TYPE_FIRST = "first";
	private String LOAD_TYPE_REFRESH = "refresh";
	private String LOAD_TYPE_LOAD = "load";

	private ActivityRequestFactory requestFactory = new ActivityRequestFactory();

	@Override
	public String setTag() {
		return "ActApplyListActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXTContentView(R.layout.activity_act_applylist);
		initActionBar();
		// Every page request carries rid as its first argument; if the extra is absent it stays
		// null.
		rid = getIntent().getStringExtra(EXTRA_RID);

		initView();
		loadPage(pidt, LOAD_TYPE_FIRST, String.valueOf(PAGE_SIZE));
	}

	public void initActionBar() {
		getXTActionBar().setTitleText("报名人数");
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
		// Keeps the refresh header visible for at least 1000 ms, even when the answer arrives
		// sooner.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Checks listView rather than the passed content view, so a pull starts a refresh
				// only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {

				// A refresh request is sent whether or not rows are shown. loadPage then
				// replaces this cursor with "-1".
				if (dataList.size() != 0) {
					String participantid = dataList.get(0).getParticipantid();
					loadPage(participantid, LOAD_TYPE_REFRESH,
							String.valueOf(PAGE_SIZE));
				} else {
					loadPage(pidt, LOAD_TYPE_REFRESH,
							String.valueOf(PAGE_SIZE));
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
				// With no rows there is no cursor, so no request is sent. Otherwise the last row's
				// participantid is the cursor; after a first page of 20 rows it is the 20th row's
				// id.
				if (dataList.size() != 0) {
					String participantid = dataList
							.get(dataList.size() - 1)
							.getParticipantid();
					loadPage(participantid, LOAD_TYPE_LOAD,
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

	/**
	 * pageRequest is overwritten on every call. Each request's callback sets it back to that
	 * request before handling, so both callbacks read the ptarget of the request that answered.
	 */
	private void loadPage(final String participantId, final String loadType,
			String pageSize) {

		String uid = participantId;

		if (loadType.equals(LOAD_TYPE_FIRST)) {
			// Only the first load covers the screen with the loading view; refresh and load rely
			// on their own header and footer spinners.
			onShowLoadingView();
		} else if (loadType.equals(LOAD_TYPE_REFRESH)) {
			// a refresh always asks again from the start
			uid = "-1";
		}
		final ActPageRequestEntity request = new ActPageRequestEntity(rid, uid, loadType, pageSize);
		pageRequest = request;
		performRequest(requestFactory.requestActApplyList(this, request,
				new GSonRequest.Callback<ActApplyListEntity.ActApplyListListEntity>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pageRequest = request;
						ActApplyListActivity.this.onErrorResponse(error);
					}

					@Override
					public void onResponse(ActApplyListEntity.ActApplyListListEntity response) {
						pageRequest = request;
						ActApplyListActivity.this.onResponse(response);
					}
				}));
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {

		// A first-load failure replaces the screen with an error view whose retry starts again
		// from pidt asking for 15 rows. Refresh and load failures keep the shown rows and only
		// stop their spinner and show a message.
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
	public void onResponse(ActApplyListEntity.ActApplyListListEntity entity) {
		String ptarget = pageRequest.getPtarget();
		// An empty page leaves dataList untouched and only ends the spinner; a first load with no
		// rows shows the empty view instead, with the same pidt, 15-row retry.
		if (entity.getList().size() > 0) {

			switch (ptarget) {
				case "first":
					dataList.clear();
					dataList.addAll(entity.getList());
					onLoadingComplete();
					break;
				case "refresh":
					dataList.clear();
					dataList.addAll(entity.getList());
					mPtrFrameLayout.refreshComplete();
					break;
				case "load":
					// Load appends, so after two full pages dataList holds 40 rows and the next
					// cursor is the 40th row's participantid.
					dataList.addAll(entity.getList());
					mLoadMoreListViewContainer.loadComplete(false, true);
					break;
			}

			// The adapter is created on the first non-empty page and bound to dataList. Later
			// pages only notify it, because they changed that same list.
			if (adapter == null) {
				adapter = new ActApplyListAdapter(this, dataList);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			Intent intent = new Intent();
			// Every non-empty page sets RESULT_OK with an empty Intent for the activity that
			// started this one.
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
		// A reload through the activity itself takes the refresh path, which loadPage turns into a
		// request from "-1".
		loadPage(pidt, LOAD_TYPE_REFRESH, String.valueOf(PAGE_SIZE));
	}
}
