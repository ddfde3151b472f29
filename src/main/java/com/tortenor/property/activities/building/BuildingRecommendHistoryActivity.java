/*
 * Lists the current user's building-recommendation history. onCreate sets the title and back
 * image, finds the list view, and sends one history request built from the stored user token's uid
 * and fixed paging arguments. The activity is its own callback. A non-empty response replaces
 * historyItems, creates the adapter the first time or notifies it afterwards, and then sets
 * RESULT_OK. An empty list changes nothing, and an error only shows a message.
 */
package com.tortenor.property.activities.building;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.BuildingRecommendHistoryAdapter;
import com.tortenor.property.api.building.BuildingRecommendApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.entities.request.BuildingRecommendHistoryEntity;
import com.tortenor.property.entities.request.BuildingRecommendHistoryRequestEntity;
import com.tortenor.property.network3.GSonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 采用列表的方式展示楼盘推荐记录
 */
public class BuildingRecommendHistoryActivity extends XTActionBarActivity implements GSonRequest.Callback<BuildingRecommendHistoryEntity.BuildingRecommendHistoryListEntity> {


    private static final String TAG =
            BuildingRecommendHistoryActivity.class.getSimpleName();

    private Context context = this;

    private ListView historyListView;

    /***
     * 进入下一个页面时候带入的参数部分
     */
    /***
     * 楼盘推荐主键
     */
    public static final String EXTRA_RID = "rid";
    /***
     * 楼盘图片
     */
    public static final String EXTRA_PIC = "image";


    private BuildingRecommendHistoryAdapter historyAdapter;

    /**
     * Replaced by each non-empty response's list rather than appended to.
     */
    private List<BuildingRecommendHistoryEntity> historyItems = new ArrayList< BuildingRecommendHistoryEntity >() ;

    private BuildingRecommendHistoryEntity historyEntity = new BuildingRecommendHistoryEntity();

    private BuildingRecommendApi requestBuilder;

    private BuildingRecommendHistoryRequestEntity requestEntity;


    private BuildingRecommendHistoryAdapter.ItemClickListener itemClickListener = new BuildingRecommendHistoryAdapter.ItemClickListener(){
        @Override
        public void onItemClick(View v) {

            // The adapter keeps the row position in the view's tag, which is read back here as an
            // Integer.
            int mPosition = (Integer)v.getTag();
        }
    };

    @Override
    public String setTag() {
        return "BuildingRecommendHistoryActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_buildingrecommend_history);
        initActionBar();

        initView();
        loadHistory();

    }

    public void initActionBar(){
        getXTActionBar().setTitleText("楼盘推荐");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }
    /**
     * 初始化列表视图
     */

    private void initView(){
        historyListView = (ListView) findViewById(R.id.list);
    }

    private void loadHistory(){
        onShowLoadingView();
        RedSunApplication.getInstance().getCurrentUser();
        AppPrefs prefs = AppPrefs.getInstance(this);
        requestBuilder = new BuildingRecommendApi();
        // The uid comes from the saved user token. The other three arguments are fixed strings
        // passed as they are.
        requestEntity = new BuildingRecommendHistoryRequestEntity(prefs.getUserToken().getUid(),"-1","first",
                "15");

        performRequest(requestBuilder.getBuildingRecommendHistory(this, requestEntity, this));
    }

    @Override
    public void onResponse(BuildingRecommendHistoryEntity.BuildingRecommendHistoryListEntity response) {
        onLoadingComplete();
        // A response with zero items leaves the screen as it was, including any earlier list.
        if (response.getList().size() > 0){
            historyItems = response.getList();
            // The adapter is created once, with the first list and the click listener. Later
            // responses only notify it.
            if ( null == historyAdapter )
            {
                historyAdapter = new BuildingRecommendHistoryAdapter(this, historyItems,
                        itemClickListener);
                historyListView.setAdapter(historyAdapter);
            }
            else
            {
                historyAdapter.notifyDataSetChanged();
            }

            // RESULT_OK with an empty intent is set only after data has loaded, so a caller that
            // used startActivityForResult sees success only in that case.
            Intent result = new Intent();
            setResult(RESULT_OK, result);

        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        showErrorMsg(volleyError);
    }
}
