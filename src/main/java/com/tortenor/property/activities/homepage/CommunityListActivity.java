/*
 * Lists the communities the user can switch to, grouped into sections by community prefix, and
 * makes the tapped one current. onCreate opens the preferences for the current user's uid before
 * loading, because itemClick later writes the chosen community there. loadCommunities fetches the
 * list, groups it, fills the adapter and stores the response in the application object. A tap
 * saves the choice to the preferences and the application, moves the matching house to the front,
 * posts a CommunityInfo event on the default EventBus, then returns RESULT_OK and finishes.
 */
package com.tortenor.property.activities.homepage;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.CommunityGroupAdapter;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.model.CommunityInfo;
import com.tortenor.property.entities.CommunityGroupEntity;
import com.tortenor.property.entities.CommunityResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.homepage.HomePageRequests;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.sectioned.recycler.GridSpanSizeLookup;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommunityListActivity extends XTActionBarActivity implements CommunityGroupAdapter.OnItemClickListener2,
        Reloadable {
    private static final String       TAG    = CommunityListActivity.class.getSimpleName();
    private CommunityGroupAdapter adapter;
    private              HomePageRequests apiClient;
    private RecyclerView mRecyclerView;

    /**
     * Per-user preference store, opened with the user's uid in onCreate; itemClick depends on it
     * being opened there.
     */
    private AppPrefs communityStore;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_community_list);
        initActionBar();
        initView();
        UserInfoEntity entity = RedSunApplication.getInstance().getCurrentUser();
        communityStore = AppPrefs.getInstance(this);
        // Relies on a logged-in user being present, since the uid selects which preference file
        // the chosen community is saved into.
        communityStore.openPreference(entity.getUid());
        loadCommunities();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported in onStart, so coming back to this screen from the background counts as another
        // click.
        ClickReporter.reportModuleClick(this, "homepagecommunityapi", null, null);
    }

    private void initActionBar() {
        getXTActionBar()
                .setTitleText(R.string.activity_title_community_list);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new CommunityGroupAdapter(this, new ArrayList<CommunityGroupEntity>());
        adapter.setItemClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        // Three columns per row, with per-position span sizes taken from GridSpanSizeLookup.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridSpanSizeLookup(adapter, manager));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onEvent(this, "changecommunity");
        super.onResume();
    }

    private void loadCommunities() {
        if (apiClient == null) {
            apiClient = new HomePageRequests();
        }
        onShowLoadingView();
        performRequest(apiClient.requestCommunityEntities(this, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object o) {
                CommunityResponseEntity entity = (CommunityResponseEntity) o;
                renderCommunities(entity);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onShowErrorView(volleyError, CommunityListActivity.this);
            }

            public void renderCommunities(CommunityResponseEntity entity) {
                onLoadingComplete();
                // Only a non-empty list is shown and stored in the application; a null or empty
                // list shows the empty view and leaves the stored list unchanged.
                if (entity.getCommunitys() != null && entity.getCommunitys().size() > 0) {
                    List<CommunityResponseEntity.CommunityEntity> list = entity.getCommunitys();
                    List<CommunityGroupEntity> data = groupByCommunityPrefix(list);
                    adapter.replaceData(data);
                    RedSunApplication.getInstance().setCommunityList(entity);
                } else {
                    onShowEmptyView(CommunityListActivity.this);
                }
            }
        }));
    }

    /**
     * Groups communities by prefix in first-seen order and stores each prefix as the group's city
     * name. For prefixes P, Q, P the result is group P (1st and 3rd) and then group Q (2nd).
     */
    private List<CommunityGroupEntity> groupByCommunityPrefix(List<CommunityResponseEntity.CommunityEntity> bean) {
        List<CommunityGroupEntity> data = new ArrayList<>();
        Map<String, List<CommunityResponseEntity.CommunityEntity>> map = new LinkedHashMap<>();
        for (CommunityResponseEntity.CommunityEntity communityEntity : bean) {
            String key = communityEntity.getCommunityprefix();
            if (!map.containsKey(key)) {
                map.put(key, new ArrayList<CommunityResponseEntity.CommunityEntity>());
            }
            List<CommunityResponseEntity.CommunityEntity> communityEntities = map.get(key);
            communityEntities.add(communityEntity);
        }
        for (Map.Entry<String, List<CommunityResponseEntity.CommunityEntity>> entry : map.entrySet()) {
            CommunityGroupEntity categoryGroupEntity = new CommunityGroupEntity();
            categoryGroupEntity.setCityName(entry.getKey());
            categoryGroupEntity.setCommunityChildList(entry.getValue());
            data.add(categoryGroupEntity);
        }
        return data;
    }

    @Override
    public void onReload() {
        loadCommunities();
    }

    /**
     * 社区项点击
     *
     * @param v
     * @param entity   社区项
     * @param position 社区项的位置
     */
    @Override
    public void itemClick(View v, CommunityResponseEntity.CommunityEntity entity, int position) {
        // The fifth value is the community's isbound flag, carried into the token saved as the
        // current community.
        CommunityToken communityInfo = new CommunityToken(entity.getCommunityid(),
                entity.getCommunityname(),
                entity.getCommunitycode(),
                entity.getCommunitytel(),
                entity.getIsbound());
        communityStore.setCurrentCommunity(communityInfo);
        List<UserInfoEntity.Houses> houses = RedSunApplication.getInstance().getCurrentUser().getHouses();

        // 将所选社区的房屋移到列表首位
        if (houses != null && houses.size() > 0) {
            // Only the first house in the chosen community moves to the front. For example, houses
            // X(c1), Y(c2), Z(c2) with c2 chosen become Y, X, Z, reordering the list held by the
            // current user.
            for (int i = 0; i < houses.size(); i++) {
                if (houses.get(i).getCommunityid().equals(communityInfo.getCommunityId())) {
                    UserInfoEntity.Houses temp = houses.remove(i);
                    houses.add(0, temp);
                    break;
                }
            }
        }
        // The application's current community is set before the event is posted, so subscribers
        // reading it see the new choice.
        RedSunApplication.getInstance().setCurrentCommunity(communityInfo);
        CommunityInfo info = new CommunityInfo(communityInfo.getCommunityId());
        EventBus.getDefault().post(info);

        // RESULT_OK tells the caller a community was chosen; leaving with the back button returns
        // no such result.
        setResult(RESULT_OK);
        finish();

    }
}
