/*
 * Shows a short toast saying the feature has been taken down when this Cordova activity is
 * created, and reports a module click every time it starts.
 */
package com.tortenor.property.activities.login;

import android.os.Bundle;
import android.widget.Toast;

import com.tortenor.property.stats.ClickReporter;

import org.apache.cordova.CordovaActivity;

/**
 * description:团购
 */
public class TuanGouActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "该功能已下架！", Toast.LENGTH_SHORT).show();
    }



    @Override
    protected void onStart() {
        super.onStart();

        // Passes the "tesco" module key to ClickReporter.reportModuleClick with the two remaining
        // arguments null, on every start, including returns from the background.
        ClickReporter.reportModuleClick(TuanGouActivity.this,
                "tesco",null,null);

    }
}
