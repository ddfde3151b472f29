/*
 * Opens an external partner site in a WebView, logged in as the current user through a signed URL.
 * initView sets up the WebView with JavaScript, DOM storage, database and app cache stored under
 * files/webcache. It keeps links inside the view, replaces failing pages with a bundled error page
 * and copies page titles to the action bar. The signature is the MD5 of apiSignKey followed by the
 * current time in milliseconds, and that same time goes in the URL as reqtime. Back goes through
 * web history first; onDestroy destroys the WebView and then deletes its databases and cache
 * folders.
 */
package com.tortenor.property.activities.finance;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.UserInfoEntity;
import com.dalretec.miaodou.sdk.common.util.Md5Util;

import java.io.File;

/**
 * 筷子网
 */
public class ChopsticksActivity extends XTActionBarActivity {

    private static final String TAG = "ChopsticksActivity";
    private WebView webView;

    /**
     * Appended to the app files path both in initView and in clearWebViewCache, so the folder that
     * is cleared is the one that was filled.
     */
    private static final String webCacheDirName = "/webcache";
    /**
     * Prefix of the string that is MD5-hashed to form the apikey parameter.
     */
    private static final String apiSignKey = "YOUR_API_SIGN_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_web_view);
        initView();
    }

    private void initView() {
        getXTActionBar().setTitleText("筷子网");
        webView = (WebView) findViewById(R.id.content_web);
        WebSettings settings = webView.getSettings();
        // The page is laid out at its own viewport width and zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // For example, if getFilesDir() is /data/app/files, both the database path and the app
        // cache path become /data/app/files/webcache.
        String cacheDirPath = getFilesDir().getAbsolutePath() + webCacheDirName;
        Log.i(TAG, "cacheDirPath=" + cacheDirPath);
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title leaves the previous action bar title in place.
                if (!TextUtils.isEmpty(title)) {
                    getXTActionBar().setTitleText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps every link inside the
                // WebView.
                view.loadUrl(url);
                return true;
            }

            //用于处理网页错误
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After the default handling, the failed page is replaced with the local asset
                // error page.
                view.loadUrl("file:///android_asset/error.html");
            }
        });
        // Expects a current user, since getToken and getPhone are called on it directly.
        UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
        long time = System.currentTimeMillis();
        // If time is 1000, src is apiSignKey followed by "1000", sign is its MD5 digest, and
        // reqtime in the URL is also 1000.
        String src = apiSignKey + String.valueOf(time);
        String sign = Md5Util.md5_encrypt(src);

        String token = user.getToken();

        // The phone number goes in as username; fromid is fixed at 2 and the user's token is
        // appended last.
        String url = String.format("%s&apikey=%s&username=%s&fromid=2&reqtime=%s&token=%s",
                "http://www.kuaizi365.com/apiext/memmber.php?Action=ulogin", sign,
                user.getPhone(), time, token);
        webView.loadUrl(url);
    }


    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down, and cache clearing
        // runs after super.onDestroy.
        webView.destroy();
        super.onDestroy();
        clearWebViewCache();
    }

    @Override
    public String setTag() {
        return TAG;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history while there is any; after that, the default handling
        // applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Deletes the two WebView databases, printing any exception and carrying on. It then removes
     * the webviewCache folder under the cache dir and the webcache folder under the files dir,
     * each only if it exists.
     */
    public void clearWebViewCache() {
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + webCacheDirName);
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Overload taking a File, separate from Context.deleteFile(String). It deletes files directly
     * and directories depth first, so each one is empty before its own delete.
     */
    public void deleteFile(File file) {
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            // For a directory this removes it once its children are gone; for a plain file it is a
            // second delete that just returns false.
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

}
