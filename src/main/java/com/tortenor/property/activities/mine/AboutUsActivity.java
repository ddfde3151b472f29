/*
 * Drives the settings screen: push toggle, cache size and clearing, version check, feedback,
 * agreement page and logout. Disk work runs on plain threads that post results to mHandler, which
 * updates the views on the thread that created the activity. The push toggle writes the user's
 * local preference and then reports it to the server through AccountApi. The version check
 * compares the installed version code with the server's and may offer an update dialog, either
 * mandatory or optional. onCreate must run initView before loadCacheAndVersion and
 * initPushSetting, because both write into views that initView looks up.
 */
package com.tortenor.property.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.WebViewActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.api.user.AccountApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.UserPreferences;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.VersionEntity;
import com.tortenor.property.entities.request.CheckVersionRequestEntity;
import com.tortenor.property.entities.request.PushRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ApkDownloader;
import com.tortenor.property.stats.DensityUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends XTActionBarActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private static final String TAG = AboutUsActivity.class.getSimpleName();
    /**
     * MSG_CALC_CACHE carries the cache size in bytes as a Long in msg.obj. MSG_CLEAR_CACHE carries
     * nothing and signals that clearing has finished.
     */
    public static final int MSG_CALC_CACHE = 101;
    public static final int MSG_CLEAR_CACHE = 102;

    private RelativeLayout feedbackBtn;
    private RelativeLayout clearCacheBtn;
    private RelativeLayout checkVersionBtn;
    private CheckBox pushSettingCheckbox;
    private CheckBox settingCheckbox;
    private Button logoutBtn;
    private TextView serviceAgreementTv;
    private TextView cacheSizeTv;
    private TextView versionCodeTv;
    private TextView footerTv;

    private AccountApi settingsApi;
    /**
     * The handler is created during field initialisation with no Looper argument, so it binds to
     * the looper of the thread building the activity, the main thread. The background tasks send
     * their results here so that view updates stay on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CALC_CACHE:
                    long cacheSize = (Long) msg.obj;
                    // Integer division truncates twice: 5,500,000 bytes becomes 5371 KB and then 5
                    // MB, and anything under 1,048,576 bytes shows as 0 MB.
                    cacheSize = cacheSize/1024/1024;
                    cacheSizeTv.setText(cacheSize+" MB");
                    break;
                case MSG_CLEAR_CACHE:
                    removeProgressDialog();
                    cacheSizeTv.setText("0 MB");
                    showToast("清除成功！",Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    /**
     * Runs on a new thread started by loadCacheAndVersion. It measures the cache and boxes the
     * size as a Long so the cast in the MSG_CALC_CACHE case holds.
     */
    private Runnable calcCacheTask = new Runnable() {
        @Override
        public void run() {
            long cacheSize = DensityUtils.getCacheSize(AboutUsActivity.this);
            Message msg = mHandler.obtainMessage(MSG_CALC_CACHE);
            msg.obj = Long.valueOf(cacheSize);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Started only from the clear-cache confirm button, after the progress dialog is shown; the
     * handler removes that dialog once this task posts MSG_CLEAR_CACHE.
     */
    private Runnable clearCacheTask = new Runnable() {
        @Override
        public void run() {
            DensityUtils.clearCache(AboutUsActivity.this);
            mHandler.sendEmptyMessage(MSG_CLEAR_CACHE);
        }
    };

    /**
     * Per-user preference store, bound to the current user's uid in initPushSetting; the push
     * click case writes the checkbox state into it.
     */
    private UserPreferences pushSettings;

    @Override
    protected void onResume() {
        MobclickAgent.onEvent(this,"setting");
        super.onResume();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_about_us);
        settingsApi = new AccountApi();
        initActionBar();
        initView();
        loadCacheAndVersion();
        initPushSetting();
    }

    private void loadCacheAndVersion() {
        new Thread(calcCacheTask).start();
        versionCodeTv.setText(" v" +  DensityUtils.getVersionName(this));
    }

    private void initPushSetting() {
        // Requires a logged-in user, because getCurrentUser() is dereferenced directly for its
        // uid.
        pushSettings = UserPreferences.getInstance(this, ((RedSunApplication) getApplication()).getCurrentUser().getUid());
        pushSettingCheckbox.setChecked(pushSettings.isReceiveMessage());
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_settings);
    }

    private void initView() {
        feedbackBtn = (RelativeLayout) findViewById(R.id.feedback_btn);
        clearCacheBtn = (RelativeLayout) findViewById(R.id.clear_cache_btn);
        checkVersionBtn = (RelativeLayout) findViewById(R.id.check_version_btn);
        pushSettingCheckbox = (CheckBox) findViewById(R.id.push_setting_checkbox);
        logoutBtn = (Button) findViewById(R.id.logout_btn);
        serviceAgreementTv = (TextView) findViewById(R.id.service_agreement_tv);
        cacheSizeTv = (TextView) findViewById(R.id.cache_size_tv);
        versionCodeTv = (TextView) findViewById(R.id.version_code);
        feedbackBtn.setOnClickListener(this);
        clearCacheBtn.setOnClickListener(this);
        checkVersionBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        serviceAgreementTv.setOnClickListener(this);
        // The checkbox gets a click listener, so the push case in onClick fires on user taps and
        // reads the new checked state from the box.
        pushSettingCheckbox.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_agreement_tv:
                openServiceAgreement();
                break;
            case R.id.push_setting_checkbox:
                // The local preference is written before the request is sent, and neither request
                // callback changes it afterwards.
                pushSettings.setReceiveMessage(pushSettingCheckbox.isChecked());
                updatePushSetting(pushSettingCheckbox.isChecked());
                break;
            case R.id.clear_cache_btn:
                clearCache();
                break;
            case R.id.check_version_btn:
                checkVersion();
                break;
            case R.id.feedback_btn:
                startActivity(new Intent(this,FeedbackActivity.class));
                break;
            case R.id.logout_btn:
                // One listener only dismisses the dialog. The other records an analytics event,
                // dismisses the dialog, and then calls logout.
                showPromptDialog(getString(R.string.title_tips), getString(R.string.prompt_logout_str), getString(R.string.action_confirm), getString(R.string.action_cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        MobclickAgent.onEvent(AboutUsActivity.this,"cancel");
                        dialog.dismissWithAnimation();
                        logout();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sends the platform name and the installed version code as a string, then judges the server's
     * answer in onVersionResult.
     */
    private void checkVersion() {
        showProgressDialog("正在检测,请稍候");
        CheckVersionRequestEntity entity = new CheckVersionRequestEntity();
        entity.setCtype("android");
        entity.setVnumber(String.valueOf(DensityUtils.getVersionCode(this)));
        performRequest(settingsApi.checkVersion(this, entity, new GSonRequest.Callback<VersionEntity>() {
            @Override
            public void onResponse(VersionEntity response) {
                onVersionResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }
            public void onVersionResult(VersionEntity entity) {
                removeProgressDialog();
                // A null entity only removes the progress dialog, so the user sees no result
                // message.
                if (entity != null) {
                    // sversion must be a decimal integer string, because Integer.parseInt throws
                    // NumberFormatException otherwise. Example: with installed code 12, sversion
                    // "13" shows the update dialog, while "12" or "11" shows the up-to-date toast.
                    int latestVersion = Integer.parseInt(entity.getSversion());
                    int curVersion = DensityUtils.getVersionCode(AboutUsActivity.this);
                    if (curVersion >= latestVersion) {
                        showToast("当前已是最新版本", Toast.LENGTH_SHORT);
                    } else {
                        // The force flag is matched ignoring case. "Y" or "y" makes the dialog
                        // mandatory; any other value, including null, keeps it optional.
                        if ("Y".equalsIgnoreCase(entity.getForce())) {
                            showUpdateDialog(entity.getLog(), entity.getUrl(), true);
                        } else {
                            showUpdateDialog(entity.getLog(), entity.getUrl(), false);
                        }
                    }
                }
            }
        }));
    }

    private void updatePushSetting(boolean ispush) {
        showProgressDialog("正在设置");
        PushRequestEntity entity = new PushRequestEntity();
        // The server receives "Y" for on and "N" for off.
        entity.setIspush(ispush?"Y":"N");
        performRequest(settingsApi.sendPush(this, entity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                onPushResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            public void onPushResult(BaseResponseWrapper.EmptyEntity entity) {
                removeProgressDialog();
            }
        }));
    }

    /**
     * In both variants the confirm button downloads from url through ApkDownloader. The mandatory
     * variant hides the cancel button and is not cancelable, so back and outside taps cannot close
     * it. The optional variant adds a cancel button that only dismisses.
     */
    private void showUpdateDialog(String message, final String url, boolean mandatory) {
        if (mandatory) {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("发现新版本")
                    .setContentText(message)
                    .setConfirmText("立即更新")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            ApkDownloader.downloadApk(AboutUsActivity.this, url);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .showCancelButton(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("发现新版本")
                    .setContentText(message)
                    .setConfirmText("立即更新")
                    .setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            ApkDownloader.downloadApk(AboutUsActivity.this, url);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    private void openServiceAgreement() {
        startActivity(WebViewActivity.makeIntent(this,"服务协议", ApiConfig.liveAgreementUrl));
    }

    /**
     * Asks for confirmation first. On confirm it records an analytics event, swaps the prompt for
     * a progress dialog and clears the cache on a new thread; the result arrives as
     * MSG_CLEAR_CACHE.
     */
    private void clearCache() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.title_tips))
                .setContentText(getString(R.string.prompt_clear_cache_str))
                .setConfirmText(getString(R.string.action_confirm))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        MobclickAgent.onEvent(AboutUsActivity.this,"clearmomery");
                        sweetAlertDialog.dismissWithAnimation();
                        showProgressDialog("正在清除...", false);
                        new Thread(clearCacheTask).start();
                    }
                })
                .setCancelText(getString(R.string.action_cancel))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * The phone number is read before application.logout(null) and handed to
     * LoginActivity.makeAutoLoginFailureIntent, so the login screen receives the number of the
     * user who just logged out.
     */
    private void logout() {
        RedSunApplication application = (RedSunApplication) getApplication();
        String phone = application.getCurrentUser().getPhone();
        application.logout(null);
        startActivity(LoginActivity.makeAutoLoginFailureIntent(this, phone));
    }

    /**
     * Mirrors the push case in onClick: it saves the checked value b locally, then sends it to the
     * server through updatePushSetting.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.push_setting_checkbox:
                pushSettings.setReceiveMessage(b);
                updatePushSetting(b);
                break;
            default:
                break;
        }
    }
}
