/*
 * Resends the Do Not Disturb setting only when the feature on/off switch changes, because
 * sendDndSettingsToAccessory sends the real window only while the feature is enabled and zeros
 * otherwise; other settings are ignored.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.getnotified.GetNotifiedSettings;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings$Setting;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings$SettingsChangeListener;

final class GetNotifiedSettingsListener implements GetNotifiedSettings$SettingsChangeListener {

    final GetNotifiedFeatureBridge bridge;

    GetNotifiedSettingsListener(GetNotifiedFeatureBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onChange(Object data) {

        final GetNotifiedSettings$Setting setting = (GetNotifiedSettings$Setting) data;

        if (setting == GetNotifiedSettings$Setting.FEATURE_ON_OFF) {
            this.bridge.sendDndSettingsToAccessory();
        }
    }
}
