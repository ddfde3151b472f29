/*
 * Paged list of the user's repair and complaint records, with pull-to-refresh and load-more.
 * listRequest holds the paging state: pidt is the cursor rid, ptarget is the mode ("first",
 * "refresh" or "load") and pnum is the page size. obtainData sends that request, and the response
 * handler decides by ptarget whether to replace or append items. Tapping a row opens
 * RepairDetailActivity with request code 1001, and a RESULT_OK from it restarts from the first
 * page.
 */
package com.tortenor.property.activities.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.RepairView;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.RepairEntity;
import com.tortenor.property.entities.RepairListEntity;
import com.tortenor.property.entities.request.BaseListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.url.repair.RepairRequestFactory;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class RepairHistoryActivity extends XTActionBarActivity implements
		View.OnClickListener {
	public static final String TAG = "RepairHistoryActivity";
	private RepairRequestFactory requestFactory = new RepairRequestFactory();
	private BaseListRequestEntity listRequest = new BaseListRequestEntity();
	private HistoryAdapter historyAdapter;
	private PtrClassicFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceStart) {
		super.onCreate(savedInstanceStart);
		this.setXTContentView(R.layout.activity_repair_history);
		initialize();
	}

	@Override
	protected void onStart() {
		super.onStart();

		ClickReporter.reportModuleClick(this, "repairlistapi", null,null);
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	public String setTag() {
		return TAG;
	}

	private void initialize() {
		// "-1" with "first" is the starting state that every full reload returns to.
		listRequest.setPidt("-1");
		listRequest.setPtarget("first");
		listRequest.setPnum("15");
		getXTActionBar().setTitleText("报修投诉记录");
		historyAdapter = new HistoryAdapter(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(historyAdapter);

		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		mLoadMoreListViewContainer.useDefaultFooter();
		mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

		// The refresh header stays visible for at least 1000 ms.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
											 View content, View header) {
				// Pull-to-refresh is allowed only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				mPtrFrameLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The newest item's rid becomes the refresh cursor. With an empty list it
						// falls back to a first-page load.
						if (historyAdapter.getCount() != 0) {
							listRequest.setPidt(historyAdapter
									.getItem(0).getRid());
							listRequest.setPtarget("refresh");
						} else {
							listRequest.setPidt("-1");
							listRequest.setPtarget("first");
						}
						obtainData();
						// refreshComplete is called right after the request is queued, not when
						// the response arrives.
						mPtrFrameLayout.refreshComplete();
					}
				}, 100);
			}
		});

		// load more container
		mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				mLoadMoreListViewContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The oldest item's rid becomes the cursor. With an empty adapter no
						// request is sent.
						if (historyAdapter.getCount() != 0) {
							listRequest.setPidt(historyAdapter
									.getItem(historyAdapter.getCount() - 1).getRid());
							listRequest.setPtarget("load");
							obtainData();
						}
						// This is reported immediately; obtainData's response later calls
						// loadComplete again with the real has-more value.
						mLoadMoreListViewContainer.loadComplete(false,true);
					}
				}, 500);
			}
		});
		obtainData();
	}

	private void obtainData() {
		// The full-screen loading view is used only for the first-page mode.
		if ("first".equals(listRequest.getPtarget())) {
			this.onShowLoadingView();
		}
		performRequest(requestFactory.requestRepairList(this, listRequest,
				new GSonRequest.Callback<RepairListEntity>() {

					@Override
					public void onResponse(RepairListEntity response) {
						if ("first".equals(listRequest.getPtarget())) {
							onLoadingComplete();
						}
						List<RepairEntity> entities = response.getList();
						if (entities != null && entities.size() != 0) {
							// "refresh" and "first" replace the list, while "load" appends to it.
							if ("refresh".equals(listRequest.getPtarget())
									|| "first".equals(listRequest.getPtarget())) {
								historyAdapter.clear();
							}
							// More pages are assumed when a full page came back: 15 items gives
							// true, while 7 gives false and stops load-more.
							mLoadMoreListViewContainer.loadComplete(false,entities.size() >= Integer.parseInt("15"));
							historyAdapter.addItemList(entities);
						} else {
							// An empty first page shows the empty view with a retry; an empty
							// refresh or load only marks that no more items exist.
							if ("first".equals(listRequest.getPtarget())) {
								onShowEmptyView(new Reloadable() {
									@Override
									public void onReload() {
										obtainData();
									}
								});
							} else {
								mLoadMoreListViewContainer.loadComplete(false,false);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// The error message is shown in every mode, but the full error view only
						// for the first page.
						showErrorMsg(error);
						if ("first".equals(listRequest.getPtarget())) {
							onShowErrorView(error, new Reloadable() {
								@Override
								public void onReload() {
									obtainData();
								}
							});
						}
					}
				}));

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the request code HistoryAdapter uses to open the detail screen. The reload
		// starts again from the first page.
		if (requestCode == 1001 &&resultCode == RESULT_OK){
			listRequest.setPidt("-1");
			listRequest.setPtarget("first");
			obtainData();
		}
	}

	/**
	 * The adapter is static and holds the activity explicitly, so it can start the detail screen
	 * for a result.
	 */
	private static class HistoryAdapter extends
			EntityListAdapter<RepairEntity> {
		private RepairHistoryActivity activity;

		public HistoryAdapter(RepairHistoryActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public View newView(LayoutInflater inflater, int position,
				ViewGroup container) {
			// The row layout's root must be a RepairView, because bindView casts the row to one.
			return inflater.inflate(R.layout.row_repair_item, container, false);
		}

		@Override
		public void bindView(final RepairEntity entity, int position,
				View rowView) {
			((RepairView) rowView).bind(entity, true, false);
			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// isCheck is passed as false, so only a submitted rating, not a plain reload,
					// returns RESULT_OK and triggers the reload in onActivityResult.
					activity.startActivityForResult(RepairDetailActivity.makeIntent(getContext(), entity.getRid(),false	), 1001);
				}
			});
		}

	}

}
