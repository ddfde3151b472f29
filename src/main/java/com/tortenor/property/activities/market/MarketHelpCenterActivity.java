/*
 * Shows a scrollable list of help topics fetched from the server by POST request and opens a
 * detail screen when one is tapped. onCreate binds the views, sets up the list and its shared
 * adapter in initView, and then calls loadHelpList. The Volley callbacks of that request fill the
 * adapter or show the empty view. Pull-to-refresh, reload and load-more all lead back into
 * loadHelpList, and the currentPage field is the only value the request sends.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.ItemSpacingDecoration;
import com.tortenor.property.adapters.HelpListAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketHelpListResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.DensityUtils;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketHelpCenterActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, Reloadable, BaseRecyclerAdapter.RequestLoadMoreListener {

  public static final String TAG = MarketHelpCenterActivity.class.getSimpleName();

  @Bind(R.id.recycler_view)
  RecyclerView recyclerView;
  @Bind(R.id.swiprefresh_view)
  SwipeRefreshLayout swiprefreshView;

  @Bind(R.id.empty_img)
  ImageView emptyView;
  @Bind(R.id.progress_img)
  ImageView progressView;
  
  private Gson gson;
  private MyRequestQueue requestQueue;
  /**
   * Page number sent as currentPage; it starts at 1, is set back to 1 on refresh and goes up by
   * one on each load-more request.
   */
  private int currentPage=1;
  private HelpListAdapter adapter;
  private String marketUserId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setXTContentView(R.layout.activity_market_order_search_result);
    ButterKnife.bind(this);

    initView();
    gson = new Gson();
    requestQueue = MyRequestQueue.getInstance(getApplicationContext());
    if(RedSunApplication.getInstance().getMarketUserInfoId()!=null){
      marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();
    }
    loadHelpList();
    bindListener();
  }

  private void bindListener() {

    // Taps are caught by a touch listener on the RecyclerView. The tapped item is cast to
    // HelpBean, so the adapter has to hold only HelpBean items, and its id goes to
    // MarketHelpDetailActivity under EXTRA_HELP_ID.
    recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {
      @Override
      public void onSimpleItemClick(final BaseRecyclerAdapter adapter, final View view, final int position) {
          String helpId = ((MarketHelpListResponse.BaseBean.HelpBean) adapter.getItem(position)).getId();
          Intent intent = new Intent(MarketHelpCenterActivity.this, MarketHelpDetailActivity.class);
          intent.putExtra(MarketHelpDetailActivity.EXTRA_HELP_ID, helpId);
          startActivity(intent);
      }
    });

  }

  private void initView() {
    getXTActionBar().setTitleText("帮助中心");
    setStatusBarResource(R.color.market_theme_color);
    // Vertical list with 10 dp spacing between items, converted to pixels for the screen density.
    // The adapter starts with an empty list, so nothing shows until the first response arrives.
    LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
    linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearlayoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dip2px(this, 10.0F)));
    adapter = new HelpListAdapter(new ArrayList<MarketHelpListResponse.BaseBean.HelpBean>());
    recyclerView.setAdapter(adapter);
    // The activity is its own refresh listener, so a pull-down calls onRefresh.
    swiprefreshView.setOnRefreshListener(this);
  }


  private void loadHelpList() {

    // The loading view is shown before the request. Both callbacks call onLoadingComplete and stop
    // the refresh spinner, so the indicators are cleared whether the request succeeds or fails.
    onShowLoadingView();
    String url= ApiConfig.MobileApi.getHelpCenterListUrl;
    Log.i(TAG, "obtainStoreCoupon: " + url);

    StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
      @Override
      public void onResponse(String json_response) {

        onLoadingComplete();
        swiprefreshView.setRefreshing(false);
        MarketHelpListResponse response = gson.fromJson(json_response, MarketHelpListResponse.class);
        System.out.println("-------------------------------------");
        // A null parse result or missing data just returns, which leaves the list as it was and
        // shows neither the empty view nor an error.
        if (response == null || null == response.getData()) {
            return;
        }
        List<MarketHelpListResponse.BaseBean.HelpBean> helpList= response.getData().getHelpList();
        // A non-empty list replaces the adapter's data through setNewData. A null or empty list
        // shows the empty view instead.
        if (null != helpList && helpList.size() > 0) {
            adapter.setNewData(helpList);
        } else {
          onShowEmptyView(MarketHelpCenterActivity.this);
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        onLoadingComplete();
        swiprefreshView.setRefreshing(false);
        showErrorMsg(error);
        Log.i(TAG, "onErrorResponse: "+error);
      }
    }
    ) {

      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", "" + currentPage);
        Log.i(TAG, "getParams: " + params.toString());
        return params;
      }
    };

    requestQueue.addToRequestQueue(request);
  }

  @Override
  public String setTag() {
    return TAG;
  }


  @Override
  public void onReload() {
    loadHelpList();
  }

  @Override
  public void onRefresh() {
    loadHelpList();
    currentPage =1;
    adapter.setEnableLoadMore(true);
  }

  @Override
  public void onLoadMoreRequested() {
    ++currentPage;
    loadHelpList();
  }

}
