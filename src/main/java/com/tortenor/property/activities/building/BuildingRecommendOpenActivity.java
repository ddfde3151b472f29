/*
 * Shows the opening-news list for the id passed as EXTRA_RID. onCreate reads the id, finds the
 * list and calls loadData, which shows a loading view and sends the open-list request with an
 * anonymous callback. On success handleList fills listView through BuildingRecommendOpenAdapter
 * and sets RESULT_OK. On error the loading view is ended and the error is shown. Row taps are
 * received but do nothing.
 */
package com.tortenor.property.activities.building;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.BuildingRecommendOpenAdapter;
import com.tortenor.property.api.building.BuildingRecommendApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.BuildingRecommendOpenEntity;
import com.tortenor.property.entities.request.BuildingRecommendDetailRequestEntity;
import com.tortenor.property.network3.GSonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 开盘动态Activity
 * 
 */
public class BuildingRecommendOpenActivity extends XTActionBarActivity {
	private static final String TAG = BuildingRecommendOpenActivity.class
			.getSimpleName();

	private Context context = this;

	@Override
	public String setTag() {
		return "BuildingRecommendOpenActivity";
	}

	private ListView listView;
	private BuildingRecommendOpenAdapter openAdapter;
	private List<BuildingRecommendOpenEntity> openEntities = new ArrayList<BuildingRecommendOpenEntity>();
	private BuildingRecommendOpenEntity defaultEntity = new BuildingRecommendOpenEntity();
	private BuildingRecommendDetailRequestEntity detailRequest;

	public static final String EXTRA_RID = "rid";
	public static final String EXTRA_PIC = "image";
	private String rid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXTContentView(R.layout.activity_buildingrecommend_open);
		initActionBar();
		// Read after initActionBar and before loadData. It is null when the extra is absent.
		rid = getIntent().getStringExtra(EXTRA_RID);
		initView();
		loadData();
	}

	public void initActionBar() {
		getXTActionBar().setTitleText("开盘动态");
		getXTActionBar().setLeftImage(R.drawable.ic_back);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list);
		// Row clicks are accepted but the handler body is empty.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	private void loadData() {
		onShowLoadingView();
		BuildingRecommendApi requestFactory = new BuildingRecommendApi();
		detailRequest = new BuildingRecommendDetailRequestEntity(rid);
		// Calls the open-list request method of BuildingRecommendApi with an inline callback, so
		// the result is handled inside this method rather than by the activity.
		performRequest(requestFactory.getBuildingRecommendOpenList(this,
				detailRequest, new GSonRequest.Callback<BuildingRecommendOpenEntity.BuildingRecommendOpenListEntity>() {
					@Override
					public void onResponse(
							BuildingRecommendOpenEntity.BuildingRecommendOpenListEntity response) {
						handleList(response);
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// Clears the loading view first, so the error message is not left behind a
						// loading state.
						onLoadingComplete();
						showErrorMsg(error);
					}

					public void handleList(
							BuildingRecommendOpenEntity.BuildingRecommendOpenListEntity response) {
						// Loading ends whether or not the list has entries.
						onLoadingComplete();
						// With no entries the screen keeps its earlier content and no result is
						// set.
						if (response.getList().size() > 0) {
							openEntities = response.getList();
							// First response creates and attaches the adapter. Later ones reassign
							// openEntities and notify the adapter created earlier.
							if (openAdapter == null) {
								openAdapter = new BuildingRecommendOpenAdapter(
										BuildingRecommendOpenActivity.this,
										openEntities);
								listView.setAdapter(openAdapter);
							} else {
								openAdapter.notifyDataSetChanged();
							}
							Intent intent = new Intent();
							// RESULT_OK is set only after a non-empty list arrives.
							setResult(Activity.RESULT_OK, intent);
						}

					}
				}));
	}

}
