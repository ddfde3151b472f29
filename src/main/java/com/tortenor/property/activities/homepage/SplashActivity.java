/*
 * Makes app start wait on runtime permissions, then shows a splash screen for up to three seconds
 * before opening GuideActivity. Once the phone-state permission is granted, it sends two requests
 * whose results are saved through AppPrefs. A stored flag then decides whether to show an
 * agreement dialog or to schedule navigation straight away. Accepting the dialog schedules the
 * same delayed navigation, while declining it or pressing back closes the activity. homeApiService
 * and appSettings stay null until initAfterPermission runs, so the request methods must not be
 * called before it.
 */
package com.tortenor.property.activities.homepage;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.WebViewActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTBaseActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.entities.HolidayPendantResponse;
import com.tortenor.property.entities.TabIconResponse;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.homepage.HomePageRequests;
import com.lib.permission.PermissionCallback;
import com.lib.permission.PermissionRequester;
import com.lib.permission.Permissions;
import com.lib.toast.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SplashActivity extends XTBaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    private static final int NO_ERROR = 0;

    public static final int REQUEST_ALL_PERMISSON = 100;

    private static final int ERROR = 1;

    private static final int SPLASH_DURATION_MS = 3000;

    /**
     * Both fields are assigned only in initAfterPermission, and the network callbacks below write
     * through appSettings, so they depend on that method having run first.
     */
    private AppPrefs appSettings;
    private HomePageRequests homeApiService;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onShowLoadingView() {

    }

    @Override
    protected void onShowEmptyView(Reloadable loadable) {

    }

    @Override
    protected void onShowErrorView(VolleyError error, Reloadable loadable) {

    }

    @Override
    protected void onLoadingComplete() {
    }

    @Override
    protected void onNetStateChanged(boolean available) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate and before any
        // content view, because Android rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_splash);
        requestPermission();
    }

    /**
     * Runs after the phone-state permission is reported granted. The two requests are
     * fire-and-forget: their errors are ignored and they do not delay navigation.
     */
    private void initAfterPermission() {
        homeApiService = new HomePageRequests();
        appSettings = AppPrefs.getInstance(this);
        appSettings.openGlobalPreference();
        requestTabIcons();
        requestHolidayPendant();

        // Captured before the branch, so the direct path counts the time already spent here
        // against the three-second splash.
        final long startTime = System.currentTimeMillis();
        // A stored value of 0 shows the agreement dialog, and any other value skips it and
        // navigates.
        if (appSettings.getOpenVideo() == 0) {
            showPrivacyDialog();
        } else {
            navigateToGuideNow(startTime);
        }
    }

    /**
     * 显示隐私协议policy
     */
    private void showPrivacyDialog() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_privacy_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Touches outside do not close the dialog, so it ends only through the two buttons or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setTitle("用户协议和隐私政策");
        dialog.show();
        // The view is attached after show(), because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        dialog.setContentView(view);
        // Clearing these flags lets the dialog window take focus and reach the input method, with
        // the soft keyboard starting hidden.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView ok = (TextView) view.findViewById(R.id.ok_tv);
        TextView cancle = (TextView) view.findViewById(R.id.cancle_tv);
        TextView textView = (TextView) view.findViewById(R.id.title_text);
        textView.setText(buildPrivacyText());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Declining finishes the splash without navigating, so startup stops here.
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A fresh start time is taken on acceptance, so the user waits the full three
                // seconds after tapping.
                long startTime = System.currentTimeMillis();
                navigateToGuideAfterDelay(startTime);

            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    finish();
                }
                // Returning false leaves the key event unconsumed, so default dialog handling
                // still runs after finish().
                return false;
            }
        });


    }

    /**
     * 通过spannable将协议显示在dialog上
     */
    private SpannableStringBuilder buildPrivacyText() {
        String content = getResources().getString(R.string.action_privacy);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        // Characters 67 up to, but not including, 78 of the string resource become a link to the
        // agreement page in WebViewActivity. The resource must be at least 78 characters long or
        // setSpan throws. The setMovementMethod call in showPrivacyDialog is what lets this span
        // receive taps.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(WebViewActivity.makeIntent(SplashActivity.this, "用户协议和隐私政策", ApiConfig.liveAgreementUrl));
            }
        }, 67, 78, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Override
    protected void onResume() {
        MobclickAgent.setDebugMode(true);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Blocks the calling thread for whatever remains of SPLASH_DURATION_MS. For example, if 1200
     * ms have passed since startTime it sleeps 1800 ms, and at 3000 ms or more it returns at once.
     * An interrupt cuts the wait short and only prints the stack trace.
     */
    private void sleep(long startTime) {
        long dur = System.currentTimeMillis() - startTime;
        if (SPLASH_DURATION_MS - dur > 0) {
            try {
                Thread.sleep(SPLASH_DURATION_MS - dur);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void navigateToGuideNow(final long startTime) {
        // The wait runs on a new thread so the blocking sleep does not stall the UI thread. When
        // it ends, that thread opens GuideActivity and finishes this activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sleep(startTime);
                Intent intent = new Intent(SplashActivity.this,GuideActivity.class);
                startActivity(intent);
                finish();
            }
        }).start();
    }

    /**
     * Performs the same steps as navigateToGuideNow. Its callers pass the current time, so the
     * wait is always the full duration.
     */
    private void navigateToGuideAfterDelay(final long startTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sleep(startTime);
                Intent intent = new Intent(SplashActivity.this,GuideActivity.class);
                startActivity(intent);
                finish();

            }
        }).start();
    }

    private void requestTabIcons() {
        GSonRequest<TabIconResponse> request = homeApiService.requestTabIcons(this, new GSonRequest.Callback<TabIconResponse>() {
            @Override
            public void onResponse(TabIconResponse response) {
                // The returned list is stored through appSettings, and an error response saves
                // nothing.
                List<TabIconResponse.TabIcon> tabIcons = response.getList();
                appSettings.saveTabIcons(tabIcons);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        performRequest(request);
    }

    private void requestHolidayPendant() {
        GSonRequest<HolidayPendantResponse> request = homeApiService.requestHolidayPendant(this, new GSonRequest.Callback<HolidayPendantResponse>() {
            @Override
            public void onResponse(HolidayPendantResponse response) {
                // A null response is skipped, so stored pendants are replaced only by a real
                // response list.
                if (response != null) {
                    appSettings.saveHolidayPendants(response.getList());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        performRequest(request);
    }

    private void requestPermission() {
        // Asks for three permissions in one request. hasPermission can report a partial grant, and
        // initAfterPermission runs only when that grant includes READ_PHONE_STATE.
        PermissionRequester.with(SplashActivity.this)
                .permissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .groups(Permissions.Group.PRIMARY, Permissions.Group.SECONDARY)
                .request(new PermissionCallback() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Log.i(TAG, "hasPermission: " + granted);
                        if (granted != null && granted.contains(Manifest.permission.READ_PHONE_STATE)) {
                            initAfterPermission();
                        }
                        // isAll false means some permissions were withheld, so a toast asks for
                        // manual granting. Startup still goes on if phone state was granted.
                        if (isAll) {
                            Log.i(TAG, "hasPermission: +获取权限成功");
                        } else {
                            ToastHelper.show("部分权限未正常授予，可能导致程序部分功能无法使用,需要手动设置允许！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick true is treated as a permanent denial, so a toast is shown and
                        // gotoSettings is called. Otherwise only a failure toast appears.
                        if (quick) {
                            ToastHelper.show("被永久拒绝授权，部分功能无法使用，请手动授予权限");
                            PermissionRequester.gotoSettings(SplashActivity.this);
                        } else {
                            ToastHelper.show("获取权限失败");
                        }
                    }
                });
    }

    /**
     * Handles raw permission results for any request code. Navigation is scheduled with a full
     * three-second wait only when there are at least two results and the first two are granted;
     * otherwise a long toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断权限是否允许 0:已授权 -1：权限被禁止 具体请参考PackageManager,PERMISSION_DENIED值是-1
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            //允许
            long startTime = System.currentTimeMillis();
            navigateToGuideAfterDelay(startTime);
        } else {
            Toast.makeText(this, "对不起你没有同意该权限", Toast.LENGTH_LONG).show();
        }
    }
}
