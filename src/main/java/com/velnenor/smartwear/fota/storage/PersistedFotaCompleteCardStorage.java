/*
 * Stores the two card-dismissal flags as booleans in PersistentStorage under fixed keys. When a
 * key has never been written, each getter reports false, so both cards count as not dismissed.
 * This class can only set the ready-to-go flag. The complete-card flag can be set and cleared
 * again.
 */
package com.velnenor.smartwear.fota.storage;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;

public final class PersistedFotaCompleteCardStorage implements FotaCompleteCardStorage {

    /**
     * Renaming either key makes flags already written under the old key unreadable, so the cards
     * would show again.
     */
    private static final String PREFERENCE_KEY_IS_READY_TO_GO_CARD_DISMISSED =
            "PREFERENCE_KEY_IS_READY_TO_GO_CARD_DISMISSED";
    private static final String PREFERENCE_KEY_IS_FOTA_COMPLETE_CARD_DISMISSED =
            "PREFERENCE_KEY_IS_FOTA_COMPLETE_CARD_DISMISSED";

    private final PersistentStorage storage;

    public PersistedFotaCompleteCardStorage(PersistentStorage storage) {
        this.storage = storage;
    }

    @Override
    public final void dismissReadyToGoCard() {
        storage.putBoolean(PREFERENCE_KEY_IS_READY_TO_GO_CARD_DISMISSED, true);
    }

    @Override
    public final boolean isReadyToGoCardDismissed() {
        return storage.getBoolean(PREFERENCE_KEY_IS_READY_TO_GO_CARD_DISMISSED, false);
    }

    @Override
    public final void dismissFotaCompleteCard() {
        storage.putBoolean(PREFERENCE_KEY_IS_FOTA_COMPLETE_CARD_DISMISSED, true);
    }

    @Override
    public final void revokeDismissOnFotaCompleteCard() {
        storage.putBoolean(PREFERENCE_KEY_IS_FOTA_COMPLETE_CARD_DISMISSED, false);
    }

    @Override
    public final boolean isFotaCompleteCardDismissed() {
        return storage.getBoolean(PREFERENCE_KEY_IS_FOTA_COMPLETE_CARD_DISMISSED, false);
    }
}
