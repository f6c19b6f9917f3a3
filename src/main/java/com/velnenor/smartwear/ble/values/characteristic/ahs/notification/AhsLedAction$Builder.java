package com.velnenor.smartwear.ble.values.characteristic.ahs.notification;

import com.velnenor.smartwear.ble.util.ValidationUtils;

/**
 * Used for configuration of the {@link AhsLedAction}. Use the mutator operations for
 * configuring the LED sequence step; unset values keep their defaults.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class AhsLedAction$Builder {

    public boolean enabled = true;

    private int number = 0;

    private int mode = 0;

    // 255 is RGB332 with every channel at its maximum, which is white.
    private int color = 255;

    private int repeatCount = 1;

    private int onDuration = 10;

    private int offDuration = 10;

    /**
     * Configures the LED number.
     *
     * @param ledNumber is the LED number.
     * @return The ready made builder.
     */
    public AhsLedAction$Builder setNumber(final int ledNumber) {
        // The limit is 3 because the LED number is packed into 2 bits, giving 0 to 3.
        number = ValidationUtils.validateValue(3, ledNumber);
        return this;
    }

    /**
     * Configures the LED mode.
     */
    public AhsLedAction$Builder setMode() {
        // This always sets mode 0, since the argument is a constant.
        mode = ValidationUtils.validateValue(3, 0);
        return this;
    }

    /**
     * Configures the LED color.
     *
     * @param colRgba is a 24-bit RGB color, reduced to an 8-bit RGB332 code.
     * @return the ready made builder.
     */
    public AhsLedAction$Builder setColor(final int colRgba) {
        // Keeps the top 3 bits of red, the top 3 of green and the top 2 of blue. Example: 0xFF8040
        // gives 0b111_100_01, which is 0xF1. Bits above 24, such as alpha, are ignored.
        color = ((colRgba >> 16 & 0xff) >> 5) << 5
            | ((colRgba >> 8 & 0xff) >> 5) << 2
            | (colRgba & 0xff) >> 6;
        return this;
    }

    /**
     * Configures the LED blink count.
     *
     * @param count is the number of LED blinks.
     * @return the ready made builder.
     */
    public AhsLedAction$Builder setRepeatCount(final int count) {
        // The limit is 63 because repeat count and both durations are 6-bit fields.
        repeatCount = ValidationUtils.validateValue(63, count);
        return this;
    }

    /**
     * Configures the LED on duration.
     *
     * @param onTime is the LED on-time.
     * @return the ready made builder.
     */
    public AhsLedAction$Builder setOnDuration(final int onTime) {
        onDuration = ValidationUtils.validateValue(63, onTime);
        return this;
    }

    /**
     * Configures the LED off duration.
     *
     * @param offTime is the LED off-time.
     * @return the ready made builder.
     */
    public AhsLedAction$Builder setOffDuration(final int offTime) {
        offDuration = ValidationUtils.validateValue(63, offTime);
        return this;
    }

    /**
     * Builds a LED action for the settings.
     *
     * @return a ready to use LED action.
     */
    public AhsLedAction build() {
        return new AhsLedAction(enabled, number, mode, color, repeatCount, onDuration,
            offDuration);
    }
}
