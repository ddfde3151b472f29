/*
 * Shows the property rows of one market goods item in a vertical list. newInstance stores the item
 * in the fragment's arguments. The first onCreateView call inflates the layout, binds the views
 * and runs initView, which reads the item back and hands its goods_property list to the adapter.
 * Later calls return the same cached view, so the list is built only once per fragment instance.
 */
package com.tortenor.property.activities.market;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.secondhandmarket.MySecondhandActivity;
import com.tortenor.property.adapters.GoodsPropertyAdapter;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.entities.market.MarketProdDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class MarketPropertyFragment extends BaseFragment2 {

    private MarketProdDetailResponse.BaseBean goodsBean;

    /**
     * Key under which newInstance stores the item and initView reads it back; both sides must use
     * the same key.
     */
    private static final String BUNDLE_DATA_BEAN = "bundle_data_bean";

    public static final String EXTRA_TYPE = "extra_type";

    private GoodsPropertyAdapter propertyAdapter;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_img)
    ImageView emptyImg;
    @Bind(R.id.progress_img)
    ImageView progressImg;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Cached root view; while it is non-null, onCreateView skips inflating and binding again, so
     * the fields bound by ButterKnife stay the same objects.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused; detach it from any previous parent before returning it
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_market_list, container, false);
            ButterKnife.bind(this, rootView);

            initView();
            bindListener();
        }
        // A cached view may still be attached to an earlier container, and adding a view that
        // already has a parent throws, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // getArguments() must be set, as newInstance does; the item inside may be null, in which
        // case the list simply stays empty.
        goodsBean = (MarketProdDetailResponse.BaseBean) getArguments().getSerializable(BUNDLE_DATA_BEAN);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list so the RecyclerView always has an adapter, even
        // when no item was passed in.
        propertyAdapter = new GoodsPropertyAdapter(new ArrayList<MarketProdDetailResponse.BaseBean.GoodsProperty>());
        recyclerView.setAdapter(propertyAdapter);
        if (goodsBean != null) {
            List<MarketProdDetailResponse.BaseBean.GoodsProperty> listBeen = goodsBean.getGoods_property();
            propertyAdapter.setNewData(listBeen);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Only goodsBean is put into the arguments bundle, as a Serializable, so it survives the
     * fragment being recreated from its saved arguments.
     */
    public static MarketPropertyFragment newInstance(String type, MarketProdDetailResponse.BaseBean goodsBean) {

        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_DATA_BEAN, goodsBean);

        MarketPropertyFragment fragment = new MarketPropertyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initActionBar() {
        ((MySecondhandActivity) getActivity()).hideXTActionBar();
        ((MySecondhandActivity) getActivity()).setStatusBarResource(R.color.status_bar_color);
    }


    private void bindListener() {

}

    private void initialize() {
        RedSunApplication.getInstance().getCurrentUser();
        RedSunApplication.getInstance().getCurrentCommunity();
    }
}
