/*
 * Refreshes the stamina settings list whenever the battery controller reports a stamina mode
 * change, by having the activity's adapter rebind every row.
 */
package com.velnenor.hostapp.everest.stamina;

import com.velnenor.smartwear.battery.BatteryController.StaminaModeChangeListener;

/**
 * Stamina mode changed callback class
 */
final class ModeChangeHandler implements StaminaModeChangeListener {

    final StaminaSettingsActivity activity;

    ModeChangeHandler(StaminaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChange(Void mode) {
        activity.adapter.notifyDataSetChanged();
    }
}
