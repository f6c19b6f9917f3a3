package com.velnenor.smartwear.ble.values.characteristic.ahs.notification;

import com.velnenor.smartwear.ble.util.ValidationUtils;

/**
 * Used for configuration of the {@link AhsVibrationAction}. Use the mutator
 * operations before calling {@link #build()}; unset values keep their defaults.
 */
@SuppressWarnings("unused")
public final class AhsVibrationAction$Builder {

    public boolean enabled = true;

    public boolean looping = false;

    private int repeatCount = 1;

    /**
     * The defaults are within the 12-bit range, so a default build packs without overflow.
     */
    private int onDuration = 1000;

    private int offDuration = 1000;

    /**
     * Sets the vibration on duration.
     * @param onTime the on-time duration, from 0 to 4095.
     */
    public AhsVibrationAction$Builder setOnDuration(final int onTime) {
        // The limit is 4095 because both durations are 12-bit fields.
        onDuration = ValidationUtils.validateValue(4095, onTime);
        return this;
    }

    /**
     * Sets the vibration off duration.
     * @param offTime the off-time duration, from 0 to 4095.
     */
    public AhsVibrationAction$Builder setOffDuration(final int offTime) {
        offDuration = ValidationUtils.validateValue(4095, offTime);
        return this;
    }

    /**
     * Builds a vibration action from the settings.
     * @return the ready made vibration action.
     */
    public AhsVibrationAction build() {
        // repeatCount has no setter here, so it stays at 1 unless changed inside this class.
        return new AhsVibrationAction(enabled, looping, repeatCount, onDuration,
            offDuration);
    }
}
