/*
 * Screen titled "我的商铺" that opens the current user's preferences and requests community data,
 * running the base class loading and error hooks around that request. Analytics events are
 * reported each time the screen starts and resumes.
 */
package com.tortenor.property.activities.homepage;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.homepage.HomePageRequests;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.entities.CommunityResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.umeng.analytics.MobclickAgent;

public class MyShopActivity extends XTActionBarActivity {

    private static final String TAG = MyShopActivity.class.getSimpleName();

    /**
     * Left non-private so the ViewBinder can assign them.
     */
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.brand_tv)
    TextView brandTv;
    @Bind(R.id.area_tv)
    TextView areaTv;
    @Bind(R.id.contract_tv)
    TextView contractTv;
    @Bind(R.id.num_tv)
    TextView numTv;
    @Bind(R.id.arrow_iv)
    ImageView arrowIv;
    @Bind(R.id.date_tv)
    TextView dateTv;
    @Bind(R.id.money_tv)
    TextView moneyTv;

    @Override
    public String setTag() {
        return TAG;
    }

    private AppPrefs session;
    private HomePageRequests communityApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_my_shop);
        initView();
        // Needs a current user in the application; its uid selects the per-user preference set
        // before the request is made.
        UserInfoEntity userInfo = RedSunApplication.getInstance().getCurrentUser();
        session = AppPrefs.getInstance(this);
        session.openPreference(userInfo.getUid());

        loadShopInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported on every start, so each return to the screen is counted again.
        ClickReporter.reportModuleClick(this, "homepagecommunityapi", null, null);
    }

    private void initView() {
        getXTActionBar().setTitleText("我的商铺");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
    }

    @Override
    protected void onResume() {
        // Logged on every resume, before super.onResume.
        MobclickAgent.onEvent(this, "changecommunity");
        super.onResume();
    }

    private void loadShopInfo() {
        // Created on the first load and reused on later calls.
        if (null == communityApi) {
            communityApi = new HomePageRequests();
        }

        onShowLoadingView();

        // Both outcomes end the loading state; an error is also shown through the base class.
        performRequest(communityApi.requestCommunityEntities(this, new GSonRequest.Callback<CommunityResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                showErrorMsg(volleyError);
            }

            @Override
            public void onResponse(CommunityResponseEntity communityResponse) {
                onShopInfoLoaded(communityResponse);
            }

            public void onShopInfoLoaded(CommunityResponseEntity communityResponse) {
                onLoadingComplete();
            }
        }));
    }
}
