/*
 * Shows a pull-to-refresh list of second-hand products fetched through SecondHandApi, and lets the
 * user open, edit, mark sold, or switch the sale state of each row. onViewCreated builds one
 * SecondHandRequest. loadProducts sends it through the hosting XTActionBarActivity, so the
 * fragment must live in such an activity, and the response either fills the adapter or shows the
 * empty image. Every successful sell-out or sale-state change reloads the list, and a local
 * ACTION_SEND_UPDATA_PUBLISH broadcast triggers the same reload. Loading, empty and error states
 * are shown only by switching the visibility of progressImg, emptyView and recyclerView.
 */
package com.tortenor.property.activities.secondhandmarket;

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

public class MySecondHandFragment extends BaseFragment2 implements  SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseRecyclerAdapter.RequestLoadMoreListener {
    /**
     * Sent as extra_from when the edit button opens PostSecondhandActivity.
     */
    public static final String FROM = "FROM";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    private static final String EXTRA_TYPE = "extra_type";
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;

    private AnimationDrawable animationDrawable;
    private Drawable emptyDrawable;
    public static String[] TYPE = {"0", "1", "2"};
    /**
     * Set by toggleCollect to the opposite of the clicked item's onsale flag before it is sent.
     */
    private String collectType;
    private SecondMineProdAdapter adapter;
    /**
     * Passed to the adapter in initView; it stays null when the fragment was not created through
     * newInstance.
     */
    private String mType;

    private String mTypeId;

    /**
     * Static, so setSelectType changes it for every instance at once.
     */
    private static int mPosition;
    /**
     * Reused by every load; it is created in onViewCreated, so loadProducts cannot run before the
     * view exists.
     */
    private SecondHandRequest param;
    private SecondHandCollectRequest collectParam;
    private SecondHandApi modle;
    /**
     * Holds the rid of the row whose child view was last clicked; sellOut sends whatever rid is in
     * it at the moment the dialog is confirmed.
     */
    private RidResponse itemParam;
    /**
     * Created on the first onResume and unregistered only in onDestroy.
     */
    private UpdateReceiver receiver;
    private boolean hasLoaded = false;

    public static final String ACTION_SEND_UPDATA_PUBLISH = "action_send_updata_publish";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment comes from newInstance; otherwise both fields
        // stay null.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            mType = getArguments().getString(EXTRA_TYPE);
        }
    }

    public static void setSelectType(int position) {
        mPosition = position;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_second_hand_list,
                container, false);
        // Fills the @Bind fields through the generated ViewBinder; this must happen before
        // onViewCreated touches any of the views.
        ButterKnife.bind(this, rootView);

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The null check stops later resumes from registering a second receiver. The receiver
        // stays registered while the fragment is paused.
        if (receiver == null) {
            receiver = new UpdateReceiver(this);
            Log.i("BroadcastReceiver", "register Receiver");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                    new IntentFilter(ACTION_SEND_UPDATA_PUBLISH));
        }
    }

    /**
     * Arguments survive fragment recreation, unlike constructor parameters, so the id and type are
     * carried in the Bundle.
     */
    public static MySecondHandFragment newInstance(String id, String type) {
        MySecondHandFragment fragment = new MySecondHandFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPE_ID, id);
        args.putString(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before bindListener runs, because the child-click handler writes the row id
        // into it.
        itemParam = new RidResponse();
        // initView creates the adapter and layout manager that bindListener and loadProducts rely
        // on, so it runs first.
        initView();

        bindListener();
        // Kept across view recreation; only the request object below is rebuilt each time.
        if (modle == null) {
            modle = new SecondHandApi();
        }

        // First-page request: pidt "-1", 15 items, target "first".
        param = new SecondHandRequest();
        param.setPidt("-1");
        param.setPnum("15");
        param.setPtarget("first");
        loadProducts();
    }


    private void bindListener() {
        // A tap on a row opens the detail screen for that row, passing its rowid as extra_rid.
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                SecondMineProdResponse.ListBean info = (SecondMineProdResponse.ListBean) adapter.getItem(position);
                Intent detailIntent = new Intent(getActivity(),SecondHandProdDetailActivity.class);
                detailIntent.putExtra("extra_rid", info.getRowid());
                startActivity(detailIntent);
            }
        });

        // Row child buttons are told apart by view id. The rid is stored in itemParam before the
        // switch so that the sell-out dialog acts on this row.
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                SecondMineProdResponse.ListBean info = (SecondMineProdResponse.ListBean) adapter.getItem(position);
                String rowid =  info.getRowid();
                String iscollected = info.getIscollected();
                String onsale = info.getOnsale();

                itemParam.setRid(rowid);
                Intent editIntent;
                switch (view.getId()) {
                    case R.id.sell_out_tv:
                        // Only the positive button calls sellOut; the negative button just
                        // dismisses the dialog.
                        new AlertDialog.Builder(getContext())
                                .setTitle("确认售出？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sellOut();
                                    }
                                })
                                .show();
                        break;

                    case R.id.edit_tv:
                        editIntent = new Intent(getActivity(), PostSecondhandActivity.class);
                        editIntent.putExtra("extra_from", FROM);
                        editIntent.putExtra("extra_rid", rowid);
                        startActivity(editIntent);
                        break;
                    case R.id.carry_tv:
                        // onsale is passed along so toggleCollect can choose the direction and the
                        // matching toast.
                        toggleCollect(rowid, onsale);
                        break;
                    default:
                        break;
                }
            }
        });

        swiprefreshView.setOnRefreshListener(this);
        // Tapping the empty or error image retries the load through onClick.
        emptyView.setOnClickListener(this);
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        // Kept so showList can restore the empty image after onShowErrorView has replaced it with
        // error_img.
        emptyDrawable = emptyView.getDrawable();
        HomeItemDecoration decoration = new HomeItemDecoration(getActivity());
        recyclerView.addItemDecoration(decoration);

        // Starts with no data; each successful load replaces the whole list through setNewData.
        adapter = new SecondMineProdAdapter(new ArrayList<SecondMineProdResponse.ListBean>(), mType);

        recyclerView.setAdapter(adapter);
    }
    /**
     * Shows the loading animation and always asks for the first page. On success it stops the
     * refresh spinner and shows the rows or the empty state; on failure it stops the spinner and
     * shows the error image.
     */
    private void loadProducts() {
        onShowLoadingView();
        param.setPidt("-1");

            final Request request = modle.getMyFavoriteProducts(
                    getActivity(), param, new GSonRequest.Callback<SecondMineProdResponse>() {
                        @Override
                        public void onResponse(SecondMineProdResponse response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swiprefreshView.setRefreshing(false);
                            onShowErrorView();
                        }



                        public void handleResponse(SecondMineProdResponse response) {
                            swiprefreshView.setRefreshing(false);
                            // This must run before showList, because onLoadingComplete hides
                            // emptyView and would undo the empty state that showList sets.
                            onLoadingComplete();
                            showList(response);
                        }


        });

            ((XTActionBarActivity) getActivity()).performRequest(request);
    }

    private void showList(SecondMineProdResponse response) {
        // A null list and an empty list both lead to the empty state.
        if (response.getProdlist() != null && response.getProdlist().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setNewData(response.getProdlist());
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setImageDrawable(emptyDrawable);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends itemParam's rid to deleteProduct. On success it reloads the list and broadcasts
     * action_send_updata_sellout locally for other receivers; on failure it hides the loading view
     * and toasts the error message.
     */
    private void sellOut() {
        onShowLoadingView();
        final Request request = modle.deleteProduct(
                getActivity(), itemParam, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        onLoadingComplete();
                        loadProducts();
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                                new Intent("action_send_updata_sellout"));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        ((XTActionBarActivity) getActivity()).performRequest(request);
    }

    /**
     * onsale is final so that the callback can read it later to pick the success toast.
     */
    private void toggleCollect(String rid, final String onsale) {
        onShowLoadingView();
        // Created once and reused; only rid and type change on each call.
        if (collectParam == null) {
            collectParam = new SecondHandCollectRequest();
        }
        collectParam.setRid(rid);
        // An item on sale ("1") is taken off the shelf, otherwise it is put back on sale
        if ("1".equals(onsale)) {
            collectType = "0";
        } else {
            collectType = "1";
        }
        collectParam.setType(collectType);

        // The request goes through cancelCollectProduct and carries the rid and type set above.
        final Request request = modle.cancelCollectProduct(getActivity(), collectParam, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                handleCollectResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            public void handleCollectResult(BaseResponseWrapper.EmptyEntity response) {
                onLoadingComplete();
                // Uses the same onsale test as above, so the toast always matches the type that
                // was sent.
                if ("1".equals(onsale)){
                    Toast.makeText(getContext(), "下架成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "上架成功", Toast.LENGTH_SHORT).show();

                }
                // Reloading returns the list to the first page so that the row shows its new
                // state.
                loadProducts();
            }
        });
        ((XTActionBarActivity) getActivity()).performRequest(request);
    }

    /**
     * Replaces the empty image with error_img and hides the list and the spinner; tapping the
     * image retries the load.
     */
    private void onShowErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
        recyclerView.setVisibility(View.GONE);
        progressImg.setVisibility(View.GONE);
    }

    /**
     * Also hides emptyView, so callers that need the empty state must call showList afterwards.
     */
    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        progressImg.setVisibility(View.GONE);
    }

    /**
     * progressImg's background must be an AnimationDrawable or the cast fails; the animation
     * starts only if it is not already running.
     */
    private void onShowLoadingView() {

        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

            animationDrawable = (AnimationDrawable)  progressImg.getBackground();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume, so the receiver outlives any pause or view
        // teardown until the fragment itself is destroyed.
        if (receiver != null) {
            Log.i("BroadcastReceiver", "unregister mReceiver");
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    /**
     * Reloads from the first page and turns load-more back on in the adapter.
     */
    @Override
    public void onRefresh() {
            loadProducts();
            adapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves the paging cursor to the pidt of the last item shown. loadProducts resets it to
        // the first page.
        SecondMineProdResponse.ListBean lastItem = (SecondMineProdResponse.ListBean) adapter.getItem(adapter.getItemCount() - 1);
            String pidt = lastItem.getPidt();
            param.setPidt(pidt);
    }

    @Override
    public void onClick(View v) {
        // emptyView is the only view that bindListener wires to this listener.
        if (v.getId() == R.id.empty_img) {
            loadProducts();
        }

    }

    /**
     * Static, and it holds the fragment only weakly, so the registered receiver does not keep a
     * destroyed fragment alive.
     */
    private static class UpdateReceiver extends BroadcastReceiver {
        private WeakReference<MySecondHandFragment> fragmentRef;

        public UpdateReceiver(MySecondHandFragment fragment) {
            fragmentRef = new WeakReference<MySecondHandFragment>(fragment);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver接收", action);
            MySecondHandFragment fragment = fragmentRef.get();
            // A collected fragment or any other action is ignored; only ACTION_SEND_UPDATA_PUBLISH
            // reloads the list.
            if (fragment != null && ACTION_SEND_UPDATA_PUBLISH.equals(action)) {
                fragment.loadProducts();
            }

        }
    }
}
