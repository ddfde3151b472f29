/*
 * Loads the owner-delivery steps for the current community when the screen opens and shows them in
 * a list. onCreate binds the ListView, shows the loading view and sends the request with this
 * activity as the callback. On a non-null response the seven step values are appended to a shared
 * list that backs the adapter, and RESULT_OK is set. On error only the loading state ends and the
 * error is shown.
 */
package com.tortenor.property.activities.deliver;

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
import com.tortenor.property.adapters.OwnersInfoAdapter;
import com.tortenor.property.f.ownersinfo.OwnersInfoListRequest;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.entities.request.OwnersInfoListEntity;
import com.tortenor.property.entities.request.OwnersInfoListRequestEntity;
import com.tortenor.property.network3.GSonRequest;

import java.util.ArrayList;
import java.util.List;

public class OwnersInfoListActivity extends XTActionBarActivity implements
		GSonRequest.Callback<OwnersInfoListEntity> {
	private Context context = this;
	private static final String TAG = OwnersInfoListActivity.class.getSimpleName();
	private OwnersInfoAdapter stepAdapter;
	private ListView listView;
	private OwnersInfoListRequestEntity listRequestEntity;
	public static final String EXTRA_RID = "rid";
	public static final String EXTRA_PIC = "image";
	/**
	 * Raw list handed to OwnersInfoAdapter on the first response; later responses change this same
	 * list in place rather than replacing it.
	 */
	private List steps = new ArrayList();
	@Override
	public String setTag() {
		return "OwnersInfoListActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setXTContentView(R.layout.activity_ownersinfo_list);
		initActionBar();
		initView();
		loadOwnersInfo();
	}

	public void initActionBar() {
		getXTActionBar().setTitleText("新房交付");
		getXTActionBar().setLeftImage(R.drawable.ic_back);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list);
	}

	private void loadOwnersInfo() {
		onShowLoadingView();
		RedSunApplication.getInstance()
				.getCurrentUser();
		AppPrefs appPrefs = AppPrefs.getInstance(this);
		OwnersInfoListRequest ownersInfoListRequest = new OwnersInfoListRequest();
		// The request body carries only the community id from AppPrefs.
		listRequestEntity = new OwnersInfoListRequestEntity(appPrefs
				.getCurrentCommunity().getCommunityId());
		performRequest(ownersInfoListRequest.requestOwnersInfoList(this,
				listRequestEntity, this));
	}
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};
	@Override
	public void onResponse(OwnersInfoListEntity response) {
		onLoadingComplete();
		if (null != response) {
			// Appends getStep1 through getStep7 in that order, so list position i holds step i +
			// 1.
			for(int i=0; i<7; i++){
	            if(i==0){
	            	steps.add(response.getStep1());
	            }
	            else if(i==1){
	            	steps.add(response.getStep2());
	            }
	            else if(i==2){
	            	steps.add(response.getStep3());
	            }
	            else if(i==3){
	            	steps.add(response.getStep4());
	            }
	            else if(i==4){
	            	steps.add(response.getStep5());
	            }
	            else if(i==5){
	            	steps.add(response.getStep6());
	            }
	            else if(i==6){
	            	steps.add(response.getStep7());
	            }
	        }
			// The adapter is created once around the steps list; on later responses that list has
			// already been added to, so notifying is enough.
			if (null == stepAdapter) {
				stepAdapter = new OwnersInfoAdapter(context, steps);
				listView.setAdapter(stepAdapter);
			} else {
				stepAdapter.notifyDataSetChanged();
			}
			// RESULT_OK with an empty intent is set only when a non-null response arrives.
			setResult(Activity.RESULT_OK, new Intent());
		} 
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The loading state is also ended on error, so the loading view does not stay up.
		onLoadingComplete();
		showErrorMsg(error);
	}

}
