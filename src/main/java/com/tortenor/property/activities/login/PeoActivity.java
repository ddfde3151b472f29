/*
 * Opens a Cordova web view on a route of the bundled index page, chosen by an integer extra, and
 * reports a module click first for some routes. Values 10 to 14 map to orderList/0 through
 * orderList/4; of those, only 10 reports a click.
 */
package com.tortenor.property.activities.login;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tortenor.property.stats.ClickReporter;

import org.apache.cordova.CordovaActivity;

public class PeoActivity extends CordovaActivity {

    private static final String EXTRA_USER_TAG = "extra_user_tag";
    /**
     * Routes are appended after the hash, so tag 15 loads index.html#/myCollection.
     */
    private static final String INDEX_URL = "file:///android_asset/www/index.html#/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is read before super.onCreate. The default of 100 matches no case, so a missing
        // extra loads no route here.
        int userTag = getIntent().getIntExtra(EXTRA_USER_TAG, 100);
        super.onCreate(savedInstanceState);

        // Only tags 15, 10, 18, 16 and 17 report a module click before loading their page.
        switch (userTag) {
            case 15:
                ClickReporter.reportModuleClick(this,"minecollection",null,null);
                loadUrl(INDEX_URL + "myCollection");
                break;

            case 10:
                ClickReporter.reportModuleClick(this,"minemyorder",null,null);
                loadUrl(INDEX_URL + "orderList/0");
                break;

            case 11:
                loadUrl(INDEX_URL + "orderList/1");
                break;

            case 12:
                loadUrl(INDEX_URL + "orderList/2");
                break;

            case 13:
                loadUrl(INDEX_URL + "orderList/3");
                break;

            case 14:
                loadUrl(INDEX_URL + "orderList/4");
                break;

            case 18:
                ClickReporter.reportModuleClick(this,"minestoreapply",null,null);
                loadUrl(INDEX_URL + "busApply");
                break;

            case 19:
                loadUrl(INDEX_URL + "busValidate/");
                break;

            case 16:
                ClickReporter.reportModuleClick(this,"mineaddress",null,null);
                loadUrl(INDEX_URL + "addressList/");
                break;

            case 17:
                ClickReporter.reportModuleClick(this,"minekill",null,null);
                loadUrl(INDEX_URL + "secKillList");
                break;
        }
    }

    /**
     * On KitKat and later, adds the translucent-status flag to the window attributes; older
     * versions are left unchanged.
     */
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
    }

}
