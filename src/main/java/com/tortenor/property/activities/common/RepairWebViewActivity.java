/*
 * Shows a page from an intent URL in a Tencent X5 web view, with back, forward, refresh and home
 * buttons and a share icon in the action bar. A JS bridge client takes messages from the page and
 * starts a share, opens community binding or routes a drill. When the page asks for a file, the
 * chrome client stores the page's callback and shows a dialog offering camera, gallery or cancel.
 * The chosen activity result, or a cancel or a denied permission, answers the stored callback once
 * and then clears it. The returningFromPicker flag, set before each picker or camera launch, stops
 * onRestart from reloading the page on that return.
 */
package com.tortenor.property.activities.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.community.BindCommunityActivity;
import com.tortenor.property.base.JsBridgeWebViewClient;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.X5WebView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

/**
 * Serves as the click listener for both the bottom buttons and the file-source dialog, so onClick
 * branches on view ids from two layouts. DrillTarget supplies makeDrillIntent.
 */
public class RepairWebViewActivity extends XTActionBarActivity implements View.OnClickListener, DrillTarget {
    @Bind(R.id.web_container)
    FrameLayout webContainer;
    /**
     * Every load, settings change and history call in this activity goes through this X5 view.
     */
    @Bind(R.id.x5webview)
    X5WebView mWebView;
    @Bind(R.id.webview)
    WebView webview;
    private final static String TAG = "WebViewActivity";

    /**
     * These keys are written by makeIntent and makeDrillIntent and read back in initialize.
     */
    private static final String EXTRA_URL = "webview.url";
    private static final String EXTRA_TITLE = "webview.title";
    public final static int PHOTO_REQUEST = 101;
    String fallbackUrl;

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
    private FrameLayout mWebContainer;
    private Context mContext;
    /**
     * Starts as the title extra and is replaced in onPageFinished whenever the page reports a
     * non-empty title; the share listener reads it at click time.
     */
    private String pageTitle;
    /**
     * The start URL from the intent; the home button reloads it.
     */
    private String url;
    private Uri imageUri;

    /**
     * Pending answers owed to the page, one per chooser API. A successful result goes through
     * update, and a non-OK result is answered with null; the cancel button and a denied permission
     * answer only uploadCallbackArray with null. Whichever is answered is then set back to null.
     */
    private ValueCallback<Uri[]> uploadCallbackArray;
    private ValueCallback<Uri> uploadCallback;
    public final static int FILE_CHOOSER_RESULTCODE = 100;
    public final static int VIDEO_REQUEST = 102;
    public final static int IMAGE_REQUEST = 103;
    public static final String TITLE = "星辰会智慧月，邀请注册赢好礼";
    /**
     * The path is fixed when the activity is constructed, from the external storage root and the
     * thread's CPU time. takePhoto reads it.
     */
    private File tempPhotoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");

    private DialogPlus actionDialog;

    /**
     * Output location handed to the camera; onActivityResult falls back to it when the returned
     * intent carries no data URI.
     */
    private Uri cameraImageUri;

    /**
     * Set before a picker or camera activity is started and consumed by onRestart. takePicture
     * does not set it.
     */
    private boolean returningFromPicker;

    private ShareEntity shareEntity;

    private String shareUrl;

    public static Intent makeIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, RepairWebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because ButterKnife.bind in initialize looks
        // up the views from it.
        setXTContentView(R.layout.activity_webview_repair);
        mContext = this;
        initialize();

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The first restart after a picker or camera only clears the flag; any other restart
        // reloads the current page.
        if (returningFromPicker)
            returningFromPicker = false;
        else
            mWebView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    /**
     * clearRightViews runs first because onPageFinished calls this method again for each page, so
     * the action bar keeps one share icon. The entity has an empty id, and community and post id
     * are filled only when a current community or user exists. Title and content fall back to the
     * literal "null" when pageTitle is empty. The shared link is shareUrl, which is the start URL
     * even after the page has navigated elsewhere.
     */
    private void setupShareAction() {
        getXTActionBar().clearRightViews();
        ImageView shareIv = new ImageView(this);
        shareIv.setImageResource(R.drawable.travel_share);
        getXTActionBar().addRightViewWithListener(shareIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareEntity = new ShareEntity();
                shareEntity.setId("");
                CommunityToken community = RedSunApplication.getInstance().getCurrentCommunity();
                if (community != null) {
                    shareEntity.setCommunity(community.getCommunityId());
                }
                UserInfoEntity userInfo = RedSunApplication.getInstance().getCurrentUser();
                if (userInfo != null) {
                    shareEntity.setPostId(userInfo.getUid());
                }
                shareEntity.setTitle(TextUtils.isEmpty(pageTitle) ? "null" : pageTitle);
                shareEntity.setContent(TextUtils.isEmpty(pageTitle) ? "null" : pageTitle);
                ShareHelper.share(RepairWebViewActivity.this, shareEntity, ShareHelper.TYPE_USER_COMMUNITY, shareUrl);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        // Views must be bound before mWebView is used below.
        ButterKnife.bind(this);

        pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(pageTitle))
            getXTActionBar().setTitleText(pageTitle);

        // Captured once here; later navigation does not change the URL that the share icon sends.
        shareUrl = url;
        configureSettings();
        mWebView.loadUrl(url);
        BridgeWebViewClient webClient = new BridgeWebViewClient(mWebView);
        webClient.enableLogging();
        mWebView.setWebViewClient(webClient);
        mWebView.setWebChromeClient(new FileChooserChromeClient());
    }


    /**
     * Some settings are assigned twice with the same values, so the net state is the last
     * assignment. The result has JavaScript, DOM storage, geolocation and file access on, and zoom
     * off.
     */
    private void configureSettings() {
        WebSettings settings = mWebView.getSettings();

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        settings.setBlockNetworkImage(false); // enable the loading of images


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(0);
        }

        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE places no size limit on the app cache. The cache, database and
        // geolocation paths are private directories that getDir creates when they are missing.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Lays the page out at its viewport width and zooms out so the whole width fits the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * A different settings set from configureSettings: it turns zoom on, uses UTF-8 as the default
     * text encoding and allows content access. It also keeps pages loaded from file URLs from
     * reading other files or origins.
     */
    private void configureCompatSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
    }

    private class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsAlert(webView, url, message, jsResult);
        }

        /**
         * The capture and accept type arguments are ignored; every overload ends in the
         * two-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // While a single-URI callback is still pending, a new request is not stored and no
            // picker is started.
            if (uploadCallback == null) {
                uploadCallback = uploadMsg;
                Intent i = createImagePickerIntent();
                returningFromPicker = true;
                startActivityForResult(i, FILE_CHOOSER_RESULTCODE);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        /**
         * Keeps the page's callback and shows the source dialog. Returning true tells the web view
         * that the app will answer the callback later, from onClick, onRequestPermissionsResult or
         * onActivityResult. A new call replaces any callback still pending.
         */
        @Override
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView mWebView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.i(TAG, "vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
            uploadCallbackArray = filePathCallback;

            showActionDialog();

            return true;
        }


        /**
         * Only stores the callback. It shows no dialog, so the stored callback is answered only by
         * a later picker result, cancel or permission denial.
         */
        public boolean onShowFileChooserCompat(com.tencent.smtt.sdk.WebView mWebView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            android.util.Log.i(TAG, "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            uploadCallbackArray = filePathCallback;
            return true;
        }


    }

    /**
     * Returns the GET_CONTENT image intent itself. Building the chooser still calls
     * createCameraIntent, which replaces cameraImageUri with a fresh URI.
     */
    private Intent createImagePickerIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        Intent chooser = createChooserIntent(createCameraIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        return intent;
    }

    /**
     * Extra activities passed here are offered in the system chooser next to the one given as
     * EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片");
        return chooser;
    }

    /**
     * EXTRA_OUTPUT tells the camera to write the full image to cameraImageUri, so the result
     * intent may come back without a data URI.
     */
    private Intent createCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImageUri = createImageUri();
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        return intent;
    }

    /**
     * The path is always DCIM/UPUPUP/send_new_image.jpg, so each capture overwrites the last. The
     * result of mkdirs is not checked, and the path is returned even when the folder could not be
     * made.
     */
    private String getImageFilePath() {
        String path;

        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dir = new File(pictureDirectory.getAbsolutePath() + File.separator + "UPUPUP");
        dir.mkdirs();
        String tempFileName = "send_new_image.jpg";
        File file = new File(dir.getAbsolutePath() + File.separator + tempFileName);
        path = file.getAbsolutePath();
        return path;
    }

    private Uri createImageUri() {
        String path = getImageFilePath();
        File file = new File(path);
        Uri imageUri = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // 通过FileProvider创建一个content类型的Uri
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
     * The array must hold at least one element, because uri[0] is read unconditionally. When the
     * first URI is null, the array callback gets null rather than an array containing a null. Both
     * pending callbacks get the first URI and are then cleared.
     */
    public void update(Uri[] uri) {
        if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(uri[0] != null ? uri : null);
            uploadCallbackArray = null;
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(uri[0]);
            uploadCallback = null;
        }

    }


    private Intent createVideoCaptureIntent() {
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        return i;
    }

    private Intent createRecordSoundIntent() {
        Intent intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * The intent names no component and carries an empty title, so a page opened this way keeps no
     * title until onPageFinished supplies one.
     */
    @Override
    public Intent makeDrillIntent(String url) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }


    /**
     * The base handler ignores messages. All work is done in the jsToMobileCallBack handler.
     */
    class BridgeWebViewClient extends JsBridgeWebViewClient {
        public BridgeWebViewClient(com.tencent.smtt.sdk.WebView webView) {
            super(webView, new JsHandler() {
                @Override
                public void handle(Object request, JsMessage callbackId) {

                }
            });
            enableLogging();

            registerHandler("jsToMobileCallBack", new JsHandler() {
                @Override
                public void handle(Object request, JsMessage callbackId) {
                    String method = null;
                    // If request is null, toString throws and the handler returns before any
                    // parsing.
                    try {
                        Log.i(TAG, "request: " + request.toString());
                    } catch (Exception e) {
                        return;
                    }
                    try {
                        // The message is parsed as JSON from its string form. A message without a
                        // method key does nothing, not even drill routing. Any exception below,
                        // such as a missing key or bad JSON, is logged and dropped.
                        JSONObject jobj = new JSONObject(String.valueOf(request));
                        if (jobj.has("method")) {
                            method = jobj.getString("method");
                            Log.i("方法参数", method);
                            // Needs title, subtitle and url keys. Community and user are read
                            // without null checks, so when either is missing the
                            // NullPointerException ends up in the catch below and no share starts.
                            if ("8899".equals(method)) {//h5 跳到app的分享界面
                                String title = jobj.getString("title");
                                String subtitle = jobj.getString("subtitle");
                                String url = jobj.getString("url");
                                Log.i(TAG, "request: title ==" + title + "\nsubtitle = "+subtitle +"\nurl ="+url);
                                ShareEntity shareEntity = new ShareEntity();
                                shareEntity.setId("");
                                shareEntity.setCommunity(RedSunApplication.getInstance().getCurrentCommunity().getCommunityId());
                                shareEntity.setPostId(RedSunApplication.getInstance().getCurrentUser().getUid());
                                shareEntity.setContent(subtitle);
                                shareEntity.setTitle(title);
                                ShareHelper.share(RepairWebViewActivity.this, shareEntity, ShareHelper.TYPE_USER_COMMUNITY_ALT, url);
                            } else if ("8898".equals(method)) {//h5 业主绑定
                                String isBoundValidate = jobj.getString("isBoundValidate");

                                // BindCommunityActivity opens only when isBoundValidate is "1", a
                                // current community exists and its getAvatarUrl() equals "N";
                                // otherwise nothing happens.
                                if ("1".equals(isBoundValidate)) {
                                    CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
                                    if (currentCommunity != null) {
                                        if ("N".equals(currentCommunity.getAvatarUrl()))
                                            startActivity(new Intent(RepairWebViewActivity.this, BindCommunityActivity.class));
                                    }
                                }
                            } else
                                DrillRouter.openDrillFromJson(mContext, request);
                        }
                    } catch (Exception e) {
                        try {
                            Log.e("111", e.getMessage(), e);
                        } catch (Exception e1) {
                        }
                    }
                }
            });
        }

        /**
         * An empty page title leaves the action bar title and the share icon as they were. A
         * non-empty title gets the share icon unless it equals the TITLE text.
         */
        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            super.onPageFinished(view, url);
            pageTitle = webView.getTitle();
            Log.i(TAG, "onPageFinished: " + url);
            if (!TextUtils.isEmpty(pageTitle)) {
                getXTActionBar().setTitleText(pageTitle);
                if(!"星辰会智慧月，邀请注册赢好礼".equals(pageTitle))
                setupShareAction();
            }
        }

        /**
         * tel: links open the dialer with the number filled in. Returning true stops the web view
         * from loading them; every other URL is left to the bridge base class.
         */
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            boolean result = false;
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
    }

    /**
     * Handles the four bottom buttons and the dialog's cancel, camera and images buttons. The
     * hidden from_video button also has this listener, but no case matches its id, so its click
     * does nothing.
     */
    @Override
    @OnClick({R.id.button_back, R.id.button_forward, R.id.button_refresh, R.id.button_home})
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and forward move through the web view's history; when there is no entry in that
            // direction, a Snackbar message appears instead.
            case R.id.button_back:
                if (mWebView.canGoBack())
                    mWebView.goBack();
                else
                    Snackbar.make(v, "已经是第一页", Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.button_forward:
                if (mWebView.canGoForward())
                    mWebView.goForward();
                else
                    Snackbar.make(v, "已经是最后一页", Snackbar.LENGTH_SHORT).show();
                break;
            // Loads a fixed address rather than calling reload, so the current page is replaced.
            case R.id.button_refresh:
                mWebView.loadUrl("http://image.baidu.com/?fr=shitu");
                break;
            case R.id.button_home:
                if (!TextUtils.isEmpty(url))
                    mWebView.loadUrl(url);
                break;
            // Cancel answers a pending array callback with null, so the page's file input gets no
            // file.
            case R.id.from_cancel:
                if (actionDialog != null)
                    actionDialog.dismiss();
                if (uploadCallbackArray != null) {
                    uploadCallbackArray.onReceiveValue(null);
                    uploadCallbackArray = null;
                }
                break;
            case R.id.from_camera:
                if (actionDialog != null)
                    actionDialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A fresh output URI is made for each capture, and onActivityResult uses it when
                // the camera returns no data.
                cameraImageUri = createImageUri();
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                returningFromPicker = true;
                startActivityForResult(intent, PHOTO_REQUEST);
                break;
            case R.id.from_images:
                if (actionDialog != null)
                    actionDialog.dismiss();

                // From Android M on, the picker opens at once only when both camera and storage
                // write are granted. Otherwise permissions are requested with code 103, and
                // onRequestPermissionsResult finishes the flow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //申请相机和写内存卡的权限
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
                    } else {
                        openImagePicker();
                    }
                } else {
                    openImagePicker();
                }

                break;
        }
    }

    /**
     * Starts the gallery pick under IMAGE_REQUEST, one of the request codes onActivityResult
     * accepts.
     */
    private void openImagePicker() {
        Intent openAlbumIntent = new Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        openAlbumIntent.setType("image/*");
        returningFromPicker = true;
        startActivityForResult(openAlbumIntent, IMAGE_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 103)
            return;
        // Granted only when at least one result came back and every result is granted. An empty
        // array, as when the request is cancelled, or {GRANTED, DENIED} counts as denied, and the
        // pending array callback is then answered with null.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            openImagePicker();
        } else if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(null);
            uploadCallbackArray = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            // Results are delivered only for the three picker request codes and only while a
            // callback is pending. An OK result under any other code leaves the callbacks waiting.
            if ((uploadCallback != null || uploadCallbackArray != null) && (requestCode == PHOTO_REQUEST || requestCode == IMAGE_REQUEST || requestCode == FILE_CHOOSER_RESULTCODE)) {
                if (intent != null) {
                    // A gallery pick returns its URI as data. The camera writes to EXTRA_OUTPUT
                    // and may return no intent or no data, so cameraImageUri is used then; if that
                    // is also null, the page receives null.
                    Uri imgUri = intent.getData();

                    if (imgUri != null) {
                        update(new Uri[]{imgUri});
                    } else {
                        update(new Uri[]{cameraImageUri});
                    }
                } else {
                    update(new Uri[]{cameraImageUri});
                }
            }
        } else {
            // answer and release pending callbacks so the page can choose a file again
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            }
        }
    }

    /**
     * Only PHOTO_REQUEST with a pending array callback is handled. A null intent yields imageUri,
     * which only takePhoto sets. Otherwise each clip item's URI is collected, and a data string
     * replaces that list with one URI: two clip items and no data string give two URIs. A non-OK
     * result sends null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST && uploadCallbackArray != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    results = new Uri[]{imageUri};
                } else {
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
                }
            }
            uploadCallbackArray.onReceiveValue(results);
            uploadCallbackArray = null;
        }
    }

    private void takePhoto() {
        imageUri = Uri.fromFile(tempPhotoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

        }
        takePicture(this, imageUri, PHOTO_REQUEST);
    }

    /**
     * From Android N on, read permission on the URI is granted to the camera app. Nothing starts
     * when activity is null.
     */
    public void takePicture(Activity activity, Uri imgUri, int requestCode) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION;
            intent.addFlags(flag);
        }
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The dialog is built once and reused. Its buttons report to this activity's onClick, and the
     * video option is hidden.
     */
    void showActionDialog() {
        if (actionDialog == null) {
            View actionView = getLayoutInflater().inflate(R.layout.layout_take_multimedia_dialog, null);
            actionDialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(actionView))
                    .setCancelable(true).create();
            ButterKnife.bind(actionView);
            View videoView = actionDialog.getHolderView().findViewById(R.id.from_video);
            videoView.setVisibility(View.GONE);
            actionDialog.getHolderView().findViewById(R.id.from_video).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_camera).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_images).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        actionDialog.show();
    }

    /**
     * A first pass reads only the dimensions, which are then used to pick a whole-number sample
     * size. A 1920x1080 image gives 1920/480 = 4. A 1080x1920 image gives 1920/800 = 2.4, cut to
     * 2. A square image matches neither branch and stays at 1.
     */
    private Bitmap decodeSampledBitmap(String pathName) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        options.inJustDecodeBounds = false;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        if (options.outWidth > options.outHeight && options.outWidth > ww) {
            be = (int) (options.outWidth / ww);
        } else if (options.outWidth < options.outHeight && options.outHeight > hh) {
            be = (int) (options.outHeight / hh);
        }
        if (be <= 0) be = 1;
        options.inSampleSize = be;

        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        bitmap = compressBitmap(bitmap);

        return bitmap;
    }

    /**
     * Compresses to JPEG, lowering quality by 10 per step while the output is over 100 KB by
     * integer division, that is 101 KB or more. The first step in the loop still uses quality 100,
     * so the qualities tried run 100, 100, 90, 80 and onward. The last output is decoded back into
     * a new Bitmap.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int options = 100;
        while (out.toByteArray().length / 1024 > 100) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
            options -= 10;
        }
        Bitmap bm = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
        return bm;
    }

    /**
     * Returns the DATA column of the first row of the query. managedQuery ties the cursor's
     * lifecycle to the activity.
     */
    protected String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
