/*
 * Opens an in-app web page that logs the current user in on an external site, then lets them
 * browse it inside the WebView. initView turns on JavaScript, DOM storage and a database and app
 * cache under the app's files directory, keeps link navigation inside the WebView, shows a local
 * error page on load errors and copies page titles into the action bar. The login URL carries the
 * user's phone and token plus a timestamp and its salted MD5 hash. The back key walks WebView
 * history first, and onDestroy tears the WebView down and deletes its cache databases and
 * directories.
 */
package com.tortenor.property.activities.third_party;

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

public class ThirdPartyWebActivity extends XTActionBarActivity {
    private static final String TAG = "ChopsticksActivity";
    private WebView webView;

    private static final String MD5_SALT = "YOUR_API_SALT";
    private static final String WEB_CACHE_DIR = "/webcache";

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
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Same path that clearWebViewCache later deletes, so both stay in step through
        // WEB_CACHE_DIR.
        String cacheDirPath = getFilesDir().getAbsolutePath() + WEB_CACHE_DIR;
        Log.i(TAG, "cacheDirPath=" + cacheDirPath);
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webViewInstance, String title) {
                super.onReceivedTitle(webViewInstance, title);
                // Empty titles are ignored, so the fixed title set above remains.
                if (!TextUtils.isEmpty(title)) {
                    getXTActionBar().setTitleText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 加载到自己内部而不是通过系统调用手机浏览器
                view.loadUrl(url);
                // Returning true tells the WebView the URL was handled here, after loading it in
                // this same view.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failed page with the bundled asset error.html.
                view.loadUrl("file:///android_asset/error.html");
            }
        });

        // Needs a current user, since its phone and token are read below without a null check.
        UserInfoEntity userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        // The same millisecond timestamp is hashed with the salt into apikey and also sent as
        // reqtime.
        long reqtime = System.currentTimeMillis();
        String apikey = Md5Util.md5_encrypt(MD5_SALT + String.valueOf(reqtime));
        String formatUrlStr = "http://www.kuaizi365.com/apiext/memmber.php?Action=ulogin";
        String url = String.format("%s&apikey=%s&username=%s&fromid=2&reqtime=%s&token=%s",
                formatUrlStr,
                apikey,
                userInfoEntity.getPhone(),
                reqtime,
                userInfoEntity.getToken());
        // 登录
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the superclass teardown, then clears cache files once the
        // view no longer uses them.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        clearWebViewCache();
    }

    @Override
    public String setTag() {
        return TAG;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history while there is any, and only leaves the activity from
        // the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // deleteDatabase returns false rather than throwing when the database is absent, so
            // missing files are fine.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + WEB_CACHE_DIR);
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     */
    public void deleteFile(File file) {
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Children are deleted first because File.delete cannot remove a non-empty
                // directory; the delete after the branch then removes the emptied folder.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }
}
