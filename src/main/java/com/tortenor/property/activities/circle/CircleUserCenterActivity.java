/*
 * Shows one user's profile page: a collapsing header with the user's avatar, level progress, post
 * counts, follow and chat buttons and a skin background, above a paged list of that user's circle
 * posts. initialize() reads the user id and nickname from the intent built by makeCallIntent and
 * sets up the toolbar and RecyclerView. It then issues the first list request and the user info
 * request. circleListRequest is shared state: the scroll listener rewrites its paging fields, and
 * the list response reads them back to decide whether to clear the rows or append to them. A local
 * broadcast receiver, registered on the first resume and removed in onDestroy, patches the praise
 * and comment counts of a listed item by its position.
 */
package com.tortenor.property.activities.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.CircleView;
import com.tortenor.property.activities.common.ItemSpacingDecoration;
import com.tortenor.property.activities.common.ShowBigImageActivity;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api.circle.CircleApi;
import com.tortenor.property.api.user.SocialApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.CircleInfoEntity;
import com.tortenor.property.entities.CircleListEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CancelAttentionRequestEntity;
import com.tortenor.property.entities.request.UserListRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.views.CircleProgressImageView;
import com.easemob.applib.controller.HXSDKHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CircleUserCenterActivity extends XTActionBarActivity {
    public static final String TAG = "CircleUserCenterActivity";

    /**
     * Keys for the extras that makeCallIntent writes and initialize() reads back; the uid drives
     * both the post list request and the profile request.
     */
    public static final String EXTRA_UID = "extra.uid";
    public static final String EXTRA_NICKNAME = "extra.nickname";

    /**
     * Builds the explicit intent for this screen; the nickname becomes the collapsing toolbar
     * title before the profile has loaded.
     */
    public static Intent makeCallIntent(Context context, String userId, String nickName) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_UID, userId);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        intent.setClass(context, CircleUserCenterActivity.class);
        return intent;
    }

    /**
     * Holds the loaded posts in load order. clear() and addItems() refresh the whole list through
     * notifyDataSetChanged, and the scroll pager reads the last item through getItem.
     */
    private static class CircleInfoAdapter extends RecyclerView.Adapter {

        private List<CircleInfoEntity> circleItems = new ArrayList<>();
        private Context mContext;

        public CircleInfoAdapter(Context context) {
            mContext = context;
        }

        @Override
        public CircleInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * Each row is inflated from row_circle_item, whose root must be a CircleView because the
         * inflated view is cast to it.
         */
        public CircleInfoViewHolder createItemView(ViewGroup parent, int viewType) {
            CircleView view = (CircleView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_circle_item, parent, false);
            return new CircleInfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((CircleInfoViewHolder) holder, position);
        }

        public void bindItemView(CircleInfoViewHolder holder, int pos) {
            // pos is the adapter index; it is also handed to the detail screen with SourcePage.UC,
            // and the receiver below looks rows up by the same adapter index.
            holder.bind(circleItems.get(pos), pos);
        }

        @Override
        public int getItemCount() {
            return circleItems.size();
        }

        public void clear() {
            circleItems.clear();
            notifyDataSetChanged();
        }

        /**
         * Appends in the order the server returned; for a first or refresh load the caller clears
         * the rows first.
         */
        public void addItems(List<CircleInfoEntity> items) {
            circleItems.addAll(items);
            notifyDataSetChanged();
        }

        public CircleInfoEntity getItem(int pos) {
            return circleItems.get(pos);
        }

        public final class CircleInfoViewHolder extends RecyclerView.ViewHolder {

            public final CircleView circleView;

            public CircleInfoViewHolder(CircleView circleView) {
                super(circleView);
                this.circleView = circleView;
            }

            /**
             * Each rebind replaces the click listener, so a recycled row always opens the detail
             * for the entity and position it currently shows.
             */
            public void bind(final CircleInfoEntity entity, final int pos) {
                circleView.bindWithOptions(entity, false, false, CircleView.SourcePage.NONE, pos, true);
                circleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = CircleDetailActivityV2.makeIntent(mContext, entity.getRid(), entity.getCarryoverdata(), CircleView.SourcePage.UC, pos);
                        mContext.startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * Holds the activity weakly, so the LocalBroadcastManager registration does not keep a
     * finished activity reachable through this receiver.
     */
    private static class CountUpdateReceiver extends BroadcastReceiver {
        private WeakReference<CircleUserCenterActivity> activityRef;

        public CountUpdateReceiver(CircleUserCenterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("BroadcastReceiver", action);
            // Praise updates carry the new status and the new count; a missing ARGS_POSITION
            // yields -1, and the intent is then ignored.
            if ("update_praise_num_for_uc".equals(action)) {
                String status = intent.getStringExtra("ARGS_STATUS");
                String num = intent.getStringExtra("ARGS_NUM");
                int position = intent.getIntExtra("ARGS_POSITION", -1);
                if (position >= 0) {
                    CircleUserCenterActivity activity = activityRef.get();
                    // The position indexes the adapter list directly, so it must still be within
                    // the currently loaded items.
                    CircleInfoEntity circleEntity = activity.circleAdapter.getItem(position);
                    circleEntity.setIspraise(status);
                    circleEntity.setPraisenum(num);
                    activity.circleAdapter.notifyDataSetChanged();
                }
            } else if ("update_comment_num_for_uc".equals(action)) {
                String num = intent.getStringExtra("ARGS_NUM");
                int position = intent.getIntExtra("ARGS_POSITION", -1);
                if (position >= 0) {
                    CircleUserCenterActivity activity = activityRef.get();
                    activity.circleAdapter.getItem(position).setCmmtnum(num);
                    activity.circleAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private TextView chatButton;
    private TextView attentionButton;
    private TextView dynamicCountText;
    private CircleProgressImageView headPhotoView;
    private CircleInfoAdapter circleAdapter;

    private String uid;
    private CircleApi circleRequestFactory = new CircleApi();
    private SocialApi attentionRequestFactory = new SocialApi();
    private UserListRequestEntity circleListRequest = new UserListRequestEntity();
    private CountUpdateReceiver updateReceiver;

    /**
     * Follow state as reported by the server, where Y means followed and any other value means not
     * followed. It starts at Y until the profile response overwrites it, and the follow button
     * gets no listener before that happens.
     */
    private String attentionState = "Y";
    /**
     * True only after a full page has arrived. It is cleared before each follow-up request, so
     * repeated scroll callbacks start at most one load at a time, and it stays false after a
     * failed load.
     */
    private boolean hasMorePages = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_circle_user_center);
        initialize();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is created and registered once, on the first resume, so the single
        // unregister in onDestroy() removes it for both actions.
        if (updateReceiver == null) {
            updateReceiver = new CountUpdateReceiver(this);
            Log.d("BroadcastReceiver", "register Receiver");
            LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update_praise_num_for_uc"));
            LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update_comment_num_for_uc"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported on every start, so coming back to this screen is reported again.
        ClickReporter.reportModuleClick(this, "personalcirclelistapi",null,null);
    }

    @Override
    protected void onDestroy() {
        // The receiver is null when the activity is destroyed before its first resume, and nothing
        // is then unregistered.
        if (updateReceiver != null) {
            Log.d("BroadcastReceiver", "unregister Receiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
    }

    private void initialize() {
        uid = getIntent().getStringExtra(EXTRA_UID);
        String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);

        // The first page request uses pidt -1 with ptarget first, 15 items per page and no
        // carry-over data. The scroll listener later swaps in the last item's update time and
        // carry-over data.
        circleListRequest.setUserid(uid);
        circleListRequest.setPidt("-1");
        circleListRequest.setPtarget("first");
        circleListRequest.setPnum("" + 15);
        circleListRequest.setCarryoverdata("");

        final int theme = getResources().getColor(R.color.theme_color);
        final int primaryColor = getResources().getColor(com.ralmenix.lxj.R.color.white);
        final int transColor = getResources().getColor(android.R.color.transparent);

        // The activity's own action bar is hidden and the layout's toolbar takes over, so the up
        // arrow arrives in onOptionsItemSelected as home and finishes the screen.
        hideXTActionBar();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbarLayout.setTitle(nickname);
        // The title shows only when the header is collapsed: it is transparent while expanded, and
        // white over the theme-colored scrim once collapsed.
        toolbarLayout.setContentScrimColor(theme);
        toolbarLayout.setExpandedTitleColor(transColor);
        toolbarLayout.setCollapsedTitleTextColor(primaryColor);

        headPhotoView = (CircleProgressImageView) findViewById(R.id.head_photo_img);
        attentionButton = (TextView) findViewById(R.id.attention_add);
        chatButton = (TextView) findViewById(R.id.conversation_jump);
        dynamicCountText = (TextView) findViewById(R.id.user_dynamic_tv);

        circleAdapter = new CircleInfoAdapter(this);
        RecyclerView listView = (RecyclerView) findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(circleAdapter);
        listView.setHasFixedSize(true);
        listView.setItemAnimator(new DefaultItemAnimator());
        // Leaves 2 dp between rows, converted to pixels for the current screen density.
        listView.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dip2px(this, 2.0F)));
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last page came back full and the last item is on screen, so request the next
                // one after the last loaded item
                if (hasMorePages && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= circleAdapter.getItemCount() - 1) {
                    hasMorePages = false;
                    // The cursor is the last loaded item's update time plus its carry-over data.
                    // For example, with 15 rows loaded, item 14 supplies both, and ptarget load
                    // makes the response append rather than clear.
                    circleListRequest.setPidt(circleAdapter.getItem(circleAdapter.getItemCount() - 1).getUpdatetime());
                    circleListRequest.setPtarget("load");
                    circleListRequest.setCarryoverdata(circleAdapter.getItem(circleAdapter.getItemCount() - 1).getCarryoverdata());
                    obtainData();
                }
            }
        });

        // The list and the profile are requested independently, and either response may arrive
        // first.
        obtainData();
        loadUserInfo(uid);
    }

    /**
     * Sends circleListRequest exactly as it stands, so callers must set the paging fields before
     * calling.
     */
    private void obtainData() {
        performRequest(circleRequestFactory.fetchUserCircles(this, circleListRequest, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                onCircleListLoaded((CircleListEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            public void onCircleListLoaded(CircleListEntity entity) {
                List<CircleInfoEntity> list = entity.getList();
                // An empty or missing list leaves the existing rows and hasMorePages untouched, so
                // nothing is cleared and paging stays off.
                if (list != null && list.size() > 0) {
                    if ("refresh".equals(circleListRequest.getPtarget()) || "first".equals(circleListRequest.getPtarget())) {
                        circleAdapter.clear();
                    }
                    // A full page means more may follow. With pnum 15, a reply of 15 rows enables
                    // the next load, while a reply of 9 rows ends paging.
                    hasMorePages = (list.size() >= Integer.parseInt("" + 15));
                    circleAdapter.addItems(list);
                }
            }
        }));
    }

    private void loadUserInfo(final String userId) {
        // The loading view is dismissed on both success and error.
        onShowLoadingView();
        performRequest(circleRequestFactory.fetchUserInfo(this, userId, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(final UserInfoEntity userInfo) {
                onLoadingComplete();
                // Level progress is a percentage of the next threshold. For example, a total of
                // 150, a last threshold of 100 and a next threshold of 200 give (150 - 100) / 200
                // * 100 = 25. Each of the three fields must parse as a float, or parseFloat
                // throws.
                int sweep = (int) ((Float.parseFloat(userInfo.getIntegraltotal()) - Float.parseFloat(userInfo.getIntegrallastthreshold())) / Float.parseFloat(userInfo.getIntegralnextthreshold()) * 100);
                headPhotoView.setProgress(sweep);
                headPhotoView.setLevelText(userInfo.getCurrentlevel());
                final String headPhotoUrl = userInfo.getHeadphoto();
                // Displays the photo as an 80 dp square from the stored path.
                CdnImageLoader.displayDipSquare(headPhotoView, headPhotoUrl, 80.0F);
                headPhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full URL is the bucket base plus the stored path. If Universal Image
                        // Loader's disk cache holds an existing file for that URL, the viewer
                        // opens the local file; otherwise it receives the remote URL.
                        String uri = ApiConfig.ossBucketUrl + headPhotoUrl;
                        File file = DiskCacheUtils.findInCache(uri, ImageLoader.getInstance().getDiskCache());
                        Intent i;
                        if (file != null && file.exists()) {
                            i = ShowBigImageActivity.makeShowLocalImageIntent(CircleUserCenterActivity.this, Uri.fromFile(file));
                        } else {
                            i = ShowBigImageActivity.makeShowRemoteImageIntent(CircleUserCenterActivity.this, uri);
                        }
                        startActivity(i);
                    }
                });
                // The post and reply counts are shown as returned, without parsing.
                dynamicCountText.setText(String.format("发帖 %s | 跟帖 %s", userInfo.getSendcommentnum(), userInfo.getFollowcommentnum()));
                chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chat needs a logged-in chat SDK session; without one, only an error
                        // toast is shown.
                        if (HXSDKHelper.getInstance().isLogined()) {
                            startActivity(ChatActivity.makeSingleChatIntent(CircleUserCenterActivity.this, userId, userInfo.getNickname(), headPhotoUrl));
                        } else {
                            Toast.makeText(CircleUserCenterActivity.this, "登录环信异常！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The server state replaces the default Y before the button is first labeled and
                // wired.
                attentionState = userInfo.getIsattention();
                updateAttentionButton();
                attentionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in is sent to the guest login screen instead of
                        // toggling.
                        if (RedSunApplication.getInstance().isLogin()) {
                            toggleAttention();
                        } else {
                            startActivity(LoginActivity.guestLoginIntent(CircleUserCenterActivity.this, "guest"));
                        }
                    }
                });

                // The same skin resource is decoded twice: once cropped below the status bar for
                // the header image, and once cropped to the status bar strip.
                int drawableRes = getSkinBgResId(userInfo.getBgname());
                applyTopBackground(drawableRes, (ImageView) findViewById(R.id.mine_top_bg));
                setStatusBarBackground(drawableRes);
            }
        }));
    }

    /**
     * Y shows the followed label; any other value, including null, shows the follow label.
     */
    private void updateAttentionButton() {
        if ("Y".equals(attentionState)) {
            attentionButton.setText("已关注");
        } else {
            attentionButton.setText("关注");
        }
    }

    /**
     * Requests the opposite of the current state (Y becomes N, anything else becomes Y).
     * attentionState flips only once the server answers, so a failed call leaves the state and the
     * label unchanged.
     */
    private void toggleAttention() {
        CancelAttentionRequestEntity requestEntity = new CancelAttentionRequestEntity();
        requestEntity.setUserid(uid);
        if ("Y".equals(attentionState)) {
            requestEntity.setType("N");
        } else {
            requestEntity.setType("Y");
        }
        performRequest(attentionRequestFactory.cancelAttention(this, requestEntity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                onAttentionChanged((BaseResponseWrapper.EmptyEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            // The response body is empty; a successful reply alone triggers the flip.
            public void onAttentionChanged(BaseResponseWrapper.EmptyEntity entity) {
                if ("Y".equals(attentionState)) {
                    attentionState = "N";
                } else {
                    attentionState = "Y";
                }
                updateAttentionButton();
            }
        }));
    }

    // Shows the skin without the strip that lies under the status bar
    private void applyTopBackground(int resId, ImageView bgView) {
        // Example: a 720 x 400 skin with a 50 px status bar gives a 720 x 350 bitmap taken from
        // rows 50 to 399.
        Bitmap pic = null;
        try {
            pic = BitmapFactory.decodeResource(getResources(), resId);
            if (pic != null) {
                bgView.setImageBitmap(Bitmap.createBitmap(pic, 0, getStatusBarHeight(), pic.getWidth(), pic.getHeight() - getStatusBarHeight()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The decoded source is recycled whether or not cropping succeeded; on any exception
            // the image view keeps what it had.
            if (pic != null) {
                pic.recycle();
            }
        }
    }

    // Uses the top strip of the skin as the status bar background
    private void setStatusBarBackground(int resId) {
        Bitmap pic = null;
        try {
            pic = BitmapFactory.decodeResource(getResources(), resId);
            if (pic != null) {
                // Takes the rows from 0 up to the status bar height; with a 50 px bar that is the
                // top 50 rows, which is the strip the header crop drops.
                setStatusBarDrawable(new BitmapDrawable(Bitmap.createBitmap(pic, 0, 0, pic.getWidth(), getStatusBarHeight())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pic != null) {
                pic.recycle();
            }
        }
    }

    /**
     * Maps the server's skin name to a drawable; any name other than minebg1 through minebg9 keeps
     * skin_bg_0. The name must be non-null, because a switch on a String dereferences it.
     */
    private int getSkinBgResId(String skin) {
        int resId = R.drawable.skin_bg_0;
        switch (skin) {
            case "minebg1":
                resId = R.drawable.skin_bg_1;
                break;
            case "minebg2":
                resId = R.drawable.skin_bg_2;
                break;
            case "minebg3":
                resId = R.drawable.skin_bg_3;
                break;
            case "minebg4":
                resId = R.drawable.skin_bg_4;
                break;
            case "minebg5":
                resId = R.drawable.skin_bg_5;
                break;
            case "minebg6":
                resId = R.drawable.skin_bg_6;
                break;
            case "minebg7":
                resId = R.drawable.skin_bg_7;
                break;
            case "minebg8":
                resId = R.drawable.skin_bg_8;
                break;
            case "minebg9":
                resId = R.drawable.skin_bg_9;
                break;
            default:
                break;
        }
        return resId;
    }
}
