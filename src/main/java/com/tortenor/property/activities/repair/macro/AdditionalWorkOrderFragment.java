/*
 * Fragment that shows only the additional work order layout; CreateWorkOrderActivity and
 * WorkOrderFragmentFactory create it, and it holds no state or logic.
 */
package com.tortenor.property.activities.repair.macro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afngbd.ryuhgrty.R;

/**
 * 附加工单。
 */
public class AdditionalWorkOrderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_additional_work_order_info, null);
    }
}
