/*
 * Runs the market shopping-cart screen. It loads the user's cart from the server, turns the reply
 * into parallel lists of store groups and goods rows for an expandable list adapter, and drives
 * checkout, deletion and removal of invalid goods from the footer buttons. onCreate binds the
 * views and starts loadCartList. Only a non-empty reply creates MarketCartAdapter and wires its
 * listeners, so bindListener and the footer actions depend on that load. Checked state lives in
 * the adapter's lists, which onClick reads back to build the comma-joined id strings for the
 * checkout and delete requests.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.tortenor.property.base.XTActionBarActivity;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketCartActivity extends XTActionBarActivity implements View.OnClickListener {
    public static final String TAG = MarketCartActivity.class.getSimpleName();

    @Bind(R.id.goback_iv)
    ImageView goBackIv;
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
    private Gson gson;
    private MyRequestQueue requestQueue;
    /**
     * Read once in onCreate. The cart-list and checkout requests send it as user_id, and the clean
     * request sends it under the key id.
     */
    private String userId;
    /**
     * Rebuilt on every call to getCheckedGoodsIds. It holds the cart-row ids of the checked goods,
     * in the same order as the goods ids that call returns, and stays null until the first
     * checkout or delete tap.
     */
    List<String> cartIds;
    private int count = 0;
    private MarketCartAdapter cartAdapter;
    /**
     * Set in buildCartData when any row is flagged invalid. It is cleared only after a successful
     * clean request or when the group list is empty, and setupListView uses it to decide whether
     * the clean button shows.
     */
    private boolean hasInvalidGoods;
    /**
     * storeGroups and goodsChildren run in parallel: goodsChildren.get(i) holds the rows of
     * storeGroups.get(i). Each group map keeps a StoreBean under "parentName" and each row map
     * keeps a GoodsBean under "childName". The adapter is built on these same list objects.
     */
    List<Map<String, Object>> storeGroups = new ArrayList<>();
    List<List<Map<String, Object>>> goodsChildren = new ArrayList<>();
    /**
     * Replaced by the checkout request's getParams when Volley sends that request, and then handed
     * to the order confirm screen.
     */
    private Map<String, String> requestParams = new HashMap<>();
    private View overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_cart);
        // Binding must come before initView, which already uses goBackIv.
        ButterKnife.bind(this);
        initView();
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        // On a new instance storeGroups is always an empty list, so this branch always starts the
        // first load.
        if (storeGroups != null && storeGroups.size() == 0) {
            loadCartList();
        }
        // This listener is set here rather than in bindListener, which only runs after a non-empty
        // load.
        toViewTv.setOnClickListener(this);

    }


    /**
     * Hides the base action bar, tints the status bar, and shows the layout's back image, whose
     * tap reaches onClick and finishes the screen.
     */
    private void initView() {
        hideXTActionBar();
        setStatusBarResource(R.color.market_theme_color);
        goBackIv.setVisibility(View.VISIBLE);
        goBackIv.setOnClickListener(this);
    }

    /**
     * Needs cartAdapter to exist already. It runs after every non-empty load, including the reload
     * after cleaning, so each new adapter gets its own listeners.
     */
    private void bindListener() {
        idTvDeleteAll.setOnClickListener(this);
        idTvTotalCountJiesuan.setOnClickListener(this);
        editTv.setOnClickListener(this);
        cleanFailureTv.setOnClickListener(this);
        // A view keeps a single click listener, so this one replaces the one set on editTv just
        // above. It toggles edit mode by reading the current label, and changeFootShowDeleteView
        // writes the same two labels.
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    CharSequence editState = textView.getText();
                    if ("编辑".equals(editState)) {
                        cartAdapter.setAllEditing(true);
                        textView.setText("完成");
                        changeFootShowDeleteView(true);
                    } else {
                        cartAdapter.setAllEditing(false);
                        textView.setText("编辑");
                        changeFootShowDeleteView(false);
                    }
                }
            }
        });

        // The box has already toggled by the time onClick fires, so its new state is pushed to
        // every item.
        idCbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) v;
                    cartAdapter.setAllChecked(checkBox.isChecked());
                }
            }
        });

        cartAdapter.setSelectionListener(new MarketCartAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(int totalCount, double totalPrice) {
                // Printed rounded to two decimals, so 12.5 gives "￥12.50" and 20 gives "￥20.00".
                idTvTotalPrice.setText(String.format("￥%.2f", totalPrice));
                idTvTotalCountJiesuan.setText("结算");
            }
        });

        // Keeps the select-all box in step when the adapter reports that items were checked or
        // unchecked one by one.
        cartAdapter.setCheckListener(new MarketCartAdapter.CheckListener() {
            @Override
            public void onAllCheckedChanged(boolean allChecked) {
                idCbSelectAll.setChecked(allChecked);
            }
        });

        // The adapter reports whether it still has rows, and the screen switches between the list
        // and the empty view to match.
        cartAdapter.setCartStateListener(new MarketCartAdapter.CartStateListener() {
            @Override
            public void onHasItemsChanged(boolean hasItems) {
                updateListVisibility(hasItems);
            }
        });
    }

    /**
     * Shows the list, footer and edit button together, or hides all three and shows the empty view
     * instead.
     */
    private void updateListVisibility(boolean hasItems) {
        if (hasItems) {
            expandableListView.setVisibility(View.VISIBLE);
            idRlCartIsEmpty.setVisibility(View.GONE);
            idRlFoot.setVisibility(View.VISIBLE);
            editTv.setVisibility(View.VISIBLE);
        } else {
            expandableListView.setVisibility(View.GONE);
            idRlCartIsEmpty.setVisibility(View.VISIBLE);
            idRlFoot.setVisibility(View.GONE);
            editTv.setVisibility(View.GONE);
        }
    }


    /**
     * 显示加载失败状态
     */
    private void showLoadFailedState() {
        // Unlike the empty state, this also hides the empty view, so among these views only the
        // error image stays visible.
        expandableListView.setVisibility(View.GONE);
        idRlFoot.setVisibility(View.GONE);
        editTv.setVisibility(View.GONE);
        idRlCartIsEmpty.setVisibility(View.GONE);
        errorIv.setVisibility(View.VISIBLE);
    }


    /**
     * INVISIBLE rather than GONE keeps both footer rows taking up their space, so swapping them
     * does not resize the footer. The label written to editTv is the one the edit listener reads
     * back on the next tap.
     */
    public void changeFootShowDeleteView(boolean isShow) {
        if (isShow) {
            editTv.setText("完成");
            idLlNormalAllState.setVisibility(View.INVISIBLE);
            idLlEditingAllState.setVisibility(View.VISIBLE);
        } else {
            editTv.setText("编辑");
            idLlNormalAllState.setVisibility(View.VISIBLE);
            idLlEditingAllState.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Clears both parallel lists and refills them from the reply. A store with no goods still gets
     * a group and an empty row list, which keeps the indexes of the two lists aligned.
     */
    private void buildCartData(List<MarketCartListResponse.StoreBean> storeBeens) {
        storeGroups.clear();
        goodsChildren.clear();
        for (int i = 0; i < storeBeens.size(); i++) {
            MarketCartListResponse.StoreBean storeBean = storeBeens.get(i);
            Map<String, Object> parentInfo = new HashMap<String, Object>();
            // A fresh StoreBean on each load means check marks from an earlier load are not
            // carried into the rebuilt groups.
            StoreBean store = new StoreBean(storeBean.getStoreId(), storeBean.getStoreName(),storeBean.getStoreLogo(), false, false);
            parentInfo.put("parentName", store);
            storeGroups.add(parentInfo);
            List<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
            if (storeBean.getGoodsCarts() != null && storeBean.getGoodsCarts().size() > 0) {
                List<MarketCartListResponse.StoreBean.GoodsCart> goodsCarts = storeBean.getGoodsCarts();
                for (int j = 0; j < goodsCarts.size(); j++) {
                    MarketCartListResponse.StoreBean.GoodsCart goodsCart = goodsCarts.get(j);
                    MarketCartListResponse.StoreBean.GoodsCart.GoodsBean goodsBean = goodsCarts.get(j).getGoods();
                    Map<String, Object> childInfo = new HashMap<String, Object>();
                    // One invalid row in any store is enough to set the flag, and nothing in this
                    // method clears it.
                    if ("1".equals(goodsCart.getIsInvalid())) {
                        hasInvalidGoods = true;
                    }
                    // Prices and count arrive as strings and are parsed here. For example,
                    // orig_price "12.50" becomes 12.5 and count "3" becomes 3. A value that is not
                    // numeric throws NumberFormatException out of the response callback.
                    GoodsBean goods = new GoodsBean(goodsCart.getId(),goodsBean.getId(), goodsBean.getGoods_name() ,
                            goodsCart.getGoodsUrl(),goodsCart.getSpec_info(),
                            Double.parseDouble(goodsCart.getOrig_price()) , Double.parseDouble(goodsCart.getPrice()),
                            Integer.parseInt(goodsCart.getCount()), 1, goodsCart.getIsInvalid(),false,false);
                    childInfo.put("childName", goods);
                    childList.add(childInfo);
                }
            }
            goodsChildren.add(childList);
        }
    }


    /**
     * Description : 获取购物车列表
     */
    private void loadCartList() {
        // Both callbacks hide this loading view before doing anything else.
        onShowLoadingView();
        String cartListUrl = ApiConfig.MobileApi.cartListUrl;
        Log.i(TAG, "obtainCartList: " + cartListUrl);
        // A reply with at least one store rebuilds the lists and makes a new adapter. It then
        // calls setupListView before bindListener, which needs that adapter. An empty store list
        // only shows the empty state.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, cartListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onLoadingComplete();
                // Gson returns null for an empty body, and a body that is not JSON (an error
                // page) is read as null too; both show the failure state below.
                MarketCartListResponse listResponse = null;
                try {
                    listResponse = gson.fromJson(response, MarketCartListResponse.class);
                } catch (JsonParseException e) {
                    Log.e(TAG, "onResponse: " + e);
                }
                System.out.println("-------------------------------------");
                // A reply that parses but has no data is treated as a failure, not as an empty
                // cart.
                if (listResponse == null || listResponse.getData() == null) {
                    showLoadFailedState();
                    return;
                }
                Log.i(TAG, "onResponse: " + listResponse.getData());
                List<MarketCartListResponse.StoreBean> storeBeens = listResponse.getData();
                if (storeBeens != null && storeBeens.size() > 0) {
                    buildCartData(storeBeens);
                    // Each load builds a new adapter over the refilled lists, and setupListView
                    // attaches it to the list.
                    cartAdapter = new MarketCartAdapter(MarketCartActivity.this, storeGroups, goodsChildren);
                    setupListView();
                    bindListener();
                } else {
                    updateListVisibility(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors show the error image, then pass the error to
                // showErrorMsg.
                onLoadingComplete();
                showLoadFailedState();
                showErrorMsg(error);
            }
        }) {
            // Volley calls this when it builds the POST body, so userId is read at send time, not
            // when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("cart_type", "1");
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        // The timeout starts at 30 s and allows two retries with multiplier 1.0. Volley adds
        // timeout × multiplier on each retry, so the attempts wait 30 s, 60 s and 120 s before the
        // error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 2, 1.0f));
        requestQueue.addToRequestQueue(stringRequest);
    }


    /**
     * Any successful reply, whatever its body, clears the flag and reloads the cart, and the
     * reload decides again whether the clean button shows. On an error the flag and the list stay
     * as they were.
     */
    private void cleanInvalidGoods() {
        String clearInvalidCartUrl = ApiConfig.MobileApi.clearInvalidCartUrl;
        Log.i(TAG, "cleanFailureForCart: " + clearInvalidCartUrl);
        final StringRequest cleanRequest = new StringRequest(Request.Method.POST, clearInvalidCartUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("-------------------------------------");
                hasInvalidGoods = false;
                loadCartList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", userId);
                params.put("cart_type", "1");
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };

        requestQueue.addToRequestQueue(cleanRequest);


    }


    /**
     * id is the comma-joined list of cart-row ids built in onClick.
     */
    private void deleteGoods(final String id) {
        // The progress dialog is removed first in both callbacks.
        showProgressDialog("删除中...");
        String removeGoodsCartUrl = ApiConfig.MobileApi.removeGoodsCartUrl;
        Log.i(TAG, "deleteCartGoods: " + removeGoodsCartUrl);
        final StringRequest deleteCart = new StringRequest(Request.Method.POST, removeGoodsCartUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                removeProgressDialog();
                JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                // A reply whose status is false shows the server's message, or the default text
                // when there is none, and leaves the rows in place. A reply without a status field
                // counts as success.
                if (result.has("status") && !result.get("status").getAsBoolean()) {
                    String failMessage = result.has("message") ? result.get("message").getAsString() : "删除失败";
                    Toast.makeText(MarketCartActivity.this, failMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(MarketCartActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onResponse: 删除成功");
                // On success the selected rows are removed from the adapter locally, with no
                // reload from the server.
                cartAdapter.deleteSelectedItems();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                Toast.makeText(MarketCartActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(deleteCart);
    }


    /**
     * cartIds and goodsId are comma-joined lists in the same item order, built in onClick.
     */
    private void checkoutByNow(final String cartIds, final String goodsId) {
        onShowLoadingView();
        String buyNowUrl = ApiConfig.MobileApi.buyNowUrl;
        Log.i(TAG, "byNow: " + buyNowUrl);
        final StringRequest submitRequestByNow = new StringRequest(Request.Method.POST, buyNowUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onLoadingComplete();
                System.out.println("-------------------------------------");
                JsonObject asJsonObject = new JsonParser().parse(response).getAsJsonObject();
                // The reply must carry both status and message. When status is true, the whole
                // body is read again as MarketByNowResponse.
                boolean status = asJsonObject.get("status").getAsBoolean();
                String message = asJsonObject.get("message").getAsString();
                if (status) {
                    MarketByNowResponse nowResponse = gson.fromJson(response, MarketByNowResponse.class);
                    // A true status with no data just returns; the loading view is already hidden
                    // and no message is shown.
                    if (nowResponse == null || nowResponse.getData() == null) {
                        return;
                    }
                    Intent intent = new Intent(MarketCartActivity.this, MarketOrderConfimActivity.class);
                    intent.putExtra("extra_entity", nowResponse.getData());
                    // requestParams was filled by getParams when this request was sent, so it
                    // holds exactly the params of this checkout. The cast works because HashMap is
                    // Serializable.
                    intent.putExtra("extra_qequest_map", (Serializable) requestParams);
                    startActivity(intent);
                } else {
                    Toast.makeText(MarketCartActivity.this, message, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                Log.i(TAG, "onErrorResponse: " + error);
                showErrorMsg(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("goods_id", goodsId);
                params.put("user_id", userId);
                params.put("goodscart_id", cartIds);
                // These keys are sent present but with empty values.
                params.put("sku_id", "");
                params.put("count", "");
                params.put("actype", "");
                params.put("addr_id", "");
                params.put("invoiceAddr", "");
                params.put("coId", "");
                // Side effect: the order confirm screen receives this same map.
                requestParams = params;
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(submitRequestByNow);
    }


    /**
     * Description : 设置listview各项数据
     */

    private void setupListView() {
        // The adapter must be set before expandGroup, which opens every store so all its goods
        // show without a tap.
        expandableListView.setAdapter(cartAdapter);
        for (int i = 0; i < storeGroups.size(); i++) {
            expandableListView.expandGroup(i);
        }

        // An empty group list also clears the invalid flag, so the clean button cannot show on an
        // empty cart.
        if (storeGroups != null && storeGroups.size() > 0) {
            updateListVisibility(true);
        } else {
            updateListVisibility(false);
            hasInvalidGoods = false;
        }
        if (hasInvalidGoods) {
            cleanFailureTv.setVisibility(View.VISIBLE);
        } else {
            cleanFailureTv.setVisibility(View.GONE);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Reads check marks from the adapter's group list, where checkbox state is kept, and returns
     * the checked store ids in group order. The cast needs every group map to hold a StoreBean, as
     * buildCartData builds them.
     */
    private List<String> getCheckedStoreIds() {
        List<String> mIds = new ArrayList<>();
        List<Map<String, Object>> groups = cartAdapter.getGroupList();
        for (int i = 0; i < groups.size(); i++) {
            Map<String, Object> stringObjectMap = groups.get(i);
            StoreBean storeBean = (StoreBean) stringObjectMap.get("parentName");

            if (storeBean.isChecked()) {
                mIds.add(storeBean.getId());
                Log.i(TAG, "onClick: storeBean" + storeBean.toString());
            }
        }
        return mIds;
    }


    /**
     * Walks stores and then rows, returning the goods ids of checked rows. As a side effect it
     * replaces cartIds with the matching cart-row ids in the same order. For example, checked rows
     * (cart 7, goods 3) and (cart 9, goods 5) give [3, 5] and cartIds [7, 9].
     */
    private List<String> getCheckedGoodsIds() {
        cartIds = new ArrayList<>();
        List<String> mIds = new ArrayList<>();
        List<List<Map<String, Object>>> childList = cartAdapter.getChildList();
        for (int i = 0; i < childList.size(); i++) {
            List<Map<String, Object>> goodsList = childList.get(i);

            for (int j = 0; j < goodsList.size(); j++) {
                Map<String, Object> goodsMap = goodsList.get(j);
                GoodsBean goodsBean = (GoodsBean) goodsMap.get("childName");
                if (goodsBean.isChecked()) {
                    mIds.add(goodsBean.getId());
                    cartIds.add(goodsBean.getCartid());
                    Log.i(TAG, "onClick: storeBean" + goodsBean.toString());
                }
            }

        }
        return mIds;
    }

    /**
     * Handles taps on the views that were given this activity as their listener. editTv's taps go
     * to its own listener from bindListener instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback_iv:
                finish();
                break;
            case R.id.clean_failure_tv:
                cleanInvalidGoods();
                break;
            // Closes this screen and, if its static instance is set, the product detail screen as
            // well.
            case R.id.to_view_tv:
                finish();
                if (MarketProdDetailActivity.instance != null) {
                    MarketProdDetailActivity.instance.finish();
                }
                break;
            case R.id.id_tv_totalCount_jiesuan:
                // getCheckedGoodsIds must run before the loops below, because they read the
                // cartIds it just rebuilt. The check passes only if an item is checked: a checked
                // store alone (one whose goods are all sold out) gives no ids to send.
                List<String> checkedStoreIds = getCheckedStoreIds();
                List<String> checkedGoodsIds = getCheckedGoodsIds();
                if (checkedGoodsIds.size() <= 0) {
                    Toast.makeText(this, "请选择至少一件商品！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Each id gets a leading comma and substring(1) drops the first one: cartIds [7,
                // 9] gives ",7,9", then "7,9". The size check above makes both strings non-empty,
                // so substring(1) stays in range.
                String ids = "";
                String cartid = "";
                for (String str : cartIds) {
                    cartid = cartid.concat(",").concat(str);
                }

                for (String id : checkedGoodsIds) {
                    ids = ids.concat(",").concat(id);
                }
                checkoutByNow(cartid.substring(1, cartid.length()), ids.substring(1, ids.length()));
                break;
            case R.id.id_tv_delete_all:
                // Deletion sends cart-row ids, and getCheckedGoodsIds must run first to rebuild
                // cartIds for the loop below.
                List<String> checkedSIds = getCheckedStoreIds();
                List<String> checkedGIds = getCheckedGoodsIds();
                if (checkedGIds.size() <= 0) {
                    Toast.makeText(this, "请选择至少一件商品！", Toast.LENGTH_SHORT).show();
                    break;
                }
                String xIds = "";
                for (String id : cartIds) {
                    xIds = xIds.concat(",").concat(id);
                }

                // Same joining as in checkout: for example [7, 9] is sent as "7,9".
                deleteGoods(xIds.substring(1, xIds.length()));
                break;
        }
    }


}
