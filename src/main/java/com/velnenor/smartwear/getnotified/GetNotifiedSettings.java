package com.velnenor.smartwear.getnotified;

/**
 * The settings of the Get Notified feature.
 */
public interface GetNotifiedSettings {

    /**
     * Sets if the Get Notified feature should be enabled or disabled.
     *
     * @param enable true if Get Notified should be enabled, false if disabled
     * @see #isGetNotifiedEnabled()
     */
    void enableGetNotified(boolean enable);

    /**
     * Gets if the Get Notified feature is enabled.
     *
     * @return true if Get Notified is enabled, false if disabled.
     * @see #enableGetNotified(boolean)
     */
    boolean isGetNotifiedEnabled();

    /**
     * Sets if the Get Notified card should be shown to the user or not.
     *
     * @param enabled true if the Get Notified card should be shown, false if not
     * @see #isGetNotifiedCardEnabled()
     */
    void enableGetNotifiedCard(boolean enabled);

    /**
     * Gets if the Get Notified card is enabled or not.
     *
     * @return true if the Get Notified card is enabled, false if disabled.
     * @see #enableGetNotifiedCard(boolean)
     */
    boolean isGetNotifiedCardEnabled();

    /**
     * Sets if the Soft Setup card should be shown to the user or not.
     *
     * @param enabled true if the Soft Setup card should be shown, false if not
     * @see #isSoftSetupCardEnabled()
     */
    void enableSoftSetupCard(boolean enabled);

    /**
     * Gets if the Soft Setup card is enabled or not.
     *
     * @return true if the Soft Setup card is enabled, false if disabled.
     * @see #enableSoftSetupCard(boolean)
     */
    boolean isSoftSetupCardEnabled();

    /**
     * Gets if the low vibration is enabled or not.
     *
     * @return true if the low vibration is enabled, false if not
     * @see #setLowVibrationEnabled(boolean)
     */
    boolean isLowVibrationEnabled();

    /**
     * Sets if low vibration should be enabled or not
     * @param enable true if the vibration should be enabled, false otherwise
     * @see #isLowVibrationEnabled()
     */
    void setLowVibrationEnabled(boolean enable);

    /**
     * Registers a listener that should be notified when any Get Notified settings has changed.
     *
     * @param listener the changed listener to register.
     */
    void registerChangeListener(GetNotifiedSettings$SettingsChangeListener listener);

    /**
     * Unregisters a previously registered listener from being notified when Get Notified settings
     * are changed.
     *
     * @param listener the changed listener to unregister.
     * @see #registerChangeListener(GetNotifiedSettings$SettingsChangeListener)
     */
    void unregisterChangeListener(GetNotifiedSettings$SettingsChangeListener listener);

}
