/*
 * Lets the user pick a flea-market type from a vertical list. It returns the chosen type's name
 * and row id to the caller with RESULT_OK. The types come from a SecondBaseDataResponse.Ninfo in
 * the "extra_catagroy_entity" extra; without it the list stays empty. A tap sets the result and
 * finishes at once.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.opendoor.DividerItemDecoration;
import com.tortenor.property.adapters.FleaTypeAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.SecondBaseDataResponse;
import com.github.library.listener.OnSimpleItemClickListener;

import java.util.ArrayList;

public class CategroyListActivity extends XTActionBarActivity {
    public static final String TAG = CategroyListActivity.class.getSimpleName();
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    private FleaTypeAdapter adapter;
    public static final String EXTRA_CATEGROY_ITEM_NAME = "extra_categroy_item_name";
    /**
     * The value differs from the name key, so the name and id extras don't overwrite each other in
     * the result intent.
     */
    public static final String EXTRA_CATEGROY_ITEM_ID = "extra_categroy_item_name_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_categroy_list);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // 标题
        getXTActionBar().setTitleText(R.string.activity_title_categroy);
        // May be null if the caller sent no entity. This is checked before the types are loaded.
        SecondBaseDataResponse.Ninfo baseDataResponse = (SecondBaseDataResponse.Ninfo) getIntent().getSerializableExtra("extra_catagroy_entity");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Starts with an empty list so the RecyclerView always has an adapter. setNewData replaces
        // that list when the types are present.
        adapter = new FleaTypeAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        if (baseDataResponse != null) {
            adapter.setNewData(baseDataResponse.getFleatypes());
        }

        // Clicks are caught by a touch listener on the RecyclerView. The adapter parameter here
        // hides the field of the same name and is the one the tapped item comes from.
        recyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View view, int position) {
                SecondBaseDataResponse.Ninfo.FleaTypes data = (SecondBaseDataResponse.Ninfo.FleaTypes) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CATEGROY_ITEM_NAME,data.getName());
                intent.putExtra(EXTRA_CATEGROY_ITEM_ID,data.getRowid());
                // The result is set before finish so the caller's onActivityResult receives the
                // name and id.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
