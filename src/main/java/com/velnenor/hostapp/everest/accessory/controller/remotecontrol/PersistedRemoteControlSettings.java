package com.velnenor.hostapp.everest.accessory.controller.remotecontrol;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.util.List;

/**
 * Settings necessary for the RemoteControlController, these includes which RemoteControl to use, and related information.
 */
public final class PersistedRemoteControlSettings implements RemoteControlSettings, SharedPreferences.OnSharedPreferenceChangeListener {

    private final List<RemoteControl> remoteControls;

    private final PersistentStorage persistentStorage;

    private final ChangeNotifier changeNotifier = new ChangeNotifier();

    public PersistedRemoteControlSettings(List<RemoteControl> remoteControls, PersistentStorage persistentStorage) {
        this.persistentStorage = persistentStorage;
        this.remoteControls = remoteControls;
        // The listener is registered before the empty check, so a failed construction still leaves
        // this instance registered with storage.
        this.persistentStorage.registerOnSharedPreferenceChangeListener(this);
        // At least one control is required, because getSelectedRemoteControl falls back to index
        // 0.
        if (remoteControls.isEmpty()) {
            throw new IllegalArgumentException("remoteControls may not be empty");
        }
    }

    /**
     * Returns true if the remote control is enabled.
     *
     * @return true if enabled, otherwise false.
     */
    @Override
    public boolean isEnabled() {
        return persistentStorage.getBoolean("preference_key_remote_control_enabled", false);
    }

    /**
     * @return the remote control most recently selected by the user, or the first one if none matches.
     */
    @Override
    public RemoteControl getSelectedRemoteControl() {
        String selectedControl = persistentStorage.getString(
                "preference_key_selected_remote_control", "");

        for (RemoteControl remoteControl : remoteControls) {
            // Matching uses the simple class name, so renaming a control class loses the saved
            // choice, and two controls of the same class cannot be told apart.
            if (remoteControl.getClass().getSimpleName().equals(selectedControl)) {
                return remoteControl;
            }
        }

        // The fallback when nothing is saved (empty string) or the saved name no longer matches.
        return remoteControls.get(0);
    }

    /**
     * Saves the selected remote control to persisted storage.
     *
     * @param remoteControl the remote control to save.
     */
    @Override
    public void saveSelectedRemoteControl(RemoteControl remoteControl) {
        persistentStorage.putString(
                "preference_key_selected_remote_control",
                remoteControl.getClass().getSimpleName());
    }

    /**
     * @return all remote controls available in the application.
     */
    @Override
    public List<RemoteControl> getRemoteControls() {
        // The constructor list is returned as is, not copied.
        return remoteControls;
    }

    @Override
    public void registerChangeListener(SettingsChangeListener listener) {
        changeNotifier.addListener(listener);
    }

    @Override
    public void unregisterChangeListener(SettingsChangeListener listener) {
        changeNotifier.removeListener(listener);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these two keys notify settings listeners; other preference changes are ignored.
        if (TextUtils.equals(key, "preference_key_remote_control_enabled")
                || TextUtils.equals(key, "preference_key_selected_remote_control")) {
            // No payload is sent; listeners must read the new values back from the settings.
            changeNotifier.notifyChange(null);
        }
    }
}
