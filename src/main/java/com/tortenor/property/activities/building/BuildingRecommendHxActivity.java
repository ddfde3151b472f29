/*
 * Shows building entries for the id passed as EXTRA_RID. Each building gets one ViewPager page
 * holding its details, and a list below shows that building's map entries. onCreate reads the id,
 * finds the views and calls loadData, which shows a loading view and sends one request. onResponse
 * stores the returned list, builds the pages and dot indicators, and shows the entries for
 * currentIndex. Swiping to a page updates currentIndex and swaps the list's data through the one
 * shared mapAdapter, so buildingEntities, currentIndex and mapAdapter are state shared by the page
 * listener and showMapList.
 */
package com.tortenor.property.activities.building;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.BuildingRecommendHxAdapter;
import com.tortenor.property.adapters.ViewListPagerAdapter2;
import com.tortenor.property.api.building.BuildingRecommendApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.BuildingRecommendHxEntity;
import com.tortenor.property.entities.request.BuildingRecommendDetailRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BuildingRecommendHxActivity extends XTActionBarActivity implements
		View.OnClickListener, GSonRequest.Callback<BuildingRecommendHxEntity.BuildingRecommendHxListEntity> {

	private static final String TAG = BuildingRecommendHxActivity.class.getSimpleName();

	private ListView listView;
	private BuildingRecommendHxAdapter mapAdapter;
	/**
	 * Intent extra key whose value is read in onCreate and sent as the id of the detail request.
	 */
	public static final String EXTRA_RID = "rid";
	private String rid;
	/**
	 * Replaced as a whole in onResponse. Page positions in headerPager index into this list, so it
	 * must not change size unless the pages are rebuilt.
	 */
	private List<BuildingRecommendHxEntity> buildingEntities = new ArrayList<BuildingRecommendHxEntity>();
	private BuildingRecommendHxEntity defaultEntity = new BuildingRecommendHxEntity();
	private BuildingRecommendApi requestFactory;
	private BuildingRecommendDetailRequestEntity detailRequest;

	// 头部ViewPager
	private ViewPager headerPager ;
	private List<View> headerViews; // 头部页面集合
	private ViewListPagerAdapter2 headerAdapter; // 专门的Adapter
	/**
	 * Set to 0 in onCreate and updated by onPageSelected, then passed to showMapList to choose
	 * which building's entries are listed.
	 */
	private int currentIndex; // 当前的index
	/**
	 * Holds one dot per page, added in buildHeaderViews in the same order as headerViews, so child
	 * i belongs to page i.
	 */
	LinearLayout pointIndicator; // 焦点指示器

	// hearder的控件
	private TextView buildname;
	/**
	 * These header fields are reassigned for every page in buildHeaderViews, so afterwards they
	 * point at the views of the last page built.
	 */
	private TextView buildopen;
	private TextView deliverTimeView; // 交房时间
	private TextView unitView; // 单元
	private TextView floorCountView; // 层数
	private TextView householdCountView; // 户数
	private TextView buildingTypeView; // 楼型

	/**
	 * Reassigned in showMapList to the map entries of the selected building, then handed to the
	 * adapter.
	 */
	private List<BuildingRecommendHxEntity.BuildingRecommendHxMapEntity> list = new ArrayList<BuildingRecommendHxEntity.BuildingRecommendHxMapEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setXTContentView(R.layout.activity_buildingrecommend_hx);
		// Null when the extra is absent, and is then passed as it is into the request in loadData.
		rid = getIntent().getStringExtra(EXTRA_RID);

		initActionBar();

		listView = (ListView) findViewById(R.id.list);

		currentIndex = 0;
		headerPager = (ViewPager) findViewById(R.id.header_view);
		pointIndicator = (LinearLayout) findViewById(R.id.home_viewpager_point);

		// Runs after the views are found, because onResponse uses listView, headerPager and
		// pointIndicator.
		loadData();
	}

	public void initActionBar() {
		getXTActionBar().setTitleText("楼栋信息");
		getXTActionBar().setLeftImage(R.drawable.ic_back);
	}

	/**
	 * 恢复指示点图片为默认值
	 */
	private void resetPointIndicator() {
		// Gives every dot the same mipmap background. onPageSelected calls this before it marks
		// the selected dot.
		int childCount = pointIndicator.getChildCount();
		for (int i = 0; i < childCount; i++) {
			pointIndicator.getChildAt(i).setBackgroundResource(
					R.mipmap.ic_open_door_shake);
		}
	}


	/**
	 * The fields are filled by the ViewBinder when the constructor calls ButterKnife.bind on a
	 * page view.
	 */
	public class HeaderViewHolder {
		@Bind(R.id.build_name)
		TextView buildname;
		@Bind(R.id.build_open)
		TextView buildopen;
		@Bind(R.id.build_jiaofang)
		TextView buildJiaofang;
		@Bind(R.id.build_unit)
		TextView buildUnit;
		@Bind(R.id.build_cengshu)
		TextView buildCenshu;
		@Bind(R.id.build_hushu)
		TextView buildHushu;
		@Bind(R.id.build_louxing)
		TextView buildLouxing;

		public HeaderViewHolder(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}

	private void buildHeaderViews() {
		// Clears dots and pages from any earlier build, so their counts match buildingEntities
		// again after the loop.
		pointIndicator.removeAllViews();
		headerViews = new ArrayList<>();
		for (int i =0;i<buildingEntities.size();i++){
			BuildingRecommendHxEntity entity = buildingEntities.get(i);
		View view = LayoutInflater.from(this).inflate(
				R.layout.buildingrecommend_build_view, null);
		new HeaderViewHolder(view);
		headerViews.add(view);

			// 焦点View
			View pointView = new View(this);
			// 设置宽高
			LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
					DensityUtils.dip2px(this, 6f),
					DensityUtils.dip2px(this, 6f));
			// 设置左右边距
			int rightMargin = DensityUtils.dip2px(this, 5f);
			pointParams.setMargins(rightMargin, 0, rightMargin, 0);

			pointView.setLayoutParams(pointParams);
			pointView.setBackgroundResource(R.mipmap.ic_open_door_shake);
			// Dots are added in page order, which onPageSelected relies on when it reads
			// pointIndicator.getChildAt(position).
			pointIndicator.addView(pointView);

		buildname = (TextView) view.findViewById(R.id.build_name);
		buildopen = (TextView) view.findViewById(R.id.build_open);
		deliverTimeView = (TextView) view.findViewById(R.id.build_jiaofang);
		unitView = (TextView) view.findViewById(R.id.build_unit);
		floorCountView = (TextView) view.findViewById(R.id.build_cengshu);
		householdCountView = (TextView) view.findViewById(R.id.build_hushu);
		buildingTypeView = (TextView) view.findViewById(R.id.build_louxing);


		buildname.setText(entity.getBuilding());
		// A null open time shows as "开盘:" with nothing after it. The other fields have no null
		// check, so string concatenation prints a null as "null".
		String open = entity.getTime() == null?"":entity.getTime();
		buildopen.setText("开盘:"+open);
		deliverTimeView.setText("交房:" + entity.getDelivertime());
		// For example, a unit value of 2 shows as "单元:2单元".
		unitView.setText("单元:" + entity.getUnit() + "单元");
		floorCountView.setText("层数:" + entity.getHousefloor() + "层");
		householdCountView.setText("户数:" + entity.getHouseholds() + "户");
		buildingTypeView.setText("楼型:" + (entity.getBuildingtype()));
		}

		headerAdapter = new ViewListPagerAdapter2(headerViews);

		headerPager.setAdapter(headerAdapter);
		// 设置一个监听器，当ViewPager中的页面改变时调用
		headerPager.setCurrentItem(0);
		// The position given to onPageSelected is the index into buildingEntities and into the
		// dots alike.
		headerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				resetPointIndicator(); // 重置焦点切换页
				// getChildAt(position) has a child to return because one dot was added for each
				// page.
				pointIndicator.getChildAt(position).setBackgroundResource(
						R.mipmap.ic_open_door_shake);
				currentIndex = position;
				showMapList(currentIndex);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	/**
	 * The activity is itself the callback, so the result comes back in onResponse or
	 * onErrorResponse.
	 */
	private void loadData() {
		onShowLoadingView();
		requestFactory = new BuildingRecommendApi();
		detailRequest = new BuildingRecommendDetailRequestEntity(rid);
		performRequest(requestFactory
				.getBuildingRecommendHx(this, detailRequest, this));

	}
	/**
	 * index must lie within buildingEntities. The first call creates the adapter with that
	 * building's time. Later calls pass only the new list through setTypeList, so the time given
	 * to the adapter stays the one from the first call.
	 */
	private void showMapList(int index) {
		list = buildingEntities.get(index).getMap();
		String times = buildingEntities.get(index).getTime();
		if (mapAdapter == null) {
			mapAdapter = new BuildingRecommendHxAdapter(
					BuildingRecommendHxActivity.this, list, times);
			listView.setAdapter(mapAdapter);
		} else {
			mapAdapter.setTypeList(list);
			mapAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResponse(BuildingRecommendHxEntity.BuildingRecommendHxListEntity response) {
		onLoadingComplete();
		// With an empty list nothing is built, the list stays empty and no result is set.
		if (response.getList().size() > 0) {
			buildingEntities = response.getList();
			buildHeaderViews();
			// On the first response currentIndex is still 0, so the first building's entries are
			// shown.
			showMapList(currentIndex);
			Intent intent = new Intent();
			// Reports success to a caller that started this screen for a result. The intent
			// carries no extras.
			setResult(Activity.RESULT_OK, intent);
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		showErrorMsg(error);
	}

	@Override
	public String setTag() {
		return TAG;
	}
}
