/*
 * Lists product categories in a three-column grid, loading them with a GET request keyed by the
 * category id from the starting intent. initView reads that id and builds the adapter and grid.
 * loadCategories then fetches the groups and replaces the adapter's data. Tapping a child category
 * opens MarketProdListActivity with that child's id. onReload repeats the same request with the
 * stored categoryId, so a retry from the error view asks for the same category.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.MarketMainCategoryAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketMainCategroyResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.sectioned.recycler.GridSpanSizeLookup;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 *
 */
public class MarketHomeCategrayActivity extends XTActionBarActivity implements MarketMainCategoryAdapter.OnChildClickListener, Reloadable {

  public static final String TAG = MarketHomeCategrayActivity.class.getSimpleName();
  /**
   * Intent extra keys; only EXTRA_CATEGRAY_ID is read in this class.
   */
  public static final String EXTRA_CATEGRAY_ID = "extra_categray_id";
  public static final String EXTRA_CATEGRAY_NAME = "extra_categray_name";

  @Bind(R.id.recycler_view)
  RecyclerView recyclerView;

  @Bind(R.id.progress_img)
  ImageView progressView;

  ImageView emptyView;

  private Gson gson;
  private MyRequestQueue requestQueue;


  private String marketUserId;
  /**
   * Set in initView from the intent and reused by onCreate and onReload, so initView has to run
   * before the first loadCategories call.
   */
  private String categoryId;
  private MarketMainCategoryAdapter adapter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setXTContentView(R.layout.activity_market_list);
    ButterKnife.bind(this);
    initView();
    requestQueue = MyRequestQueue.getInstance(getApplicationContext());
    gson = new Gson();
    marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();
    loadCategories(categoryId);
    bindListener();
  }

  private void bindListener() {
  }

  private void initView() {
    categoryId = getIntent().getStringExtra(EXTRA_CATEGRAY_ID);

    getXTActionBar().setTitleText("商品分类");
    setStatusBarResource(R.color.market_theme_color);

    // The activity is the adapter's click listener and receives child taps in itemClick.
    adapter = new MarketMainCategoryAdapter(this, new ArrayList<MarketMainCategroyResponse.BaseBean.GroupBean>());
    adapter.setItemClickListener(this);

    recyclerView.setHasFixedSize(true);
    // Three spans per row. GridSpanSizeLookup is given the adapter and the layout manager, so how
    // many columns each position takes is decided from the adapter.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
    layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(adapter, layoutManager));
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

  }

  private void loadCategories(String categoryId) {

    String url = ApiConfig.MobileApi.showCategoriesUrl;
    Log.i(TAG, "HomeCategroy: " + url);
    onShowLoadingView();

    // The id is added as the query parameter cid without URL encoding. If the intent had no extra,
    // categoryId is null and String.format writes the text null, giving ?cid=null.
    String paramsUrl =url.concat(String.format("?cid=%s", categoryId));
    // The constructor without a method argument makes Volley send a GET request.
    StringRequest request = new StringRequest(paramsUrl, new Response.Listener<String>() {
        @Override
        public void onResponse(String json_response) {
            MarketMainCategroyResponse response = gson.fromJson(json_response, MarketMainCategroyResponse.class);
            System.out.println("-------------------------------------");

            // Only the success path calls onLoadingComplete. The error callback passes the error
            // to onShowErrorView, with this activity as the Reloadable.
            onLoadingComplete();
            // A null response or missing data returns without showing the empty view, so the grid
            // keeps its earlier content.
            if (response == null || null == response.getData()) {
                return;
            }
            List<MarketMainCategroyResponse.BaseBean.GroupBean> groupBeanList = response.getData().getCategories();

            if (null != groupBeanList && groupBeanList.size() > 0) {
                // replaceData swaps in the new groups. A null or empty list shows the empty view
                // instead.
                adapter.replaceData(groupBeanList);
            } else {
                onShowEmptyView(MarketHomeCategrayActivity.this);
            }

        }
    }, new Response.ErrorListener() {      @Override
      public void onErrorResponse(VolleyError error) {
          Log.i(TAG, "onErrorResponse: "+error);
          onShowErrorView(error, MarketHomeCategrayActivity.this);
      }
    }
    );

    requestQueue.addToRequestQueue(request);
  }


  @Override
  public String setTag() {
    return TAG;
  }

  @Override
  public void onReload() {
    loadCategories(categoryId);
  }

  @Override
  public void itemClick(View view, MarketMainCategroyResponse.BaseBean.GroupBean.ChildBean item, int itemPosition) {

    Intent intent=new Intent(MarketHomeCategrayActivity.this,MarketProdListActivity.class);
    // The child's id is passed under the literal key extra_type_id rather than a shared constant,
    // so the key the receiving screen reads has to match this string exactly.
    intent.putExtra("extra_type_id",item.getId());
    startActivity(intent);
  }
}
