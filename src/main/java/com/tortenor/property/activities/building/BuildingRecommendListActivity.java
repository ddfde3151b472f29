/*
 * Lists recommended properties for the current user and community, and opens further screens from
 * the list. loadData sends the user's phone and the current community id, and onResponse fills
 * listView through BuildingRecommendListAdapter. Tapping a row opens
 * BuildingRecommendDetailActivity with that entry's id and building type. The adapter's
 * itemClickListener, fired from a view inside a row, opens BuildingRecommendCustomersActivity for
 * the entry at that view's tag index.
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
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.BuildingRecommendListAdapter;
import com.tortenor.property.api.building.BuildingRecommendApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.entities.BuildingRecommendListEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.BuildingRecommendListRequestEntity;
import com.tortenor.property.network3.GSonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘推荐列表Activity
 * 
 */
public class BuildingRecommendListActivity extends XTActionBarActivity implements
		GSonRequest.Callback<BuildingRecommendListEntity.BuildingRecommendListListEntity> {
	private static final String TAG = BuildingRecommendListActivity.class
			.getSimpleName();

	private Context context = this;

	@Override
	public String setTag() {
		return "BuildingRecommendListActivity";
	}

	private ListView listView;
	private BuildingRecommendListAdapter listAdapter;
	private List<BuildingRecommendListEntity> buildingEntities = new ArrayList<BuildingRecommendListEntity>();
	private BuildingRecommendListEntity defaultEntity = new BuildingRecommendListEntity();
	private BuildingRecommendApi requestFactory;
	private BuildingRecommendListRequestEntity listRequest;

	/**
	 * "rid" matches the key the row click below uses with the literal "rid".
	 */
	public static final String EXTRA_RID = "rid";
	public static final String EXTRA_PIC = "image";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXTContentView(R.layout.activity_buildingrecommend_list);
		initActionBar();
		initView();
		loadData();
	}

	public void initActionBar() {
		getXTActionBar().setTitleText("楼盘推荐");
		getXTActionBar().setLeftImage(R.drawable.ic_back);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// getItemAtPosition returns the adapter's item for the tapped row, which is cast
				// to the list entity type.
				BuildingRecommendListEntity entity = (BuildingRecommendListEntity) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(context, BuildingRecommendDetailActivity.class);
				// The extra keys are literal strings that the detail screen must read under the
				// same names.
				intent.putExtra("rid", entity.getId());
				intent.putExtra("xsqk", entity.getBuildingtype());
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		onShowLoadingView();
		// A current user and a current community must exist when this screen opens, because both
		// are dereferenced here without a check.
		UserInfoEntity currentUser = RedSunApplication.getInstance()
				.getCurrentUser();

		AppPrefs prefs = AppPrefs.getInstance(this);
		requestFactory = new BuildingRecommendApi();
		listRequest = new BuildingRecommendListRequestEntity(
				currentUser.getPhone(), prefs.getCurrentCommunity().getCommunityId());
		performRequest(requestFactory.getBuildingRecommendList(this,
				listRequest, this));
	}

	@Override
	public void onResponse(BuildingRecommendListEntity.BuildingRecommendListListEntity response) {
		onLoadingComplete();
		if (response.getList().size() > 0) {
			buildingEntities = response.getList();
			// The adapter is created once, from the first non-empty list. Later responses reassign
			// buildingEntities and call notifyDataSetChanged on the existing adapter, which keeps
			// the list object it was created with.
			if (listAdapter == null) {
				listAdapter = new BuildingRecommendListAdapter(this,
						buildingEntities,itemClickListener);
				listView.setAdapter(listAdapter);
			} else {
				listAdapter.notifyDataSetChanged();
			}
			Intent intent = new Intent();
			// Only a non-empty response sets RESULT_OK, and the intent carries no extras.
			setResult(Activity.RESULT_OK, intent);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		showErrorMsg(error);
	}

	/**
	 * Passed to the adapter in onResponse. The clicked view's tag must be an Integer row index
	 * into buildingEntities, or the cast and unboxing fail.
	 */
	private BuildingRecommendListAdapter.ItemClickListener itemClickListener = new BuildingRecommendListAdapter.ItemClickListener() {
		@Override
		public void onItemClick(View v) {
			int tag = (Integer) v.getTag();
			Intent intent = new Intent(BuildingRecommendListActivity.this, BuildingRecommendCustomersActivity.class);
			// The id and name are read from buildingEntities at the tag index, so the index must
			// be within that list.
			intent.putExtra("premisesid",buildingEntities.get(tag).getId());
			intent.putExtra("premisesName",buildingEntities.get(tag).getName());
			startActivity(intent);
		}
	};

}
