/*
 * Pushes Do Not Disturb changes to the accessory, but only for a toggle or a time-window change,
 * by calling sendDndSettingsToAccessory, which rebuilds the whole setting from the controllers;
 * other change kinds are ignored.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.donotdisturb.DoNotDisturbChange;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;

final class DndChangeListener implements ChangeListener {

    final GetNotifiedFeatureBridge bridge;

    DndChangeListener(GetNotifiedFeatureBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onChange(Object data) {
        final DoNotDisturbChange change = (DoNotDisturbChange) data;

        if (change.equals(DoNotDisturbChange.DND_ENABLED_OR_DISABLED)
                || change.equals(DoNotDisturbChange.DND_TIME_WINDOW_CHANGED)) {

            this.bridge.sendDndSettingsToAccessory();
        }
    }
}
