/*
 * Shows integral shop items filtered by one type id taken from the intent's "rid" extra, with
 * pull-to-refresh and load-more paging. initView sets up the adapter, item clicks and both
 * triggers. initialize then builds a fresh IntegralShopListRequestEntity and requests the first
 * page. Each trigger writes pidt and ptarget into that shared entity and calls obtainData. The
 * callback reads ptarget again when the response arrives, and uses it to choose the views and how
 * the adapter changes.
 */
package com.tortenor.property.activities.integralshop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.IntegralShopListAdapter;
import com.tortenor.property.api.integralshop.IntegralShopApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.IntegralShopEntity;
import com.tortenor.property.entities.IntegralShopListEntity;
import com.tortenor.property.entities.request.IntegralShopListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class IntegralShopTypeActivity extends XTActionBarActivity {
	public static final String TAG = IntegralShopTypeActivity.class.getSimpleName();
	/**
	 * 积分商城列表适配器
	 */
	private IntegralShopListAdapter adapter;
	private IntegralShopListRequestEntity requestEntity;
	protected ListView mList;
	protected PtrClassicFrameLayout ptrFrameLayout;
	protected LoadMoreListViewContainer mLoadMoreListViewContainer;
	private String rid;
	private IntegralShopApi requestFactory = new IntegralShopApi();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXTContentView(R.layout.activity_integraltype);
		// getStringExtra returns null when the extra is absent, so the type list may then hold a
		// single null element.
		rid = getIntent().getStringExtra("rid");
		initView();
		initialize();

	}

	@Override
	protected void onStart() {
		super.onStart();
		ClickReporter.reportModuleClick(this, "integralshoplistapi", null, null);
	}

	/**
	 * 初始化请求参数并请求第一页数据
	 */
	public void initialize() {
		requestEntity = new IntegralShopListRequestEntity();
		requestEntity.setPidt("-1");
		requestEntity.setPtarget("first");
		requestEntity.setPnum("15");
		List<String> list = new ArrayList<String>();
		list.add(rid);
		// The type filter is a one-element list holding rid. The page size "15" doubles as the
		// full-page threshold in handleResponse.
		requestEntity.setType(list);
		obtainData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		getXTActionBar().setTitleText("积分商城");
		mList = (ListView) findViewById(R.id.list);
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		mLoadMoreListViewContainer.useDefaultFooter();
		mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
		adapter = new IntegralShopListAdapter(this);
		//设置列表适配器
		mList.setAdapter(adapter);
		/**
		 * 列表点击事件
		 */
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				IntegralShopEntity entity = adapter.getItem(i);
				// Opens the detail screen without expecting a result. It passes the item's rid as
				// the id, an empty string, and false, so nothing here reloads the list afterwards.
				startActivity(IntegralShopDetailActivity.makeIntent(IntegralShopTypeActivity.this, entity.getTitle(), entity.getRid(), "", false, 2));
			}
		});
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
		// pull refresh
		ptrFrameLayout.setLoadingMinTime(1000);
		ptrFrameLayout.setLastUpdateTimeRelateObject(this);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pulling is allowed only when mList can no longer scroll up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// Cursors here come from getRid of the first item, not from an order id. An empty
				// list turns the refresh into a first load. refreshComplete is called as soon as
				// the request is queued.
				ptrFrameLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adapter.getCount() != 0) {
							requestEntity.setPidt(adapter.getItem(0).getRid());
							requestEntity.setPtarget("refresh");
						} else {
							requestEntity.setPidt("-1");
							requestEntity.setPtarget("first");
						}
						obtainData();
						ptrFrameLayout.refreshComplete();
					}
				}, 100);
			}
		});
		/**
		 * 要加载更多时的处理方法，由[上拉刷新]带动
		 */
		mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Load-more uses the last item's rid as cursor and sends nothing when the list is
				// empty.
				mLoadMoreListViewContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adapter.getCount() != 0) {
							requestEntity.setPidt(adapter.getItem(adapter.getCount() - 1).getRid());
							requestEntity.setPtarget("load");
							obtainData();
						}
					}
				}, 500);
			}
		});
	}

	@Override
	public String setTag() {
		return TAG;
	}

	/**
	 * 网络请求
	 */
	private void obtainData() {
		// The callback below reads ptarget from requestEntity when the response arrives, not when
		// the request is sent. Any trigger that fires in between therefore changes which branch
		// runs.
		if ("first".equals(requestEntity.getPtarget())) {
			//显示界面Loading
			onShowLoadingView();
		}
		performRequest(requestFactory.requestIntegralShopList(this,requestEntity, new GSonRequest.Callback<IntegralShopListEntity>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showErrorMsg(error);
				if ("first".equals(requestEntity.getPtarget())) {
					onShowErrorView(error, new Reloadable() {
						@Override
						public void onReload() {
							obtainData();
						}
					});
				} else if ("load".equals(requestEntity.getPtarget())) {
					// A failed load ends the footer's loading state so another page can be requested.
					mLoadMoreListViewContainer.loadComplete(false, true);
				}
			}

			@Override
			public void onResponse(IntegralShopListEntity result) {
				handleResponse(result);
			}

			/**
			 * 数据返回之后进行展示
			 * @param list
			 */
			public void handleResponse(IntegralShopListEntity list) {
				if ("first".equals(requestEntity.getPtarget())) {
					//取消展示LOading
					onLoadingComplete();
				}
				List<IntegralShopEntity> result = list.getList();
				if (result == null || result.size() == 0) {
					if ("first".equals(requestEntity.getPtarget())) {
						onShowEmptyView(new Reloadable() {
							@Override
							public void onReload() {
								obtainData();
							}
						});
					} else {
						// Any empty answer that is not a first load, whether refresh or load,
						// marks the footer as having no more data.
						mLoadMoreListViewContainer.loadComplete(false, false);
					}
				} else {
					// Refresh and first load both replace the adapter's contents with the new
					// page, while load appends to it. A full page keeps load-more enabled: 15
					// items give true, 14 give false.
					if ("refresh".equals(requestEntity.getPtarget()) || "first".equals(requestEntity.getPtarget())) {
						adapter.clear();
					}
					mLoadMoreListViewContainer.loadComplete(false, result.size() >= Integer.parseInt("15"));
					adapter.addItemList(result);
				}
			}
		}));
	}

}
