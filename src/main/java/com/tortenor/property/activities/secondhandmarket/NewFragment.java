/*
 * Lists second-hand products in a RecyclerView without any location filter, and shows an image
 * instead when the list is empty or the request fails. When the view is created it sets up the
 * list and its click handlers, builds a request with null city and area, and loads at once.
 * loadProducts sends the request through the hosting XTBaseActivity and switches the visible views
 * by result. A local broadcast on ACTION_SEND_UPDATA, registered on first resume and removed on
 * destroy, repeats the load with the same request.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.homepage.HomeItemDecoration;
import com.tortenor.property.adapters.ProdHomeAdapter;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.base.XTBaseActivity;
import com.tortenor.property.entities.SecondProdHomeResponse;
import com.tortenor.property.entities.request.SecondHandHomeRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.secondhand.SecondHandApi;
import com.github.library.listener.OnSimpleItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NewFragment extends BaseFragment2 {
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    /**
     * Same action string as NearFragment, so one local broadcast reloads both lists.
     */
    public static final String ACTION_SEND_UPDATA = "action_send_updata";

    private SecondHandHomeRequest homeRequest;
    private ProdHomeAdapter productAdapter;
    private NewUpdateReceiver updateReceiver;
    private SecondHandApi secondHandApi;
    /**
     * Static and shared by all instances; the last onCreate with arguments sets it.
     */
    public static String mTypeId;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_img)
    ImageView imageView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.show_more_tv)
    TextView showMoreTv;

    private boolean hasLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps a single registration across resumes, and it stays active until
        // onDestroy.
        if (updateReceiver == null) {
            updateReceiver = new NewUpdateReceiver(this);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter(ACTION_SEND_UPDATA));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before loadProducts, since the response callback fills the adapter
        // that initView creates.
        initView();
        bindListener();
        if (secondHandApi == null) {
            secondHandApi = new SecondHandApi();
        }
        homeRequest = new SecondHandHomeRequest();
        // City and area are left null, so the request carries no location, unlike NearFragment,
        // which waits for a fix or falls back to defaults.
        homeRequest.setCity(null);
        homeRequest.setArea(null);
        loadProducts();

    }

    private void loadProducts() {
        // Reuses the homeRequest from onViewCreated, so every reload sends the same empty
        // location.
        Request request = this.secondHandApi.getHomeProducts(getActivity(), this.homeRequest, new GSonRequest.Callback<SecondProdHomeResponse>() {
            @Override
            public void onResponse(SecondProdHomeResponse response) {
                showList(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                imageView.setVisibility(View.VISIBLE);
                showMoreTv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.error_img);
                // The toast is skipped once the fragment is detached, though the views are still
                // switched.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            public void showList(SecondProdHomeResponse response) {
                // A non-empty result goes to the adapter's setNewData and shows the list; a null
                // or empty one shows the empty image.
                if (response.getList() != null && response.getList().size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    showMoreTv.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    productAdapter.setNewData(response.getList());
                } else {
                    imageView.setImageResource(R.drawable.empty_img);
                    imageView.setVisibility(View.VISIBLE);
                    showMoreTv.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        // Without an attached activity the request is never sent.
        if (getActivity() != null) {
            ((XTBaseActivity) getActivity()).performRequest(request);
        }
    }

    private void bindListener() {
        recyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View view, int position) {
                // The row's id goes to the detail screen as extra_rid.
                SecondProdHomeResponse.ListBean item = (SecondProdHomeResponse.ListBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), SecondHandProdDetailActivity.class);
                intent.putExtra("extra_rid", item.getId());
                startActivity(intent);
            }
        });
        showMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with no extras, unlike NearFragment's area id of -1.
                Intent intent = new Intent(getActivity(), SecondHandSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HomeItemDecoration(getActivity()));
        // Starts empty; rows appear only after a successful load.
        productAdapter = new ProdHomeAdapter(new ArrayList<SecondProdHomeResponse.ListBean>());
        recyclerView.setAdapter(productAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_s_h_prod_list, container, false);
        // Fills the @Bind fields used from onViewCreated on.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stores typeId in the arguments for onCreate to read.
     */
    public static NewFragment newInstance(String typeId) {
        NewFragment fragment = new NewFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, and only while an activity is attached; otherwise
        // the field stays set.
        if (updateReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
        super.onDestroy();

    }

    /**
     * The weak reference keeps the registration from holding the fragment; once it is cleared, the
     * broadcast does nothing.
     */
    private static class NewUpdateReceiver extends BroadcastReceiver {
        private WeakReference<NewFragment> fragmentRef;

        public NewUpdateReceiver(NewFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver", action);
            // Other actions are logged and ignored.
            if (ACTION_SEND_UPDATA.equals(action)) {
                NewFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.loadProducts();
                }
            }
        }
    }

}
