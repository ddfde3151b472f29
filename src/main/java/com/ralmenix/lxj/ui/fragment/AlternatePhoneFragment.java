/*
 * Lists the backup phones of one of the user's major rooms. The user can switch rooms, toggle a
 * phone's call permission, rename or delete a phone, or start adding one. loadRooms fills the
 * address drop-down and picks currentRoom, and every request reads its household serial from that
 * room. initListView wires the adapter and item gestures, and loadAlternatePhones refills the
 * adapter from the server. When currentRoom is null, resuming shows the no-permission panel
 * instead of loading, and a SIP refresh from the base class reruns the setup through refreshData.
 */
package com.ralmenix.lxj.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.bean.AlternatePhone;
import com.ralmenix.lxj.biz.db.bean.Room;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.PstnGetResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.ui.activity.AlternatePhoneAddActivity;
import com.ralmenix.lxj.ui.activity.ChangeAliasNameActvity;
import com.ralmenix.lxj.ui.adapter.AlternatePhoneAdpater;
import com.ralmenix.lxj.ui.dialog.CustomDialog;
import com.ralmenix.lxj.ui.dialog.SelectionDialog;
import com.ralmenix.lxj.ui.widget.TextDropDownListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 备用电话列表
 */
public class AlternatePhoneFragment extends BaseRefreshFragment {
    private AddRequestListener listener;
    /**
     * Kept in the same order as the drop-down items, so a drop-down position indexes straight into
     * this list.
     */
    private List<Room> rooms = new ArrayList();
    /**
     * Null until loadRooms finds at least one room; onResume treats null as the case for the
     * no-permission panel.
     */
    private Room currentRoom;
    private AlternatePhoneAdpater adapter;

    View noPermissionView;
    TextView noPermissionTips;
    View emptyView;
    Button addAlternativeButton;
    TextDropDownListView addressDropDown;
    ListView phoneListView;
    TextView emptyTipsText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alternate_phone;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        noPermissionView = view.findViewById(R.id.rl_no_permission);
        noPermissionTips = (TextView) view.findViewById(R.id.tv_nopermission_tips);
        emptyView = view.findViewById(R.id.empty_view);
        addAlternativeButton = (Button) view.findViewById(R.id.btn_add_alternative);
        addressDropDown = (TextDropDownListView) view.findViewById(R.id.txt_address);
        phoneListView = (ListView) view.findViewById(R.id.lv);
        emptyTipsText = (TextView) view.findViewById(R.id.tv_empty_tips);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rooms load here, before onResume runs, so currentRoom is already set or still null when
        // onResume chooses between the no-permission panel and a phone query.
        loadRooms();
        initListView();
        addAlternativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs the selected room under the same two keys the add form reads. If a
                // listener is set it handles the request; otherwise AlternatePhoneAddActivity is
                // started with the bundle as extras.
                Bundle bundle = new Bundle();
                bundle.putString("householdSerial", currentRoom.getHouseholdSerial());
                bundle.putString("householdAddress", currentRoom.getHouseholdAddress());
                if (AlternatePhoneFragment.this.listener != null) {
                    AlternatePhoneFragment.this.listener.onAddRequest(bundle);
                } else {
                    Intent intent = new Intent(getBaseActivity(), AlternatePhoneAddActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the add or rename screens queries the list
        // again.
        if (currentRoom == null) {
            noPermissionTips.setText("您没有权限设置进行备用电话设置");
            noPermissionView.setVisibility(View.VISIBLE);
        } else {
            noPermissionView.setVisibility(View.GONE);
            loadAlternatePhones();
        }
    }

    @Override
    protected void refreshData() {
        // Builds a new adapter each time, so the list shows empty until the fresh query returns.
        // With no room, only the drop-down and the empty adapter are reset.
        loadRooms();
        initListView();
        if (currentRoom != null) {
            loadAlternatePhones();
        }
    }

    private void initListView() {
        adapter = new AlternatePhoneAdpater(getBaseActivity());
        phoneListView.setAdapter(adapter);
        // The empty view and its tip show whenever the adapter holds no items, including before
        // the first response arrives.
        phoneListView.setEmptyView(emptyView);
        emptyTipsText.setText("暂无备用电话");
        // A tap flips the call permission at once, with no confirmation. A long press opens the
        // rename and delete menu, and it returns true so the same press is not also handled as a
        // tap.
        phoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AlternatePhone item = adapter.getItem(position);
                toggleAllowCall(item);
            }
        });
        phoneListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final AlternatePhone item = adapter.getItem(position);
                showItemOptions(item);
                return true;
            }
        });
    }

    private void showItemOptions(final AlternatePhone item) {
        String[] items = {"修改备注", "删除"};
        String aliasName = item.getAliasName();
        String pstn = item.getPstn();
        System.out.println(aliasName + ", " + pstn);
        // The dialog title prefers the alias and falls back to the number when the alias is empty.
        String title = aliasName.equals("") ? pstn : aliasName;
        SelectionDialog.Builder builder = new SelectionDialog.Builder(getBaseActivity());
        builder.setTitle(title);
        builder.setItems(items);
        builder.setItemClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        String phone = item.getPstn();
                        String aliasName = item.getAliasName();
                        Intent intent = new Intent(getBaseActivity(), ChangeAliasNameActvity.class);
                        // The rename screen receives one comma-joined string: number, alias,
                        // household serial and a trailing 1. For example, number 123 with alias
                        // Home gives "123,Home,<serial>,1".
                        intent.putExtra("INFO", phone + "," + aliasName + "," + currentRoom.getHouseholdSerial() + ",1");
                        startActivity(intent);
                        break;
                    case 1:
                        confirmDelete(item);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Asks before deleting. Confirming wraps the single number in a list, because deletePhones
     * takes a list.
     */
    private void confirmDelete(final AlternatePhone item) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getBaseActivity());
        builder.setMessage("您确定要将此备用电话删除吗？");
        builder.setTitle("");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String phone = item.getPstn();
                final List<String> phones = new ArrayList<>();
                phones.add(phone);
                deletePhones(phones);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog build = builder.create();
        // show can throw BadTokenException when the activity's window token is no longer valid;
        // the exception is printed instead of propagated.
        try {
            build.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void loadRooms() {
        // An empty room list leaves currentRoom and the drop-down as they were, which means null
        // on the first load.
        rooms = AreaRoomHelper.getMajorRooms();
        if (rooms.isEmpty()) {
            Logger2.logWarn("小区数据为空");
        } else {
            List<String> addressList = new ArrayList<>();
            for (Room room: rooms) {
                // Rooms whose area auth type is "2" get a prefixed label in the list. The stored
                // room, and the text shown after a selection, keep the plain address.
                if (room.getAreaOauthType().equals("2")) {
                    addressList.add("[物业授权]" + room.getHouseholdAddress());
                } else {
                    addressList.add(room.getHouseholdAddress());
                }
            }
            // Keeps the app's current room when AreaRoomHelper.isMainAccount accepts it; otherwise
            // the first major room is chosen.
            if (AreaRoomHelper.isMainAccount(AreaRoomHelper.getCurrentRoom())) {
                currentRoom = AreaRoomHelper.getCurrentRoom();
            } else {
                currentRoom = rooms.get(0);
            }
            addressDropDown.setText(currentRoom.getHouseholdAddress());
            addressDropDown.setItems(addressList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking an entry swaps currentRoom and reloads that room's phones into the
                    // existing adapter.
                    currentRoom = rooms.get(position);
                    addressDropDown.setText(currentRoom.getHouseholdAddress());
                    loadAlternatePhones();
                }
            });
        }
    }

    private void loadAlternatePhones() {
        new HttpHelper(getBaseActivity()).queryPstnAllowCall(currentRoom.getHouseholdSerial(), new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                // A failed query leaves the previous items in place. On success the response is
                // cast to PstnGetResponse, and its list replaces the adapter contents.
                if (response.isSuccess()) {
                    PstnGetResponse pstnResponse = (PstnGetResponse) response;
                    adapter.setItems(pstnResponse.list);
                }
            }
        });
    }

    private void toggleAllowCall(final AlternatePhone item) {
        // "1" becomes "0"; any other value, null included, becomes "1".
        String newValue = "1".equals(item.getIsAllowCall()) ? "0" : "1";
        final String value = newValue;
        new HttpHelper(getBaseActivity()).setPstnAllowCall(item.getPstn(), currentRoom.getHouseholdSerial(), newValue, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    // On success every listed phone is first cleared to "0", then the tapped one
                    // gets its new value. So at most one phone is marked "1" locally: tapping an
                    // allowed phone leaves none allowed, and tapping a blocked one makes it the
                    // only allowed phone.
                    for (AlternatePhone phone: adapter.getItems()) {
                        phone.setIsAllowCall("0");
                    }
                    item.setIsAllowCall(value);
                    adapter.notifyDataSetChanged();
                    UiUtils.showToast("操作成功！");
                } else {
                    UiUtils.showToast(response.getError());
                }
            }
        });
    }

    private void deletePhones(List<String> pstns) {
        new HttpHelper(getBaseActivity()).delPstnAllowCall(pstns, currentRoom.getHouseholdSerial(), new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                // Success refetches the whole list instead of removing the row locally.
                if (response.isSuccess()) {
                    UiUtils.showToast("备用电话删除成功！");
                    loadAlternatePhones();
                } else {
                    UiUtils.showToast(response.getError());
                }
            }
        });
    }

    public void setListener(AddRequestListener listener) {
        this.listener = listener;
    }

    /**
     * Lets a host handle the add button itself; it receives the selected room's serial and
     * address.
     */
    public interface AddRequestListener {
        void onAddRequest(Bundle householdInfo);
    }
}
