/*
 * Wraps a GetNotifiedSettings store and adds an availability flag with its own listeners. Each
 * settings method forwards unchanged to the wrapped object, so settings listeners are kept there.
 * Availability changes go through a separate ChangeNotifier owned by this controller. On
 * construction it writes the card setting back with its current value.
 */
package com.velnenor.smartwear.getnotified;

import android.content.Intent;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

public class GetNotifiedController
        implements GetNotifiedSettings {

    @SuppressWarnings("unused")
    private static final Class controllerClass = GetNotifiedController.class;
    /**
     * Starts false. Assigning the field directly skips the listeners; setGetNotifiedAvailable
     * updates it and notifies them.
     */
    public boolean getNotifiedAvailable = false;
    public GetNotifiedNotificationProvider notificationProvider;
    public final Intent intent;

    private final ChangeNotifier changeNotifier = new ChangeNotifier();
    private final GetNotifiedSettings settings;

    public GetNotifiedController(GetNotifiedSettings settings, Intent intent) {
        this.settings = settings;
        this.intent = intent;
        // Stores the card setting's current value. With PersistedGetNotifiedSettings this writes
        // the default true when nothing was stored yet.
        enableGetNotifiedCard(isGetNotifiedCardEnabled());
    }

    @Override
    public final void enableGetNotified(boolean enabled) {
        settings.enableGetNotified(enabled);
    }

    @Override
    public final boolean isGetNotifiedEnabled() {
        return settings.isGetNotifiedEnabled();
    }

    @Override
    public final void enableGetNotifiedCard(boolean enabled) {
        settings.enableGetNotifiedCard(enabled);
    }

    @Override
    public final boolean isGetNotifiedCardEnabled() {
        return settings.isGetNotifiedCardEnabled();
    }

    @Override
    public final void enableSoftSetupCard(boolean enabled) {
        settings.enableSoftSetupCard(enabled);
    }

    @Override
    public final boolean isSoftSetupCardEnabled() {
        return settings.isSoftSetupCardEnabled();
    }

    @Override
    public final boolean isLowVibrationEnabled() {
        return settings.isLowVibrationEnabled();
    }

    @Override
    public final void setLowVibrationEnabled(boolean enabled) {
        settings.setLowVibrationEnabled(enabled);
    }

    @Override
    public final void registerChangeListener(GetNotifiedSettings$SettingsChangeListener listener) {
        // Settings listeners register on the wrapped store, not on this controller's notifier, so
        // they follow storage changes.
        settings.registerChangeListener(listener);
    }

    @Override
    public final void unregisterChangeListener(GetNotifiedSettings$SettingsChangeListener listener) {
        settings.unregisterChangeListener(listener);
    }

    /**
     * Sets if Get Notified is available and notifies the availability listeners.
     * @param getNotifiedAvailable if Get Notified is available.
     */
    public final void setGetNotifiedAvailable(boolean getNotifiedAvailable) {
        // The field is set before notifying, so a listener that reads it sees the new value.
        // Listeners are notified even when the value is unchanged.
        this.getNotifiedAvailable = getNotifiedAvailable;
        changeNotifier.notifyChange(getNotifiedAvailable);
    }

    /**
     * Registers a listener to be notified when Get Notified's availability changes.
     * @param listener the listener to register.
     */
    public final void registerGetNotifiedAvailableListener(GetNotifiedController$GetNotifiedAvailableListener listener) {
        // This notifier carries only availability changes, never settings changes.
        changeNotifier.addListener(listener);
    }

    /**
     * Unregisters a listener from being notified when Get Notified's availability changes.
     * @param listener the listener to unregister.
     */
    public final void unregisterGetNotifiedAvailableListener(
            GetNotifiedController$GetNotifiedAvailableListener listener) {
        changeNotifier.removeListener(listener);
    }
}
