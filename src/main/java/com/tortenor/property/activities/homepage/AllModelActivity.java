/*
 * Shows every home-page module in a sectioned three-column grid and sends each tap to the matching
 * screen. onCreate builds the action bar and the RecyclerView with its CategorySectionAdapter,
 * then calls loadModules. That request returns the modules, which are grouped by typename in
 * arrival order and handed to the adapter. itemClick may first require a login or a bound
 * community, then opens a mini program, the door screen, a web view or an activity named by the
 * module. A reload happens after a successful login, or through onReload from the error view.
 */
package com.tortenor.property.activities.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.BrowserWebViewActivity2;
import com.tortenor.property.activities.common.BrowserWebViewActivity3;
import com.tortenor.property.activities.community.BindCommunityActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.CategorySectionAdapter;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.entities.CategoryEntity;
import com.tortenor.property.entities.CategoryGroupEntity;
import com.tortenor.property.entities.request.HomePageModuleRequestEntity;
import com.tortenor.property.homepage.HomePageRequests;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.MiniProgramLauncher;
import com.sectioned.recycler.GridSpanSizeLookup;
import com.ralmenix.lxj.ui.ViewController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AllModelActivity extends XTActionBarActivity implements CategorySectionAdapter.ItemClickListener, Reloadable {
    private static final String       TAG         = AllModelActivity.class.getSimpleName();
    private static final int          spanCount   = 16;
    /**
     * Request code for the guest login screen; onActivityResult reloads the modules only when this
     * code comes back with RESULT_OK.
     */
    private static final int          REQUEST_LOGIN_IN = 101;
    private              RecyclerView mRecyclerView;
    private              CategorySectionAdapter adapter;
    /**
     * Created on the first load and reused by later reloads.
     */
    private              HomePageRequests apiClient;

    @Override
    public String setTag() {
        return TAG;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new CategorySectionAdapter(this, new ArrayList<CategoryGroupEntity>());
        adapter.setItemClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        // Three columns per row; the span size of each position comes from a GridSpanSizeLookup
        // built from the adapter and this manager.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridSpanSizeLookup(adapter, manager));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    private void initActionBar() {
        getXTActionBar()
                .setTitleText("全部");
    }

    private void loadModules() {
        if (apiClient == null) {
            apiClient = new HomePageRequests();
        }

        // The loading view stays until renderCategories calls onLoadingComplete; on error, the
        // error view gets this activity as the Reloadable, so a retry calls onReload.
        onShowLoadingView();

        HomePageModuleRequestEntity data = new HomePageModuleRequestEntity();
        data.setTime("-1");
        performRequest(apiClient.requestCategories(this, data, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object o) {
                // The callback is untyped, so the response is cast to the CategoryEntity that
                // requestCategories is expected to deliver.
                final CategoryEntity entity = (CategoryEntity) o;
                renderCategories(entity);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onShowErrorView(volleyError, AllModelActivity.this);
            }

            public void renderCategories(CategoryEntity entity) {
                onLoadingComplete();
                // A null entity shows the empty view. A non-null entity replaces every group in
                // the adapter, even when its module list is empty, which leaves an empty grid.
                if (entity != null) {
                    List<CategoryGroupEntity> list = groupByTypename(entity.getModules());
                    adapter.replaceGroups(list);
                } else {
                    onShowEmptyView(AllModelActivity.this);
                }
            }
        }));
    }

    /**
     * Groups modules by their numeric type string and returns the groups largest type first. For
     * types "2", "10", "1" the numeric comparator keeps the keys as 1, 2, 10, and reversing them
     * gives 10, 2, 1; plain string order would have put "10" before "2".
     */
    private List<CategoryGroupEntity> groupByType(List<CategoryEntity.ModuleEntity> bean) {
        List<CategoryGroupEntity> data = new ArrayList<>();

        TreeMap<String, List<CategoryEntity.ModuleEntity>> map = new TreeMap<>(new Comparator<String>() {
            @Override public int compare(String object1, String object2) {
                // parseInt throws NumberFormatException on a non-numeric or null type. Keys
                // comparing equal, such as "01" and "1", share one group under the first key seen.
                int _object1 = Integer.parseInt(object1);
                int _object2 = Integer.parseInt(object2);
                int t = 0;
                if (_object1 < _object2) {
                    t = -1;
                } else if (_object1 == _object2) {

                } else if (_object1 > _object2) {
                    t = 1;
                }
                return t;
            }
        });

        for (CategoryEntity.ModuleEntity moduleEntity : bean) {
            String key = moduleEntity.getType();
            if (!map.containsKey(key)) {
                map.put(key, new ArrayList<CategoryEntity.ModuleEntity>());
            }
            List<CategoryEntity.ModuleEntity> moduleEntities = map.get(key);
            moduleEntities.add(moduleEntity);
        }

        for (Map.Entry<String, List<CategoryEntity.ModuleEntity>> entry : map.entrySet()) {
            CategoryGroupEntity categoryGroupEntity = new CategoryGroupEntity();
            categoryGroupEntity.setType(entry.getKey());
            categoryGroupEntity.setCategoryChildList(entry.getValue());
            data.add(categoryGroupEntity);
        }

        // 按类型从大到小排列
        Collections.reverse(data);

        return data;
    }

    /**
     * Groups modules by typename in first-seen order, and modules keep their arrival order inside
     * each group. For typenames A, B, A the result is group A (1st and 3rd module) and then group
     * B (2nd). The typename becomes the group's type, and a null typename forms a group of its
     * own.
     */
    private List<CategoryGroupEntity> groupByTypename(List<CategoryEntity.ModuleEntity> bean) {
        List<CategoryGroupEntity> data = new ArrayList<>();
        Map<String, List<CategoryEntity.ModuleEntity>> map = new LinkedHashMap<>();
        for (CategoryEntity.ModuleEntity moduleEntity : bean) {
            String key = moduleEntity.getTypename();
            if (!map.containsKey(key)) {
                map.put(key, new ArrayList<CategoryEntity.ModuleEntity>());
            }
            List<CategoryEntity.ModuleEntity> moduleEntities = map.get(key);
            moduleEntities.add(moduleEntity);
        }
        for (Map.Entry<String, List<CategoryEntity.ModuleEntity>> entry : map.entrySet()) {
            CategoryGroupEntity categoryGroupEntity = new CategoryGroupEntity();
            categoryGroupEntity.setType(entry.getKey());
            categoryGroupEntity.setCategoryChildList(entry.getValue());
            data.add(categoryGroupEntity);
        }
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_all_model);
        initActionBar();
        initView();
        loadModules();
    }

    @Override
    public void itemClick(View v, CategoryEntity.ModuleEntity categoryEntity, int position) {
        // 统计
        MobclickAgent.onEvent(this, categoryEntity.getModulecode());

        if("othermodule".equals(categoryEntity.getModulecode())) {
            return;
        }

        // Modules flagged "1" need a logged-in user. A guest goes to the login screen first, and a
        // successful login reloads the list instead of opening the module.
        if ("1".equals(categoryEntity.getIsLoginValidate())
                && !RedSunApplication.getInstance().isLogin()) {
            startActivityForResult(LoginActivity.guestLoginIntent(this, "guest"), REQUEST_LOGIN_IN);
        } else {
            // Modules flagged "Y" check the current community: if its avatar URL field is "N", the
            // user is sent to bind a community instead. A null current community lets the tap go
            // on.
            if ("Y".equals(categoryEntity.getIsvalidate())) {
                CommunityToken info = RedSunApplication.getInstance().getCurrentCommunity();
                if (info != null && info.getAvatarUrl().equals("N")) {
                    startActivity(new Intent(this, BindCommunityActivity.class));
                    return;
                }
            }
            try {
                if (!TextUtils.isEmpty(categoryEntity.getModulecode()) && categoryEntity.getModulecode().contains("gh_")) {
                    MiniProgramLauncher.launchMiniProgram(this, categoryEntity.getModulecode());
                } else if ("opendoormodule_2".equals(categoryEntity.getModulecode())) {
                    ViewController.getInstance().startActivity(this, ViewController.ViewType.OPEN_DOOR);
                } else if (categoryEntity.getModulecode() != null && categoryEntity.getModulecode().contains("http://") &&
                        categoryEntity.getModulecode().contains("visitor/to_intelligentParing")) {
                    Intent intent = new Intent();
                    intent.setClass(this, BrowserWebViewActivity2.class);
                    intent.putExtra("webview.title", categoryEntity.getModulename());
                    intent.putExtra("webview.url", categoryEntity.getModulecode());
                    startActivity(intent);
                } else if (categoryEntity.getModulecode() != null && categoryEntity.getModulecode().contains("http://")
                        && !categoryEntity.getClassname().contains("Repair2WebViewActivity")
                        && !categoryEntity.getClassname().contains("WebViewX5Activity")) {
                    Intent intent = new Intent();
                    intent.setClass(this, BrowserWebViewActivity3.class);
                    intent.putExtra("webview.title", categoryEntity.getModulename());
                    intent.putExtra("webview.url", categoryEntity.getModulecode());
                    startActivity(intent);
                } else {
                    // The class name is appended directly to the package name, so it must carry
                    // its own leading separator. For example, package "a.b" with class name
                    // ".ui.Foo" gives "a.b.ui.Foo".
                    Class cls = Class.forName(getPackageName() + categoryEntity.getClassname());
                    Intent intent = new Intent();
                    intent.setClass(this, cls);
                    intent.putExtra("title", categoryEntity.getModulename());
                    intent.putExtra("code", categoryEntity.getModulecode());
                    intent.putExtra("subcode", categoryEntity.getSubcode());
                    intent.putExtra("isencrypt", categoryEntity.getIsencrypt());
                    intent.putExtra("isshare", categoryEntity.getIsshare());
                    // The item's grid position is the request code for this result.
                    startActivityForResult(intent, position);
                }
            } catch (ClassNotFoundException e) {
                // Only a missing class is caught here; it shows a "not yet available" toast
                // instead of opening anything.
                Toast.makeText(this, "暂未开通,敬请期待.", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onReload() {
        loadModules();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN_IN) {
            loadModules();
        }
    }
}
