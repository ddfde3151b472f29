/*
 * Lists door keys as rows and opens a door through the Miaodou SDK when a row's button is tapped,
 * showing the progress on that button. The factory stores the virtual keys as arguments, onCreate
 * turns each key into a named row, and onCreateView binds the rows to the adapter along with the
 * click listener. A tap sets opening, remembers the row in mPosition and asks the SDK to open the
 * door. The SDK answers through this fragment's MDActionListener callbacks, which set the button
 * to 100 or -1 and schedule resetRunnable to clear the shared opening, succeeded and mPosition
 * state. The listener is set in onResume and cleared in onDestroyView, so callbacks also reach a
 * paused fragment.
 */
package com.tortenor.property.activities.opendoor;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.OpenDoorEntity;
import com.dd.CircularProgressButton;
import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.core.bluetooth.MDActionListener;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;

public class OpenDoorFragment2 extends Fragment implements MDActionListener {
    private static final String PARAM_KEY = "param";

    private RecyclerView recyclerView;
    private ArrayList<OpenDoorEntity.DoorEntity> doorList;

    public OpenDoorAdapter adapter;

    /**
     * Adapter position of the row whose open request is pending, or -1 when there is none; the
     * callbacks use it to find the button to update.
     */
    private int mPosition = -1;

    /**
     * opening blocks a second tap while a request is pending, and succeeded makes onError ignore
     * errors that arrive after a success; resetRunnable clears both.
     */
    protected boolean opening;
    private boolean succeeded;

    public OpenDoorFragment2() {
    }

    /**
     * The keys are stored as a Serializable argument, so they come back when the fragment is
     * recreated from its arguments.
     */
    public static OpenDoorFragment2 newInstance(ArrayList<MDVirtualKey> keyEntities) {
        OpenDoorFragment2 fragment = new OpenDoorFragment2();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_KEY, keyEntities);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments hold the virtual keys newInstance was given; a row shows the key's name.
            doorList = new ArrayList<>();
            for (MDVirtualKey key : (ArrayList<MDVirtualKey>) getArguments().getSerializable(PARAM_KEY)) {
                // DoorEntity is an inner class, so it has to be created from an OpenDoorEntity
                // instance.
                OpenDoorEntity.DoorEntity door = new OpenDoorEntity().new DoorEntity();
                door.setName(key.name);
                doorList.add(door);
            }
        } else {
            doorList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_door_list, container, false);
        recyclerView = (RecyclerView) view;
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new OpenDoorAdapter(getActivity(), doorList);
        adapter.setClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        // Cleared here so that a view recreated while a request was pending starts with taps
        // enabled again.
        opening = false;
        succeeded = false;
        return view;
    }

    private OpenDoorAdapter.OnDoorClickListener itemClickListener = new OpenDoorAdapter.OnDoorClickListener() {
        @Override
        public void onClick(int position, CircularProgressButton v) {
            if (!opening) {
                mPosition = position;
                // 50 puts the button in its in-progress state; onComplete later sets 100, onError
                // sets -1, and resetRunnable returns it to 0.
                v.setProgress(50);
                openDoorAt(position);
            } else {
                Snackbar.make(recyclerView, getText(R.string.opendoor_msg_opening),
                        Snackbar.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Needs onCreateView to have run first, because it hands the list to the adapter; a null or
     * empty list is ignored and the current rows stay.
     */
    public void setDoorList(ArrayList<OpenDoorEntity.DoorEntity> doorEntities ) {
        if (doorEntities == null || doorEntities.isEmpty()) {
            return;
        }
        doorList = doorEntities;
        adapter.setDoorEntities(doorList);
    }

    private void openDoorAt(int position) {
        opening = true;
        // The row position is used as an index into the SDK's key list, not into doorList.
        MiaodouKeyAgent.openDoor(MiaodouKeyAgent.keyList.get(position));
    }

    private Handler mHandler = new Handler();

    /**
     * Runs 1 or 2 seconds after a result. It puts the remembered row's button back to 0 if that
     * row is laid out, then clears the pending state so a new tap is accepted.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPosition != -1) {
                // findViewHolderForAdapterPosition returns null for a row that is not currently
                // laid out; in that case only the state is reset.
                OpenDoorAdapter.DoorViewHolder holder = (OpenDoorAdapter.DoorViewHolder)
                        recyclerView.findViewHolderForAdapterPosition(mPosition);
                if (holder != null) {
                    CircularProgressButton button = holder.getOpenButton();
                    button.setProgress(0);
                }
            }
            opening = false;
            succeeded = false;
            mPosition = -1;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MiaodouKeyAgent.setMDActionListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MiaodouKeyAgent.setMDActionListener(null);
    }

    @Override
    public void findAvaliableKey(MDVirtualKey key) {
        MiaodouKeyAgent.openDoor(key);
    }

    @Override
    public void onComplete(int mode, MDVirtualKey key) {
        // 1008 is the result the SDK reports for an opened door
        if (mode == 1008) {
            // The answering key is matched to a row by its name, not by the position that was
            // tapped.
            int position = findKeyPosition(doorList, key.name);
            // If no row has that name, only the delayed reset runs, with no button change and no
            // message.
            if (position == -1) {
                mHandler.postDelayed(resetRunnable, 2000);
                return;
            }
            mPosition = position;
            // The row is scrolled to, but if it is not laid out yet the holder below is null and
            // its button is left unchanged.
            recyclerView.smoothScrollToPosition(mPosition);
            OpenDoorAdapter.DoorViewHolder holder = (OpenDoorAdapter.DoorViewHolder)
                    recyclerView.findViewHolderForAdapterPosition(mPosition);
            if (holder != null) {
                CircularProgressButton button = holder.getOpenButton();
                button.setProgress(100);
            }
            mHandler.postDelayed(resetRunnable, 2000);
            String name = doorList.get(mPosition).getName();
            Snackbar.make(recyclerView, getString(R.string.opendoor_msg_success, name),
                    Snackbar.LENGTH_SHORT).show();
            // Set after the reset has been posted, so any onError that arrives during the next 2
            // seconds is ignored.
            succeeded = true;
        }
    }

    /**
     * Linear search that returns the first row whose name equals keyName, or -1. With duplicate
     * names the earliest row wins, and because keyName is the receiver of equals, a null name
     * throws.
     */
    private int findKeyPosition(ArrayList<OpenDoorEntity.DoorEntity> doorList, String keyName) {
        for (int i = 0; i < doorList.size(); i++) {
            if (keyName.equals(doorList.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onError(int mode, int errorCode) {
        // An error that follows a success in the same request window is dropped, so the success
        // result stays on screen.
        if (succeeded) {
            return;
        }
        // With a tapped row pending, its button shows the error state and the reset comes after 1
        // second, sooner than after a success.
        if (mPosition != -1) {
            OpenDoorAdapter.DoorViewHolder holder = (OpenDoorAdapter.DoorViewHolder)
                    recyclerView.findViewHolderForAdapterPosition(mPosition);
            if (holder != null) {
                CircularProgressButton button = holder.getOpenButton();
                button.setProgress(-1);
            }
            mHandler.postDelayed(resetRunnable, 1000);
        }
        // Each listed code shows either the key-failure message or the general failure message; an
        // unlisted code shows no message, though the button reset above still happens.
        switch (errorCode) {
            case -2009:
                Snackbar.make(recyclerView, getText(R.string.opendoor_msg_key_failure),
                        Snackbar.LENGTH_SHORT).show();
                break;
            case -2007:
            case -2006:
            case 0:
                Snackbar.make(recyclerView, getText(R.string.opendoor_msg_failure),
                        Snackbar.LENGTH_SHORT).show();
                break;
            case -2005:
            case -2004:
            case -2002:
            case -2001:
                Snackbar.make(recyclerView, getText(R.string.opendoor_msg_failure),
                        Snackbar.LENGTH_SHORT).show();
                break;
            case -2003:
                Snackbar.make(recyclerView, getText(R.string.opendoor_msg_key_failure),
                        Snackbar.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
