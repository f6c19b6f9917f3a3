/*
 * Holds the accessory battery state. The level and the low flag are pushed through notifiers. The
 * stamina choice lives in PersistentStorage and is read back on every query. Setting the stamina
 * status, receiving the accessory's auto-stamina report and recording the promoted card all fire
 * the same stamina notifier with no payload, so listeners call the getters again. Stamina target
 * availability is kept both in a public field and on its own notifier.
 */
package com.velnenor.smartwear.battery;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.hostapp.utils.StickyChangeNotifier;

/**
 * Holds the accessory battery level and low level state, and the stamina mode: 0 off, 1 on,
 * 2 auto (the accessory goes into stamina by itself when its battery runs low).
 */
public class BatteryController {

    /** Stamina on. */
    public static final int STAMINA_ON = 1;
    /** Stamina switched on by the accessory when its battery is low. */
    public static final int STAMINA_AUTO = 2;

    /**
     * The stored value is the int mode 0, 1 or 2; nothing checks the range when it is written.
     */
    static final String PREFERENCE_KEY_STAMINA_STATUS = "PREFERENCE_KEY_STAMINA_STATUS";
    static final String PREFERENCE_KEY_STAMINA_MODE_PROMOTED_CARD_SHOWN =
            "PREFERENCE_KEY_STAMINA_MODE_PROMOTED_CARD_SHOWN";

    /** Listener for stamina mode changes. */
    public interface StaminaModeChangeListener extends ChangeListener<Void> {
    }

    /** Listener for the availability of an accessory that takes the stamina mode. */
    public interface StaminaTargetAvailableListener extends ChangeListener {
    }

    /**
     * The level and low-state notifiers are StickyChangeNotifier instances, while the stamina and
     * target notifiers are plain ChangeNotifier instances.
     */
    public final ChangeNotifier<Integer> batteryLevelNotifier = new StickyChangeNotifier<Integer>();
    public final ChangeNotifier<Boolean> targetAvailableListeners = new ChangeNotifier<Boolean>();
    /**
     * Written before targetAvailableListeners is notified, so a listener that reads this field
     * sees the new value.
     */
    public boolean targetAvailable = false;

    private final ChangeNotifier<Boolean> lowLevelNotifier = new StickyChangeNotifier<Boolean>();
    private final ChangeNotifier<Void> staminaModeNotifier = new ChangeNotifier<Void>();
    private final PersistentStorage storage;
    /**
     * Kept only in memory, so after the process restarts it reads false until the accessory
     * reports again.
     */
    private boolean inAutoStaminaMode = false;

    public BatteryController(PersistentStorage storage) {
        this.storage = storage;
    }

    public final void registerBatteryLevelListener(BatteryLevelListener listener) {
        batteryLevelNotifier.addListener(listener);
    }

    public final void registerLowLevelListener(BatteryLowLevelListener listener) {
        lowLevelNotifier.addListener(listener);
    }

    public final void unregisterLowLevelListener(BatteryLowLevelListener listener) {
        lowLevelNotifier.removeListener(listener);
    }

    public final void updateLowLevelStatus(boolean low) {
        lowLevelNotifier.notifyChange(low);
    }

    /**
     * @return 0 off, 1 on, 2 auto; auto until the user chooses.
     */
    public final int getStaminaStatus() {
        // With nothing stored, this returns STAMINA_AUTO, so a fresh install behaves as auto.
        return storage.getInt(PREFERENCE_KEY_STAMINA_STATUS, STAMINA_AUTO);
    }

    public final void setStaminaStatus(int status) {
        storage.putInt(PREFERENCE_KEY_STAMINA_STATUS, status);
        // Listeners are notified after the write, so any that call getStaminaStatus see the new
        // value.
        staminaModeNotifier.notifyChange(null);
    }

    public final boolean isStaminaEnabled() {
        return getStaminaStatus() == STAMINA_ON;
    }

    public final boolean isAutoStaminaModeEnabled() {
        return getStaminaStatus() == STAMINA_AUTO;
    }

    /**
     * @param inAutoStaminaMode true when the accessory signals that it went into auto stamina
     */
    public final void updateAutoStaminaModeStatus(boolean inAutoStaminaMode) {
        this.inAutoStaminaMode = inAutoStaminaMode;
        staminaModeNotifier.notifyChange(null);
    }

    /**
     * @return true when auto stamina is chosen and the accessory is in it
     */
    public final boolean isInAutoStaminaBatteryMode() {
        // Both conditions are needed. With status 1 (on) and the accessory flag still true, this
        // returns false. With status 2 but the flag false, it also returns false.
        return inAutoStaminaMode && isAutoStaminaModeEnabled();
    }

    /**
     * Records that the user answered the stamina mode promoted card.
     */
    public final void showStaminaModePromotedCard() {
        // This only stores the flag and notifies; it displays nothing. Nothing here clears the
        // flag, so once set it stays true.
        storage.putBoolean(PREFERENCE_KEY_STAMINA_MODE_PROMOTED_CARD_SHOWN, true);
        staminaModeNotifier.notifyChange(null);
    }

    /**
     * @return true once the user answered the stamina mode promoted card
     */
    public final boolean isStaminaModePromotedCardShown() {
        return storage.getBoolean(PREFERENCE_KEY_STAMINA_MODE_PROMOTED_CARD_SHOWN, false);
    }

    public final void registerStaminaModeChangeListener(StaminaModeChangeListener listener) {
        staminaModeNotifier.addListener(listener);
    }

    public final void unregisterStaminaModeChangeListener(StaminaModeChangeListener listener) {
        staminaModeNotifier.removeListener(listener);
    }

    public final void setStaminaTargetAvailable(boolean available) {
        targetAvailable = available;
        targetAvailableListeners.notifyChange(available);
    }
}
