/*
 * Lists tours and sends each row to a page chosen by its status. onCreate sets up the action bar,
 * attaches TravelListAdapter to the shared list and requests the tour list. A non-empty response
 * replaces the list contents in place and notifies the adapter. An empty response shows the empty
 * view and a failure shows the error view; both reload through loadTravelList. The static Refresh
 * flag lets a later onResume reload once. The right action bar icon opens the order list for
 * logged-in users and otherwise starts guest login.
 */
package com.tortenor.property.activities.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.TravelListAdapter;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.TravelListResponse;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游列表页面
 */
public class TravelLiveActivity extends XTActionBarActivity implements DrillTarget{
    private static final String TAG = TravelLiveActivity.class.getSimpleName();
    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Static, so it is shared by every instance and outlives this one. Setting it to "1" makes the
     * next onResume reload the list; onResume then resets it to "0".
     */
    public static String Refresh = "0";

    private ListView mListView;
    private TravelRequestFactory requestHelper = new TravelRequestFactory();

    /**
     * The same object is handed to the adapter in initView. bindList changes its contents in place
     * and then calls notifyDataSetChanged.
     */
    private List<TravelListResponse.TravelList> list = new ArrayList<>();

    private TravelListAdapter travelAdapter;

    private void initActionBar(){
        getXTActionBar().setTitleText(R.string.activity_title_travel);
        getXTActionBar().setLeftImage(R.drawable.ic_back);

        // Clearing first means the action bar holds only this one icon even if other right views
        // were added before.
        getXTActionBar().clearRightViews();
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_sift);

        getXTActionBar().addRightViewWithListener(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(RedSunApplication.getInstance().isLogin()){
                    Intent orderIntent = new Intent(TravelLiveActivity.this, TravelOrderListActivity.class);
                    startActivity(orderIntent);
                }else{
                    startActivity(LoginActivity.guestLoginIntent(TravelLiveActivity.this, "guest"));
                }
            }
        });
    }

    private void initView(){
        mListView = (ListView)findViewById(R.id.list_view);
        // The value is in pixels, not dp.
        mListView.setDividerHeight(20);

        travelAdapter = new TravelListAdapter(this, list);
        mListView.setAdapter(travelAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TravelListResponse.TravelList travelList = (TravelListResponse.TravelList) parent.getItemAtPosition(position);
                // Status "1" or "4" opens the sign-up page, "2" the live page and "3" the summary
                // page, each with the row's rid. Any other status, or a null one, does nothing.
                // For example, a row with status "3" starts TravelDetailOverActivity.
                if("1".equals(travelList.getStatus()) || "4".equals(travelList.getStatus())){
                    Intent intent = new Intent(TravelLiveActivity.this, TravelDetailSignActivity.class);
                    intent.putExtra("rid", travelList.getRid());
                    startActivity(intent);
                }else if("2".equals(travelList.getStatus())){
                    Intent intent = new Intent(TravelLiveActivity.this, TravelDetailLiveActivity.class);
                    intent.putExtra("rid", travelList.getRid());
                    startActivity(intent);
                }else if("3".equals(travelList.getStatus())){
                    Intent intent = new Intent(TravelLiveActivity.this, TravelDetailOverActivity.class);
                    intent.putExtra("rid", travelList.getRid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_travel_live);

        initActionBar();

        initView();

        loadTravelList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ClickReporter.reportModuleClick(this, "tourlistapi", null, null);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate. If Refresh is already "1" on first launch, the
        // list is therefore requested twice.
        if("1".equals(Refresh)){
            loadTravelList();
            Refresh = "0";
        }
    }

    private void loadTravelList(){
        onShowLoadingView();

        performRequest(requestHelper.getTravelList(this, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object object) {
                bindList((TravelListResponse)object);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onShowErrorView(volleyError, new Reloadable() {
                    @Override
                    public void onReload() {
                        loadTravelList();
                    }
                });
            }

            public void bindList(TravelListResponse entity){
                // A null or empty result leaves list untouched, so rows from an earlier load stay
                // in the adapter behind the empty view.
                if(null != entity.getList() && entity.getList().size() > 0){
                    // Loading is ended only in this branch; the empty case relies on
                    // onShowEmptyView instead.
                    onLoadingComplete();
                    //刷新的时候一定要清除,否则列表累加
                    if(null != list && list.size() > 0){
                        list.clear();
                    }
                    list.addAll(entity.getList());

                    travelAdapter.notifyDataSetChanged();
                }else{
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            loadTravelList();
                        }
                    });
                }
            }
        }));
    }

    @Override
    public Intent makeDrillIntent(String param) {
        // Ignores param and always returns an Intent with no target or extras.
        return new Intent();
    }
}
