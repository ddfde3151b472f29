/*
 * Shows the user's shopping cart as an expandable list of stores with their goods, and runs the
 * cart's network calls: load, delete selected lines, clear invalid lines and buy now. onCreateView
 * binds the views and starts loadCartList. A successful load turns the server's store list into
 * the parallel storeData and goodsData lists, builds a new MarketCartAdapter over them, attaches
 * it and then wires the click and adapter callbacks. Footer clicks go through onClick, which
 * gathers checked ids from the adapter and posts them as comma-joined strings. Helper methods
 * switch the list, empty view, error image, footer and spinner depending on each result.
 */
package com.tortenor.property.activities.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.MarketCartAdapter;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.market.MarketByNowResponse;
import com.tortenor.property.entities.market.MarketCartListResponse;
import com.tortenor.property.entities.test.GoodsBean;
import com.tortenor.property.entities.test.StoreBean;
import com.tortenor.property.network3.MyRequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class MarketCartFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static final String TAG = MarketCartFragment.class.getSimpleName();
    /**
     * The same string is the IntentFilter action in onResume and the value checked in
     * CartUpdateReceiver, so both must stay equal.
     */
    public static final String ACTION_CART_UPDATE = "action_market_cart_updata";
    @Bind(R.id.id_rl_cart_is_empty_image)
    ImageView idRlCartIsEmptyImage;
    @Bind(R.id.id_rl_cart_is_empty_text)
    TextView idRlCartIsEmptyText;
    @Bind(R.id.id_rl_cart_is_empty)
    RelativeLayout idRlCartIsEmpty;
    @Bind(R.id.id_elv_listview)
    ExpandableListView expandableListView;
    @Bind(R.id.progress)
    ImageView mProgress;
    @Bind(R.id.clean_failure_tv)
    TextView cleanFailureTv;
    @Bind(R.id.id_cb_select_all)
    CheckBox idCbSelectAll;
    @Bind(R.id.id_tv_totalPrice)
    TextView idTvTotalPrice;
    @Bind(R.id.id_tv_totalCount_jiesuan)
    TextView idTvTotalCountJiesuan;
    @Bind(R.id.id_ll_normal_all_state)
    LinearLayout idLlNormalAllState;
    @Bind(R.id.id_tv_delete_all)
    TextView idTvDeleteAll;
    @Bind(R.id.id_ll_editing_all_state)
    LinearLayout idLlEditingAllState;
    @Bind(R.id.id_rl_foot)
    RelativeLayout idRlFoot;
    @Bind(R.id.to_view_tv)
    TextView toViewTv;
    @Bind(R.id.edit_tv)
    TextView editTv;
    @Bind(R.id.tabar_layout)
    LinearLayout tabarLayout;
    @Bind(R.id.error_iv)
    ImageView errorIv;

    private View rootView;
    private MarketCartAdapter cartAdapter;
    private MyRequestQueue requestQueue;
    private Gson gson;
    private String userId;
    private int count = 0;
    /**
     * storeData and goodsData are index-aligned: entry i of goodsData holds the goods of the store
     * at storeData entry i. fillCartData keeps this true by adding exactly one goods list per
     * store.
     */
    List<Map<String, Object>> storeData = new ArrayList<>();
    List<List<Map<String, Object>>> goodsData = new ArrayList<>();
    /**
     * Rebuilt by getCheckedGoodsIds on each call and kept in the same order as the goods ids that
     * call returns, so it is only current right after that call.
     */
    List<String> checkedCartIds;
    //购物车中是否有已经失效的商品
    private boolean hasInvalidGoods;
    /**
     * Static, so the value set through setSelectType is shared by every instance of this fragment.
     */
    private static int mPosition;
    /**
     * Holds the parameter map of the most recent buy-now request and is forwarded to the order
     * confirmation screen.
     */
    private Map<String, String> lastRequestParams = new HashMap<>();


    public static void setSelectType(int position) {
        mPosition = position;
    }

    public MarketCartFragment() {

    }


    public static MarketCartFragment newInstance(String param1, String param2) {
        MarketCartFragment fragment = new MarketCartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }


    //注册广播
    @Override
    public void onResume() {
        super.onResume();
        // The null check registers the receiver only once, even though onResume runs on every
        // return to the fragment. The receiver then stays registered until onDestroy.
        if (cartUpdateReceiver == null) {
            cartUpdateReceiver = new CartUpdateReceiver(this);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cartUpdateReceiver, new IntentFilter(ACTION_CART_UPDATE));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same LocalBroadcastManager instance used for registering. This call
        // needs getActivity to still return the host here.
        if (cartUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cartUpdateReceiver);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Points to the same view that onCreateView returned, so the cached rootView is kept in
        // step.
        rootView = view;
        Log.i(TAG, "onViewCreated: ");
    }

    /**
     * 接收购物车更新广播
     */
    private static class CartUpdateReceiver extends BroadcastReceiver {
        /**
         * A weak reference, so a registered receiver does not keep the fragment in memory by
         * itself. get returns null once the fragment has been collected.
         */
        private WeakReference<MarketCartFragment> fragmentRef;

        public CartUpdateReceiver(MarketCartFragment fragment) {
            fragmentRef = new WeakReference<MarketCartFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver我的", action);
            // Only the cart-update action is handled. Any other action reaching this receiver is
            // only logged.
            if (ACTION_CART_UPDATE.equals(action)) {
                MarketCartFragment fragment = fragmentRef.get();
                if (fragment != null) {
                }
            }
        }
    }


    private CartUpdateReceiver cartUpdateReceiver;

    /**
     * Called after each successful load, once cartAdapter exists. The footer, delete and clean
     * buttons therefore only reach onClick after a cart with stores has loaded. Calling it again
     * replaces the previous listeners instead of adding to them.
     */
    private void bindListener() {
        idTvDeleteAll.setOnClickListener(this);
        idTvTotalCountJiesuan.setOnClickListener(this);
        editTv.setOnClickListener(this);
        cleanFailureTv.setOnClickListener(this);

        //编辑
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    // The mode is read from the label itself. Any text other than "编辑" is treated
                    // as edit mode and switches back to normal mode.
                    if ("编辑".equals(tv.getText())) {
                        cartAdapter.setAllEditing(true);
                        tv.setText("完成");
                        changeFootShowDeleteView(true);
                    } else {
                        cartAdapter.setAllEditing(false);
                        tv.setText("编辑");
                        changeFootShowDeleteView(false);
                    }
                }
            }
        });
        //全选
        idCbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) {
                    CheckBox cb = (CheckBox) v;
                    // Pushes the box's new state to every item in the adapter. The adapter reports
                    // back through CheckListener and SelectionListener, which update the box and
                    // the total price.
                    cartAdapter.setAllChecked(cb.isChecked());
                }
            }
        });
        cartAdapter.setSelectionListener(new MarketCartAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(int count, double totalMoney) {
                // totalMoney is printed rounded to two decimals: 12.5 shows as "￥12.50", and
                // 0.1 + 0.2 shows as "￥0.30".
                idTvTotalPrice.setText(String.format("￥%.2f", totalMoney));
                idTvTotalCountJiesuan.setText("结算");
            }
        });
        // Keeps the select-all box in step when the user checks items one by one. It is called
        // with false as soon as any item is unchecked.
        cartAdapter.setCheckListener(new MarketCartAdapter.CheckListener() {
            @Override
            public void onAllCheckedChanged(boolean isAllChecked) {
                idCbSelectAll.setChecked(isAllChecked);
            }
        });
        // The adapter reports when the last item is removed or items come back, for example after
        // deleteSelectedItems, so the empty view can replace the list without a reload.
        cartAdapter.setCartStateListener(new MarketCartAdapter.CartStateListener() {
            @Override
            public void onHasItemsChanged(boolean hasItems) {
                showCartContent(hasItems);
            }
        });
    }

    private void initView() {
        // Assumes the host is MarketMainActivity; any other host fails the cast.
        MarketMainActivity activity = (MarketMainActivity) getActivity();
        activity.setStatusBarResource(R.color.market_theme_color);
        tabarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置购物车
     **/
    private void showCartContent(boolean hasItems) {
        // The list and the empty-cart view are mutually exclusive. The footer and edit button
        // follow the list. The error image is hidden in both cases.
        if (hasItems) {
            expandableListView.setVisibility(View.VISIBLE);
            idRlCartIsEmpty.setVisibility(View.GONE);
            idRlFoot.setVisibility(View.VISIBLE);
            editTv.setVisibility(View.VISIBLE);
            errorIv.setVisibility(View.GONE);
        } else {
            expandableListView.setVisibility(View.GONE);
            idRlCartIsEmpty.setVisibility(View.VISIBLE);
            idRlFoot.setVisibility(View.GONE);
            editTv.setVisibility(View.GONE);
            errorIv.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list, footer, edit button and empty-cart view so that only the error image
     * remains.
     */
    private void showErrorView() {
        expandableListView.setVisibility(View.GONE);
        idRlFoot.setVisibility(View.GONE);
        editTv.setVisibility(View.GONE);
        idRlCartIsEmpty.setVisibility(View.GONE);
        errorIv.setVisibility(View.VISIBLE);
    }

    /**
     * @设置底部显示问题（编辑）
     */
    public void changeFootShowDeleteView(boolean isShow) {
        if (isShow) {
            editTv.setText("完成");
            // INVISIBLE rather than GONE keeps each footer group's space, so the footer keeps its
            // layout while the two groups swap.
            idLlNormalAllState.setVisibility(View.INVISIBLE);
            idLlEditingAllState.setVisibility(View.VISIBLE);
        } else {
            editTv.setText("编辑");
            idLlNormalAllState.setVisibility(View.VISIBLE);
            idLlEditingAllState.setVisibility(View.INVISIBLE);
        }
    }

    private void onShowLoadingView() {
        mProgress.setVisibility(View.VISIBLE);
        // Requires the progress view's background to be an AnimationDrawable; any other drawable
        // fails the cast. The isRunning check avoids restarting an animation that is already
        // running.
        AnimationDrawable anim = (AnimationDrawable) mProgress.getBackground();
        if (!anim.isRunning()) {
            anim.start();
        }
    }

    private void onLoadingComplete() {
        mProgress.setVisibility(View.GONE);
        // Mirrors onShowLoadingView: hides the spinner and stops its animation only if it is
        // running.
        AnimationDrawable anim = (AnimationDrawable) mProgress.getBackground();
        if (anim.isRunning()) {
            anim.stop();
        }

    }

    private void fillCartData(List<MarketCartListResponse.StoreBean> allStoreData) {

        // Both lists are cleared first so that indexes restart at 0 and the store/goods alignment
        // holds after each load.
        storeData.clear();
        goodsData.clear();
        //一级商铺数据
        for (int i = 0; i < allStoreData.size(); i++) {
            MarketCartListResponse.StoreBean singleStoreData = allStoreData.get(i);

            String storeName = singleStoreData.getStoreName();
            //一级商铺
            Map<String, Object> store = new HashMap<>();
            // The "parentName" and "childName" keys are the same ones getCheckedStoreIds and
            // getCheckedGoodsIds read back and cast, so they must match across these methods.
            store.put("parentName", new StoreBean(
                    singleStoreData.getStoreId(),
                    singleStoreData.getStoreName(),
                    singleStoreData.getStoreLogo(),
                    false, false));
            storeData.add(store);

            //二级商品
            //goodsData为一张二维数组表;
            List<Map<String, Object>> goodsList = new ArrayList<>();
            if (singleStoreData.getGoodsCarts() == null || singleStoreData.getGoodsCarts().size() <= 0) {
                // A store without goods keeps its group entry and gets an empty goods list.
                goodsData.add(goodsList);
                continue;
            }
            List<MarketCartListResponse.StoreBean.GoodsCart> goodsCarts = singleStoreData.getGoodsCarts();//获取该商铺下的所有二级商品
            for (int j = 0; j < goodsCarts.size(); j++) {
                MarketCartListResponse.StoreBean.GoodsCart goodsCart = goodsCarts.get(j);
                MarketCartListResponse.StoreBean.GoodsCart.GoodsBean goodsBean = goodsCarts.get(j).getGoods();
                Map<String, Object> goods = new HashMap<>();
                // Only ever sets the flag to true. It is cleared in cleanInvalidGoods and in
                // applyAdapter, so it can stay true across later loads.
                if ("1".equals(goodsCart.getIsInvalid())) {
                    hasInvalidGoods = true;
                }
                // Prices and count arrive as strings and are parsed here. A null or non-numeric
                // value throws out of fillCartData and stops filling the remaining lines and
                // stores.
                goods.put("childName", new GoodsBean(
                        goodsCart.getId(),
                        goodsBean.getId(),
                        goodsBean.getGoods_name(),
                        goodsCart.getGoodsUrl(),
                        goodsCart.getSpec_info(),
                        Double.parseDouble(goodsCart.getOrig_price()),
                        Double.parseDouble(goodsCart.getPrice()),
                        Integer.parseInt(goodsCart.getCount()),
                        1,
                        goodsCart.getIsInvalid(),
                        false, false));
                goodsList.add(goods);
            }
            goodsData.add(goodsList);
        }
    }

    /**
     * showLoading controls both the spinner and whether a network error is shown at all. With
     * false, a failed request changes nothing on screen.
     */
    private void loadCartList(final boolean showLoading) {
        if (showLoading) {
            onShowLoadingView();
        }
        String url = ApiConfig.MobileApi.cartListUrl;
        Log.i(TAG, "obtainCartList: " + url);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (showLoading) {
                            onLoadingComplete();
                        }
                        MarketCartListResponse cartList = null;
                        try {
                            cartList = gson.fromJson(response, MarketCartListResponse.class);
                        } catch (JsonParseException e) {
                            Log.e(TAG, "onResponse: " + e);
                        }
                        // Three outcomes. A status of "true" with at least one store fills the
                        // list. A status of "true" with null or empty data shows the empty cart.
                        // Anything else, including a body that Gson cannot parse, shows the error
                        // view.
                        if (cartList != null && "true".equals(cartList.getStatus())) {
                            if (cartList.getData() != null) {
                                Log.i(TAG, "onResponse: " + cartList.getData());
                                List<MarketCartListResponse.StoreBean> allStoreData = cartList.getData();

                                if (allStoreData != null && allStoreData.size() > 0) {
                                    fillCartData(allStoreData);
                                    // A new adapter is built over the refilled lists on every
                                    // successful load, and bindListener then attaches listeners to
                                    // that adapter. This order is needed because bindListener uses
                                    // cartAdapter directly.
                                    cartAdapter = new MarketCartAdapter(getActivity(), storeData, goodsData);
                                    applyAdapter();
                                    bindListener();
                                } else {
                                    showCartContent(false);
                                    cleanFailureTv.setVisibility(View.GONE);
                                }
                            } else {
                                showCartContent(false);
                                cleanFailureTv.setVisibility(View.GONE);
                            }
                        } else {
                            showErrorView();
                            cleanFailureTv.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error view and toast only appear when the spinner was shown. The toast is
                // skipped if the fragment is no longer attached.
                if (showLoading) {
                    onLoadingComplete();
                    showErrorView();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // userId is read in onCreateView. getParams runs when Volley builds the body, so
                // the value current at that time is sent.
                params.put("user_id", userId);//用户id
                params.put("cart_type", "1");//购物车类型
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        // A 30000 ms first timeout with 2 retries and a backoff multiplier of 1.0: Volley doubles
        // the timeout on each retry, so the attempts wait 30 s, 60 s and 120 s.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                2,
                1.0f
        ));
        requestQueue.addToRequestQueue(request);
    }


    /**
     * 删除选中商品
     */
    private void deleteCartGoods(final String cartIds) {
        String url = ApiConfig.MobileApi.removeGoodsCartUrl;
        Log.i(TAG, "deleteCartGoods: " + url);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A body that is not a JSON object throws here. A missing "status" counts
                        // as success; only an explicit false shows the failure message, falling
                        // back to "删除失败" when "message" is absent.
                        JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                        if (result.has("status") && !result.get("status").getAsBoolean()) {
                            String failMessage = result.has("message") ? result.get("message").getAsString() : "删除失败";
                            Toast.makeText(getActivity(), failMessage, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "onResponse: 删除成功");
                        // On success, selected items are removed from the adapter locally with no
                        // reload; a failure status in the body leaves them as they are.
                        cartAdapter.deleteSelectedItems();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // cartIds is the comma-joined list built in onClick, for example "12,15".
                params.put("id", cartIds);//购物车id
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);

    }

    /**
     * 清除失效商品
     */
    private void cleanInvalidGoods() {
        String url = ApiConfig.MobileApi.clearInvalidCartUrl;
        Log.i(TAG, "cleanFailureForCart: " + url);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-------------------------------------");
                        // Any response body, whatever its content, is treated as success: the flag
                        // is cleared and the cart is reloaded with the spinner, which then decides
                        // whether the clean button shows again.
                        hasInvalidGoods = false;

                        loadCartList(true);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // This endpoint takes the user id under the key "id", not "user_id".
                params.put("id", userId);//用户id
                params.put("cart_type", "1");//购物车类型
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);

    }

    /**
     * 直接购买
     */
    private void checkoutByNow(final String cartIds, final String goodsIds) {
        // Unlike loadCartList, the spinner is always shown here and always hidden in both
        // callbacks.
        onShowLoadingView();
        String url = ApiConfig.MobileApi.buyNowUrl;
        Log.i(TAG, "byNow: " + url);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onLoadingComplete();
                        System.out.println("-------------------------------------");
                        // Both "status" and "message" are read before branching, so a response
                        // missing either field throws before the status check.
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        boolean status = jsonObject.get("status").getAsBoolean();
                        String message = jsonObject.get("message").getAsString();
                        if (status) {
                            MarketByNowResponse itemsData = gson.fromJson(response, MarketByNowResponse.class);
                            if (itemsData != null && itemsData.getData() != null) {
                                Intent intent = new Intent(getActivity(), MarketOrderConfimActivity.class);
                                intent.putExtra("extra_entity", itemsData.getData());
                                // The map is cast to Serializable so it can be stored as an extra
                                // on the intent.
                                intent.putExtra("extra_qequest_map", (Serializable) lastRequestParams);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        Log.i(TAG, "onErrorResponse: " + error);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("goods_id", goodsIds);
                params.put("user_id", userId);//用户id
                params.put("goodscart_id", cartIds);
                params.put("sku_id", "");
                params.put("count", "");
                params.put("actype", "");
                params.put("addr_id", "");
                params.put("invoiceAddr", "");
                params.put("coId", "");
                // Stores the map that was actually sent. Volley calls getParams while building the
                // request body, before any response arrives, so onResponse reads this request's
                // map.
                lastRequestParams = params;
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);

    }

    /**
     * Does nothing while the list view field is null, so no visibility changes happen in that case
     * either.
     */
    private void applyAdapter() {
        if (expandableListView != null) {
            expandableListView.setAdapter(cartAdapter);
            // Expands every store group so all goods are visible as soon as the adapter is
            // attached.
            for (int i = 0; i < storeData.size(); i++) {
                expandableListView.expandGroup(i);
            }

            if (storeData != null && storeData.size() > 0) {
                showCartContent(true);
            } else {
                showCartContent(false);
                hasInvalidGoods = false;
            }
            //如果不存在失效商品则不显示"清除失效商品"
            if (hasInvalidGoods) {
                cleanFailureTv.setVisibility(View.VISIBLE);
            } else {
                cleanFailureTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused when the fragment's view is recreated. It must be
        // detached from its previous parent first, because Android refuses to add a view that
        // already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_market_cart, container, false);
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        Log.i(TAG, "onCreateView: ");
        initView();
        gson = new Gson();
        // The request queue is obtained with the application context, so it does not hold on to
        // the activity.
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        //请求网络
        loadCartList(true);

        toViewTv.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onRefresh() {

    }


    /**
     * Reads the adapter's current group list, not storeData, so checks made in the adapter are
     * included.
     */
    private List<String> getCheckedStoreIds() {
        List<String> checkedStoreIds = new ArrayList<>();
        List<Map<String, Object>> groupList = cartAdapter.getGroupList();
        for (int i = 0; i < groupList.size(); i++) {
            StoreBean storeBean = (StoreBean) groupList.get(i).get("parentName");
            if (storeBean.isChecked()) {
                checkedStoreIds.add(storeBean.getId());
                Log.i(TAG, "onClick: storeBean" + storeBean.toString());
            }
        }
        return checkedStoreIds;
    }

    private List<String> getCheckedGoodsIds() {
        // Walks every goods line of every store and records each checked line's goods id and cart
        // id at the same position. For example, lines A (cart 12, goods 7) and C (cart 15, goods
        // 9) give goods ids [7, 9] and cart ids [12, 15].
        checkedCartIds = new ArrayList<>();
        List<String> checkedGoodsIds = new ArrayList<>();
        List<List<Map<String, Object>>> chilerList = cartAdapter.getChildList();
        for (int i = 0; i < chilerList.size(); i++) {
            List<Map<String, Object>> groupLids = chilerList.get(i);
            for (int j = 0; j < groupLids.size(); j++) {
                GoodsBean goodsBean = (GoodsBean) groupLids.get(j).get("childName");
                if (goodsBean.isChecked()) {
                    checkedGoodsIds.add(goodsBean.getId());
                    checkedCartIds.add(goodsBean.getCartid());
                    Log.i(TAG, "onClick: storeBean" + goodsBean.toString());
                }
            }
        }
        return checkedGoodsIds;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_view_tv://停留看看
                // Sends a local broadcast with its own action string; this fragment's receiver
                // only listens for ACTION_CART_UPDATE.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_send_change_categray"));
                break;
            case R.id.clean_failure_tv://清除失效商品
                cleanInvalidGoods();
                break;
            case R.id.id_tv_totalCount_jiesuan://直接购买
                List<String> checkedStoreIds = getCheckedStoreIds();
                // getCheckedGoodsIds must run before checkedCartIds is read below, because it is
                // the call that refills that list.
                List<String> checkedGoodsIds = getCheckedGoodsIds();
                // Checkout needs at least one checked goods line; a checked store alone (one
                // whose goods are all sold out) gives no ids to send.
                if (checkedGoodsIds.size() <= 0) {
                    Toast.makeText(getActivity(), "请选择至少一件商品！", Toast.LENGTH_SHORT).show();
                    break;
                }
                String cartid = "";
                String goodsid = "";
                for (String item : checkedCartIds) {
                    // Each id is prefixed with a comma, and the leading one is dropped afterwards:
                    // ["12", "15"] builds ",12,15", and substring(1) gives "12,15". The size check
                    // above guarantees there is at least one id, so substring never receives an
                    // empty string.
                    cartid = cartid.concat(",").concat(item);
                }
                for (String item : checkedGoodsIds) {
                    goodsid = goodsid.concat(",").concat(item);
                }
                checkoutByNow(cartid.substring(1, cartid.length()), goodsid.substring(1, goodsid.length()));

                break;
            case R.id.id_tv_delete_all://删除选中商品
                List<String> checkedStoreIds_d = getCheckedStoreIds();
                List<String> checkedGoodsIds_d = getCheckedGoodsIds();
                // Delete needs at least one checked goods line.
                if (checkedGoodsIds_d.size() <= 0) {
                    Toast.makeText(getActivity(), "请选择至少一件商品！", Toast.LENGTH_SHORT).show();
                    break;
                }
                String cartid_d = "";
                // Uses the same comma-join as checkout, but sends only cart ids; goods ids are
                // used just for the empty check above.
                for (String item : checkedCartIds) {
                    cartid_d = cartid_d.concat(",").concat(item);
                }
                deleteCartGoods(cartid_d.substring(1, cartid_d.length()));
                break;
        }
    }
}
