/*
 * Points-shop list screen: it shows the user's point balance, a horizontal strip of shop
 * categories and a paged grid of goods with pull-to-refresh and load-more. Paging state lives in
 * listRequest, where pidt is the cursor ("-1" for the first page, otherwise the rid of the last
 * item shown) and ptarget is "first" or "load". obtainData reads ptarget when it starts and again
 * when the response arrives to choose between clearing the grid, showing the empty or error view,
 * or finishing a load-more. Tapping the balance or the history link needs a logged-in user; after
 * a successful login onActivityResult refreshes the balance. A module click is reported each time
 * the screen starts.
 */
package com.tortenor.property.activities.integralshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.activities.mine.ScoreWebViewActivity;
import com.tortenor.property.adapters.IntegralShopGridAdapter;
import com.tortenor.property.adapters.IntegralTypeAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api.integralshop.IntegralShopApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.IntegralShopEntity;
import com.tortenor.property.entities.IntegralShopListEntity;
import com.tortenor.property.entities.IntegralShopTypeEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.IntegralShopListRequestEntity;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.GridViewWithHeaderAndFooter;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreGridViewContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城 => 列表界面
 */
public class IntegralShopActivity  extends XTActionBarActivity implements View.OnClickListener,DrillTarget{
    public static final String TAG = IntegralShopActivity.class.getSimpleName();

    private TextView currentPointTV;

    private IntegralShopApi integralApi = new IntegralShopApi();

    private IntegralShopGridAdapter shopAdapter;
    /**
     * Shared by the first load, pull-to-refresh and load-more; each path rewrites pidt and ptarget
     * before calling obtainData.
     */
    private IntegralShopListRequestEntity listRequest = new IntegralShopListRequestEntity();
    private LoadMoreGridViewContainer mLoadMoreGridViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private RecyclerView mTypeRecyclerView;
    private IntegralTypeAdapter typeAdapter;

    // 传递跳转Rid
    public static final String EXTRA_RID = "rid";
    private String id;

    private String drillType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** drill **/
        id = this.getIntent().getStringExtra(EXTRA_RID);
        drillType = getIntent().getStringExtra("drill_type");

        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_integral_shop_list);
        initialize();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again whenever the screen returns to the foreground, so each return is
        // reported as a further module click.
        ClickReporter.reportModuleClick(this, "integralshoplistapi", id, drillType);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * The click listener is attached only when a user exists, so with no user the balance text is
     * not tappable until a login calls this again.
     */
    private void refreshPointsText() {
        UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
        if (user != null) {
            String payIntegral = user.getIntegralnum();
            currentPointTV.setText(String.format("当前积分：%s", payIntegral));
            currentPointTV.setOnClickListener(this);
        }
    }

    private void initialize() {
        // The first page starts from cursor "-1" with page size "15"; the same 15 is used in
        // handleList to decide whether more pages may follow.
        listRequest.setPidt("-1");
        listRequest.setPtarget("first");
        listRequest.setPnum("15");
        /** actionbar **/
        getXTActionBar().setTitleText("积分商城");

        currentPointTV = (TextView) findViewById(R.id.points_text);
        refreshPointsText();

        findViewById(R.id.see_history_text).setOnClickListener(this);

        final GridViewWithHeaderAndFooter goodsGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.goods_grid_view);

        mLoadMoreGridViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.load_more_list_view_container);
        // 设置LoadingFoot.
        mLoadMoreGridViewContainer.ensureDefaultFooter();
        //显示第一页消息，
        mLoadMoreGridViewContainer.setShowLoadingForFirstPage(true);

        mLoadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The next page is requested 500 ms after the container asks for it.
                mLoadMoreGridViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no items there is no last rid to use as a cursor, so nothing is
                        // requested.
                        if (shopAdapter.getCount() == 0) return;
                        // The cursor becomes the rid of the last item shown; for example, if the
                        // last item has rid "88", the next request asks for items after "88" with
                        // ptarget "load".
                        listRequest.setPidt(shopAdapter.getItem(shopAdapter.getCount() - 1).getRid());
                        listRequest.setPtarget("load");
                        obtainData();
                    }
                }, 500);
            }
        });

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        // The refresh header stays for at least 1000 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, goodsGridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-refresh resets the cursor and reuses the "first" target, so the
                        // response clears the grid and the loading view is shown again.
                        listRequest.setPidt("-1");
                        listRequest.setPtarget("first");
                        obtainData();
                        // refreshComplete is called right after the request is queued, not when
                        // its response arrives.
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });

        shopAdapter = new IntegralShopGridAdapter(this);
        goodsGridView.setAdapter(shopAdapter);
        goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntegralShopEntity entity = shopAdapter.getItem(position);
                startActivity(IntegralShopDetailActivity.makeIntent(IntegralShopActivity.this, entity.getTitle(), entity.getRid(),"",false,2));
            }
        });

        /** type recycler drill **/
        mTypeRecyclerView = (RecyclerView) findViewById(R.id.type_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTypeRecyclerView.setLayoutManager(manager);
        // The strip starts with an empty list and is filled by loadTypes; obtainData and loadTypes
        // below run as two independent requests.
        List<IntegralShopTypeEntity.Type> dataList = new ArrayList<>();
        typeAdapter = new IntegralTypeAdapter(dataList, this);
        mTypeRecyclerView.setAdapter(typeAdapter);
        mTypeRecyclerView.setHasFixedSize(true);

        typeAdapter.setOnTypeClickListener(new IntegralTypeAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(IntegralShopTypeEntity.Type type, int position) {
                Intent intent  = new Intent(IntegralShopActivity.this,IntegralShopTypeActivity.class);
                intent.putExtra("rid", type.getRid());
                startActivity(intent);
            }
        });
        obtainData();
        loadTypes();
    }

    @Override
    public void onClick(View v) {
        // Every click is gated on login; a guest is sent to the login screen with
        // REQUEST_LOGIN_IN, whose result is handled in onActivityResult.
        if (!RedSunApplication.getInstance().isLogin()) {
            startActivityForResult(LoginActivity.guestLoginIntent(this, "guest"), REQUEST_LOGIN_IN);
            return;
        }
        switch(v.getId()) {
            case R.id.points_text:
                startActivity(ScoreWebViewActivity.makeIntent(IntegralShopActivity.this, String.format(ApiConfig.pointInfoUrl + "?userid=%s", RedSunApplication.getInstance().getCurrentUser().getUid())));
                break;
            case R.id.see_history_text:
                // 兑换记录
                startActivity(new Intent(this, IntegralShopHistoryListActivity.class));
                break;
            default:
                break;
        }
    }

    private void obtainData() {
        // Only the first page replaces the screen with the loading view; load-more relies on the
        // container's footer.
        if("first".equals(listRequest.getPtarget())) {
            onShowLoadingView();
        }

        performRequest(integralApi.requestIntegralShopList(this, listRequest, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                IntegralShopListEntity entity = (IntegralShopListEntity) response;
                handleList(entity);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // The error view with retry only replaces the screen for the first page. A failed
                // load-more shows the message and ends loading so the next page can be tried again.
                if ("first".equals(listRequest.getPtarget())) {
                    onShowErrorView(error, new Reloadable() {
                        @Override
                        public void onReload() {
                            obtainData();
                        }
                    });
                } else {
                    mLoadMoreGridViewContainer.loadComplete(false, true);
                }
            }

            // "first" and "refresh" are handled alike: an empty result shows the empty view with
            // no reload, and a non-empty result replaces the grid.
            public void handleList(IntegralShopListEntity entity) {
                List<IntegralShopEntity> list = entity.getList();
                if(list == null || list.isEmpty()) {
                    if("first".equals(listRequest.getPtarget()) || "refresh".equals(listRequest.getPtarget())) {
                        onShowEmptyView(null);
                    } else {
                        // An empty load-more result ends loading with false as the second
                        // argument, the same value used below when fewer than a full page arrives.
                        mLoadMoreGridViewContainer.loadComplete(false, false);
                    }
                } else {
                    onLoadingComplete();
                    if ("refresh".equals(listRequest.getPtarget())
                            || "first".equals(listRequest.getPtarget())) {
                        // Clearing before adding makes a refresh replace the grid instead of
                        // appending a duplicate first page.
                        shopAdapter.clear();
                    }
                    shopAdapter.addItemList(list);

                    // The second argument is true only when a full page came back: 15 items give
                    // true, 9 give false.
                    mLoadMoreGridViewContainer.loadComplete(false, list.size() >= Integer.parseInt("15"));
                }
            }
        }));
    }

    @Override
    public Intent makeDrillIntent(String params) {
        // The drill parameter is stored under the same "rid" key read as EXTRA_RID in onCreate.
        Intent intent = new Intent();
        intent.putExtra("rid", params);
        return intent;
    }

    public static final int REQUEST_LOGIN_IN = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login is handled; refreshing then shows the new balance and makes it
        // tappable.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN_IN:
                    // 刷新积分显示
                    refreshPointsText();
                    break;
            }
        }
    }

    private void loadTypes() {
        performRequest(integralApi.requestShopTypes(this, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                IntegralShopTypeEntity entity = (IntegralShopTypeEntity) response;
                handleTypes(entity);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure to load categories only logs and shows a toast; the goods grid and any
                // categories already shown stay as they are.
                Log.e(TAG, String.valueOf(error.getMessage()));
                Toast.makeText(IntegralShopActivity.this, "分类获取失败", Toast.LENGTH_SHORT).show();
            }

            public void handleTypes(IntegralShopTypeEntity response) {
                // A null or empty type list leaves the strip unchanged instead of clearing it.
                if (response.getTypes() != null && response.getTypes().size() > 0) {
                    typeAdapter.setDataList(response.getTypes());
                    typeAdapter.notifyDataSetChanged();
                }
            }
        }));
    }
}
