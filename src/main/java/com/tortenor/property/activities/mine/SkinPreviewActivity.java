/*
 * Lists one SkinEntity per name of the skin_array resource in a grid through SkinAdapter. A tap
 * saves the chosen name for the current user, returns it with RESULT_OK and finishes.
 */
package com.tortenor.property.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.SkinAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.UserPreferences;
import com.tortenor.property.entities.SkinEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the skins of skin_array; the one picked is saved for the user and handed back as
 * RESULT_SKIN_RESOURCE.
 */
public class SkinPreviewActivity extends XTActionBarActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = SkinPreviewActivity.class.getSimpleName();

    private final List<SkinEntity> skins = new ArrayList<>();

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_skin_preview);
        getXTActionBar().setTitleText(R.string.activity_title_skin);
        for (String name : getResources().getStringArray(R.array.skin_array)) {
            // The resource name serves as both constructor arguments.
            skins.add(new SkinEntity(name, name));
        }
        GridView gridView = (GridView) findViewById(R.id.skin_gridView);
        gridView.setAdapter(new SkinAdapter(skins, this));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes skins directly because the adapter was given this same list in the
        // same order.
        String skinName = skins.get(position).getSkinName();
        // The preferences are keyed by the current user's uid, so each account keeps its own skin.
        UserPreferences.getInstance(this, RedSunApplication.getInstance().getCurrentUser().getUid()).setSkinName(skinName);
        // The skin's name is handed back, not a resource id.
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.RESULT_SKIN_RESOURCE, skinName));
        finish();
    }
}
