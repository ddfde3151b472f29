/*
 * Builds the second-hand market home screen from several parts: a "post" action that requires
 * login, a search field that opens the history screen, a banner slider, a category grid and two
 * tab fragments in a view pager. `onCreate` looks up and configures the views, then sends the
 * category and banner requests. Their callbacks fill the grid and the slider. `categoryResponse`
 * and `areaId` are kept as fields so the grid click handler can pass them to the category and
 * search screens. The slider's auto-cycling follows the resume, stop and destroy callbacks.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.TabPagerAdapter;
import com.tortenor.property.adapters.CategoryAdapter3;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.entities.SecondBannerResponse;
import com.tortenor.property.entities.SecondCategoryResponse;
import com.tortenor.property.secondhand.SecondHandApi;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.ChildViewPager;
import com.tortenor.property.views.ClearEditText;
import com.tortenor.property.views.NoScrollGridView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.ArrayList;
import java.util.List;

public class SecondhandActivity extends XTActionBarActivity implements TabLayout.OnTabSelectedListener,
        BaseSliderView.OnSliderClickListener{

    public static final String TAG = SecondhandActivity.class.getSimpleName();
    /**
     * Bundle key under which each banner slide keeps its banner bean.
     */
    private static final String EXTRA = "extra";

    private SliderLayout bannerSlider;
    private ClearEditText searchEditText;
    private NoScrollGridView mGridView;

    private SecondHandApi secondhandApi = new SecondHandApi();

    private List<SecondCategoryResponse.ListBean> categories = new ArrayList<>();
    private CategoryAdapter3 categoryAdapter;

    private TabLayout mTabLayout;
    private ChildViewPager viewPager;
    /**
     * Used both as the fragment arguments and as the tab titles. The fragment list below must keep
     * this order: index 0 for `NewFragment`, index 1 for `NearFragment`.
     */
    private String[] tabNames = {"最新发布","周边发布",};

    private SecondCategoryResponse categoryResponse;
    private String areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `initView` has to come first, because it looks up `mGridView` and `bannerSlider`, which
        // `bindListener` and both loaders use.
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_secondhand);
        initView();
        bindListener();
        loadCategories();
        loadBanners();


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reports a module click with a fixed key every time the screen becomes visible, including
        // on return from another screen.
        ClickReporter.reportModuleClick(this,"getfleabysearchapi",null,null);
    }

    private void bindListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SecondCategoryResponse.ListBean bean = (SecondCategoryResponse.ListBean)
                        parent.getItemAtPosition(position);
                // When the adapter reports more than 8 items, the eighth cell (position 7) opens
                // the full category list with the whole stored response. Every other cell opens a
                // search filtered by that category's row id.
                if (parent.getCount() >8 && position==7) {
                    Intent intent = new Intent(SecondhandActivity.this, AllCategroyListActivity.class);
                    intent.putExtra("extra_categroy_all",categoryResponse);
                    intent.putExtra("extra_area_id",areaId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SecondhandActivity.this, SecondHandSearchActivity.class);
                    intent.putExtra("extra_type_id", bean.getRowId());
                    intent.putExtra("extra_area_id",areaId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner rotation that `onStop` halts.
        if (bannerSlider != null) {
            bannerSlider.startAutoCycle();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerSlider.stopAutoCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
        }
    }

    private void initView() {
        getXTActionBar().setTitleText(R.string.activity_title_secondhand);
        TextView textView = new TextView(this);
        textView.setText(R.string.menu_action_post);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
        textView.setId(R.id.action_request);
        // Text-only action button, white, with a fixed id so it can be found by id.
        getXTActionBar().addRightViewWithListener(textView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the post form. Everyone else is sent to login in guest
                // mode.
                if (RedSunApplication.getInstance().isLogin()) {
                    startActivity(PostSecondhandActivity.getPIntent(SecondhandActivity.this));
                } else {
                    startActivity(LoginActivity.guestLoginIntent(SecondhandActivity.this,"guest"));
                }
            }
        });
        CommunityToken community = RedSunApplication.getInstance().getCurrentCommunity();
        // Same rule as on the history screen: "-1" only when the avatar URL equals "N". Otherwise
        // `areaId` is null in every extra that carries it.
        if (community != null && community.getAvatarUrl().equals("N")) {
            areaId = "-1";
        }
        bannerSlider = (SliderLayout) this.findViewById(R.id.slider_layout);
        searchEditText = (ClearEditText) this.findViewById(R.id.search_edittext);
        mGridView = (NoScrollGridView) this.findViewById(R.id.category_gridView);
        viewPager = (ChildViewPager) this.findViewById(R.id.view_page);
        mTabLayout = (TabLayout) this.findViewById(R.id.id_tab_layout);
        // Tapping the search field opens the history screen instead of editing text here.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondhandActivity.this, SecondHandSearchHistoryActivity.class));
            }
        });
        setupSlider();
        mTabLayout.setSelectedTabIndicatorColor(getResources().
                getColor(R.color.orange));
        // The indicator height is in pixels. Fixed mode spreads both tabs evenly across the width.
        mTabLayout.setSelectedTabIndicatorHeight(10);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        List<Fragment> list = new ArrayList<>();
        list.add(NewFragment.newInstance(tabNames[0]));
        list.add(NearFragment.newInstance(tabNames[1]));
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), list, tabNames);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Called after the pager has its adapter, so the tabs are built from the pager's pages.
        mTabLayout.setupWithViewPager(viewPager);
    }


    private void setupSlider() {
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Each banner stays for 3000 ms before the slider moves on.
        bannerSlider.setDuration(3000);
        bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator indicator = bannerSlider.getPagerIndicator();
        if (indicator != null) {
            indicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected),
                    getResources().getColor(R.color.indicator_unselected));
            // Lifts the dots 20 px above the slider's bottom edge.
            indicator.setPadding(0, 0, 0, 20);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void loadCategories() {
        // Both the success and the error path call `onLoadingComplete`, so the loading view is
        // always dismissed.
        onShowLoadingView();
        // 加载分类
        performRequest(secondhandApi.getCategories(this, new GSonRequest.Callback<SecondCategoryResponse>() {
            @Override
            public void onResponse(SecondCategoryResponse response) {
                handleCategories(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                mGridView.setVisibility(View.GONE);
            }

            public void handleCategories(SecondCategoryResponse response) {
                // 分类
                onLoadingComplete();
                // A null response only ends loading. Otherwise the response is kept for the "all
                // categories" screen and the grid is shown, but it only gets an adapter when the
                // list is non-empty.
                if (response != null) {
                    categoryResponse = response;
                    mGridView.setVisibility(View.VISIBLE);
                    categories = response.getRtypes();
                    if (categories != null && categories.size() > 0) {
                        setupCategoryGrid();
                    }
                }
            }
        }));
    }

    /**
     * Limits the grid to two rows. With 4 columns, length is 8: eleven categories give an adapter
     * over the first 8 with total count 11, while five categories are all passed as they are. The
     * total size is handed to the adapter in both cases.
     */
    private void setupCategoryGrid() {

        List<SecondCategoryResponse.ListBean> list = new ArrayList<>();
        int size = categories.size();
        int length = mGridView.getNumColumns()*2;
        if(size>=length) {
            for (int i = 0; i < length; i++) {
                list.add(categories.get(i));
            }
            categoryAdapter = new CategoryAdapter3(list, this, categories.size(),"home");
        } else {
            categoryAdapter = new CategoryAdapter3(categories, this, categories.size(),"home");
            Log.i(TAG, "setAdapter: "+categories.size());
        }
        mGridView.setAdapter(categoryAdapter);
    }

    private void loadBanners() {
        // Hidden until a response with at least one banner arrives. An error or an empty list
        // keeps it hidden.
        bannerSlider.setVisibility(View.GONE);
        performRequest(secondhandApi.getBanners(this, new GSonRequest.Callback<SecondBannerResponse>() {
            @Override
            public void onResponse(SecondBannerResponse response) {
                handleBanners(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                bannerSlider.setVisibility(View.GONE);
            }

            public void handleBanners(SecondBannerResponse response) {
                // Removes existing slides before adding, so a repeated load replaces the banners
                // instead of appending to them.
                if (response.getRads() != null && response.getRads().size() > 0) {
                    bannerSlider.setVisibility(View.VISIBLE);
                    bannerSlider.removeAllSliders();
                    for (SecondBannerResponse.ListBean bean : response.getRads()) {
                        DefaultSliderView sliderView = new DefaultSliderView(SecondhandActivity.this);
                        sliderView
                                .image(ApiConfig.ossBucketUrl + bean.getBannerphoto())
                                .empty(R.drawable.default_banner_image)
                                .error(R.drawable.default_banner_image)
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(SecondhandActivity.this);

                        // add your extra information
                        sliderView.bundle(new Bundle());
                        // Stores the bean so `onSliderClick` can read it back from the slide's
                        // bundle.
                        sliderView.getBundle().putParcelable(EXTRA, bean);
                        bannerSlider.addSlider(sliderView);
                    }
                }
            }
        }));
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            SecondBannerResponse.ListBean bean = bundle.getParcelable(EXTRA);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }
}
