/*
 * Shows the user's door groups in a draggable grid, opens doors when a group is tapped, and shows
 * a status bar for network and door-service login state. Groups come from the local database
 * through loadDoorGroups, which drops lockless groups whose code and exit are blank and reorders
 * the rest by an order saved per account and area; onPause writes that order back after a drag.
 * Pull-to-refresh sends a reload-config broadcast when talkback is open, and NetReceiver ends the
 * refresh when the reply broadcast arrives, with a 15-second fallback. Connectivity broadcasts and
 * door-session login callbacks both feed setStatus.
 */
package com.ralmenix.lxj.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.BroadcastUtils;
import com.ralmenix.lxj.biz.util.RequestUtils;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.util.NetworkUtils;
import com.ralmenix.lxj.biz.db.DoorGuardSortController;
import com.ralmenix.lxj.biz.db.bean.DoorGroupBean;
import com.ralmenix.lxj.biz.db.bean.DoorGroupSortBean;
import com.ralmenix.lxj.biz.db.bean.LockBean;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.db.helper.DoorGroupSortHelper;
import com.ralmenix.lxj.ui.adapter.DoorGroupGridAdapter;
import com.ralmenix.lxj.ui.dialog.DoorGroupDialog;
import com.ralmenix.lxj.ui.utils.DoorPwdHelper;
import com.ralmenix.lxj.ui.widget.dynamicgrid.DynamicGridView;
import com.ralmenix.lxj.ui.widget.pullable.PullToRefreshLayout;
import com.ralmenix.lxj.ui.widget.pullable.PullableGridView;
import com.ralmenix.vdoor.listener.OpenDoorListener;
import com.ralmenix.vdoor.model.DoorResult;
import com.ralmenix.vdoor.sdk.VdoorClient;
import com.seldeto.hlsip.listener2.SessionListener;

import java.util.ArrayList;
import java.util.List;

public class OpenDoorFragment extends BaseRefreshFragment {
	
    PullToRefreshLayout refreshLayout;  
    PullableGridView gridView;  
    View emptyView;
    View statusLayout;
    ImageView statusIcon;
    TextView statusText;
    ProgressBar statusProgress;
    TextView resultText;
	private DoorGroupGridAdapter adapter;
	/**
	 * Groups currently shown in the grid; loadDoorGroups replaces this reference, and the login
	 * callback reloads when it is empty.
	 */
	private List<DoorGroupBean> doorGroups = new ArrayList<DoorGroupBean>();
	/**
	 * Saved order record for the current account and area, or null when none exists, in which case
	 * saveSortOrder inserts a new record.
	 */
	private DoorGroupSortBean sortBean;
	private NetReceiver receiver;
	private ScaleAnimation scaleAnimation;
	/**
	 * True from a long press that starts edit mode until the drop; while set, a successful reload
	 * reply does not reload the list under the drag.
	 */
	private boolean longPressed = false;
	/**
	 * Set by any drag move; saveSortOrder returns at once until it is set.
	 */
	private boolean dragChanged = false;
	/**
	 * True while a reload request awaits its reply; the receiver clears it so the 15-second
	 * fallback does nothing.
	 */
	private boolean refreshing = false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_open_door;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
				@Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		resultText = (TextView) view.findViewById(R.id.tv_reflash_result);
		statusLayout = view.findViewById(R.id.ll_statue);
		statusProgress =(ProgressBar) view.findViewById(R.id.pb_statue);
		statusIcon = (ImageView) view.findViewById(R.id.iv_statue);
		statusText = (TextView) view.findViewById(R.id.tv_statue);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		gridView = (PullableGridView)view.findViewById(R.id.dynamic_grid);
		emptyView = view.findViewById(R.id.empty_doorguard_view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This is paired with unregisterListener in onDestroyView.
		VdoorClient.registerListener(doorLoginCallback);
		// Listeners and the adapter must exist before onResume calls loadDoorGroups, which pushes
		// items into the adapter.
		initGridListeners();
		initAdapter();
		registerNetReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadDoorGroups();
		// checkNetwork already shows the offline status and returns false when there is no
		// network, so the branch below only chooses between hidden and connecting.
		if (checkNetwork()) {
			if (VdoorClient.isLogin() || !AppUtils.isTalkbackOpen()) {
				setStatus(View.GONE, null, false, false);
			} else {
				setStatus(View.VISIBLE, "正在连接门禁服务，请稍候", false, true);
			}
		}
	}

	@Override
	protected void refreshData() {
		// A new adapter is built before reloading, so the grid gets a fresh adapter over the
		// current list.
		initAdapter();
		loadDoorGroups();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering here and again in onDestroy works because unregisterNetReceiver nulls the
		// receiver, so the second call skips it.
		unregisterNetReceiver();
		VdoorClient.unregisterListener(doorLoginCallback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterNetReceiver();
		VdoorClient.unregisterListener(doorLoginCallback);
	}
	
	private void initAdapter() {
		// The adapter starts over the current doorGroups list; loadDoorGroups later hands it new
		// lists through updateItems.
		adapter = new DoorGroupGridAdapter(getBaseActivity(), doorGroups, 3);
		gridView.setAdapter(adapter);
		gridView.setEmptyView(emptyView);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {  
            @Override  
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            	if (AppUtils.isTalkbackOpen()) {
            		BroadcastUtils.sendReloadConfigRequest();
                	refreshing = true;
                	// The Handler runs on the calling thread's looper; after 15 seconds, if no
                	// reply has cleared refreshing, it sends the reload response broadcast itself
                	// and clears the flag.
                	new Handler() {
                		public void handleMessage(Message msg) {
                			if (refreshing) {
                				BroadcastUtils.sendReloadConfigResponse();
                				refreshing = false;
                			}
                		}
                	}.sendEmptyMessageDelayed(0, 15 * DateUtils.SECOND_IN_MILLIS);
            	} else {
            		// Without talkback no request is sent and the pull ends at once with code -1,
            		// unlike the 0 used by finishRefresh.
            		refreshLayout.refreshFinish(-1);
            	}
            }  
            @Override  
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {  
            }
        });
	}
	

	public void loadDoorGroups() {
		// Raw groups from the database; removeEmptyGroups then drops lockless ones and attaches
		// locks before sorting.
		doorGroups = DoorGuardSortController.queryDoorGroupData(getBaseActivity());
		// The saved order is keyed by account and current area serial.
		sortBean = DoorGroupSortHelper.queryByAccountAndSerial(AppUtils.getAccount(), AreaRoomHelper.getCurrentAreaSerial());
		removeEmptyGroups(doorGroups);
		if (sortBean != null) {
			sortGroups(sortBean.getSortIds(), doorGroups);
		}
		adapter.updateItems(doorGroups);
	}

	private void initAnimation() {
		// Scales from zero to full size about the view's centre, easing out over 200 ms.
		scaleAnimation = new ScaleAnimation(0,1,0,1, 
                Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
		DecelerateInterpolator interpolator = new DecelerateInterpolator();
		scaleAnimation.setInterpolator(interpolator);
		scaleAnimation.setDuration(200l);
	}

	private void unregisterNetReceiver() {
		if (receiver != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; catching it lets teardown continue.
			try {
				getActivity().unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			receiver = null;
		}
	}

	private void registerNetReceiver() {
		receiver = new NetReceiver();
		IntentFilter mNetFilter = new IntentFilter();
		// The reply action is prefixed with the host app id; NetReceiver strips that prefix to
		// match it.
		mNetFilter.addAction(AppUtils.getHostAppId(HoriLxjClient.client()) + ".action.vdoor.reloadConfigRes");
		mNetFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(receiver, mNetFilter);
		
	}
	
    private void finishRefresh() {
		// Pulling stays disabled for two seconds while the result text shows, then the text is
		// hidden and pulling is re-enabled.
		refreshLayout.disableRefresh();
		refreshLayout.refreshFinish(0);
		new Handler() {
			public void handleMessage(Message msg) {
				showResult(View.GONE, null);
				refreshLayout.enableRefresh();
			}
		}.sendEmptyMessageDelayed(0, 2 * DateUtils.SECOND_IN_MILLIS);
    }
	
	class NetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger2.nonNullTag("--onReceive()-- action=" + intent.getAction());
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				onNetChange();
			} else if (action.replace(AppUtils.getHostAppId(HoriLxjClient.client()), "").equals(".action.vdoor.reloadConfigRes")) {
				// Any reply clears refreshing so the 15-second fallback in onRefresh does nothing.
				refreshing = false;
				// A missing ret extra defaults to 0 and is handled as success.
				int ret = intent.getIntExtra("ret", 0);
				Logger2.nonNullTag("ret=" + ret);
				String message = null;
				switch (ret) {
				case 0:
					// While a long press holds edit mode, a reload would swap the items under the
					// drag, so it is skipped.
					if (!longPressed) {
						loadDoorGroups();
					}
					break;
				case 1:
					message = "无法连接网络，请稍后再试…";
					showResult(View.VISIBLE, message);
					break;
				// Code 2 ends the refresh with no message.
				case 2:
					break;
				default:
					showResult(View.VISIBLE, "门禁数据刷新超时");
					break;
				}
				// Every reply code ends the pull spinner.
				finishRefresh();
			}
		}
	};
	
	private boolean checkNetwork() {
		int networkType = NetworkUtils.getNetworkType(getBaseActivity());
		boolean result = true;
		// Network type 0 is handled as no connection: the status shows the offline text with its
		// icon and no progress bar.
		if (networkType == 0) {
			Logger2.nonNullTag("NetWork Bread！");
			setStatus(View.VISIBLE,"您的网络开小差了，请检查您的网络", true, false);
			result = false;
		} else {
			Logger2.nonNullTag("NetWork Connected！");
			setStatus(View.GONE, null, false, false);
		}
		return result;
	}
	
	/**
	 * The result follows sortList order. Groups whose sortId is not in sortList are appended at
	 * the end, and a duplicated id adds its group twice. The list is
	 * changed in place through a copy.
	 */
	private void sortGroups(List<String> sortList, List<DoorGroupBean> doorGroupBeans) {
		List<DoorGroupBean> list = new ArrayList<DoorGroupBean>();
		list.addAll(doorGroupBeans);
		doorGroupBeans.clear();
		// Each sortId scans the whole copy. Example: order [b, a] over groups with sortIds a, b, c
		// yields b, a, and then the second loop appends c.
		for (String sortId : sortList) {
			for (DoorGroupBean bean : list) {
				if (bean.getSortId().equals(sortId)) {
					doorGroupBeans.add(bean);
				}
			}
		}
		for (DoorGroupBean bean : list) {
			// contains relies on DoorGroupBean equality, so groups already placed by id are not
			// added again.
			if (!doorGroupBeans.contains(bean)) {
				doorGroupBeans.add(bean);
			}
		}
	}
    
	private void initGridListeners() {
		gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
			@Override
			public void onDrop() {
				// Dropping ends edit mode and clears longPressed, so later reload replies can
				// reload the list again.
				gridView.stopEditMode();
				longPressed = false;
			}
		});
		gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
			@Override
			public void onDragStarted(int position) {
				Logger2.logDebug("drag started at position " + position);
			}
			@Override
			public void onDragPositionChanged(int oldPosition, int newPosition) {
				// Any position change marks the order for saving in onPause.
				dragChanged = true;
				Logger2.logDebug(String.format("drag item position changed from %d to %d", oldPosition, newPosition));
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				gridView.startEditMode(position);
				longPressed = true;
				// Returning true consumes the long press, so no normal item click follows it.
				return true;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items are read from the adapter, so positions follow the current, possibly
				// dragged, order.
				DoorGroupBean bean = (DoorGroupBean) parent.getAdapter().getItem(position);
            	if (bean != null) {
    				// Type 2 opens the group dialog, type 1 opens doors, and any other type does
    				// nothing.
    				if (bean.getType().trim().equals("2")) {
                    	DoorGroupDialog dialog = new DoorGroupDialog(getBaseActivity(),bean);
                    	dialog.show();
    				} else if (bean.getType().trim().equals("1")) {
        				// Blank code and exit mark a group whose locks were attached by
        				// removeEmptyGroups; each lock is opened with its own request.
        				if (bean.getCode().trim().equals("") && bean.getExit().trim().equals("")) {
        					List<LockBean> mLockBeans = bean.getLockBeans();
        					for (LockBean lockBean : mLockBeans) {
        						openDoor(getBaseActivity(), lockBean.getCode(), lockBean.getNumber());
        					}
        				} else {
        					openDoor(getBaseActivity(), bean.getCode(), bean.getNumber());
        				}
    				}
            	}
			}
			
		});
	}
	
	private void openDoor(final Context context, final String code, final String number) {
		RequestUtils.sendRequest(context, code, number, new OpenDoorListener() {
			@Override
			public void onResult(DoorResult result) {
				// Only result code 0 counts as success.
				if ("0".equals(result.getCode())) {  // 开门成功
					UiUtils.showToast("开门成功");
				} else {
					// On failure, a code and number that pass RequestUtils.isValidCode bring up a
					// password prompt instead of the error message.
					if (RequestUtils.isValidCode(code, number)) {
						// 弹出密码输入框
						DoorPwdHelper helper = new DoorPwdHelper(context);
						helper.show();
					} else {
						UiUtils.showToast(result.getMessage());
					}
				}
			}
		});
	}
	
	private void removeEmptyGroups(List<DoorGroupBean> doorGroupBeans) {
		List<DoorGroupBean> results = new ArrayList<DoorGroupBean>();
		// Groups with a non-blank code or exit are kept as they are; only blank ones are checked
		// for locks.
		for (DoorGroupBean bean : doorGroupBeans) {
			if (bean.getCode().trim().equals("") && bean.getExit().trim().equals("")) {
				List<LockBean> list = DoorGuardSortController.queryLockData(getBaseActivity(), bean.getDoorGroupId()+"", "");
				if (list.size() == 0) {
					// Removal waits for removeAll after the loop, because removing from the list
					// while iterating it would throw ConcurrentModificationException.
					results.add(bean);
				} else {
					if (bean.getType().trim().equals("1")) {
						// Only type 1 groups get the locks, which the click handler opens one by
						// one.
						bean.setLockBeans(list);
					}
				}
			}
		}
		doorGroupBeans.removeAll(results);
	}
    
    
	@Override
	public void onPause() {
		super.onPause();
		// Order is saved on pause so a drag is stored before the fragment leaves the screen.
		saveSortOrder();
	}

	private void saveSortOrder() {
		if (!dragChanged) {
			return;
		}
		// An empty grid saves nothing, leaving any stored order unchanged.
		if (adapter.getCount() != 0) {
			List<Object> list = adapter.getItems();
			List<String> sortList = new ArrayList<String>();
			// The double cast turns the adapter's List<Object> into a list of groups and relies on
			// every item being a DoorGroupBean.
			for (DoorGroupBean item : (List<DoorGroupBean>) (List) list) {
				sortList.add(item.getSortId());
			}
			if (sortBean == null) {
				// 不存在记录，创建
				DoorGroupSortBean bean = new DoorGroupSortBean();
				bean.setAccount(AppUtils.getAccount());
				bean.setAreaSerial(AreaRoomHelper.getCurrentAreaSerial());
				bean.setSortIds(sortList);
				DoorGroupSortHelper.insert(bean);
			} else {
				// 存在记录，更新
				sortBean.setSortIds(sortList);
				DoorGroupSortHelper.update(sortBean);
			}
		}
	}
	
	/**
	 * 设置状态控件的显示状态
	 * @param visibility  显示,View.VISIBLE, View.GONE
	 * @param text  显示文字
	 * @param showIcon  显示图标
	 * @param showProgress  显示提示条
	 */
	private synchronized void setStatus(int visibility, String text, boolean showIcon, boolean showProgress) {
		statusLayout.setVisibility(visibility);
		// The animation is built once on first use and then reused, and it runs on every call,
		// hiding included.
		if (scaleAnimation == null) {
			initAnimation();
		}
		statusLayout.startAnimation(scaleAnimation);
		statusText.setText(text);
		if (showIcon) {
			statusIcon.setVisibility(View.VISIBLE);
		} else {
			statusIcon.setVisibility(View.GONE);
		}
		if (showProgress) {
			statusProgress.setVisibility(View.VISIBLE);
		} else {
			statusProgress.setVisibility(View.GONE);
		}
		// A visible status without a progress bar gets a no-op click listener, which makes the bar
		// clickable so taps on it are consumed.
		if (visibility == View.VISIBLE && !showProgress) {
			statusLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			statusLayout.setOnClickListener(null);
		}
	}
	
	private void showResult(int visibility, String text) {
		resultText.setText(text);
		resultText.setVisibility(visibility);
	}
	
	private void updateRefreshState() {
		// Pull-to-refresh is off while offline; checkNetwork also updates the status bar.
		if (!checkNetwork()) {
			refreshLayout.disableRefresh();
		} else {
			refreshLayout.enableRefresh();
		}
	}
	
	public void onNetChange() {
		Logger2.nonNullTag("onNetChange()");
		updateRefreshState();
		// The offline status was already shown by checkNetwork via updateRefreshState, so only the
		// online case is handled here.
		if (NetworkUtils.getNetworkType(getBaseActivity()) != 0) {
			// Like onResume, "connecting" shows only when talkback is open and the door session
			// is not logged in yet.
			if (!VdoorClient.isLogin() && AppUtils.isTalkbackOpen()) {
				setStatus(View.VISIBLE, "正在连接门禁服务，请稍候", false, true);
			} else {
				setStatus(View.GONE, null, false, false);
			}
		}
	}
	
	SessionListener doorLoginCallback = new SessionListener() {			
		@Override
		public void onLogin(boolean result, String server, String msg) {
			// The login result argument is not used; the current session state from VdoorClient
			// decides the status.
			if (checkNetwork()) {
				if (VdoorClient.isLogin()) {
					setStatus(View.GONE, null, false, false);
					// After login, groups reload only when the list is null or empty.
					if (doorGroups == null || doorGroups.isEmpty()) {
						loadDoorGroups();   // 登录成功后若列表为空则加载门禁列表
					}
				} else {
					setStatus(View.VISIBLE, "正在连接门禁服务，请稍候", false, true);
				}
			}
		}
		
		@Override
		public void onInit(boolean result, String msg) { }
		
		@Override
		public void onClose(boolean result, String msg) { }
	};
	
}
