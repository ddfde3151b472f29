/*
 * Shows a web page in an activity that gets its title and URL from the launching intent. It
 * appends the current user's token, community id, user id and house revision ids to the URL before
 * loading it in a WebView. When the page asks for a file, the chrome client stores the callback
 * and opens a chooser offering the camera or the image gallery. onActivityResult then sends the
 * picked or captured URI back through whichever stored callback is set, and clears it. The bottom
 * buttons go back, forward, reload or return to the start URL, and onDestroy tears the WebView
 * down.
 */
package com.tortenor.property.activities.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.repairthird.RepairHistoryThirdActivity;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.views.X5WebView;

import java.io.File;
import java.util.List;

public class Repair2WebViewActivity extends XTActionBarActivity implements DrillTarget {
    public static final String TAG = Repair2WebViewActivity.class.getSimpleName();
    private static final String EXTRA_TITLE = "title";
    /**
     * The URL travels under the key "code": makeDrillIntent writes it under this key and onCreate
     * reads it back.
     */
    private static final String EXTRA_URL = "code";
    /**
     * Marks the chooser launch so onActivityResult only feeds results to the page callbacks for
     * this request.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 10000;
    @Bind(R.id.web_container)
    FrameLayout webContainer;
    @Bind(R.id.x5webview)
    X5WebView x5webview;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.button_back)
    ImageButton buttonBack;
    @Bind(R.id.button_forward)
    ImageButton buttonForward;
    @Bind(R.id.button_refresh)
    ImageButton buttonRefresh;
    @Bind(R.id.button_home)
    ImageButton buttonHome;
    @Bind(R.id.bottom_view)
    LinearLayout bottomView;
    @Bind(R.id.main)
    LinearLayout main;
    private String testPageUrl;
    /**
     * Multi-URI callback from onShowFileChooser; it must be answered once and then cleared, like
     * fileCallback below.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-URI callback handed to the openFileChooser overloads.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Replaced each time the chooser opens; used as the result when the camera returns no data
     * intent.
     */
    private Uri cameraImageUri;
    private String title;
    private String url;
    private File cameraFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");;
    private String communityId;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_webview_repair);
        ButterKnife.bind(this);

        title = getIntent().getStringExtra(EXTRA_TITLE);

        url = getIntent().getStringExtra(EXTRA_URL);
        Log.i(TAG, "onCreate: url = "+url);

        // A missing or empty title leaves the action bar title unchanged.
        if (!TextUtils.isEmpty(title))
            getXTActionBar().setTitleText(title);

        {
            assert webview != null;
            WebSettings settings = webview.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);// 设置支持JavaScript
            settings.setBlockNetworkImage(false);// 显示网络图片
            settings.setAllowFileAccess(true);// 支持访问文件
            settings.setSupportZoom(false);// 禁用缩放
            settings.setBuiltInZoomControls(false);// 隐藏缩放按钮
            settings.setSupportMultipleWindows(false);// 不支持多窗口
            settings.setAppCacheEnabled(true);// 开启应用程序缓存
            settings.setDomStorageEnabled(true);// 开启DOM storage API功能
            settings.setJavaScriptEnabled(true);
            settings.setGeolocationEnabled(true);// 开启地理定位
            settings.setAppCacheMaxSize(Long.MAX_VALUE);// 应用可以有的最大的应用程序缓存的大小

            // The clients, the user parameters and the first page load all run only on API 21 and
            // above; below that the WebView gets its settings but loads nothing.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // Blocks http subresources on https pages.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);//在当前的webview中跳转到新的url
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                        view.loadUrl("file:///android_asset/error.html");
                    }
                });

                webview.setWebChromeClient(new WebChromeClient(){
                    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                        fileCallback = uploadMsg;
                        openImageChooser();
                    }

                    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                        fileCallback = uploadMsg;
                        openImageChooser();
                    }

                    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                        fileCallback = uploadMsg;
                        openImageChooser();
                    }

                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> _filePathCallback, FileChooserParams fileChooserParams) {
                        filePathCallback = _filePathCallback;
                        openImageChooser();
                        return true;
                    }
                });

                testPageUrl = "http://203.0.113.10:8081/admin/test.jsp";

                {
                    // Needs a current user and community; a null from getCurrentUser() or
                    // getCurrentCommunity() would throw here.
                    UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
                    String token = user.getToken();
                    communityId = RedSunApplication.getInstance().getCurrentCommunity().getCommunityId();
                    userId = user.getUid();
                    String revid = "";
                    List<UserInfoEntity.Houses> houses = RedSunApplication.getInstance().getCurrentUser().getHouses();
                    if ( houses != null && houses.size() > 0) {
                        for (UserInfoEntity.Houses house : houses) {
                            // Skips empty or single-space revids and adds a comma after each other
                            // one, e.g. houses with "a", " ", "b" give "a,b,".
                            revid = TextUtils.isEmpty(house.getRevid()) || " ".equals(house.getRevid()) ? revid : revid.concat(house.getRevid()).concat(",");
                        }
                    }
                    // Drops the trailing comma, so "a,b," becomes "a,b"; an empty string stays
                    // empty.
                    revid = revid.length() > 0 ? revid.substring(0, revid.length() - 1) : revid;
                    Log.i(TAG, "onCreate: revid" + revid);


                    if (TextUtils.isEmpty(url)) {
                        webview.loadUrl("file:///android_asset/error.html");
                    }else {
                        if (url.contains("?")) {
                            webview.loadUrl(String.format("%s&token=%s&community_id=%s&user_id=%s&revid=%s", url, token, communityId, userId, revid));
                        }else {
                            webview.loadUrl(String.format("%s?token=%s&community_id=%s&user_id=%s&revid=%s", url, token, communityId, userId, revid));
                        }
                    }

                    bindListener();
                    Log.i(TAG, "onCreate: "+webview.getUrl());
                }
            }
        }
    }

    /**
     * Adds a history icon to the action bar only when the start URL contains "platform=2"; tapping
     * it opens RepairHistoryThirdActivity for the user's first house.
     */
    private void bindListener(){
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("platform=2")) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.ic_history);
                getXTActionBar().addRightViewWithListener(imageView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Repair2WebViewActivity.this, RepairHistoryThirdActivity.class);
                        List<UserInfoEntity.Houses> houseList = RedSunApplication.getInstance().getCurrentUser().getHouses();
                        // With no houses the tap does nothing, because there is no house id to
                        // pass.
                        if (houseList == null || houseList.isEmpty()) return;
                        String houseid = houseList.get(0).getHouseid();
                        Log.i(TAG, "onClick: lastHouseId"+ houseid);
                        intent.putExtra("house_id", houseid);
                        startActivity(intent);

                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // Detaching the clients stops callbacks from reaching this activity after it is gone,
            // before the view is destroyed.
            webview.setWebViewClient(null);
            webview.setWebChromeClient(null);
            // Loading an empty page stops the current content before the history is cleared and
            // the WebView destroyed.
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();
            webview.destroy();
            webview = null;
        }
    }

    //从相册或相机选取图片
    private void openImageChooser() {
        // Gallery option: any openable image from external media.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // The camera is offered as the initial choice, and createImageCaptureIntent also refreshes
        // cameraImageUri, which onActivityResult falls back to.
        Intent chooserIntent = createChooserIntent(createImageCaptureIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        // The result comes back to onActivityResult under REQUEST_CODE_PICK_IMAGE.
        startActivityForResult(Intent.createChooser(chooserIntent, "Image Chooser"), REQUEST_CODE_PICK_IMAGE);
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片来源");
        return chooserIntent;
    }

    private Intent createCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        return intent;
    }

    private Intent createImageCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImageUri = createImageUri();
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        return intent;
    }

    private Uri createImageUri() {
        String cameraImagePath = getImageSavePath();
        File file = new File(cameraImagePath);
        Uri imageUri = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                imageUri = FileProvider.getUriForFile(this, "com.tortenor.property.fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * Always returns the same file name in a subfolder of the public DCIM directory, so each
     * capture overwrites the previous one; mkdirs creates the folder when it is missing.
     */
    private String getImageSavePath() {
        final File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraFile = new File(dcimFile.getAbsolutePath() + File.separator + "MaiXin");
        cameraFile.mkdirs();
        String cameraFilePath = cameraFile.getAbsolutePath() + File.separator + "send_new_image.jpg";
        return cameraFilePath;
    }

    /**
     * Expects an array of at least one element. For {null} the multi-URI callback receives null
     * and the single-URI callback receives null. Each callback is cleared after one delivery, so a
     * later result cannot reach a stale request.
     */
    public void update(Uri[] results){
        if(filePathCallback!=null){
            filePathCallback.onReceiveValue(results[0]!=null ? results : null);
            filePathCallback = null;
        }
        if(fileCallback!=null){
            fileCallback.onReceiveValue(results[0]);
            fileCallback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (fileCallback != null || filePathCallback != null) {
                if(requestCode == REQUEST_CODE_PICK_IMAGE) {
                    // A gallery pick returns its URI in the data intent; a camera that wrote to
                    // EXTRA_OUTPUT can return no intent, in which case the prepared cameraImageUri
                    // is used.
                    if (data!=null) {
                        Uri[] uris = {data.getData()};
                        update(uris);
                    } else {
                        Uri[] uris = {cameraImageUri};
                        update(uris);
                    }
                }
            }
        } else {
            // On cancel or failure both callbacks get null and are cleared, which lets the page
            // open the chooser again.
            if(fileCallback!=null) fileCallback.onReceiveValue(null);
            if(filePathCallback!=null) filePathCallback.onReceiveValue(null);
            fileCallback = null;
            filePathCallback = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK_IMAGE || filePathCallback == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                Log.i(TAG, "onActivityResultAboveL: " + results.toString());
            }
        }
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    /**
     * Butter Knife's ViewBinder routes all four bottom buttons here; the view id selects the
     * action.
     */
    @OnClick({R.id.button_back, R.id.button_forward, R.id.button_refresh, R.id.button_home})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                // At the start of the history a short "already the first page" message is shown
                // instead; the forward button shows the matching "already the last page" message.
                if (webview.canGoBack())
                    webview.goBack();
                else
                Snackbar.make(view, "已经是第一页", Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.button_forward:
                if (webview.canGoForward())
                    webview.goForward();
                else
                    Snackbar.make(view, "已经是最后一页", Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.button_refresh:
                webview.reload();
                break;
            case R.id.button_home:
                // Reloads the URL as received in the intent, without the token and user parameters
                // that onCreate appended.
                if (!TextUtils.isEmpty(url))
                    webview.loadUrl(url);
                break;
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Intent makeDrillIntent(String code) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, code);
        return intent;
    }

}
