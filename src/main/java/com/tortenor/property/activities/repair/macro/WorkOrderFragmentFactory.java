/*
 * Maps an integer type code to a new work order fragment: 1 gives RequiredWorkOrderFragment, 2
 * gives AdditionalWorkOrderFragment, and any other value returns null.
 */
package com.tortenor.property.activities.repair.macro;

import android.support.v4.app.Fragment;

/**
 * 返回Fragment的工厂类
 */
public class WorkOrderFragmentFactory {

    public static Fragment createFragment(int type) {
        Fragment fragment = null;
        switch (type) {
            case 1:
                fragment = new RequiredWorkOrderFragment();
                break;
            case 2:
                fragment = new AdditionalWorkOrderFragment();
                break;
            default:
                break;
        }
        return fragment;
    }
}
