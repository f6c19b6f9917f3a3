package com.velnenor.smartwear.ble.values.characteristic.ahs.notification;

/**
 * Defines the AHS vibration action. Use the {@link AhsVibrationAction$Builder} for setting up the
 * data structure.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class AhsVibrationAction {

    // Widths must match AhsNotification's packing. repeatCount is given 6 bits, so only 0 to 63
    // fit.
    int enabled; // 1 bit

    int looping; // 1 bit

    int repeatCount; // 6 bits

    int onDuration; // 12 bits

    int offDuration; // 12 bits

    /**
     * Constructs a vibration action.
     *
     * @param enabled     <code>true</code> if the vibration is enabled,
     *                    <code>false</code> otherwise.
     * @param looping     <code>true</code> if vibration shall loop,
     *                    <code>false</code> otherwise.
     * @param repeatCount number of repetitions of the vibration pattern.
     * @param onDuration  the vibration on duration, from 0 to 4095.
     * @param offDuration the vibration off duration, from 0 to 4095.
     */
    AhsVibrationAction(final boolean enabled,
                       final boolean looping,
                       final int repeatCount,
                       final int onDuration,
                       final int offDuration) {

        // The booleans are stored as 0 or 1 for the 1-bit fields.
        this.enabled = enabled ? 1 : 0;
        this.looping = looping ? 1 : 0;
        this.repeatCount = repeatCount;
        this.onDuration = onDuration;
        this.offDuration = offDuration;
    }
}
