/*
 * Lists second-hand products near the device's location in a RecyclerView, and shows an image
 * instead when the list is empty or the request fails. Once the view exists, it sets up the list
 * and its click handlers and asks the location service for city and district. A worker thread then
 * waits two seconds and builds a request from whatever the location callback stored, using fixed
 * defaults for anything still empty. loadProducts sends that request through the hosting
 * XTBaseActivity and swaps the visible views by result, and a local ACTION_SEND_UPDATA broadcast
 * repeats the load.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.tortenor.property.stats.LocationUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.github.library.listener.OnSimpleItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NearFragment extends BaseFragment2 {
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    /**
     * Local broadcast action that triggers a reload; NewFragment registers the same string, so one
     * broadcast reaches both lists.
     */
    public static final String ACTION_SEND_UPDATA = "action_send_updata";

    /**
     * Built by the delayed worker thread in onViewCreated; a broadcast reload sends this same
     * object again, with the same city and area.
     */
    private SecondHandHomeRequest homeRequest;
    private ProdHomeAdapter productAdapter;
    private NearUpdateReceiver updateReceiver;
    private SecondHandApi secondHandApi;
    /**
     * Static, so all instances share it and the last onCreate with arguments sets it.
     */
    public static String mTypeId;
    /**
     * Written by the location callback and read by the delayed thread; stays null if no fix
     * arrives within the wait or GPS is off.
     */
    private String city;
    private String district;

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
        // Arguments come from newInstance; without them mTypeId keeps whatever value it already
        // had.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps one registration across repeated resumes, and the receiver stays
        // until onDestroy rather than onPause.
        if (updateReceiver == null) {
            updateReceiver = new NearUpdateReceiver(this);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter(ACTION_SEND_UPDATA));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView creates the adapter that loadProducts later fills, and bindListener needs the
        // views bound in onCreateView.
        initView();
        requestLocation();
        bindListener();
        // Kept across view recreation, since the fragment instance outlives its view.
        if (secondHandApi == null) {
            secondHandApi = new SecondHandApi();
        }
        // Give the location client time to report city and district, then fall back to defaults
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // If interrupted, the wait ends early and the request is still built.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Example: if the callback set city but not district, the request carries the
                // located city with the default area.
                homeRequest = new SecondHandHomeRequest();
                homeRequest.setCity(TextUtils.isEmpty(city) ? "南京市" : city);
                homeRequest.setArea(TextUtils.isEmpty(district) ? "浦口区" : district);
                loadProducts();
            }
        }.start();
    }

    private void requestLocation() {
        // Without GPS the user gets a dialog offering the location settings and no location
        // request is made, so the defaults apply.
        if (LocationUtils.isGpsEnabled(getContext())) {
            final LocationClient locationClient = new LocationClient(getActivity());
            LocationClientOption option = new LocationClientOption();

            // A scan span of 1000 ms asks for updates every second, but the listener stops the
            // client after the first result.
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            option.setCoorType("bd09ll");
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setIgnoreKillProcess(false);
            option.SetIgnoreCacheException(false);
            locationClient.setLocOption(option);
            // The callback copies the values as given, even empty or null; TextUtils.isEmpty in
            // the worker thread then chooses the defaults.
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    city = bdLocation.getCity();
                    district = bdLocation.getDistrict();
                    locationClient.stop();
                }
            });
            locationClient.start();
        } else {
            new AlertDialog.Builder(getContext()).setTitle("系统检测到未开启GPS定位服务，导致部分功能无法使用，是否去开启？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }).show();
        }
    }

    private void loadProducts() {
        // Reads homeRequest at call time, so a broadcast reload repeats the last city and area.
        Request request = this.secondHandApi.getHomeProducts(getActivity(), this.homeRequest, new GSonRequest.Callback<SecondProdHomeResponse>() {
            @Override
            public void onResponse(SecondProdHomeResponse response) {
                showList(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list and show-more label are hidden, and the error image and a
                // toast with the error message are shown.
                imageView.setVisibility(View.VISIBLE);
                showMoreTv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.error_img);
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // A null or empty list shows the empty image; otherwise the list goes to the adapter's
            // setNewData, and the list and show-more label are shown.
            public void showList(SecondProdHomeResponse response) {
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
        // Without an attached activity the request is built but never sent.
        if (getActivity() != null) {
            ((XTBaseActivity) getActivity()).performRequest(request);
        }
    }

    private void bindListener() {
        recyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View view, int position) {
                // The tapped row's id is passed as extra_rid to the detail screen.
                SecondProdHomeResponse.ListBean item = (SecondProdHomeResponse.ListBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), SecondHandProdDetailActivity.class);
                intent.putExtra("extra_rid", item.getId());
                startActivity(intent);
            }
        });
        showMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SecondHandSearchActivity.class);
                // Sends an extra_area_id of -1 to the search screen; NewFragment opens search
                // without this extra.
                intent.putExtra("extra_area_id", "-1");
                getActivity().startActivity(intent);
            }
        });
    }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HomeItemDecoration(getActivity()));
        // Starts empty; rows appear only after loadProducts succeeds.
        productAdapter = new ProdHomeAdapter(new ArrayList<SecondProdHomeResponse.ListBean>());
        recyclerView.setAdapter(productAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_s_h_prod_list, container, false);
        // Binding here fills the @Bind fields that onViewCreated and the callbacks use.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stores typeId in the arguments, which onCreate reads back.
     */
    public static NearFragment newInstance(String typeId) {
        NearFragment fragment = new NearFragment();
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
        super.onDestroy();
        // Removes the receiver added in onResume and clears the field, so a later onResume would
        // register a fresh one.
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }

    }

    /**
     * Holds the fragment weakly so the registration does not keep it reachable; once the reference
     * is cleared, the broadcast does nothing.
     */
    private static class NearUpdateReceiver extends BroadcastReceiver {
        private WeakReference<NearFragment> fragmentRef;

        public NearUpdateReceiver(NearFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver", action);
            // Only ACTION_SEND_UPDATA triggers a reload; other actions are only logged.
            if (ACTION_SEND_UPDATA.equals(action)) {
                NearFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.loadProducts();
                }
            }
        }
    }

}
