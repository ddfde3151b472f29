package com.tortenor.property.activities.mine;

/**
 * The settings screen, under the name the mine screens open it by: AboutUsActivity holds it
 * (feedback, cache, version, push messages, log out).
 */
public class SettingsActivity extends AboutUsActivity {
}
