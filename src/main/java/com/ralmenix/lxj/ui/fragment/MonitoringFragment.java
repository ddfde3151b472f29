/*
 * Lets the user pick an area and start monitoring one of its door units. loadAreas fills the area
 * drop-down from the local AreaRoomHelper store and picks currentArea by the app's current area
 * serial. initDoorList then builds the adapter and calls refreshDoorList. That call either lists
 * the area's door units or, when no room in the area is valid, shows a terminated notice with the
 * property phone. Tapping a door hands its number and name to CallController.
 */
package com.ralmenix.lxj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.DoorGuardSortController;
import com.ralmenix.lxj.biz.db.bean.Area;
import com.ralmenix.lxj.biz.db.bean.DoorNumUnit;
import com.ralmenix.lxj.biz.db.bean.Room;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.ui.adapter.MonitoringAdapter;
import com.ralmenix.lxj.ui.widget.TextDropDownListView;
import com.ralmenix.vdoor.call.CallController;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看监控界面
 */
public class MonitoringFragment extends BaseRefreshFragment implements AdapterView.OnItemClickListener {

    TextDropDownListView areaSelector;
    ListView doorList;
    View emptyView;
    View terminatedView;
    TextView topTips, emptyTips;

    /**
     * Null until an area matches the current area serial; refreshDoorList shows nothing while it
     * is null.
     */
    private Area currentArea;

    private MonitoringAdapter doorAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitoring;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        areaSelector = (TextDropDownListView) contentView.findViewById(R.id.txt_area);
        doorList = (ListView) contentView.findViewById(R.id.lv_door_datas);
        emptyView = contentView.findViewById(R.id.empty_view);
        emptyTips = (TextView) contentView.findViewById(R.id.tv_empty_tips);
        terminatedView = contentView.findViewById(R.id.terminated_view);
        topTips = (TextView) contentView.findViewById(R.id.txt_top);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Areas load first, so currentArea is known when initDoorList triggers the first refresh.
        loadAreas();
        initDoorList();

    }

    @Override
    protected void refreshData() {
        loadAreas();
        initDoorList();
    }

    private void initDoorList() {
        doorAdapter = new MonitoringAdapter(getBaseActivity());
        doorList.setAdapter(doorAdapter);
        doorList.setEmptyView(emptyView);
        emptyTips.setText("暂无门口机");

        doorList.setOnItemClickListener(this);

        refreshDoorList();
    }

    /** 加载小区 */
    private void loadAreas() {
        List<Area> areas = AreaRoomHelper.queryAll();
        if (areas.isEmpty()) {
            Logger2.logWarn("小区数据为空");
            return;
        }

        final List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
            // Only the area whose serial equals the current one is selected; if none matches,
            // currentArea and the label keep their old values.
            if (area.getAreaSerial().equals(AreaRoomHelper.getCurrentAreaSerial())) {
                currentArea = area;
                areaSelector.setText(currentArea.getAreaName());
            }
        }
        //设置数据源
        areaSelector.setItems(names, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the areas list because names were added in the same order.
                currentArea = areas.get(position);
                areaSelector.setText(currentArea.getAreaName());
                refreshDoorList();
            }
        });

    }

    private void refreshDoorList() {
        if (currentArea == null) {
            return;
        }

        // A terminated area hides the door list and shows the notice in its place.
        if (isAreaTerminated()) {
            doorList.setVisibility(View.GONE);
            terminatedView.setVisibility(View.VISIBLE);

            String tips = "";
            if (!TextUtils.isEmpty(currentArea.getAreaPhone())) {
                tips = "请与物业联系(" + currentArea.getAreaPhone() + ")";
            } else {
                tips = "请与物业联系";
            }
            topTips.setText(tips);
        } else {
            doorList.setVisibility(View.VISIBLE);
            terminatedView.setVisibility(View.GONE);

            // Door units are queried for the selected area's serial on each refresh, so switching
            // areas reloads them.
            List<DoorNumUnit> doorNums = DoorGuardSortController.quaryDoorNums(getBaseActivity(), currentArea.getAreaSerial());
            doorAdapter.setItems(doorNums);
        }
    }

    /**
     * 是否已解约
     */
    private boolean isAreaTerminated() {
        // Starts as terminated and flips on the first room whose valid flag is "1", e.g. flags
        // "0","1" give false; an area with no rooms counts as terminated.
        boolean isAreaTerminated = true;
        List<Room> list = currentArea.getList();
        for (Room room : list) {
            Logger2.logInfo("房间:" + room.getHouseholdAddress() + "--" + room.getValid());
            if ("1".equals(room.getValid())) {
                isAreaTerminated = false;
                break;
            }
        }
        return isAreaTerminated;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Monitoring uses the tapped unit's number and display name with CallController's default
        // monitor call.
        final DoorNumUnit door = doorAdapter.getItem(position);
        CallController.getInstance().monitorDefault(door.getNumber(), door.getName());
    }
}
