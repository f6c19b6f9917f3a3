/*
 * Rebinds every settings row when the battery controller reports a change in target availability,
 * so the buttons and note reflect the new targetAvailable flag.
 */
package com.velnenor.hostapp.everest.stamina;

import com.velnenor.smartwear.battery.BatteryController.StaminaTargetAvailableListener;

/**
 * Target available changed callback class
 */
final class TargetAvailableHandler implements StaminaTargetAvailableListener {

    final StaminaSettingsActivity activity;

    TargetAvailableHandler(StaminaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChange(Object available) {
        activity.adapter.notifyDataSetChanged();
    }
}
