/*
 * Shows community news as tabs of categories, each page being a CommunityNewFragment for one
 * category. onCreate reads the rid and drill_type extras, sets up the pager and tab strip, and
 * then requests the category list. Until that list arrives the adapter reports zero pages. When it
 * arrives, typeList is replaced and both the adapter and the tab strip are notified so the tabs
 * and pages appear.
 */
package com.tortenor.property.activities.communityNew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.api2.community.CommunityRequestFactory;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.CommunityNewTypeEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.astuetz.PagerSlidingTabStrip;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class CommunityNewMainActivity extends XTActionBarActivity implements DrillTarget {
    /**
     * Key written by makeDrillIntent and read in onCreate; its value is reported in onStart.
     */
    public static final String EXTRA_RID = "rid";
    public static final String EXTRA_PIC = "image";

    private static final String TAG = CommunityNewMainActivity.class.getSimpleName();
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private SystemBarTintManager tintManager;
    private TypePagerAdapter pagerAdapter;
    private List<CommunityNewTypeEntity> typeList = new ArrayList<CommunityNewTypeEntity>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private String id;

    private String drillType = "";

    @Override
    public String setTag() {
        return "CommunityNewMainActivity";
    }


    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_community_new);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, which works because the launching intent is
        // already available.
        id = getIntent().getStringExtra(EXTRA_RID);
        drillType = getIntent().getStringExtra("drill_type");
        Log.i(TAG, "onCreate: id==" + id + "\ndrillType==" + drillType);


        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_community_new);
        initActionBar();

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ClickReporter.reportModuleClick(this, "newlistapi", id, drillType);
    }

    @Override
    public Intent makeDrillIntent(String rid) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RID, rid);
        return intent;
    }


    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        pagerAdapter = new TypePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Converts 4 dp to pixels for the current screen density, e.g. 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        tabStrip.setBackgroundColor(ContextCompat.getColor(getBaseContext(), com.ralmenix.lxj.R.color.white));
        tintManager.setTintColor(ContextCompat.getColor(getBaseContext(), R.color.theme_color));
        tabStrip.setIndicatorColorResource(R.color.theme_color);
        tabStrip.setIndicatorHeight(5);
        tabStrip.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {

            }
        });
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadTypes();
    }

    private void loadTypes() {
        CommunityRequestFactory communityRequestFactory = new CommunityRequestFactory();
        performRequest(communityRequestFactory.getCommunityNewTypeList(this, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                CommunityNewTypeEntity.CommunityNewTypeListEntity entity = (CommunityNewTypeEntity.CommunityNewTypeListEntity) response;
                handleTypeResponse(entity);
            }

            public void handleTypeResponse(CommunityNewTypeEntity.CommunityNewTypeListEntity entity) {
                // A null or empty list shows an empty view whose retry calls loadTypes again. A
                // network error only shows a message and offers no retry.
                if (entity != null && entity.getList().size() > 0) {
                    // The adapter reads typeList on every call, so replacing the field takes
                    // effect only once both notify calls run.
                    typeList = entity.getList();
                    pagerAdapter.notifyDataSetChanged();
                    tabStrip.notifyDataSetChanged();
                } else {
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            loadTypes();
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }
        }));
    }

    /**
     * Page titles and fragments come straight from typeList. Off-screen fragments may be destroyed
     * and have their state saved.
     */
    public class TypePagerAdapter extends FragmentStatePagerAdapter {

        TypePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return typeList.get(position).getName();
        }

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment keyed by the category's rid.
            return CommunityNewFragment.newInstance(typeList.get(position).getRid());
        }
    }
}
