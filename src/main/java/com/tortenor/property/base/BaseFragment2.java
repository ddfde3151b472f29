/*
 * A support-library Fragment base that reports its resume and pause to JPushInterface, turns a
 * Volley error into user-facing text, and returns the host activity when it is an
 * XTActionBarActivity. Unlike the activity's version, showErrorMsg here only returns the text, so
 * the caller decides how to show it.
 */
package com.tortenor.property.base;

import android.support.v4.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.tortenor.property.network.ApiException;

public class BaseFragment2 extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onFragmentResume(getContext(), "");
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onFragmentPause(getContext(), "");
	}

	/**
	 * 在通信出现错误时，显示错误的原因
	 */
	protected String showErrorMsg(VolleyError volleyError) {
		String msg;
		if (volleyError instanceof AuthFailureError) {
			msg = getString(R.string.http_connect_auth_failure_error_msg);
		} else if (volleyError instanceof NoConnectionError) {
			msg = getString(R.string.http_connect_no_connection_error_msg);
		} else if (volleyError instanceof NetworkError) {
			msg = getString(R.string.http_connect_network_error_msg);
		} else if (volleyError instanceof ParseError) {
			msg = getString(R.string.http_connect_parse_error_msg);
		} else if (volleyError instanceof ServerError) {
			msg = getString(R.string.http_connect_server_error_msg);
		} else if (volleyError instanceof TimeoutError) {
			msg = getString(R.string.http_connect_timeout_error_msg);
		} else if (volleyError instanceof ApiException) {
			msg = ((ApiException) volleyError).getMsg();
		} else {
			msg = getString(R.string.http_connect_unknown_error_msg);
		}
		return msg;
	}

	/**
	 * Returns null when the fragment is detached or hosted by another activity type, so callers
	 * must check before use.
	 */
	public XTActionBarActivity getCurrentActivity() {
		if (getActivity() != null
				&& getActivity() instanceof XTActionBarActivity) {
			return (XTActionBarActivity) getActivity();
		} else {
			return null;
		}
	}

}
