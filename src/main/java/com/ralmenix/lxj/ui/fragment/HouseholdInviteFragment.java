/*
 * Invites a member to a household by phone number, or, when given an existing member, edits that
 * member's alias and role. The host must call bindArguments after the views exist, because it
 * fills in views created in onCreateView; it picks the mode, the household serial and the address
 * text. The invite button then calls either submitInvitation or submitAliasUpdate, depending on
 * isEditMode. Both send the role as "2" when the relation radio is checked and "3" otherwise. A
 * successful invitation stores the share fields from the response. From Android M on, it checks
 * the read-external-storage permission before showing the inviting toast, with request code 12
 * handled in onRequestPermissionsResult.
 */
package com.ralmenix.lxj.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.bean.Household;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.InvitationAddResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.ui.style.ThemeStyle;
import com.ralmenix.lxj.ui.dialog.CustomDialog;
import com.ralmenix.lxj.ui.dialog.GetGraphicsRandomCodeDialog;
import com.ralmenix.lxj.ui.utils.DensityUtil;
import com.ralmenix.lxj.ui.utils.InputValidator;
import com.ralmenix.lxj.ui.utils.PermissionUtil;

/**
 * 邀请成员界面
 */
public class HouseholdInviteFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private EditText phoneEdit;
    private EditText remarkEdit;
    private RadioButton relationRadio;
    private RadioButton tenantRadio;
    private TextView addressView;
    private Button inviteButton;

    /**
     * Receives taps on the address line together with the extras bundle; if it is null, tapping
     * the address does nothing.
     */
    OnAddressClickListener listener;
    /**
     * Sent with both the invitation and the alias update; it stays empty until bindArguments runs.
     */
    private String householdSerial = "";                          // 准备邀请用户房号的序列号
    /**
     * Set only outside edit mode, either built from the current room or taken from the caller's
     * arguments, and passed to listener on an address tap; in edit mode it stays null.
     */
    private Bundle extras; // 传递下去的值

    /**
     * Switched on only by bindArguments, when the arguments carry a Household under "subAccount";
     * it decides which request the invite button sends.
     */
    private boolean isEditMode = false;   // 是否是编辑成员别名的模式
    private String invitationDetail;
    private GetGraphicsRandomCodeDialog captchaDialog;

    private String imageUrl;
    private String targetLink;
    private String shareTitle;
    private String shareContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_household_invite;
    }

    /**
     * There are three cases. No arguments means AreaRoomHelper's current room is used. Arguments
     * holding a Household under "subAccount" switch the screen to edit mode. Any other arguments
     * must carry "householdSerial" and "householdAddress". Every branch writes to views, so
     * onCreateView must already have run.
     */
    public void bindArguments(Bundle arguments) {
        if (arguments == null) {
            extras = new Bundle();
            extras.putString("householdSerial", AreaRoomHelper.getCurrentRoomSerial());
            extras.putString("householdAddress", AreaRoomHelper.getCurrentRoomAddress());
            addressView.setText(AreaRoomHelper.getCurrentRoomAddress());
            householdSerial = AreaRoomHelper.getCurrentRoomSerial();
        } else {
            Household user = (Household) arguments.getSerializable("subAccount");
            if (user != null) {
                // In edit mode the phone number is locked and the address line is disabled with
                // its drawables removed, so only the alias and the role can change.
                isEditMode = true;
                inviteButton.setText("保存");
                phoneEdit.setText(user.getSubAccount());
                phoneEdit.setEnabled(false);
                remarkEdit.setText(user.getHouseholdAliasName());
                householdSerial = user.getSerial();
                // 选中身份
                String userType = user.getUserType();
                // Role codes match what the submit methods send: "2" checks the relation radio and
                // "3" the tenant radio, while any other value leaves the radios as they are.
                if (userType.equals("2")) {
                    relationRadio.setChecked(true);
                } else if (userType.equals("3")) {
                    tenantRadio.setChecked(true);
                }
                addressView.setText(user.getTerminalName());
                addressView.setCompoundDrawables(null, null, null, null);
                addressView.setEnabled(false);
                addressView.setTextColor(getResources().getColor(R.color.textColor_A5));
            } else {
                extras = arguments;
                addressView.setText(arguments.getString("householdAddress"));
                householdSerial = arguments.getString("householdSerial");
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        phoneEdit = (EditText) view.findViewById(R.id.edtTxt_phone);
        remarkEdit = (EditText) view.findViewById(R.id.edtTxt_remark);
        relationRadio = (RadioButton) view.findViewById(R.id.rdoBtn_relation);
        tenantRadio = (RadioButton) view.findViewById(R.id.rdoBtn_tenant);
        addressView = (TextView) view.findViewById(R.id.tv_addrs);
        inviteButton = (Button) view.findViewById(R.id.btn_invite);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // The checked-change listener is attached only at the end of this method, so this initial
        // check does not trigger it; that is why the relation radio's highlight is applied by hand
        // in the next lines.
        relationRadio.setChecked(true);
        GradientDrawable drawable = (GradientDrawable) relationRadio.getBackground();
        relationRadio.setTextColor(ThemeStyle.getInstance().getMainColor());
        drawable.setStroke(DensityUtil.dp2px(1.0F), ThemeStyle.getInstance().getMainColor());
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressClick(extras);
                }
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    submitAliasUpdate();
                } else {
                    submitInvitation();
                }
            }
        });

        // Both radios share this fragment as their listener, so every check change restyles the
        // button whose state changed.
        relationRadio.setOnCheckedChangeListener(this);
        tenantRadio.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The cast requires each radio's background to be a GradientDrawable. A checked button
        // gets the theme's main colour for its text and a 1dp stroke; an unchecked one gets the
        // textColor_A4 colour for both.
        GradientDrawable drawable = (GradientDrawable) buttonView.getBackground();
        if (isChecked) {
            buttonView.setTextColor(ThemeStyle.getInstance().getMainColor());
            drawable.setStroke(DensityUtil.dp2px(1.0F), ThemeStyle.getInstance().getMainColor());
        } else {
            buttonView.setTextColor(getResources().getColor(R.color.textColor_A4));
            drawable.setStroke(DensityUtil.dp2px(1.0F), getResources().getColor(R.color.textColor_A4));
        }
    }

    /**
     * 设置邀请数据
     */
    private void submitInvitation() {
        final String phone = phoneEdit.getText().toString();
        // 必须保证手机号码的有效性，再继续后面的流程
        try {
            // validatePhone reports an invalid number by throwing; its message is shown as a toast
            // and no request is sent.
            InputValidator.validatePhone(phone);
        } catch (Exception e) {
            UiUtils.showToast(e.getMessage());
            return;
        }
        final String aliasName = remarkEdit.getText().toString();
        // For example, choosing the tenant radio leaves relationRadio unchecked, so "3" is sent.
        String rdoBtnId = String.valueOf(relationRadio.isChecked() ? "2" : "3");
        HttpHelper helper = new HttpHelper(getBaseActivity());
        helper.addInvitation(phone, aliasName, rdoBtnId, householdSerial, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse result) {
                if(result.isSuccess()) {
                    // The response can arrive after the fragment has left its activity; without an
                    // activity no dialog or permission check can run, so the result is dropped.
                    if (getBaseActivity() == null) {
                        return;
                    }
                    InvitationAddResponse response = (InvitationAddResponse) result;
                    // Each non-zero code shows a one-button dialog explaining why the invitation
                    // was refused; codes not listed here produce no feedback.
                    switch (response.code) {
                        case "0":
                            shareTitle = response.title;
                            shareContent = response.shareContent;
                            imageUrl = response.imageUrl;
                            targetLink = response.targerLink;
                            invitationDetail = response.invitationDetail;
                            // Below API 23 permissions are granted at install time, so the tip is
                            // shown at once. From M on, the storage permission is checked at run
                            // time and requested with code 12 when it is missing.
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                showInvitingTip();
                            } else {
                                boolean hasPermission = PermissionUtil.hasPermission(getBaseActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                                if(hasPermission) {
                                    showInvitingTip();
                                } else {
                                    PermissionUtil.requestPermission(getBaseActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
                                }
                            }

                            break;
                        case "1":
                            showMessageDialog("该住房由物业授权住户，这里无法添加邀请，请联系物业管理处！");
                            break;
                        case "2":
                            // The limit message starts with the address currently displayed, so
                            // the user can see which home has reached the limit.
                            String tips = addressView.getText().toString();
                            tips += ", 已达到10个住户（含家庭机）上限，若要继续添加，请返回列表删除其他成员后再添加！";
                            showMessageDialog(tips);
                            break;
                        case "4":
                            showMessageDialog("主机未绑定房间，无法邀请！");
                            break;
                        case "5":
                            showMessageDialog("已邀请，勿重复邀请！");
                            break;
                        case "6":
                            showMessageDialog("已是该房间的分机，无法邀请！");
                            break;
                    }
                } else {
                    UiUtils.showToast(result.getError());
                }
            }
        });

    }

    /**
     * 显示邀请正在进行的提示
     */
    private void showInvitingTip() {
        UiUtils.showToast("邀请……");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared after dismissing, so the destroyed fragment no longer holds the
        // dialog.
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
            captchaDialog = null;
        }
    }

    /**
     * Builds a CustomDialog with an empty title and a single acknowledge button that only
     * dismisses it.
     */
    private void showMessageDialog(String tips) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getBaseActivity());
        builder.setMessage(tips);
        builder.setTitle("");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 设置成员别名
     */
    private void submitAliasUpdate() {
        String phone = phoneEdit.getText().toString();
        String remark = remarkEdit.getText().toString();
        String rdoBtnId = String.valueOf(relationRadio.isChecked() ? "2" : "3");

        HttpHelper httpHelper = new HttpHelper(getBaseActivity());
        // Uses the same role encoding as submitInvitation. The phone field is disabled in edit
        // mode, so it still holds the member's account set by bindArguments. On success the
        // hosting activity is finished, which closes this screen.
        httpHelper.updateAliasName(phone, remark, rdoBtnId, householdSerial, "1", new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    UiUtils.showToast("修改成功");
                    if (getBaseActivity() != null) {
                        getBaseActivity().finish();
                    }
                } else {
                    UiUtils.showToast(response.getError());
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 12:
                // An empty result array means the permission request was interrupted, so nothing
                // is shown.
                if (grantResults.length == 0) {
                    break;
                }
                Logger2.logWarn("grantResults : " +  grantResults[0]);
                // If granted, the inviting tip is shown just as if the permission had already been
                // present; if denied, a dialog offers to open this app's system settings page.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger2.logWarn("--- 权限获取成功 ---");
                    showInvitingTip();
                } else {
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getBaseActivity());
                    customBuilder.setMessage("您已拒绝授权读取SD卡，无法进行QQ分享！如需开启请到权限中心设置！");
                    customBuilder.setTitle("");
                    customBuilder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Opening the settings page can throw, and the exception is logged so
                            // the app does not crash.
                            try {
                                // 打开应用详情设置界面
                                Uri packageURI = Uri.parse("package:" + getBaseActivity().getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                            }catch (Exception e) {
                                Logger2.logWarn(e.getMessage());
                            }
                        }
                    });
                    customBuilder.create().show();
                }
                break;
        }
    }

    /**
     * The click handler reads the listener field at tap time, so it can be set any time before the
     * address line is tapped.
     */
    public void setListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    public static interface OnAddressClickListener {
        public void onAddressClick(Bundle bundle);
    }

}
