/*
 * Lists the user's products, loaded through SecondHandApi.getMySoldProducts, in a swipe-to-refresh
 * list whose image view switches between empty, error and loading states. onCreateView binds the
 * views; onViewCreated then sets up the list and listeners, builds a first-page request (pidt
 * "-1", 15 rows) and calls loadList, whose callback fills the adapter through showProducts.
 * Deleting a row goes through a confirm dialog, sends the row id kept in itemParam and reloads on
 * success. A local broadcast receiver, registered in onResume and removed in onDestroy, reloads
 * the list when the sell-out action is broadcast.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.homepage.HomeItemDecoration;
import com.tortenor.property.adapters.SecondMineProdAdapter;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.SecondMineProdResponse;
import com.tortenor.property.entities.request.SecondHandCollectRequest;
import com.tortenor.property.entities.request.SecondHandRequest;
import com.tortenor.property.secondhand.SecondHandApi;
import com.tortenor.property.network3.GSonRequest;
import com.github.library.BaseRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MySecondHandFragment2 extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,BaseRecyclerAdapter.RequestLoadMoreListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    private static final String EXTRA_TYPE = "extra_type";
    private String mTypeId;
    private String mType;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;

    private SecondMineProdAdapter adapter;
    private AnimationDrawable animationDrawable;
    private SecondHandApi modle;
    private SecondHandRequest param;
    private SecondHandCollectRequest collectParam;
    private String collectType;
    private boolean hasLoaded=false;
    /**
     * Holds the rid of the row whose child view was last tapped; deleteItem sends this object as
     * its request.
     */
    private    RidResponse itemParam;
    /**
     * Stays non-null once registered, so onResume uses it as the "already registered" flag.
     */
    private SellOutReceiver sellOutReceiver;
    public static final String FROM ="FROM";
    /**
     * Public so that other code can broadcast it; on receipt, SellOutReceiver reloads this list.
     */
    public static final String ACTION_SEND_UPDATA_SELLOUT="action_send_updata_sellout";
    private static int mPosition;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the null mType is then passed to the
        // adapter in initView.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            mType= getArguments().getString(EXTRA_TYPE);
        }
    }
    /**
     * Writes a static field, so the value is shared by every instance of this class rather than
     * held per fragment.
     */
    public static void setSelectType(int position){
        mPosition=position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on each return to the fragment; the null check keeps it to one
        // registration per fragment instance.
        if(sellOutReceiver ==null){
            sellOutReceiver =new SellOutReceiver(this);
            Log.i("BroadcastReceiver","register Receiver");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(sellOutReceiver,
                    new IntentFilter(ACTION_SEND_UPDATA_SELLOUT));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before bindListener, because the child-click handler writes the rid into it.
        itemParam= new RidResponse();
        initView();
        bindListener();
        // The fragment instance can outlive its view, so the API object is created only on the
        // first onViewCreated and then reused.
        if (modle == null) {
            modle = new SecondHandApi();
        }
        // The request is rebuilt on each view creation, so a re-created view always starts from
        // the first page: pidt "-1", 15 rows, target "first".
        param = new SecondHandRequest();
        param.setPidt("-1");
        param.setPnum("15");
        param.setPtarget("first");
        loadList();

    }
    private  void bindListener(){
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // A row tap opens the detail screen, passing the row's id as "extra_rid".
                SecondMineProdResponse.ListBean bean = (SecondMineProdResponse.ListBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), SecondHandProdDetailActivity.class);
                intent.putExtra("extra_rid", bean.getRowid());
                startActivity(intent);
            }
        });
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                SecondMineProdResponse.ListBean bean = (SecondMineProdResponse.ListBean) adapter.getItem(position);
                String rid = bean.getRowid();
                // The rid is stored before the dialog opens, because the confirm handler runs
                // later and deleteItem reads it from itemParam.
                itemParam.setRid(rid);
                switch (view.getId()) {
                    // Only delete_tv is handled; taps on other child views do nothing.
                    case R.id.delete_tv:
                        //删除
                        new AlertDialog.Builder(MySecondHandFragment2.this.getContext())
                                .setTitle("确认删除？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteItem();
                                    }
                                })
                                .show();

                        break;

                }
            }
        });
        swiprefreshView.setOnRefreshListener(this);
        emptyView.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
//        布局管理器，列，方向
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
//        设置布局管理器
        recyclerView.setLayoutManager(manager);
//        设置固定大小
        recyclerView.setHasFixedSize(true);
//        设置分割线
        recyclerView.addItemDecoration(new HomeItemDecoration(getActivity()));
//        新建适配器
        adapter = new SecondMineProdAdapter(new ArrayList(),mType);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 加载列表
     */
    private void loadList() {
        // The loading animation starts before the request; the success path hides it with
        // onLoadingComplete, and the error path hides progressImg in onShowErrorView.
        onShowLoadingView();
        Request req = modle.getMySoldProducts(getActivity(), param, new GSonRequest.Callback<SecondMineProdResponse>() {
            @Override
            public void onResponse(SecondMineProdResponse response) {
                onProductsResponse(response);
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both callback paths clear the refresh spinner, otherwise it would keep spinning
                // after a pull-to-refresh.
                swiprefreshView.setRefreshing(false);
                onShowErrorView();
            }
            // A helper on the anonymous callback, not an override; onResponse delegates to it.
            public void onProductsResponse(SecondMineProdResponse response) {
                swiprefreshView.setRefreshing(false);
                onLoadingComplete();
                showProducts(response);
            }
        });
        ((XTActionBarActivity) getActivity()).performRequest(req);
    }

    /**
     * 展示商品
     * @param response
     */
    private void showProducts(SecondMineProdResponse response) {
        // A null or zero-size product list takes the empty branch, for example a response with 0
        // rows hides the list and shows the empty image.
        if (response.getProdlist() != null && response.getProdlist().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setNewData(response.getProdlist());
        } else {
            recyclerView.setVisibility(View.GONE);
            // Sets empty_img back, because an earlier onShowErrorView may have left error_img in
            // the view.
            emptyView.setImageResource(R.drawable.empty_img);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    //    删除商品
    private  void deleteItem(){
        onShowLoadingView();
        // The request carries itemParam, so the row deleted is the one last tapped; on success the
        // list reloads with the current param.
        Request req = modle.offShelfProduct(getActivity(),itemParam, new GSonRequest.Callback<Object>() {
            @Override
            public void onResponse(Object response) {
                onLoadingComplete();
                loadList();
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // The fragment can be detached before the response arrives, and getContext is then
                // null, so the toast is skipped.
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((XTActionBarActivity) getActivity()).performRequest(req);

    }


    /**
     * Replaces the empty image with error_img; showProducts sets the empty image back. Tapping it
     * retries through onClick.
     */
    private void onShowErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
        recyclerView.setVisibility(View.GONE);
        progressImg.setVisibility(View.GONE);
    }

    /**
     * animationDrawable is only set in onShowLoadingView; the null check covers a call made before
     * that.
     */
    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        if (animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
        progressImg.setVisibility(View.GONE);
    }

    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The progress image's background must be an AnimationDrawable, or this cast throws; the
        // reference is kept so onLoadingComplete can stop it.
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning())
            animationDrawable.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_second_hand_list, container, false);
        // Binding happens here so the view fields are set before onViewCreated uses them.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The ids go into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment, and onCreate reads them back.
     */
    public static MySecondHandFragment2 newInstance(String typeId,String type) {
        MySecondHandFragment2 fragment = new MySecondHandFragment2();
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPE_ID, typeId);
        args.putString(EXTRA_TYPE,type);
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
        if (sellOutReceiver != null) {
            // Removes the receiver that onResume registered, matched by the same instance and the
            // same LocalBroadcastManager.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(sellOutReceiver);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads from the first page, resetting pidt to "-1" after any onLoadMoreRequested.
        param.setPidt("-1");
        loadList();
        // Load-more is re-enabled on the adapter after each refresh.
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Only records the last row's pidt into param. The next loadList from retry or a
        // broadcast uses it; refresh resets it.
        SecondMineProdResponse.ListBean bean= (SecondMineProdResponse.ListBean) adapter.getItem(adapter.getItemCount()-1);
        String pidt = bean.getPidt();
        param.setPidt(pidt);
    }



    @Override
    public void onClick(View v) {
        // Only the empty or error image is handled here, and a tap on it retries loadList.
        switch (v.getId()) {
            case R.id.empty_img:
                loadList();
                break;

        }
    }

    /**
     * Static nested class that holds the fragment only through a WeakReference, so the registered
     * receiver does not keep the fragment reachable.
     */
    private static class SellOutReceiver extends BroadcastReceiver {
        private WeakReference<MySecondHandFragment2> weakFragment;

        public SellOutReceiver(MySecondHandFragment2 fragment) {
            weakFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MySecondHandFragment2 fragment = weakFragment.get();
            // The broadcast is ignored when the fragment has been collected or the action does not
            // match.
            if (fragment != null && ACTION_SEND_UPDATA_SELLOUT.equals(action)) {
                fragment.loadList();
            }
        }
    }


}
