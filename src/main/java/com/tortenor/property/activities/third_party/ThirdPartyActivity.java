/*
 * Screen that shows a grid of service types fetched from the network. onCreate sets the layout,
 * title and view bindings, then sends the request. The adapter is built only when the response
 * arrives, which replaces the topTypes list and attaches the grid's adapter and click listener. On
 * failure an error message is shown and the grid keeps no adapter.
 */
package com.tortenor.property.activities.third_party;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.ConvenienceFilterTypeAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.ConvenienceFilterTypeResponseEntity;
import com.tortenor.property.convenience.ConvenienceFilterTypeFactory;
import com.tortenor.property.network3.GSonRequest;

import java.util.ArrayList;

public class ThirdPartyActivity extends XTActionBarActivity {

    private ConvenienceFilterTypeAdapter adapter;
    /**
     * Filled by ButterKnife.bind in initView; binding happens in onCreate before the request is
     * sent, so the field is set by the time initGridView uses it.
     */
    @Bind(R.id.gridView_third_party)GridView   mGridView;
    private ConvenienceFilterTypeFactory filterApi     = new ConvenienceFilterTypeFactory();
    /**
     * Starts empty and is replaced, not appended to, by the response's list.
     */
    private ArrayList<ConvenienceFilterTypeResponseEntity.TopType> topTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_third_party);

        initActionBar();
        initView();
        loadTypes();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("第三方服务");
    }

    private void initView() {
        ButterKnife.bind(this);
    }

    private void initGridView() {
        adapter = new ConvenienceFilterTypeAdapter(topTypes, this);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Item taps are received but do nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public String setTag() {
        return "ThirdPartyActivity";
    }

    private void loadTypes() {
        performRequest(filterApi.makeConvenienceFilterTypeRequest(this, new GSonRequest.Callback() {

            @Override
            public void onResponse(Object data) {
                applyTypes((ConvenienceFilterTypeResponseEntity) data);
            }

            public void applyTypes(ConvenienceFilterTypeResponseEntity entity) {
                // Casts the response list to ArrayList, so getTypes must return that concrete type
                // or this throws ClassCastException.
                topTypes = (ArrayList<ConvenienceFilterTypeResponseEntity.TopType>) entity.getTypes();
                initGridView();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }
        }));
    }
}
