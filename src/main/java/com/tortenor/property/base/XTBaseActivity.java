/*
 * Base activity that ties each screen to shared app state and one shared Volley queue. onCreate
 * restores the user, token and community values that onSaveInstanceState stored, registers the
 * activity with ActivityStackManager and a connectivity receiver, and makes the status bar
 * translucent and tinted. Requests sent through performRequest carry the subclass's setTag value,
 * so onDestroy can cancel them and undo each registration made in onCreate. It also supplies
 * toasts, SweetAlertDialog progress and prompt dialogs, fragment switching keyed by class simple
 * name, and chat notifications. Subclasses fill in the abstract loading, empty, error and
 * network-state hooks.
 */
package com.tortenor.property.base;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.tortenor.property.ActivityStackManager;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.UserToken;
import com.tortenor.property.easemob.utils.ChatUtils;
import com.tortenor.property.network.ApiException;
import com.tortenor.property.entities.CommunityResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImagePostProcessor;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity基类定义<br>
 * 跳转界面
 *
 */
public abstract class XTBaseActivity extends AppCompatActivity implements BaseView {

	private static final String TAG = "XTBaseActivity";

	/**
	 * Bundle keys under which onSaveInstanceState stores the four application values and onCreate
	 * reads them back; both sides must use the same key.
	 */
	public static final String CURRENT_USER_INFO = "extra:current_user";
	public static final String USER_TOKEN = "extra:user_token";
	public static final String CURRENT_COMMUNITY = "extra:current_community";
	public static final String COMMUNITY_LIST = "extra:community_list";

	private static final String TAG_ALERT_DIALOG = "tag_alert_dialog";
	private static final String TAG_PROMPT_DIALOG = "tag_prompt_dialog";
	private static final String TAG_PROGRESS_DIALOG = "tag_progress_dialog";

	/**
	 * 顶部状态栏着色管理
	 **/
	protected SystemBarTintManager tintManager;

	/** 消息Manager */
	protected NotificationManager mNotificationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so it runs ahead of any setContentView a subclass makes
		// later, which a window feature request must precede.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		/**Activity重建时从Bundle中恢复用户、Token与小区信息*/
        if (savedInstanceState != null && savedInstanceState.getParcelable(CURRENT_USER_INFO) != null) {
            // A value is put back only when the bundle holds a non-null entry, so a fresh start
            // with a null bundle, or a value that was null when saved, leaves the application's
            // current value untouched.
            RedSunApplication.getInstance().setUserInfo((UserInfoEntity) savedInstanceState.getParcelable(CURRENT_USER_INFO));
        }
        if (savedInstanceState != null && savedInstanceState.getParcelable(USER_TOKEN) != null) {
            RedSunApplication.getInstance().setUserToken((UserToken) savedInstanceState.getParcelable(USER_TOKEN));
        }
        if (savedInstanceState != null && savedInstanceState.getParcelable(CURRENT_COMMUNITY) != null) {
            RedSunApplication.getInstance().setCurrentCommunity((CommunityToken) savedInstanceState.getParcelable(CURRENT_COMMUNITY));
        }
        if (savedInstanceState != null && savedInstanceState.getParcelable(COMMUNITY_LIST) != null) {
            RedSunApplication.getInstance().setCommunityList((CommunityResponseEntity) savedInstanceState.getParcelable(COMMUNITY_LIST));
        }

        // Kept for hideSoftKeyboard, which finish() calls on every close.
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 存放通知Manager
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The queue and activity stack come from the one application object, so all screens share
        // the same queue and stack.
        mApplication = (RedSunApplication) getApplication();
		mRequestQueue = mApplication.getRequestQueue();
		mActivityStackManager = mApplication.getActivityStackManager();
		mFragmentManager = getSupportFragmentManager();
		// Paired with finishActivity in onDestroy.
		mActivityStackManager.pushActivity(this);

		// setTag is read once here; addRequest tags every request with this value, and onDestroy
		// cancels by it.
		tag = setTag();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mConnectChangeReceiver = new ConnectionChangeReceiver();
		// The receiver gets every connectivity broadcast whether or not registerNetStateChanged
		// was called, and it must be unregistered in onDestroy.
		registerReceiver(mConnectChangeReceiver, filter);
		// 4.4及以上设置透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
			setTranslucentStatus(true);
		}
		// tintManager must exist before any setStatusBar method runs, since they use it without a
		// null check; it starts with a transparent tint that subclasses can change later.
		tintManager = new SystemBarTintManager(this);
		setStatusBarResource(android.R.color.transparent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a progress dialog that is still showing, so it does not stay attached to the
		// destroyed window.
		removeProgressDialog();
		// Stops the receiver from forwarding to onNetStateChanged during teardown.
		careNetState = false;
		// Skipped when setTag returned null; otherwise queued and running requests with this tag
		// are cancelled, so their responses are not delivered to a destroyed screen.
		if (mRequestQueue != null && tag != null) {
			Log.d(TAG, "Cancel all request for tag :[" + tag + "]");
			mRequestQueue.cancelAll(tag);
		}
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(mConnectChangeReceiver);
		mActivityStackManager.finishActivity(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the application's current values; the recreated activity's onCreate writes them
		// back.
		outState.putParcelable(CURRENT_USER_INFO, mApplication.getCurrentUser());
		outState.putParcelable(USER_TOKEN, mApplication.getUserToken());
		outState.putParcelable(CURRENT_COMMUNITY, mApplication.getCurrentCommunity());
		outState.putParcelable(COMMUNITY_LIST, mApplication.getCommunityList());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
		// Because finish() is routed through here, every close of a screen also tries to hide the
		// keyboard.
		hideSoftKeyboard();
	}

	void hideSoftKeyboard() {
		// Skipped when the window already requests a hidden keyboard, and also when nothing has
		// focus, since there is then no window token to pass.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// With on, the flag is ORed in; with off, it is cleared by AND with its complement, and
		// the other window flags stay as they were.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Chooses the message by error class as BaseFragment2 does, but shows it as a long toast and
	 * may go on to the conflict dialog.
	 */
	protected void showErrorMsg(VolleyError volleyError) {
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
			// ApiException supplies its own text instead of a resource string.
			msg = ((ApiException) volleyError).getMsg();
		} else {
			msg = getString(R.string.http_connect_unknown_error_msg);
		}
		showToast(msg, Toast.LENGTH_LONG);
        // When the text contains both checked substrings, the conflict dialog follows the toast
        // and leads to LoginActivity on confirm; TextUtils.isEmpty guards a null message before
        // contains is called.
        if (!TextUtils.isEmpty(msg) && msg.contains("登") && msg.contains("失效")) {
            showConflictDialog();
        }
	}

	/**
	 * 是否需要监听网络变化
	 */
	protected void registerNetStateChanged() {
		// Only after this call does the connectivity receiver forward changes to
		// onNetStateChanged; onDestroy turns it off again.
		careNetState = true;
	}

	/**
	 * 查看Activity所属请求的Tag
	 */
	public String getTag() {
		// tag holds the String returned by setTag, and String.valueOf returns that same object, so
		// tagged requests match the identity test Volley's cancelAll(tag) uses; a null tag becomes
		// the text "null".
		return String.valueOf(tag);
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	/**
	 * Reuses one Toast per activity, so a new message replaces the current one instead of queuing
	 * behind it. A text toast of an app targeting Android 11 or later has no view.
	 */
	protected void showToast(CharSequence msg, int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, duration);
		} else {
			mToast.setText(msg);
			mToast.setDuration(duration);
		}
		// If the toast has a view on screen, it is cancelled and shown again at once with the new
		// content; when getView returns null this step is skipped and show is called directly.
		if (mToast.getView() != null && mToast.getView().isShown())
			mToast.cancel();
		mToast.show();
	}

	/**
	 * 展示一个吐司
	 *
	 * @param msg
	 * @param duration
	 */
	protected void showToast(int msg, int duration) {
		// Same as the CharSequence version, with the text taken from a string resource id.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, duration);
		} else {
			mToast.setText(msg);
			mToast.setDuration(duration);
		}
		if (mToast.getView() != null && mToast.getView().isShown())
			mToast.cancel();
		mToast.show();
	}

	/**
	 * 展示一个吐司，并设置时长
	 *
	 * @param toast
	 * @param cnt
	 */
	public void showMyToast(final Toast toast, final int cnt) {
		// The first timer shows the toast at once and then every 3000 ms; the second fires once
		// after cnt ms and cancels both the toast and the first timer. For cnt 7000, the toast is
		// shown at 0, 3000 and 6000 ms and cancelled at 7000.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				toast.show();
			}
		}, 0, 3000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				toast.cancel();
				timer.cancel();
			}
		}, cnt);
	}

	/**
	 * 取消当前吐司
	 *
	 * */
	public void cancelToast() {
		// Does nothing when no toast exists yet or its view is absent or hidden; onPause calls
		// this so a toast does not outlast the screen.
		if (mToast != null && mToast.getView() != null && mToast.getView().isShown()) {
			mToast.cancel();
		}
	}

	/**
	 * override for inner call
	 *
	 * @param layoutResID
	 *            layoutID
	 */
	@Override
	public void setXTContentView(int layoutResID) {
		// Forwards to setContentView so code working through BaseView can set the layout.
		this.setContentView(layoutResID);
	}

	@Override
	public void setXTContentView(View view) {
		this.setContentView(view);
	}

	/**
	 * 执行请求
	 *
	 * @param requests
	 */
	@Override
	public void performRequest(Request<?>... requests) {
		// A null array is ignored; requests are tagged and queued in array order.
		if (requests != null) {
			for (int i = 0; i < requests.length; i++) {
				addRequest(requests[i]);
			}
		}
	}

	protected void addRequest(Request<?> request) {
		// The tag is set before add so the request is covered by cancelAll in onDestroy.
		setRequestTag(request);
		getRequestQueue().add(request);
	}

	protected void setRequestTag(Request<?> request) {
		request.setTag(getTag());
	}

	@Override
	public void showProgressDialog() {
		// The overloads chain down to the five-argument form, defaulting to no message,
		// cancelable, and no cancel callback.
		showProgressDialog(null);
	}

	@Override
	public void showProgressDialog(int msgResId) {
		showProgressDialog(getResources().getString(msgResId));
	}

	@Override
	public void showProgressDialog(String msg) {
		showProgressDialog(msg, true);
	}

	@Override
	public void showProgressDialog(String msg, boolean cancelable) {
		showProgressDialog(msg, cancelable, null);
	}

	@Override
	public void showProgressDialog(String msg, boolean cancelable, SweetAlertDialog.OnSweetClickListener cancelCallback) {
        // Each call dismisses any dialog still showing, then makes a new one and replaces the
        // field.
        removeProgressDialog();
        mProgressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		mProgressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		// A null or empty msg leaves the title unset.
		if (!TextUtils.isEmpty(msg)) {
			mProgressDialog.setTitleText(msg);
		}
		// One flag governs both the back key and touches outside the dialog.
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.setCanceledOnTouchOutside(cancelable);
		if (cancelCallback != null) {
			mProgressDialog.setCancelClickListener(cancelCallback);
		}
		mProgressDialog.show();
	}

	@Override
	public void removeProgressDialog() {
		// Dismisses only a dialog that is showing; the field keeps its reference until the next
		// showProgressDialog replaces it.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void showAlertDialog(String title, String message) {
		// Each call makes a new dialog that no field tracks, so removeProgressDialog does not
		// close it.
		new SweetAlertDialog(this)
				.setTitleText(title)
				.setContentText(message)
				.show();
	}

	@Override
	public void showAlertDialog(String title) {
		new SweetAlertDialog(this)
				.setTitleText(title)
				.show();
	}

	@Override
	public void showAlertDialog(String title, String content, int alertType) {
		new SweetAlertDialog(this, alertType)
				.setTitleText(title)
				.setContentText(content)
				.show();
	}

	@Override
	public void showPromptDialog(String title, String content, String confirmText, SweetAlertDialog.OnSweetClickListener callback) {
		// Warning-type dialog with a single confirm button; showConflictDialog uses this form.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText(title)
				.setContentText(content)
				.setConfirmText(confirmText)
				.setConfirmClickListener(callback)
				.show();
	}

	@Override
	public void showPromptDialog(String title, String content, String confirmText, String cancelText, SweetAlertDialog.OnSweetClickListener cancelCallback, SweetAlertDialog.OnSweetClickListener sureCallback) {
		// Two-button variant; showCancelButton(true) makes the cancel button and its
		// cancelCallback available.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText(title)
				.setContentText(content)
				.setCancelText(cancelText)
				.setConfirmText(confirmText)
				.showCancelButton(true)
				.setCancelClickListener(cancelCallback)
				.setConfirmClickListener(sureCallback)
				.show();
	}

	/**
	 * 跳转到activity
	 *
	 * @param clazz
	 *            activity的类
	 * @param bundle
	 *            传递的数据
	 */
	public void startActivity(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent();
		// A null bundle starts the activity with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(this,clazz);
		startActivity(intent);
	}

	/**
	 * Like startActivity(Class, Bundle), but the result comes back to onActivityResult with
	 * requestCode.
	 */
	public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	protected void popStackFragment() {
		if (mFragmentManager != null) {
			// The count is read once before the loop, and each popBackStack call schedules one
			// pop, so every entry present now is removed.
			int backEntryCount = mFragmentManager.getBackStackEntryCount();
			for (int i = 0; i < backEntryCount; i++) {
				mFragmentManager.popBackStack();
			}
		}
	}

	/**
	 * 替换到指定的fragment
	 *
	 * @param fragment
	 *            要换的fragment
	 * @param frameLayoutId
	 */
	protected void replaceFragment(Fragment fragment,
			@IdRes int frameLayoutId) {
		// Falls back to getSupportFragmentManager when the field is still null.
		if (mFragmentManager == null) {
			mFragmentManager = getSupportFragmentManager();
		}
		// Uses commit, unlike turnToFragment's commitAllowingStateLoss, so it must run before the
		// activity's state is saved.
		mFragmentManager.beginTransaction().replace(frameLayoutId, fragment)
				.commit();
	}

	protected void replaceFragment(Fragment fragment,
			@IdRes int frameLayoutId, String tag) {
		if (mFragmentManager == null) {
			mFragmentManager = getSupportFragmentManager();
		}
		// The tag lets findFragmentByTag find this fragment later.
		mFragmentManager.beginTransaction()
				.replace(frameLayoutId, fragment, tag).commit();
	}

	public void turnToFragment(Class<? extends Fragment> currentFragment,
			Class<? extends Fragment> nextFragment,
			@IdRes int containerId, Bundle bundle) {
		// Fragments are tagged with their class's simple name, so for each class one instance is
		// found and reused.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// 隐藏当前所用fragment
		if (mFragmentManager.getFragments() != null) {
			Log.i(TAG, mFragmentManager.getFragments().toString());
			// Every fragment the manager holds is hidden first, so only the one shown at the end
			// stays visible.
			for (int i = 0; i < getSupportFragmentManager().getFragments()
					.size(); i++) {
				ft.hide(getSupportFragmentManager().getFragments().get(i));
			}
		}

		if (nextFragment == null) {
			// Returning here leaves the transaction uncommitted, so a null nextFragment changes
			// nothing on screen.
			return;
		}
		String currentTag = currentFragment != null ? currentFragment
				.getSimpleName() : null;
		// 获取得到的最后需要的fragment
		String nextTag = nextFragment.getSimpleName();
		// With a null or empty current name, no fragment is hidden by this step; the loop above
		// has already covered them.
		Fragment fromFragment = !TextUtils.isEmpty(currentTag) ? mFragmentManager
				.findFragmentByTag(currentTag) : null;
		Fragment toFragment = mFragmentManager.findFragmentByTag(nextTag);
		// A fragment found by tag is reused with its state; otherwise a new one is made with its
		// no-argument constructor and given the bundle, or an empty Bundle so later getArguments
		// calls find one.
		if (toFragment == null) {
			try {
				toFragment = nextFragment.newInstance();
				toFragment.setArguments(bundle != null ? bundle : new Bundle());
			} catch (InstantiationException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (IllegalAccessException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		// A non-empty bundle is merged into the arguments, so a reused fragment gets the new keys
		// and keeps any older ones that are not overwritten.
		if (bundle != null && !bundle.isEmpty()) {
			toFragment.getArguments().putAll(bundle);
		}

		if (fromFragment != null) {
			ft.hide(fromFragment);
			Log.i(TAG, "hide " + fromFragment);
		}
		// Example: the first call for B.class adds a new instance under tag "B"; a later call
		// finds it already added and only shows it.
		if (!toFragment.isAdded()) { // 先判断是否被add过
			ft.add(containerId, toFragment, nextTag); // 未add过，add下一个到Activity中
			Log.i(TAG, "add " + toFragment);
		} else {
			ft.show(toFragment); // 已add过，显示下一个
			Log.i(TAG, "show " + toFragment);
		}
		// commitAllowingStateLoss still runs after the state is saved, but the change is then not
		// kept if the activity is recreated.
		ft.commitAllowingStateLoss();

		// After 2000 ms it logs each fragment with its visibility; the Runnable only writes to the
		// log.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mFragmentManager.getFragments() != null) {
					for (int i = 0; i < mFragmentManager.getFragments()
							.size(); i++) {
						Fragment fragment = mFragmentManager.getFragments().get(
								i);
						Log.i(TAG, fragment.toString() + fragment.isVisible());
					}
				}
			}
		}, 2000);
	}

	/**
	 * 网络是否可用
	 *
	 * @return
	 */
	protected boolean isNetWorkAvailable() {
		return DensityUtils.isNetworkAvailable(this);
	}

    /**
     * 加载数据完成
     *
     * 应用：完成网络请求，并解析成功
     *
     */
    protected abstract void onLoadingComplete();

    /**
     * 显示内容为空的页面
     */
    protected abstract void onShowEmptyView(Reloadable reloadable);

    /**
     * 显示错误页面，可重新加载
     *
     * @param volleyError 错误
     */
    protected abstract void onShowErrorView(VolleyError volleyError, Reloadable reloadable);

    /**
     * 显示加载中的界面
     *
     * 应用：请求网络开始
     *
     */
    protected abstract void onShowLoadingView();

    /**
     * 监听网络变化
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A check that throws counts as no connection.
            boolean on = false;
            try {
                on = isNetWorkAvailable();
            } catch (Exception e) {
            }
            // The subclass hook runs only after registerNetStateChanged; the last known state is
            // recorded either way.
            if (careNetState) {
                onNetStateChanged(on);
            }
            currentConnState = on;
        }
    }

    /**
     * 当前网络状态改变
     */
    protected abstract void onNetStateChanged(boolean currentState);

    /** 设置状态栏背景状态 */
	@TargetApi(19)
	public void setStatusBarResource(int resId) {
		// Each status bar setter turns tinting on first if needed, then applies its value.
		if (!tintManager.isStatusBarTintEnabled()) {
			tintManager.setStatusBarTintEnabled(true);
		}
		tintManager.setStatusBarTintResource(resId);
	}

	/** 手动设置状态栏颜色 */
	@TargetApi(19)
	public void setStatusBarColor(int colorId) {
		if (!tintManager.isStatusBarTintEnabled()) {
			tintManager.setStatusBarTintEnabled(true);
		}
		tintManager.setStatusBarTintColor(colorId);
	}

	/** 手动设置背景图片 */
	@TargetApi(19)
	public void setStatusBarDrawable(Drawable drawable) {
		if (!tintManager.isStatusBarTintEnabled()) {
			tintManager.setStatusBarTintEnabled(true);
		}
		tintManager.setStatusBarTintDrawable(drawable);
	}

	/**
	 * 状态栏透明度
	 * @param alpha 透明度
	 */
	@TargetApi(19)
	public void setStatusBarAlpha(int alpha) {
		if (!tintManager.isStatusBarTintEnabled()) {
			tintManager.setStatusBarTintEnabled(true);
		}
		tintManager.setStatusBarAlpha(alpha);
	}

	/**获取状态栏高度，tintManager为空时返回0*/
	public int getStatusBarHeight(){
		return tintManager!=null?tintManager.getConfig().getStatusBarHeight():0;
	}

	public ActivityStackManager getActivityStackManager() {
		return mActivityStackManager;
	}

	public FragmentManager getMyFragmentManager() {
		return mFragmentManager;
	}

    /**
     * Supplies the tag read once in onCreate for all requests; returning null tags requests with
     * the text "null" and makes onDestroy skip cancelAll.
     */
    public abstract String setTag();

	// 是否监听网络变化
	private boolean careNetState = false;
	/**
	 * Written by the receiver on every connectivity broadcast.
	 */
	private boolean currentConnState;
	private ConnectionChangeReceiver mConnectChangeReceiver;
	private InputMethodManager inputMethodManager;
	private SweetAlertDialog mProgressDialog;
	/**
	 * The callback handles no messages; the handler is created with the activity on the main
	 * thread's looper, and it only runs turnToFragment's delayed log Runnable.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

	private RedSunApplication mApplication = null;
	private FragmentManager mFragmentManager = null;
	private ActivityStackManager mActivityStackManager = null;
	/**
	 * Set once from setTag in onCreate.
	 */
	private Object tag;
	/**
	 * Shared by both showToast overloads and cancelToast; null until the first toast.
	 */
	private Toast mToast = null;

	/**
	 * Volley请求队列
	 */
	private RequestQueue mRequestQueue = null;

    /**
     * notification 的 id
     */
    private static final int notifyId = 11;
    /**
     * Options for the notification avatar: the default avatar on failure or for an empty URI,
     * cached in memory and on disk, and passed through ImagePostProcessor.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .postProcessor(new ImagePostProcessor())
            .showImageOnFail(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory(true)
            .cacheOnDisk(true).build();

	@Override
	protected void onPause() {
		super.onPause();
		// 取消当前吐司
		cancelToast();
		// These pause calls pair with the resume calls in onResume for the push and analytics
		// libraries.
		JPushInterface.onPause(this);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		EMChatManager.getInstance().activityResumed();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	protected void notifyNewMessage(EMMessage message) {
		// 仅在应用处于前台时发送通知
		if (!EasyUtils.isAppRunningForeground(this))
			return;

		// The summary is used as content and ticker. For text messages, each bracketed token of
		// two or three characters is replaced by the expression string, so "hi [ab]" becomes "hi "
		// followed by that string.
		String ticker = ChatUtils.getMessageSummary(message, this);
		String expression = getResources().getString(R.string.expression);
		if (message.getType() == EMMessage.Type.TXT) {
			ticker = ticker.replaceAll("\\[.{2,3}\\]", expression);
		}

		// The sender id is the fallback title. If reading nickname throws, both fallbacks stay; if
		// only photo throws, the nickname is already set and the avatar URL stays empty.
		String nickname = message.getFrom();
		String avatarUrl = "";
		try {
            nickname = message.getStringAttribute("nickname");
            avatarUrl = message.getStringAttribute("photo");
		} catch (EaseMobException e) {
		}
		// Sized at 40 dp, the same as the ImageSize below.
		avatarUrl = CdnImageLoader.buildDipSquareUrl(avatarUrl, 40.0F);

        ImageSize imageSize = new ImageSize(DensityUtils.dip2px(this, 40.0F),
                DensityUtils.dip2px(this, 40.0F));
        // loadImageSync blocks the calling thread until the avatar bitmap is loaded.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis()).setContentTitle(nickname)
                .setContentText(ticker)
                .setLargeIcon(ImageLoader.getInstance().loadImageSync(avatarUrl, imageSize, displayImageOptions))
                .setAutoCancel(true);

		mBuilder.setTicker(nickname + ": " + ticker);

		// Tapping opens MainActivity in a new task; the PendingIntent uses notifyId as its request
		// code with FLAG_ONE_SHOT, so it can be used only once.
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent
				.getActivity(this, notifyId, notificationIntent,
						PendingIntent.FLAG_ONE_SHOT);

		mBuilder.setContentIntent(contentIntent);

        // Every notification is posted with the same notifyId, so a new message replaces the
        // previous notification instead of adding another.
        Notification notification = mBuilder.build();
        // 发送该通知
        mNotificationManager.notify(notifyId, notification);
	}

    /**
     * Shown from showErrorMsg; on confirm it dismisses itself, finishes this activity and then
     * opens LoginActivity.
     */
    private void showConflictDialog() {
        showPromptDialog(getResources().getString(R.string.Logoff_notification),
                getResources().getString(R.string.connect_error),
                getResources().getString(R.string.ok), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        XTBaseActivity.this.finish();
                        startActivity(new Intent(XTBaseActivity.this, LoginActivity.class));
                    }
                });
    }

}
