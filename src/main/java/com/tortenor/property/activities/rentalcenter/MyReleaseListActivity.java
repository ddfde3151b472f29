/*
 * Shows the user's published rental entries in a list. onCreate sets the layout, the title and the
 * view binding, then loads the entries through a rental center request. The callback shows an
 * empty view when nothing came back, and otherwise builds an adapter over the entries. On an error
 * it shows an error view with this activity as the reload target, and onReload repeats the same
 * load.
 */
package com.tortenor.property.activities.rentalcenter;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.RentalCenterReleaseAdapter;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.request.RentalCenterReleaseRequestEntity;
import com.tortenor.property.f.rentalcenter.RentalCenterRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;

import java.util.List;

public class MyReleaseListActivity extends XTActionBarActivity implements Reloadable {
	@Bind(R.id.listView_rental_center_my_release_list)
	ListView mListView;

	private List<RentalCenterReleaseRequestEntity> releaseList;

	private RentalCenterReleaseAdapter adapter;

	@Override
	public String setTag() {
		return "MyReleaseListActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView binds, because the list view is looked up in it
		// and a missing required view fails the bind.
		setXTContentView(R.layout.activity_rental_center_my_release);
		initActionBar();
		initView();
		loadReleaseList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		ClickReporter.reportModuleClick(this, "houserentallistdetailapi", null, null);
	}

	private void loadReleaseList() {
        onShowLoadingView();
        performRequest(new RentalCenterRequest().requestRentalCenterInfo(this, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object o) {
                // The response object is cast to the list type, and a null response still reaches
                // the empty check below.
                handleReleaseList((RentalReleaseList) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showErrorMsg(volleyError);
                onShowErrorView(volleyError, MyReleaseListActivity.this);
            }

            public void handleReleaseList(RentalReleaseList entity) {
                // A null entity, a null list and a list of size zero all end in the empty view,
                // and no adapter is set.
                if (entity == null || entity.getList() == null || entity.getList().size() <= 0) {
                    onShowEmptyView(MyReleaseListActivity.this);
                    return;
                }
                onLoadingComplete();
                releaseList = entity.getList();
                // Each successful load replaces the adapter with a new one over the latest list.
                adapter = new RentalCenterReleaseAdapter(MyReleaseListActivity.this, releaseList);
                mListView.setAdapter(adapter);
            }
        }));
	}

	private void initActionBar() {
		getXTActionBar().setTitleText(R.string.lease_center_my_release_title);
	}

	private void initView() {
        ButterKnife.bind(this);
	}

    @Override
    public void onReload() {
        loadReleaseList();
    }
}
