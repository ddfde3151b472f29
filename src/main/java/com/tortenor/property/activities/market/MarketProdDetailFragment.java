/*
 * Shows one market product's details from a response bean handed over in the fragment arguments:
 * slider photos, prices, store, coupons, tags and the latest evaluation. newInstance stores the
 * ids and the bean, onAttach reads them back and requires the host to implement
 * FragmentInteraction, onCreateView binds the views and fills them, and onViewCreated sets up the
 * slider and the click listeners. Choosing specs goes through SpecSelectPopup, which calls
 * itemClick; that method builds a spec code string and reports it to the host through sedMessage.
 * The slider cycles between onResume and onStop, and a local broadcast receiver registered in
 * onResume can rewrite the chosen-spec text until onDestroy removes it.
 */
package com.tortenor.property.activities.market;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.activities.common.ShowBigImageActivity;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.activities.secondhandmarket.MySecondhandActivity;
import com.tortenor.property.adapters.PhotoGridAdapter;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.entities.HomeBannerEntity;
import com.tortenor.property.entities.market.MarketProdDetailResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.views.SpecSelectPopup;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This instance is the click handler for its own views (set in bindListener), the popup's
 * itemClick listener (set in onCreateView) and the slide click listener (set in initSliderImages).
 */
public class MarketProdDetailFragment extends BaseFragment2 implements View.OnClickListener, SpecSelectPopup.OnItemClickListener2, com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener {

    public static final String TAG = "MarketProdDetail";
    /**
     * onSliderClick looks under this key for a HomeBannerEntity.Banner parcelable in a slide's
     * bundle.
     */
    private static final String SLIDER_EXTRA_KEY = "slider_extra";

    @Bind(R.id.slider_layout)
    SliderLayout sliderLayout;

    @Bind(R.id.sell_price_tv)
    TextView sellPriceTv;

    @Bind(R.id.old_price_tv)
    TextView oldPriceTv;

    @Bind(R.id.choose_speccife_tv)
    TextView chooseSpeccifeTv;

    @Bind(R.id.store_iv)
    ImageView storeIv;

    @Bind(R.id.store_name_tv)
    TextView storeNameTv;

    @Bind(R.id.into_store_tv)
    TextView intoStoreTv;

    @Bind(R.id.butler_head_image)
    ImageView butlerHeadImage;

    @Bind(R.id.nick_name_tv)
    TextView nickNameTv;

    @Bind(R.id.butler_ratingBar)
    RatingBar butlerRatingBar;

    @Bind(R.id.content_tv)
    TextView contentTv;

    @Bind(R.id.photos_view)
    NoScrollGridView mPhotosView;

    @Bind(R.id.phoneNumber)
    LinearLayout phoneNumber;

    @Bind(R.id.receive_coupon_layout)
    LinearLayout receiveCouponLayout;

    @Bind(R.id.all_pinglun_tv)
    TextView allPinglunTv;

    @Bind(R.id.evaluate_num_tv)
    TextView evaluateNumTv;

    @Bind(R.id.store_type_tv)
    TextView storeTypeTv;

    @Bind(R.id.prod_title_tv)
    TextView prodTitleTv;

    @Bind(R.id.coupon_first_tv)
    TextView couponFirstTv;

    @Bind(R.id.coupon_second_tv)
    TextView couponSecondTv;

    @Bind(R.id.coupon_more_tv)
    TextView couponMoreTv;

    @Bind(R.id.coupon_divider)
    View couponDivider;

    @Bind(R.id.tag_first_tv)
    TextView tagFirstTv;
    @Bind(R.id.tag_second_tv)
    TextView tagSecondTv;
    @Bind(R.id.tag_third_tv)
    TextView tagThirdTv;

    @Bind(R.id.tag_firse_iv)
    ImageView tagFirseIv;
    @Bind(R.id.tag_first_layout)
    LinearLayout tagFirstLayout;

    @Bind(R.id.tag_second_iv)
    ImageView tagSecondIv;
    @Bind(R.id.tag_second_layout)
    LinearLayout tagSecondLayout;

    @Bind(R.id.tag_third_iv)
    ImageView tagThirdIv;
    @Bind(R.id.tag_third_layout)
    LinearLayout tagThirdLayout;

    @Bind(R.id.evaluate_layout)
    LinearLayout evaluateLayout;

    /**
     * The slider's image list, taken from detailBean in onCreateView.
     */
    private List<String> photoUrls;
    /**
     * Read from the arguments in onAttach. goodsId becomes the prefix of the spec code string in
     * itemClick, and storeId is sent as extra_store_id to the coupon list and store home screens.
     */
    private String goodsId;
    private String storeId;
    /**
     * onCreateView checks this flag before filling the views from detailBean.
     */
    private boolean initialized;
    /**
     * Built in onCreateView. bindListener and toggleSpecfPopup dereference it, so onCreateView's
     * fill branch must have run before either is called.
     */
    private SpecSelectPopup specfPopup;
    /**
     * Deserialized from the arguments in onAttach. Every bind method and itemClick read their data
     * from it.
     */
    private MarketProdDetailResponse.BaseBean detailBean;
    /**
     * Non-null while the receiver is registered. The null check in onResume keeps it to a single
     * registration until onDestroy clears it.
     */
    private SpecfUpdateReceiver specfReceiver;
    /**
     * The host activity, set in onAttach and cleared in onDetach. onClick and itemClick call it,
     * so they depend on the fragment being attached.
     */
    private FragmentInteraction callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // onViewCreated runs after onCreateView, so the views are already bound and specfPopup
        // already exists when initialize and bindListener use them.
        super.onViewCreated(view, savedInstanceState);
        initialize();
        bindListener();
    }

    private void initialize() {
        initSlider();
        // Strike-through is added to the existing paint flags.
        oldPriceTv.getPaint().setFlags(oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * onAttach runs before onCreateView, so detailBean is in place when the views are filled. The
     * arguments must have been set, as newInstance does; if getArguments() returns null, the reads
     * below throw NullPointerException. A host that does not implement FragmentInteraction makes
     * attach fail with IllegalArgumentException.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Log.i("ddd", "onAttach: ");
        goodsId = getArguments().getString(BUNDLE_GOODS_ID_KEY);
        storeId = getArguments().getString(BUNDLE_STORE_ID_KEY);
        detailBean = (MarketProdDetailResponse.BaseBean) getArguments().getSerializable(BUNDLE_DATA_BEAN_KEY);
        if (context instanceof FragmentInteraction) {
            callback = (FragmentInteraction) context;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the fragment from holding a detached activity.
        callback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params, and the returned
        // view is added by the fragment machinery.
        View rootView = inflater.inflate(R.layout.fragment_market_detail, container, false);
        ButterKnife.bind(this, rootView);
        if (!initialized) {
            photoUrls = detailBean.getPhotos();
            // Slides are built only for a non-empty list. A null or empty list leaves the slider
            // with no slides.
            if (photoUrls != null && photoUrls.size() > 0) {
                initSliderImages();
            }
            bindGoodsInfo(detailBean.getGoods());
            bindCoupons(detailBean.getCoupons());
            bindGoodsTags(detailBean.getGoodsTags());
            adjustRatingBarHeight();
            // The evaluation block is shown only when an evaluation exists, a count object exists,
            // and ALLCOUNT is neither empty nor "0". For example, ALLCOUNT "5" shows it, while "0"
            // or "" hides it.
            if (detailBean.getEvaluate() != null && detailBean.getEvaCount() != null && !TextUtils.isEmpty(detailBean.getEvaCount().getALLCOUNT()) && !"0".equals(detailBean.getEvaCount().getALLCOUNT())) {
                evaluateLayout.setVisibility(View.VISIBLE);
                bindEvaluate(detailBean.getEvaluate(), detailBean.getEvaCount());
            } else {
                evaluateLayout.setVisibility(View.GONE);
            }
            // The popup gets the same detailBean and an empty third argument. Selections come back
            // through itemClick because this fragment is set as its listener.
            specfPopup = new SpecSelectPopup(getActivity(), detailBean, "");
            specfPopup.setItemClickListener(this);
        }
        return rootView;
    }

    /**
     * Sets the rating bar's height to the pixel height of the empty-star drawable, so the bar is
     * exactly as tall as its star image. If decoding throws, height stays 0. The cast requires the
     * rating bar's parent to be a LinearLayout.
     */
    private void adjustRatingBarHeight() {
        int height = 0;
        try {
            height = BitmapFactory.decodeResource(getResources(), R.drawable.market_empty_star).getHeight();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) butlerRatingBar.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height;
        butlerRatingBar.setLayoutParams(params);
    }

    /**
     * Shows at most three tag rows. A list of 1 fills the first row, 2 fills the first two, and 3
     * or more fill all three while ignoring the rest. A null or empty list changes nothing, so the
     * rows keep the visibility the layout gives them.
     */
    private void bindGoodsTags(List<MarketProdDetailResponse.BaseBean.GoodsTag> goodsTags) {
        if (goodsTags != null && goodsTags.size() > 0) {
            if (goodsTags.size() == 1) {
                tagFirstLayout.setVisibility(View.VISIBLE);
                CdnImageLoader.displayAvatar(tagFirseIv, goodsTags.get(0).getIcon());
                tagFirstTv.setText(goodsTags.get(0).getTitle());
            } else if (goodsTags.size() == 2) {
                tagFirstLayout.setVisibility(View.VISIBLE);
                tagSecondLayout.setVisibility(View.VISIBLE);
                tagFirstTv.setText(goodsTags.get(0).getTitle());
                tagSecondTv.setText(goodsTags.get(1).getTitle());
                CdnImageLoader.displayAvatar(tagFirseIv, goodsTags.get(0).getIcon());
                CdnImageLoader.displayAvatar(tagSecondIv, goodsTags.get(1).getIcon());
            } else if (goodsTags.size() >= 3) {
                tagFirstLayout.setVisibility(View.VISIBLE);
                tagSecondLayout.setVisibility(View.VISIBLE);
                tagThirdLayout.setVisibility(View.VISIBLE);
                tagFirstTv.setText(goodsTags.get(0).getTitle());
                tagSecondTv.setText(goodsTags.get(1).getTitle());
                tagThirdTv.setText(goodsTags.get(2).getTitle());
                CdnImageLoader.displayAvatar(tagFirseIv, goodsTags.get(0).getIcon());
                CdnImageLoader.displayAvatar(tagSecondIv, goodsTags.get(1).getIcon());
                CdnImageLoader.displayAvatar(tagThirdIv, goodsTags.get(2).getIcon());
            }
        }
    }

    /**
     * The coupon row and divider are shown when at least one coupon exists, with the names of the
     * first one or two coupons. For example, 4 coupons show the names at indexes 0 and 1. A null
     * or empty list hides both the row and the divider.
     */
    private void bindCoupons(List<MarketProdDetailResponse.BaseBean.CouponsBean> coupons) {
        if (coupons != null && coupons.size() > 0) {
            receiveCouponLayout.setVisibility(View.VISIBLE);
            couponDivider.setVisibility(View.VISIBLE);
            if (coupons.size() == 1) {
                couponFirstTv.setVisibility(View.VISIBLE);
                couponFirstTv.setText(coupons.get(0).getCoupon_name());
            } else if (coupons.size() >= 2) {
                couponFirstTv.setVisibility(View.VISIBLE);
                couponSecondTv.setVisibility(View.VISIBLE);
                couponFirstTv.setText(coupons.get(0).getCoupon_name());
                couponSecondTv.setText(coupons.get(1).getCoupon_name());
            }
        } else {
            receiveCouponLayout.setVisibility(View.GONE);
            couponDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the title, the current price from show_price and the original price from goods_price,
     * each prefixed with ¥. Store details are bound only when the goods object has a store. Null
     * goods leaves every view untouched.
     */
    private void bindGoodsInfo(MarketProdDetailResponse.BaseBean.GoodsBean goods) {
        if (goods != null) {
            String name = goods.getGoods_name();
            prodTitleTv.setText(name);
            String showPrice = goods.getShow_price();
            sellPriceTv.setText("¥" + showPrice);
            String goodsPrice = goods.getGoods_price();
            oldPriceTv.setText("¥" + goodsPrice);
            if (goods.getGoods_store() != null) {
                bindStoreInfo(goods.getGoods_store());
            }
        }
    }

    private void bindEvaluate(MarketProdDetailResponse.BaseBean.EvaluateBean evaluate, MarketProdDetailResponse.BaseBean.EvaluateCount evaluateCounts) {
        evaluate.getEvaluate_user();

        MarketProdDetailResponse.BaseBean.EvaluateBean.AccImage acc_img1 = evaluate.getAcc_img1();
        MarketProdDetailResponse.BaseBean.EvaluateBean.AccImage acc_img2 = evaluate.getAcc_img2();
        MarketProdDetailResponse.BaseBean.EvaluateBean.AccImage acc_img3 = evaluate.getAcc_img3();

        String evaluate_info = evaluate.getEvaluate_info();
        String star = evaluate.getStar();
        String isAnonymous = evaluate.getIsAnonymous();


        // An isAnonymous of "1" shows the anonymous label, and "0" shows the user's nickname
        // further down. Any other value leaves nickNameTv's text as it was. The avatar is loaded
        // whenever user data exists, whether or not the evaluation is anonymous.
        if ("1".equals(isAnonymous)) {
            nickNameTv.setText("匿名");
        }

        String headUrl = "";
        String nickName = "";
        if (evaluate.getEvaluate_user() != null && evaluate.getEvaluate_user().getMdUser() != null) {
            nickName = evaluate.getEvaluate_user().getMdUser().getNickname();
            headUrl = evaluate.getEvaluate_user().getMdUser().getHeadImg();
            if ("0".equals(isAnonymous)) {
                nickNameTv.setText(nickName);
            }
            CdnImageLoader.displayDipSquare(butlerHeadImage, headUrl, 25.0F);
        }

        contentTv.setText(evaluate_info);
        // star must be an integer string. Empty gives a rating of 0 and "4" gives 4, while a value
        // such as "4.5" makes Integer.parseInt throw NumberFormatException.
        butlerRatingBar.setRating(Integer.parseInt(TextUtils.isEmpty(star) ? "0" : star));

        if (evaluateCounts != null) {
            String allCount = evaluateCounts.getALLCOUNT();
            // The total count is placed inside the heading, so "12" yields the label ending in "(
            // 12 )".
            evaluateNumTv.setText(String.format("宝贝评价( %s )", allCount));
        }
        PhotoGridAdapter adapter = new PhotoGridAdapter(getActivity());

        // urls and the adapter receive the same path + "/" + name string for each non-null image,
        // in order 1 to 3, so a grid position indexes urls directly. For example, with acc_img2
        // null, position 1 is acc_img3. urls is final so the click listener below can capture it.
        final ArrayList<String> urls = new ArrayList<>();
        if (acc_img1 != null) {
            urls.add(acc_img1.getPath() + "/" + acc_img1.getName());
            adapter.addItems(new String[]{acc_img1.getPath() + "/" + acc_img1.getName()});
        }
        if (acc_img2 != null) {
            urls.add(acc_img2.getPath() + "/" + acc_img2.getName());
            adapter.addItems(new String[]{acc_img2.getPath() + "/" + acc_img2.getName()});
        }
        if (acc_img3 != null) {
            urls.add(acc_img3.getPath() + "/" + acc_img3.getName());
            adapter.addItems(new String[]{acc_img3.getPath() + "/" + acc_img3.getName()});
        }
        mPhotosView.setAdapter(adapter);
        mPhotosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the full-screen pager on the full image list, starting at the tapped
                // image.
                Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(), urls, position);
                getContext().startActivity(intent);
            }
        });


    }

    /**
     * The logo URL is a fixed host prefix followed by the logo's path, "/" and its name, so
     * getStore_logo() must be non-null. Store type codes "38", "37", "36", "34" and "33" each map
     * to a label string; any other code, including null, shows empty text.
     */
    private void bindStoreInfo(MarketProdDetailResponse.BaseBean.GoodsBean.GoodsStore goodsStore) {
        storeNameTv.setText(goodsStore.getStore_name());
        String url = "http://store-images.example//".concat(goodsStore.getStore_logo().getPath()).concat("/").concat(goodsStore.getStore_logo().getName());
        Log.i(TAG, "showStoreView: storelogo =" + url);
        CdnImageLoader.displayAvatarUrl(url, storeIv);
        String storeType = goodsStore.getStoreType();
        String typeName = "";
        if ("38".equals(storeType)) {
            typeName = "免税店";
        } else if ("37".equals(storeType)) {
            typeName = "自营店";
        } else if ("36".equals(storeType)) {
            typeName = "金";
        } else if ("34".equals(storeType)) {
            typeName = "银";
        } else if ("33".equals(storeType)) {
            typeName = "默认";
        }
        storeTypeTv.setText(typeName);
    }

    @Override
    public void onResume() {
        // Auto-cycling starts here and is stopped in onStop. The receiver is registered with
        // LocalBroadcastManager only when none exists, so repeated resumes do not stack
        // registrations.
        super.onResume();

        if (sliderLayout != null) {
            sliderLayout.startAutoCycle();
        }

        if (specfReceiver == null) {
            specfReceiver = new SpecfUpdateReceiver(this);
            Log.i("BroadcastReceiver", "register Receiver");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(specfReceiver, new IntentFilter(ACTION_UPDATE_SPECF));
        }
    }

    /**
     * Being a static nested class, it holds no implicit reference to the fragment, and the weak
     * reference lets the fragment be collected while the receiver is still registered. An intent
     * with ACTION_UPDATE_SPECF sets chooseSpeccifeTv to the intent's "specf" extra. Once the
     * fragment has been collected, the intent is ignored.
     */
    private static class SpecfUpdateReceiver extends BroadcastReceiver {
        private WeakReference<MarketProdDetailFragment> fragmentRef;

        public SpecfUpdateReceiver(MarketProdDetailFragment fragment) {
            this.fragmentRef = new WeakReference<MarketProdDetailFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String specs = intent.getStringExtra("specf");
            Log.i("BroadcastReceiver接收", action);
            MarketProdDetailFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (ACTION_UPDATE_SPECF.equals(action)) {
                    fragment.chooseSpeccifeTv.setText(specs);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here pairs with startAutoCycle in onResume, so slides do not advance while the
        // fragment is stopped.
        sliderLayout.stopAutoCycle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver stays registered across stop and resume and is removed only here. Nulling
        // the field lets a later onResume register a new one.
        if (specfReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(specfReceiver);
            specfReceiver = null;
        }
    }

    /**
     * These are argument keys written by newInstance and read back in onAttach.
     */
    private static final String BUNDLE_GOODS_ID_KEY = "bundle_goods_id";

    private static final String BUNDLE_STORE_ID_KEY = "bundle_store_id";
    private static final String BUNDLE_DATA_BEAN_KEY = "bundle_data_bean";
    /**
     * The receiver acts only on local broadcasts carrying this action.
     */
    public static final String ACTION_UPDATE_SPECF = "action_send_updata_specf";

    /**
     * Stores searchTile under the goods id key and storeClassId under the store id key, together
     * with the serializable detail bean, as the fragment's arguments.
     */
    public static MarketProdDetailFragment newInstance(String tag, String searchTile, String storeClassId, MarketProdDetailResponse.BaseBean detailBean) {
        MarketProdDetailFragment fragment = new MarketProdDetailFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_GOODS_ID_KEY, searchTile);
        args.putString(BUNDLE_STORE_ID_KEY, storeClassId);
        args.putSerializable(BUNDLE_DATA_BEAN_KEY, detailBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both casts require the host to be a MySecondhandActivity; any other host throws
     * ClassCastException.
     */
    private void initActionBar() {
        ((MySecondhandActivity) getActivity()).hideXTActionBar();
        ((MySecondhandActivity) getActivity()).setStatusBarResource(R.color.market_theme_color);
    }

    /**
     * Registers five views whose ids onClick routes. The dismiss listener restores the window
     * alpha to 1 whenever the popup closes, undoing the dimming from toggleSpecfPopup.
     */
    private void bindListener() {
        chooseSpeccifeTv.setOnClickListener(this);
        intoStoreTv.setOnClickListener(this);
        allPinglunTv.setOnClickListener(this);
        receiveCouponLayout.setOnClickListener(this);
        evaluateNumTv.setOnClickListener(this);
        specfPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                specfPopup.dismiss();
                MarketProdDetailFragment.this.setBackgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.receive_coupon_layout:
                Intent intent = new Intent(getActivity(), MarketStoreCouponsListActivity.class);
                intent.putExtra("extra_store_id", storeId);
                getActivity().startActivity(intent);
                break;
            case R.id.choose_speccife_tv:
                toggleSpecfPopup();
                break;
            case R.id.into_store_tv:
                Intent intent2 = new Intent(getActivity(), MarketStoreHomeActivity.class);
                intent2.putExtra("extra_store_id", storeId);
                startActivity(intent2);
                break;
            case R.id.evaluate_num_tv:
                // Both the evaluation count and the all-comments link send the same fixed tag to
                // the host.
                callback.process("查看全部评论");
                break;
            case R.id.all_pinglun_tv:
                callback.process("查看全部评论");
                break;
        }

    }

    /**
     * Places the indicator at the bottom centre, uses 3000 ms as the slider's duration setting and
     * colours the indicator dots. The 20 passed to setPadding is in pixels.
     */
    private void initSlider() {
        //设置Slider的动画效果
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        //设置Slider自带的指示器的位置
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        //设置Slider的滚动的时长
        sliderLayout.setDuration(3000L);
        //设置Slider指示器是否可见
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        //设置Slider指示器的颜色
        PagerIndicator indicator = sliderLayout.getPagerIndicator();
        if (indicator != null) {
            indicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected), getResources().getColor(R.color.indicator_unselected));
            indicator.setPadding(0, 0, 0, 20);
        }
    }

    private void initSliderImages() {
        // Clearing first keeps the slides from doubling if the images are bound again.
        sliderLayout.removeAllSliders();
        for (String photoUrl : photoUrls) {
            com.daimajia.slider.library.SliderTypes.DefaultSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(getActivity());
            textSliderView
                    .image(photoUrl)
                    .empty(R.drawable.default_banner_image)
                    .error(R.drawable.default_banner_image)
                    .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            // Each slide gets an empty bundle, which onSliderClick reads back when the slide is
            // clicked.
            textSliderView.bundle(new Bundle());
            sliderLayout.addSlider(textSliderView);
        }
    }

    @Override
    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
        // A large-image intent is built only when the slide's bundle holds a Banner under
        // SLIDER_EXTRA_KEY, and its URL is ApiConfig.ossBucketUrl followed by the banner photo.
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            HomeBannerEntity.Banner banner = bundle.getParcelable(SLIDER_EXTRA_KEY);
            if (banner != null) {
                String bannerUrl = ApiConfig.ossBucketUrl + banner.getBannerphoto();
                ShowBigImageActivity.makeShowRemoteImageIntent(getActivity(), bannerUrl);
            }
        }
    }

    /**
     * Shows the popup at the bottom of the activity's root_view and dims the window to 0.8. If the
     * popup is already showing, this dismisses it and restores full opacity. The activity layout
     * must contain root_view.
     */
    private void toggleSpecfPopup() {
        if (!specfPopup.isShowing()) {
            specfPopup.showAtLocation((View) getActivity().findViewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
            setBackgroundAlpha(0.8f);
        } else {
            specfPopup.dismiss();
            setBackgroundAlpha(1f);
        }
    }

    /**
     * Changes the alpha of the whole activity window, so everything behind the popup fades
     * together.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * map holds spec name → (option name → option id). For example, {Color:{Red:"12"},
     * Size:{L:"7"}} with goodsId "g1" shows "Color:Red Size:L " and sends the code "g1,12_7" to
     * the host.
     */
    @Override
    public void itemClick(Map<String, Map<String, String>> map, String count) {
        setBackgroundAlpha(1f);
        Log.i(TAG, "activity   -- itemClick: ");
        List<String> keyList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();
        Map<String, String> idMap = new HashMap<>();
        // A null or empty selection skips all of this and reports an empty code with
        // isCompleteSelect true.
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Map<String, String>> entryy : map.entrySet()) {
                //存KEY
                keyList.add(entryy.getKey());
                Log.i(TAG, "itemClick: name =" + entryy.getKey());
                Map<String, String> nodeMap = entryy.getValue();
                //存VALUE
                for (Map.Entry<String, String> item : nodeMap.entrySet()) {
                    // idMap keeps one id per spec name, so when an inner map has several entries
                    // the last one iterated wins. valueList, by contrast, receives every inner
                    // key.
                    idMap.put(entryy.getKey(), item.getValue());
                    valueList.add(item.getKey());
                    Log.i(TAG, "itemClick: itemId = " + item.getValue());
                }
            }
            List<String> idSortList = new ArrayList<>();
            // Walks the product's spec list (gsf) and collects the id for each spec name found in
            // idMap. Selections whose name is not in gsf are dropped.
            for (MarketProdDetailResponse.BaseBean.SpecifeBean specifeBean : detailBean.getGsf()) {
                String name = specifeBean.getName();

                // 遍历map
                for (Map.Entry<String, String> ent : idMap.entrySet()) {

                    if (name.equals(ent.getKey())) {
                        idSortList.add(ent.getValue());
                    }
                    System.out.println("key= " + ent.getKey() + " and value= " + ent.getValue());
                }
            }

            Log.i(TAG, "itemClick: idSortList" + idSortList);

            // The sort compares strings, not numbers, so "12" comes before "7".
            Collections.sort(idSortList);

            String idStrTemp = "";
            // Joining produces "_12_7". The substring(1) below removes the leading underscore.
            for (String idStr : idSortList) {
                idStrTemp = idStrTemp.concat("_").concat(idStr);
            }

            String temp = "";

            // keyList and valueList are paired by index, which lines up only when each inner map
            // holds exactly one entry.
            for (int i = 0; i < keyList.size(); i++) {
                temp = temp.concat(keyList.get(i).concat(":").concat(valueList.get(i)).concat(" "));

            }

            chooseSpeccifeTv.setText(temp);

            String goodsIdStr = goodsId.concat(",").concat(idStrTemp.substring(1, idStrTemp.length()));

            // The selection is complete when every spec in gsf matched an id, for example 2 of 2.
            boolean isCompleteSelect = detailBean.getGsf().size() == idSortList.size();

            // The first argument receives the selected count.
            callback.sedMessage(count, goodsIdStr, isCompleteSelect);
        } else {
            callback.sedMessage(count, "", true);
        }
    }


    /**
     * The host implements this contract. process receives a navigation tag, and sedMessage
     * receives the chosen count, the spec code string in the form "goodsId,id_id", and whether
     * every spec was chosen.
     */
    public interface FragmentInteraction {
        void process(String tag);

        void sedMessage(String count, String specfCodes, boolean isCompleteSelect);
    }

}
