package com.velnenor.smartwear.uicomponents.firstpage;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

/**
 * A class for notifying the FirstPageLoader that some action has happened that could affect the UI.
 * Instances of this class should be added to the constructor of a FirstPageItemLoader.
 */
public final class ItemEnableStatus {

    /** Whether the items depending on this status are enabled. */
    public boolean enabled = false;
    /**
     * Listeners added through registerListener are notified through this notifier.
     */
    public final ChangeNotifier changeNotifier = new ChangeNotifier();

    /**
     * Register a {@link ItemEnableStatus$UiStatusChangeListener} for notification when any
     * UI value changes in ItemEnableStatus.
     *
     * @param listener The listener to add.
     */
    public void registerListener(ItemEnableStatus$UiStatusChangeListener listener) {
        // Pair each registration with unregisterListener so the listener is not held after its
        // owner is done.
        changeNotifier.addListener(listener);
    }

    /**
     * Unregister a {@link ItemEnableStatus$UiStatusChangeListener}
     * to no longer be notified for UI value changes.
     *
     * @param listener The listener to remove.
     */
    public void unregisterListener(ItemEnableStatus$UiStatusChangeListener listener) {
        changeNotifier.removeListener(listener);
    }
}
