package com.tortenor.property;

/**
 * The app's resource ids under the names some widgets read them by; each points at R.
 */
public final class AppResources {

    public static final class Styleables {
        public static final int[] SideBar = R.styleable.SideBar;
    }
}
