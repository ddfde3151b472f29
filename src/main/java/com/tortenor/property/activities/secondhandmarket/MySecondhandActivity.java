/*
 * Shows three pages of the user's own second-hand items under a fixed-mode tab strip. onCreate
 * sets the content view, binds the two views with ButterKnife, then builds the pages in initView;
 * binding must come first because it fills mTabLayout and viewPage. Each page is a fragment made
 * with a title from tabNames and a type from MySecondHandFragment.TYPE, both taken at the same
 * index, and tab selections are pushed into MySecondHandFragment's static state. onStart reports a
 * module click each time the activity becomes visible.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.adapters.TabPagerAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.stats.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class MySecondhandActivity extends XTActionBarActivity {
    public static final String TAG = MySecondhandActivity.class.getSimpleName();
    /**
     * Page titles, where index i names page i; the array is also handed to the adapter, so its
     * length must match the fragment list.
     */
    private String[] tabNames = new String[]{"我的发布", "我的卖出", "我的收藏"};

    @Bind(R.id.id_tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.view_page)
    ViewPager viewPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_my_secondhand);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ClickReporter.reportModuleClick(this, "showmysubprodapi", null, null);
    }

    private void initView() {
        getXTActionBar().setTitleText(R.string.activity_title_secondhand_mine);

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        // Indicator height is given in pixels.
        mTabLayout.setSelectedTabIndicatorHeight(10);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MySecondHandFragment.newInstance(tabNames[0], MySecondHandFragment.TYPE[0]));
        fragments.add(MySecondHandFragment2.newInstance(tabNames[1], MySecondHandFragment.TYPE[1]));
        fragments.add(MySecondHandFragment3.newInstance(tabNames[2], MySecondHandFragment.TYPE[2]));

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabNames);
        viewPage.setAdapter(adapter);
        viewPage.setCurrentItem(0);

        mTabLayout.setupWithViewPager(viewPage);
        mTabLayout.setTabsFromPagerAdapter(adapter);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Static call, so the selected position is shared state seen by every
                // MySecondHandFragment instance rather than by one page.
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
        return TAG;
    }
}
