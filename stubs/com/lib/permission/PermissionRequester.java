/*
 * Stand-in for the outside helper library com.lib (not served): asks for runtime permissions
 * through a headless fragment and tells the callback which were granted and which refused.
 */
package com.lib.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionRequester {

    private final Activity activity;
    private final Set<String> permissions = new LinkedHashSet<String>();

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    public PermissionRequester permissions(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public PermissionRequester groups(String[]... groups) {
        for (String[] group : groups) permissions(group);
        return this;
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void gotoSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<String>();
        for (String name : permissions) {
            if (!isGranted(activity, name)) missing.add(name);
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<String>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.asked = new ArrayList<String>(permissions);
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission-request").commitAllowingStateLoss();
    }

    /** Headless fragment that receives the answer of requestPermissions. */
    public static class RequestFragment extends Fragment {
        List<String> asked;
        List<String> missing;
        PermissionCallback callback;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (missing != null) requestPermissions(missing.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            for (String name : asked) {
                if (isGranted(getActivity(), name)) granted.add(name);
                else denied.add(name);
            }
            boolean quick = false;
            for (String name : denied) {
                if (!shouldShowRequestPermissionRationale(name)) quick = true;
            }
            if (!granted.isEmpty()) callback.hasPermission(granted, denied.isEmpty());
            if (!denied.isEmpty()) callback.noPermission(denied, quick);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
