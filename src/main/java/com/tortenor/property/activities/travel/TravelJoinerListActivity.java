/*
 * Lists the people who signed up for a tour. onCreate takes the "joiners" parcelable list from the
 * intent, then initView shows the travel list layout with its header made visible and hands that
 * list to TravelJoinerAdapter with the flag "no".
 */
package com.tortenor.property.activities.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.adapters.TravelJoinerAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.TravelDetailJoinResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游报名人员列表页面
 */
public class TravelJoinerListActivity extends XTActionBarActivity {
    private static final String TAG = TravelJoinerListActivity.class.getSimpleName();
    @Override
    public String setTag() {
        return TAG;
    }

    private ListView mListView;
    /**
     * Replaced in onCreate by the list from the intent, so the empty list created here is never
     * shown. It becomes null if the extra is missing.
     */
    private List<TravelDetailJoinResponse.JoinerList> list = new ArrayList<>();
    private TravelJoinerAdapter joinerAdapter;
    private LinearLayout headView;

    private void initActionBar(){
        getXTActionBar().setTitleText("报名人员");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    private void initView(){
        // The header id comes from com.ralmenix.lxj.R, not from the app's own R class.
        headView = (LinearLayout) findViewById(com.ralmenix.lxj.R.id.head_view);
        headView.setVisibility(View.VISIBLE);

        mListView = (ListView)findViewById(R.id.list_view);

        joinerAdapter = new TravelJoinerAdapter(this, list, "no");
        mListView.setAdapter(joinerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_travel_live);
        // This must come before initView, because the adapter is given whatever list reference the
        // field holds at that moment.
        list =  getIntent().getParcelableArrayListExtra("joiners");

        initActionBar();
        initView();
    }
}
