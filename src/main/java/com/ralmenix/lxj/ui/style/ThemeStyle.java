/*
 * Holds app-wide theme values: a main color, drawable resource ids for door, monitor, submit
 * button and switch views, and the submit button text color. The constructor fills every field
 * with a default from the app's resources, and getInstance creates one shared object on first use
 * that setters overwrite in place and getters read. Nothing is persisted, so changed values last
 * only as long as that instance.
 */
package com.ralmenix.lxj.ui.style;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.ralmenix.lxj.R;

public class ThemeStyle {
    private static ThemeStyle instance;

    private int mainColor;
    private int doubleDoorIcon;
    private int singleDoorIcon;

    private int enterDoorIcon;
    private int outDoorIcon;
    private int openDoorIcon;

    private int doorguardOpenIcon;

    private int submitBtnBackground;
    private ColorStateList submitBtnTextColor;
    private int switchIconSelector;

    /**
     * Public, so a direct new ThemeStyle() is separate from the shared one and starts from the
     * defaults.
     */
    public ThemeStyle() {
        // Color.parseColor yields an ARGB int, the same form setMainColor accepts.
        mainColor = Color.parseColor("#fc9153");
        doubleDoorIcon = R.drawable.ic_double_door_selector;
        singleDoorIcon = R.drawable.ic_door_selector;

        enterDoorIcon = R.drawable.ic_door_enter;
        outDoorIcon = R.drawable.ic_door_out;
        openDoorIcon = R.drawable.ic_door_open;

        doorguardOpenIcon = R.drawable.ic_doorgurd_open;

        submitBtnBackground = R.drawable.btn_submit_selector;
        // ColorStateList.valueOf gives one color for every view state.
        submitBtnTextColor = ColorStateList.valueOf(Color.WHITE);

        switchIconSelector = R.drawable.chk_switch_selector;
    }

    public static ThemeStyle getInstance() {
        if(instance == null) {
            instance = new ThemeStyle();
        }
        return instance;
    }

    public void setMainColor(@ColorInt int mainColor) {
        this.mainColor = mainColor;
    }

    public int getMainColor() {
        return mainColor;
    }

    public void setDoubleDoorIcon(@DrawableRes int doubleDoorIcon) {
        this.doubleDoorIcon = doubleDoorIcon;
    }

    public int getDoubleDoorIcon() {
        return doubleDoorIcon;
    }

    public void setSingleDoorIcon(@DrawableRes int singleDoorIcon) {
        this.singleDoorIcon = singleDoorIcon;
    }

    public int getSingleDoorIcon() {
        return singleDoorIcon;
    }

    /**
     * The three dialog icons have only this combined setter, though each has its own getter.
     */
    public void setDialogDoorIcon(@DrawableRes int enterDoorIcon, @DrawableRes int outDoorIcon, @DrawableRes int openDoorIcon) {
        this.enterDoorIcon = enterDoorIcon;
        this.outDoorIcon = outDoorIcon;
        this.openDoorIcon = openDoorIcon;
    }

    public int getEnterDoorIcon() {
        return enterDoorIcon;
    }

    public int getOutDoorIcon() {
        return outDoorIcon;
    }

    public int getOpenDoorIcon() {
        return openDoorIcon;
    }

    /**
     * Set through ViewController.setMonitorIcon.
     */
    public void setDoorguardOpenIcon(@DrawableRes int doorguardOpenIcon) {
        this.doorguardOpenIcon = doorguardOpenIcon;
    }

    public int getDoorguardOpenIcon() {
        return doorguardOpenIcon;
    }

    public int getSubmitBtnBackground() {
        return submitBtnBackground;
    }

    public void setSubmitBtnBackground(int submitBtnBackground) {
        this.submitBtnBackground = submitBtnBackground;
    }

    public ColorStateList getSubmitBtnTextColor() {
        return submitBtnTextColor;
    }

    /**
     * Stored as given; passing null replaces the white default with null.
     */
    public void setSubmitBtnTextColor(ColorStateList submitBtnTextColor) {
        this.submitBtnTextColor = submitBtnTextColor;
    }

    public int getSwitchIconSelector() {
        return switchIconSelector;
    }

    public void setSwitchIconSelector(int switchIconSelector) {
        this.switchIconSelector = switchIconSelector;
    }
}
