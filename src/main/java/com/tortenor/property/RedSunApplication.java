/*
 * Holds the app-wide session state (user, token, market account, community) in one instance that
 * getInstance returns once onCreate has run, and sets up shared services at process start.
 * onCreate wires the activity stack, the Volley request queue, crash reporting, the lxj client,
 * push, chat, image loading and two lookup tables, in that order. The tables turn module codes and
 * skin names into drawable ids, with a fallback for unknown keys. logout clears the stored and
 * in-memory login data, after which isLogin and isMarketLogin both report false.
 */
package com.tortenor.property;

import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.lib.core.LibraryInitializer;
import com.app.resources.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.CounterStore;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.UserPreferences;
import com.tortenor.property.common.UserToken;
import com.tortenor.property.easemob.EaseMobHelper;
import com.tortenor.property.entities.CommunityResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.market.MarketUserInfoResponse;
import com.tortenor.property.stats.DensityUtils;
import com.easemob.EMCallBack;
import com.ralmenix.lxj.biz.HoriLxjClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RedSunApplication extends MultiDexApplication {
    private static final String TAG = RedSunApplication.class.getSimpleName();
    public static EaseMobHelper hxSDKHelper = new EaseMobHelper();
    /**
     * Set from the screen's xdpi and ydpi, so these hold dots per inch rather than pixel sizes; a
     * 320.7 dpi screen gives 320.
     */
    public static int widthPt;
    public static int heightPt;
    private static RedSunApplication application;
    private UserInfoEntity currentUser;
    private UserToken userToken;
    private MarketUserInfoResponse marketUserInfo;
    private CommunityToken currentCommunity;
    private CommunityResponseEntity communityList;
    /**
     * This field and mRequestQueue are set in onCreate, so their getters return null if called
     * before it runs.
     */
    private ActivityStackManager mActivityStackManager = null;
    private RequestQueue mRequestQueue = null;
    /**
     * Filled by initResIdMap and read by findResIdByCode.
     */
    private Map<String, Integer> resIdByCode;
    private Map<String, Integer> skinDrawableByName;
    private DisplayMetrics displayMetrics = null;
    
    /**
     * Assigned in onCreate, so this returns null until then.
     */
    public static RedSunApplication getInstance() {
        return application;
    }

    /**
     * 获取用户信息
     */
    
    public UserInfoEntity getCurrentUser() {
        return currentUser;
    }
    
    public void setUserInfo(UserInfoEntity entity) {
        this.currentUser = entity;
    }
    
    /**
     * 获取用户Token
     */
    
    public UserToken getUserToken() {
        return userToken;
    }

    /**
     * Returns an empty string rather than null when no market user is set, so callers can test it
     * with TextUtils.isEmpty.
     */
    public String getMarketUserInfoId() {
        return marketUserInfo != null ? marketUserInfo.getId() : "";
    }
    
    public MarketUserInfoResponse getMarketUserInfo() {
        return marketUserInfo;
    }

    public void setMarketUserInfo(MarketUserInfoResponse entity) {
        this.marketUserInfo = entity;
    }
    
    public void setUserToken(UserToken token) {
        this.userToken = token;
    }
    
    /**
     * 获取当前小区下相关信息
     */
    
    public CommunityToken getCurrentCommunity() {
        return currentCommunity;
    }
    
    public void setCurrentCommunity(CommunityToken token) {
        this.currentCommunity = token;
    }
    
    /**
     * 获取当前用户的小区信息列表（包括Token等）
     */
    
    public CommunityResponseEntity getCommunityList() {
        return communityList;
    }
    
    public void setCommunityList(CommunityResponseEntity responseEntity) {
        this.communityList = responseEntity;
    }
    
    public ActivityStackManager getActivityStackManager() {
        return mActivityStackManager;
    }
    
    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the request queue and the other clients are created, so the property is
        // already in place for any connection they open later.
        System.getProperties().setProperty("sun.net.http.retryPost", "false");
        displayMetrics = this.getResources().getDisplayMetrics();
        widthPt = (int) (displayMetrics.xdpi);
        heightPt = (int) (displayMetrics.ydpi);
        application = this;
        // Shared singleton, so the stack here is the same one any other caller of
        // ActivityStackManager.getInstance sees.
        mActivityStackManager = ActivityStackManager.getInstance();
        mRequestQueue = Volley.newRequestQueue(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initHoriLxjClient();
        initJPush();
        initEMChat();
        initImageLoader(this);
        // Both lookup tables are built only here, and findResIdByCode and findSkinDrawableByName
        // depend on them being filled.
        initResIdMap();
        initSkinMap();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        LibraryInitializer.init(this);
    }
    
    private void initHoriLxjClient() {
        HoriLxjClient.init(this, "sso.lxjapp.com", "80");
    }
    
    private void initResIdMap() {
        resIdByCode = new HashMap<>();
        // Codes mapped to 0 get no icon. Codes left out of the map get default_avatar through
        // findResIdByCode, so 0 and an unknown code are handled differently.
        resIdByCode.put("home", 0);
        resIdByCode.put("noticemodule", R.drawable.ic_category_notify);  //物业通知
        resIdByCode.put("repairmodule", R.drawable.ic_category_repair);  //报修
        resIdByCode.put("complaint", 0);
        resIdByCode.put("conveniencemodule", R.drawable.ic_category_convenience);  //便民
        resIdByCode.put("lotterymodule", R.drawable.ic_category_lottery);  //抽奖
        resIdByCode.put("vote", 0);
        resIdByCode.put("propertypaymodule", R.drawable.ic_category_maintenance_fee);  //物业费
        resIdByCode.put("butlermodule", R.drawable.ic_category_butler);  //我的管家
        resIdByCode.put("circle", 0);
        resIdByCode.put("mine", 0);
        resIdByCode.put("setting", 0);
        resIdByCode.put("integralshopmodule", R.drawable.ic_category_shopping);   //商城
        resIdByCode.put("othermodule", R.drawable.ic_category_more);   //更多
        resIdByCode.put("opendoormodule",R.drawable.ic_category_opendoor);  //开门
        resIdByCode.put("shopmodule",R.drawable.ic_shopmodule);
        resIdByCode.put("financemodule",R.drawable.ic_financemodule);  //金融服务
        resIdByCode.put("rentalmodule",R.drawable.ic_rentalmodule);  //租房
        resIdByCode.put("travelmodule",R.drawable.ic_category_maintenance_travel);
        resIdByCode.put("ownerscommitteemodule",R.drawable.ic_category_maintenance_owners);  //业主委员会
        resIdByCode.put("houseinspectormodule",R.drawable.ic_category_maintenance_owners); //验房师
        resIdByCode.put("propertypayERPmodule2",R.drawable.ic_category_maintenance_fee);  //物业缴费
        resIdByCode.put("faceregonisemodule", R.drawable.ic_category_face);  //人脸识别
        resIdByCode.put("secondhandermodule", R.drawable.ic_category_second_hander);  //二手
        resIdByCode.put("default", R.drawable.default_avatar);
    }
    
    private void initSkinMap() {
        skinDrawableByName = new HashMap<>();
        // Pairs the i-th name in skin_array with skin_bg_i. The array must hold at least ten
        // entries, or the indexing throws. If two names repeat, the later drawable wins.
        String[] skins = getResources().getStringArray(R.array.skin_array);
        skinDrawableByName.put(skins[0], R.drawable.skin_bg_0);
        skinDrawableByName.put(skins[1], R.drawable.skin_bg_1);
        skinDrawableByName.put(skins[2], R.drawable.skin_bg_2);
        skinDrawableByName.put(skins[3], R.drawable.skin_bg_3);
        skinDrawableByName.put(skins[4], R.drawable.skin_bg_4);
        skinDrawableByName.put(skins[5], R.drawable.skin_bg_5);
        skinDrawableByName.put(skins[6], R.drawable.skin_bg_6);
        skinDrawableByName.put(skins[7], R.drawable.skin_bg_7);
        skinDrawableByName.put(skins[8], R.drawable.skin_bg_8);
        skinDrawableByName.put(skins[9], R.drawable.skin_bg_9);
    }
    
    public void initImageLoader(Context context) {
        // When no cache directory is returned, the disk cache falls back to the context's own
        // cache directory.
        File cacheRoot = DensityUtils.getCacheDirectory(context);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // The disk cache size is 50 * 1024 * 1024 = 52,428,800 bytes and the memory cache is 2 *
        // 1024 * 1024 = 2,097,152 bytes. Only one size of each image is kept in memory, and LIFO
        // order loads the most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(
            Thread.NORM_PRIORITY - 1)
            .denyCacheImageMultipleSizesInMemory()
            .diskCache(new UnlimitedDiscCache(cacheRoot == null ? context.getCacheDir() : cacheRoot))
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .diskCacheSize(50 * 1024 * 1024)
            .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
            .memoryCacheSize(2 * 1024 * 1024)
            .defaultDisplayImageOptions(options)
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .build();
        // ImageLoader is a singleton, so this configuration applies to every later display call in
        // the process.
        ImageLoader.getInstance().init(config);
    }
    
    public void initEMChat() {
        // Uses the static helper created at class load, so chat setup shares the same instance
        // that logout later calls.
        hxSDKHelper.onInit(this);
    }
    
    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }
    
    /**
     * Returns the mapped id for a known code, so a code such as vote gives 0; any other code gets
     * the id stored under default. For example, "repairmodule" gives ic_category_repair and
     * "unknown" gives default_avatar.
     */
    public int findResIdByCode(String code) {
        if (resIdByCode != null && resIdByCode.containsKey(code)) {
            return resIdByCode.get(code);
        }
        return resIdByCode.get("default");
    }

    /**
     * Unknown skin names fall back to skin_bg_0, the drawable paired with the first name in
     * skin_array.
     */
    public int findSkinDrawableByName(String name) {
        return skinDrawableByName.containsKey(name) ? skinDrawableByName.get(name) : R.drawable.skin_bg_0;
    }
    
    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }
    
    /**
     * A current user must be set, because its uid selects which user's preferences are changed.
     * Chat logout runs first, then auto login is turned off, then push is cleared and stopped,
     * then the stored and in-memory token, video flag, counters and preferences are wiped; the
     * current user stays in memory (screens still open read it) until the next log-in sets it.
     */
    public void logout(final EMCallBack callback) {
        hxSDKHelper.logout(callback);
        UserPreferences.getInstance(this, getCurrentUser().getUid()).setAutoLogin(false);
        JPushInterface.clearAllNotifications(this);
        JPushInterface.stopPush(this);
        AppPrefs prefs = AppPrefs.getInstance(this);
        // The store for this uid is opened before the token is cleared and the video flag reset,
        // so those two writes go to that user's store.
        prefs.openPreference(getCurrentUser().getUid());
        prefs.clearUserToken();
        prefs.setOpenVideo(0);
        // Clears the shared counter store for the next session.
        CounterStore.getInstance().clear();
        // With marketUserInfo null, getMarketUserInfoId returns an empty string, so isMarketLogin
        // becomes false; with userToken null, isLogin becomes false.
        marketUserInfo = null;
        userToken = null;
        prefs.clear();
        System.gc();
        System.runFinalization();
    }
    
    public boolean isLogin() {
        // A token whose uid is the string "-1" counts as logged out, the same as having no token
        // at all.
        return userToken != null && !"-1".equals(userToken.getUid());
    }

    public boolean isMarketLogin() {
        // True only when market user info is set and its id is non-empty.
        return !TextUtils.isEmpty(getMarketUserInfoId());
    }
}
