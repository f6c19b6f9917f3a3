/*
 * Settings screen that fills the inherited adapter with one "general" category header followed by
 * seven feature rows. Each row pairs a localized title with an explicit Intent for that feature's
 * activity. Rows appear in the order they are added here. Each time the activity starts, it
 * reports a screen view to an analytics controller when one is available.
 */
package com.velnenor.hostapp.everest.menu.settings;

import android.content.Intent;
import android.os.Bundle;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.googlefit.EverestGoogleFitAuthActivity;
import com.velnenor.hostapp.everest.remotecontrol.RemoteControlActivity;
import com.velnenor.hostapp.everest.stamina.StaminaSettingsActivity;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyAppSettingsActivity;
import com.velnenor.smartwear.getmoving.ui.GetMovingActivity;
import com.velnenor.smartwear.getnotified.ui.GetNotifiedActivity;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.smartwakeup.ui.SmartWakeUpActivity;
import com.velnenor.smartwear.uicomponents.settingslist.CategoryListItem;
import com.velnenor.smartwear.uicomponents.settingslist.FeatureListItem;
import com.velnenor.smartwear.uicomponents.settingslist.SettingsListActivity;

/**
 * The activity for the settings list.
 */
public class EverestSettingsListActivity extends SettingsListActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The base class's onCreate runs before the inherited adapter is used below.
        super.onCreate(savedInstanceState);

        // The header goes in first so that it sits above all the feature rows that follow it.
        adapter.addSettingsListItem(new CategoryListItem(
                getString(R.string.settings_category_general)));

        // The Intent is only built here and stored in the row. This creates nothing and starts
        // nothing.
        adapter.addSettingsListItem(new FeatureListItem(
                getString(R.string.get_notified_settings_title),
                new Intent(this, GetNotifiedActivity.class)));

        adapter.addSettingsListItem(new FeatureListItem(
                getString(R.string.gm_setting_title),
                new Intent(this, GetMovingActivity.class)));

        adapter.addSettingsListItem(new FeatureListItem(
                getString(R.string.smart_wake_up_setting_title),
                new Intent(this, SmartWakeUpActivity.class)));

        adapter.addSettingsListItem(new FeatureListItem(
                getString(R.string.remote_control_settings_title),
                new Intent(this, RemoteControlActivity.class)));

        adapter.addSettingsListItem(new FeatureListItem(
                getString(R.string.google_fit_settings_title),
                new Intent(this, EverestGoogleFitAuthActivity.class)));

        adapter.addSettingsListItem(new FeatureListItem(
                getString(R.string.third_party_settings_title),
                new Intent(this, ThirdPartyAppSettingsActivity.class)));

        adapter.addSettingsListItem(new FeatureListItem(
                getString(R.string.stamina_settings_title),
                new Intent(this, StaminaSettingsActivity.class)));
    }

    /**
     * Reporting in onStart rather than onCreate counts every time the screen becomes visible
     * again, such as when returning from a feature screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The controller is looked up as a named service on the application context. A null result
        // means no analytics is reported.
        AnalyticsController analyticsController = (AnalyticsController)
                getApplicationContext().getSystemService("swap_feature_analytics");
        if (analyticsController != null) {
            analyticsController.pushAppView(this);
        }
    }
}
