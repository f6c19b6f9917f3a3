package com.velnenor.smartwear.outofrange;

/**
 * Represents the settings for the out of range feature.
 *
 */
public interface OutOfRangeSettings {
    /**
     * Returns whether the out of range alert is enabled or not.
     *
     * @return {@code true} if out of range alert is enabled; {@code false} otherwise.
     */
    boolean isAlertEnabled();

    /**
     * Enables the out of range alert.
     *
     * @param enable
     *            {@code true} enables the out of range alert; {@code false} disables the out of
     *            range alert.
     */
    void enableAlert(boolean enable);

    /**
     * Registers a listener to get notified whenever the alert is enabled or disabled via settings.
     * @param listener
     *            the listener implementation to register.
     */
    void registerListener(OutOfRangeSettings$OnIsAlertEnabledChangeListener listener);

    /**
     * Unregisters a previously registered listener, to stop receive updates when the alert is
     * enabled or disabled via settings.
     *
     * @param listener
     *            the listener implementation to unregister.
     */
    void unregisterListener(OutOfRangeSettings$OnIsAlertEnabledChangeListener listener);
}
