/*
 * Builds a screen with three fixed tabs in a ViewPager, each tab backed by its own coupon
 * fragment. onCreate sets the content view and binds views; initView then creates the fragments,
 * the adapter and the tab wiring in that order. Tab selection forwards the tab position to
 * MySecondHandFragment.setSelectType.
 */
package com.tortenor.property.activities.market;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.secondhandmarket.MySecondHandFragment;
import com.tortenor.property.adapters.TabPagerAdapter;
import com.tortenor.property.base.XTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class MarketMyCouponActivity extends XTActionBarActivity {
    public static final String TAG = MarketMyCouponActivity.class.getSimpleName();

    @Bind(R.id.id_tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.view_page)
    ViewPager viewPage;

    /**
     * Index-aligned with TYPE and with the fragment list: tab 0 gets tabNames[0] and TYPE "1", and
     * tab 2 gets tabNames[2] and TYPE "3".
     */
    private String[] tabNames = new String[]{"未使用券", "已使用券", "已过期券"};

    public static String[] TYPE = new String[]{"1", "2", "3"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound after setXTContentView, since ButterKnife.bind looks them up in the
        // content just set.
        setXTContentView(R.layout.activity_my_secondhand);
        ButterKnife.bind(this);

        initView();

        bindListener();
    }

    private void bindListener() {
    }

    private void initView() {
        getXTActionBar().setTitleText("我的优惠券");
        setStatusBarResource(R.color.market_theme_color);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.market_theme_color));
        mTabLayout.setSelectedTabIndicatorHeight(10);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        List<Fragment> mFragmentsList = new ArrayList<>();
        mFragmentsList.add(MarketCouponFragment1.newInstance(tabNames[0], TYPE[0]));
        mFragmentsList.add(MarketCouponFragment2.newInstance(tabNames[1], TYPE[1]));
        mFragmentsList.add(MarketCouponFragment3.newInstance(tabNames[2], TYPE[2]));

        // Fragments and titles are passed in matching order, so list index i and tabNames[i]
        // describe the same page.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragmentsList, tabNames);
        viewPage.setAdapter(pagerAdapter);
        viewPage.setCurrentItem(0);
        mTabLayout.setupWithViewPager(viewPage);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is 0, 1 or 2 here, matching the fixed tab order.
                MySecondHandFragment.setSelectType(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public String setTag() {
        return null;
    }
}
