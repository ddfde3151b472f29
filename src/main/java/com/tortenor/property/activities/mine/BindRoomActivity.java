/*
 * Shows the bind-room layout under a titled action bar and records an analytics event each time
 * the screen resumes. initView sets the title and initData does nothing.
 */
package com.tortenor.property.activities.mine;

import android.os.Bundle;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;
import com.umeng.analytics.MobclickAgent;

public class BindRoomActivity extends XTActionBarActivity {

    private static final String TAG = BindRoomActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_bind_room);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // The event is sent before super.onResume(), on every return to this screen.
        MobclickAgent.onEvent(this,"housebound");
        super.onResume();
    }

    private void initData() {
    }

    private void initView() {
        getXTActionBar().setTitleText(R.string.activity_title_bind_room);
    }

    @Override
    public String setTag() {
        return TAG;
    }

}
