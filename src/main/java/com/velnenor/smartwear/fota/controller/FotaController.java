package com.velnenor.smartwear.fota.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velnenor.smartwear.fota.FotaBatteryStatus;
import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.FotaStatus;
import com.velnenor.smartwear.fota.OnFotaBatteryCheckListener;
import com.velnenor.smartwear.fota.OnFotaNeededListener;
import com.velnenor.smartwear.fota.OnFotaStatusChangeListener;
import com.velnenor.smartwear.fota.storage.FotaCompleteCardStorage;
import com.velnenor.smartwear.fota.storage.FotaImage;
import com.velnenor.smartwear.fota.storage.FotaImageStorage;
import com.velnenor.smartwear.fota.ui.FotaLowBatteryDialogActivity;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * This class helps keeping track of and handling fota notifications and actions.
 */
public class FotaController {
    static final Class controllerClass = FotaController.class;

    /**
     * 30 000 ms without a status update while running marks the FOTA as failed.
     */
    private static final int timeoutMillis = 1000 * 30; //ms * s

    private final FotaImageStorage imageStorage;
    public final FotaCompleteCardStorage completeCardStorage;

    public FotaController(FotaImageStorage fotaImageStorage, FotaCompleteCardStorage fotaCompleteCardStorage) {
        this.imageStorage = fotaImageStorage;
        this.completeCardStorage = fotaCompleteCardStorage;
    }

    /**
     * Bound to the main looper, so the timeout always runs on the main thread whatever thread set
     * the status.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ChangeNotifier<FotaStatus> statusNotifier = new ChangeNotifier<>();

    public FotaProvider fotaProvider;

    /**
     * Checks whether a fota provider is set.
     *
     * @return true if a fota provider is set, otherwise false.
     */
    private boolean isFotaProviderSet() {
        // A provider counts as set when the controller is ready; both checks test only for a
        // non-null provider.
        return isFotaControllerReady();
    }

    public final boolean isFotaControllerReady() {
        return fotaProvider != null;
    }

    public final boolean isFotaRunning() {
        // Only these three states keep the timeout armed in setFotaStatus.
        switch (fotaStatus.state) {
            case FOTA_PREPARING_TO_TRANSFER:
            case FOTA_TRANSFERRING:
            case FOTA_VALIDATING_IMAGE:
                return true;
            default:
                return false;
        }
    }


    /**
     * Indicates that the accessory is connected with updated firmware
     */
    public boolean connectedWithUpdatedFirmware;
    /**
     * A notifier that will provide notification to listeners when the accessory is connected with updated firmware
     */
    public final ChangeNotifier connectedWithUpdatedFirmwareListeners = new ChangeNotifier();
    /**
     * Stores the updates that are pending to be transferred to the accessory.
     */
    public LinkedList pendingFotaUpdates = new LinkedList<FotaImage>();
    /**
     * Holds the current FOTA state & progress.
     */
    public FotaStatus fotaStatus = new FotaStatus(FotaState.FOTA_NOT_RUNNING);
    /**
     * The number of pending FOTA updates.
     */
    public int pendingUpdateCount = 0;
    /**
     * The current index of pending FOTA update being performed.
     */
    public int pendingUpdateIndex = 0;

    /**
     * Holds the image ready for FOTA transfer to the accessory.
     */
    public FotaImage currentImage;

    /**
     * Set this controller to be aware of firmware images that needs FOTA.
     * Typically you get images from storage by calling {@link #getPendingFotaUpdates()} and
     * processing them before sending them into this method.
     *
     * @param images The images that are pending FOTA to be transferred to the accessory.
     * @param dismissOnComplete whether the status is set to {@link FotaState#FOTA_NEW_FIRMWARE_AVAILABLE}
     *                          when there are pending updates
     */
    public final void setPendingFotaUpdates(List<FotaImage> images, boolean dismissOnComplete) {

        // The current image is dropped before the new list is loaded so it cannot refer to a
        // replaced list.
        this.pendingFotaUpdates.clear();
        this.currentImage = null;
        this.pendingFotaUpdates.addAll(images);

        // With an empty list, the index, count and status keep their previous values.
        if (!pendingFotaUpdates.isEmpty()) {
            this.pendingUpdateIndex = 0;
            this.pendingUpdateCount = this.pendingFotaUpdates.size();
            if (dismissOnComplete) {
                setFotaStatus(new FotaStatus(FotaState.FOTA_NEW_FIRMWARE_AVAILABLE));
            }
        }
    }

    /**
     * Get pending FOTA updates.
     * The pending updates are not guaranteed to reflect the actual firmware in the accessory device.
     * To be absolutely sure that the accessory has up-to-date firmware, check
     * {@link #requestFotaNeededCheck(OnFotaNeededListener)}.
     *
     * @return Pending FOTA updates, or an empty list if none of the pending FOTA firmware images
     *         has not ever been transferred.
     */
    public final List<FotaImage> getPendingFotaUpdates() {
        // Returns a copy so callers cannot change the internal queue.
        return new ArrayList<>(pendingFotaUpdates);
    }

    /**
     * Clears pending FOTA updates.
     * You can use this in case you do not want to continue with the pending FOTA.
     */
    public final void clearPendingFotaUpdates() {
        this.pendingFotaUpdates.clear();
        this.currentImage = null;
        this.pendingUpdateIndex = 0;
        this.pendingUpdateCount = 0;
        setFotaStatus(new FotaStatus(FotaState.FOTA_NOT_RUNNING));
    }

    public final FotaImage getNextPendingFotaUpdate() {
        // Peeks without removing; the head stays in the queue until someone removes it.
        return pendingFotaUpdates.isEmpty() ? null : (FotaImage) pendingFotaUpdates.getFirst();
    }

    /**
     * Call this if you'd like to transfer the next pending FOTA update to your accessory.
     * Pending FOTA updates can be received using {@link #getPendingFotaUpdates()}.
     * You can set the FOTA updates that are pending with {@link #setPendingFotaUpdates(List, boolean)}.
     */
    public final void executeNextPendingFotaUpdate() {
        // Does nothing without a provider or when nothing is pending; the head image is not
        // removed here.
        if (isFotaProviderSet() && !pendingFotaUpdates.isEmpty()) {
            fotaProvider.startFota((FotaImage) pendingFotaUpdates.getFirst());
        }
    }

    // Marks the running FOTA as failed when no status update arrives in time.
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            setFotaStatus(new FotaStatus(FotaState.FOTA_FAILED));
        }
    };

    /**
     * Check whether image needs FOTA.
     * If a firmware image is newer than the firmware in an attached accessory,
     * this will trigger {@link OnFotaNeededListener#onChange(java.util.List)} when there are null
     * (empty list of) images, no accessory device is connected or is not attached.
     * You can <b>not</b> assume that you will get notification immediately or within a certain time
     * window.
     *
     * @param listener Listener for firmware need events.
     */
    public final void requestFotaNeededCheck(OnFotaNeededListener listener) {
        if (!isFotaProviderSet()) {
            // Without a provider the listener is answered right away with an empty list, on the
            // caller's thread.
            listener.onChange(new ArrayList<FotaImage>());
        } else {
            // Passes a snapshot of the stored images, so later storage changes do not affect this
            // check.
            fotaProvider.requestFotaUpdateNeededCheck(new ArrayList<>(imageStorage.images.values()), listener);
        }
    }



    /**
     * Request battery status for FOTA.
     * A {@link OnFotaBatteryCheckListener#onChange FotaBatteryStatus.onChange} event is raised
     * when battery level is known or can not be read (too low or error).
     * 
     * @param listener Cannot be <code>null</code>.
     */
    public final void requestBatteryCheck(OnFotaBatteryCheckListener listener) {
        if (!isFotaProviderSet()) {
            // Without a provider the listener is answered right away with UNKNOWN.
            listener.onChange(FotaBatteryStatus.UNKNOWN);
        } else {
            fotaProvider.requestBatteryCheck(listener);
        }
    }

    /**
     * Registers a FOTA state change listener.
     *
     * @param listener FOTA state change listener.
     */
    public final void registerOnFotaStateChangeListener(OnFotaStatusChangeListener listener) {
        statusNotifier.addListener(listener);
    }

    /**
     * Unregisters a FOTA state change listener.
     *
     * @param listener FOTA state change listener.
     */
    public final void unregisterOnFotaStateChangeListener(OnFotaStatusChangeListener listener) {
        statusNotifier.removeListener(listener);
    }

    /**
     * Set the status of the FOTA operation.
     * This is also notified to the OnFotaStateChangeListener.
     *
     * @param newFotaStatus FOTA state.
     */
    public final void setFotaStatus(FotaStatus newFotaStatus) {
        // The status must be stored before the timeout check, since isFotaRunning reads this
        // field.
        fotaStatus = newFotaStatus;
        FotaState state = fotaStatus.state;

        // Any pending timeout is cancelled first, so each running update restarts the 30 s window,
        // and leaving the running states disarms it.
        handler.removeCallbacks(timeoutRunnable);
        if (isFotaRunning()) {
            handler.postDelayed(timeoutRunnable, timeoutMillis);
        }


        // A new firmware offer reinstates the completion card, even if it was dismissed after an
        // earlier update.
        if (state == FotaState.FOTA_NEW_FIRMWARE_AVAILABLE) {
            completeCardStorage.revokeDismissOnFotaCompleteCard();
        }

        // Listeners are notified last, after the timeout and card state already reflect the new
        // status.
        statusNotifier.notifyChange(fotaStatus);
    }

    /**
     * Notify listener that the accessory is connected with updated firmware.
     * @param connectedWithUpdatedFirmware <code>true</code> if updated.
     */
    public final void setConnectedWithUpdatedFirmware(boolean connectedWithUpdatedFirmware) {
        this.connectedWithUpdatedFirmware = connectedWithUpdatedFirmware;
        // Listeners get no payload; they read the connectedWithUpdatedFirmware field instead.
        this.connectedWithUpdatedFirmwareListeners.notifyChange(null);
    }

    /**
     * Displays the insufficient phone battery dialog.
     * @param context the context in which the dialog will be shown
     */
    public final void showLowPhoneBatteryDialog(Context context) {
        if (isFotaProviderSet()) {
            // Dialog type 1 means the phone battery is low; the dialog activity reads it from
            // "dialog_type".
            showLowBatteryDialog(context, 1);
        }
    }

    /**
     * Displays the insufficient accessory battery dialog.
     * @param context the context in which the dialog will be shown
     */
    public final void showLogAccessoryBatteryDialog(Context context) {
        if (isFotaProviderSet()) {
            // Dialog type 0 means the accessory battery is low.
            showLowBatteryDialog(context, 0);
        }
    }

    /**
     * Starts the dialog that asks the user to charge one of the batteries of the
     * phone or accessory.
     *
     * @param context    the context used to start dialog
     * @param dialogType {@code 0} if accessory battery is low,
     *                   {@code 1} if phone battery is low
     */
    private static void showLowBatteryDialog(Context context, final int dialogType) {
        // Checked explicitly because a null context would otherwise fail later when the intent is
        // built.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        /**
         * The minimum required battery level in percent.
         */
        final int minBatteryLevelPercent = 15;
        final Intent dialogIntent = new Intent(context, FotaLowBatteryDialogActivity.class);
        dialogIntent.putExtra("dialog_type", dialogType);
        dialogIntent.putExtra("min_battery_level", minBatteryLevelPercent);
        // Starting an activity from a context that is not an Activity needs NEW_TASK; CLEAR_TOP
        // brings back an existing dialog instead of stacking another.
        if (!(context instanceof Activity)) {
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(dialogIntent);
    }

    /**
     * Returns whether or not the "FOTA Ready To Go" card is or has been dismissed by the user.
     * This means, returns whether or not the user has reviewed the newly transferred FOTA.
     *
     * @return <code>true</code> if the card is or has been dismissed, otherwise <code>false</code>.
     */
    public final boolean isReadyToGoCardDismissed() {
        return completeCardStorage.isReadyToGoCardDismissed();
    }
}
