/*
 * Community landing screen with a title and a back icon, whose shop entry opens
 * ChopsticksActivity.
 */
package com.tortenor.property.activities.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;

/**
 * 金穗社区页面
 */
public class FinanceActivity extends XTActionBarActivity implements View.OnClickListener {
    /**
     * Returned by setTag.
     */
    private static final String TAG = FinanceActivity.class.getSimpleName();

    private LinearLayout goToShopView;  //前往商城

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle onSavedInstaneState) {
        super.onCreate(onSavedInstaneState);
        setXTContentView(R.layout.activity_finane);
        initActionBar();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("金穗社区");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
        // The lookup must come after setXTContentView, because the view exists only once the
        // layout is set.
        goToShopView = (LinearLayout) findViewById(R.id.go_to_shop);
        goToShopView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the only click target handled; any other id falls through and does nothing.
            case R.id.go_to_shop:
                startActivity(new Intent(FinanceActivity.this, ChopsticksActivity.class));
                break;
        }
    }
}
