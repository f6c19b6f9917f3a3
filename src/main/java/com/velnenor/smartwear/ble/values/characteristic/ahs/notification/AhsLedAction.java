package com.velnenor.smartwear.ble.values.characteristic.ahs.notification;

/**
 * Defines a LED action.
 * <p>
 * This object is created by the {@link AhsLedAction$Builder} and submitted to
 * {@link AhsNotification} for sequencing.
 * </p>
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class AhsLedAction {

    // Each field's bit width must match what AhsNotification packs. Wider values are not checked
    // in this class.
    int enabled; // 1 bit

    int number; // 2 bits

    int mode; // 2 bits

    int color; // 8 bits

    int repeatCount; // 6 bits

    int onDuration; // 6 bits

    int offDuration; // 6 bits

    /**
     * Creates a LED action.
     *
     * @param enabled     <code>true</code> if the action is enabled, else
     *                    <code>false</code>.
     * @param ledNumber   the physical LED number. Constrained by the 2 bits used
     *                    to carry the field value within the serialized data.
     * @param ledMode     the operational mode of the LED
     *                    (see {@link AhsLedAction$Builder#setMode()}).
     *                    Constrained by the 2 bits used to carry the field
     *                    value within the serialized data.
     * @param colorCode   an 8-bit RGB332 color code.
     * @param repeatCount number of repetitions of this LED sequence step, from
     *                    0 to 63.
     * @param onDuration  the LED on duration, from 0 to 63.
     * @param offDuration the LED off duration, from 0 to 63.
     */
    AhsLedAction(final boolean enabled,
                 final int ledNumber,
                 final int ledMode,
                 final int colorCode,
                 final int repeatCount,
                 final int onDuration,
                 final int offDuration) {

        // The boolean is stored as 0 or 1 so it can be packed straight into a 1-bit field.
        this.enabled = enabled ? 1 : 0;
        number = ledNumber;
        mode = ledMode;
        color = colorCode;
        this.repeatCount = repeatCount;
        this.onDuration = onDuration;
        this.offDuration = offDuration;
    }
}
