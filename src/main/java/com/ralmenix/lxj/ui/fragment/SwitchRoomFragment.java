/*
 * Shows every area and room held in local storage, with the current room highlighted. Tapping a
 * room records it together with its area as the current room through AreaRoomHelper, moves the
 * highlight and tells an optional listener. Data is read synchronously in onViewCreated, before
 * the list is built, so there is no wait on the network.
 */
package com.ralmenix.lxj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.bean.Area;
import com.ralmenix.lxj.biz.db.bean.Room;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.ui.adapter.AreaRoomAdapter;

import java.util.ArrayList;
import java.util.List;

public class SwitchRoomFragment extends BaseFragment {

    public interface RoomSwitchListener {
        void onRoomSelected(Room room);
    }

    private ExpandableListView listView;
    private AreaRoomAdapter adapter;
    /**
     * The initial empty list is replaced by the result of loadAreas before the adapter is created.
     */
    private List<Area> areas = new ArrayList<>();
    RoomSwitchListener listener;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView = (ExpandableListView)view.findViewById(R.id.lv_area_room);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_switch_room;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupListView, because the adapter is constructed with the areas
        // reference as it stands at that moment.
        loadAreas();
        setupListView();
    }

    private void loadAreas() {
        areas = AreaRoomHelper.queryAll();
    }

    private void setupListView() {
        adapter = new AreaRoomAdapter(getBaseActivity(), areas);
        // The highlight starts from the serial stored as the current room.
        adapter.setSelectedSerial(AreaRoomHelper.getCurrentRoomSerial());
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Group clicks are consumed so that groups stay expanded.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Room room = (Room) adapter.getChild(groupPosition, childPosition);
                // The room is stored as current, along with its owning area, before the highlight
                // changes and before the listener is told.
                AreaRoomHelper.putCurrentRoom((Area) adapter.getGroup(groupPosition), room);
                adapter.setSelectedSerial(room.getHouseholdSerial());
                adapter.notifyDataSetChanged();
                // The listener is optional; without one, the selection is still saved.
                if (listener != null) {
                    listener.onRoomSelected(room);
                }
                return true;
            }
        });
    }

    public void setRoomSwitchListener(RoomSwitchListener listener) {
        this.listener = listener;
    }
}
