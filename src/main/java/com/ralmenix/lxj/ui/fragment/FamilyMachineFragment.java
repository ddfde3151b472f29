/*
 * Shows the family machines of the user's rooms in a list, with an add button and deletion on long
 * press. Views are looked up in onCreateView and wired in setupViews from onViewCreated. Each
 * onResume checks AreaRoomHelper: with no major rooms it shows the no-permission panel, otherwise
 * it reloads the list from the server. A confirmed long press sends a delete request for that
 * machine, and result code "0" triggers a reload so the adapter matches the server again.
 */
package com.ralmenix.lxj.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.bean.FamilyMachine;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.BaseCodeResponse;
import com.ralmenix.lxj.biz.http.response.MachineQueryResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.ui.activity.FamilyMachineAddActivity;
import com.ralmenix.lxj.ui.adapter.FamilyMachineAdapter;
import com.ralmenix.lxj.ui.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class FamilyMachineFragment extends BaseFragment {

    View emptyView;
    TextView emptyTipsView;
    View noPermissionView;
    TextView noPermissionTipsView;
    ListView listView;
    Button addButton;
    /**
     * Optional hook for the host; when set, the add button calls it instead of opening
     * FamilyMachineAddActivity itself.
     */
    OnAddClickListener listener;

    private FamilyMachineAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family_machine;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emptyView = view.findViewById(R.id.empty_view);
        noPermissionView = view.findViewById(R.id.rl_no_permission);
        emptyTipsView = (TextView) view.findViewById(R.id.tv_empty_tips);
        noPermissionTipsView = (TextView) view.findViewById(R.id.tv_nopermission_tips);
        listView = (ListView) view.findViewById(R.id.lv_matchines);
        addButton = (Button) view.findViewById(R.id.btn_add_machine);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no major room the server is not queried; the no-permission panel is made visible
        // and the adapter keeps whatever items it already holds.
        if(AreaRoomHelper.getMajorRooms().isEmpty()) {
            Logger2.logWarn("小区数据为空");
            noPermissionView.setVisibility(View.VISIBLE);
        } else {
            noPermissionView.setVisibility(View.GONE);
            loadMachines();
        }
    }

    private void setupViews() {
        emptyTipsView.setText("还未添加家庭机");
        noPermissionTipsView.setText("您没有权限设置家庭机");
        adapter = new FamilyMachineAdapter(getBaseActivity());
        listView.setAdapter(adapter);
        // The ListView shows emptyView whenever the adapter reports zero items, for example before
        // the first load finishes or when the server returns an empty list.
        listView.setEmptyView(emptyView);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A registered listener takes precedence; only when none is set does the fragment
                // start the add screen on its own.
                if (listener != null) {
                    listener.onAddClick();
                } else {
                    startActivity(new Intent(getBaseActivity(), FamilyMachineAddActivity.class));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final FamilyMachine machine = adapter.getItem(position);
                CustomDialog.Builder builder = new CustomDialog.Builder(getBaseActivity());
                builder.setMessage("确定删除该家庭机吗？");
                builder.setTitle("");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The item was read from the adapter when the long press happened.
                        deleteMachine(machine);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // Returning true consumes the long press, so the ListView does not also treat it
                // as a normal item click.
                return true;
            }
        });
    }

    private void loadMachines() {
        HttpHelper helper = new HttpHelper(getBaseActivity());
       helper.queryFamilyMachine(new HttpHandler.HttpSuccessCallback() {
           @Override
           public void onHttpSuccess(ApiResponse result) {
               // A successful result is cast to MachineQueryResponse and its list replaces the
               // adapter contents; on failure the server error is formatted into a toast and the
               // list is left unchanged.
               if(result.isSuccess()) {
                   MachineQueryResponse response = (MachineQueryResponse) result;
                   adapter.setItems(response.list);
               } else {
                   UiUtils.showToast("家庭机获取失败：%s", result.getError());
               }
           }
       });
    }

    private void deleteMachine(FamilyMachine machine) {
        // The delete call takes a list of sub-account ids; here it holds exactly one, the pressed
        // machine's account, scoped by that machine's household serial.
        List<String> uidList = new ArrayList<>();
        uidList.add(machine.getSubAccount());
        HttpHelper helper = new HttpHelper(getBaseActivity());
        helper.delFamilyMachine(machine.getHouseholdSerial(), uidList, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse result) {
                BaseCodeResponse response = (BaseCodeResponse) result;
                // Only code "0" counts as removed and triggers a reload; any other code gives a
                // toast, and a non-success response shows nothing at all.
                if (response.isSuccess()) {
                    if("0".equals(response.code)) {
                        UiUtils.showToast("解绑成功！");
                        loadMachines();
                    } else {
                       UiUtils.showToast("管理帐号不存在！");
                    }
                }
            }
        });
    }

    /**
     * Implemented by a host that wants to handle the add action itself; the fragment reads it from
     * the listener field at click time.
     */
    public static interface OnAddClickListener {
        public void onAddClick();
    }
}
