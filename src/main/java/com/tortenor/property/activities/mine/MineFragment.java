/*
 * Renders the signed-in user's profile page: a top header with avatar, level progress, name and
 * post/comment counts; a second header with points, balance and order counters; and a list of
 * navigation rows in which null entries are drawn as grey dividers. The view is built once and
 * reused. Each time it is created for a signed-in user, it fetches points and balance, and the
 * balance reply adds a store row chosen by the user's role. A local broadcast re-reads the user
 * and repeats the refresh. A long press on the top header opens a skin picker; the chosen skin
 * image is split into a status-bar strip and a header background.
 */
package com.tortenor.property.activities.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.DrawableRes;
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
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.MyCommentsActivity;
import com.tortenor.property.activities.circle.MyPostActivity;
import com.tortenor.property.activities.common.ShowBigImageActivity;
import com.tortenor.property.activities.facerecognise.MyFaceInfoActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.activities.login.PeoActivity;
import com.tortenor.property.activities.secondhandmarket.MySecondhandActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.XTBaseActivity;
import com.tortenor.property.common.UserPreferences;
import com.tortenor.property.entities.GetBalanceEntity;
import com.tortenor.property.entities.GetIntegralEntity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.BalanceRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.face.FaceRequests;
import com.tortenor.property.api.user.AccountApi;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.BounceListView;
import com.tortenor.property.views.CircleProgressImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.melnotia.xtlibs.BaseListAdapter;
import com.melnotia.xtlibs.utils.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的Fragment
 */
public class MineFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Each PEO_TYPE value is put as an int extra under EXTRA_USER_TAG by openPeoActivity, so
     * PeoActivity can tell which page to show; the values are distinct from one another.
     */
    public static final int PEO_TYPE_BILL = 10;//账单
    public static final int PEO_TYPE_AWAIT_RECEIVE = 12;//待收货
    public static final int PEO_TYPE_AWAIT_EVALUATION = 13;//待评价
    public static final int PEO_TYPE_AFTER_SALE = 14;//退款/售后
    public static final int PEO_TYPE_MEMBER_STORE = 15;
    public static final int PEO_TYPE_NAV_ORDERS = 16;
    public static final int PEO_TYPE_STORE_PENDING = 17;

    public static final int PEO_TYPE_MEMBER_ORDERS = 18;
    public static final int PEO_TYPE_MERCHANT_STORE = 19;
    /**
     * Action that MineUpdateReceiver listens for on the LocalBroadcastManager; a local broadcast
     * with it makes this screen reload the user, points and balance.
     */
    public static final String ACTION_MINE_UPDATE = "action_mine_updata";
    private static final String EXTRA_USER_TAG = "extra_user_tag";
    /**
     * Request codes that onActivityResult matches on; they must stay distinct so a skin preview
     * result is not read as an edit result.
     */
    private static final int REQUEST_SKIN_PREVIEW = 0x4;
    private static final int REQUEST_EDIT_INFO = 0x5;
    public static final int PEO_TYPE_AWAIT_USE = 11;//待使用
    private static final String TAG = MineFragment.class.getSimpleName();

    /**
     * The view fields below are found once in initView and then reused for the fragment's
     * lifetime, because rootView is cached and never re-inflated.
     */
    private View rootLayout;
    private BounceListView navListView;
    private CircleProgressImageView avatarView;
    private TextView userNameText;
    private TextView loginButton;
    private TextView scoreText;
    private ImageView topBgImage;
    private TextView sendCommentNumText;
    private TextView followCommentNumText;

    /**
     * Rows of the navigation list; a null entry is a divider, and the same list object backs
     * navAdapter, so edits here must be followed by notifyDataSetChanged.
     */
    private List<NavItem> navItems;
    /**
     * Height in pixels of the status bar, read in initMetrics; both skin methods split the skin
     * image at this row.
     */
    private int statusBarHeight;
    private int screenWidth;
    private int navBlankHeight = 265;

    private DisplayMetrics displayMetrics;
    /**
     * Top strip of the current skin, kept so initActionBar can reuse it on a later view creation
     * instead of decoding the skin resource again.
     */
    private Bitmap statusBarBitmap;
    /**
     * Per-user preferences keyed by uid in initUserState; supplies the stored skin name to
     * initView and initActionBar.
     */
    private UserPreferences skinConfig;
    /**
     * Role string from the last balance reply; addItem and the store row in onItemClick branch on
     * "member", "merchant" and "pending". It stays null until the first reply arrives.
     */
    private String userRole;
    private AccountApi userAssetApi;
    private FaceRequests ridApi;
    private View sendCommentNumLayout;
    private View followCommentNumLayout;
    private TextView billView;
    private View scoreLayout;
    private View awaitReceiveLayout;
    private TextView awaitReceiveNumText;
    private View awaitEvaluationLayout;
    private TextView awaitEvaluationNumText;
    private View afterSaleLayout;
    private NavAdapter navAdapter;
    private TextView settingText;
    private TextView editText;
    private View awaitUseLayout;
    private TextView awaitUseNumText;
    private View balanceLayout;
    /**
     * Only one of these two rows is added to navItems at a time, by addItem, always followed by a
     * null divider.
     */
    private NavItem storeApplyItem;
    private NavItem myStoreItem;
    /**
     * Registered once in onResume and unregistered in onDestroy; null means it is not registered
     * yet.
     */
    private MineUpdateReceiver updateReceiver;

    /**
     * Created on the first long press and kept, so later presses only call show.
     */
    private DialogPlus skinDialog;
    /**
     * Cached inflated layout; non-null means all init steps have run and the view fields are
     * valid.
     */
    private View rootView;
    /**
     * Snapshot of the login state, taken in initUserState; it gates requests, clicks and which
     * header views are visible.
     */
    private boolean isLoggedIn;
    private Context mContext;
    private UserInfoEntity userInfoEntity;
    private String userphone;
    private TextView balanceText;

    /**
     * Keeps the activity as a Context for the adapter and the toasts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The first call inflates the layout and runs the init steps in a fixed order: metrics, then
     * user state, then nav items, then views. initView needs navItems for the adapter, and it
     * needs statusBarHeight and skinConfig for the header skin. Later calls reuse the same
     * rootView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            initMetrics();
            initUserState();
            initNavItems();
            initView();
        }

        // Runs on every view creation, not only the first, so a signed-in user gets fresh points
        // and balance each time the page is shown again.
        if (isLoggedIn) {
            requestIntegral();
            requestBalance();
        }

        // A View can have only one parent, and the cached rootView may still be attached to the
        // container from a previous creation. Returning it without detaching would make the
        // framework's addView throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The comment counts are read from the current user on every start, after refreshUserViews
        // has run from onViewCreated. A null or empty count shows "0", as it does there.
        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        sendCommentNumText.setText(TextUtils.isEmpty(userInfoEntity.getSendcommentnum()) ? "0" : userInfoEntity.getSendcommentnum());
        followCommentNumText.setText(TextUtils.isEmpty(userInfoEntity.getFollowcommentnum()) ? "0" : userInfoEntity.getFollowcommentnum());
        ClickReporter.reportModuleClick(getActivity(), "mine", null, null);
    }

    /**
     * Removes the receiver registered in onResume, so broadcasts no longer reach a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Must run before applyHeaderSkin and applyStatusBarSkin, because they crop at
     * statusBarHeight. It assumes the host activity is an XTActionBarActivity.
     */
    private void initMetrics() {
        XTActionBarActivity activity = (XTActionBarActivity) getActivity();
        statusBarHeight = activity.getSystemBarConfig().getStatusBarHeight();

        Resources resources = getActivity().getResources();
        displayMetrics = resources.getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Re-run by MineUpdateReceiver after a login change, so the login flag, the preferences keyed
     * by uid and the phone used by requestBalance all follow the current user.
     */
    private void initUserState() {
        isLoggedIn = RedSunApplication.getInstance().isLogin();
        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        String uid = userInfoEntity.getUid();
        skinConfig = UserPreferences.getInstance(getActivity(), uid);
        userphone = userInfoEntity.getPhone();
    }

    /**
     * Reads points from the shared current user, which requestIntegral updates. A reply that
     * arrives while the page is in the background still shows up here on return.
     */
    @Override
    public void onResume() {
        // Reports the page view to the analytics SDK before the superclass call.
        MobclickAgent.onEvent(getActivity(), "mine");
        super.onResume();
        updateScoreText(RedSunApplication.getInstance().getCurrentUser());
        // The null check keeps one registration, even though onResume runs many times.
        if (updateReceiver == null) {
            updateReceiver = new MineUpdateReceiver(this);
            final IntentFilter filter = new IntentFilter(ACTION_MINE_UPDATE);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, filter);
        }
    }

    /**
     * Hides the custom action bar so the skin strip shows through. A kept strip is reused only if
     * it has not been recycled; otherwise the strip is rebuilt from the stored skin name.
     */
    private void initActionBar() {
        ((XTActionBarActivity) getActivity()).hideXTActionBar();
        if (statusBarBitmap != null && !statusBarBitmap.isRecycled()) {
            ((XTActionBarActivity) getActivity())
                    .setStatusBarDrawable(new BitmapDrawable(statusBarBitmap));
        } else {
            applyStatusBarSkin(skinConfig.getSkinName());
        }
    }

    /**
     * Sends the user's phone to fetch the balance and order counts. The reply also decides which
     * store row ends the navigation list. Errors are ignored, so the previous values stay on
     * screen.
     */
    private void requestBalance() {
        if (userAssetApi == null) {
            userAssetApi = new AccountApi();
        }

        // The phone comes from initUserState; it is refreshed there after a user-update broadcast.
        BalanceRequestEntity requestEntity = new BalanceRequestEntity();
        requestEntity.setUserphone(userphone);
        Request request = userAssetApi.getBalance(getContext(), requestEntity, new Response.Listener<GetBalanceEntity>() {
            @Override
            public void onResponse(GetBalanceEntity response) {
                handleBalanceResponse(response);
            }

            // Formats the balance with two decimals, for example "12.5" becomes "￥12.50" and "3"
            // becomes "￥3.00". A balance string that is not a number makes parseDouble throw
            // NumberFormatException inside this listener.
            public void handleBalanceResponse(GetBalanceEntity response) {
                if (response != null) {
                    // Stored before the list is touched, because addItem and the store row click
                    // read userRole.
                    userRole = response.getUserrole();
                    double abcd = Double.parseDouble(response.getBalance());
                    DecimalFormat df = new DecimalFormat("0.00");
                    balanceText.setText(String.format("￥%s", df.format(abcd)));

                    // Zero or empty counts hide their badge; see setCountText.
                    setCountText(awaitUseNumText, response.getNotusednum());
                    setCountText(awaitReceiveNumText, response.getNotreceivednum());
                    setCountText(awaitEvaluationNumText, response.getNotreviewednum());
                    // When a store row is already present, the last two entries are the store row
                    // and its null divider. With 15 entries, the first remove takes index 13; the
                    // size is then 14, and the second remove takes index 13 again, the old
                    // divider. addItem then appends the row for the current role. If no store row
                    // is present yet, the row is simply appended.
                    if (navItems.contains(storeApplyItem) || navItems.contains(myStoreItem)) {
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
     * Shows a badge only for a non-empty count other than "0": "3" is shown, while "0", "" and
     * null hide the view entirely with GONE.
     */
    private void setCountText(TextView textView, String num) {
        if (!TextUtils.isEmpty(num) && !"0".equals(num)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(num);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the store-apply row for members, or the my-store row for merchants and pending
     * users, each followed by a null divider. Any other role, including null, adds nothing, but
     * the adapter is still notified.
     */
    private void addItem() {
        if ("member".equals(userRole)) {
            navItems.add(storeApplyItem);
            navItems.add(null);
        } else if ("merchant".equals(userRole) || "pending".equals(userRole)) {
            navItems.add(myStoreItem);
            navItems.add(null);
        }
        navAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches points and level data and updates the score, the avatar's progress ring and the
     * level text. It then writes the totals back to the shared current user so onResume shows them
     * later. Errors are ignored.
     */
    private void requestIntegral() {
        Log.i(TAG, "getIntegral: " + userInfoEntity.getIntegralnum());
        if (userAssetApi == null) {
            userAssetApi = new AccountApi();
        }
        Request request = userAssetApi.getIntegral(getActivity(),
                new Response.Listener<GetIntegralEntity>() {
                    @Override
                    public void onResponse(GetIntegralEntity response) {
                        handleIntegralResponse(response);
                    }

                    public void handleIntegralResponse(GetIntegralEntity response) {
                        if (response != null) {
                            scoreText.setText(response.getIntegralnum());
                            // Progress is the points above the last threshold, divided by the next
                            // threshold, as a whole percent. For example, total 150, last
                            // threshold 100 and next threshold 200 give (150-100)/200*100 = 25.
                            int p = (int) ((Float.parseFloat(response.getIntegraltotal()) - Float.parseFloat(response.getIntegrallastthreshold())) / Float.parseFloat(response.getIntegralnextthreshold()) * 100);
                            avatarView.setProgress(p);
                            avatarView.setLevelText(response.getCurrentlevel());

                            // Saving to the application object makes the new points visible to
                            // updateScoreText and to other screens that read getCurrentUser.
                            userInfoEntity.setIntegraltotal(String.valueOf(response.getIntegraltotal()));
                            userInfoEntity.setIntegralnum(String.valueOf(response.getIntegralnum()));
                            RedSunApplication.getInstance().setUserInfo(userInfoEntity);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * Runs on every view creation, so the status bar is restored and the header reflects the
     * current login state, even though the views themselves were built only once.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        refreshUserViews();
    }

    /**
     * The order fixes the click positions in onItemClick: the list has two header views, so entry
     * i is at position i+2 (for example the home row, index 0, is position 2). The store row,
     * added later at index 13, lands on position 15.
     */
    private void initNavItems() {
        navItems = new ArrayList<>();
        navItems.add(new NavItem(R.drawable.mine_house_family, getString(R.string.mine_nav_item_home)));
        // Null entries become divider rows through NavAdapter.getItemViewType, and onItemClick has
        // no case for their positions.
        navItems.add(null);
        navItems.add(new NavItem(R.drawable.mine_second_hand, getString(R.string.mine_nav_item_second_hand)));
        navItems.add(new NavItem(R.drawable.ic_mine_shop, getString(R.string.mine_nav_item_collection)));
        navItems.add(new NavItem(R.drawable.mine_face, getString(R.string.mine_nav_item_face)));
        navItems.add(new NavItem(R.drawable.mine_consume, getString(R.string.mine_nav_item_consume)));
        navItems.add(null);
        navItems.add(new NavItem(R.drawable.mine_consume_rule, getString(R.string.mine_nav_item_consume_rule)));
        navItems.add(new NavItem(R.drawable.mine_consume_share, getString(R.string.mine_nav_app_share)));
        navItems.add(new NavItem(R.drawable.mine_addr_receive, getString(R.string.mine_nav_item_address_manage)));
        navItems.add(null);
        // An empty title makes the adapter hide the text and show only the icon.
        navItems.add(new NavItem(R.drawable.mine_kill, ""));
        navItems.add(null);
        // Built here but added to the list only by addItem, once the balance reply gives a role.
        storeApplyItem = new NavItem(R.drawable.mine_store_apply, getString(R.string.mine_nav_item_store_apply));
        myStoreItem = new NavItem(R.drawable.mine_store_apply, getString(R.string.mine_nav_item_my_store));
    }

    /**
     * Inflates the two header layouts, finds all views, and wires the list and click listeners to
     * this fragment. It ends by drawing the header background from the stored skin.
     */
    private void initView() {
        View topView = null;
        View headerView = null;

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Both header layouts are inflated without a parent, because ListView.addHeaderView adds
        // them itself.
        topView = inflater.inflate(R.layout.view_mine_top, null);

        //初始化实例VIEw
        headerView = inflater.inflate(R.layout.view_mine_header_middle, null);

        navListView = (BounceListView) rootView.findViewById(R.id.nav_listView);
        rootLayout = rootView.findViewById(R.id.mine_root_layout);
        topBgImage = (ImageView) rootView.findViewById(R.id.mine_top_bg);
        editText = (TextView) rootView.findViewById(R.id.mine_edit_tv);
        settingText = (TextView) rootView.findViewById(R.id.mine_setting_tv);

        avatarView = (CircleProgressImageView) topView.findViewById(R.id.user_avatar_iv);
        userNameText = (TextView) topView.findViewById(R.id.user_name_tv);
        loginButton = (TextView) topView.findViewById(R.id.login_in_btn);
        sendCommentNumLayout = topView.findViewById(R.id.user_send_comment_num_ly);
        sendCommentNumText = (TextView) topView.findViewById(R.id.user_send_comment_num_tv);
        followCommentNumLayout = topView.findViewById(R.id.user_follow_comment_num_ly);
        followCommentNumText = (TextView) topView.findViewById(R.id.user_follow_comment_num_tv);

        scoreText = (TextView) headerView.findViewById(R.id.user_score_tv);
        billView = (TextView) headerView.findViewById(R.id.mine_middle_look_bill);
        scoreLayout = headerView.findViewById(R.id.user_score_layout);
        awaitUseLayout = headerView.findViewById(R.id.mine_await_use_layout);
        awaitUseNumText = (TextView) headerView.findViewById(R.id.mine_await_use_num);
        awaitReceiveLayout = headerView.findViewById(R.id.mine_await_receive_layout);
        awaitReceiveNumText = (TextView) headerView.findViewById(R.id.mine_await_receive_num);
        awaitEvaluationLayout = headerView.findViewById(R.id.mine_await_evaluation_layout);
        awaitEvaluationNumText = (TextView) headerView.findViewById(R.id.mine_await_evaluation_num);
        afterSaleLayout = headerView.findViewById(R.id.mine_await_after_sale_layout);
        balanceLayout = headerView.findViewById(R.id.mine_account_balance_layout);
        balanceText = (TextView) headerView.findViewById(R.id.account_balance_tv);


        // The top header is position 0 and is selectable, so it receives item clicks and the long
        // press that opens the skin dialog.
        navListView.addHeaderView(topView);
        // Added as not selectable, so position 1 never reaches onItemClick; its children handle
        // their own clicks instead.
        navListView.addHeaderView(headerView, null, false);
        // The adapter holds the same navItems list, so later changes to it show after
        // notifyDataSetChanged.
        navAdapter = new NavAdapter(navItems, mContext);
        navListView.setAdapter(navAdapter);
        navListView.setOnItemClickListener(this);
        navListView.setOnItemLongClickListener(this);
        navListView.setDividerHeight(0);

        avatarView.setOnClickListener(this);
        editText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        billView.setOnClickListener(this);
        awaitUseLayout.setOnClickListener(this);
        awaitReceiveLayout.setOnClickListener(this);
        awaitEvaluationLayout.setOnClickListener(this);
        afterSaleLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Needs statusBarHeight from initMetrics and skinConfig from initUserState, so it must
        // stay after both.
        applyHeaderSkin(skinConfig.getSkinName());
    }

    /**
     * The user object is read fresh from the application in onResume, not taken from the
     * userInfoEntity field.
     */
    private void updateScoreText(UserInfoEntity user) {
        scoreText.setText(user.getIntegralnum());
    }

    /**
     * Signed-in users see the name, avatar, level ring and post/comment counts, and get click
     * listeners on the two count layouts. Guests see only the login button. The listeners are
     * attached only in the signed-in branch.
     */
    private void refreshUserViews() {
        if (isLoggedIn) {
            loginButton.setVisibility(View.GONE);
            userNameText.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            userNameText.setText(userInfoEntity.getNickname());
            // Only the exact value "男" picks the male icon; any other value, including null or
            // empty, picks the female icon.
            int drawable;
            if ("男".equals(userInfoEntity.getSex())) {
                drawable = R.drawable.ic_male;
            } else {
                drawable = R.drawable.ic_female;
            }
            userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
            scoreText.setText(userInfoEntity.getIntegralnum());
            // Same progress formula as in requestIntegral, here using the cached user values so
            // the ring shows before the network reply.
            int p = (int) ((Float.parseFloat(userInfoEntity.getIntegraltotal()) - Float.parseFloat(userInfoEntity.getIntegrallastthreshold())) / Float.parseFloat(userInfoEntity.getIntegralnextthreshold()) * 100);
            avatarView.setProgress(p);
            avatarView.setLevelText(userInfoEntity.getCurrentlevel());
            // Loads the avatar scaled for an 80dp square.
            CdnImageLoader.displayDipSquare(avatarView, userInfoEntity.getHeadphoto(), 80.0f);
            sendCommentNumText.setText(TextUtils.isEmpty(userInfoEntity.getSendcommentnum()) ? "0" : userInfoEntity.getSendcommentnum());
            sendCommentNumLayout.setOnClickListener(this);
            followCommentNumText.setText(TextUtils.isEmpty(userInfoEntity.getFollowcommentnum()) ? "0" : userInfoEntity.getFollowcommentnum());
            followCommentNumLayout.setOnClickListener(this);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a center-crop transform: it scales by whichever side leaves no gap and centers the
     * other side. For a 200x100 drawable in a 100x100 view, 200*100 > 100*100, so the scale is
     * 100/100 = 1 and dx = (100-200)*0.5 = -50.
     */
    private Matrix buildCenterCropMatrix(ImageView view) {
        Matrix m = new Matrix();
        final Drawable d = view.getDrawable();
        final int dw = d.getIntrinsicWidth();
        final int dh = d.getIntrinsicHeight();
        ViewUtils.measureView(view);
        final int vwidth = view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
        final int vheight = view.getMeasuredHeight() - view.getPaddingTop() - view.getPaddingBottom();
        final float scale;
        final float dx;
        final float dy;

        // This compares dw/dh with vwidth/vheight by cross-multiplying, which avoids integer
        // division.
        if (dw * vheight > vwidth * dh) {
            scale = (float) vheight / dh;
            dx = (vwidth - dw * scale) * 0.5f;
            dy = 0f;
        } else {
            scale = (float) vwidth / dw;
            dx = 0f;
            dy = (vheight - dh * scale) * 0.5f;
        }

        m.setScale(scale, scale);
        // Adding 0.5 before the int cast rounds the offsets to the nearest pixel for non-negative
        // values.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        return m;
    }

    /**
     * Only on systems with a translucent status bar, it decodes the named skin and copies its top
     * statusBarHeight rows into statusBarBitmap. That strip becomes the status bar background and
     * is kept for initActionBar.
     */
    private void applyStatusBarSkin(String skin) {
        if (DensityUtils.hasTranslucentStatusBar()) {
            Bitmap bitmap = null;
            Bitmap statusBarBmp = null;
            try {
                // The skin name is mapped to a drawable id by the application; the same mapping is
                // used by applyHeaderSkin, so both halves come from one image.
                int resId = RedSunApplication.getInstance().findSkinDrawableByName(skin);
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
                if (bitmap != null) {
                    // If statusBarHeight exceeds the image height, createBitmap throws
                    // IllegalArgumentException. The catch below only logs it, and the status bar
                    // drawable is not changed.
                    statusBarBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), statusBarHeight);
                    ((XTActionBarActivity) getActivity())
                            .setStatusBarDrawable(new BitmapDrawable(statusBarBitmap));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                // The full decoded image is only needed to cut the strip, so it is recycled on
                // every path, including after an exception.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (statusBarBmp != null) {
                    statusBarBmp.recycle();
                }
            }
        }
    }

    /**
     * Draws the header background from the named skin. With a translucent status bar, the top
     * statusBarHeight rows are skipped because applyStatusBarSkin shows them. Without one, the
     * whole image is used. Decode or crop failures are printed and the old background stays.
     */
    private void applyHeaderSkin(String skin) {
        if (DensityUtils.hasTranslucentStatusBar()) {
            Bitmap bitmap = null;
            try {
                int resId = RedSunApplication.getInstance().findSkinDrawableByName(skin);
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
                // For a 1080x600 skin and a 75px status bar, the crop starts at row 75 and is 525
                // rows high, so the two parts together cover all 600 rows.
                if (bitmap != null) {
                    // cut off the part that lies behind the status bar
                    Bitmap cropBitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight,
                            bitmap.getWidth(), bitmap.getHeight() - statusBarHeight);
                    // The cropped copy is what the ImageView holds; the source image is recycled
                    // in the finally block.
                    topBgImage.setImageBitmap(cropBitmap);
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
                int resId = RedSunApplication.getInstance().findSkinDrawableByName(skin);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                if (bitmap != null) {
                    topBgImage.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Positions count the two header views, so position = navItems index + 2. Position 0 (the top
     * header) and the divider positions match no case and do nothing. Guests are sent to login on
     * any item click.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isLoggedIn) {
            switch (position) {
                case 2://我的家庭
                    startActivityByClass(MyFamilyActivity.class);
                    break;
                case 4://二手商品
                    startActivity(new Intent(getActivity(), MySecondhandActivity.class));
                    break;
                case 5:
                    openPeoActivity(EXTRA_USER_TAG, PEO_TYPE_MEMBER_STORE);
                    break;
                case 6://人脸识别
                    checkFaceInfo();
                    break;
                case 7: //消费积分
                    startActivity(new Intent(getActivity(), IntegralDetailActivity.class));
                    break;
                case 9://消费规则
                    // The points-rules page takes the user id as a query parameter on the
                    // configured URL.
                    String url = String.format(ApiConfig.pointInfoUrl + "?userid=%s", RedSunApplication.getInstance().getCurrentUser().getUid());
                    startActivity(ScoreWebViewActivity.makeIntent(getActivity(), url));
                    break;
                case 10://应用分享
                    // Shares the app itself with a fixed title and text and an empty id.
                    ShareEntity entity = new ShareEntity();
                    entity.setId("");
                    entity.setContent("悦邻客户端");
                    entity.setTitle("悦邻");
                    ShareHelper.share(getContext(), entity, ShareHelper.TYPE_APP);
                    break;
                case 11://地址管理
                    openPeoActivity(EXTRA_USER_TAG, PEO_TYPE_NAV_ORDERS);
                    break;
                case 13:
                    openPeoActivity(EXTRA_USER_TAG, PEO_TYPE_STORE_PENDING);
                    break;
                case 15://门店
                    // The store row's action follows the role from the last balance reply. A null
                    // or unknown role shows a retry toast.
                    if ("member".equals(userRole)) {
                        openPeoActivity(EXTRA_USER_TAG, PEO_TYPE_MEMBER_ORDERS);
                    } else if ("pending".equals(userRole)) {
                        Toast.makeText(mContext, getString(R.string.mine_nav_store_apply), Toast.LENGTH_SHORT).show();
                    } else if ("merchant".equals(userRole)) {
                        openPeoActivity(EXTRA_USER_TAG, PEO_TYPE_MERCHANT_STORE);
                    } else {
                        Toast.makeText(mContext, "请求失败！稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else {
            //游客
            startActivity(LoginActivity.guestLoginIntent(getActivity(), "guest"));
        }
    }

    /**
     * 人脸照片信息
     */
    private void checkFaceInfo() {
        // Asks the face API for this user's registration id. A non-empty id opens the face info
        // page; an empty one shows a message. Errors are ignored.
        if (ridApi == null) {
            ridApi = new FaceRequests();
        }
        Request request = ridApi.requestRid(getActivity(),
                new GSonRequest.Callback<RidResponse>() {
                    @Override
                    public void onResponse(RidResponse response) {
                        handleRidResponse(response);
                    }

                    public void handleRidResponse(RidResponse response) {
                        if (!TextUtils.isEmpty(response.getRid())) {
                            startActivity(new Intent(getActivity(), MyFaceInfoActivity.class));
                        } else {
                            Toast.makeText(mContext, R.string.message_no, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * Opens an activity with no extras; used for the family page.
     */
    private void startActivityByClass(Class activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    /**
     * A long press on the top header, position 0, opens the skin dialog; other rows ignore long
     * presses.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            showSkinDialog();
        }
        return false;
    }

    /**
     * Builds the dialog once, binding its two buttons to this fragment's onClick, and shows it
     * each time.
     */
    private void showSkinDialog() {
        if (skinDialog == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_change_skin_dialog, null);
            skinDialog = DialogPlus
                    .newDialog(getActivity())
                    .setContentHolder(new ViewHolder(contentView))
                    .setCancelable(true)
                    .create();
            View holderView = skinDialog.getHolderView();
            holderView.findViewById(R.id.change_skin_btn).setOnClickListener(this);
            holderView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        }
        skinDialog.show();
    }

    /**
     * The skin dialog buttons and the settings button work for guests too. Every other control
     * needs a signed-in user and otherwise opens guest login.
     */
    @Override
    public void onClick(View v) {
        // Only these three ids enter the first switch; any other id goes to the signed-in branch
        // below.
        if (v.getId() == R.id.change_skin_btn || v.getId() == R.id.cancel_btn || v.getId() == R.id.mine_setting_tv) {
            switch (v.getId()) {
                case R.id.change_skin_btn:
                    skinDialog.dismiss();
                    Intent intent = new Intent(getActivity(), SkinPreviewActivity.class);
                    startActivityForResult(intent, REQUEST_SKIN_PREVIEW);
                    break;
                case R.id.cancel_btn:
                    skinDialog.dismiss();
                    break;
                case R.id.mine_setting_tv:
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                    break;
                case R.id.login_in_btn:
                    startActivity(LoginActivity.guestLoginIntent(getActivity(), "guest"));
                    break;
            }
        } else {
            if (isLoggedIn) {
                switch (v.getId()) {
                    case R.id.user_avatar_iv:
                        // The head photo is a relative path joined to the storage bucket URL. An
                        // empty path makes the avatar click do nothing.
                        String url = RedSunApplication.getInstance().getCurrentUser().getHeadphoto();
                        if (!TextUtils.isEmpty(url)) {
                            url = ApiConfig.ossBucketUrl + url;
                            // If Universal Image Loader already has the image in its disk cache,
                            // the viewer opens the local file; otherwise it loads the remote URL.
                            File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
                            Intent imageIntent = null;
                            if (file != null && file.exists()) {
                                Uri uri = Uri.fromFile(file);
                                imageIntent = ShowBigImageActivity.makeShowLocalImageIntent(getActivity(), uri);
                            } else {
                                imageIntent = ShowBigImageActivity.makeShowRemoteImageIntent(getActivity(), url);
                            }
                            startActivity(imageIntent);
                        }
                        break;
                    case R.id.mine_edit_tv:
                        Intent editIntent = EditInfoActivity.makeIntent(getActivity(),
                                userInfoEntity.getPhone(),
                                userInfoEntity.getSex(),
                                userInfoEntity.getNickname(),
                                userInfoEntity.getHeadphoto(),
                                userInfoEntity.getIdcard());
                        // Started for a result so REQUEST_EDIT_INFO can reload the edited user and
                        // redraw the header.
                        startActivityForResult(editIntent, REQUEST_EDIT_INFO);
                        break;
                    case R.id.mine_middle_look_bill://账单
                        openPeoActivity(EXTRA_USER_TAG, PEO_TYPE_BILL);
                        break;
                    case R.id.user_score_layout://积分详情
                        startActivity(new Intent(getActivity(), IntegralDetailActivity.class));
                        break;
                    case R.id.user_send_comment_num_ly:
                        Intent peoIntent = new Intent(getActivity(), MyPostActivity.class);
                        peoIntent.putExtra("uid", userInfoEntity.getUid());
                        // The uid extra tells the post and comment lists whose entries to load.
                        mContext.startActivity(peoIntent);
                        break;
                    case R.id.user_follow_comment_num_ly:
                        Intent peoIntent1 = new Intent(getActivity(), MyCommentsActivity.class);
                        peoIntent1.putExtra("uid", userInfoEntity.getUid());
                        mContext.startActivity(peoIntent1);
                        break;
                    case R.id.mine_await_use_layout://待使用
                        openPeoActivity(EXTRA_USER_TAG, PEO_TYPE_AWAIT_USE);
                        break;
                    case R.id.mine_await_receive_layout://待收货
                        openPeoActivity(EXTRA_USER_TAG, PEO_TYPE_AWAIT_RECEIVE);
                        break;
                    case R.id.mine_await_evaluation_layout://待评价
                        openPeoActivity(EXTRA_USER_TAG, PEO_TYPE_AWAIT_EVALUATION);
                        break;
                    case R.id.mine_await_after_sale_layout://退销/售后
                        openPeoActivity(EXTRA_USER_TAG, PEO_TYPE_AFTER_SALE);
                        break;
                }
            } else {
                //游客
                startActivity(LoginActivity.guestLoginIntent(getActivity(), "guest"));
            }
        }
    }

    /**
     * Starts PeoActivity with one int extra under the given key; every caller passes
     * EXTRA_USER_TAG with one of the PEO_TYPE values.
     */
    private void openPeoActivity(String key, int value) {
        Intent intent = new Intent(getActivity(), PeoActivity.class);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * Only RESULT_OK is handled. A skin preview returns the chosen skin name, which is applied to
     * both the status bar and the header. An edit re-reads the current user and redraws the header
     * views.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SKIN_PREVIEW:
                    if (data != null) {
                        // A null extra passes a null name to both skin methods; any exception from
                        // the lookup or decode is caught inside them.
                        String skinResource = data.getStringExtra("result_skin_resource");
                        applyStatusBarSkin(skinResource);
                        applyHeaderSkin(skinResource);
                    }
                    break;
                case REQUEST_EDIT_INFO:
                    userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
                    refreshUserViews();
                    break;
            }
        }
    }

    /**
     * Static, and holds the fragment only through a WeakReference, so a registered receiver does
     * not keep a released fragment in memory.
     */
    private static class MineUpdateReceiver extends BroadcastReceiver {

        private WeakReference<MineFragment> activityRef;

        public MineUpdateReceiver(MineFragment activity) {
            activityRef = new WeakReference<MineFragment>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver我的", action);
            // Other actions are ignored. If the fragment has already been collected, the broadcast
            // is dropped.
            if (ACTION_MINE_UPDATE.equals(action)) {
                MineFragment activity = activityRef.get();
                if (activity != null) {
                    // initUserState must run first, so the header, the points request and the
                    // balance request all use the freshly loaded user and phone.
                    activity.initUserState();
                    activity.refreshUserViews();
                    activity.requestIntegral();
                    activity.requestBalance();
                }
            }
        }
    }

    /**
     * One navigation row: a drawable id and a title. NavAdapter treats an icon of -1 as no icon
     * and an empty title as no text.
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
     * Maps navItems to two row kinds: non-null entries inflate view_mine_nav_item and bind icon
     * and title, and null entries become grey divider rows.
     */
    private static class NavAdapter extends BaseListAdapter<NavItem> {

        /**
         * getViewTypeCount returns 3, so the types used, 1 and 2, fall inside the required range 0
         * to 2.
         */
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_DIVIDER = 2;
        private static final int TYPE_SPACER = 3;

        protected NavAdapter(List<NavItem> list, Context context) {
            super(list, context);
        }

        /**
         * Because ListView passes back only views of the same type as convertView, a recycled view
         * is always of the right kind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View resultView = convertView;
            switch (getItemViewType(position)) {
                case TYPE_ITEM:
                    // This case has no break and falls into default, so a freshly inflated or a
                    // recycled item row is bound by the code below.
                    if (convertView == null) {
                        resultView = LayoutInflater.from(getContext()).inflate(R.layout.view_mine_nav_item, parent, false);
                    }
                default:
                    TextView nameText = (TextView) findView(resultView, R.id.item_name);
                    ImageView iconView = (ImageView) findView(resultView, R.id.item_icon);
                    NavItem navItem = getItem(position);
                    if (navItem != null) {
                        if (!TextUtils.isEmpty(navItem.getTitle())) {
                            nameText.setVisibility(View.VISIBLE);
                            nameText.setText(navItem.getTitle());
                        } else {
                            nameText.setVisibility(View.GONE);
                            nameText.setText("");
                        }
                        // -1 hides the icon; any other value is set as the icon's background
                        // resource.
                        if (navItem.getIconRes() != -1) {
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setBackgroundResource(navItem.getIconRes());
                        } else {
                            iconView.setVisibility(View.GONE);
                        }
                    }
                    break;
                // A recycled divider is returned as is. A new one is a grey TextView holding a
                // single space, so wrap_content gives it one line of height.
                case TYPE_DIVIDER:
                    if (convertView == null) {
                        resultView = new TextView(getContext());
                        resultView.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                        resultView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams
                                .MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        ((TextView) resultView).setText(" ");
                    }
                    break;
            }
            return resultView;
        }

        /**
         * The null check is the only test between a divider and an item, so any null placed in
         * navItems becomes a divider.
         */
        @Override
        public int getItemViewType(int position) {
            return getList().get(position) == null ? TYPE_DIVIDER : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_SPACER;
        }
    }

}
