/*
 * Shows the house rental screen: it installs the rental layout through the base class's content
 * setter, then gives the action bar a fixed title and a back icon.
 */
package com.tortenor.property.activities.rental;

import android.os.Bundle;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;

public class RetalActivity extends XTActionBarActivity {
    private static final String TAG = RetalActivity.class.getSimpleName();


    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_rental);
        initActionBar();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("房屋租赁");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }
}
