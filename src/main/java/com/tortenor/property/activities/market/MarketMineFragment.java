/*
 * Builds and drives the logged-in user's "mine" page for the market section: a user card header,
 * an order, coupon and favourites panel, and a grid of navigation entries. onCreateView inflates
 * and wires the views once and caches rootView; onStart refreshes the comment counters and, when
 * the user is logged in, fetches the store coupon count and either logs in to the market or goes
 * straight to the member-info request. Integral responses update the score and the avatar's level
 * progress and write the values back to the application's current user. A local broadcast
 * receiver, registered on first resume and removed in onDestroy, reloads the card and integral on
 * demand. A chosen skin image is split into a status-bar strip and a top background.
 */
package com.tortenor.property.activities.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.MyCommentsActivity;
import com.tortenor.property.activities.circle.MyPostActivity;
import com.tortenor.property.activities.common.BrowserWebViewActivity3;
import com.tortenor.property.activities.common.ShowBigImageActivity;
import com.tortenor.property.activities.facerecognise.MyFaceInfoActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.activities.login.PeoActivity;
import com.tortenor.property.activities.mine.EditInfoActivity;
import com.tortenor.property.activities.mine.IntegralDetailActivity;
import com.tortenor.property.activities.mine.MyFamilyActivity;
import com.tortenor.property.activities.mine.SaveCenterActivity;
import com.tortenor.property.activities.mine.SettingsActivity;
import com.tortenor.property.activities.mine.SkinPreviewActivity;
import com.tortenor.property.activities.secondhandmarket.MySecondhandActivity;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.XTBaseActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.UserPreferences;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.GetBalanceEntity;
import com.tortenor.property.entities.GetIntegralEntity;
import com.tortenor.property.entities.GetStoreCouponEntity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.market.MarketMyUserInfoResponse;
import com.tortenor.property.entities.market.MarketUserInfoResponse;
import com.tortenor.property.entities.request.BalanceRequestEntity;
import com.tortenor.property.entities.request.market.LoginRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.MarketGSonRequest;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.api.user.AccountApi;
import com.tortenor.property.face.FaceRequests;
import com.tortenor.property.api.login.LoginApi;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.views.BounceListView;
import com.tortenor.property.views.CircleProgressImageView;
import com.tortenor.property.widgets.gallery.HeaderGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.melnotia.xtlibs.BaseListAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, item-click and item-long-click listener, so onClick, onItemClick and
 * onItemLongClick dispatch on view id or grid position for every wired view.
 */
public class MarketMineFragment extends BaseFragment2 implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    public static final int REQUEST_LOGIN_IN = 100;
    private static final String EXTRA_USER_TAG = "extra_user_tag";
    public static final int REQUEST_CODE_10 = 10;

    public static final int REQUEST_CODE_11 = 11;
    public static final int REQUEST_CODE_12 = 12;
    public static final int REQUEST_CODE_13 = 13;

    public static final int REQUEST_CODE_14 = 14;
    public static final int REQUEST_CODE_15 = 15;
    public static final int REQUEST_CODE_16 = 16;
    public static final int REQUEST_CODE_17 = 17;

    public static final int REQUEST_CODE_18 = 18;
    public static final int REQUEST_CODE_19 = 19;
    /**
     * Extra key for the tab index handed to the market order screen; openOrderActivity sends 0, 1,
     * 3 or 4 under this key.
     */
    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";
    /**
     * Local broadcast action that makes MineUpdateReceiver reload user info, rebind the card and
     * fetch the integral again.
     */
    public static final String ACTION_MINE_UPDATE = "action_mine_updata";
    /**
     * Request code for the skin preview screen; onActivityResult reads the chosen skin name from
     * its result.
     */
    private static final int SKIN_REQUEST_CODE = 0x04;
    /**
     * Request code for the edit-info screen; a RESULT_OK return rebinds the user card from the
     * application's current user.
     */
    private static final int EDIT_INFO_REQUEST_CODE = 0x05;


    private static final String TAG = MarketMineFragment.class.getSimpleName();
    private MyRequestQueue requestQueue;
    /**
     * Height in pixels of the system status bar; the skin bitmap is split at this row, so rows
     * above it feed the status bar and rows below it feed the top background image.
     */
    private int statusBarHeight;
    private DisplayMetrics displayMetrics;
    private int screenWidth;

    private View rootLayout;
    private int defaultHeight = 265;
    private BounceListView navListView;
    private HeaderGridView gridView;
    private NavAdapter navAdapter;

    private ImageView settingIcon;
    private ImageView editIcon;
    private CircleProgressImageView avatarImage;
    private RelativeLayout loginLayout;

    private TextView userNameText;
    private TextView loginButton;
    private TextView scoreText;
    private ImageView topBgImage;
    private List<NavItem> navItems;
    /**
     * Status-bar strip cut from the skin image; initActionBar reuses it while it is not recycled
     * instead of decoding the skin again.
     */
    private Bitmap skinBitmap;
    /**
     * Per-user preferences, keyed by the current user's uid, that supply the stored skin name.
     */
    private UserPreferences skinConfig;
    private String userRole;
    private NavItem memberNavItem;
    private NavItem merchantNavItem;
    private AccountApi accountService;
    private FaceRequests faceService;
    /**
     * Created and registered on the first onResume only, and unregistered in onDestroy, so one
     * instance receives updates for the fragment's lifetime, including while paused.
     */
    private MineUpdateReceiver updateReceiver;
    /**
     * Phone number taken from the member-info response; the dial dialog in onItemClick builds its
     * ACTION_DIAL data from it.
     */
    private String servicePhone;
    /**
     * Coupons reported by member info; the coupon text shows this plus storeCouponCount, and each
     * response re-renders the sum, so the two requests may finish in either order (3 member
     * coupons and 2 store coupons show "5").
     */
    private int baseCouponCount;
    /**
     * Coupons reported by the store coupon request, added to baseCouponCount when the coupon text
     * is rendered.
     */
    private int storeCouponCount;
    private TextView couponCenterText, receiveAddrText, secureCenterText, helpCenterText;
    private TextView orderCountText, collectText, couponText, viewHistoryText, awaitPayText, awaitReceiveText, awaitEvaluationText, afterSaleText;
    private View orderLayout, collectLayout, viewListLayout, couponLayout;
    private TextView lookBillText;
    private View scoreLayout, awaitEvaluationLayout, afterSaleLayout, awaitPayLayout, awaitReceiveLayout;
    private TextView awaitPayBadge, awaitEvaluationBadge,awaitReceiveBadge;
    private DialogPlus skinDialog;
    /**
     * Cached root view; onCreateView inflates it only when null and reuses it on later calls, so
     * view fields and listeners are set up once.
     */
    private View rootView;
    /**
     * Login state captured by loadUserInfo, which runs on first view creation and on each update
     * broadcast; most click handling checks this field rather than the application's live state.
     */
    private boolean isLoggedIn;

    /**
     * Market-side user id sent as user_id in the member-info request and as store_id in the coupon
     * web page URLs.
     */
    private String marketUserId;
    private Gson gson;
    private Context mContext;
    private LoginApi marketLoginService = new LoginApi();
    private View sendCommentLayout;
    private View followCommentLayout;
    private TextView sendCommentNumText, followCommentNumText;
    private UserInfoEntity userInfoEntity;
    private String userphone;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for toasts and for starting some screens from callbacks and click handlers.
        this.mContext = activity;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First-time setup runs in this order for a reason: initScreenMetrics sets statusBarHeight
        // and loadUserInfo sets skinConfig, both of which initView needs for the top skin image,
        // and initNavItems must build the list before initView wraps it in NavAdapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_market_mine, container, false);
            initScreenMetrics();
            loadUserInfo();
            initNavItems();
            initView();
        }

        // Runs on every onCreateView, including when the cached view is reused, so the integral
        // and level progress are refetched each time the view is recreated.
        if (isLoggedIn) {
            loadIntegral();
        }

        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }



    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the current user and market id on each start so the counters and later requests
        // use values changed by other screens.
        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();
        // Sets the counts straight from the entity, without the "0" fallback that refreshUserCard
        // applies to empty values.
        sendCommentNumText.setText(userInfoEntity.getSendcommentnum());
        followCommentNumText.setText(userInfoEntity.getFollowcommentnum());

        ClickReporter.reportModuleClick(getActivity(), "mine", null, null);
        // Both branches end in loadMarketUserInfo: without a market session the login callback
        // calls it after saving the returned id, otherwise it runs at once. The outer check uses
        // the application's live login state, not isLoggedIn.
        boolean isMarketLogin = RedSunApplication.getInstance().isMarketLogin();
        if (RedSunApplication.getInstance().isLogin()) {
            loadCouponCount();
            if (!isMarketLogin) {
                performMarketLogin();
            } else {
                loadMarketUserInfo();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver exists only after the first onResume, so a fragment destroyed before
        // resuming has nothing to unregister.
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        }
    }

    private void initScreenMetrics() {
        // Casts the host to XTActionBarActivity, so a host of any other type fails here with
        // ClassCastException.
        statusBarHeight = ((XTActionBarActivity) getActivity()).getSystemBarConfig().getStatusBarHeight();
        displayMetrics = getActivity().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
    }

    private void loadUserInfo() {
        isLoggedIn = RedSunApplication.getInstance().isLogin();
        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        // Skin preferences are scoped to the user's uid, so each account keeps its own skin
        // choice.
        skinConfig = UserPreferences.getInstance(getActivity(), userInfoEntity.getUid());

        userphone = userInfoEntity.getPhone();
    }

    @Override
    public void onResume() {
        // Records an analytics event named "mine" each time the page resumes.
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "mine");
        super.onResume();
        // Reads the integral count from the application's current user, which loadIntegral
        // updates, so a resume shows the latest stored score.
        updateScoreText(RedSunApplication.getInstance().getCurrentUser());
        // The null check keeps repeated resumes from registering a second receiver for the same
        // action.
        if (updateReceiver == null) {
            updateReceiver = new MineUpdateReceiver(this);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter(ACTION_MINE_UPDATE));
        }
    }

    /**
     * Hides the shared action bar and paints the status bar with the skin strip; called from
     * onViewCreated, so it reapplies whenever the view is recreated.
     */
    private void initActionBar() {
        ((XTActionBarActivity) getActivity()).hideXTActionBar();
        if (skinBitmap != null && !skinBitmap.isRecycled()) {
            ((XTActionBarActivity) getActivity()).setStatusBarDrawable(new BitmapDrawable(skinBitmap));
        } else {
            // Without a live strip, decodes the skin named in the user's preferences and cuts a
            // new strip.
            applySkinStatusBar(skinConfig.getSkinName());
        }
    }

    /**
     * 执行登录
     */
    private void performMarketLogin() {
        // Reads the last saved login name and password from the global preference scope and sends
        // them as the market login request.
        AppPrefs prefs = AppPrefs.getInstance(getActivity());
        prefs.openGlobalPreference();
        String lastLoginName = prefs.getLastLoginName();
        String lastLoginPwd = prefs.getLastLoginPwdPlain();
        LoginRequest requestEntity = new LoginRequest(lastLoginName, lastLoginPwd);
        Request request = marketLoginService.requestMarketLogin(getActivity(), requestEntity, new MarketGSonRequest.Callback() {

            @Override
            public void onResponse(Object response) {
                handleLoginResponse((MarketUserInfoResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: " + error);
            }

            public void handleLoginResponse(MarketUserInfoResponse response) {
                Log.i(TAG, "onResponse: " + response);
                // Reopens the global preference scope before saving so the market id lands where
                // the login values were read from.
                AppPrefs prefs2 = AppPrefs.getInstance(getActivity());
                prefs2.openGlobalPreference();
                // A refused market login is delivered as a null result (MarketGSonRequest).
                if (response != null) {
                    // Stores the market user id returned by the login so later requests can send
                    // it.
                    prefs2.saveMarketUserId(response.getId());
                }
                // Called even when the result is null, so the member-info request still runs with
                // whatever market id the application already holds. A network error only logs,
                // leaving the counters as they were.
                loadMarketUserInfo();
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    private void loadCouponCount() {
        // One AccountApi instance is created lazily and shared by the coupon, balance and integral
        // requests.
        if (accountService == null) {
            accountService = new AccountApi();
        }
        Request request = accountService.getStoreCoupon(getActivity(), new Response.Listener<GetStoreCouponEntity>() {

            @Override
            public void onResponse(GetStoreCouponEntity response) {
                handleCouponResponse(response);
            }

            public void handleCouponResponse(GetStoreCouponEntity response) {
                Log.i(TAG, "onResponse: " + response);
                if (response != null) {
                    String couponcount = response.getCouponcount();
                    // An empty or missing count becomes "0" before parsing; a non-numeric value
                    // would make Integer.parseInt throw NumberFormatException inside the callback.
                    couponcount = TextUtils.isEmpty(couponcount) ? "0" : couponcount;
                    storeCouponCount = Integer.parseInt(couponcount);
                    // Re-renders the combined total with the latest baseCouponCount, for example 4
                    // member coupons plus 1 store coupon shows "5".
                    couponText.setText(String.valueOf(baseCouponCount + storeCouponCount));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: " + error);
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**.
     * 加载用户的信息
     */
    private void loadMarketUserInfo() {
        // When not logged in no request is sent and bindMarketInfo(null) resets the counters to
        // "0" and hides the badges.
        if (isLoggedIn) {
            // Re-read just before building the request so getParams sends an id saved by a login
            // that has just completed.
            marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();

            requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());
            // Kept in a field because the response listener parses with it after this method
            // returns.
            gson = new Gson();
            String url = ApiConfig.MobileApi.memberInfoUrl;
            Log.i(TAG, "obtainCartList: " + url);

            // POST request whose form body Volley builds from getParams; the listener turns the
            // raw string into a MarketMyUserInfoResponse itself.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    //response转成BeanResponse
                    MarketMyUserInfoResponse marketMyUserInfoResponse = gson.fromJson(response, MarketMyUserInfoResponse.class);

                    System.out.println("-------------------------------------");
                    // A missing parse result or absent data block falls back to
                    // bindMarketInfo(null), so the panel shows zeros instead of stale numbers.
                    if (marketMyUserInfoResponse != null && marketMyUserInfoResponse.getData() != null) {
                        Log.i(TAG, "onResponse: " + marketMyUserInfoResponse.getData());
                        MarketMyUserInfoResponse.DataBase info = marketMyUserInfoResponse.getData();
                        bindMarketInfo(info);
                    }else {
                        bindMarketInfo(null);
                    }




                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "onErrorResponse: " + error);
                    // Shows the message derived by showErrorMsg, then resets the panel the same
                    // way as an empty response.
                    Toast.makeText(mContext, showErrorMsg(error), Toast.LENGTH_SHORT).show();
                    bindMarketInfo(null);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    // The only form parameter is user_id, taken from marketUserId at the moment
                    // Volley builds the body.
                    map.put("user_id", marketUserId);
                    Log.i(TAG, "getParams: " + map.toString());
                    return map;
                }
            };
            requestQueue.addToRequestQueue(stringRequest);
        } else {
            bindMarketInfo(null);
        }
    }

    /**
     * 绑定用户信息
     * @param database
     */
    private void bindMarketInfo(MarketMyUserInfoResponse.DataBase database) {
        // With data, fills favourites, coupons, history and the three order badges; with null,
        // writes "0" into the three counters and hides the badges through setBadge with an empty
        // count.
        if (database != null) {
            // Saved for the dial dialog opened from the grid.
            servicePhone = database.getPhone();
            String goodsCount = TextUtils.isEmpty(database.getGoodsCount()) ? "0" : database.getGoodsCount();
            String storeCount = TextUtils.isEmpty(database.getStoreCount()) ? "0" : database.getStoreCount();
            // Favourites show goods plus stores, with empty counts read as 0; for example goods
            // "4" and store "" gives 4 + 0, shown as "4".
            collectText.setText(String.valueOf(Integer.parseInt(goodsCount) + Integer.parseInt(storeCount)));

            String coupons = TextUtils.isEmpty(database.getCoupons()) ? "0" : database.getCoupons();
            // Stored so a later store coupon response can add to it without refetching member
            // info.
            baseCouponCount = Integer.parseInt(coupons);
            couponText.setText(String.valueOf(baseCouponCount + storeCouponCount));
            viewHistoryText.setText(database.getHistory());

            // dfk, dsh and dpj feed the await-pay, await-receive and await-evaluation badges;
            // setBadge hides any badge whose value is empty or "0".
            setBadge(awaitPayText, database.getDfk());
            setBadge(awaitReceiveText, database.getDsh());
            setBadge(awaitEvaluationText, database.getDpj());
        } else {
            collectText.setText("0");
            couponText.setText("0");
            viewHistoryText.setText("0");

            setBadge(awaitPayText, "");
            setBadge(awaitReceiveText, "");
            setBadge(awaitEvaluationText, "");
        }
    }

    /**
     * 获取余额信息
     */
    private void loadBalance() {
        if (accountService == null) {
            accountService = new AccountApi();
        }
        BalanceRequestEntity entity = new BalanceRequestEntity();
        //获取用户手机号
        entity.setUserphone(userphone);
        Request request = accountService.getBalance(getContext(), entity, new Response.Listener<GetBalanceEntity>() {
            @Override
            public void onResponse(GetBalanceEntity response) {
                handleBalanceResponse(response);
            }

            public void handleBalanceResponse(GetBalanceEntity response) {
                if (response != null) {
                    userRole = response.getUserrole();
                    double balance = Double.parseDouble(response.getBalance());
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    //过滤笔数为0的位置
                    setBadge(awaitPayBadge, response.getNotusednum());

                    setBadge(awaitReceiveBadge, response.getNotreceivednum());
                    setBadge(awaitEvaluationBadge, response.getNotreviewednum());
                    if (navItems.contains(memberNavItem) || navItems.contains(merchantNavItem)) {
                        if (!userRole.equals(navItems.get(navItems.size() - 2).getTitle())) {
                            navItems.remove(navItems.size() - 2);
                            navItems.remove(navItems.size() - 1);
                            addItem();
                        }
                    } else {
                        addItem();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * Shows the badge with its text only for a non-empty count other than exactly "0"; null or ""
     * hides it, "3" shows "3", and "00" would still show because only the literal "0" is matched.
     */
    private void setBadge(TextView badgeView, String count) {
        if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(count);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    private void addItem() {
        if ("member".equals(userRole)) {
            navItems.add(memberNavItem);
            navItems.add(null);
        } else if ("merchant".equals(userRole) || "pending".equals(userRole)) {
            navItems.add(merchantNavItem);
            navItems.add(null);
        }
        navAdapter.notifyDataSetChanged();
    }

    /**
     * 获取用户的积分
     */
    private void loadIntegral() {
        // Logs the integral count the cached user entity already holds before fetching a fresh
        // one.
        Log.i(TAG, "getIntegral: " + userInfoEntity.getIntegralnum());
        if (accountService == null) {
            accountService = new AccountApi();
        }
        Request getIntegral = accountService.getIntegral(getActivity(), new Response.Listener<GetIntegralEntity>() {
            @Override
            public void onResponse(GetIntegralEntity response) {
                handleIntegralResponse(response);
            }

            public void handleIntegralResponse(GetIntegralEntity response) {
                if (response != null) {
                    // Shows the server's integral count directly; the progress computation below
                    // uses the separate total and threshold fields.
                    scoreText.setText(response.getIntegralnum());
                    //当前经验-用户的积分  下级经验-当前经验 计算其经验值。
                    int progress = (int) ((Float.parseFloat(response.getIntegraltotal())
                            - Float.parseFloat(response.getIntegrallastthreshold()))
                            / Float.parseFloat(response.getIntegralnextthreshold()) * 100);
                    avatarImage.setProgress(progress);
                    avatarImage.setLevelText(response.getCurrentlevel());
                    // Writes the fresh values back to the application's user so onResume's
                    // updateScoreText and later reads of the current user see them.
                    userInfoEntity.setIntegraltotal(String.valueOf(response.getIntegraltotal()));
                    userInfoEntity.setIntegralnum(String.valueOf(response.getIntegralnum()));
                    RedSunApplication.getInstance().setUserInfo(userInfoEntity);
                }

            }
        }, new Response.ErrorListener() {
            // Errors are ignored, leaving the score and progress from the previous bind.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        ((XTBaseActivity) getActivity()).performRequest(getIntegral);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation even when onCreateView returned the cached view, so the
        // status bar skin and the user card are reapplied each time.
        initActionBar();
        refreshUserCard();
    }

    /**
     * Builds the grid data: four real entries followed by four placeholders whose title is a
     * single space, which counts as non-empty, so the adapter shows their name text.
     */
    private void initNavItems() {
        navItems = new ArrayList<NavItem>();
        navItems.add(new NavItem(R.mipmap.mine_market_house_family, getString(R.string.mine_nav_item_home)));
        navItems.add(new NavItem(R.mipmap.mine_market_second_hand, getString(R.string.mine_nav_item_second_hand)));
        navItems.add(new NavItem(R.mipmap.mine_market_face, getString(R.string.mine_nav_item_face)));
        navItems.add(new NavItem(R.drawable.mine_store_apply2, getString(R.string.mine_nav_item_store_apply)));
        navItems.add(new NavItem(R.mipmap.ic_search_white, " "));
        navItems.add(new NavItem(R.mipmap.ic_search_white, " "));
        navItems.add(new NavItem(R.mipmap.ic_search_white, " "));
        navItems.add(new NavItem(R.mipmap.ic_search_white, " "));
        // Prepared up front but not added to the list here.
        memberNavItem = new NavItem(R.drawable.mine_store_apply, getString(R.string.mine_nav_item_store_apply));
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because they are attached as grid header views below rather
        // than to a layout.
        View topView = inflater.inflate(R.layout.view_market_mine_top, null);// 顶部头像之类的部分
        View middleView = inflater.inflate(R.layout.view_market_mine_middle, null);

        navListView = (BounceListView) rootView.findViewById(R.id.nav_listView);
        gridView = (HeaderGridView) rootView.findViewById(R.id.grid_view);

        rootLayout = rootView.findViewById(R.id.mine_root_layout);
        topBgImage = (ImageView) rootView.findViewById(R.id.mine_top_bg);
        editIcon = (ImageView) rootView.findViewById(R.id.mine_edit_tv);
        settingIcon = (ImageView) rootView.findViewById(R.id.mine_setting_tv);

        loginLayout = (RelativeLayout) topView.findViewById(R.id.have_login_layout);
        avatarImage = (CircleProgressImageView) topView.findViewById(R.id.user_avatar_iv);
        userNameText = (TextView) topView.findViewById(R.id.user_name_tv);
        loginButton = (TextView) topView.findViewById(R.id.login_in_btn);
        sendCommentLayout = topView.findViewById(R.id.user_send_comment_num_ly);
        sendCommentNumText = (TextView) topView.findViewById(R.id.user_send_comment_num_tv);
        followCommentLayout = topView.findViewById(R.id.user_follow_comment_num_ly);
        followCommentNumText = (TextView) topView.findViewById(R.id.user_follow_comment_num_tv);

        scoreText = (TextView) middleView.findViewById(R.id.user_score_tv);
        lookBillText = (TextView) middleView.findViewById(R.id.mine_middle_look_bill);
        scoreLayout = middleView.findViewById(R.id.user_score_layout);
        awaitPayLayout = middleView.findViewById(R.id.mine_await_pay_layout);
        awaitPayBadge = (TextView) middleView.findViewById(R.id.mine_await_pay_num);
        awaitReceiveLayout = middleView.findViewById(R.id.mine_await_receive_layout);
        awaitReceiveBadge = (TextView) middleView.findViewById(R.id.mine_await_receive_num);
        awaitEvaluationLayout = middleView.findViewById(R.id.mine_await_evaluation_layout);
        awaitEvaluationBadge = (TextView) middleView.findViewById(R.id.mine_await_evaluation_num);
        afterSaleLayout = middleView.findViewById(R.id.mine_await_after_sale_layout);
        orderLayout = middleView.findViewById(R.id.mine_order_layout);
        collectLayout = middleView.findViewById(R.id.mine_collect_layout);
        couponLayout = middleView.findViewById(R.id.mine_coupon_layout);
        viewListLayout = middleView.findViewById(R.id.mine_view_list_layout);
        couponCenterText = (TextView) middleView.findViewById(R.id.coupon_center_tv);
        receiveAddrText = (TextView) middleView.findViewById(R.id.receive_addr_tv);
        secureCenterText = (TextView) middleView.findViewById(R.id.secure_center_tv);
        helpCenterText = (TextView) middleView.findViewById(R.id.help_center_tv);
        collectText = (TextView) middleView.findViewById(R.id.mine_collect_tv);

        couponText = (TextView) middleView.findViewById(R.id.mine_coupon_tv);
        viewHistoryText = (TextView) middleView.findViewById(R.id.mine_view_list_tv);
        // Uses the same view ids as the badge fields above, so the badge fields and these text
        // fields point at the same views and setBadge calls through either name change the same
        // badges.
        awaitPayText = (TextView) middleView.findViewById(R.id.mine_await_pay_num);
        awaitReceiveText = (TextView) middleView.findViewById(R.id.mine_await_receive_num);
        awaitEvaluationText = (TextView) middleView.findViewById(R.id.mine_await_evaluation_num);
        afterSaleText = (TextView) middleView.findViewById(R.id.mine_after_sale_num);

        // The adapter holds the same list object as navItems, so later changes to that list show
        // after notifyDataSetChanged.
        navAdapter = new NavAdapter(navItems, mContext);
        navListView.setOnItemClickListener(this);
        navListView.setOnItemLongClickListener(this);
        navListView.setDividerHeight(0);

        // The top card is a selectable header, while the middle panel is added with isSelectable
        // false so taps go only to its own click listeners.
        gridView.addHeaderView(topView);
        gridView.addHeaderView(middleView, null, false);
        gridView.setAdapter(navAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        avatarImage.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        lookBillText.setOnClickListener(this);
        awaitPayLayout.setOnClickListener(this);
        awaitReceiveLayout.setOnClickListener(this);
        awaitEvaluationLayout.setOnClickListener(this);
        afterSaleLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        viewListLayout.setOnClickListener(this);
        couponCenterText.setOnClickListener(this);
        receiveAddrText.setOnClickListener(this);
        secureCenterText.setOnClickListener(this);
        helpCenterText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Applies the user's stored skin to the top background while the views are being built.
        applySkinTopImage(skinConfig.getSkinName());

    }

    /**
     * Shows the integral count from the given user; called from onResume with the application's
     * current user.
     */
    private void updateScoreText(UserInfoEntity user) {
        scoreText.setText(user.getIntegralnum());
    }

    /**
     * Logged in: hides the login button and shows the card with name, sex icon, score, level
     * progress, avatar and comment counts. Logged out: shows only the login button, leaving the
     * card hidden.
     */
    private void refreshUserCard() {
        if (isLoggedIn) {
            loginButton.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            UserInfoEntity user = userInfoEntity;
            userNameText.setText(user.getNickname());
            int iconRes = R.drawable.ic_male;
            if ("".equals(user.getSex())) {
                iconRes = R.drawable.ic_male;
            } else {
                iconRes = R.drawable.ic_female;
            }
            userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
            scoreText.setText(user.getIntegralnum());

            //当前经验-用户的积分  下级经验-当前经验 计算其经验值。
            int progress = (int) ((Float.parseFloat(user.getIntegraltotal())
                    - Float.parseFloat(user.getIntegrallastthreshold()))
                    / Float.parseFloat(user.getIntegralnextthreshold()) * 100);
            avatarImage.setProgress(progress);
            avatarImage.setLevelText(user.getCurrentlevel());
            // Loads the head photo into the avatar as an 80 dp square through the CDN loader.
            CdnImageLoader.displayDipSquare(avatarImage, user.getHeadphoto(), 80f);
            sendCommentNumText.setText(TextUtils.isEmpty(user.getSendcommentnum()) ? "0" : user.getSendcommentnum());
            // The comment counters get click listeners only in the logged-in branch.
            sendCommentLayout.setOnClickListener(this);
            followCommentNumText.setText(TextUtils.isEmpty(user.getFollowcommentnum()) ? "0" : user.getFollowcommentnum());
            followCommentLayout.setOnClickListener(this);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When skins are enabled, decodes the full skin drawable, copies its top statusBarHeight rows
     * into skinBitmap and paints the status bar with it; the full decode is recycled in finally.
     * Any exception, such as a strip taller than the image, is logged and the status bar keeps its
     * previous drawable. With skins disabled nothing changes.
     */
    private void applySkinStatusBar(String fileName) {
        if (DensityUtils.isSkinEnabled()) {
            Bitmap bitmap = null;
            try {
                int resId = RedSunApplication.getInstance().findSkinDrawableByName(fileName);
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
                if (bitmap != null) {
                    skinBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), statusBarHeight);
                    ((XTActionBarActivity) getActivity()).setStatusBarDrawable(new BitmapDrawable(skinBitmap));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * When skins are enabled the top background gets the part of the skin below the status bar
     * rows, for example a 600-pixel-tall image with a 60-pixel status bar yields rows 60 to 599,
     * 540 pixels tall. With skins disabled the whole decoded image is shown uncropped.
     */
    private void applySkinTopImage(String fileName) {
        if (DensityUtils.isSkinEnabled()) {
            // 换肤应用top部分的图片
            Bitmap bitmap = null;
            try {
                int skinId = RedSunApplication.getInstance().findSkinDrawableByName(fileName);
                bitmap = BitmapFactory.decodeResource(getResources(), skinId);
                if (bitmap != null) {
                    Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(),
                            bitmap.getHeight() - statusBarHeight);
                    topBgImage.setImageBitmap(croppedBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        } else {
            try {
                int skinId = RedSunApplication.getInstance().findSkinDrawableByName(fileName);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), skinId);
                if (bitmap != null) {
                    topBgImage.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logged in, the grid position picks the action: 8 opens the family screen, 9 the second-hand
     * screen, 10 the face-info check, 11 the dial dialog, and other positions do nothing. Logged
     * out, any item opens guest login.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG, "onItemClick: position==" + position);
        if (isLoggedIn) {// 当用户已经登录的情况下
            switch (position) {

                case 8:
                    openActivity(MyFamilyActivity.class);
                    break;
                case 9:
                    startActivity(new Intent(getActivity(), MySecondhandActivity.class));
                    break;

                case 10:
                    openFaceInfo();
                    break;

                // REQUEST_CODE_11 is used here as the grid position 11.
                case REQUEST_CODE_11:

                    new AlertDialog.Builder(getContext())
                            .setTitle("")
                            .setNegativeButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("", new DialogInterface.OnClickListener() {

                                @Override

                                public void onClick(DialogInterface dialog, int which) {

                                    //用intent启动拨打电话
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("" +(TextUtils.isEmpty(servicePhone)?"": servicePhone)));
                                    startActivity(intent);

                                }

                            })

                            .show();

                    break;


                default:
                    break;

            }
        } else {// 用户处于未登录状态, 跳转到登录页面
            startActivity(LoginActivity.guestLoginIntent(getActivity(), "guest"));
        }
    }


    /**
     * 打开面部识别信息界面
     */
    private void openFaceInfo() {
        // Asks the face service for a record id first; a non-empty id opens the face-info screen,
        // an empty one shows a toast, and a network error does nothing.
        if (faceService == null) {
            faceService = new FaceRequests();
        }

        Request ridRequest = faceService.requestRid(getActivity(), new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleRidResponse((RidResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void handleRidResponse(RidResponse response) {
                if (!TextUtils.isEmpty(response.getRid())) {
                    startActivity(new Intent(getActivity(), MyFaceInfoActivity.class));
                } else {
                    Toast.makeText(mContext, R.string.message_no, Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((XTBaseActivity) getActivity()).performRequest(ridRequest);


    }

    /**
     * Starts the given activity class with no extras.
     */
    private void openActivity(Class c) {
        startActivity(new Intent(getActivity(), c));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press on position 0 opens the skin dialog; returning false leaves the long press
        // unconsumed.
        if (position == 0) {
            showSkinDialog();
        }
        return false;
    }

    /**
     * The dialog and its button listeners are built on first use and reused afterwards; both
     * buttons route back to this fragment's onClick.
     */
    private void showSkinDialog() {
        if (skinDialog == null) {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.layout_change_skin_dialog, null);
            skinDialog = DialogPlus.newDialog(getActivity())
                    .setContentHolder(new ViewHolder(root))
                    .setCancelable(true)
                    .create();

            View holderView = skinDialog.getHolderView();
            holderView.findViewById(R.id.change_skin_btn).setOnClickListener(this);
            holderView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        }

        skinDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Skin dialog buttons and the settings icon are handled whatever the login state; every
        // other view goes through the login check below.
        if (v.getId() == R.id.change_skin_btn || v.getId() == R.id.cancel_btn || v.getId() == R.id.mine_setting_tv) {
            switch (v.getId()) {
                case R.id.change_skin_btn:
                    // Closes the dialog before the preview screen opens; its choice returns to
                    // onActivityResult under SKIN_REQUEST_CODE.
                    skinDialog.dismiss();
                    startActivityForResult(new Intent(getActivity(), SkinPreviewActivity.class), SKIN_REQUEST_CODE);
                    break;
                case R.id.mine_setting_tv:
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                    break;

                case R.id.login_in_btn:
                    startActivity(LoginActivity.guestLoginIntent(getActivity(), "guest"));
                    break;

                case R.id.cancel_btn:
                    skinDialog.dismiss();
                    break;
            }
        } else {
            // Uses the cached login flag; when it is false every remaining click opens guest login
            // instead of its screen.
            if (isLoggedIn) {
                switch (v.getId()) {
                    case R.id.mine_edit_tv:    //      编辑按钮 切换到完善信息界面
                        // Passes the user's current profile fields to the edit screen; a RESULT_OK
                        // return triggers refreshUserCard.
                        Intent editIntent = EditInfoActivity.makeIntent(getActivity(), userInfoEntity.getPhone(), userInfoEntity.getSex(), userInfoEntity.getNickname(), userInfoEntity.getHeadphoto(), userInfoEntity.getIdcard());
                        this.startActivityForResult(editIntent, EDIT_INFO_REQUEST_CODE);
                        break;

                    case R.id.mine_order_layout:

                        // The full order list and the bill link both open tab 0; await pay, await
                        // receive and await evaluation open tabs 1, 3 and 4.
                        openOrderActivity(EXTRA_CURRENT_POSITION, 0);

                        break;

                    case R.id.mine_middle_look_bill:
                        openOrderActivity(EXTRA_CURRENT_POSITION, 0);
                        break;

                    case R.id.mine_await_pay_layout:
                        openOrderActivity(EXTRA_CURRENT_POSITION, 1);
                        break;

                    case R.id.mine_await_receive_layout:
                        openOrderActivity(EXTRA_CURRENT_POSITION, 3);
                        break;

                    case R.id.mine_await_evaluation_layout:
                        openOrderActivity(EXTRA_CURRENT_POSITION, 4);
                        break;

                    case R.id.mine_await_after_sale_layout:
                        Intent intent = new Intent(getActivity(), MarketAfterSaleActivity.class);
                        mContext.startActivity(intent);
                        break;

                    case R.id.user_score_layout:
                        startActivity(new Intent(getActivity(), IntegralDetailActivity.class));
                        break;

                    case R.id.mine_collect_layout:
                        startActivity(new Intent(getActivity(), MarketMyCollectActivity.class));
                        break;
                    case R.id.mine_coupon_layout:
                        // Opens the coupon web page with the market user id as store_id, for
                        // example an id of 42 appends "?store_id=42".
                        String urlInfo = ApiConfig.MY_TICKET + "?store_id=" + marketUserId;
                        Log.i(TAG, "onClick: url====" + urlInfo);
                        Intent intentWeb = new Intent();
                        intentWeb.setClass(getActivity(), BrowserWebViewActivity3.class);
                        intentWeb.putExtra("webview.title", "");
                        intentWeb.putExtra("webview.url", urlInfo);
                        intentWeb.putExtra("mycoupon_useid", marketUserId);
                        startActivity(intentWeb);
                        break;
                    case R.id.mine_view_list_layout:
                        startActivity(new Intent(getActivity(), MarketViewHistoryActivity.class));
                        break;
                    case R.id.coupon_center_tv:
                        String url = ApiConfig.couponCenterUrl + "?store_id=" + marketUserId;
                        Log.i(TAG, "onClick: url2==" + url);
                        Intent intentWeb2 = new Intent();
                        intentWeb2.setClass(getActivity(), BrowserWebViewActivity3.class);
                        intentWeb2.putExtra("webview.title", "");
                        intentWeb2.putExtra("webview.url", url);
                        startActivity(intentWeb2);
                        break;
                    case R.id.receive_addr_tv:
                        startActivity(new Intent(getActivity(), MarketReceiveAddressActivity.class));
                        break;
                    case R.id.secure_center_tv:
                        // Checks the application's live login state in addition to the cached flag
                        // checked above.
                        if (RedSunApplication.getInstance().isLogin()) {
                            startActivity(new Intent(getActivity(), SaveCenterActivity.class));
                        } else {
                            startActivity(LoginActivity.guestLoginIntent(getActivity(), "guest"));
                        }

                        break;
                    case R.id.help_center_tv:
                        startActivity(new Intent(getActivity(), MarketHelpCenterActivity.class));
                        break;
                    case R.id.user_avatar_iv:
                        // Tapping the avatar with no head photo does nothing; otherwise the
                        // relative path is prefixed with the bucket URL and that full URL is
                        // looked up in the image loader's disk cache.
                        String imageUrl = RedSunApplication.getInstance().getCurrentUser().getHeadphoto();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            imageUrl = ApiConfig.ossBucketUrl + imageUrl;
                            File cacheFile = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
                            Intent showImageIntent = null;
                            // A cached file is shown from local storage; without one the viewer
                            // loads the remote URL.
                            if (cacheFile != null && cacheFile.exists()) {
                                Uri uri = Uri.fromFile(cacheFile);
                                showImageIntent = ShowBigImageActivity.makeShowLocalImageIntent(getActivity(), uri);
                            } else {
                                showImageIntent = ShowBigImageActivity.makeShowRemoteImageIntent(getActivity(), imageUrl);
                            }
                            startActivity(showImageIntent);
                        }
                        break;
                    case R.id.user_send_comment_num_ly:
                        Intent sendIntent = new Intent(getActivity(), MyPostActivity.class);
                        // Both comment screens receive the current user's uid under the "uid" key.
                        sendIntent.putExtra("uid", userInfoEntity.getUid());
                        mContext.startActivity(sendIntent);
                        break;
                    case R.id.user_follow_comment_num_ly:
                        Intent followIntent = new Intent(getActivity(), MyCommentsActivity.class);
                        followIntent.putExtra("uid", userInfoEntity.getUid());
                        mContext.startActivity(followIntent);
                        break;
                }
            } else {
                startActivity(LoginActivity.guestLoginIntent(getActivity(), "guest"));
            }
        }

    }

    private void openPeoActivity(String KEY, int value) {
        Intent intent = new Intent(getActivity(), PeoActivity.class);
        intent.putExtra(KEY, value);
        startActivity(intent);
    }

    /**
     * Opens the market order screen with one int extra under the given key.
     */
    private void openOrderActivity(String KEY, int value) {
        Intent intent = new Intent(getActivity(), MarketMyOrderActivity.class);
        intent.putExtra(KEY, value);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; cancelled or failed returns change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EDIT_INFO_REQUEST_CODE:
                    // Re-reads the user from the application before rebinding the card; isLoggedIn
                    // is not re-read here.
                    userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
                    refreshUserCard();
                    break;
                case SKIN_REQUEST_CODE:
                    if (data != null) {
                        // The chosen skin name is applied to both the status bar strip and the top
                        // background, in that order; a result without the extra passes null on to
                        // both.
                        String skinName = data.getStringExtra("result_skin_resource");

                        applySkinStatusBar(skinName);
                        applySkinTopImage(skinName);
                    }
                    break;
            }
        }
    }

    /**
     * One grid entry: a drawable resource and a title; an icon value of -1 makes the adapter hide
     * the image.
     */
    private class NavItem {
        private int iconRes;
        private String title;

        public NavItem(@DrawableRes int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


    /**
     * Renders non-null entries with the inflated nav item layout and null entries as gray spacer
     * text views.
     */
    private static class NavAdapter extends BaseListAdapter<NavItem> {

        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_SPACER = 2;
        private static final int VIEW_TYPE_EXTRA = 3;

        protected NavAdapter(List<NavItem> data, Context context) {
            super(data, context);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // getItemViewType returns VIEW_TYPE_ITEM or VIEW_TYPE_SPACER, so the default branch
            // below is reached through the fall-through from VIEW_TYPE_ITEM.
            int viewType = getItemViewType(position);
            switch (viewType) {

                case VIEW_TYPE_ITEM:
                    if (view == null) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.view_mine_nav_v_item, parent, false);
                    }
                    // falls through to bind the item
                default:
                    final TextView nameText = (TextView) findHolderView(view, R.id.item_name);
                    final ImageView iconImage = (ImageView) findHolderView(view, R.id.item_icon);
                    NavItem item = getItem(position);
                    // A non-empty title shows the name text; an empty one hides it and clears it
                    // so a recycled view shows no old text.
                    if (item != null) {
                        if (!TextUtils.isEmpty(item.getTitle())) {
                            nameText.setVisibility(View.VISIBLE);
                            nameText.setText(item.getTitle());
                        } else {
                            nameText.setVisibility(View.GONE);
                            nameText.setText("");
                        }
                        // -1 means no icon; otherwise the drawable is set as the image view's
                        // background.
                        if (item.getIconRes() != -1) {
                            iconImage.setVisibility(View.VISIBLE);
                            iconImage.setBackgroundResource(item.getIconRes());
                        } else {
                            iconImage.setVisibility(View.GONE);
                        }
                    }
                    break;
                case VIEW_TYPE_SPACER:
                    // A spacer is built in code once and reused when the list recycles a view of
                    // the same type.
                    if (view == null) {
                        TextView textView = new TextView(getContext());
                        textView.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                        textView.setLayoutParams(params);
                        textView.setText(" ");
                        view = textView;
                    }
                    break;
            }
            return view;
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries in the list mark spacer rows; every other entry is a normal item.
            NavItem item = getList().get(position);
            if (item == null) {
                return VIEW_TYPE_SPACER;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Three types covers the values 1 and 2 returned by getItemViewType, which must stay
            // below this count.
            return 3;
        }

    }

    /**
     * Holds the fragment through a weak reference so the registered receiver does not keep a
     * destroyed fragment alive.
     */
    private static class MineUpdateReceiver extends BroadcastReceiver {
        private WeakReference<MarketMineFragment> activityRef;

        public MineUpdateReceiver(MarketMineFragment activity) {
            this.activityRef = new WeakReference<MarketMineFragment>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver我的", action);
            // Reloads user info before rebinding so isLoggedIn and userInfoEntity are current when
            // refreshUserCard reads them, then refetches the integral; nothing happens if the
            // fragment has already been collected.
            if (ACTION_MINE_UPDATE.equals(action)) {
                MarketMineFragment fragment = activityRef.get();
                if (fragment != null) {
                    fragment.loadUserInfo();
                    fragment.refreshUserCard();
                    fragment.loadIntegral();
                }
            }
        }
    }

}
