/*
 * Lists the call-forbid settings of each household from the server and sends edits made in the
 * list back to it. Data is loaded on every onResume and on each refreshData call from the refresh
 * base class. A successful response replaces the fragment's forbidens list, which is then handed
 * to the adapter. When the adapter reports a change through onForbidenChanged, the new times and
 * status are sent to the server. Only after the server reports success are they copied into the
 * matching entries of forbidens, and then the list is redrawn.
 */
package com.ralmenix.lxj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.bean.Forbiden;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.ForbidenResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.ui.adapter.ForbidenSettingsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ForbidenSettingsFragment extends BaseRefreshFragment implements ForbidenSettingsAdapter.ForbidenChangeListener {

    ListView listView;
    View emptyView;
    private ForbidenSettingsAdapter adapter;

    /**
     * Starts empty so the adapter has a non-null list before the first response arrives; each
     * successful load replaces it as a whole.
     */
    private List<Forbiden> forbidens = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forbiden_settings;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.lv_area_rooms);
        emptyView = view.findViewById(R.id.empty_view);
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
        loadForbidens();
    }

    @Override
    protected void refreshData() {
        loadForbidens();
    }

    private void setupViews() {
        adapter = new ForbidenSettingsAdapter(getBaseActivity(), this);
        // The adapter gets the empty initial list here; real rows only appear once loadForbidens
        // succeeds.
        adapter.setItems(forbidens);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
    }

    private void loadForbidens() {
        HttpHelper helper = new HttpHelper(getBaseActivity());
        helper.queryForbiden(new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse result) {
                // A non-success response and a transport error are handled the same way: a warning
                // is logged and the rows already on screen stay as they are.
                ForbidenResponse forbidenResponse = (ForbidenResponse) result;
                    if (forbidenResponse.isSuccess()) {
                        forbidens = forbidenResponse.list;
                        adapter.setItems(forbidens);
                    } else {
                        Logger2.logWarn("query forbiden's datas is error");
                    }
            }
        }, new HttpHandler.HttpErrorCallback() {
            @Override
            public void onHttpError(ApiResponse errorInfo) {
                Logger2.logWarn("query forbiden's datas is error");
            }
        });
    }

    private void updateForbiden(final String startTime, final String endTime, final String householdSerial, final String callStatus) {
        HttpHelper helper = new HttpHelper(getBaseActivity());
        helper.setForbiden(startTime, endTime, householdSerial, callStatus, new HttpHandler.HttpSuccessCallback() {
            @Override
            public void onHttpSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    // 本地更新Forbiden
                    for (Forbiden forbiden : forbidens) {
                        if(forbiden.getHouseholdSerial().equals(householdSerial)) {
                            forbiden.setStartTime(startTime);
                            forbiden.setEndTime(endTime);
                            forbiden.setCallStatus(callStatus);
                            forbiden.setHouseholdSerial(householdSerial);
                        }
                    }
                    // notifyDataSetChanged redraws the rows from the adapter's data without a new
                    // setItems call.
                    adapter.notifyDataSetChanged();
                    Logger2.logInfo("forbiden settings is success");
                } else {
                    Logger2.logWarn("forbiden settings is error");
                }
            }
        }, new HttpHandler.HttpErrorCallback() {
            @Override
            public void onHttpError(ApiResponse errorInfo) {
                Logger2.logWarn("forbiden settings is error");
            }
        });
    }

    @Override
    public void onForbidenChanged(String startTime, String endTime, String householdSerial, String callStatus) {
        updateForbiden(startTime, endTime, householdSerial, callStatus);
    }
}
