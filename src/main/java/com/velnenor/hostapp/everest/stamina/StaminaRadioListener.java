/*
 * Turns the checked radio button into a stamina status for the battery controller: On gives 1,
 * Auto gives 2 and Off gives 0. These are the same numbers the view holder reads back to choose
 * the checked button.
 */
package com.velnenor.hostapp.everest.stamina;

import android.widget.RadioGroup;

import com.velnenor.hostapp.everest.R;

/**
 * Stamina mode radio group changed callback class
 */
final class StaminaRadioListener implements RadioGroup.OnCheckedChangeListener {

    final StaminaControlAdapter adapter;

    StaminaRadioListener(StaminaControlAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.stamina_settings_stamina_on:
                adapter.activity.batteryController.setStaminaStatus(1);
                break;
            case R.id.stamina_settings_stamina_auto:
                adapter.activity.batteryController.setStaminaStatus(2);
                break;
            case R.id.stamina_settings_stamina_off:
                adapter.activity.batteryController.setStaminaStatus(0);
                break;
            // Any other id changes nothing, including the -1 a RadioGroup reports when its
            // selection is cleared.
            default:
                break;
        }
    }
}
