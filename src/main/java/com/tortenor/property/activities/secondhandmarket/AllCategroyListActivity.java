/*
 * Shows every category from a SecondCategoryResponse in a grid and opens SecondHandSearchActivity
 * for the tapped one. The category list comes from the intent extra EXTRA_CATEGROY_ALL. The area
 * id from the incoming intent is forwarded together with the chosen category's row id.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.adapters.CategoryAdapter3;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.SecondCategoryResponse;
import com.tortenor.property.views.NoScrollGridView;

public class AllCategroyListActivity extends XTActionBarActivity {
    public static final String TAG = AllCategroyListActivity.class.getSimpleName();
    @Bind(R.id.grid_view)
    NoScrollGridView mGridView;
    private CategoryAdapter3 gridAdapter;
    private SecondCategoryResponse categoryResponse;
    private String areaId;

    public static final String EXTRA_CATEGROY_ALL = "extra_categroy_all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. The area id is used only to forward "extra_area_id" to the
        // search screen.
        areaId = getIntent().getStringExtra("extra_area_id");
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_categroy_all_list);
        ButterKnife.bind(this);
        setupViews();
    }


    private void setupViews() {
        // The extra must be present: getRtypes is called on it without a null check. The list's
        // size is also handed to the adapter as its item count.
        categoryResponse = (SecondCategoryResponse) getIntent().getSerializableExtra(EXTRA_CATEGROY_ALL);
        // 标题
        getXTActionBar().setTitleText(R.string.activity_title_categroy);

        gridAdapter = new CategoryAdapter3(categoryResponse.getRtypes(), this, categoryResponse.getRtypes().size(),"");
        mGridView.setAdapter(gridAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cast assumes every grid item from CategoryAdapter3 is a ListBean. Its row id
                // becomes the search screen's "extra_type_id".
                SecondCategoryResponse.ListBean seconddata = (SecondCategoryResponse.ListBean) parent.getItemAtPosition(position);

                Intent intent = new Intent(AllCategroyListActivity.this,SecondHandSearchActivity.class);
                intent.putExtra("extra_area_id",areaId);
                intent.putExtra("extra_type_id",seconddata.getRowId());
                startActivity(intent);


            }
        });

    }



    @Override
    public String setTag() {
        return TAG;
    }
}
