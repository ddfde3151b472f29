/*
 * Handles JPush broadcasts. On Android 8.0 and later it first registers a high-importance
 * notification channel keyed by the package name, for every action, and posts its own notification
 * with the alert text. It then branches on the action. A received notification whose extras carry
 * method "1014" and a houses array becomes a UserInfoEntity that saveLoginState stores as the
 * login state. An opened notification with method "1012" or "1023" and an id launches
 * WebViewActivity or BrowserWebViewActivity3. describeBundle only builds the log text of every
 * extra.
 */
package com.tortenor.property.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.BrowserWebViewActivity3;
import com.tortenor.property.activities.common.WebViewActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.UserToken;
import com.tortenor.property.entities.UserInfoEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmenix.lxj.R;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.i(TAG, "[PushReceiver] onReceive - " + intent.getAction() + ", extras: " + describeBundle(bundle));

		// Creating a channel with an id that already exists does not add a second channel, so
		// repeating this on every broadcast keeps one channel per package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Log.e("DDZTAG","8.0处理了");
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			String id = context.getPackageName();
			String name = context.getString(R.string.app_name);
			NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);

			// 配置通知渠道的属性
			notificationChannel.enableLights(true);
			// 设置通知出现时的闪光灯(如果 android 设备支持的话)
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.enableVibration(true);
			notificationChannel.setShowBadge(true);
			// The first value is the delay before vibrating; the rest alternate between on and off
			// durations in milliseconds.
			notificationChannel.setVibrationPattern(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 });

			notificationManager.createNotificationChannel(notificationChannel);

			// The builder is bound to the channel id created above, which Android 8.0+ requires
			// before a notification is shown.
			Notification.Builder notification = new Notification.Builder(context, id);
			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			notification.setSmallIcon(com.launcher.resources.R.mipmap.ic_launcher)
					//消息的title
					.setContentTitle("消息的title")
					//消息的内容
                    .setContentText(message);

			notification.setAutoCancel(true);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// The notification id is read from the extras JSON and parsed with Integer.valueOf. If
			// the extra is null, is not JSON, or the value is not an integer, the exception is
			// caught below and nothing is posted.
			try {
				JSONObject jsonObject = new JSONObject(extra);
				String notificationId = jsonObject.optString("");
				jsonObject.optString("");
				jsonObject.optString("");
				notificationManager.notify(Integer.valueOf(notificationId), notification.build());
			}catch (Exception e){
				e.printStackTrace();
				Log.i("DDZTAG","极光推送出错:"+e.getMessage());
			}
		}

		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.i(TAG, "[PushReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.i(TAG, "[PushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			String extrasStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				// String.valueOf turns a null extra into "null", which JSONObject rejects with a
				// JSONException that the catch below logs.
				JSONObject rootObject = new JSONObject(String.valueOf(extrasStr));
				String method = "";
				if (rootObject.has("method")) {
					method = rootObject.getString("method");
				}
				if (!TextUtils.isEmpty(method)) {
					Log.i(TAG, "onReceive: method" + method);
					// Only method "1014" is acted on here, and only when a houses key is present;
					// otherwise nothing is saved.
					if (method.equals("1014")) {
						Gson gson = new Gson();
						if (rootObject.has("houses")) {
							// houses is parsed on its own with a TypeToken for the generic list.
							// It is then removed so the rest of the object maps onto
							// UserInfoEntity, and the list is set back on the entity afterwards.
							List<UserInfoEntity.Houses> houses = gson.fromJson(rootObject.getString("houses"), new TypeToken<List<UserInfoEntity.Houses>>() {
							}.getType());
							rootObject.remove("houses");
							UserInfoEntity userInfoEntity = gson.fromJson(rootObject.toString(), UserInfoEntity.class);
							userInfoEntity.setHouses(houses);
							saveLoginState(userInfoEntity);
						}
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());

			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.i(TAG, "[PushReceiver] 用户点击打开了通知");

			//打开自定义的Activity
			String extrasStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Both stay null unless present in the extras. A parse failure returns at once, so no
			// activity is opened.
			String id = null;
			String method = null;
			if (extrasStr != null) {
				try {
					JSONObject rootObject = new JSONObject(String.valueOf(extrasStr));
					if (rootObject.has("method")) {
						method = rootObject.getString("method");
					}
					if (rootObject.has("id")) {
						id = rootObject.getString("id");
					}
				} catch (Exception e) {
					return;
				}
			}
			if (method != null) {
				// Only "1012" and "1023" lead anywhere, and each needs an id; any other method is
				// ignored.
				switch (method) {
					case "1012": // h5
						if (id != null) {
							Intent mIntent = WebViewActivity.makeIntent(context, "", id);
							// The receiver's context is not an Activity, so starting an activity
							// from it needs FLAG_ACTIVITY_NEW_TASK.
							mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							context.startActivity(mIntent);
							Log.i(TAG, "onReceive: +跳转");
						}
						break;
					case "1023":
						if (id != null) {
							Intent mIntent = BrowserWebViewActivity3.makeIntent(context, "", id);
							mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							context.startActivity(mIntent);
							Log.i(TAG, "onReceive: +跳转");

						}
						break;
				}
			}

		} else {
			Log.i(TAG, "[PushReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Builds a UserToken from the entity's token, phone and uid and stores it with the user on the
	 * application singleton. If any house belongs to the current community, the community gets
	 * avatar url "Y" and is saved to both the application and AppPrefs; only the first match is
	 * used. The current community must be non-null, because its id is read unconditionally.
	 */
	private void saveLoginState(UserInfoEntity mUserInfoEntity) {
		UserToken token = new UserToken(mUserInfoEntity.getToken(),
				mUserInfoEntity.getPhone(), mUserInfoEntity.getUid());
		RedSunApplication.getInstance().setUserInfo(mUserInfoEntity);
		RedSunApplication.getInstance().setUserToken(token);
		CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
		AppPrefs prefs = AppPrefs.getInstance(RedSunApplication.getInstance());
		String currentCommunityId = currentCommunity.getCommunityId();
		List<UserInfoEntity.Houses> housesList = mUserInfoEntity.getHouses();
		if (housesList != null && housesList.size() > 0) {
			for (UserInfoEntity.Houses house : housesList) {
				if (house.getCommunityid().equals(currentCommunityId)) {
					currentCommunity.setAvatarUrl("Y");
					RedSunApplication.getInstance().setCurrentCommunity(currentCommunity);
					prefs.setCurrentCommunity(currentCommunity);
					break;
				}
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String describeBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the type it is stored as: the notification id as an int, the
		// connection flag as a boolean, the extras JSON expanded one line per inner key, and
		// everything else as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extras string is logged and skipped, so no line is added for it.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
