/*
 * Shows two collection lists, goods and stores, as fragments in a ViewPager tied to a TabLayout,
 * with an action-bar text button that toggles edit mode. The button's own label holds the edit
 * state: "编辑" means off and "完成" means on. Turning edit on sets select type 1 on the current tab's
 * fragment and -1 on the other. Turning it off, or changing tab, sets both to -1 and resets the
 * label.
 */
package com.tortenor.property.activities.market;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.adapters.TabPagerAdapter;
import com.tortenor.property.base.XTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class MarketMyCollectActivity extends XTActionBarActivity {
    public static final String TAG = MarketMyCollectActivity.class.getSimpleName();
    /**
     * These type arguments are paired by index with tabNames: TYPE[0] goes to the first fragment
     * and TYPE[1] to the second.
     */
    public static String[] TYPE = {"1", "2"};
    @Bind(R.id.id_tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.view_page)
    ViewPager viewPage;
    @Bind(R.id.divider_view)
    View dividerView;
    private String[] tabNames = {"商品收藏", "店铺收藏"};
    /**
     * Starts at 0 to match setCurrentItem(0), and changes only in onTabSelected.
     */
    private int selectedTab = 0;
    private MarketMyCollectFragment1 fragment1;
    private MarketMyCollectFragment2 fragment2;
    private TextView editButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_my_secondhand);
        ButterKnife.bind(this);
        initView();
        bindListener();
    }

    private void bindListener() {
    }

    private void initView() {
        getXTActionBar().setTitleText("我的收藏");
        setStatusBarResource(R.color.market_theme_color);
        dividerView.setVisibility(View.VISIBLE);
        editButton = new TextView(this);
        editButton.setText("编辑");
        editButton.setGravity(Gravity.CENTER);
        editButton.setTextColor(Color.WHITE);
        // toggles edit mode on the fragment of the current tab
        getXTActionBar().setRightView(editButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the only edit-state record, so any other label text takes the
                // else branch and turns edit mode off.
                if ("编辑".equals(editButton.getText().toString())) {
                    editButton.setText("完成");
                    if (selectedTab == 0) {
                        fragment1.setSelectType(1);
                        fragment2.setSelectType(-1);
                    } else {
                        fragment2.setSelectType(1);
                        fragment1.setSelectType(-1);
                    }
                } else {
                    editButton.setText("编辑");
                    fragment1.setSelectType(-1);
                    fragment2.setSelectType(-1);
                }
            }
        });
        mTabLayout.setSelectedTabIndicatorColor(this.getResources().getColor(R.color.market_theme_color));
        mTabLayout.setSelectedTabIndicatorHeight(10);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        List<Fragment> tabs = new ArrayList<>();
        // The click handler uses fragment1 and fragment2, which are assigned here. They exist
        // before any click can arrive, since both are set within this same initView call.
        fragment1 = MarketMyCollectFragment1.newInstance(tabNames[0], TYPE[0]);
        fragment2 = MarketMyCollectFragment2.newInstance(tabNames[1], TYPE[1]);
        tabs.add(fragment1);
        tabs.add(fragment2);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabs, tabNames);
        viewPage.setAdapter(pagerAdapter);
        viewPage.setCurrentItem(0);
        mTabLayout.setupWithViewPager(viewPage);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab change ends edit mode on both fragments, so a selection never carries
                // over to the other tab.
                selectedTab = tab.getPosition();
                editButton.setText("编辑");
                fragment1.setSelectType(-1);
                fragment2.setSelectType(-1);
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
