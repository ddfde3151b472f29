/*
 * Single entry point through which a caller opens these screens and changes their look. A ViewType
 * constant selects either an Activity class to start or a new BaseFragment to embed; the two
 * switches cover the same nine constants but do not always pick matching names. The remaining
 * methods forward values to the shared ToolbarStyle and ThemeStyle instances, or notification
 * icons to VdoorClient, and only store them; nothing here reapplies them to screens already shown.
 */
package com.ralmenix.lxj.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.ralmenix.lxj.ui.style.ThemeStyle;
import com.ralmenix.lxj.ui.style.ToolbarStyle;
import com.ralmenix.lxj.ui.activity.AlternatePhoneActivity;
import com.ralmenix.lxj.ui.activity.FamilyMachineActivity;
import com.ralmenix.lxj.ui.activity.ForbidenSettingsActivity;
import com.ralmenix.lxj.ui.activity.HouseholdManagerActivity;
import com.ralmenix.lxj.ui.activity.HousingManagerActivity;
import com.ralmenix.lxj.ui.activity.MonitoringActivity;
import com.ralmenix.lxj.ui.activity.OpenDoorActivity;
import com.ralmenix.lxj.ui.activity.SelectAreaActivity;
import com.ralmenix.lxj.ui.activity.TalkbackRecordActivity;
import com.ralmenix.lxj.ui.fragment.AlternatePhoneAddFragment;
import com.ralmenix.lxj.ui.fragment.BaseFragment;
import com.ralmenix.lxj.ui.fragment.FamilyMachineFragment;
import com.ralmenix.lxj.ui.fragment.ForbidenSettingsFragment;
import com.ralmenix.lxj.ui.fragment.HouseholdManagerFragment;
import com.ralmenix.lxj.ui.fragment.HousingManagerFragment;
import com.ralmenix.lxj.ui.fragment.MonitoringFragment;
import com.ralmenix.lxj.ui.fragment.OpenDoorFragment;
import com.ralmenix.lxj.ui.fragment.SelectRoomFragment;
import com.ralmenix.lxj.ui.fragment.TalkbackRecordFragment;
import com.ralmenix.vdoor.sdk.VdoorClient;

public class ViewController {
    /**
     * Created on the first getInstance call and returned on each later one; the class has no
     * instance fields, so all settings live in the style singletons.
     */
    private static ViewController instance;

    public static ViewController getInstance() {
        if(instance == null) {
            instance = new ViewController();
        }

        return instance;
    }

    public void startActivity(Context context, @NonNull ViewType viewType) {
        // The intent gets only a target class, with no extras or flags.
        Intent intent = new Intent();

        // Each ViewType constant has a case here; a constant added without one would reach
        // startActivity with no target class set.
        switch (viewType) {
            case OPEN_DOOR:
                intent.setClass(context, OpenDoorActivity.class);
                break;

            case SELECT_AREA:
                intent.setClass(context, SelectAreaActivity.class);
                break;

            case MONITORING:
                intent.setClass(context, MonitoringActivity.class);
                break;

            case FORBIDEN_SETTINGS:
                intent.setClass(context, ForbidenSettingsActivity.class);
                break;

            case HOUSING_MANAGER:
                intent.setClass(context, HousingManagerActivity.class);
                break;

            case HOUSEHOLD_MANAGER:
                intent.setClass(context, HouseholdManagerActivity.class);
                break;

            case ALTERNATE_PHONE:
                intent.setClass(context, AlternatePhoneActivity.class);
                break;

            case TALKBACK_RECORD:
                intent.setClass(context, TalkbackRecordActivity.class);
                break;

            case FAMILY_MACHINE:
                intent.setClass(context, FamilyMachineActivity.class);
                break;
        }

        context.startActivity(intent);
    }

    public BaseFragment createFragment(@NonNull ViewType viewType) {
        // Stays null if a constant has no case, so callers then receive null rather than an
        // exception.
        BaseFragment fragment = null;

        // Each call builds a new fragment; nothing is cached or reused.
        switch (viewType) {
            case OPEN_DOOR:
                fragment = new OpenDoorFragment();
                break;

            // SELECT_AREA gives a SelectRoomFragment here, while startActivity opens
            // SelectAreaActivity for the same constant.
            case SELECT_AREA:
                fragment = new SelectRoomFragment();
                break;

            case MONITORING:
                fragment = new MonitoringFragment();
                break;

            case FORBIDEN_SETTINGS:
                fragment = new ForbidenSettingsFragment();
                break;

            case HOUSING_MANAGER:
                fragment = new HousingManagerFragment();
                break;

            case HOUSEHOLD_MANAGER:
                fragment = new HouseholdManagerFragment();
                break;

            // ALTERNATE_PHONE gives AlternatePhoneAddFragment, against AlternatePhoneActivity in
            // startActivity.
            case ALTERNATE_PHONE:
                fragment = new AlternatePhoneAddFragment();
                break;

            case TALKBACK_RECORD:
                fragment = new TalkbackRecordFragment();
                break;

            case FAMILY_MACHINE:
                fragment = new FamilyMachineFragment();
                break;
        }

        return fragment;
    }

    /**
     * Passes the same resource to VdoorClient as both the large and the small icon.
     */
    public void setNotifiCationIcon(int icon){
        VdoorClient.setNotifiCationIcon(icon, icon);
    }

    /**
     * Arguments go to VdoorClient in large, small order.
     */
    public void setNotifiCationIcon(int largeIcon, int samllIcon){
        VdoorClient.setNotifiCationIcon(largeIcon, samllIcon);
    }

    /**
     * This and the next four setters only store into the shared ToolbarStyle.
     */
    public void setTitleTextColor(@ColorInt int color) {
        ToolbarStyle.getInstance().setTitleTextColor(color);
    }

    /**
     * Stored as given; ToolbarStyle's default is 17.0F and no unit conversion happens on this
     * path.
     */
    public void setTitleTextSize(float size) {
        ToolbarStyle.getInstance().setTitleTextSize(size);
    }

    public void setToolbarBackIcon(int res) {
        ToolbarStyle.getInstance().setToolbarBackIcon(res);
    }

    public void setToolbarColor(@ColorInt int color) {
        ToolbarStyle.getInstance().setToolbarColor(color);
    }

    /**
     * The default height comes from DensityUtil.dp2px(44.0F), so a replacement should be in the
     * unit that call returns; this value is not converted.
     */
    public void setToolbarHeight(int height) {
        ToolbarStyle.getInstance().setToolbarHeight(height);
    }

    /**
     * From here on, setters store into the shared ThemeStyle.
     */
    public void setMainColor(@ColorInt int color) {
        ThemeStyle.getInstance().setMainColor(color);
    }

    public void setDoubleDoorIcon(@DrawableRes int res) {
        ThemeStyle.getInstance().setDoubleDoorIcon(res);
    }

    public void setSingleDoorIcon(@DrawableRes int res) {
        ThemeStyle.getInstance().setSingleDoorIcon(res);
    }

    /**
     * Replaces all three dialog icons together, in enter, out, open order.
     */
    public void setDialogDoorIcon(@DrawableRes int enterRes, @DrawableRes int outRes, @DrawableRes int openRes) {
        ThemeStyle.getInstance().setDialogDoorIcon(enterRes, outRes, openRes);
    }

    /**
     * The monitor icon is held in ThemeStyle as doorguardOpenIcon.
     */
    public void setMonitorIcon(@DrawableRes int res) {
        ThemeStyle.getInstance().setDoorguardOpenIcon(res);
    }

    public void setSubmitBtnBackgroud(int res) {
        ThemeStyle.getInstance().setSubmitBtnBackground(res);
    }

    public void setSubmitBtnTextColor(ColorStateList textColor) {
        ThemeStyle.getInstance().setSubmitBtnTextColor(textColor);
    }

    /**
     * Wraps one color with ColorStateList.valueOf so every view state gets it, then calls the
     * overload above.
     */
    public void setSubmitBtnTextColor(int textColor) {
        setSubmitBtnTextColor(ColorStateList.valueOf(textColor));
    }

    public void setSwithcIconSelector(int res) {
        ThemeStyle.getInstance().setSwitchIconSelector(res);
    }

    /**
     * Adding a constant needs a case in both startActivity and createFragment.
     */
    public enum ViewType {
        OPEN_DOOR,
        SELECT_AREA,
        MONITORING,
        FORBIDEN_SETTINGS,
        HOUSING_MANAGER,
        HOUSEHOLD_MANAGER,
        ALTERNATE_PHONE,
        TALKBACK_RECORD,
        FAMILY_MACHINE
    }
}
