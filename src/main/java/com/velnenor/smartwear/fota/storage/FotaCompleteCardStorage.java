/*
 * Tracks whether the ready-to-go and complete cards were dismissed; only the complete card's
 * dismissal can be revoked.
 */
package com.velnenor.smartwear.fota.storage;

public interface FotaCompleteCardStorage {

    void dismissReadyToGoCard();
    boolean isReadyToGoCardDismissed();

    void dismissFotaCompleteCard();
    void revokeDismissOnFotaCompleteCard();
    boolean isFotaCompleteCardDismissed();
}
