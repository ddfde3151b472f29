/*
 * Lists the user's products, loaded through SecondHandApi.getMyProducts, in a swipe-to-refresh
 * list, and lets each row switch its collected state. onCreateView binds the views; onViewCreated
 * sets up the list, saves the layout's empty image, builds a first-page request (pidt "-1", 15
 * rows) and calls loadList. Tapping cancel_collect_tv sends a collect or uncollect request through
 * toggleCollect and reloads on success. A local receiver, registered in onResume and removed in
 * onDestroy, reloads the list on the "action_send_updata_collect" broadcast.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.github.library.BaseRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MySecondHandFragment3 extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,BaseRecyclerAdapter.RequestLoadMoreListener {
    /**
     * Argument keys written by newInstance and read in onCreate.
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

    /**
     * Stays non-null after the first onResume, which prevents a second registration.
     */
    private CollectReceiver collectReceiver;
    private AnimationDrawable animationDrawable;
    /**
     * The image the layout gave emptyView, saved in initView so showProducts can restore it after
     * onShowErrorView has replaced it.
     */
    private Drawable emptyDrawable;
    private SecondHandApi modle;
    private SecondHandRequest param;
    /**
     * Created on the first collect tap and reused for later ones, with rid and type overwritten
     * each time.
     */
    private SecondHandCollectRequest collectParam;
    private String collectType;
    private boolean hasLoaded=false;
    public static final String FROM ="FROM";
    /**
     * Static, so every instance of this class shares this one value, written by setSelectType.
     */
    private static int mPosition;
    /**
     * Receives the rid of the last child-tapped row.
     */
    private    RidResponse itemParam;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mTypeId and mType stay null, and the adapter then receives a null
        // type.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            mType= getArguments().getString(EXTRA_TYPE);
        }
    }
    public static void setSelectType(int position){
        mPosition=position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against registering again on each resume; onDestroy unregisters it.
        if(collectReceiver ==null){
            collectReceiver =new CollectReceiver(this);
            Log.i("BroadcastReceiver","register Receiver");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(collectReceiver,
                    new IntentFilter("action_send_updata_collect"));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        itemParam= new RidResponse();
        initView();
        bindListener();
        // Created once per fragment instance and reused when the view is re-created.
        if (modle == null) {
            modle = new SecondHandApi();
        }
        // Each new view starts from the first page: pidt "-1", page size "15", target "first".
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
                // A row tap opens the detail screen with the row id under "extra_rid".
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
                // The collected flag read here decides in toggleCollect whether the request
                // collects or uncollects.
                String isCollect = bean.getIscollected();
                String state = bean.getOnsale();
                itemParam.setRid(rid);
                switch (view.getId()) {
                    // Only cancel_collect_tv is acted on; other child views are ignored.
                    case R.id.cancel_collect_tv:
                        toggleCollect(rid,isCollect);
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
        adapter = new SecondMineProdAdapter(new ArrayList<SecondMineProdResponse.ListBean>(),mType);
        recyclerView.setAdapter(adapter);
        // Must run before any error is shown, since onShowErrorView replaces this drawable with
        // error_img.
        emptyDrawable = emptyView.getDrawable();
    }


    /**
     * 加载列表
     */
    private void loadList() {
        // Unlike toggleCollect, this does not show the loading animation; both callbacks only
        // update the list or error view and stop the refresh spinner.
        Request req = modle.getMyProducts(getActivity(), param, new GSonRequest.Callback<SecondMineProdResponse>() {
            @Override
            public void onResponse(SecondMineProdResponse response) {
                onProductsResponse(response);
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                onShowErrorView();
                swiprefreshView.setRefreshing(false);
            }
            // A helper on the anonymous callback rather than an override; onResponse forwards to
            // it.
            public void onProductsResponse(SecondMineProdResponse response) {
                showProducts(response);
                swiprefreshView.setRefreshing(false);
            }
        });
        ((XTActionBarActivity) getActivity()).performRequest(req);
    }

    /**
     * 展示商品
     * @param response
     */
    private void showProducts(SecondMineProdResponse response) {
        // A null or empty product list shows the empty image instead of the list.
        if (response.getProdlist() != null && response.getProdlist().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setNewData(response.getProdlist());
        } else {
            recyclerView.setVisibility(View.GONE);
            // Sets the saved layout drawable back in case error_img was left by an earlier
            // failure.
            emptyView.setImageDrawable(emptyDrawable);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

//    收藏处理：已收藏("1")则取消，否则收藏
    private  void toggleCollect(String rid, String isCollect){
        // For example, isCollect "1" sends type "N", while "0" or null sends "Y"; "1".equals also
        // copes with a null flag.
        if (collectParam == null)
            collectParam = new SecondHandCollectRequest();
        collectParam.setRid(rid);
        if ("1".equals(isCollect)) {
            collectType="N";
        } else {
            collectType="Y";
        }
        collectParam.setType(collectType);
        // The animation starts here and is stopped by onLoadingComplete on both callback paths.
        onShowLoadingView();

        Request req = modle.collectProduct(getActivity(), collectParam, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                onCollectResponse(response);
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
            public void onCollectResponse(BaseResponseWrapper.EmptyEntity response) {
                onLoadingComplete();
                // After a successful toggle the list is reloaded so that each row's collected flag
                // is refreshed.
                loadList();
            }
        });
        ((XTActionBarActivity) getActivity()).performRequest(req);

    }


    /**
     * Sets error_img on emptyView; showProducts sets the empty image back. Tapping it retries through
     * onClick.
     */
    private void onShowErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
        recyclerView.setVisibility(View.GONE);
        progressImg.setVisibility(View.GONE);
    }

    /**
     * The null check covers a call made before onShowLoadingView has stored the drawable.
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
        // progress_img's background must be an AnimationDrawable, or the cast throws; it is stored
        // so that onLoadingComplete can stop it.
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning())
            animationDrawable.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_second_hand_list, container, false);
        // Binding here sets the view fields before onViewCreated uses them.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The type id and type are stored as fragment arguments and read back in onCreate.
     */
    public static MySecondHandFragment3 newInstance(String typeId,String type) {
        MySecondHandFragment3 fragment = new MySecondHandFragment3();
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
        if (collectReceiver != null) {
            Log.i("BroadcastReceiver","unregister mReceiver");
            // Matches the registration made in onResume on the same LocalBroadcastManager.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(collectReceiver);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads with param unchanged, so any pidt already stored by onLoadMoreRequested is sent
        // with the request.
        loadList();
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Reads the pidt of the last adapter position (position 14 when 15 rows are shown) and
        // only stores it into param for the next loadList.
        SecondMineProdResponse.ListBean bean= (SecondMineProdResponse.ListBean) adapter.getItem(adapter.getItemCount()-1);
        String pidt = bean.getPidt();
        param.setPidt(pidt);
    }



    @Override
    public void onClick(View v) {
        // A tap on the empty or error image retries the load.
        switch (v.getId()) {
            case R.id.empty_img:
                loadList();
                break;
        }
    }


    /**
     * Holds the fragment through a WeakReference, so the registered receiver does not keep it
     * reachable.
     */
    private static class CollectReceiver extends BroadcastReceiver {
        private WeakReference<MySecondHandFragment3> weakFragment;

        public CollectReceiver(MySecondHandFragment3 fragment) {
            weakFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver",action);
            MySecondHandFragment3 fragment = weakFragment.get();
            // The reload runs only while the fragment is still reachable and the action matches
            // the one it registered for.
            if (fragment != null && "action_send_updata_collect".equals(action)) {
                fragment.loadList();
            }
        }
    }
}
