/*
 * Hosts a web page in a custom web view and answers its file-upload requests with the system
 * content picker. Each file chooser hook on the chrome client stores the callback it is given,
 * either a single-Uri or a Uri-array one, then calls launchFileChooser, which opens a GET_CONTENT
 * chooser for any openable type with request code 0. onActivityResult later sends the picked Uri,
 * or null, through whichever callback is stored and clears it, so each request gets exactly one
 * answer. A button reloads the page, and the web view is destroyed before the activity.
 */
package com.tortenor.property.activities.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.views.X5WebView2;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class FilechooserActivity extends XTActionBarActivity {

	private X5WebView2 webView;
	private ImageView reloadButton;
	/**
	 * Pending callbacks, non-null only between a chooser hook and the matching onActivityResult.
	 */
	private ValueCallback<Uri> filePathCallback;
	private ValueCallback<Uri[]> filePathCallbackArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXTContentView(R.layout.filechooser_layout);
		webView = (X5WebView2) findViewById(R.id.web_filechooser);
		reloadButton = (ImageView) findViewById(R.id.reload_iv);
		reloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
            
            // All three single-Uri hooks behave the same: they store the callback and open the
            // picker, ignoring the accept type and capture arguments.
            public void openFileChooserWithType(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.i("test", "openFileChooser 1");
                filePathCallback = valueCallback;
                launchFileChooser();
            }

            public void openFileChooserBasic(ValueCallback<Uri> valueCallback) {
                Log.i("test", "openFileChooser 2");
                filePathCallback = valueCallback;
                launchFileChooser();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                filePathCallback = valueCallback;
                launchFileChooser();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> _filePathCallbackArray, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + _filePathCallbackArray.toString());
                filePathCallbackArray = _filePathCallbackArray;
                launchFileChooser();
                return true;
            } 
        });
		webView.loadUrl("http://app.example:7321/webapp/html/secondhand/secondHandHome.html?community_id=1048&user_id=24316");
	}
	
	private void launchFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // createChooser always shows an app chooser titled "test"; request code 0 is the one
        // onActivityResult matches.
        startActivityForResult(Intent.createChooser(i, "test"), 0);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
           switch (requestCode) {
           case 0:
               if (filePathCallback != null) {
                   // Inside the RESULT_OK branch the resultCode test is always false, so only a
                   // null intent yields a null Uri; otherwise the picker's getData() value is
                   // passed on.
                   Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                   filePathCallback.onReceiveValue(result);
                   filePathCallback = null;
               }
               if (filePathCallbackArray != null) {
                   Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                   // The array callback gets a one-element array, whose single entry is null when
                   // no data came back.
                   filePathCallbackArray.onReceiveValue(new Uri[]{result});
                   filePathCallbackArray = null;
               }
               break;
           default:
               break;
           }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            // the web view waits for an answer before it opens another chooser
            if (filePathCallbackArray != null) {
                filePathCallbackArray.onReceiveValue(null);
                filePathCallbackArray = null;
            }
        }
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super.onDestroy, and only if onCreate got as far as finding the view.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public String setTag() {
		return null;
	}

}
