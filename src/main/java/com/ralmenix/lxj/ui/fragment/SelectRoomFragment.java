/*
 * Lets the user pick one household room from a list grouped by area, and hands the choice back
 * through a callback. When the view is created it asks the server for distributed rooms. On
 * success it rebuilds the areas from the response; otherwise it falls back to the locally stored
 * major areas. The list adapter is built only after that reply arrives. Tapping a room stores its
 * address and serial in fields and highlights it, and the select button packs those two fields
 * into a Bundle for the listener.
 */
package com.ralmenix.lxj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.bean.DistributeRooms;
import com.ralmenix.lxj.biz.db.bean.Area;
import com.ralmenix.lxj.biz.db.bean.Room;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.DistributeRoomsResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.ui.adapter.AreaRoomAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomFragment extends BaseFragment {

    /**
     * The Bundle carries the values under the keys "householdAddress" and "householdSerial", which
     * are the same keys restoreSelection reads.
     */
    public interface HouseholdListener {
        void onHouseholdSelected(Bundle bundle); // 传递地址与房屋id
    }
    private ExpandableListView expandableListView;
    private Button selectButton;
    private AreaRoomAdapter adapter;
    /**
     * The current choice is held in these two fields and the one below. They stay null until a
     * room is tapped or restored, and the button sends them as they are, so the listener can
     * receive nulls.
     */
    private String householdAddress;
    private String householdSerial;
    /**
     * One list instance is shared with the adapter. The load callback clears and refills it rather
     * than replacing it.
     */
    private List<Area> areas = new ArrayList<>();
    HouseholdListener listener;
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        expandableListView = (ExpandableListView)view.findViewById(R.id.lv_area_room);
        selectButton = (Button)view.findViewById(R.id.btn_selected);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_room;
    }

    /**
     * Can run before or after the list exists. If the adapter is already built, the serial is
     * pushed to it here. Otherwise setupListView applies the stored serial when it creates the
     * adapter.
     */
    public void restoreSelection(Bundle savedState) {
        if (savedState != null) {
            householdAddress = savedState.getString("householdAddress");
            householdSerial = savedState.getString("householdSerial");
            if (adapter != null) {
                adapter.setSelectedSerial(householdSerial);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is asynchronous, so the button listener below is attached before any rooms
        // are shown.
        loadDistributeRooms();
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, pressing the button does nothing.
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("householdAddress", householdAddress);
                    bundle.putString("householdSerial", householdSerial);
                    listener.onHouseholdSelected(bundle);
                }
            }
        });
    }

    /**
     * Called from the load callback, so the list view has no adapter until the server replies.
     */
    private void setupListView() {
        adapter = new AreaRoomAdapter(getBaseActivity(), areas);
        adapter.setSelectedSerial(householdSerial);
        expandableListView.setAdapter(adapter);
        // Every group is expanded so that all rooms are visible at once.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so the expanded groups cannot be
                // collapsed.
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The cast relies on the adapter's children being Room objects built in
                // loadDistributeRooms or taken from AreaRoomHelper.
                Room room = (Room) adapter.getChild(groupPosition, childPosition);
                adapter.setSelectedSerial(room.getHouseholdSerial());
                // Redraws the list so the highlight moves to the newly tapped room.
                adapter.notifyDataSetChanged();
                householdAddress = room.getHouseholdAddress();
                householdSerial = room.getHouseholdSerial();
                return true;
            }
        });
    }

    /**
     * Fetches rooms and turns each server area into an Area whose list holds one Room per bound
     * room.
     */
    private void loadDistributeRooms() {
        new HttpHelper(getBaseActivity()).queryDistributeRooms(new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    DistributeRoomsResponse res = (DistributeRoomsResponse) response;
                    // Clearing first keeps a repeated load from appending duplicate areas.
                    areas.clear();
                    // 解析服务器房屋数据
                    for (DistributeRooms dr : res.bindRoomsInfo) {
                        Area area = new Area();
                        area.setAreaName(dr.getAreaName());
                        area.setAreaSerial(dr.getAreaSerial());
                        area.setAppOpenType(dr.getAppOpenType());
                        List<Room> rList = new ArrayList<Room>();
                        for (DistributeRooms.BindRoom br : dr.getBindRooms()) {
                            Room room = new Room();
                            room.setHouseholdSerial(br.getHouseholdSerial());
                            room.setHouseholdAddress(br.getHouseholdAddress());
                            // Only a household code of "3" sets an area oauth type ("2"). For any
                            // other code that field is left unset.
                            if ("3".equals(br.getHouseholdCode())) {
                                room.setAreaOauthType("2");
                            }
                            rList.add(room);
                        }
                        area.setList(rList);
                        areas.add(area);
                    }
                } else {
                    // On failure the server data is replaced by the major areas from local
                    // storage, so the list still shows something.
                    areas.clear();
                    areas.addAll(AreaRoomHelper.getMajorAreas());
                }

                // Runs on both branches. Each call builds a fresh adapter that replaces the
                // previous one.
                setupListView();
            }
        });
    }

    public void setHouseholdListener(HouseholdListener listener) {
        this.listener = listener;
    }
}
