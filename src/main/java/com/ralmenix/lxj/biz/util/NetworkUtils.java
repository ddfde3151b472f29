/*
 * Reports which kind of network is in use by asking ConnectivityManager about Wi-Fi, mobile and
 * Ethernet in turn. The first type found connected or connecting decides the result.
 */
package com.ralmenix.lxj.biz.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * 获取当前网络类型
	 * 
	 * @return 0：没有网络连接 1：wifi连接 2：数据 3：以太网
	 */
	public static int getNetworkType(Context context) {
		int netType = 0;

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiInfoInfo = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (wifiInfoInfo != null) {
			NetworkInfo.State network = wifiInfoInfo.getState();
			// A network that is still connecting already counts as present, so Wi-Fi wins here
			// even before it is fully up.
			if (network == NetworkInfo.State.CONNECTED
					|| network == NetworkInfo.State.CONNECTING) {
				return netType = 1;
			}
		}

		// Mobile is checked only when Wi-Fi is neither connected nor connecting, so a device with
		// both active reports 1.
		NetworkInfo mobileInfo = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (mobileInfo != null) {
			NetworkInfo.State network = mobileInfo.getState();
			if (network == NetworkInfo.State.CONNECTED
					|| network == NetworkInfo.State.CONNECTING) {
				return netType = 2;
			}
		}

		NetworkInfo etherNetInfo = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

		if (etherNetInfo != null) {
			NetworkInfo.State network = etherNetInfo.getState();
			if (network == NetworkInfo.State.CONNECTED
					|| network == NetworkInfo.State.CONNECTING) {
				return netType = 3;
			}
		}

		return netType;
	}
}
