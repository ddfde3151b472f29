/*
 * Shows a market order list as five tabs, each a fragment built from a label and a type code.
 * onCreate sets the layout, binds the views and publishes the activity as the static instance
 * before initView builds the pager, so the views exist before they are used. The starting tab
 * comes from the "extra_current_position" extra. A search icon in the action bar opens
 * MarketOrderSearchActivity, passing "from" as "order".
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.secondhandmarket.MySecondHandFragment;
import com.tortenor.property.adapters.TabPagerAdapter;
import com.tortenor.property.base.XTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class MarketMyOrderActivity extends XTActionBarActivity {
	public final static String TAG = MarketMyOrderActivity.class.getSimpleName();
	
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
	 * older instance being destroyed cannot clear a newer one.
	 */
	public static MarketMyOrderActivity instance = null;
	
	@Bind(R.id.id_tab_layout) TabLayout mTabLayout;
	
	@Bind(R.id.view_page) ViewPager viewPage;
	
	/**
	 * Parallel to TYPE: index i pairs a label with a type code, for example index 1 gives the
	 * second label and "2". initView reads indexes 0 to 4, so both arrays need at least five
	 * entries.
	 */
	private String [] tabNames = new String[]{"全部","待付款","待发货","待收货","待评价"};
	
	public static String [] TYPE = new String []{"1","2","3","4","5"};
	
	private int currentPosition ;

	@Override
	public String setTag() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXTContentView(R.layout.activity_my_secondhand);
		// Must run after setXTContentView and before initView, because initView uses mTabLayout
		// and viewPage.
		ButterKnife.bind(this);
		instance = this;
		initView();
		bindListener();
		
	}

	private void bindListener() {
		
	}
	
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	private void initView(){
		getXTActionBar().setTitleText("我的订单");
		setStatusBarResource(R.color.market_theme_color);
		
		ImageView menuIcon = new ImageView(this);
		menuIcon.setImageResource(R.mipmap.ic_search_white);
		// 点击操作
		getXTActionBar().addRightViewWithListener(menuIcon, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MarketMyOrderActivity.this, MarketOrderSearchActivity.class);
				intent.putExtra("from","order");
				startActivity(intent);
			}
		});
		// Falls back to 0, the first tab, when the extra is absent. The value is not range-checked
		// here.
		currentPosition = getIntent().getIntExtra("extra_current_position", 0);

		mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.market_theme_color));
		mTabLayout.setSelectedTabIndicatorHeight(10);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		List<Fragment> pageViews = new ArrayList<Fragment>();
		pageViews.add(MarketOrderFragment1.newInstance(tabNames[0],TYPE[0]));
		pageViews.add(MarketOrderFragment2.newInstance(tabNames[1],TYPE[1]));
		pageViews.add(MarketOrderFragment3.newInstance(tabNames[2],TYPE[2]));
		pageViews.add(MarketOrderFragment4.newInstance(tabNames[3],TYPE[3]));
		pageViews.add(MarketOrderFragment5.newInstance(tabNames[4],TYPE[4]));
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), pageViews, tabNames);
		viewPage.setAdapter(adapter);
		viewPage.setCurrentItem(currentPosition);
		// Keeps one page on each side of the current page alive.
		viewPage.setOffscreenPageLimit(1);		// 设置缓存
		mTabLayout.setupWithViewPager(viewPage);
		mTabLayout.setTabsFromPagerAdapter(adapter);
		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Passes the position, from 0 to 4, to a static setter on MySecondHandFragment
				// rather than to this activity's fragments.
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

}
