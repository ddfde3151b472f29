/*
 * Lists every room bound to the account, grouped under area headers, and handles binding and
 * unbinding. Rooms are read from the local AreaRoomHelper store and flattened into areaRooms on
 * every resume and refresh, and each time a new adapter is built over that list. A long press asks
 * for confirmation. Main-account rooms (account type "1") are then passed to the host
 * BoundListener, and other rooms are unbound here with a server call for the logged-in account.
 * The bind button likewise only reaches the host listener.
 */
package com.ralmenix.lxj.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.bean.AreaRoom;
import com.ralmenix.lxj.biz.db.bean.Area;
import com.ralmenix.lxj.biz.db.bean.Room;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.ui.adapter.HousingManagerAdapter;
import com.ralmenix.lxj.ui.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 住房绑定管理界面
 */
public class HousingManagerFragment extends BaseRefreshFragment implements AdapterView.OnItemLongClickListener {

    ListView housingList;
    View emptyView;
    TextView emptyTips;

    /**
     * Flat row list in display order; long-press positions index it directly.
     */
    private List<AreaRoom> areaRooms;
    private HousingManagerAdapter housingAdapter;

    /** 绑定与解绑点击监听 */
    public interface BoundListener {
        /** 去绑定点击事件 */
        void onBindClicked();

        /**
         * 点击解绑按钮
         * @param room
         */
        void onUnbindClicked(Room room);
    }

    /**
     * Set by the host through setListener; when it is null, bind clicks and main-account unbinds
     * do nothing.
     */
    BoundListener listener;

    /** 去绑定 */
    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onBindClicked();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_housing_manager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        contentView.findViewById(R.id.btn_bound).setOnClickListener(addClickListener);
        housingList = (ListView) contentView.findViewById(R.id.lv_datas);
        housingList.setOnItemLongClickListener(this);
        emptyView = contentView.findViewById(R.id.empty_view);
        emptyTips = (TextView) contentView.findViewById(R.id.tv_empty_tips);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so bindings changed elsewhere show up; the list must be loaded
        // before the adapter takes it.
        loadAreaRooms();
        initAdapter();
    }

    @Override
    protected void refreshData() {
        loadAreaRooms();
        initAdapter();
    }

    /**
     * 加载房间列表
     */
    private void loadAreaRooms() {

        // A new list on each call, which initAdapter then hands to a fresh adapter.
        areaRooms = new ArrayList<>();
        String preAreaName = "";
        List<Area> areas = AreaRoomHelper.queryAll();
        for (Area area : areas) {
            for (Room room : area.getList()) {
                AreaRoom areaRoom = new AreaRoom(room);

                areaRoom.setAreaName(area.getAreaName());
                areaRoom.setAreaSerial(area.getAreaSerial());

                /** 用于显示分组头标题 */
                if(preAreaName.equals(areaRoom.getAreaName())){
                    areaRoom.setShowFlag(false);
                }else{
                    areaRoom.setShowFlag(true);
                }

                areaRooms.add(areaRoom);
                preAreaName = areaRoom.getAreaName();
            }
        }
    }

    private void initAdapter() {
        housingAdapter = new HousingManagerAdapter(getBaseActivity());
        housingAdapter.setItems(areaRooms);

        housingList.setAdapter(housingAdapter);
        housingList.setEmptyView(emptyView);
        emptyTips.setText("暂无住房");
    }

    /**
     * 房间列表长按
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the areaRooms index.
        Room room = areaRooms.get(position);
        if ( room == null) {
            return false;
        }

        String tips = "";
        // Account type "1" marks a main-account binding and picks its own warning text; any other
        // value is treated as a sub-account.
        if (room.getAccountType().equals("1")) {
            tips = getResources().getString(R.string.mainaccount_unbind_tips);
        } else {
            tips = getResources().getString(R.string.subaccount_unbind_tips);
        }

        CustomDialog dialog = new CustomDialog.Builder(getBaseActivity()).setMessage(tips)
                .setTitle("").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Main-account unbinds are left to the host; sub-account rooms are
                                // unbound right away.
                                if (room.getAccountType().equals("1")) {
                                    if (listener != null) {
                                        listener.onUnbindClicked(room);
                                    }
                                } else {
                                    unbindHousehold(room.getHouseholdSerial());
                                }
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        // Showing can throw BadTokenException once the activity window is gone; the error is
        // printed and the long press still counts as handled.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        // Returning true consumes the long press, so no normal click follows.
        return true;
    }

    /**
     * 解除绑定
     * @param householdSerial
     */
    public void unbindHousehold(String householdSerial) {
        // Only the logged-in account is sent for removal from the room. The callback is empty, so
        // the list is not reloaded here, only on the next resume or refresh.
        List<String> sernos = new ArrayList<>();
        sernos.add(AppUtils.getAccount());
        new HttpHelper(getBaseActivity()).unbindRooms(sernos, householdSerial, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {

            }
        });
    }

    public void setListener(BoundListener listener) {
        this.listener = listener;
    }
}
