/*
 * Shows the outgoing-call screen. The view is inflated first, and then the call handle, number and
 * name are read from the arguments. A hang-up button ends the call by its handle and closes the
 * host activity. The "callback" alert plays from view creation until the fragment is destroyed.
 */
package com.ralmenix.vdoor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.call.CallController;
import com.ralmenix.vdoor.notify.AlertPlayer;

public class CalloutFragment extends Fragment {
    // 接口传送的常用数据域
    private String callNum;
    private String callName;
    private int handle;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_callout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // A missing handle reads as -1, and that value is still passed unchanged to hangUp.
        handle = bundle.getInt("handle", -1);
        callNum = bundle.getString("callNum");
        callName = bundle.getString("callName");

        rootView.findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CallController.getInstance().hangUp(handle);
                getActivity().finish();
            }
        });

        // This is paired with stop() in onDestroy; without that call the tone would keep playing
        // after the screen is gone.
        AlertPlayer.getInstance().start("callback", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlertPlayer.getInstance().stop();
    }
}
