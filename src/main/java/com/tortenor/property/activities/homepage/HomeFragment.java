package com.tortenor.property.activities.homepage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.common.BrowserWebViewActivity2;
import com.tortenor.property.activities.common.BrowserWebViewActivity3;
import com.tortenor.property.activities.community.BindCommunityActivity;
import com.tortenor.property.activities.homepage.header.RentalsSunHeaderView;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.CategoryGridAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.community.CommunityRequestFactory;
import com.tortenor.property.homepage.HomePageRequests;
import com.tortenor.property.api.message.MessageApi;
import com.tortenor.property.api.user.SocialApi;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.base.BaseWebViewClient;
import com.tortenor.property.base.XTBaseActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.CounterStore;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.database.CommunityDao;
import com.tortenor.property.entities.AdvertisementEntity;
import com.tortenor.property.entities.CategoryEntity;
import com.tortenor.property.entities.HolidayPendantResponse;
import com.tortenor.property.entities.HomeBannerEntity;
import com.tortenor.property.entities.HomePageTopResponse;
import com.tortenor.property.entities.IsNewNoticEntity;
import com.tortenor.property.entities.QuestionnaireEntity;
import com.tortenor.property.entities.UnReadMessageResponseEntity;
import com.tortenor.property.entities.request.CommunityIdRequestEntity;
import com.tortenor.property.entities.request.HomePageBannerRequestEntity;
import com.tortenor.property.entities.request.HomePageModuleRequestEntity;
import com.tortenor.property.entities.request.IsNewNoticRequestEntity;
import com.tortenor.property.model.UnreadCountEvent;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.MiniProgramLauncher;
import com.tortenor.property.views.MarqueeView;
import com.tortenor.property.views.NoScrollGridView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.easemob.chat.EMChatManager;
import com.ralmenix.lxj.ui.ViewController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.melnotia.xtlibs.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener, BaseSliderView.OnSliderClickListener, OnItemClickListener {


    private static final String TAG = HomeFragment.class.getSimpleName();
    private static final int COMMUNITY_REQUEST_CODE = 0x10;
    private static final String EXTRA_BANNER = "extra";
    private static final String SEPARATOR = ":";

    public static final String ACTION_HOME_UPDATE = "action_home_updata";


    private PtrClassicFrameLayout mPtrFrameLayout;
    private SliderLayout bannerSlider;
    private WebView mHomeWebView;
    private NoScrollGridView mGridView;
    private RelativeLayout noticeContainer;
    private ImageView questionnaireIcon;
    private GradationScrollView mHomepageScrollView;
    private TextView holidayTextView;
    private View headerView;
    private Dialog questionnaireDialog;

    private HomePageRequests homeRepository;

    private CommunityRequestFactory noticeRepository;
    private MessageApi messageRepository;
    private CommunityDao noticeSettingsStore;

    private List<CategoryEntity.ModuleEntity> modules;
    private List<String> phoneNumbers;
    private List<HomePageTopResponse.TopNews> topNews;
    private List<HolidayPendantResponse.PendantIcon> pendantIcons;

    private ArrayAdapter<String> phoneAdapter;

    private DialogPlus phoneDialog;
    private HomeBroadcastReceiver unreadReceiver;
    private AppPrefs cManager;
    private BaseWebViewClient webViewClient;
    private Context mContext;
    private TextView totalQuantityView;
    private CategoryGridAdapter moduleAdapter;

    private String communityId;
    private String questionnaireUrl;
    private String questionnaireTitle;
    private TextView communityNameView;
    private ImageView rightIconView;
    private ImageView leftIconView;
    private CommunityToken currentCommunity;
    private View rootView;

    public HomeFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initServices();
    }

    @Override
    public void onStart() {
        super.onStart();
        ClickReporter.reportModuleClick(getActivity(), "homepagebannerapi", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerSlider.stopAutoCycle();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_homepage, container, false);

            initView();
            cManager.openGlobalPreference();
            cManager = AppPrefs.getInstance(getActivity());
            currentCommunity = cManager.getCurrentCommunity();
            Log.i(TAG, "onCreateView: " + currentCommunity.toString());
            if (RedSunApplication.getInstance().getCurrentUser() != null) {
                loadHomeWebUrl(currentCommunity.getCommunityId(), RedSunApplication.getInstance().getCurrentUser().getUid());
            } else {
                loadHomeWebUrl(currentCommunity.getCommunityId(), "");
            }
            //问卷调查
            initQuestionnaireDialog();


            loadBanners();
            loadModules();
            loadAdvertisement();
            loadTopNews();
            phoneNumbers = new ArrayList<>();
            loadCommunityPhones();

        }
          /*把View从原来的父控件中删除掉*/
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
    }

    private void initActionBar() {
        ((MainActivity) getActivity()).hideXTActionBar();
        ((MainActivity) getActivity()).setStatusBarResource(R.color.status_bar_color);
    }

    @Override
    public void onResume() {

        super.onResume();

        if (bannerSlider != null) {
            bannerSlider.startAutoCycle();
        }
        loadUnreadMessages();
        if (unreadReceiver == null) {
            unreadReceiver = new HomeBroadcastReceiver(this);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(unreadReceiver, new IntentFilter(ACTION_HOME_UPDATE));
        }
    }

    private void loadQuestionnaire(final boolean isFromBtn) {
        Request request = homeRepository.requestQuestionnaire(getActivity(), new GSonRequest.Callback<QuestionnaireEntity>() {

            @Override
            public void onResponse(QuestionnaireEntity response) {
                handleQuestionnaire(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                }
            }

            public void handleQuestionnaire(QuestionnaireEntity response) {
                if (response != null) {
                    Log.i(TAG, "onResponse: " + response);
                    if (response != null && response.getData() != null && response.getData().size() > 0 && "100".equals(response.getCode())) {
                        QuestionnaireEntity.Questionnaire entity = response.getData().get(0);
                        questionnaireUrl = entity.getUrl();
                        questionnaireTitle = entity.getTitle();
                        if (!TextUtils.isEmpty(questionnaireUrl)) {
                            showQuestionnaireDialog();
                        } else {
                            showNoQuestionnaireToast(isFromBtn);
                        }
                    } else {
                        showNoQuestionnaireToast(isFromBtn);
                    }
                } else {
                    showNoQuestionnaireToast(isFromBtn);
                }
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);

    }

    private void showNoQuestionnaireToast(boolean isFromBtn) {
        if (!isFromBtn)
            Toast.makeText(mContext, "暂无问卷！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
        }
        if (unreadReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(unreadReceiver);
        }

    }

    private void switchCommunity(CommunityToken community) {
        communityId = community.getCommunityId();
        communityNameView.setText(community.getToken());
        Log.i(TAG, "upHomeData: name ===" + community.getToken());
        loadCommunityPhones();
        loadBanners();
        loadModules();
        loadTopNews();
        mHomeWebView.clearCache(true);
        loadHomeWebUrl(community.getCommunityId(), RedSunApplication.getInstance().getCurrentUser().getUid());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case HomeFragment.COMMUNITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    CommunityToken cct = RedSunApplication.getInstance().getCurrentCommunity();
                    if (!cct.getCommunityId().equals(communityId)) {
                        switchCommunity(cct);
                    }

                }
                break;

            case 0:
                if (data != null) {
                    modules.get(0).setIsShow("N");
                    moduleAdapter.notifyDataSetChanged();
                    String resultExtra = data.getStringExtra("time");
                    if (resultExtra != null) {
                        String communityId = RedSunApplication.getInstance().getCurrentCommunity().getCommunityId();
                        noticeSettingsStore.insertCommunity(communityId, resultExtra);
                    }
                }
                break;

            default:

                break;

        }
    }


    private void initServices() {
        noticeRepository = new CommunityRequestFactory();
        homeRepository = new HomePageRequests();
        messageRepository = new MessageApi();
        noticeSettingsStore = new CommunityDao(mContext);
        cManager = AppPrefs.getInstance(getContext());
        cManager.openGlobalPreference();
        pendantIcons = cManager.getHolidayPendants();
    }


    private void loadCommunityPhones() {

        String phones = RedSunApplication.getInstance().getCurrentCommunity().getPhone();
        phoneNumbers.clear();
        if (!TextUtils.isEmpty(phones)) {
            String[] array = phones.split(",");
            for (int i = 0; i < array.length; i++) {
                phoneNumbers.add(array[i]);
            }
            createPhoneDialog();
        }
    }

    private void createPhoneDialog() {
        phoneAdapter = null;
        phoneAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_telphone, R.id.phoneNumber, phoneNumbers);
        ListHolder listHolder = new ListHolder();
        phoneDialog = DialogPlus.newDialog(getActivity())
                .setAdapter(phoneAdapter)
                .setContentHolder(listHolder)
                .setFooter(R.layout.row_cancel_view)
                .setOnItemClickListener(this)
                .create();
        View holderView = phoneDialog.getHolderView();
        View viewById = holderView.findViewById(R.id.cancel_btn);
        viewById.setOnClickListener(this);
    }

    private void createDefaultPhoneDialog() {
        List<String> noPhones = new ArrayList<>();
        noPhones.add("-");
        phoneAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_telphone, R.id.phoneNumber, noPhones);
        ListHolder listHolder = new ListHolder();
        phoneDialog = DialogPlus.newDialog(getActivity())
                .setAdapter(phoneAdapter)
                .setContentHolder(listHolder)
                .setFooter(R.layout.row_cancel_view)
                .setOnItemClickListener(this)
                .create();
        View holderView = phoneDialog.getHolderView();
        View viewById = holderView.findViewById(R.id.cancel_btn);
        viewById.setOnClickListener(this);
    }

    private void showPhoneDialog() {
        if (phoneNumbers != null && phoneNumbers.size() > 0) {
            createPhoneDialog();
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "communitytel");
            phoneDialog.show();
        } else {
            Toast.makeText(getActivity(), R.string.prompt_has_no_tel, Toast.LENGTH_SHORT).show();
        }
    }

    private void showCallCenterDialog() {
        createDefaultPhoneDialog();
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "communitytel");
        phoneDialog.show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);
        headerView = rootView.findViewById(R.id.view_head);

        headerView.getBackground().setAlpha(0);
        communityNameView = (TextView) rootView.findViewById(R.id.tvHead);//社区名字
        communityNameView.setOnClickListener(this);
        rightIconView = (ImageView) rootView.findViewById(R.id.head_rightIv);//电话
        leftIconView = (ImageView) rootView.findViewById(R.id.head_leftIv);

        rightIconView.setOnClickListener(this);
        leftIconView.setOnClickListener(this);
        communityNameView.setText(RedSunApplication.getInstance().getCurrentCommunity().getToken());

        totalQuantityView = (TextView) rootView.findViewById(R.id.total_quantity);
        topNewsMarqueeFirst = (MarqueeView) rootView.findViewById(R.id.vertical_switch_textview1);
        topNewsMarqueeSecond = (MarqueeView) rootView.findViewById(R.id.vertical_switch_textview2);

        topNewsMarqueeFirst.setOnItemClickListener(new MarqueeView.OnItemClickListener2() {
            @Override
            public void onItemClick(int position, View textView) {
                HomePageTopResponse.TopNews topNews2 = topNews.get(position);
                Log.i(TAG, "onItemClick: " + topNews2.getTitle());

                if (topNews2 != null && "1".equals(topNews2.getIsdrill())) {
                    if (!checkLoginAndBind(topNews2.getIsLoginValidate(), topNews2.getIsBoundValidate())) {
                        try {
                            DrillRouter.dispatchDrill(getActivity(),
                                    topNews2.getDrilltype(),
                                    topNews2.getDrillkind(),
                                    topNews2.getDrillvalue());
                            ClickReporter.reportBannerClick(getActivity(),
                                    topNews2.getDrillvalue(),
                                    RedSunApplication.getInstance().getCurrentCommunity().getToken(),
                                    RedSunApplication.getInstance().getCurrentUser().getNickname());
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage(), ex);
                        }
                    }
                }


            }
        });
        topNewsMarqueeSecond.setOnItemClickListener(new MarqueeView.OnItemClickListener2() {
            @Override
            public void onItemClick(int position, View textView) {
                // The second row starts at the second news and ends with the first.
                HomePageTopResponse.TopNews topNews2 = topNews.get((position + 1) % topNews.size());
                Log.i(TAG, "onItemClick: " + topNews2.getTitle());

                if (topNews2 != null && "1".equals(topNews2.getIsdrill())) {
                    if (!checkLoginAndBind(topNews2.getIsLoginValidate(), topNews2.getIsBoundValidate())) {
                        try {
                            DrillRouter.dispatchDrill(getActivity(),
                                    topNews2.getDrilltype(),
                                    topNews2.getDrillkind(),
                                    topNews2.getDrillvalue());
                            ClickReporter.reportBannerClick(getActivity(),
                                    topNews2.getDrillvalue(),
                                    RedSunApplication.getInstance().getCurrentCommunity().getToken(),
                                    RedSunApplication.getInstance().getCurrentUser().getNickname());
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage(), ex);
                        }
                    }
                }


            }
        });

        mHomepageScrollView = (GradationScrollView) rootView.findViewById(R.id.homepage_scroll_view);
        mHomepageScrollView.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
                // 标题栏背景随滑动距离渐变
                if (y == 0) {
                    headerView.setBackgroundColor(Color.argb(0, 253, 145, 91));
                    communityNameView.setBackgroundResource(R.drawable.actionbar_btn_selector);

                    rightIconView.setBackgroundResource(R.drawable.actionbar_btn_selector);

                    leftIconView.setBackgroundResource(R.drawable.actionbar_btn_selector);
                } else if (y <= 200 && y > 0) {
                    float scale = (float) y / 200;
                    float alpha = 255 * scale;
                    ViewUtils.dip2px(getContext(), scale);
                    headerView.setBackgroundColor(Color.argb((int) alpha, 2, 62, 152));
                    communityNameView.setBackgroundColor(Color.parseColor("#00ffffff"));
                    rightIconView.setBackgroundColor(Color.parseColor("#00ffffff"));

                    leftIconView.setBackgroundColor(Color.parseColor("#00ffffff"));

                } else {
                    headerView.setBackgroundColor(Color.argb(255, 2, 62, 152));
                }
            }
        });

        bannerSlider = (SliderLayout) rootView.findViewById(R.id.slider);
        mHomeWebView = (WebView) rootView.findViewById(R.id.home_webView);
        mGridView = (NoScrollGridView) rootView.findViewById(R.id.category_gridView);
        mGridView.setOnItemClickListener(this);
        questionnaireIcon = (ImageView) rootView.findViewById(R.id.question_naire_iv);

        noticeContainer = (RelativeLayout) rootView.findViewById(R.id.home_notice_container);
        setupBanner();
        setupWebView();
    }

    private void setupBanner() {
        // 设置默认转换
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        // 设置默认指示灯
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // 设置间隔时间
        bannerSlider.setDuration(3000);
        bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        //选中和未选中的点的颜色设置
        PagerIndicator pagerIndicator = bannerSlider.getPagerIndicator();
        if (pagerIndicator != null) {
            pagerIndicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected),
                    getResources().getColor(R.color.indicator_unselected));
            pagerIndicator.setPadding(0, 0, 0, 50);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSettings = mHomeWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mHomeWebView.setWebChromeClient(new WebChromeClient());
        webViewClient = new HomeWebViewClient(mHomeWebView);
        webViewClient.enableLogging();
        mHomeWebView.setWebViewClient(webViewClient);
    }

    private void loadHomeWebUrl(String communityId, String userid) {
        String format = String.format("?communityid=%s&userid=%s", communityId, userid);
        mHomeWebView.loadUrl(ApiConfig.pointProdListUrl + format);
    }

    private void setupRefresh() {

        RentalsSunHeaderView header = new RentalsSunHeaderView(getActivity());
        PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        header.setPadding(0, DensityUtils.dip2px(getActivity(), 15), 0, DensityUtils.dip2px(getActivity(), 10));
        header.setUp(mPtrFrameLayout);
        mPtrFrameLayout.setLoadingMinTime(1_000);
        mPtrFrameLayout.setDurationToCloseHeader(1_500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View row_content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mHomepageScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });
    }

    private void loadAdvertisement() {
        SocialApi repository = new SocialApi();
        Request request = repository.getAdvertisement(getActivity(), new GSonRequest.Callback<AdvertisementEntity>() {

            @Override
            public void onResponse(AdvertisementEntity response) {
                handleAdvertisement(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("", error.toString());
            }

            public void handleAdvertisement(final AdvertisementEntity entity) {
                if (entity != null && !TextUtils.isEmpty(entity.getFilename())) {
                    // 预加载广告图片到缓存
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.getInstance().loadImageSync(ApiConfig.ossBucketUrl + entity.getFilename());
                        }
                    }).start();
                    saveAdvertisement(entity.getFilename(), entity.getUrl());
                }
            }

        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }


    private void downloadAdvertisement(String filename, String url) {
        final File file = DensityUtils.getLocalFile(filename);

        if (!file.exists()) {
            OSSFileHelper ossFileHelper = OSSFileHelper.getInstance();
            ossFileHelper.asyncGetObject(filename, new OSSCompletedCallback() {
                @Override
                public void onSuccess(OSSRequest request, OSSResult result) {
                    writeObject((GetObjectRequest) request, (GetObjectResult) result);
                }

                @Override
                public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                    logFailure((GetObjectRequest) request, clientException, serviceException);
                }

                public void writeObject(GetObjectRequest request, GetObjectResult result) {
                    InputStream objectContent = result.getObjectContent();
                    byte[] data = new byte[2048];
                    int len;
                    FileOutputStream os = null;
                    try {
                        os = new FileOutputStream(file);
                        while ((len = objectContent.read(data)) != -1) {
                            os.write(data, 0, len);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (os != null) {
                            try {
                                os.flush();
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            objectContent.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void logFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    clientException.printStackTrace();
                }
            });
        }
    }

    private void saveAdvertisement(String filename, String url) {

        cManager.openGlobalPreference();
        String communityId = cManager.getCurrentCommunity().getCommunityId();
        cManager.saveImageName(communityId, filename);
        cManager.saveImageUrl(communityId, url);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CategoryEntity.ModuleEntity module = (CategoryEntity.ModuleEntity) adapterView.getItemAtPosition(position);
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), module.getModulecode());


        if (module.getModulename() != null) {
            if (modules.size() <= 8) {
                openModule(position, module);
            } else {
                // 超过8个模块时，每第8格进入全部模块页
                if ((position + 1) % 8 == 0 && position != 0) {
                    startActivity(new Intent(getContext(), AllModelActivity.class));
                } else {
                    openModule(position, module);
                }
            }

        }
    }

    private void openModule(int position, CategoryEntity.ModuleEntity module) {
        if ("1".equals(module.getIsLoginValidate())) {
            if (!RedSunApplication.getInstance().isLogin()) {
                startActivity(LoginActivity.guestLoginIntent(getActivity(), "guest"));
                return;
            }
        }
        if ("Y".equals(module.getIsvalidate())) {
            CommunityToken cct = RedSunApplication.getInstance().getCurrentCommunity();
            if (cct != null) {
                if (cct.getAvatarUrl().equals("N")) {
                    startActivity(new Intent(getActivity(), BindCommunityActivity.class));
                    return;
                }
            }
        }
        try {
            if ("call400".equals(module.getModulecode())) {
                showCallCenterDialog();
            }
            if (!TextUtils.isEmpty(module.getModulecode()) && module.getModulecode().contains("gh_")) {
                MiniProgramLauncher.launchMiniProgram(getActivity(), module.getModulecode());
            } else if ("opendoormodule_2".equals(module.getModulecode())) {
                ViewController.getInstance().startActivity(getActivity(), ViewController.ViewType.OPEN_DOOR);

            } else if (module.getModulecode() != null && module.getModulecode().contains("http://") && module.getModulecode().contains("visitor/to_intelligentParing")) {
                Intent intentWeb = new Intent();
                intentWeb.setClass(getActivity(), BrowserWebViewActivity2.class);
                intentWeb.putExtra("webview.title", module.getModulename());
                intentWeb.putExtra("webview.url", module.getModulecode());
                startActivity(intentWeb);
            } else if (module.getModulecode() != null && module.getModulecode().contains("http://")
                    && !module.getClassname().contains("Repair2WebViewActivity")
                    && !module.getClassname().contains("WebViewX5Activity")) {
                Intent intentWeb = new Intent();
                intentWeb.setClass(getActivity(), BrowserWebViewActivity3.class);
                intentWeb.putExtra("webview.title", module.getModulename());
                intentWeb.putExtra("webview.url", module.getModulecode());
                startActivity(intentWeb);
            } else {
                Class cls = Class.forName(mContext.getPackageName() + module.getClassname());
                Intent intent = new Intent();
                intent.setClass(getActivity(), cls);
                intent.putExtra("title", module.getModulename());
                intent.putExtra("code", module.getModulecode());
                intent.putExtra("isencrypt", module.getIsencrypt());
                intent.putExtra("isshare", module.getIsshare());
                startActivityForResult(intent, position);
            }
        } catch (ClassNotFoundException e) {
            Toast.makeText(getActivity(),"暂未开通,敬请期待.", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadModules() {
        HomePageModuleRequestEntity requestEntity = new HomePageModuleRequestEntity();
        requestEntity.setTime("-1");
        Request request = homeRepository.requestCategories(getActivity(), requestEntity, new GSonRequest.Callback<CategoryEntity>() {

            @Override
            public void onResponse(CategoryEntity response) {
                handleModules(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mGridView.setVisibility(View.GONE);
            }

            public void handleModules(CategoryEntity category) {
                if (category != null) {
                    mGridView.setVisibility(View.VISIBLE);
                    modules = category.getModules();
                    bindModuleGrid();
                    loadNoticeStatus();
                }
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    private void bindModuleGrid() {

        List<CategoryEntity.ModuleEntity> moduleEntities = new ArrayList<>();
        int size = modules.size();
        int count = mGridView.getNumColumns() * 2;

        if (size >= count) {
            for (int i = 0; i < count; i++) {
                moduleEntities.add(modules.get(i));
            }
            moduleAdapter = new CategoryGridAdapter(moduleEntities, getActivity(), modules.size(), pendantIcons);
        } else {
            // 有节日挂件时用空模块补满两行
            if (pendantIcons != null && pendantIcons.size() > 0) {
                for (int i = 0; i < (count - size); i++) {
                    CategoryEntity.ModuleEntity entity = new CategoryEntity.ModuleEntity();
                    entity.setFilename("NULL");
                    modules.add(entity);
                }
            }
            moduleAdapter = new CategoryGridAdapter(modules, getActivity(), modules.size(), pendantIcons);
            Log.i(TAG, "setAdapter: "+modules.size());
        }

        mGridView.setAdapter(moduleAdapter);
    }


    private MarqueeView topNewsMarqueeFirst;
    private MarqueeView topNewsMarqueeSecond;

    private void loadTopNews() {
        noticeContainer.setVisibility(View.GONE);
        CommunityIdRequestEntity requestEntity = new CommunityIdRequestEntity();
        if (TextUtils.isEmpty(communityId)) {
            communityId = RedSunApplication.getInstance().getCurrentCommunity().getCommunityId();
        }
        requestEntity.setCommunityid(communityId);
        Request request = homeRepository.requestHomePageTop(getActivity(), requestEntity, new GSonRequest.Callback<HomePageTopResponse>() {

            @Override
            public void onResponse(HomePageTopResponse response) {
                handleTopNews(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                topNewsMarqueeFirst.cancel();
                topNewsMarqueeSecond.cancel();
            }

            public void handleTopNews(HomePageTopResponse response) {
                noticeContainer.setVisibility(View.GONE);
                topNews = response.getList();
                if (topNews != null && topNews.size() > 0) {
                    noticeContainer.setVisibility(View.VISIBLE);

                    // 第二行从第二条开始轮播，首条放到末尾
                    List<String> noticesFirst = new ArrayList<>();
                    List<String> datesFirst = new ArrayList<>();
                    List<String> noticesSecond = new ArrayList<>();
                    List<String> datesSecond = new ArrayList<>();
                    for (int i = 0; i < topNews.size(); i++) {
                        noticesFirst.add(topNews.get(i).getTitle());
                        datesFirst.add(topNews.get(i).getPublishtime());
                        if (i != 0) {
                            noticesSecond.add(topNews.get(i).getTitle());
                            datesSecond.add(topNews.get(i).getPublishtime());
                        }
                    }
                    noticesSecond.add(noticesFirst.get(0));
                    datesSecond.add(datesFirst.get(0));
                    if (topNews.size() <= 1) {
                        topNewsMarqueeSecond.setVisibility(View.GONE);
                    } else {
                        topNewsMarqueeSecond.setVisibility(View.VISIBLE);
                        topNewsMarqueeSecond.setNoticesAndDates(noticesSecond, datesSecond);
                    }
                    topNewsMarqueeFirst.setNoticesAndDates(noticesFirst, datesFirst);

                } else {
                    topNewsMarqueeFirst.cancel();
                    topNewsMarqueeSecond.cancel();
                }
            }

        });
        ((MainActivity) getActivity()).performRequest(request);
    }

    private void loadBanners() {
        bannerSlider.setVisibility(View.GONE);
        HomePageBannerRequestEntity requestEntity = new HomePageBannerRequestEntity();
        requestEntity.setTime("-1");
        Request request = homeRepository.requestHomeBanners(getActivity(), requestEntity, new GSonRequest.Callback<HomeBannerEntity>() {

            @Override
            public void onResponse(HomeBannerEntity response) {
                handleBanners(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                bannerSlider.setVisibility(View.GONE);
            }

            public void handleBanners(HomeBannerEntity response) {
                if (response.getBanners() != null && response.getBanners().size() > 0) {
                    bannerSlider.setVisibility(View.VISIBLE);
                    bannerSlider.removeAllSliders();
                    for (HomeBannerEntity.Banner banner : response.getBanners()) {
                        com.daimajia.slider.library.SliderTypes.DefaultSliderView sliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(getActivity());
                        sliderView.image(ApiConfig.ossBucketUrl + banner.getBannerphoto())
                                .empty(R.drawable.default_banner_image)
                                .error(R.drawable.default_banner_image)
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(HomeFragment.this);
                        sliderView.bundle(new Bundle());
                        sliderView.getBundle().putParcelable(EXTRA_BANNER, banner);
                        bannerSlider.addSlider(sliderView);
                    }

                }
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    private void loadNoticeStatus() {
        String communityId = RedSunApplication.getInstance().getCurrentCommunity().getCommunityId();
        String time = noticeSettingsStore.queryCommunityTime(communityId);
        IsNewNoticRequestEntity requestEntity = new IsNewNoticRequestEntity();
        boolean isFirst = TextUtils.isEmpty(time);
        if (modules != null && !modules.isEmpty()) {
            modules.get(0).setIsShow((isFirst) ? "Y" : "N");
        }
        requestEntity.setTime((isFirst) ? "-1" : time);
        Request request = noticeRepository.checkIsNewNotice(mContext, requestEntity, new GSonRequest.Callback<IsNewNoticEntity>() {
            @Override
            public void onResponse(IsNewNoticEntity response) {
                handleNoticeStatus(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.toString());
            }

            public void handleNoticeStatus(IsNewNoticEntity entity) {
                if (entity != null && modules != null && !modules.isEmpty()) {
                    modules.get(0).setIsShow((entity.getIsnew().equals("Y") ? "Y" : "N"));
                    moduleAdapter.notifyDataSetChanged();
                }
            }

        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.head_rightIv:
                showPhoneDialog();
                break;

            case R.id.tvHead:

                if (RedSunApplication.getInstance().isLogin()) {
                    if (RedSunApplication.getInstance().getCurrentUser() == null) {
                        Toast.makeText(getActivity(), "您还未绑定社区，无法选择其它社区", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!RedSunApplication.getInstance().getCurrentUser().getIshouseowner().equals("0")) {
                            startActivityForResult(new Intent(getActivity(), CommunityListActivity.class), COMMUNITY_REQUEST_CODE);

                            communityNameView.setText(RedSunApplication.getInstance().getCurrentCommunity().getToken());
                        } else {
                            Toast.makeText(getActivity(), "您还未绑定社区，无法选择其它社区", Toast.LENGTH_SHORT).show();
                        }

                    }

                } else {
                    startActivity(LoginActivity.guestLoginIntent(getActivity(), "guest"));
                }
                break;

            case R.id.cancel_btn:
                phoneDialog.dismiss();
                break;

            default:
                break;
        }
    }

    private void initQuestionnaireDialog() {
        questionnaireDialog = new AlertDialog.Builder(getActivity()).create();
        questionnaireDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * 问卷调查dialog
     */
    private void showQuestionnaireDialog() {
        RelativeLayout questionnaireLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_questionnaire_dialog, null);
        if (questionnaireDialog != null && !questionnaireDialog.isShowing()) {
            questionnaireDialog.show();
            questionnaireDialog.setContentView(questionnaireLayout);
            questionnaireDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            questionnaireDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            TextView title = (TextView) questionnaireLayout.findViewById(R.id.title_tv);
            TextView ok = (TextView) questionnaireLayout.findViewById(R.id.ok_tv);
            ImageView close = (ImageView) questionnaireLayout.findViewById(R.id.close_iv);
            title.setText(questionnaireTitle);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent questionIntent = new Intent(getActivity(), BrowserWebViewActivity3.class);
                    questionIntent.putExtra("webview.url", questionnaireUrl);
                    startActivity(questionIntent);
                    questionnaireDialog.dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionnaireDialog.dismiss();

                }
            });
            questionnaireDialog.setCancelable(false);
        }
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

        String tel = phoneAdapter.getItem(position);

        if (!TextUtils.isEmpty(tel)) {
            Uri uri = Uri.parse("tel:" + tel);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        dialog.dismiss();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle extra = slider.getBundle();
        if (extra != null) {
            HomeBannerEntity.Banner banner = extra.getParcelable(EXTRA_BANNER);
            if (banner != null && "Y".equals(banner.getIsdrill())) {
                if (!checkLoginAndBind(banner.getIsLoginValidate(), banner.getIsLoginValidate())) {
                    try {
                        DrillRouter.dispatchDrill(getActivity(), banner.getBannertype(), banner.getBannerkind(), banner.getBannerid());
                        ClickReporter.reportBannerClick(getActivity(),
                                banner.getRid(),
                                RedSunApplication.getInstance().getCurrentCommunity().getToken(),
                                RedSunApplication.getInstance().getCurrentUser().getNickname());
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    /**
     * 需要登录或绑定社区时跳转对应页面，返回true表示已拦截
     */
    private boolean checkLoginAndBind(String isLogin, String isBind) {
        boolean blocked;
        if ("1".equals(isLogin) && !RedSunApplication.getInstance().isLogin()) {
            blocked = true;
            startActivity(LoginActivity.guestLoginIntent(getActivity(), "guest"));
        } else {
            blocked = false;
            if ("1".equals(isBind)) {
                CommunityToken cct = RedSunApplication.getInstance().getCurrentCommunity();
                if (cct != null) {
                    if ("N".equals(cct.getAvatarUrl())) {
                        blocked = true;
                        startActivity(new Intent(getActivity(), BindCommunityActivity.class));
                    }
                }
            }
        }
        return blocked;
    }

    private void loadUnreadMessages() {
        Request request = messageRepository.getUnreadMessages(mContext, new GSonRequest.Callback<UnReadMessageResponseEntity>() {
            @Override
            public void onResponse(UnReadMessageResponseEntity response) {
                handleUnreadMessages(response);

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void handleUnreadMessages(UnReadMessageResponseEntity response) {

                if (response.getMessages() != null && response.getMessages().size() > 0) {
                    for (UnReadMessageResponseEntity.UnreadMessageNumEntity entity : response.getMessages()) {
                        CounterStore.getInstance().setCount(entity.getType(), Integer.parseInt(entity.getMessagenum()));
                    }
                    updateUnreadLabel();
                }
            }

        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    public void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal() + CounterStore.getInstance().getTotalCount();
        UnreadCountEvent unreadCountEvent = new UnreadCountEvent(count);
        EventBus.getDefault().post(unreadCountEvent);
    }

    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        return unreadMsgCountTotal;
    }

    public void onEventMainThread(UnreadCountEvent event) {
    }

    private static class HomeBroadcastReceiver extends BroadcastReceiver {
        private WeakReference<HomeFragment> weakReference;

        public HomeBroadcastReceiver(HomeFragment fragment) {
            weakReference = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver首页", action);
            if (ACTION_HOME_UPDATE.equals(action)) {
                HomeFragment fragment = weakReference.get();
                if (fragment != null) {
                    fragment.switchCommunity(RedSunApplication.getInstance().getCurrentCommunity());
                }
            }
        }
    }


    class HomeWebViewClient extends BaseWebViewClient {


        public HomeWebViewClient(WebView webView) {
            super(webView, new JsHandler() {
                @Override
                public void handle(Object data, JsResponder responder) {
                    // do nothing!
                }
            });
            enableLogging();
            registerHandler("jsToMobileCallBack", new JsHandler() {
                @Override
                public void handle(Object data, JsResponder responder) {

                    String idStr = null;
                    String kindStr = null;
                    String methodStr = null;
                    String isLoginValidate = null;
                    String isBoundValidate = null;

                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        isBoundValidate = jsonObject.has("isBoundValidate") ? jsonObject.getString("isBoundValidate") : null;
                        isLoginValidate = jsonObject.has("isLoginValidate") ? jsonObject.getString("isLoginValidate") : null;
                        if (jsonObject.has("id")) {
                            idStr = jsonObject.getString("id");
                        }

                        JSONObject json = new JSONObject(String.valueOf(data));
                        methodStr = json.has("method") ? json.getString("method") : null;
                        if (json.has("kind")) {
                            kindStr = json.getString("kind");
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage(), e);

                    }

                    if (!checkLoginAndBind(isLoginValidate, isBoundValidate)) {
                        try {
                            DrillRouter.dispatchDrill(getActivity(), methodStr, kindStr, idStr);
                            ClickReporter.reportTopNewsClick(getActivity(), idStr);
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage(), ex);
                        }
                    }

                }
            });
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}
