/*
 * Shows a vertical list of shop entries fetched through ShopRequestFactory and leaves the loading,
 * empty and error display to the base activity. onCreate binds the views, builds the RecyclerView
 * and its adapter, then starts the first load. onReload, from the Reloadable interface, runs the
 * same load again, and each successful response replaces the adapter's data as a whole.
 */
package com.tortenor.property.activities.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenor.property.R;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.ItemSpacingDecoration;
import com.tortenor.property.adapters.HelpListAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.entities.ShopListEntity;
import com.tortenor.property.entities.request.RefreshRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.shop.ShopRequestFactory;
import com.tortenor.property.stats.DensityUtils;
import com.github.library.listener.OnSimpleItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CardTicketActivity extends XTActionBarActivity implements Reloadable {

    public static final String TAG = CardTicketActivity.class.getSimpleName();

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;

    @Bind(R.id.empty_img)
    ImageView emptyView;

    @Bind(R.id.progress_img)
    ImageView progressView;

    /**
     * The same instance is passed on every load, and nothing in this class changes it.
     */
    private RefreshRequestEntity refreshRequestEntity =  new RefreshRequestEntity();
    private HelpListAdapter shopAdapter;
    private ShopRequestFactory shopListRequestBuilder = new ShopRequestFactory();    //产品请求构建器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_card_ticket_list);
        // Binding must come before initView, which uses recyclerView at once.
        ButterKnife.bind(this);
        initView();
        // initView has already created shopAdapter, so the response callback finds it set.
        loadShopList();
        bindListener();
    }

    private void loadShopList() {
        performRequest(shopListRequestBuilder.getShopList(this, refreshRequestEntity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                showShopList((ShopListEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // This activity, which implements Reloadable, is handed to the error view along
                // with the error.
                onShowErrorView(error, CardTicketActivity.this);
            }

            public void showShopList(ShopListEntity shopListEntity) {
                // Runs first so completion handling happens whether or not the list turns out
                // empty.
                onLoadingComplete();                                //下拉刷新数据完成

                List<ShopListEntity.ListEntity> roomList = shopListEntity.getList();
                // Data is replaced before the empty check, so rows from an earlier load disappear
                // when a reload returns nothing; the empty view shows only for a null or zero-size
                // list.
                shopAdapter.setNewData(roomList);
                if (roomList == null || roomList.size() == 0) {
                    onShowEmptyView(CardTicketActivity.this);
                }

            }
        }));
    }

    private void bindListener() {
        recyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View childView, int position) {

            }
        });
    }

    private void initView() {
        getXTActionBar().setTitleText("酱宝卡券");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // 10 dp is converted to pixels for the current screen density before reaching the
        // decoration.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dip2px(this, 10.0F)));
        // Starts empty so the list can be shown before the first response arrives.
        shopAdapter = new HelpListAdapter(new ArrayList<>());
        recyclerView.setAdapter(shopAdapter);

    }

    @Override
    public String setTag() {
        return TAG;
    }


    @Override
    public void onReload() {
        loadShopList();
    }

}
