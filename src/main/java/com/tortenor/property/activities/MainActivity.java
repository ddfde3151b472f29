package com.tortenor.property.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.CircleFragment;
import com.tortenor.property.activities.circle.PostMessageActivityV2;
import com.tortenor.property.activities.common.WebViewX5Activity;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.tortenor.property.activities.homepage.HomeFragment;
import com.tortenor.property.activities.login.CompleteInfoActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.activities.login.TuanGouActivity;
import com.tortenor.property.activities.market.MarketMineFragment;
import com.tortenor.property.activities.market.MarketPinTuanDetailActivity;
import com.tortenor.property.activities.market.MarketProdDetailActivity;
import com.tortenor.property.activities.notice.MessageFragment;
import com.tortenor.property.api.circle.CircleApi;
import com.tortenor.property.homepage.HomePageRequests;
import com.tortenor.property.api.login.LoginApi;
import com.tortenor.property.api.message.MessageApi;
import com.tortenor.property.api.user.AccountApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.CounterStore;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UserPreferences;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.CircleTagResponseEntity;
import com.tortenor.property.entities.CommunityResponseEntity;
import com.tortenor.property.entities.TabIconResponse;
import com.tortenor.property.entities.UnReadMessageResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.VersionEntity;
import com.tortenor.property.entities.market.MarketUserInfoResponse;
import com.tortenor.property.entities.request.CheckVersionRequestEntity;
import com.tortenor.property.entities.request.CircleTypeRequestEntity;
import com.tortenor.property.entities.request.market.LoginRequest;
import com.tortenor.property.events.NewMessageEvent;
import com.tortenor.property.model.UnreadCountEvent;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.MarketGSonRequest;
import com.tortenor.property.receiver.DownloadBroadcastReceiver;
import com.tortenor.property.stats.ApkDownloader;
import com.tortenor.property.stats.DensityUtils;
import com.easemob.EMConnectionListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.melnotia.xtlibs.widgets.XTTabButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends XTActionBarActivity implements TabHost.OnTabChangeListener {
    private final static String TAG = MainActivity.class.getSimpleName();

    public static boolean isForeground = false;
    private List<TabIconResponse.TabIcon> tabIcons;

    private LayoutInflater inflater;
    private FragmentTabHost tabHost;
    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams floatingLayoutParams = null;
    private ImageView floatingIcon;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            RedSunApplication.getInstance().logout(null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Log.e(TAG, "MainActivity onCreate:" + dm.toString());

            EventBus.getDefault().register(this);

            setXTContentView(R.layout.activity_main);

            sessionManager = AppPrefs.getInstance(this);
            sessionManager.openGlobalPreference();
            tabIcons = sessionManager.getTabIcons();

            initActionBar();
            initView();
            registerMessageReceivers();
            // A registration leaves the profile to complete (LoginApi.requestRegisterFinish sets
            // the flag, CompleteInfoActivity clears it).
            if (UserPreferences.getInstance(this, RedSunApplication.getInstance().getCurrentUser().getUid()).isActionComplete()) {
                startActivity(new Intent(this, CompleteInfoActivity.class));
            }
            startPushBinding();

            loadUnreadCounts();

            loadCommunityList();
            checkAppVersion();
        }


    }

    private void initFloatingWindowParams() {
        mWindowManager = (WindowManager) getApplicationContext()
                .getSystemService(
                        Context.WINDOW_SERVICE);
        floatingLayoutParams = new WindowManager.LayoutParams();
        floatingLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        floatingLayoutParams.format = PixelFormat.RGBA_8888;
        floatingLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        floatingLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER;
        floatingLayoutParams.y = 300;
        floatingLayoutParams.x = 0;
        System.out.println("*************" + floatingLayoutParams.y);

        floatingLayoutParams.width = 100;
        floatingLayoutParams.height = 100;


    }


    private void addFloatingIcon() {
        floatingIcon = new ImageView(this);
        floatingIcon.setImageResource(R.drawable.mine_second_hand);
        floatingIcon.setAlpha(80);
        floatingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "你点我干嘛", Toast.LENGTH_SHORT).show();
                showSurveyDialog("你收到一份问卷调查", false);
            }
        });
        mWindowManager.addView(floatingIcon, floatingLayoutParams);
    }

    private void startPushBinding() {
        final LoginApi loginApi = new LoginApi();
        new Thread(new Runnable() {

            @Override
            public void run() {
                if(JPushInterface.isPushStopped(getApplicationContext())){
                    JPushInterface.resumePush(getApplicationContext());
                }
                int loginCount = 0;
                AppPrefs sessionManager = AppPrefs.getInstance(MainActivity.this);
                UserInfoEntity userInfo = RedSunApplication.getInstance().getCurrentUser();
                sessionManager.openPreference(userInfo.getUid());


                boolean bindSuccess = false;
                // 每次绑定前先等待一秒，最多尝试5次
                while (!bindSuccess && loginCount < 5) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    loginCount++;
                    bindSuccess = loginApi.setJPushAlias(MainActivity.this, userInfo.getUid(), userInfo.getPhone());
                }
            }
        }).start();
    }

    /**
     * 确认当前处于登录状态
     */
    private void checkLoginState() {
        AppPrefs sessionManager = AppPrefs.getInstance(this);
        sessionManager.openGlobalPreference();
        if (TextUtils.isEmpty(sessionManager.getLastLoginUid())) {
            showToast("检测到您还未登录，请登录", Toast.LENGTH_SHORT);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        isForeground = true;
        if (!isConflict && !isCurrentAccountRemoved) {
            updateUnreadLabel();
            EMChatManager.getInstance().activityResumed();
        }


        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb.hasPrimaryClip() && (cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
            ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
            if (!TextUtils.isEmpty(item.getText())) {
                String lastMarketItem = item.getText().toString();
                AppPrefs.getInstance(this).getMarketClipboard();
                String lastClipboardRandom = AppPrefs.getInstance(this).getMarketClipboardRandom();
                if (lastMarketItem.contains("【") && lastMarketItem.indexOf("】") > lastMarketItem.indexOf("【")) {
                    String title = lastMarketItem.substring(lastMarketItem.indexOf("【") + 1, lastMarketItem.indexOf("】"));

                    String dynamicLinkRaw = lastMarketItem;
                    int itemHeadIndex = dynamicLinkRaw.indexOf("￥");
                    if (itemHeadIndex < 0) {
                        return;
                    }
                    int itemTailIndex = -1;
                    String subString = dynamicLinkRaw.substring(itemHeadIndex + 1);
                    itemTailIndex = subString.indexOf("￥");

                    if (itemTailIndex >= 0) {
                        //now get the dynamic link executing
                        subString = subString.substring(0, itemTailIndex);
                        System.out.print(subString);
                        //asuume link prefix is 商品, string formatter to parse the url
                        if (subString.length() > 0 && subString.contains("商品=") && subString.contains("actype=") && subString.contains("&#")) {
                            int index = subString.indexOf("&");
                            int index1 = subString.indexOf("&#");
                            final String idx = subString.substring(3, index);
                            final String type = subString.substring(index + 8, index1);
                            String randomNumber = subString.substring(index1 + 2, subString.length());

                            //验证十位随机数
                            if (randomNumber != null && randomNumber.length() == 10 && !randomNumber.equals(lastClipboardRandom)) {
                                cmb.setPrimaryClip(ClipData.newPlainText("market", ""));

                                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("提示")
                                        .setContentText("是否打开商品?")
                                        .setConfirmText("确定")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                                if ("4".equals(type)) {
                                                    Intent intent = new Intent(MainActivity.this, MarketPinTuanDetailActivity.class);
                                                    intent.putExtra("extra_rid", idx);
                                                    startActivity(intent);
                                                } else {
                                                    Intent it = new Intent(MainActivity.this, MarketProdDetailActivity.class);
                                                    it.putExtra("extra_goods_id", idx);
                                                    startActivity(it);
                                                }
                                            }
                                        })
                                        .setCancelText("取消")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();

                            }


                        }
                    }
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            unregisterReceiver(newMessageReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(ackReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(cmdReceiver);
        } catch (Exception e) {
        }

        try {
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
            }
        } catch (Exception e) {
        }
        UserInfoEntity user = ((RedSunApplication) getApplication()).getCurrentUser();
        if (user != null) {
            AppPrefs sessionManager = AppPrefs.getInstance(MainActivity.this);
            sessionManager.openGlobalPreference();
            sessionManager.saveLastLoginUid(user.getUid());
            sessionManager.saveLastLoginName(user.getPhone());

        }
        if (conflictDialogBuilder != null) {
            if (conflictDialog != null) {
                conflictDialog.dismiss();
            }
            conflictDialogBuilder = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onDestroy");
        super.onSaveInstanceState(outState);
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
    }

    @Override
    public void onBackPressed() {

        if (tabHost.getCurrentTab() == 0) {
            exit();
        } else {
            performClick(0);
        }
    }

    private long lastBackPressTime = 0;

    private void exit() {
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            Toast.makeText(MainActivity.this, R.string.tips_logout, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return;
        }

        JPushInterface.clearAllNotifications(getApplicationContext());
        RedSunApplication.getInstance().getActivityStackManager().exitApp(this);
    }

    /**
     * 显示帐号在别处登录dialog
     */
    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;
    private AlertDialog.Builder conflictDialogBuilder;
    private AlertDialog.Builder userRemovedDialogBuilder;
    private AlertDialog conflictDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showUserRemovedDialog();
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private Class[] tabFragmentClasses = new Class[]{HomeFragment.class,MessageFragment.class,
            TuanGouActivity.class,
            CircleFragment.class, MarketMineFragment.class};

    private int[] tabIconResIds = new int[]{R.drawable.tab_button_home_bg,R.drawable.tab_button_msg_bg,
            R.drawable.tab_button_tuangou_bg,//团购的icon
            R.drawable.tab_button_circle_bg, R.drawable.tab_button_mine_bg};

    private String[] tabLabels = new String[]{"首页","消息", "惠家商城", "邻里间", "我的"};

    private String[] tabTags = new String[]{"homepage", "message", "photo_preview", "circle", "mine"};

    private void initActionBar() {

    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.real_tab_content);
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        tabHost.setOnTabChangedListener(this);

        tabHost.setBackgroundColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
        int count = tabFragmentClasses.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(createTabButton(i));
            tabHost.addTab(tabSpec, tabFragmentClasses[i], null);
        }

        // 单独处理第三项
        tabHost.getTabWidget().getChildTabViewAt(2).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startActivity(WebViewX5Activity.makeIntent(MainActivity.this,"商城","https://mall.example/v2/showcase/homepage?alias=SHOP_ALIAS"));
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private String photoPath = "";

    private static final int ACTIVITY_CAMERA_ID = 0x01;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ACTIVITY_CAMERA_ID == requestCode && -1 == resultCode) {
            File file = getPhotoFile(photoPath);
            openPostWithPhoto(file.getPath());
        }
    }

    private File getPhotoFile(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + FilePaths.IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        return file;
    }

    //标签
    private ArrayList<CircleTagResponseEntity.CircleTagEntity> circleTags = new ArrayList<CircleTagResponseEntity.CircleTagEntity>();

    private void openPostWithPhoto(final String path) {
        CircleTypeRequestEntity tagRequest = new CircleTypeRequestEntity();

        performRequest(circleTypeRequester.fetchCircleTags(this, tagRequest, new GSonRequest.Callback<CircleTagResponseEntity>() {
            @Override
            public void onResponse(CircleTagResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(CircleTagResponseEntity response) {
                removeProgressDialog();
                if (response != null) {
                    List<CircleTagResponseEntity.CircleTagEntity> types = response.getList();
                    if (types != null && !types.isEmpty()) {
                        circleTags.clear();
                        circleTags.addAll(types);
                        Intent it = new Intent(MainActivity.this, PostMessageActivityV2.class);
                        it.putParcelableArrayListExtra("types", circleTags);
                        it.putExtra("photo", path);
                        startActivity(it);
                    } else {
                        Toast.makeText(MainActivity.this, "未获取到标签，跳转失败!", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }
        }));
    }

    private View createTabView(int index) {
        XTTabButton tabBtn = new XTTabButton(this);

        tabBtn.setLabelText(tabLabels[index]);
        tabBtn.setTabIconResource(tabIconResIds[index]);

        if (tabIcons != null && index < 2) {

        }
        return tabBtn;
    }

    private View createTabButton(int index) {
        XTTabButton tabBtn = new XTTabButton(this);

        tabBtn.setLabelText(tabLabels[index]);
        tabBtn.setTabIconResource(tabIconResIds[index]);
        if (tabIcons != null) {
            try {
                TabIconResponse.TabIcon icon = tabIcons.get(index);
                tabBtn.setTabIconUrls(ApiConfig.ossBucketUrl + "/" + icon.getIconurl(), ApiConfig.ossBucketUrl + "/" + icon.getPressiconurl());
            } catch (Exception e) {
            }
        }
        return tabBtn;
    }

    public void performClick(final int tabIndex) {
        tabHost.post(new Runnable() {
            @Override
            public void run() {

                tabHost.getTabWidget().getChildTabViewAt(tabIndex).performClick();

            }
        });
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals("photo_preview")) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "middlesendcircle");
        }
    }

    private AppPrefs sessionManager;

    private NewMessageReceiver newMessageReceiver;

    /**
     * register message NewMessageBroadcastReceiver
     */
    private void registerMessageReceivers() {
        // 注册一个接收消息的Receiver
        newMessageReceiver = new NewMessageReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(3);
        registerReceiver(newMessageReceiver, intentFilter);

        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(3);
        registerReceiver(ackReceiver, ackMessageIntentFilter);

        IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
        cmdMessageIntentFilter.setPriority(3);
        registerReceiver(cmdReceiver, cmdMessageIntentFilter);

        // 注册一个监听连接状态的listener
        EMChatManager.getInstance().addConnectionListener(new ConnectionListener());
        EMChat.getInstance().setAppInited();
    }

    /**
     * new message receiver
     */
    private class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String from = intent.getStringExtra("from");
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            if (message == null) {
                return;
            }
            if (ChatActivity.activityInstance == null) {
                abortBroadcast();
                notifyNewMessage(message);
                updateUnreadLabel();
                EventBus.getDefault().post(new NewMessageEvent());
            } else {
                // 聊天页面正显示该会话时不提示新消息
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    if (!message.getTo().equals(ChatActivity.activityInstance.getToChatUsername())) {
                        abortBroadcast();
                        notifyNewMessage(message);
                        updateUnreadLabel();
                        EventBus.getDefault().post(new NewMessageEvent());
                    }
                } else {
                    if (!from.equals(ChatActivity.activityInstance.getToChatUsername())) {
                        abortBroadcast();
                        notifyNewMessage(message);
                        updateUnreadLabel();
                        EventBus.getDefault().post(new NewMessageEvent());
                    }
                }
            }
        }
    }

    // 消息ACK接收者
    private BroadcastReceiver ackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();

            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");

            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已读
                EMMessage msg = conversation.getMessage(msgid);

                if (msg != null) {

                    if (ChatActivity.activityInstance == null) {
                        msg.isAcked = true;
                    } else {
                        if (msg.getChatType() == EMMessage.ChatType.Chat && from.equals(ChatActivity.activityInstance.getToChatUsername())) {
                            return;
                        }
                        msg.isAcked = true;
                    }
                }
            }
        }
    };

    // 透传消息BroadcastReceiver
    private BroadcastReceiver cmdReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();
            EMLog.d(TAG, "收到透传消息");
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = intent.getParcelableExtra("message");
            // 获取消息body
            CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
            String action = cmdMsgBody.action;// 获取自定义action
            EMLog.d(TAG, String.format("透传消息：action:%s,message:%s", action, message.toString()));

            String CMD_TOAST_BROADCAST = getResources().getString(R.string.receive_the_passthrough);
            Toast.makeText(MainActivity.this, CMD_TOAST_BROADCAST + action, Toast.LENGTH_SHORT).show();
        }
    };

    public boolean isConflict = false;
    /**
     * 账号被移除
     */
    private boolean isCurrentAccountRemoved = false;

    /**
     * 获取当前账号是否被移除
     *
     * @return
     */
    public boolean getCurrentAccountRemoved() {
        return this.isCurrentAccountRemoved;
    }


    /**
     * 连接状态监听
     *
     */
    private class ConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == -1023) {
                        // 显示帐号已经被移除
                        showUserRemovedDialog();
                    } else if (error == -1014) {
                        // 显示帐号在其他设备登录
                        showConflictDialog();
                    }
                }
            });
        }

    }


    public void updateUnreadLabel() {
        int apnsCount = getUnreadMsgCountTotal();
        int socialCount = CounterStore.getInstance().getTotalCount();
        int count = apnsCount + socialCount;
        UnreadCountEvent countEvent = new UnreadCountEvent(count);
        EventBus.getDefault().post(countEvent);
    }


    public void onEventMainThread(UnreadCountEvent countEvent) {
        XTTabButton messageBtn = (XTTabButton) tabHost.getTabWidget().getChildTabViewAt(1);
        if (countEvent.getCount() > 0) {
            messageBtn.setBadgeCount(countEvent.getCount());
        } else {
            messageBtn.setBadgeCount(0);
        }
    }

    private MessageApi unreadRequester = new MessageApi();

    private void loadUnreadCounts() {

        performRequest(unreadRequester.getUnreadMessages(this, new GSonRequest.Callback<UnReadMessageResponseEntity>() {
            @Override
            public void onResponse(UnReadMessageResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(UnReadMessageResponseEntity response) {

                if (response.getMessages() != null && response.getMessages().size() > 0) {
                    for (UnReadMessageResponseEntity.UnreadMessageNumEntity unreadMessage : response.getMessages()) {
                        CounterStore.getInstance().setCount(unreadMessage.getType(), Integer.parseInt(unreadMessage.getMessagenum()));
                    }
                    updateUnreadLabel();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    private HomePageRequests communityRequester = new HomePageRequests();

    private void loadCommunityList() {
        performRequest(communityRequester.requestCommunityEntities(this, new GSonRequest.Callback<CommunityResponseEntity>() {
            @Override
            public void onResponse(CommunityResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(CommunityResponseEntity response) {
                RedSunApplication.getInstance().setCommunityList(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    private CircleApi circleTypeRequester = new CircleApi();

    private DownloadBroadcastReceiver downloadReceiver;

    private void checkAppVersion() {
        AccountApi accountApi = new AccountApi();
        CheckVersionRequestEntity requestCheck = new CheckVersionRequestEntity();
        requestCheck.setCtype("android");
        String ver = String.valueOf(DensityUtils.getVersionCode(this));

        requestCheck.setVnumber(ver);
        performRequest(accountApi.checkVersion(this, requestCheck, new GSonRequest.Callback<VersionEntity>() {
            @Override
            public void onResponse(VersionEntity response) {
                handleResponse(response);
            }

            public void handleResponse(VersionEntity response) {
                if (response != null) {
                    int sVer = Integer.parseInt(response.getSversion());

                    if (DensityUtils.getVersionCode(MainActivity.this) < sVer) {
                        if ("Y".equalsIgnoreCase(response.getForce())) {
                            //强制更新
                            showUpdateDialog(response.getLog(), response.getUrl(), true);
                        } else {
                            //弹出  但 非强制更新
                            showUpdateDialog(response.getLog(), response.getUrl(), false);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }
        }));

    }

    private LoginApi marketRequester = new LoginApi();

    private void loginMarketAccount() {
        AppPrefs sessionManager = AppPrefs.getInstance(this);
        sessionManager.openGlobalPreference();
        String username = sessionManager.getLastLoginName();
        String password = sessionManager.getLastLoginPwdPlain();
        LoginRequest request = new LoginRequest(username, password);
        performRequest(marketRequester.requestMarketLogin(this, request, new MarketGSonRequest.Callback<MarketUserInfoResponse>() {
            @Override
            public void onResponse(MarketUserInfoResponse response) {
                handleResponse(response);
            }

            public void handleResponse(MarketUserInfoResponse response) {
                Log.i(TAG, "onResponse:电商 " + response.toString());

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse:电商 " + error);
                showErrorMsg(error);
            }
        }));
    }

    private void showUpdateDialog(String msg, final String downloadUrl, boolean isForce) {
        LayoutInflater infalter = LayoutInflater.from(this);
        RelativeLayout downLoadViewGroup = (RelativeLayout) infalter.inflate(R.layout.download_dialog, null);
        final Dialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.show();
        alertDialog.setContentView(downLoadViewGroup);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        TextView close_btn = (TextView) downLoadViewGroup.findViewById(R.id.close_btn);
        TextView mContentText = (TextView) downLoadViewGroup.findViewById(R.id.content_text);
        TextView up_load_btn = (TextView) downLoadViewGroup.findViewById(R.id.up_load);
        mContentText.setText(msg);
        downloadReceiver = new DownloadBroadcastReceiver();

        up_load_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApkDownloader.enqueueDownload(MainActivity.this, downloadUrl, downloadReceiver);
                alertDialog.dismiss();
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        if (isForce) {
            close_btn.setVisibility(View.GONE);
            alertDialog.setCancelable(false);
        } else {
            close_btn.setVisibility(View.VISIBLE);
            alertDialog.setCancelable(true);
        }
    }

    private void showSurveyDialog(String msg, boolean isForce) {
        LayoutInflater infalter = LayoutInflater.from(this);
        RelativeLayout downLoadViewGroup = (RelativeLayout) infalter.inflate(R.layout.download_dialog, null);
        final Dialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.show();
        alertDialog.setContentView(downLoadViewGroup);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        TextView close_btn = (TextView) downLoadViewGroup.findViewById(R.id.close_btn);
        TextView mContentText = (TextView) downLoadViewGroup.findViewById(R.id.content_text);
        TextView up_load_btn = (TextView) downLoadViewGroup.findViewById(R.id.up_load);
        mContentText.setText(msg);
        downloadReceiver = new DownloadBroadcastReceiver();

        up_load_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "打开问卷调查列表", Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        if (isForce) {
            close_btn.setVisibility(View.GONE);
            alertDialog.setCancelable(false);
        } else {
            close_btn.setVisibility(View.VISIBLE);
            alertDialog.setCancelable(true);
        }
    }

    /**
     * 显示帐号在别处登录的dialog
     */
    private void showConflictDialog() {
        isConflictDialogShow = true;
        String title = getResources().getString(R.string.Logoff_notification);
        if (!this.isFinishing()) {
            try {
                if (conflictDialogBuilder == null) {
                    conflictDialogBuilder = new AlertDialog.Builder(this);
                }
                conflictDialogBuilder.setTitle(title);
                conflictDialogBuilder.setMessage(R.string.connect_conflict);
                conflictDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        conflictDialogBuilder = null;
                        finish();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                });
                conflictDialogBuilder.setCancelable(false);
                conflictDialog = conflictDialogBuilder.create();
                conflictDialog.show();
                isConflict = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
            }

        }

    }

    /**
     * 显示帐号被移除的dialog
     */
    private void showUserRemovedDialog() {
        isAccountRemovedDialogShow = true;

        String title = getResources().getString(R.string.Remove_the_notification);
        if (!this.isFinishing()) {
            try {
                if (userRemovedDialogBuilder == null)
                    userRemovedDialogBuilder = new AlertDialog.Builder(this);
                userRemovedDialogBuilder.setTitle(title);
                userRemovedDialogBuilder.setMessage(R.string.em_user_remove);
                userRemovedDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        userRemovedDialogBuilder = null;
                        finish();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                });
                userRemovedDialogBuilder.setCancelable(false);
                userRemovedDialogBuilder.create().show();
                isCurrentAccountRemoved = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
            }

        }

    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {

        int unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();

        return unreadMsgCountTotal;
    }

}
