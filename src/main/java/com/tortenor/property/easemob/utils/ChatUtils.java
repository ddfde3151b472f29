/*
 * Static helpers for the chat screens: network and storage checks, a one-line summary of a chat
 * message built from string resources, and the class name of the activity on top of the running
 * task. Each method takes the context it needs, and none keeps state.
 */
package com.tortenor.property.easemob.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.afngbd.ryuhgrty.R;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

public class ChatUtils {

    /**
     * check the network
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context and a missing active network both give false.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * check if external storage is available
     * 
     * @return boolean
     */
    public static boolean isSdCardMounted() {
        // Storage mounted read-only reports a different state string, so it gives false.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Gives the body for text messages and a fixed resource label for image, voice, video, file
     * and sent location messages. A received location gets a formatted string built with
     * message.getFrom(). Unknown types print an error and give an empty string.
     */
    public static String getMessageSummary(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION:
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = String.format(context.getResources().getString(R.string.location_recv),
                            message.getFrom());
                    return digest;
                } else {
                    digest = getResourceString(context, R.string.location_prefix);
                }
                break;
            case IMAGE:
                digest = getResourceString(context, R.string.picture);
                break;
            case VOICE:
                digest = getResourceString(context, R.string.voice);
                break;
            case VIDEO:
                digest = getResourceString(context, R.string.video);
                break;
            case TXT:
                // Text messages flagged is_voice_call get the voice-call label in front; a missing
                // attribute counts as false.
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    digest = ((TextMessageBody) message.getBody()).getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = getResourceString(context, R.string.voice_call) + txtBody.getMessage();
                }
                break;
            case FILE:
                digest = getResourceString(context, R.string.file);
                break;
            default:
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    static String getResourceString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
    
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the one in front; a null list gives an empty string.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null) {
            // 获取当前所有正在运行的Task列表，因为上面要求只需要返回一个Task，所以直接取出列表的第一个值
            ActivityManager.RunningTaskInfo info = taskList.get(0);
            // 取出栈顶Activity的类名
            return info.topActivity.getClassName();
        }
        return "";
    }
    
}
