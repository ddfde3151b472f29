/*
 * UI helpers for inflating layouts, finding views in several container types and showing short
 * toasts. A main-looper handler also shows toasts for messages posted with what 1, which lets
 * other threads request a toast.
 */
package com.ralmenix.lxj.biz.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralmenix.lxj.biz.HoriLxjClient;

public class UiUtils {

    /**
     * Setting this to false silences showToast; toasts posted to the handler are not affected.
     */
    public static boolean enabled = true;

    private static Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // msg.obj must be a CharSequence, or the cast throws.
                    Toast.makeText(HoriLxjClient.client(), (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

            }
            return false;
        }
    });


    public static <T extends View> T inflateView(Context context, ViewGroup parent, int viewId) {
        // attachToRoot is false, so parent only supplies layout parameters and the caller adds the
        // view itself.
        return (T) LayoutInflater.from(context).inflate(viewId, parent, false);
    }

    public static <T extends View> T findView(Object container, int viewId) {
        View view;
        if (container instanceof View) {
            view = ((View) container).findViewById(viewId);
        } else if (container instanceof Activity) {
            view = ((Activity) container).findViewById(viewId);
        } else if (container instanceof Dialog) {
            view = ((Dialog) container).findViewById(viewId);
        } else {
            // Any other container type throws here; a null container also lands in this branch,
            // and getClass then throws NullPointerException.
            throw new IllegalStateException("不支持findViewById类型: " + container.getClass().getName());
        }
        return (T) view;
    }

    public static void showToast(final String text, final Object... args) {
        // Whitespace-only or null text is skipped; args fill the placeholders of text through
        // String.format.
        if (enabled && !StringUtils.isEmpty(text)) {
            Toast.makeText(HoriLxjClient.client(), String.format(text, args), Toast.LENGTH_SHORT).show();
        }
    }
}
