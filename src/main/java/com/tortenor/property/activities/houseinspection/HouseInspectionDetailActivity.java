/*
 * Shows one inspection record, whose id comes from the "rid" intent extra and whose title comes
 * from the "title" extra. onCreate looks up the views, sets up the action bar and then calls
 * loadDetail. loadDetail shows a loading view and sends a request through HouseInspectionRequests
 * and performRequest. On success the callback fills the text fields, a horizontal photo strip and
 * a list of state entries. Tapping a photo opens ViewPagerActivity at that photo, and on error the
 * loading view ends and the error is shown.
 */
package com.tortenor.property.activities.houseinspection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.adapters.InspectionPhotoAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.HouseInspectionDetailEntity;
import com.tortenor.property.entities.request.HouseInspectionDetailRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.houseinspection.HouseInspectionRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检明细-详细界面
 */
public class HouseInspectionDetailActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = HouseInspectionDetailActivity.class.getSimpleName();

    private TextView houseNameView;

    private TextView houseTimeView;

    private TextView housePlaceView;

    private TextView houseContentView;

    private RecyclerView photoRecyclerView;

    private ListView statesListView;

    private LinearLayout photoContainer;

    private String rid;
    /**
     * Starts as an empty entity and is replaced only when a non-null response arrives.
     */
    private HouseInspectionDetailEntity detailEntity = new HouseInspectionDetailEntity();
    private InspectionPhotoAdapter photoAdapter;
    private StatesAdapter statesAdapter;

    private HouseInspectionRequests detailLoader;
    private HouseInspectionDetailRequestEntity requestEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_houseinspection_detail);

        // Must be read before loadDetail, which builds the request from it.
        rid = getIntent().getStringExtra("rid");

        houseNameView = (TextView) findViewById(R.id.house_name);
        houseTimeView = (TextView) findViewById(R.id.house_time);
        housePlaceView = (TextView) findViewById(R.id.house_place);
        houseContentView = (TextView) findViewById(R.id.house_content);
        photoRecyclerView = (RecyclerView) findViewById(R.id.photo_view);
        statesListView = (ListView) findViewById(R.id.listview_states);
        photoContainer = (LinearLayout) findViewById(R.id.linearLayout_photo);

        initActionBar();

        // Runs after every view lookup, because the response callback writes straight into these
        // fields.
        loadDetail();
    }

    public void initActionBar() {
        String title = getIntent().getStringExtra("title");
        // The title extra gets a fixed suffix; if the extra is absent, the text begins with
        // "null".
        getXTActionBar().setTitleText(title + "明细");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void loadDetail() {
        // Each path of the callback below calls onLoadingComplete, which closes the loading view
        // opened here.
        onShowLoadingView();

        requestEntity = new HouseInspectionDetailRequestEntity(rid);
        detailLoader = new HouseInspectionRequests();
        performRequest(detailLoader.requestInspectionDetail(this, requestEntity, new GSonRequest.Callback() {

            @Override
            public void onResponse(Object rObject) {
                // The response object is cast directly, so the request must deliver a
                // HouseInspectionDetailEntity or this throws ClassCastException.
                bindEntity((HouseInspectionDetailEntity) rObject);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            // A null entity only ends loading, leaving the earlier detailEntity and views
            // unchanged.
            public void bindEntity(HouseInspectionDetailEntity entity) {
                onLoadingComplete();
                if (entity != null) {
                    detailEntity = entity;

                    houseNameView.setText(detailEntity.getEstatename());
                    houseTimeView.setText(detailEntity.getSubtime());
                    housePlaceView.setText(detailEntity.getLocation());
                    houseContentView.setText(detailEntity.getContent());

                    bindPhotos(detailEntity);
                    bindStates(detailEntity);
                }
            }
        }));
    }

    private void bindStates(HouseInspectionDetailEntity entity) {
        // A new adapter is made on each load, replacing any earlier one.
        statesAdapter = new StatesAdapter(this, entity.getStates());
        statesListView.setAdapter(statesAdapter);
    }

    private void bindPhotos(HouseInspectionDetailEntity entity) {

        // A null or empty photo list hides the photo area; the recycler is still configured
        // afterwards.
        if (entity == null || entity.getPhotos() == null || entity.getPhotos().size() <= 0) {
            photoContainer.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //set horizontal orientation
        photoRecyclerView.setLayoutManager(layoutManager);

        photoAdapter = new InspectionPhotoAdapter(entity.getPhotos(), this);
        photoRecyclerView.setAdapter(photoAdapter);
        photoRecyclerView.setHasFixedSize(true);

        photoAdapter.setListener(new InspectionPhotoAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(String item, int position) {
                // The photo list is cast to ArrayList for the intent, so it must be an ArrayList
                // at runtime.
                Intent intent = ViewPagerActivity.makeShowRemoteIntent(HouseInspectionDetailActivity.this, (ArrayList<String>) entity.getPhotos(), position);
                startActivity(intent);
            }

        });
    }

    @Override
    public String setTag() {
        return TAG;
    }


    /**
     * One row per inspection state (name, time and content), with views reused through a holder
     * kept in each row's tag.
     */
    public class StatesAdapter extends BaseAdapter {

        private Context context;
        private List<HouseInspectionDetailEntity.StateEntity> list = new ArrayList<HouseInspectionDetailEntity.StateEntity>();
        private LayoutInflater mInflater;
        private HouseInspectionDetailEntity.StateEntity currentState;

        public StatesAdapter(Context context, List<HouseInspectionDetailEntity.StateEntity> list) {
            this.context = context;
            // The list passed in replaces the empty default, so getCount and getItem read the
            // entity's list directly.
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            currentState = list.get(position);
            ViewHolder2 holder;

            // A view is inflated, and its three text views looked up, only when no recycled view
            // is offered; recycled rows reuse the holder from their tag.
            if (convertView == null) {
                holder = new ViewHolder2();
                // The row is inflated without a parent view.
                convertView = mInflater
                        .inflate(
                                R.layout.view_houseinspection_detail_states_item,
                                null);

                holder.titleView = (TextView) convertView
                        .findViewById(R.id.textView_title);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.textView_time);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.textView_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            holder.titleView.setText(currentState.getStatename());
            holder.timeView.setText(currentState.getStatetime());
            holder.contentView.setText(currentState.getStatecontent());

            return convertView;
        }

        private class ViewHolder2 {
            private TextView titleView;
            private TextView timeView;
            private TextView contentView;
        }

    }
}
