/*
 * Shows the members and pending invitations of one room the user holds as main account, and lets
 * the user invite or re-invite people. loadAreas reads major rooms from the local AreaRoomHelper
 * store, fills the room drop-down and picks currentRoom. initInvitationList binds one adapter to
 * the shared households and invitations lists, and loadSubAccounts refills those lists from the
 * server for currentRoom. A re-invite tap saves the phone in pendingPhone and calls
 * sendRepeatInvitation, which turns the reply code into a toast or a dialog; a granted result for
 * permission request code 12 repeats that call with the saved phone. New invitations go to the
 * host's InviteListener, or to HouseholdInviteActivity when no listener is set.
 */
package com.ralmenix.lxj.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.bean.Household;
import com.ralmenix.lxj.biz.bean.Invitation;
import com.ralmenix.lxj.biz.db.bean.Room;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.InvitationAddResponse;
import com.ralmenix.lxj.biz.http.response.SubAccountResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.ui.activity.HouseholdInviteActivity;
import com.ralmenix.lxj.ui.adapter.HouseholdAdapter;
import com.ralmenix.lxj.ui.dialog.CustomDialog;
import com.ralmenix.lxj.ui.dialog.GetGraphicsRandomCodeDialog;
import com.ralmenix.lxj.ui.widget.TextDropDownListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭管理界面
 */
public class HouseholdManagerFragment extends BaseRefreshFragment {


    /** 邀请点击监听 */
    public interface InviteListener {
        /**
         * 邀请按钮点击后
         * @param bundle
         */
        void onInvite(Bundle bundle);
    }
    /**
     * Shows currentRoom's address and offers every major room; its item positions follow the order
     * of the rooms list.
     */
    TextDropDownListView areaSelector;
    ListView householdList;
    View emptyView;
    TextView emptyTips;
    View noPermissionView;
    TextView noPermissionTips;

    /**
     * Optional host hook; when it is null the invite button opens HouseholdInviteActivity itself.
     */
    InviteListener inviteListener;

    /**
     * Built by initInvitationList over the two lists below, which loadSubAccounts refills in place
     * instead of replacing.
     */
    private HouseholdAdapter invitationAdapter; //用于家庭中和邀请中人员

    private List<Invitation> invitations = new ArrayList<>();
    private List<Household> households = new ArrayList<>();

    /**
     * Major rooms reloaded by loadAreas; the drop-down click handler reads this field by position,
     * so labels and entries share one order.
     */
    private List<Room> rooms = new ArrayList<>();

    /**
     * Room being managed; it stays null when no major room exists, and both server calls and the
     * invite button read its serial.
     */
    private Room currentRoom;

    /** 待点击事件 --- 用于动态授权权限 ---- */
    private String pendingPhone;
    /**
     * Filled from a successful re-invite reply whose code is "0", together with
     * pendingShareContent.
     */
    private String pendingInvitationDetail;
    private String pendingShareContent;

    /** 图片验证码 */
    private GetGraphicsRandomCodeDialog randomCodeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_household_manager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        areaSelector = (TextDropDownListView) contentView.findViewById(R.id.txt_area);
        householdList = (ListView) contentView.findViewById(R.id.lv_datas);
        emptyView = contentView.findViewById(R.id.empty_view);
        emptyTips = (TextView) contentView.findViewById(R.id.tv_empty_tips);
        noPermissionView = contentView.findViewById(R.id.rl_no_permission);
        noPermissionTips = (TextView) contentView.findViewById(R.id.tv_nopermission_tips);
        contentView.findViewById(R.id.btn_invite).setOnClickListener(inviteClickListener);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rooms load before the adapter is built so currentRoom is chosen before onResume decides
        // between the no-permission view and loading members.
        loadAreas();
        initInvitationList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadAreas found no major room, so the no-owner-permission message replaces the list.
        if (currentRoom == null) {
            noPermissionTips.setText("您没有业主权限进行住户管理");
            noPermissionView.setVisibility(View.VISIBLE);
        } else {
            noPermissionView.setVisibility(View.GONE);
            loadSubAccounts();
        }
    }

    @Override
    protected void refreshData() {
        loadAreas();
        initInvitationList();
        // A fresh adapter is built over the same lists first; members are fetched only when a room
        // was found.
        if (currentRoom != null) {
            loadSubAccounts();
        }
    }

    private void initInvitationList() {
        // Each call replaces the adapter and its re-invite listener; the empty view and its text
        // appear when the adapter has no rows.
        invitationAdapter = new HouseholdAdapter(getBaseActivity(), households, invitations);
        householdList.setAdapter(invitationAdapter);
        householdList.setEmptyView(emptyView);
        emptyTips.setText("暂无住户");

        //用于邀请中的重新邀请
        invitationAdapter.setListener(new HouseholdAdapter.InvitationActionListener() {
            @Override
            public void onInvite(final Invitation invitation) {
                //将该电话保存--用于动态权限处理
                pendingPhone = invitation.getPhone();
                //重新邀请
                sendRepeatInvitation(invitation.getPhone());
            }
        });
    }

    /**
     * 加载小区
     */
    private void loadAreas() {
        // An empty result leaves currentRoom unchanged, so on first load it stays null.
        rooms = AreaRoomHelper.getMajorRooms();
        if (rooms.isEmpty()) {
            Logger2.logWarn("小区数据为空");
        } else {
            final List<String> aliasNames = new ArrayList<>();
            for (Room room : rooms) {
                // Rooms with area auth type "2" get a marker prefix only in the drop-down; the
                // selected-room text uses the plain address.
                if (room.getAreaOauthType().equals("2")) {//物业授权
                    aliasNames.add("[物业授权]" + room.getHouseholdAddress());
                } else {
                    aliasNames.add(room.getHouseholdAddress());
                }
            }
            // The app-wide current room is kept when the user is its main account; otherwise the
            // first major room is used, e.g. a current room held as sub-account falls back to
            // rooms.get(0).
            if ( AreaRoomHelper.isMainAccount(AreaRoomHelper.getCurrentRoom()) ) {
                currentRoom = AreaRoomHelper.getCurrentRoom();
            } else {
                currentRoom = rooms.get(0);
            }

            areaSelector.setText(currentRoom.getHouseholdAddress());
            //设置listView
            areaSelector.setItems(aliasNames, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a room reloads its members, which loadSubAccounts writes into the
                    // adapter's lists.
                    currentRoom = rooms.get(position);
                    areaSelector.setText(currentRoom.getHouseholdAddress());
                    loadSubAccounts();
                }
            });
        }
    }

    /**
     * 加载家庭和邀请中列表
     */
    private void loadSubAccounts() {
        // Fetches members and invitations for currentRoom's serial; a failed reply leaves the
        // shown lists as they were.
        new HttpHelper(getBaseActivity()).queryAllSubAccount( currentRoom.getHouseholdSerial(), "1", new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                if ( response.isSuccess() ) {

                    SubAccountResponse entity = (SubAccountResponse) response;
                    //邀请列表
                    invitations.clear();
                    invitations.addAll(entity.invitationList);

                    //家庭列表
                    households.clear();
                    households.addAll(entity.list);
                    invitationAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * 重新邀请
     * */
    private void sendRepeatInvitation(final String phone) {
        new HttpHelper(getBaseActivity()).repeatInvitation(phone, currentRoom.getHouseholdSerial(), new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                // The reply is cast before the success check, so the error text can be read from
                // the same object.
                InvitationAddResponse entity = (InvitationAddResponse) response;
                if ( response.isSuccess() ) {

                    // Codes not listed here produce no feedback.
                    switch (entity.code) {
                        case "0":
                            // Code "0" means the re-invite was sent; its detail and share text are
                            // kept in the pending fields.
                            pendingInvitationDetail = entity.invitationDetail;
                            pendingShareContent = entity.shareContent;
                            UiUtils.showToast("再次邀请……");

                            break;
                        case "1":
                            //物业授权--无法邀请
                            showMessageDialog("物业授权，无法邀请！");
                            break;
                        case "2":
                            //超出家庭成员个数上限
                            String msg = currentRoom.getHouseholdAddress() + ", 已达到10个住户（含家庭机）上限，" +
                                    "若要继续添加，请返回列表删除其他成员后再添加！";
                            showMessageDialog(msg);
                            break;
                        case "3":
                            //分号
                            showMessageDialog("已是分号，无法邀请！");
                            break;
                        case "4":
                            //未绑定房间
                            showMessageDialog("主机未绑定房间，无法邀请！");
                            break;
                    }

                } else {
                    UiUtils.showToast( entity.getError() );
                }
            }
        });
    }

    /** 邀请按钮点击 */
    View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle result = new Bundle();
            // Expects currentRoom to be set; both values travel under these keys to whichever
            // target handles the invite.
            result.putString("householdSerial",  currentRoom.getHouseholdSerial()); //房间序列号
            result.putString("householdAddress", currentRoom.getHouseholdAddress()); //房间地址
            // A host listener takes over the invite; otherwise the fragment opens the invite
            // activity with the same bundle.
            if (inviteListener != null) {
                inviteListener.onInvite(result);
            } else {
                Intent intent = new Intent(getBaseActivity(), HouseholdInviteActivity.class);
                intent.putExtras(result);
                startActivity(intent);
            }
        }
    };

    //生命周期回调方法
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is closed before the fragment goes away; the reference is dropped only when
        // it was showing.
        if ( randomCodeDialog != null && randomCodeDialog.isShowing()) {
            randomCodeDialog.dismiss();
            randomCodeDialog = null;
        }
    }

    /**
     * 仅仅显示消息确定Dialog
     * @param message
     */
    private void showMessageDialog(String message) {
        // Plain notice with an empty title and one dismiss button, used for the refused re-invite
        // codes.
        CustomDialog.Builder builder = new CustomDialog.Builder(getBaseActivity());
        builder.setMessage(message);
        builder.setTitle("");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 12:
                // An empty result array, which Android delivers when the request is interrupted,
                // is ignored.
                if (grantResults.length == 0) {
                    break;
                }
                Logger2.logWarn("grantResults : " + grantResults[0]);
                // Only the first grant result is checked; when it is granted, the re-invite is
                // sent again for the phone kept in pendingPhone.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger2.logWarn("--- 权限获取成功 ---");
                    sendRepeatInvitation(pendingPhone);
                } else {
                    //显示设置界面
                    CustomDialog.Builder builder = new CustomDialog.Builder(getBaseActivity());
                    builder.setMessage("您已拒绝授权读取SD卡，无法进行QQ分享！如需开启请到权限中心设置！");
                    builder.setTitle("");
                    // When the permission is denied, the dialog offers to open this app's system
                    // details page, where the permission can be switched on.
                    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // If the settings screen fails to start, the error is only logged and
                            // the user stays on this fragment.
                            try {
                                // 启动设置界面
                                Uri uri = Uri.parse("package:" + getBaseActivity().getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                Logger2.logWarn(e.getMessage());
                            }
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }
}
