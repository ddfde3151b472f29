/*
 * Shows a travel live page for the item in the "rid" extra. A header with an image slider and
 * totals is filled by loadTravelDetail, and a paged list of posts is filled by loadComments. Pages
 * of 15 are requested as "first" on create and reload, "refresh" on pull-down, and "load" on
 * scrolling to the end, using the last item's rid as the cursor. Posting goes through a two-choice
 * dialog, and an OK result on request code 1000 reloads both the header and the list. Local
 * broadcasts carrying a list position patch praise and comment counts in place.
 */
package com.tortenor.property.activities.travel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.TravelView;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.activities.repair.MovieRecorderActivity;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.CircleInfoEntity;
import com.tortenor.property.entities.TravelDetailLiveResponse;
import com.tortenor.property.entities.request.CommunityNoticeListRequestEntity;
import com.tortenor.property.entities.request.TravelListRequestEntity;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.melnotia.xtlibs.SimpleListAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TravelDetailLiveActivity extends XTActionBarActivity implements Reloadable {

    private static final String TAG = TravelDetailLiveActivity.class.getSimpleName();
    /**
     * Request code for recording a video. Posts themselves always use the literal code 1000, which
     * onActivityResult checks.
     */
    private static final int REQUEST_RECORD_VIDEO = 10;

    private RelativeLayout mErrorLayout;
    private LayoutInflater mLayoutInflater;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mListView;
    private TravelListAdapter travelListAdapter;

    private SliderLayout sliderLayout;
    private TextView titleText;
    private TextView contentText;
    private TextView readCountText;
    private TextView commentCountText;
    private TextView photoCountText;

    private TravelRequestFactory requestHelper = new TravelRequestFactory();
    /**
     * Replaced on every loadComments call, so it holds the parameters of the most recent list
     * request.
     */
    private CommunityNoticeListRequestEntity listRequest = new CommunityNoticeListRequestEntity();

    private DialogPlus actionDialog;

    private UpdateReceiver updateReceiver;

    private String rid;

    /**
     * Static, and holds the activity only through a WeakReference, so the receiver does not keep
     * the activity strongly reachable.
     */
    private static class UpdateReceiver extends BroadcastReceiver {

        private WeakReference<TravelDetailLiveActivity> activityRef;

        public UpdateReceiver(TravelDetailLiveActivity activity) {
            activityRef = new WeakReference<TravelDetailLiveActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("BroadcastReceiver", action);
            // The position indexes the adapter's items. The header view is not counted, because
            // getItem is called on the adapter rather than the ListView. A missing ARGS_POSITION
            // defaults to -1 and the broadcast is ignored.
            if ("update_praise_num_for_home".equals(action)) {
                String status = intent.getStringExtra("ARGS_STATUS");
                String num = intent.getStringExtra("ARGS_NUM");
                int position = intent.getIntExtra("ARGS_POSITION", -1);
                if (position >= 0) {
                    TravelDetailLiveActivity act = activityRef.get();
                    CircleInfoEntity data = act.travelListAdapter.getItem(position);
                    // The entity is changed in place, and notifyDataSetChanged redraws the visible
                    // rows with the new values.
                    data.setIspraise(status);
                    data.setPraisenum(num);
                    act.travelListAdapter.notifyDataSetChanged();
                }
            } else if ("update_comment_num_for_list".equals(action)) {
                String num = intent.getStringExtra("ARGS_NUM");
                int position = intent.getIntExtra("ARGS_POSITION", -1);
                if (position >= 0) {
                    TravelDetailLiveActivity act = activityRef.get();
                    CircleInfoEntity data = act.travelListAdapter.getItem(position);
                    data.setCmmtnum(num);
                    act.travelListAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Renders each option string of the publish dialog in a circle_group_item row.
     */
    private class DialogItemAdapter extends SimpleListAdapter<String> {

        public DialogItemAdapter(List<String> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_group_item, parent,
                        false);
            }

            final TextView textView = (TextView) findChildView(convertView, R.id.tv_group_item);
            String group = getItem(position);

            textView.setText(group);

            return convertView;
        }
    }

    /**
     * Each row is a TravelView. bindView fills the row and attaches a click listener. The listener
     * opens TravelCommDetailActivity with the item's rid, SourceType.HOME and the row position.
     */
    private class TravelListAdapter extends EntityListAdapter<CircleInfoEntity> {

        public TravelListAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.row_travle_item, container, false);
        }

        @Override
        public void bindView(final CircleInfoEntity info, final int position, View contentView) {

            ((TravelView) contentView).bind(getItem(position),
                    false, TravelView.SourceType.NONE, position, true);

            View.OnClickListener contentClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(TravelCommDetailActivity.makeIntent(getContext(),
                            info.getRid(), TravelView.SourceType.HOME, position));
                }
            };
            ((TravelView) contentView).setItemClickListener(contentClickListener);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("旅游直播");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
        getXTActionBar().enableLeftBack();
        ImageView v = new ImageView(this);
        v.setImageResource(R.drawable.travel_post_live);
        getXTActionBar().addRightViewWithListener(v, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only logged-in users get the publish dialog. Guests are sent to the guest login
                // screen instead.
                if (RedSunApplication.getInstance().isLogin()) {
                    showPublishDialog();
                } else {
                    startActivity(new Intent(LoginActivity.guestLoginIntent(TravelDetailLiveActivity.this, "guest")));
                }

            }
        });
    }


    private void showPublishDialog() {
        // The dialog, its adapter and its listener are built once, on the first tap, and the same
        // instance is shown on every later tap.
        if (actionDialog == null) {
            final String[] groupNames = {"照片", "小视频"};
            List<String> items = Arrays.asList(groupNames);
            actionDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ListHolder())
                    .setMargin(100, 0, 100, 0)
                    .setAdapter(new DialogItemAdapter(items, this))
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            // Position 0 opens the post screen directly for a photo post. Position
                            // 1 records a video first, and onActivityResult then forwards its path
                            // to the post screen.
                            dialog.dismiss();
                            switch (position) {
                                case 0:
                                    Intent intent = new Intent(TravelDetailLiveActivity.this, PostCommentActivity.class);
                                    intent.putExtra("rid", rid);
                                    intent.putExtra("activity", "live");
                                    startActivityForResult(intent, 1000);
                                    break;
                                case 1:
                                    startActivityForResult(new Intent(TravelDetailLiveActivity.this, MovieRecorderActivity.class), REQUEST_RECORD_VIDEO);
                                    break;
                            }
                        }
                    })
                    .setGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .create();

            // With a ListHolder the holder view is a ListView, so the cast holds. It gets a
            // 1-pixel divider in the theme's divider colour.
            ListView lv = (ListView) actionDialog.getHolderView();
            lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gl_listview_divider_color)));
            lv.setDividerHeight(1);
        }
        actionDialog.show();
    }

    private void initView() {
        mErrorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.community_notice_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.community_notice_load_more_list_view_container);
        mListView = (ListView) findViewById(R.id.community_notice_list);
        travelListAdapter = new TravelListAdapter(this);
        // Inflated with no parent because the ListView owns it as a header. It is added as not
        // selectable, before setAdapter, the order that older ListView versions require.
        View headerView = mLayoutInflater.inflate(R.layout.view_travel_live_header, null);
        sliderLayout = (SliderLayout) headerView.findViewById(R.id.slider);
        titleText = (TextView) headerView.findViewById(R.id.travel_title);
        contentText = (TextView) headerView.findViewById(R.id.travel_content);
        readCountText = (TextView) headerView.findViewById(R.id.all_read);
        commentCountText = (TextView) headerView.findViewById(R.id.all_comm);
        photoCountText = (TextView) headerView.findViewById(R.id.all_photo);
        mListView.addHeaderView(headerView, null, false);
        mListView.setAdapter(travelListAdapter);

        setupSlider();
        initRefreshView();
    }

    private void setupSlider() {
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);

        final PagerIndicator indicator = sliderLayout.getPagerIndicator();
        if (indicator != null) {
            indicator.setDefaultIndicatorColor(this.getResources().getColor(R.color.theme_color), this.getResources().getColor(R.color.indicator_unselected));
        }
    }

    private void initRefreshView() {
        mLoadMoreListViewContainer.useDefaultFooter();
        // Shows the footer's loading state on the first page. The pull-down indicator stays up for
        // at least 1000 ms even when the request returns sooner.
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list is scrolled to its top, so an ordinary
                // upward scroll is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadComments("-1", "refresh", "15");
            }
        });

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With an empty adapter no request is sent. Otherwise the rid of the last loaded
                // item is the cursor for the next page of 15.
                if (travelListAdapter.getCount() != 0) {
                    loadComments(travelListAdapter.getItem(travelListAdapter.getCount() - 1).getRid(), "load", "15");
                }
            }
        });
    }

    /**
     * lastId "-1" asks for the newest page. type is "first", "refresh" or "load", and it picks
     * which loading indicators are started and closed. count is sent as a string.
     */
    private void loadComments(String lastId, final String type, String count) {
        // Only the first load shows the full loading view. Refresh and load-more rely on the
        // pull-down header and the footer instead.
        if (type.equals("first")) {
            onShowLoadingView();
        }
        TravelRequestFactory requestFactory = new TravelRequestFactory();
        listRequest = new CommunityNoticeListRequestEntity(rid, lastId, type, count);
        performRequest(requestFactory.getTravelNotices(this, listRequest, new GSonRequest.Callback<TravelDetailLiveResponse>() {
            @Override
            public void onResponse(TravelDetailLiveResponse response) {
                handleCommentList(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Each type closes the indicator it opened: the loading view for "first", the
                // loading view and pull-down header for "refresh", and the footer for "load". Any
                // other type is ignored silently.
                switch (type) {
                    case "first":
                        onLoadingComplete();
                        showErrorMsg(error);
                        break;
                    case "refresh":
                        onLoadingComplete();
                        mPtrFrameLayout.refreshComplete();
                        showErrorMsg(error);
                        break;
                    case "load":
                        mLoadMoreListViewContainer.loadComplete(false, false);
                        showErrorMsg(error);
                        break;
                    default:
                        break;
                }
            }

            // Copies each live post into a CircleInfoEntity so TravelView can render it: liveid
            // becomes rid, publisher becomes nickname, headpic becomes headphoto, views becomes
            // readnum, and so on.
            public void handleCommentList(TravelDetailLiveResponse response) {

                if (type.equals("first")) {
                    onLoadingComplete();
                }

                final List<CircleInfoEntity> list = new ArrayList<CircleInfoEntity>();
                if (response.getList() != null && response.getList().size() > 0) {
                    for (int i = 0; i < response.getList().size(); i++) {
                        CircleInfoEntity item = new CircleInfoEntity();
                        item.setRid(response.getList().get(i).getLiveid());
                        item.setUserid(response.getList().get(i).getUserid());
                        item.setNickname(response.getList().get(i).getPublisher());
                        item.setHeadphoto(response.getList().get(i).getHeadpic());
                        item.setCommunityname(response.getList().get(i).getCommunityname());
                        item.setPublishdate(response.getList().get(i).getPubtime());
                        item.setContent(response.getList().get(i).getContent());
                        item.setReadnum(response.getList().get(i).getViews());
                        item.setCmmtnum(response.getList().get(i).getComments());
                        item.setPraisenum(response.getList().get(i).getPraises());
                        item.setIspraise(response.getList().get(i).getIspraise());
                        item.setPhotos(response.getList().get(i).getLiveattachs());
                        item.setVideo(response.getList().get(i).getVideo());
                        item.setVideoframe(response.getList().get(i).getVideoframe());
                        item.setPointlevel(response.getList().get(i).getUserlevel());
                        list.add(item);
                    }
                    if (!list.isEmpty()) {
                        // A "first" or "refresh" result replaces the current items, while a "load"
                        // result is appended. For example, a refresh returning 15 posts clears the
                        // old rows and then adds those 15.
                        if ("refresh".equals(type) || "first".equals(type)) {
                            travelListAdapter.clear();
                            mPtrFrameLayout.refreshComplete();
                        }
                        // The footer is closed with true as its second argument after a non-empty
                        // page, and with false after an empty page.
                        mLoadMoreListViewContainer.loadComplete(false, true);
                        travelListAdapter.addItemList(list);
                    }
                } else {
                    // An empty page leaves the items unchanged for "first" and "load" and only
                    // closes the indicators. For "refresh" it clears the list, so the screen shows
                    // no posts.
                    if ("first".equals(type)) {
                        mPtrFrameLayout.refreshComplete();
                        mLoadMoreListViewContainer.loadComplete(false, false);
                    } else if (type.equals("load")) {
                        mLoadMoreListViewContainer.loadComplete(false, false);
                    } else if (type.equals("refresh")) {
                        travelListAdapter.clear();
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }
        }));
    }

    /**
     * Hides any earlier error before asking for the detail by tourid = rid. On failure the error
     * layout becomes visible, and a tap on it repeats this same request.
     */
    private void loadTravelDetail() {
        mErrorLayout.setVisibility(View.GONE);
        TravelListRequestEntity requestEntity = new TravelListRequestEntity();
        requestEntity.setTourid(rid);

        performRequest(requestHelper.getTravelDetailLive(this, requestEntity, new GSonRequest.Callback<TravelDetailLiveResponse>() {
            @Override
            public void onResponse(TravelDetailLiveResponse response) {
                bindDetail(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                mErrorLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadTravelDetail();
                    }
                });
                showErrorMsg(error);
            }

            public void bindDetail(TravelDetailLiveResponse response) {
                mErrorLayout.setVisibility(View.GONE);

                // Each attachment path is prefixed with ApiConfig.ossBucketUrl. removeAllSliders
                // runs first, so a repeated load replaces the slides rather than adding to them.
                // For example, three paths give three slides and a visible indicator.
                if (response.getLineattaches() != null && response.getLineattaches().size() > 0) {
                    List<String> imgUrls = new ArrayList<String>();
                    imgUrls.addAll(response.getLineattaches());
                    sliderLayout.removeAllSliders();
                    sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                    for (String img : imgUrls) {
                        DefaultSliderView textSliderView = new DefaultSliderView(TravelDetailLiveActivity.this);
                        textSliderView
                                .image(ApiConfig.ossBucketUrl + img)
                                .empty(R.drawable.default_convenience_detail_image)
                                .error(R.drawable.default_convenience_detail_image)
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                        sliderLayout.addSlider(textSliderView);
                    }
                } else {
                    // No images: show a single placeholder slide
                    sliderLayout.removeAllSliders();
                    DefaultSliderView textSliderView = new DefaultSliderView(TravelDetailLiveActivity.this);
                    textSliderView.image(R.drawable.default_convenience_detail_image)
                            .empty(R.drawable.default_convenience_detail_image)
                            .error(R.drawable.default_convenience_detail_image)
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                    sliderLayout.addSlider(textSliderView);
                    sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                    sliderLayout.stopAutoCycle();
                }

                // The header title comes from tourtitle, and the body text comes from tourname.
                // The three totals are set as returned.
                titleText.setText(response.getTourtitle());
                contentText.setText(response.getTourname());
                readCountText.setText(response.getSumview());
                commentCountText.setText(response.getSumcomment());
                photoCountText.setText(response.getSumliveattach());
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_travel_live_detail);

        rid = getIntent().getStringExtra("rid");

        // Must be set before initView, which uses it to inflate the list header.
        mLayoutInflater = LayoutInflater.from(this);

        initActionBar();
        initView();

        // The header and the first page are requested at the same time, and each handles its own
        // result.
        loadTravelDetail();
        loadComments("-1", "first", "15");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful post, both the header totals and the list are reloaded, the list as a
        // "refresh" of the newest page.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            loadTravelDetail();
            loadComments("-1", "refresh", "15");
        }

        // The recorder returns its file path in "path". It is forwarded as "video" with request
        // code 1000, so finishing the post triggers the same reload as a photo post.
        if (requestCode == REQUEST_RECORD_VIDEO && resultCode == Activity.RESULT_OK) {
            String selectedPath = data.getStringExtra("path");
            Intent intent = new Intent(this, PostCommentActivity.class);
            intent.putExtra("rid", rid);
            intent.putExtra("video", selectedPath);
            intent.putExtra("activity", "live");
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a module click each time the activity starts, including on return from another
        // screen.
        ClickReporter.reportModuleClick(this, "tourlivepostlistapi", null, null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // One receiver instance is created and kept. On each resume it is registered under two
        // filters, one for each action it handles.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver(TravelDetailLiveActivity.this);
        }
        Log.d("BroadcastReceiver", "register Receiver");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
                new IntentFilter("update_praise_num_for_home"));
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
                new IntentFilter("update_comment_num_for_list"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single unregisterReceiver call removes every registration of this receiver.
        if (updateReceiver != null) {
            Log.d("BroadcastReceiver", "unregister mReceiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onReload() {
        loadComments("-1", "first", "15");
    }
}
