/*
 * Chooses which FOTA card, if any, the first page shows. On start it gets the FotaController
 * system service and subscribes to state changes and to connected-with-updated-firmware changes.
 * Each relevant change rebuilds currentItem through updateItem and calls onContentChanged, and
 * loadInBackground returns that item. For complete and not-running states the choice depends on
 * dismissal flags in completeCardStorage, which dismissCard updates.
 */
package com.velnenor.smartwear.fota.ui;

import android.app.NotificationManager;

import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.FotaStatus;
import com.velnenor.smartwear.fota.OnFotaStatusChangeListener;
import com.velnenor.smartwear.fota.R;
import com.velnenor.smartwear.fota.controller.ConnectedWithUpdatedFirmwareListener;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItemLoader;

public class FotaCardLoader extends FirstPageItemLoader implements FotaCompleteCardDismisser {

    private static final Class cardClass = FotaCardLoader.class;

    FotaController controller;

    /**
     * Last state seen. statusListener compares against it, so repeated statuses with the same
     * state cause no rebuild, for example further progress reports during FOTA_TRANSFERRING.
     */
    FotaState state = FotaState.FOTA_NOT_RUNNING;
    private ConnectedWithUpdatedFirmwareListener firmwareListener = new ConnectedWithUpdatedFirmwareListener() {
        @Override
        public final void onChange(Boolean connectedWithUpdatedFirmware) {
            // Rebuilds even if the state is unchanged, because the complete-card choice depends on
            // connectedWithUpdatedFirmware.
            updateItem(state);
            onContentChanged();
        }
    };
    private OnFotaStatusChangeListener statusListener = new OnFotaStatusChangeListener() {
        @Override
        public final void onChange(FotaStatus status) {
            FotaState newState = status.state;
            if(state != newState) {
                state = newState;
                updateItem(state);
                onContentChanged();
            }

        }
    };
    private FirstPageItem currentItem;

    @Override
    protected final void onStartLoading() {
        // Must run before any other method here uses controller. Registering before reading
        // fotaStatus.state means no change after this point goes unobserved.
        controller = (FotaController) loader.getContext().getSystemService("swap_feature_fota");
        controller.registerOnFotaStateChangeListener(statusListener);
        controller.connectedWithUpdatedFirmwareListeners.addListener(firmwareListener);
        state = controller.fotaStatus.state;
        updateItem(state);
    }

    @Override
    protected final void onReset() {
        // controller is null if loading never started, so there is nothing to unregister.
        if(controller != null) {
            controller.unregisterOnFotaStateChangeListener(statusListener);
            controller.connectedWithUpdatedFirmwareListeners.removeListener(firmwareListener);
        }
    }

    /**
     * May return null, meaning no FOTA card is shown.
     */
    @Override
    protected final FirstPageItem loadInBackground() {
        return currentItem;
    }

    /**
     * Builds a new card for the given state. Progress cards receive the pending index plus one
     * together with the count; for example, index 0 of 3 passes 1 and 3.
     */
    final void updateItem(FotaState state) {
        switch(state) {
            case FOTA_NEW_FIRMWARE_AVAILABLE:
                currentItem = new FotaAvailableCard(loader.getContext(), controller);
                return;
            case FOTA_PREPARING_TO_TRANSFER:
                currentItem = new FotaPreparingCard(loader.getContext(), controller.pendingUpdateIndex + 1,
                        controller.pendingUpdateCount);
                return;
            case FOTA_TRANSFERRING:
                int progress = controller.fotaStatus.progress;
                currentItem = new FotaTransferringCard(loader.getContext(), progress, controller.pendingUpdateIndex + 1,
                        controller.pendingUpdateCount);
                return;
            case FOTA_VALIDATING_IMAGE:
                currentItem = new FotaVerifyingCard(loader.getContext(), controller.pendingUpdateIndex + 1,
                        controller.pendingUpdateCount);
                return;
            case FOTA_FAILED:
                currentItem = new FotaFailedCard();
                return;
            case FOTA_COMPLETE:
            case FOTA_NOT_RUNNING:
                // Shown only after connecting with updated firmware and while the complete card is
                // not dismissed. The ready-to-go card comes first, and the plain complete card
                // appears only once the ready-to-go card has been dismissed.
                if(controller.connectedWithUpdatedFirmware
                        && !controller.completeCardStorage.isFotaCompleteCardDismissed()) {
                    if(controller.isReadyToGoCardDismissed()) {
                        currentItem = new FotaCompleteCard(loader.getContext(), this);
                        return;
                    }

                    currentItem = new FotaCompleteCardReadyToGo(this);
                    return;
                }

                currentItem = null;
                return;
            default:
                throw new IllegalArgumentException("Unhandled fota state: " + this.state);
        }
    }

    /**
     * Dismissing either card sets both flags. The ready-to-go card then never returns, and the
     * complete card stays hidden until revokeDismissOnFotaCompleteCard clears its flag. After
     * that, updateItem picks FotaCompleteCard.
     */
    @Override
    public final void dismissCard() {
        currentItem = null;
        if (!controller.isReadyToGoCardDismissed()) {
            controller.completeCardStorage.dismissReadyToGoCard();
        }
        controller.completeCardStorage.dismissFotaCompleteCard();
        // Also removes the completed-or-failed notification so it does not outlive the dismissed
        // card.
        NotificationManager notificationManager = (NotificationManager) loader.getContext().getSystemService("notification");
        notificationManager.cancel(R.id.fota_completed_or_failed_notification_id);
        onContentChanged();
    }
}
