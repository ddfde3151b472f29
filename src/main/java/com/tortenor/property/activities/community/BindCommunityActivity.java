/*
 * Binds the signed-in user to a community, either with a house validation code (type 1) or by
 * uploading house-certificate and ID-card photos and then sending a certification request.
 * BindCommunityWidget collects the input; this activity starts the scanner, camera and gallery for
 * it and hands their results back through onActivityResult. The bind button runs requestData,
 * which branches on the widget's type. A code bind stores the returned user, token and community,
 * notifies other screens and logs into HoriLxjClient. The photo path uploads every photo at once,
 * waits on a background thread until all have finished, and only then sends the request.
 */
package com.tortenor.property.activities.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.common.BindCommunityWidget;
import com.tortenor.property.adapters.PhotoPickerAdapter.PhotoItem;
import com.tortenor.property.api2.community.CommunityBindRequestFactory;
import com.tortenor.property.homepage.HomePageRequests;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.common.UserToken;
import com.tortenor.property.entities.ResultEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CommunityCerBoundRequestEntity;
import com.tortenor.property.entities.request.CommunityCodeBoundRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.ImageUtils2;
import com.google.zxing.client.android.CaptureActivity;
import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;
import com.ralmenix.lxj.ui.ViewController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 绑定社区
 */
public class BindCommunityActivity extends XTActionBarActivity implements BindCommunityWidget.ImageSourceListener, BindCommunityWidget.CheckChangeListener {

    /**
     * Returned by setTag for the base activity.
     */
    private static final String TAG = BindCommunityActivity.class.getSimpleName();
    private BindCommunityWidget bindWidget;
    private TextView textCancel;
    private HomePageRequests houseHelper;
    /**
     * Value of the "Register" extra; when it equals "Register" the screen shows a skip link, hides
     * the prove option, and a successful code bind opens MainActivity instead of finishing.
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_bind_community);
        initialize();
    }

    /**
     * Field initializers run at construction, so this factory exists before onCreate and any click
     * reaches requestData.
     */
    private CommunityBindRequestFactory requester = new CommunityBindRequestFactory();

    /**
     * Wires the widget callbacks and the bind button, then adapts the screen when it was opened
     * with the "Register" extra.
     */
    private void initialize() {
        getXTActionBar().setTitleText(R.string.action_binding_estate);
        bindWidget = (BindCommunityWidget) findViewById(R.id.bind_community_widget);
        bindWidget.setListener(this);
        bindWidget.setChangeListener(this);
        findViewById(R.id.action_bind_community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        Intent intent = getIntent();
        action = intent.getStringExtra("Register");
        // The "Register" flow adds a skip link that leaves for MainActivity without binding.
        if (!TextUtils.isEmpty(action) && action.equals("Register")) {
            textCancel = (TextView) findViewById(R.id.text_cancel);
            textCancel.setVisibility(View.VISIBLE);
            textCancel.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Intent intent = new Intent(BindCommunityActivity.this,
                                                          MainActivity.class);
                                                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                  startActivity(intent);
                                              }
                                          }
            );
            // In the "Register" flow only code binding is offered, so the prove option is hidden.
            bindWidget.getRadioButtonProve().setVisibility(View.GONE);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Widget callback: the zxing scan result comes back through onActivityResult with the same
     * request code.
     */
    @Override
    public void scanImage(int requestCode) {
        startActivityForResult(new Intent(this, CaptureActivity.class), requestCode);
    }

    /**
     * Set by camera() and never cleared, so every later successful result also carries this path
     * as "temp_path".
     */
    private Uri photoUri;

    /**
     * The camera app writes the full image to tempUri, so the widget later reads the photo from
     * that path rather than from the returned data.
     */
    @Override
    public void camera(int requestCode, Uri tempUri) {
        this.photoUri = tempUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void images(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Only RESULT_OK results reach the widget; cancelled pickers or scans are dropped here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A camera started with EXTRA_OUTPUT can return no Intent, so an empty one is made to
            // carry "temp_path".
            if (data == null) {
                data = new Intent();
            }
            if (photoUri != null) {
                data.putExtra("temp_path", photoUri.getPath());
            }
            bindWidget.onActivityResult(requestCode, data);
        }
    }

    /**
     * Keeps the action bar title in step with the bind/prove radio choice.
     */
    @Override
    public void onChanged(int checkedId) {
        switch (checkedId) {
            case R.id.btn_binding_estate:
                getXTActionBar().setTitleText(R.string.action_binding_estate);
                break;
            case R.id.btn_prove_estate:
                getXTActionBar().setTitleText(R.string.action_prove_estate);
                break;
        }
    }

    /**
     * Requires a non-empty house list: the first house becomes the current community. Stores the
     * user and a new UserToken in the application before anything else reads them.
     */
    private void saveUserAndCommunity(UserInfoEntity encryptEntity) {
        UserToken userToken = new UserToken(encryptEntity.getToken(),
                encryptEntity.getPhone(), encryptEntity.getUid());
        RedSunApplication.getInstance().setUserInfo(encryptEntity);
        RedSunApplication.getInstance().setUserToken(userToken);
        UserInfoEntity.Houses houses = encryptEntity.getHouses().get(0);
        CommunityToken community = new CommunityToken(houses.getCommunityid(),
                houses.getCommunityname(), houses.getCommunitycode(), houses.getCommunitytel(), houses.getIsbound());
        RedSunApplication.getInstance().setCurrentCommunity(community);
        AppPrefs appPrefs = AppPrefs.getInstance(BindCommunityActivity.this);
        // Only code binds (type 1) save to preferences, refresh other screens and log into
        // HoriLxjClient.
        if (bindWidget.getType() == 1) {
            String communityid = community.getCommunityId();
            List<UserInfoEntity.Houses> mList = encryptEntity.getHouses();
            if (mList != null && mList.size() > 0) {
                // Since community was built from the first house, the loop stops at that first
                // entry when its id is set, marks it with avatar "Y" and saves it.
                for (UserInfoEntity.Houses item : mList) {
                    if (item.getCommunityid().equals(communityid)) {
                        community.setAvatarUrl("Y");
                        RedSunApplication.getInstance().setCurrentCommunity(community);
                        appPrefs.setCurrentCommunity(community);
                        break;
                    }
                }
            }
            // Local broadcasts let the home, mine and circle screens reload with the new
            // community.
            LocalBroadcastManager.getInstance(BindCommunityActivity.this).sendBroadcast
                    (new Intent("action_home_updata"));
            LocalBroadcastManager.getInstance(BindCommunityActivity.this).sendBroadcast
                    (new Intent("action_mine_updata"));
            LocalBroadcastManager.getInstance(BindCommunityActivity.this).sendBroadcast
                    (new Intent("action_circle_updata"));
            loginLianshare(encryptEntity);
        }
    }

    /**
     * 登录联享家，成功后设置其界面样式
     *
     * @param encryptEntity 登录实体
     */
    private void loginLianshare(UserInfoEntity encryptEntity) {
        // Logs in with uid, nickname and phone; only on success is the shared ViewController
        // restyled to match this app's bar color, height, title and back icon.
        HoriLxjClient.startLogin(this, encryptEntity.getUid(),
                encryptEntity.getNickname(), encryptEntity.getPhone(), new HttpRequstCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.i("redsun", "onSuccess: 登录联享家成功");
                        ViewController.getInstance().setToolbarColor(getResources().getColor(R.color.status_bar_color));
                        ViewController.getInstance().setTitleTextColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
                        ViewController.getInstance().setToolbarHeight(getResources().getDimensionPixelSize(R.dimen.actionbar_height));
                        ViewController.getInstance().setTitleTextSize(21);
                        ViewController.getInstance().setToolbarBackIcon(R.drawable.ic_back);
                    }

                    @Override
                    public void onFailure(String s) {
                        Log.i("redsun", "onFailure: 联机失败，稍后再试");
                    }
                });
    }

    /**
     * Does nothing unless the widget validates; after that, each branch removes the progress
     * dialog in its own success or error callback.
     */
    private void requestData() {
        long startTime = System.currentTimeMillis();
        Log.i(TAG, "requestData: " + startTime);
        if (bindWidget.validateInput()) {
            Log.i(TAG, "requestData: " + System.currentTimeMillis());
            int type = bindWidget.getType();
            String communityId = bindWidget.getCommunityId();
            String smsCode = bindWidget.getHouseValidateCode();
            showProgressDialog("请稍等！", false);
            Log.i(TAG, "requestData: " + System.currentTimeMillis());
            if (type == 1) {
                CommunityCodeBoundRequestEntity entity = new CommunityCodeBoundRequestEntity();
                entity.setHousevcode(smsCode);
                // Code bind: only the validation code is sent; the response is the updated user
                // entity.
                performRequest(requester.bindCommunityCode(this, entity, new GSonRequest.Callback<UserInfoEntity>() {
                    @Override
                    public void onResponse(UserInfoEntity encryptEntity) {
                        removeProgressDialog();
                        if (encryptEntity != null) {
                            saveUserAndCommunity(encryptEntity);
                        }

                        // In the "Register" flow the first house whose isbound is "Y" replaces the
                        // current community. Example: houses [A "N", B "Y"] makes B current in
                        // both preferences and the application.
                        if (!TextUtils.isEmpty(action) && action.equals("Register")) {
                            List<UserInfoEntity.Houses> mList = encryptEntity.getHouses();
                            if (mList != null && mList.size() > 0) {
                                for (UserInfoEntity.Houses item : mList) {
                                    if ("Y".equals(item.getIsbound())) {
                                        CommunityToken community = new CommunityToken(item.getCommunityid(),
                                                item.getCommunityname(), item.getCommunitycode(), item.getCommunitytel(), item.getIsbound());
                                        AppPrefs.getInstance(BindCommunityActivity.this)
                                                .setCurrentCommunity(community);
                                        RedSunApplication.getInstance().setCurrentCommunity(community);
                                        break;
                                    }
                                }
                            }
                            Toast.makeText(BindCommunityActivity.this, "您的房产验证码通过验证，欢迎开启示例社区！", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(BindCommunityActivity.this,
                                    MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            // Outside registration the caller is told the bind succeeded and this
                            // screen closes.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }
                }));
            } else {

                // Certification path: both photo lists are uploaded, and their object keys fill
                // the request.
                final List<PhotoItem> certPhotos = bindWidget.getHousecerPhotos();
                final List<PhotoItem> idPhotos = bindWidget.getIdCardPhotos();

                // Uploads finish on callback threads, so the key lists and counters must tolerate
                // concurrent adds.
                final List<String> partUrls = Collections.synchronizedList(new ArrayList<String>());
                final List<String> idUrls = Collections.synchronizedList(new ArrayList<String>());

                // One counter per list counts finished uploads, success or failure. A failed
                // upload is counted but adds no key, so a URL list can be shorter than its photo
                // list; then nothing is sent. Keys arrive in completion order, not selection order.
                final AtomicInteger partCounter = new AtomicInteger(0);
                final AtomicInteger idCounter = new AtomicInteger(0);

                // Created now with the community id; the key lists are set only after every upload
                // has finished.
                final CommunityCerBoundRequestEntity ccbre = new CommunityCerBoundRequestEntity();
                ccbre.setCommunityid(communityId);
                for (final PhotoItem item : certPhotos) {
                    String path = item.getPath();
                    // Each photo is compressed by ImageUtils2 and uploaded with the HOUSE type;
                    // only the request's object key is kept, not a full URL.
                    OSSFileHelper.getInstance().asyncUpload(UploadType.HOUSE, ImageUtils2.compressImage(path, 1024),
                            new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    partUrls.add(request.getObjectKey());
                                    partCounter.addAndGet(1);
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                    partCounter.addAndGet(1);
                                }
                            });
                }

                // ID-card photos follow the same scheme with their own list and counter.
                for (final PhotoItem item : idPhotos) {
                    OSSFileHelper.getInstance().asyncUpload(UploadType.HOUSE, ImageUtils2.compressImage(item.getPath(), 1024),
                            new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    idUrls.add(request.getObjectKey());
                                    idCounter.addAndGet(1);
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                    idCounter.addAndGet(1);
                                }
                            });
                }

                // Waits off the main thread. Example: 2 certificate photos and 1 ID photo loop
                // until partCounter is 2 and idCounter is 1; an empty list already meets its
                // count.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        while (partCounter.get() != certPhotos.size() || idCounter.get() != idPhotos.size()) {
                            // wait to total photos uploaded
                        }
                        // A failed upload sends nothing: the dialog goes and the user is told.
                        if (partUrls.size() != certPhotos.size() || idUrls.size() != idPhotos.size()) {
                            // The dialog and error display must be touched on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeProgressDialog();
                                    showErrorMsg(new NetworkError());
                                }
                            });
                            return null;
                        }
                        // build certify request here
                        ccbre.setHousecerphotos(partUrls);
                        // Both lists hold object keys in completion order.
                        ccbre.setIdcardphotos(idUrls);
                        // Raw callback: the response is cast to ResultEntity in handleResult.
                        Request request = requester.bindCommunityCer(BindCommunityActivity.this,
                                ccbre, new GSonRequest.Callback() {
                                    @Override
                                    public void onResponse(Object result) {
                                        handleResult((ResultEntity) result);
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        removeProgressDialog();
                                        showErrorMsg(error);
                                    }

                                    // Removes the dialog, shows the server's result text if any,
                                    // and closes the screen 200 ms later through mHandler.
                                    public void handleResult(ResultEntity result) {
                                        removeProgressDialog();
                                        if (result != null) {
                                            Toast.makeText(BindCommunityActivity.this, result.getResult(), Toast.LENGTH_SHORT).show();
                                        }
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 200);
                                    }
                                });
                        // Queued from the background thread; its callbacks handle the dialog and
                        // finishing.
                        performRequest(request);
                        return null;
                    }
                }.execute();
            }
        }
    }

    /**
     * Its callback handles no messages; it is used only for postDelayed, on the thread that built
     * the activity.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
}
