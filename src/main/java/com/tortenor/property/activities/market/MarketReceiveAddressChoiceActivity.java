/*
 * Lets the user pick a province, city and zone from three successive lists loaded from the server,
 * then returns the choice to its caller. onCreate sets up the lists and loads the top level with
 * no parent id. A province tap hides the lower lists and loads that province's cities; a city tap
 * hides the zone list and loads its zones. A zone tap puts the joined names and the three ids into
 * the result intent and finishes. loadAreas takes the parent id from the shared mId field and
 * drops replies whose parent no longer matches the current selection.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.activities.common.ItemSpacingDecoration;
import com.tortenor.property.adapters.ProvinceAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketProvinceResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.DensityUtils;
import com.github.library.listener.OnSimpleItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketReceiveAddressChoiceActivity extends XTActionBarActivity {
    public static final String TAG = "MarketChoiseAddressAct";
    @Bind(R.id.province_recycleview)
    RecyclerView provinceRecycleview;
    @Bind(R.id.city_recycleview)
    RecyclerView cityRecycleview;
    @Bind(R.id.zone_recycleview)
    RecyclerView zoneRecycleview;
    /**
     * Parent id for the next loadAreas call. It is null before any tap, so the first load sends no
     * id.
     */
    private String mId;
    private MyRequestQueue requestQueue;
    private Gson gson;
    private ProvinceAdapter provinceAdapter;
    private ProvinceAdapter cityAdapter;
    private ProvinceAdapter zoneAdapter;

    private String provinceId;
    private String cityId;
    private String zoneId;
    private String provinceName;
    private String cityName;
    private String zoneName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_choise_address);
        ButterKnife.bind(this);

        requestQueue = MyRequestQueue.getInstance(this.getApplicationContext());
        gson = new Gson();
        getXTActionBar().setTitleText("选择省市区");
        setStatusBarResource(R.color.market_theme_color);

        // initView must run before loadAreas, because the reply handler fills the adapters it
        // creates.
        initView();
        //首次加载省级列表
        loadAreas("0");
        bindListener();
    }

    private void bindListener() {
        provinceRecycleview.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View view, int position) {
                MarketProvinceResponse.BaseBean item = (MarketProvinceResponse.BaseBean) adapter.getItem(position);

                // The lower lists stay hidden until this province's cities arrive, so items from
                // an earlier choice cannot be tapped in the meantime.
                cityRecycleview.setVisibility(View.INVISIBLE);
                zoneRecycleview.setVisibility(View.INVISIBLE);
                provinceId = item.getId();
                // Clearing cityId makes any zone reply still in flight for an earlier city fail
                // the check in loadAreas.
                cityId = null;
                // mId must be set before loadAreas(), because loadAreas() reads it.
                mId = provinceId;
                provinceName = item.getAreaName();

                loadAreas("1");
            }
        });

        cityRecycleview.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View view, int position) {
                MarketProvinceResponse.BaseBean item = (MarketProvinceResponse.BaseBean) adapter.getItem(position);

                zoneRecycleview.setVisibility(View.INVISIBLE);
                cityId = item.getId();
                // Setting mId here gives the zone request this city as its parent.
                mId = cityId;
                cityName = item.getAreaName();
                loadAreas("2");
            }
        });

        zoneRecycleview.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View view, int position) {
                MarketProvinceResponse.BaseBean item = (MarketProvinceResponse.BaseBean) adapter.getItem(position);

                // The zone list only becomes visible after its reply passes the check against
                // cityId, so provinceName and cityName belong to the chain on screen.
                zoneId = item.getId();
                zoneName = item.getAreaName();
                Log.i(TAG, "provinceId= " + provinceId + "\n" + "cityId =" + cityId + "\n" + "zineId =" + zoneId);
                Intent intent = new Intent();
                // Names are joined with nothing between them: "A", "B" and "C" give "ABC", which
                // the add screen shows as the area text.
                intent.putExtra("name", provinceName + cityName + zoneName);
                intent.putExtra("provence_id", provinceId);
                intent.putExtra("city_id", cityId);
                intent.putExtra("zone_id", zoneId);
                MarketReceiveAddressChoiceActivity.this.setResult(RESULT_OK, intent);
                MarketReceiveAddressChoiceActivity.this.finish();
            }
        });
    }

    /**
     * 加载省市区列表
     */
    private void loadAreas(final String type) {
        String url = ApiConfig.MobileApi.getAreasUrl;
        // Also used below to tell whether the reply still matches the current selection.
        final String requestId = mId;
        Log.i(TAG, "获取店铺列表数据: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MarketProvinceResponse result = gson.fromJson(response, MarketProvinceResponse.class);
                // A null result or missing data leaves the lists unchanged.
                if (null == result || result.getData() == null) return;
                // A city reply must match the current provinceId, and a zone reply the current
                // cityId. For the top level, current is requestId itself, so that check always
                // passes. Example: tap province A, then B; when A's cities arrive, provinceId is B
                // and requestId is A, so the reply is dropped.
                String current = "1".equals(type) ? provinceId : "2".equals(type) ? cityId : requestId;
                if (current == null ? requestId != null : !current.equals(requestId)) return;
                List<MarketProvinceResponse.BaseBean> provinceList = result.getData();
                // Type "0" fills the province list, "1" shows and fills cities, and "2" shows and
                // fills zones. Any other type changes nothing.
                if ("0".equals(type)) provinceAdapter.setNewData(provinceList);
                else if ("1".equals(type)) {
                    cityRecycleview.setVisibility(View.VISIBLE);
                    cityAdapter.setNewData(provinceList);
                } else if ("2".equals(type)) {
                    zoneRecycleview.setVisibility(View.VISIBLE);
                    zoneAdapter.setNewData(provinceList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged. The affected list stays hidden or unchanged, and the
                // user can tap again.
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                // The id is taken when loadAreas() was called, not when the request is sent.
                if (requestId != null) param.put("id", requestId);
                Log.i(TAG, "getParams: " + param.toString());
                return param;
            }
        };
        requestQueue.addToRequestQueue(stringRequest);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // One decoration instance is added to all three lists.
        ItemSpacingDecoration itemDecoration = new ItemSpacingDecoration(DensityUtils.dip2px(this, 1));

        //设置管理器
        provinceRecycleview.setLayoutManager(layoutManager);
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        provinceRecycleview.setHasFixedSize(true);
        //分割线
        provinceRecycleview.addItemDecoration(itemDecoration);
        // Adapters start empty; loadAreas replaces their data through setNewData.
        provinceAdapter = new ProvinceAdapter(new ArrayList<MarketProvinceResponse.BaseBean>());
        //设置数据适配器
        provinceRecycleview.setAdapter(provinceAdapter);

        // Each list gets its own LinearLayoutManager, because RecyclerView does not allow one
        // layout manager to be attached to two lists.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        cityRecycleview.setLayoutManager(layoutManager2);
        cityRecycleview.setHasFixedSize(true);
        cityRecycleview.addItemDecoration(itemDecoration);
        cityAdapter = new ProvinceAdapter(new ArrayList<MarketProvinceResponse.BaseBean>());
        cityRecycleview.setAdapter(cityAdapter);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        zoneRecycleview.setLayoutManager(layoutManager3);
        zoneRecycleview.setHasFixedSize(true);
        zoneRecycleview.addItemDecoration(itemDecoration);
        zoneAdapter = new ProvinceAdapter(new ArrayList<MarketProvinceResponse.BaseBean>());
        zoneRecycleview.setAdapter(zoneAdapter);
    }

    @Override
    public String setTag() {
        // Returns the same literal as TAG.
        return "MarketChoiseAddressAct";
    }
}
