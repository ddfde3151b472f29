/*
 * Hosts the market section as a FragmentTabHost of five fragments, whose classes, icons, labels
 * and tags are parallel arrays indexed by tab position. On creation it builds the tabs. If the app
 * user is logged in but the market session is not, it logs in to the market with the last saved
 * phone and plain password and stores the returned market user id. A local-broadcast receiver
 * switches tabs on request. Back returns to the first tab before finishing, and onNewIntent shows
 * one-time dialogs for a login conflict or a removed account, each of which finishes the activity
 * and opens LoginActivity.
 */
package com.tortenor.property.activities.market;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.api.login.LoginApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.entities.market.MarketUserInfoResponse;
import com.tortenor.property.entities.request.market.LoginRequest;
import com.tortenor.property.network3.MarketGSonRequest;
import com.easemob.util.EMLog;
import com.umeng.analytics.MobclickAgent;
import com.melnotia.xtlibs.widgets.XTTabButton;

import java.io.File;
import java.lang.ref.WeakReference;

public class MarketMainActivity extends XTActionBarActivity implements TabHost.OnTabChangeListener {
    private static final String TAG = MarketMainActivity.class.getSimpleName();
    /**
     * Static, so it is shared by all instances; it is true between onResume and onPause.
     */
    public static boolean isForeground = false;
    /**
     * These four arrays must match in length and order. initView loops over tabClasses.length and
     * indexes the others by the same position, so a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    private Class[] tabClasses = {MarketHomeFragment.class, MarketCategoryFragment.class, IntegralShopFragment.class,
            MarketCartFragment.class, MarketMineFragment.class};

    private int[] tabIcons = {R.drawable.tab_market_home_bg, R.drawable.tab_market_categroy_bg, R.drawable.tab_market_integer_bg, R.drawable.tab_market_cart_bg, R.drawable.tab_market_mine_bg};
    private String[] tabLabels = {"电商", "分类", "积分商城", "购物车", "我的"};
    private String[] tabTags = {"homepage", "categroy", "integer", "cart", "mine"};
    private FragmentTabHost tabHost;
    private LayoutInflater inflater;

    private AppPrefs userPrefs;

    /**
     * 账号在别处登录
     */
    public boolean isConflict = false;
    /**
     * 账号被移除
     */
    private boolean accountRemoved = false;

    public static final String ACTION_SEND_CHANGE_HOME = "action_send_change_home";
    public static final String ACTION_SEND_CHANGE_CATEGRAY = "action_send_change_categray";
    public static final String ACTION_SEND_CHANGE_CART = "action_send_change_cart";
    public static final String ACTION_SEND_CHANGE_INTEGRAL = "action_send_change_integral";

    private ActionReceiver changeReceiver;

    private android.app.AlertDialog.Builder conflictDialogBuilder;
    private android.app.AlertDialog.Builder removedDialogBuilder;
    /**
     * Set at the very start of the show methods, before the isFinishing check, so each dialog is
     * attempted at most once per instance even if showing it fails.
     */
    private boolean conflictShown;
    private boolean removedShown;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });

    private LoginApi loginService = new LoginApi();

    /**
     * setXTContentView must come before initView, which looks up android.R.id.tabhost in that
     * layout. The market login is attempted only when the app login is true and the market login
     * is false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        Log.e(TAG, "MarketMainActivity onCreate:" + dm.toString());
        setXTContentView(R.layout.activity_main);
        userPrefs = AppPrefs.getInstance(this);
        userPrefs.openGlobalPreference();
        initActionBar();
        initView();
        if (RedSunApplication.getInstance().isLogin()) {
            if (!RedSunApplication.getInstance().isMarketLogin()) {
                loginMarket();
            }
        }
    }

    /**
     * Credentials come from the global preferences. The LoginApi request is handed to
     * performRequest; success stores the market user id, and failure is logged and shown through
     * showErrorMsg.
     */
    private void loginMarket() {
        AppPrefs userPrefs = AppPrefs.getInstance(this);
        userPrefs.openGlobalPreference();
        String phone = userPrefs.getLastLoginName();
        String loginPwd = userPrefs.getLastLoginPwdPlain();
        LoginRequest request = new LoginRequest(phone, loginPwd);
        performRequest(loginService.requestMarketLogin(this, request, new MarketGSonRequest.Callback() {
            @Override
            public void onResponse(Object data) {
                saveUserId((MarketUserInfoResponse) data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: " + error);
                showErrorMsg(error);
            }

            // This runs when the response arrives, so it fetches and opens the global preferences
            // again instead of reusing the local from loginMarket.
            public void saveUserId(MarketUserInfoResponse marketUserInfoResponse) {
                Log.i(TAG, "onResponse: " + marketUserInfoResponse);
                AppPrefs userPrefs = AppPrefs.getInstance(MarketMainActivity.this);
                userPrefs.openGlobalPreference();
                // A refused market login is delivered as a null result (MarketGSonRequest).
                if (marketUserInfoResponse != null) {
                    userPrefs.saveMarketUserId(marketUserInfoResponse.getId());
                }
            }
        }));
    }

    /**
     * The receiver is created once and reused, then registered for all four actions on each
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isForeground = true;
        if (changeReceiver == null) {
            changeReceiver = new ActionReceiver(this);
        }
        Log.d("BroadcastReceiver", "register Receiver");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeReceiver, new IntentFilter(ACTION_SEND_CHANGE_HOME));
        LocalBroadcastManager.getInstance(this).registerReceiver(changeReceiver, new IntentFilter(ACTION_SEND_CHANGE_CATEGRAY));
        LocalBroadcastManager.getInstance(this).registerReceiver(changeReceiver, new IntentFilter(ACTION_SEND_CHANGE_CART));
        LocalBroadcastManager.getInstance(this).registerReceiver(changeReceiver, new IntentFilter(ACTION_SEND_CHANGE_INTEGRAL));
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * unregisterReceiver drops every filter registered for this receiver. Because onPause does not
     * unregister, tab-switch broadcasts are still handled while paused, until destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changeReceiver != null) {
            Log.d("BroadcastReceiver", "unregister Receiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(changeReceiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onDestroy");
        super.onSaveInstanceState(outState);
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", accountRemoved);
    }

    /**
     * Back on any tab other than the first switches to tab 0. Only back on tab 0 finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (tabHost.getCurrentTab() == 0) {
            this.finish();
        } else {
            performClick(0);
        }
    }

    /**
     * The conflict extra is checked first. Example: the first intent with both extras true shows
     * the conflict dialog; a second such intent finds conflictShown true and shows the removed
     * dialog.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("conflict", false) && !conflictShown)
            showConflictDialog();
        else if (intent.getBooleanExtra("account_removed", false) && !removedShown)
            showRemovedDialog();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
    }

    /**
     * Tab content goes into R.id.real_tab_content. Each tab uses its tabTags entry as the id that
     * onTabChanged later receives, and an XTTabButton built from the same index as its indicator.
     */
    private void initView() {
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.real_tab_content);
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        tabHost.setOnTabChangedListener(this);
        tabHost.setBackgroundColor(this.getResources().getColor(com.ralmenix.lxj.R.color.white));
        for (int i = 0, len = tabClasses.length; i < len; i++) {
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTags[i]).setIndicator(createTabView(i));
            tabHost.addTab(spec, tabClasses[i], null);
        }
    }

    /**
     * Builds a File for the name inside FilePaths.IMAGE_DIR on external storage, creating the
     * directory if needed but not the file itself.
     */
    private File getCacheFile(String saveFileName) {
        File saveFile = new File(Environment.getExternalStorageDirectory() + File.separator + FilePaths.IMAGE_DIR);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        File file = new File(saveFile, saveFileName);
        return file;
    }

    private View createTabView(int i) {
        XTTabButton xtTabButton = new XTTabButton(this);
        xtTabButton.setLabelText(tabLabels[i]);
        xtTabButton.setTabIconResource(tabIcons[i]);
        return xtTabButton;
    }

    /**
     * The click is posted to tabHost, so it runs later on the UI thread and switches tabs through
     * the tab widget as a user tap would. index must be a valid tab position from 0 to 4.
     */
    public void performClick(final int index) {
        tabHost.post(new Runnable() {
            @Override
            public void run() {
                View tabView = tabHost.getTabWidget().getChildTabViewAt(index);
                tabView.performClick();
            }
        });
    }

    /**
     * tabId is a tabTags entry; the analytics event fires only when it equals "photo_preview".
     */
    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals("photo_preview")) {
            MobclickAgent.onEvent(this, "middlesendcircle");
        }
    }


    /**
     * 显示帐号在别处登录dialog
     */
    private void showConflictDialog() {
        conflictShown = true;
        String title = getResources().getString(R.string.Logoff_notification);
        // The dialog is skipped while finishing, and any exception from building or showing it is
        // only logged.
        if (!isFinishing()) {
            try {
                // The builder is reused until OK sets it back to null.
                if (conflictDialogBuilder == null)
                    conflictDialogBuilder = new android.app.AlertDialog.Builder(this);
                conflictDialogBuilder.setTitle(title);
                conflictDialogBuilder.setMessage(R.string.connect_conflict);
                conflictDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        conflictDialogBuilder = null;
                        // The activity is finished before LoginActivity starts, so back from login
                        // does not return here.
                        finish();
                        startActivity(new Intent(MarketMainActivity.this, LoginActivity.class));
                    }
                });
                // Not cancelable, so only the OK button can dismiss the dialog.
                conflictDialogBuilder.setCancelable(false);
                conflictDialogBuilder.create().show();
                isConflict = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
            }
        }

    }

    /**
     * 帐号被移除的dialog
     */
    private void showRemovedDialog() {
        // Same flow as showConflictDialog, but with the removal strings and the accountRemoved
        // flag.
        removedShown = true;
        String title = getResources().getString(R.string.Remove_the_notification);
        if (!isFinishing()) {
            try {
                if (removedDialogBuilder == null)
                    removedDialogBuilder = new android.app.AlertDialog.Builder(this);
                removedDialogBuilder.setTitle(title);
                removedDialogBuilder.setMessage(R.string.em_user_remove);
                removedDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removedDialogBuilder = null;
                        finish();
                        startActivity(new Intent(MarketMainActivity.this, LoginActivity.class));
                    }
                });
                // Not cancelable, so only OK closes the dialog, which then finishes the activity
                // and opens LoginActivity.
                removedDialogBuilder.setCancelable(false);
                removedDialogBuilder.create().show();
                accountRemoved = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
            }

        }

    }

    /**
     * Holds the activity weakly, but onReceive calls the outer instance's performClick directly.
     */
    private class ActionReceiver extends BroadcastReceiver {
        private WeakReference<MarketMainActivity> activityRef;

        public ActionReceiver(MarketMainActivity activity) {
            activityRef = new WeakReference<MarketMainActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("BroadcastReceiver", action);
            // Actions map to tabClasses positions: category 1, integral 2, cart 3.
            // ACTION_SEND_CHANGE_HOME matches no branch and switches nothing.
            if (ACTION_SEND_CHANGE_CATEGRAY.equals(action)) {
                performClick(1);
            } else if (ACTION_SEND_CHANGE_CART.equals(action)) {
                performClick(3);
            } else if (ACTION_SEND_CHANGE_INTEGRAL.equals(action)) {
                performClick(2);
            }
        }

    }

}
