/*
 * onCreateView binds views, builds the adapter and list, attaches listeners and queues the first
 * page request. Each reply replaces the rows when pageIndex is 1 and appends them otherwise. The
 * fields pageIndex and totalPages drive both the request parameters and how a reply is shown. They
 * are written by the refresh and load-more listener, the update receiver and the cancel callbacks.
 * Cancelling gathers the checked rows' store ids, asks for confirmation, posts to the single or
 * batch endpoint, and reloads page 1 on success. The receiver is registered once in onResume and
 * removed in onDestroy.
 */
package com.tortenor.property.activities.market;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.tortenor.property.adapters.CollectedStoreAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.market.MarketCollectedStoreResponse;
import com.tortenor.property.entities.request.SecondHandCollectRequest;
import com.tortenor.property.entities.request.SecondHandRequest;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.secondhand.SecondHandApi;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the stores the market user follows, paged through an XRecyclerView. Selection mode lets
 * the user cancel several follows at once. A local broadcast of ACTION_SEND_UPDATA_PUBLISH
 * triggers a reload from page 1.
 */
public class MarketMyCollectFragment2 extends BaseFragment2 implements View.OnClickListener {
    /**
     * Argument keys: newInstance writes them into the fragment's Bundle and onCreate reads them
     * back.
     */
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    private static final String EXTRA_TYPE = "extra_type";
    /**
     * Filled from the arguments in onCreate; they stay null when the fragment has no arguments.
     */
    private String mTypeId;
    private String mType;
    @Bind(R.id.all_check_box)
    CheckBox allCheckBox;
    @Bind(R.id.all_check_layout)
    LinearLayout allCheckLayout;

    @Bind(R.id.cancel_collect_tv)
    TextView cancelCollectTv;
    @Bind(R.id.collect_layout)
    LinearLayout collectLayout;


    public static String[] TYPE = new String[]{"0", "1", "2"};
    public static final String TAG = "CollectFragment1";

    private boolean hasLoaded = false;

    private Gson gson;

    private MyRequestQueue requestQueue;
    /**
     * Copied from the application in onViewCreated and sent as user_id by every request. Volley
     * calls getParams when it builds the request body, so a request reads this field at send time
     * rather than when it was queued.
     */
    private String marketUserId;
    /**
     * Set from the reply's pages value; it is 0 until the first parsed reply and 0 whenever pages
     * is empty.
     */
    private int totalPages;
    /**
     * One-based page to request next; 1 means the reply replaces the list, and any higher value
     * means the reply is appended.
     */
    private int pageIndex = 1;
    private CollectedStoreAdapter adapter;
    // 1 shows the selection controls for cancelling collects
    private static int status;

    @Bind(R.id.empty_img)
    ImageView emptyView;

    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.xrecycle_view)
    XRecyclerView xrecycleView;

    /**
     * Background of progressImg, kept so onLoadingComplete can stop the animation that
     * onShowLoadingView started.
     */
    private AnimationDrawable animationDrawable;
    private String collectType;
    private RidResponse itemParam;
    private SecondHandApi modle;
    private SecondHandRequest param;
    private SecondHandCollectRequest collectParam;

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            mType = getArguments().getString(EXTRA_TYPE);
        }

    }

    /**
     * Position 1 shows the cancel bar and makes rows checkable; any other value hides the bar and
     * turns checking off. collectLayout and adapter are set only in onCreateView, so this must not
     * run before the view exists. status is static, so every instance shares the last value.
     */
    public void setSelectType(int position) {

        status = position;
        if (1 == status) {
            collectLayout.setVisibility(View.VISIBLE);
            adapter.setCheckable(true);
        } else {
            collectLayout.setVisibility(View.GONE);
            adapter.setCheckable(false);
        }

    }

    private XRecyclerView.LoadingListener xLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Refresh starts again from page 1 so the reply replaces the list; refreshComplete
            // runs right after queueing, so the header closes before the reply arrives.
            pageIndex = 1;
            loadData();
            xrecycleView.refreshComplete();
        }

        @Override
        public void onLoadMore() {
            // pageIndex is advanced before loadData queues its request, so the next page is sent
            // and its reply is appended.
            if (pageIndex < totalPages) {
                pageIndex++;
                xrecycleView.loadMoreComplete();
                loadData();
                xrecycleView.refreshComplete();
            } else {
                adapter.notifyDataSetChanged();
                xrecycleView.loadMoreComplete();
            }
        }
    };
    public static final String ACTION_SEND_UPDATA_PUBLISH = "action_send_updata_publish";
    private UpdateReceiver updateReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps repeated onResume calls from registering a second receiver; the one
        // receiver stays registered while the fragment is paused.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver(MarketMyCollectFragment2.this);
            Log.i("BroadcastReceiver", "register Receiver");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter(ACTION_SEND_UPDATA_PUBLISH));
        }
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the application has no id, marketUserId keeps its earlier value.
        if (RedSunApplication.getInstance().getMarketUserInfoId() != null) {
            marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();
        }

    }

    /**
     * Needs adapter, emptyView, cancelCollectTv and allCheckBox to be set, so onCreateView calls
     * it after ButterKnife.bind and initView.
     */
    private void bindListener() {
        adapter.setListener(new CollectedStoreAdapter.OnStoreClickListener() {
            @Override
            public void onStoreClick(View view, String storeId) {
                Intent intent = new Intent(getActivity(), MarketStoreHomeActivity.class).putExtra("extra_store_id", storeId);
                startActivity(intent);
            }
        });

        emptyView.setOnClickListener(this);
        cancelCollectTv.setOnClickListener(this);

        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The box sets the flag of every row currently in the adapter's data to the same
                // state, then redraws the list so the row boxes follow.
                if (b) {
                    for (MarketCollectedStoreResponse.ListBean item : adapter.getData()) {
                        item.setChecked(true);
                    }
                } else {
                    for (MarketCollectedStoreResponse.ListBean item : adapter.getData()) {
                        item.setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates the adapter over an empty list and attaches it with a vertical layout manager and
     * the paging listener; loadData later fills it through replaceData or addData.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new CollectedStoreAdapter(new ArrayList<MarketCollectedStoreResponse.ListBean>(), getActivity());
        xrecycleView.setLayoutManager(layoutManager);
        xrecycleView.setLoadingListener(xLoadingListener);
        xrecycleView.setRefreshProgressStyle(22);
        xrecycleView.setLoadingMoreProgressStyle(0);
        xrecycleView.setAdapter(adapter);
    }

    /**
     * Shows the loading animation, then POSTs user_id with follow_type "1" and the page. The
     * listener stops the animation before handling either success or failure.
     */
    private void loadData() {
        onShowLoadingView();
        String url = ApiConfig.MobileApi.followInfoUrl;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onLoadingComplete();
                MarketCollectedStoreResponse collectedStoreResponse = gson.fromJson(response, MarketCollectedStoreResponse.class);
                if (collectedStoreResponse != null) {
                    // pages is parsed as a string: "3" gives totalPages 3, empty or null gives 0,
                    // and a non-numeric string throws NumberFormatException inside the listener.
                    totalPages = Integer.parseInt(TextUtils.isEmpty(collectedStoreResponse.getPages()) ? "0" : collectedStoreResponse.getPages());
                }
                // A null parse result or a reply without a data list shows the error image, even
                // though totalPages may already have been updated above.
                if (collectedStoreResponse == null || collectedStoreResponse.getData() == null) {
                    onShowErrorView();
                    return;
                }
                List<MarketCollectedStoreResponse.ListBean> result = collectedStoreResponse.getData();
                if (result != null && result.size() > 0) {
                    showListView();

                    // Load-more stays on only while pages remain: page 2 of 3 enables it, and page
                    // 3 of 3 turns it off.
                    if (pageIndex < totalPages) {
                        xrecycleView.setLoadingMoreEnabled(true);
                    } else {
                        xrecycleView.setLoadingMoreEnabled(false);
                    }

                    // Page 1 comes from the first load, a refresh, the update receiver or a
                    // cancel, and replaces the rows; later pages come from load-more and are
                    // appended.
                    if (pageIndex == 1) {
                        adapter.replaceData(result);

                    } else {
                        adapter.addData(result);
                    }
                } else {
                    // An empty data list on page 1 shows the empty image; on later pages the rows
                    // already shown stay.
                    showEmptyView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The animation is stopped before the error image is shown. The toast is skipped
                // once the fragment is detached, because getActivity then returns null.
                onLoadingComplete();
                onShowErrorView();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", marketUserId);
                map.put("follow_type", "1");
                // currentPage is pageIndex as a decimal string, read when Volley builds the body.
                map.put("currentPage", pageIndex + "");
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        // requestQueue is the shared queue obtained in onCreateView; Volley delivers the reply on
        // the main thread, where the listener updates the views.
        requestQueue.addToRequestQueue(request);
    }

    private void showListView() {
        xrecycleView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        emptyView.setImageResource(R.drawable.empty_img);
        // On page 1 the empty image replaces the list; on later pages the image stays hidden and
        // the loaded rows remain. In both cases load-more is turned off.
        if (pageIndex == 1) {
            emptyView.setVisibility(View.VISIBLE);
            xrecycleView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        xrecycleView.setLoadingMoreEnabled(false);
        progressImg.setVisibility(View.GONE);
    }

    /**
     * Like showEmptyView, but it also swaps in the error image.
     */
    private void onShowErrorView() {
        if (pageIndex == 1) {
            emptyView.setVisibility(View.VISIBLE);
            xrecycleView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        xrecycleView.setLoadingMoreEnabled(false);
        emptyView.setImageResource(R.drawable.error_img);
        progressImg.setVisibility(View.GONE);
    }

    /**
     * Also hides the empty image, so the caller decides afterwards whether to show it again as
     * empty or error.
     */
    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        progressImg.setVisibility(View.GONE);
    }

    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // progressImg's background must be an AnimationDrawable; any other drawable makes this
        // cast throw ClassCastException.
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. Views are bound first, and gson and the queue are set before loadData
        // because its listener and its queueing use them. bindListener needs the adapter that
        // initView creates.
        View layout = inflater.inflate(R.layout.fragment_my_prod_list, container, false);
        ButterKnife.bind(this, layout);
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getActivity()
                .getApplicationContext());
        itemParam = new RidResponse();

        initView();
        bindListener();
        loadData();
        return layout;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so arguments go
     * through newInstance's Bundle.
     */
    public MarketMyCollectFragment2() {
    }

    /**
     * @return A new instance of MarketMyCollectFragment2 with the given type arguments.
     */
    public static MarketMyCollectFragment2 newInstance(String typeId, String typeName) {
        MarketMyCollectFragment2 fragment = new MarketMyCollectFragment2();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE_ID, typeId);
        bundle.putString(EXTRA_TYPE, typeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onResume; a fragment that never resumed has no
        // receiver and skips this.
        if (updateReceiver != null) {
            Log.i("BroadcastReceiver", "unregister mReceiver");

            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Static with a weak reference, so a registered receiver does not keep the fragment reachable;
     * a broadcast after the fragment is collected finds null and is ignored.
     */
    private static class UpdateReceiver extends BroadcastReceiver {

        private WeakReference<MarketMyCollectFragment2> fragmentRef;

        public UpdateReceiver(MarketMyCollectFragment2 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver接收", action);
            MarketMyCollectFragment2 mFragment = fragmentRef.get();
            if (mFragment != null && ACTION_SEND_UPDATA_PUBLISH.equals(action)) {
                // Reset to page 1 so the reload replaces the list instead of appending to it.
                mFragment.pageIndex = 1;
                mFragment.loadData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only cancel_collect_tv has a case; clicks on emptyView reach this method but match no
        // case and do nothing.
        switch (view.getId()) {
            case R.id.cancel_collect_tv:
                final List<String> ids = new ArrayList<>();
                for (MarketCollectedStoreResponse.ListBean item : adapter.getData()) {
                    if (item.isChecked()) {
                        // Each checked row contributes its store's id, read from the adapter's
                        // current data.
                        ids.add(item.getStore().getId());
                    }
                }

                // With nothing checked, no dialog is shown and no request is sent.
                if (ids.size() > 0) {
                    new AlertDialog.Builder(getActivity()).setTitle("确认取消收藏所选商品？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // One id goes to the single-cancel endpoint as type_id; two or more
                            // are joined and sent to the batch endpoint.
                            if (ids.size() == 1) {
                                cancelCollect(ids.get(0));
                            } else if (ids.size() > 1) {
                                String idString = "";
                                for (String id : ids) {
                                    // Each id is prefixed by a comma, e.g. ["12", "34"] gives
                                    // ",12,34", and substring(1) drops the leading comma to give
                                    // "12,34".
                                    idString = idString.concat(",").concat(id);
                                }
                                String idStr = idString.substring(1, idString.length());
                                Log.i(TAG, "idString =" + idStr);

                                cancelCollects(idStr);
                            }

                        }
                    }).show();
                }

                break;
        }

    }

    /**
     * Posts one store id as type_id. On success the list reloads from page 1 without reading the
     * reply; on failure only a toast is shown, and only while the fragment is attached.
     */
    private void cancelCollect(final String typeId) {
        String url = ApiConfig.MobileApi.cancelFavoriteInfoUrl;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pageIndex = 1;
                loadData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("type_id", typeId);
                map.put("user_id", marketUserId);
                map.put("follow_type", "1");
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * Posts the comma-joined store ids with follow_type "0"; success reloads page 1 without
     * reading the reply, and failure shows a toast.
     */
    private void cancelCollects(final String ids) {
        String url = ApiConfig.MobileApi.batchCancelFavoriteUrl;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pageIndex = 1;
                loadData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("ids", ids);
                map.put("user_id", marketUserId);
                map.put("follow_type", "0");
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }
}
