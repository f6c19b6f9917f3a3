/*
 * A plain holder for a row's title and the Intent that a tap on that row starts.
 */
package com.velnenor.smartwear.uicomponents.settingslist;

import android.content.Intent;

/**
 * A row in a SettingsListActivity that opens a feature's settings screen.
 */
public class FeatureListItem {
    final String title;
    final Intent intent;

    public FeatureListItem(String title, Intent intent) {
        this.title = title;
        this.intent = intent;
    }
}
