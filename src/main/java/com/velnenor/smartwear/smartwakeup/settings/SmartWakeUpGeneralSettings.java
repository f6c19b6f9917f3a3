/*
 * Contract for the general smart wake-up settings: snooze duration, low vibration, whether the
 * card is enabled and whether soft setup was dismissed. Separate registration methods exist for
 * settings-change listeners and card-enable listeners.
 */
package com.velnenor.smartwear.smartwakeup.settings;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public interface SmartWakeUpGeneralSettings {

    int getSnoozeDuration();

    void setSnoozeDuration(int snoozeDurationInMinutes);

    void registerSettingsChangeListener(SmartWakeUpGeneralSettings$SettingsChangeListener listener);

    void unregisterSettingsChangeListener(SmartWakeUpGeneralSettings$SettingsChangeListener listener);

    void enableSmartWakeUpCard(boolean enabled);

    void registerCardEnableChangeListener(ChangeListener changeListener);

    boolean isSmartWakeUpCardEnabled();

    void dismissSoftSetup();

    boolean isSoftSetupDismissed();

    boolean isLowVibrationEnabled();

    void setLowVibrationEnabled(boolean isEnabled);
}
