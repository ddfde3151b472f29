/*
 * Lists the goods the follow-info endpoint returns for the stored user id, in a paged
 * pull-to-refresh list. The user can check items and remove them, or tap one to open a detail
 * screen. onCreateView binds the views and creates the Gson and request queue. onViewCreated then
 * builds the adapter, attaches listeners and requests page 1. Every load goes through
 * loadCollectedProducts, which reads the shared pageNum and stores totalPages from the reply;
 * refresh, load-more, successful removal and a local broadcast each set pageNum and call it again,
 * and the Volley callbacks switch among the loading, list, empty and error views.
 */
package com.tortenor.property.activities.market;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.MarketCollectAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.market.MarketActivityGoodsResponse;
import com.tortenor.property.entities.market.MarketCollectedProdResponse;
import com.tortenor.property.entities.request.SecondHandCollectRequest;
import com.tortenor.property.entities.request.SecondHandRequest;
import com.tortenor.property.secondhand.SecondHandApi;
import com.tortenor.property.network3.MyRequestQueue;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 我的收藏 **/
public class MarketMyCollectFragment1 extends BaseFragment2
        implements View.OnClickListener {
    /**
     * Argument keys that newInstance writes and onCreate reads back for the two type strings.
     */
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    private static final String EXTRA_TYPE = "extra_type";
    public static final String TAG = "CollectFragment1";

    public static String[] TYPE = {"0", "1", "2"};
    /**
     * Being static, the mode last set through setSelectType is shared by every instance of this
     * fragment and outlives any one of them; -1 is its starting value.
     */
    private static int status = -1;

    private String mTypeId;
    private String mType;

    private MyRequestQueue requestQueue;
    private Gson gson;

    private boolean hasLoaded = false;

    private SecondHandApi modle;
    private String collectType;

    private SecondHandRequest param;
    private RidResponse itemParam;

    /**
     * Created and registered once in onResume and unregistered in onDestroy; the null check there
     * keeps a repeated resume from registering a second receiver.
     */
    private UpdateReceiver receiver;
    private SecondHandCollectRequest collectParam;
    private String userId;

    private List<String> selectedIds = new ArrayList<>();

    /**
     * Created in initView; bindListener, setSelectType, onClick and the select-all box all call
     * into it, so none of them may run before initView.
     */
    private MarketCollectAdapter adapter;
    // 当前加载页码
    private int pageNum = 1;
    // 总页码
    private int totalPages;

    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    /**
     * Read from progressImg's background each time loading starts, so onLoadingComplete stops the
     * same animation that was started.
     */
    private AnimationDrawable animationDrawable;
    /**
     * The image the layout gives emptyView, saved in initView so showEmptyView can put it back
     * after onShowErrorView has replaced it with the error image.
     */
    private Drawable emptyDrawable;
    @Bind(R.id.all_check_box)
    CheckBox allCheckBox;
    @Bind(R.id.all_check_layout)
    LinearLayout allCheckLayout;
    @Bind(R.id.cancel_collect_tv)
    TextView cancelCollectTv;
    @Bind(R.id.collect_layout)
    LinearLayout collectLayout;
    @Bind(R.id.xrecycle_view)
    XRecyclerView xrecycleView;

    public static final String FROM = "FROM";
    /**
     * Action of the local broadcast that makes UpdateReceiver reload from page 1; it is public so
     * code outside this class can name it when sending.
     */
    public static final String ACTION_SEND_UPDATA_PUBLISH = "action_send_updata_publish";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mTypeId and mType stay null.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            mType = getArguments().getString(EXTRA_TYPE);
        }
    }

    /**
     * Value 1 shows collectLayout and makes the adapter's items checkable, and any other value
     * hides it and turns checking off. It touches collectLayout and adapter, so it only works
     * after onViewCreated has bound the views and built the adapter; called earlier it throws
     * NullPointerException.
     */
    public void setSelectType(int selectType) {
        status = selectType;
        if (1 == status) {
            collectLayout.setVisibility(View.VISIBLE);
            adapter.setCheckable(true);
        } else {
            collectLayout.setVisibility(View.GONE);
            adapter.setCheckable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (receiver == null) {
            receiver = new UpdateReceiver(this);
            // 注册广播
            Log.i("BroadcastReceiver", "register Receiver");
            LocalBroadcastManager.getInstance(getActivity()).
                    registerReceiver(receiver, new IntentFilter(ACTION_SEND_UPDATA_PUBLISH));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the application holds no market user id, userId stays null and is put into every
        // request map as null.
        if (RedSunApplication.getInstance()
                .getMarketUserInfoId() != null) {
            userId = RedSunApplication.getInstance()
                    .getMarketUserInfoId();
        }
        itemParam = new RidResponse();
        // initView must run before bindListener, which registers on the adapter initView creates,
        // and both must finish before the first load so its reply has an adapter to fill.
        initView();
        bindListener();

        loadCollectedProducts();
    }

    /**
     * Posts user_id, follow_type 0 and the current pageNum to the follow-info endpoint. Page 1
     * replaces the adapter's items and later pages are appended. Load-more stays enabled only
     * while pageNum is below the page count the server reports. An empty page shows the empty
     * view, a reply without data shows the error view, and a network failure only shows a toast.
     */
    private void loadCollectedProducts() {
        onShowLoadingView();
        String url = ApiConfig.MobileApi.followInfoUrl;
        Log.i(TAG, "obtainCollectedProd: " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Loading state is cleared before the reply is inspected, so each branch
                        // below starts with the progress image and emptyView hidden.
                        onLoadingComplete();
                        MarketCollectedProdResponse backResponse = gson.fromJson(response, MarketCollectedProdResponse.class);
                        // A null reply or an empty pages string gives 0, which turns load-more
                        // off; a pages value that is not an integer makes parseInt throw
                        // NumberFormatException. Example: pages "3" on page 1 gives totalPages 3,
                        // and 1 < 3 keeps load-more on.
                        totalPages = Integer.parseInt(backResponse == null || TextUtils.isEmpty(backResponse.getPages()) ? "0" : backResponse.getPages());
                        if (backResponse != null && backResponse.getData() != null) {
                            List<MarketCollectedProdResponse.ListBean> items = backResponse.getData();
                            if (items != null && items.size() > 0) {
                                showListView();
                                // 允许上拉加载
                                if (pageNum < totalPages) {
                                    xrecycleView.setLoadingMoreEnabled(true);
                                } else {
                                    xrecycleView.setLoadingMoreEnabled(false);
                                }
                                if (pageNum == 1) {
                                    adapter.setItems(items);
                                } else {
                                    // 加载更多
                                    adapter.appendItems(items);
                                }
                            } else {
                                // On a later page an empty reply leaves the items already loaded
                                // in place; showEmptyView only covers the list on page 1.
                                showEmptyView();
                            }
                        } else {
                            onShowErrorView();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The list or placeholder already on screen is left as it was; the
                        // getActivity check skips the toast once the fragment has no activity.
                        onLoadingComplete();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                        }
                        Log.i(TAG, "onErrorResponse: " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the request body, so pageNum is read at
                // that moment rather than when the request is queued.
                params.put("user_id", userId);
                params.put("follow_type", "0");
                params.put("currentPage", pageNum + "");
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * Asks the server for the tapped goods' activity type and opens the matching screen with the
     * same goodsId: type "0" opens MarketProdDetailActivity under extra_goods_id, type "4" opens
     * MarketPinTuanDetailActivity under extra_rid. Any other type, or a reply without data, opens
     * nothing.
     */
    private void openGoodsDetail(final String goodsId) {
        String url = ApiConfig.MobileApi.checkActivityGoodsUrl;
        Log.i(TAG, "checkActivityGoods: " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        MarketActivityGoodsResponse response = gson.fromJson(json, MarketActivityGoodsResponse.class);
                        if (response == null || response.getData() == null) {
                            return;
                        }

                        if ("0".equals(response.getData().getActivityType())) {
                            Intent intent = new Intent(getActivity(), MarketProdDetailActivity.class);
                            intent.putExtra("extra_goods_id", goodsId);
                            startActivity(intent);
                        } else if ("4".equals(response.getData().getActivityType())) {
                            Intent intent = new Intent(getActivity(), MarketPinTuanDetailActivity.class);
                            intent.putExtra("extra_rid", goodsId);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("goods_id", goodsId);
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    private void bindListener() {
        adapter.setOnItemClickListener(new MarketCollectAdapter.OnCollectClickListener() {
            @Override
            public void onGoodsClick(View view, String goodsId) {
                openGoodsDetail(goodsId);
            }
        });
        emptyView.setOnClickListener(this);
        cancelCollectTv.setOnClickListener(this);
        // Checking or unchecking the select-all box sets every loaded item to that state and
        // redraws the list; onClick later reads these flags to gather the ids to remove.
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (MarketCollectedProdResponse.ListBean item : adapter.getData()) {
                        item.setChecked(true);
                    }
                } else {
                    for (MarketCollectedProdResponse.ListBean item : adapter.getData()) {
                        item.setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets up a vertical list with an adapter over an empty ArrayList and hooks xLoadingListener
     * for refresh and load-more; the first loadCollectedProducts reply fills the adapter.
     */
    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new MarketCollectAdapter(new ArrayList<MarketCollectedProdResponse.ListBean>(), getActivity());
        emptyDrawable = emptyView.getDrawable();
        xrecycleView.setLayoutManager(manager);
        xrecycleView.setLoadingListener(xLoadingListener);
        // 刷新样式
        xrecycleView.setRefreshProgressStyle(22);
        xrecycleView.setLoadingMoreProgressStyle(0);
        xrecycleView.setAdapter(adapter);
    }

    /**
     * 显示列表界面
     */
    private void showListView() {
        xrecycleView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示空界面
     */
    private void showEmptyView() {
        emptyView.setImageDrawable(emptyDrawable);
        // On page 1 there is nothing to show, so the list is hidden behind the placeholder; on
        // later pages the loaded items stay visible and only load-more is switched off.
        if (pageNum == 1) {
            emptyView.setVisibility(View.VISIBLE);
            xrecycleView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // 禁止上滑加载
        xrecycleView.setLoadingMoreEnabled(false);
        progressImg.setVisibility(View.GONE);
    }

    /**
     * 出错界面
     */
    private void onShowErrorView() {
        // Same page rule as showEmptyView, but the placeholder gets the error image, which stays
        // until showEmptyView restores the saved drawable.
        if (pageNum == 1) {
            emptyView.setVisibility(View.VISIBLE);
            xrecycleView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // 禁止上滑加载
        xrecycleView.setLoadingMoreEnabled(false);
        emptyView.setImageResource(R.drawable.error_img);
        progressImg.setVisibility(View.GONE);
    }

    /**
     * 加载完成
     */
    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        // Stops the animation only if onShowLoadingView started one and it is still running.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        progressImg.setVisibility(View.GONE);
    }

    /**
     * 显示加载中
     */
    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // progressImg's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = ((AnimationDrawable) progressImg.getBackground());
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The @Bind fields are filled here, and gson and requestQueue are created here, before
        // onViewCreated starts the first request that uses them.
        View rootView = inflater.inflate(R.layout.fragment_my_prod_list, container, false);
        ButterKnife.bind(this, rootView);
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());
        return rootView;
    }


    /**
     * Stores the two strings under the argument keys that onCreate reads back.
     */
    public static MarketMyCollectFragment1 newInstance(String typeId, String typeName) {
        MarketMyCollectFragment1 fragment = new MarketMyCollectFragment1();
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPE_ID, typeId);
        args.putString(EXTRA_TYPE, typeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered in onResume; unregistering it here ends the reloads its
        // broadcasts trigger.
        if (receiver != null) {
            Log.i("BroadcastReceiver", "unregister mReceiver");
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    /**
     * Only the cancel button is handled. It gathers the goods ids of checked items and, after a
     * confirmation dialog, removes them; with nothing checked it shows a toast instead of the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_collect_tv:
                // 取消收藏所选商品
                final List<String> selectedIdList = new ArrayList<>();
                for (MarketCollectedProdResponse.ListBean item : adapter.getData()) {
                    if (item.isChecked()) {
                        // The goods id, not the list item itself, is what both removal requests
                        // send.
                        selectedIdList.add(item.getGoods().getId());
                    }
                }
                if (selectedIdList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("确认取消收藏所选商品？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The list is never empty here, because the dialog opens only
                                    // for a non-empty list; one id uses the single endpoint and
                                    // more ids use the batch endpoint.
                                    if (selectedIdList.size() == 1) {
                                        unCollectProduct(selectedIdList.get(0));
                                    } else if (selectedIdList.size() > 1) {
                                        // Each id is prefixed with a comma and the leading comma
                                        // is cut off afterwards: ids "a" and "b" give ",a,b" and
                                        // then "a,b".
                                        String ids = "";
                                        for (String id : selectedIdList) {
                                            ids = ids.concat(",").concat(id);
                                        }
                                        String idString = ids.substring(1, ids.length());
                                        Log.i(TAG, "idString =" + idString);
                                        unCollectProducts(idString);
                                    }
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(getContext(), "你还没有过收藏哦！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 取消单个收藏
     */
    private void unCollectProduct(String typeId) {
        String url = ApiConfig.MobileApi.cancelFavoriteInfoUrl;
        Log.i(TAG, "unCollectProd: " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // pageNum goes back to 1 before reloading so the reply replaces the list
                        // instead of being appended to it.
                        pageNum = 1;
                        loadCollectedProducts();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        Log.i(TAG, "onErrorResponse: " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("type_id", typeId);
                params.put("user_id", userId);
                params.put("follow_type", "0");
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * 批量取消收藏
     */
    private void unCollectProducts(String ids) {
        String url = ApiConfig.MobileApi.batchCancelFavoriteUrl;
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pageNum = 1;
                        loadCollectedProducts();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        Log.i(TAG, "onErrorResponse: " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("ids", ids);
                params.put("user_id", userId);
                params.put("follow_type", "0");
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * Holds the fragment through a WeakReference so the registered receiver does not keep a
     * destroyed fragment from being garbage collected; once the fragment is gone a broadcast is
     * ignored.
     */
    private static class UpdateReceiver extends BroadcastReceiver {
        private WeakReference<MarketMyCollectFragment1> fragmentRef;

        public UpdateReceiver(MarketMyCollectFragment1 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver接收", action);
            MarketMyCollectFragment1 fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // The publish-update broadcast reloads the list from page 1.
            if (ACTION_SEND_UPDATA_PUBLISH.equals(action)) {
                fragment.pageNum = 1;
                fragment.loadCollectedProducts();
            }
        }
    }

    /**
     * 下拉刷新与上拉加载
     */
    private XRecyclerView.LoadingListener xLoadingListener = new XRecyclerView.LoadingListener() {
        // Pull-to-refresh restarts at page 1; refreshComplete runs right after queueing, so the
        // header closes before the reply arrives.
        @Override
        public void onRefresh() {
            pageNum = 1;
            loadCollectedProducts();
            xrecycleView.refreshComplete();
        }

        // A page is requested only while one remains; at the last page this just redraws the list
        // and ends the footer's loading state.
        @Override
        public void onLoadMore() {
            if (pageNum < totalPages) {
                // pageNum is incremented before the request is queued, so the next page is sent and
                // its reply is appended. With pageNum 1 and totalPages 3, page 2 is requested.
                pageNum++;
                // The footer is reset before the request is queued, and the appended items arrive
                // later through loadCollectedProducts.
                xrecycleView.loadMoreComplete();
                loadCollectedProducts();
                // 否则一直在加载
                xrecycleView.refreshComplete();
            } else {
                adapter.notifyDataSetChanged();
                xrecycleView.loadMoreComplete();
            }
        }
    };
}
