/*
 * Splash screen that decides where the app starts. It shows a per-community splash image from the
 * image loader's disk cache, or a bundled picture, and then takes one of two paths. With a saved
 * auto-login it replays that login and follows it with a second login to the market service.
 * Without one it fetches a community and signs in a guest whose uid is "-1". Each delayed path
 * sleeps on a worker thread until SPLASH_DELAY_MS has passed, then navigates through
 * startActivityOnce, where the isOpen flag lets only the first navigation (timer or tap) win.
 */
package com.tortenor.property.activities.homepage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.activities.login.RegisterActivity;
import com.tortenor.property.homepage.HomePageRequests;
import com.tortenor.property.api.login.LoginApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTBaseActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.UserPreferences;
import com.tortenor.property.common.UserToken;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.CommunityResponse;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.market.MarketUserInfoResponse;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.MarketGSonRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;

public class GuideActivity extends XTBaseActivity implements View.OnClickListener {

    private static final String TAG = GuideActivity.class.getSimpleName();

    /**
     * Minimum time the splash stays up, in milliseconds, counted from startTime or from the moment
     * a guest community arrives.
     */
    private static final int SPLASH_DELAY_MS = 3000;

    /**
     * Result codes that routeAfterAutoLogin switches on to pick which login screen to open.
     */
    private static final int NO_ERROR = 0;
    private static final int AUTO_LOGIN_FAILED = 1;

    /**
     * 用于自动登陆
     */
    private LoginApi userInfoApi = new LoginApi();

    /**
     * Shows the splash picture; tapping it opens guideLink when one was loaded.
     */
    private android.widget.ImageView guideImage;

    private android.widget.Button loginButton;
    private android.widget.Button registerButton;

    private android.widget.LinearLayout guideLayout;

    /**
     * True until the first navigation; it is read and cleared under the activity's monitor, so a
     * later timer thread or tap finds it false and does nothing.
     */
    private boolean isOpen = true;
    /**
     * Link for the splash image, read from preferences only when the cached image for the
     * community is displayed; it stays null otherwise.
     */
    private String guideLink;


    @Override
    public String setTag() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags have to be requested before super.onCreate and the content
        // view are set; this gives a title-less full-screen splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_guide);
        initView();

    }


    private void initView() {
        loginButton = (Button) findViewById(R.id.to_login_btn);
        registerButton = (Button) findViewById(R.id.to_register_btn);
        guideImage = (ImageView) findViewById(R.id.guide_iamge);

        guideLayout =(LinearLayout) findViewById(R.id.guide_layout);

        guideImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);


        // Taken before the preference reads and network calls, so their time counts toward the
        // splash delay.
        startTime = System.currentTimeMillis();

        // Global preferences hold the last logged-in uid; that uid's own preference set is opened
        // next, so the community and token reads below come from that user.
        AppPrefs session = AppPrefs.getInstance(this);
        session.openGlobalPreference();

        String uid = session.getLastLoginUid();
        UserPreferences preferences = null;
        if(!TextUtils.isEmpty(uid)){
            session.openPreference(uid);

        }

        // Stays empty when no user was logged in, and the image name lookup then uses that empty
        // key.
        String communityId = "";
        if (!TextUtils.isEmpty(uid)) {
            if (session.getCurrentCommunity() != null) {
                communityId = session.getCurrentCommunity().getCommunityId();
            }
            preferences = UserPreferences.getInstance(this, uid);
        }
        session.getOpenVideo();

        String pictureUrl;
        // The remote URL is only a cache key: the image is shown only if that URL was downloaded
        // into the disk cache earlier, and nothing is fetched here.
        pictureUrl = ApiConfig.ossBucketUrl +  session.getImageName(communityId);

        if(!TextUtils.isEmpty(session.getImageName(communityId))){
            File imageFile = DiskCacheUtils.findInCache(pictureUrl, ImageLoader.getInstance().getDiskCache());
            if(imageFile != null && imageFile.exists()) {
                Uri imageUri = Uri.fromFile(imageFile);
                ImageLoader.getInstance().displayImage(imageUri.toString(),guideImage);
                guideLink = session.getImageUrl(communityId);
                if(guideLink.length()> 0){
                    guideImage.setOnClickListener(this);
                }
            }

        }else {
            // Only an empty image name falls back to the bundled splash picture; a named image
            // missing from the cache leaves guideImage unset by this method.
            guideImage.setImageDrawable(getResources().getDrawable(R.drawable.splash_photo));
        }
        // Auto-login needs both the user's flag and a saved token; otherwise the app continues as
        // a guest through loadCommunity.
        if(preferences != null && preferences.isAutoLogin()) {
            //如果已经自动登录了
            //处理自动登录工作

            session.openPreference(uid);
            final UserToken userToken = session.getUserToken();

            if (userToken != null) {
                // Success continues with the market login; failure shows the error and sends the
                // user to the login screen once the splash delay is over.
                performRequest(userInfoApi.requestAutoLogin(this, userToken, new GSonRequest.Callback<UserInfoEntity>() {

                    @Override
                    public void onResponse(UserInfoEntity userInfoEntity) {

                        loginWithMarket();
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showErrorMsg(volleyError);
                        routeAfterAutoLogin(AUTO_LOGIN_FAILED, startTime, userToken);
                    }
                }));
            } else {
                loadCommunity();
            }
        } else {
            loadCommunity();
        }
    }


    /**
     * Second login, to the market service, using the last login name and the stored password from
     * global preferences. The result is only logged: success or failure both go on to the main
     * screen after the delay, so a market error does not stop startup.
     */
    private void loginWithMarket(){
        AppPrefs prefs = AppPrefs.getInstance(this);
        prefs.openGlobalPreference();
        String userName = prefs.getLastLoginName();
        String userPwd = prefs.getLastLoginPwdPlain();
        com.tortenor.property.entities.request.market.LoginRequest request = new com.tortenor.property.entities.request.market.LoginRequest(userName, userPwd);



        performRequest(userInfoApi.requestMarketLogin(this, request, new MarketGSonRequest.Callback() {
            @Override
            public void onResponse(Object o) {
                onMarketUserInfo((MarketUserInfoResponse) o);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse:电商 " + error);
                goToMainAfterDelay(startTime);
            }

            public void onMarketUserInfo(MarketUserInfoResponse parseGson) {
                Log.i(TAG, "onResponse:电商 " + parseGson);
                goToMainAfterDelay(startTime);
            }
        }));
    }



    /**
     * Created with the activity and used by loadCommunity.
     */
    private HomePageRequests communityApi = new HomePageRequests();

    /**
     * Guest start-up: fetches a community, then records a guest identity (uid, token and phone all
     * "-1") in the application and in the "-1" preferences before going to the main screen. On
     * error the loading hooks do nothing here and no navigation happens, so the login and register
     * buttons remain the way on.
     */
    private void loadCommunity() {

        onShowLoadingView();

        performRequest(communityApi.requestCommunities(this, new GSonRequest.Callback<CommunityResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                showErrorMsg(volleyError);

            }

            @Override
            public void onResponse(CommunityResponse communityResponse) {
                onCommunityLoaded(communityResponse);
            }

            public void onCommunityLoaded(CommunityResponse communityResponse) {
                CommunityResponse.Community communityEntity;
                communityEntity = communityResponse.getCommunity();

                onLoadingComplete();

                AppPrefs session = AppPrefs.getInstance(GuideActivity.this);
                session.openGlobalPreference();

                CommunityToken communityToken = new CommunityToken(
                        communityEntity.getCommunityid(),
                        communityEntity.getCommunityname(),
                        communityEntity.getCommunitycode(),
                        communityEntity.getCommunitytel(),
                        "N");
                UserToken userToken;

                userToken = new UserToken("-1", "-1", "-1");

                UserInfoEntity userInfo = createDefaultUserInfo();

                RedSunApplication.getInstance().setUserInfo(userInfo);
                RedSunApplication.getInstance().setUserToken(userToken);


                // Switches AppPrefs to the guest's preference set, so the token, video flag and
                // community below are saved under "-1", and the last uid becomes "-1" for the next
                // launch.
                session.openPreference("-1");
                session.saveLastLoginUid(userInfo.getUid());

                session.saveUserToken(userToken);
                session.setOpenVideo(1);

                session.setCurrentCommunity(communityToken);
                // The application's copy is read back from preferences after saving, so both hold
                // the same community.
                RedSunApplication.getInstance().setCurrentCommunity(session.getCurrentCommunity());

                // The delay counts from now, not from startTime, so the splash stays a full
                // SPLASH_DELAY_MS after the community arrives.
                goToMainAfterDelay(System.currentTimeMillis());
            }

        }));


    }


    /**
     * Placeholder profile for the guest: ids "-1", empty names, zero counters and an empty house
     * list, with the points thresholds at 0 for the last one and 1000 for the next.
     */
    private UserInfoEntity createDefaultUserInfo() {
        UserInfoEntity userInfo = new UserInfoEntity();

        userInfo.setToken("-1");
        userInfo.setUid("-1");
        userInfo.setPhone("-1");
        userInfo.setName("");
        userInfo.setNickname("");
        userInfo.setSex("");
        userInfo.setIntegralnum("" + 0);
        userInfo.setIntegraltotal("" + 0);
        userInfo.setIntegrallastthreshold("" + 0);
        userInfo.setIntegralnextthreshold("" + 1000);
        userInfo.setHouses(new ArrayList<>());
        userInfo.setSendcommentnum("" + 0);
        userInfo.setFollowcommentnum("" + 0);
        userInfo.setIshouseowner("" + 0);

        return userInfo;
    }

    /**
     * Set in initView; the delay threads receive it as an argument.
     */
    private long startTime = 0;


    /**
     * Blocks the calling thread for whatever is left of SPLASH_DELAY_MS. Started at 1000 and
     * called at 2200, it sleeps 1800 ms; at 3000 or later it returns at once. Callers run it on
     * their own thread so the UI thread is not held.
     */
    private void sleep(long startTime) {
        long pastTime = System.currentTimeMillis() - startTime;
        if ((SPLASH_DELAY_MS - pastTime) > 0) {
            try {
                Thread.sleep(SPLASH_DELAY_MS - pastTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Waits out the splash on a new thread, then picks the login screen. NO_ERROR opens
     * LoginActivity with the last login name under "failure.phone"; AUTO_LOGIN_FAILED opens the
     * login screen's failure intent with the token's phone.
     */
    private void routeAfterAutoLogin(final int serviceError, final long startTime, final UserToken userToken) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                sleep(startTime);

                switch (serviceError) {
                    case NO_ERROR:
                        AppPrefs session = AppPrefs.getInstance(GuideActivity.this);
                        session.openGlobalPreference();
                        String loginPhone = session.getLastLoginName();
                        Bundle bundle = new Bundle();
                        bundle.putString("failure.phone", loginPhone);

                        startActivityOnce(LoginActivity.class, bundle);
                        break;
                    case AUTO_LOGIN_FAILED:
                        // Uses the same monitor as the synchronized startActivityOnce, so this
                        // isOpen check and clear cannot race a tap or another timer thread.
                        synchronized (GuideActivity.this) {
                            if (isOpen) {
                                isOpen = false;
                                startActivity(LoginActivity.makeAutoLoginFailureIntent(GuideActivity.this, userToken.getPhone()));
                                finish();
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        }).start();
    }

    /**
     * Starts the main screen once the splash delay from startTime has passed, on a separate thread
     * because sleep blocks.
     */
    private void goToMainAfterDelay(final long startTime) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                sleep(startTime);
                startActivityOnce(MainActivity.class, null);
            }
        }).start();

    }

    /**
     * Synchronized on the activity and gated by isOpen, so only the first caller starts a screen.
     * For example, a tap on register while the timer thread sleeps wins, and the timer later does
     * nothing. The splash finishes itself so Back does not return to it.
     */
    private synchronized void startActivityOnce(Class<? extends Activity> classView, Bundle bundle) {

        if (isOpen) {
            isOpen = false;
            Intent intent = new Intent(GuideActivity.this, classView);
            if (null != bundle) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onNetStateChanged(boolean isConnected) {

    }

    @Override
    protected void onShowEmptyView(Reloadable reloadable) {

    }

    @Override
    protected void onShowErrorView(VolleyError volleyError, Reloadable reloadable) {

    }

    /**
     * The loading hooks from the base class do nothing here, so the calls in loadCommunity show no
     * indicator.
     */
    @Override
    protected void onShowLoadingView() {

    }

    @Override
    protected void onLoadingComplete() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Fills in the login screen with the last login name, under the same "failure.phone"
            // key that routeAfterAutoLogin uses.
            case R.id.to_login_btn:
                AppPrefs session = AppPrefs.getInstance(this);
                session.openGlobalPreference();
                String loginPhone = session.getLastLoginName();
                Bundle bundle = new Bundle();
                bundle.putString("failure.phone", loginPhone);
                startActivityOnce(LoginActivity.class, bundle);

                break;

            case R.id.to_register_btn:

                startActivityOnce(RegisterActivity.class,null);

                break;
            // Tries the stock browser component first; if no such activity exists, the component
            // is cleared so the system picks any app that handles the VIEW intent.
            case R.id.guide_iamge:
                if(!TextUtils.isEmpty(guideLink)){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri contnetUrl = Uri.parse(guideLink);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    intent.setData(contnetUrl);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        intent.setComponent(null);
                        startActivity(intent);
                    }
                }
                break;
        }

    }
}
