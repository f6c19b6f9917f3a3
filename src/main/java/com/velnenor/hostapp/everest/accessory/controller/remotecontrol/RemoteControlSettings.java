package com.velnenor.hostapp.everest.accessory.controller.remotecontrol;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

import java.util.List;

/**
 * Settings necessary for the RemoteControlController, these includes which RemoteControl to use, and related information.
 */
public interface RemoteControlSettings {

    /**
     * Listeners are notified without a payload and must query the settings again.
     */
    public interface SettingsChangeListener extends ChangeListener<Void> { }

    /**
     * Returns true if the remote control is enabled.
     *
     * @return true if enabled, otherwise false.
     */
    boolean isEnabled();

    /**
     * @return the remote control most recently selected by the user.
     */
    RemoteControl getSelectedRemoteControl();

    /**
     * Saves the selected remote control to persisted storage.
     *
     * @param rc the remote control to save.
     */
    void saveSelectedRemoteControl(RemoteControl rc);

    /**
     * @return all remote controls available in the application.
     */
    List<RemoteControl> getRemoteControls();

    /**
     * Registers a change listener for notifications on setting changes.
     *
     * @param listener the listener to register.
     */
    void registerChangeListener(SettingsChangeListener listener);

    /**
     * @param listener the listener to unregister from notifications.
     */
    void unregisterChangeListener(SettingsChangeListener listener);
}
