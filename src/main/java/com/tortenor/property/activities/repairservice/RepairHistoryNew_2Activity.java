/*
 * Shows the work-order history as tabs over a ViewPager, each page a fragment built with the
 * customer, resource and org ids taken from the launching intent. onCreate reads the extras before
 * ButterKnife.bind and initView, because initView passes those ids into each fragment's
 * newInstance. onActivityResult passes results on to every attached fragment, which is how an
 * evaluation started from a tab reaches that tab.
 */
package com.tortenor.property.activities.repairservice;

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

public class RepairHistoryNew_2Activity extends XTActionBarActivity {
    public static final String EXTRA_CST_ID = "CstID";
    public static final String EXTRA_RES_ID = "ResID";
    public static final String EXTRA_ORG_ID = "OrgID";
    public static final String TAG = RepairHistoryNew_2Activity.class.getSimpleName();
    @Bind(R.id.id_tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.view_page)
    ViewPager viewPage;
    /**
     * TabPagerAdapter uses these as tab titles. The first entry is also passed to each fragment as
     * its type.
     */
    private String[] tabNames = {"待接单", "处理中", "待评价","已完成"};
    String CstID = "";
    String ResID;
    String OrgID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_my_repaire_new);

        // getStringExtra returns null for a missing extra, so the empty defaults above are
        // overwritten in that case.
        CstID = getIntent().getStringExtra(EXTRA_CST_ID);
        ResID = getIntent().getStringExtra(EXTRA_RES_ID);
        OrgID = getIntent().getStringExtra(EXTRA_ORG_ID);

        // Binding must come before initView, which uses mTabLayout and viewPage.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported on every start, so returning from another screen counts as a new click.
        ClickReporter.reportModuleClick(RepairHistoryNew_2Activity.this, "repairlistapi", null, null);
    }

    private void initView() {
        getXTActionBar().setTitleText("工单记录");
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        // The height is given in pixels, so the indicator looks thinner on denser screens.
        mTabLayout.setSelectedTabIndicatorHeight(10);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED); // 设置tab模式，当前为系统默认模式
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(RepairHistoryNewFragment1.newInstance(tabNames[0],CstID,ResID,OrgID));
        listFragment.add(RepairHistoryNewFragment2.newInstance(tabNames[0],CstID,ResID,OrgID));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), listFragment, tabNames);
        viewPage.setAdapter(tabPagerAdapter);
        viewPage.setCurrentItem(0);
        // Creates tabs from the titles of the pager adapter and keeps the selected tab and the
        // page in step.
        mTabLayout.setupWithViewPager(viewPage);
        mTabLayout.setTabsFromPagerAdapter(tabPagerAdapter); // 给Tabs设置适配器
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPage.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /** The tabs start 评价 on this activity, so its result is passed on to them to reload. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getFragments can return null when no fragment has been added, and the list can hold null
        // entries, so both cases are skipped.
        if (getSupportFragmentManager().getFragments() == null) return;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the simple class name as the tag that the base activity asks for.
     */
    @Override
    public String setTag() {
        return TAG;
    }

}
