/*
 * Confirms after a transfer that the accessory now reports the image's version. On start it takes
 * the first pending image when the status is FOTA_VALIDATING_IMAGE, reads the version
 * characteristic that matches the image type and compares it with the image's version. A match
 * advances the controller's pending list and moves on, to the check phase in normal mode or to the
 * update phase otherwise. A mismatch or an unconnected profile sends it back to the update phase
 * once per image. A second failure for the same image marks the update failed and disconnects.
 */
package com.velnenor.hostapp.everest.accessory.phase;

import android.text.TextUtils;

import com.velnenor.hostapp.everest.accessory.feature.bridge.fota.EverestModeProvider;
import com.velnenor.hostapp.everest.accessory.profile.EverestDisProfile;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.profile.dis.DisProfile;
import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.FotaStatus;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.fota.storage.FotaImage;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;
import java.util.List;

/**
 * Fota verification phase for the accessory. Verifies that executing an update was successful.
 *
 */
public class FotaVerificationPhase extends EverestAccessoryPhase {

    private static final Class LOG_TAG = FotaVerificationPhase.class;

    private final FotaCheckPhase fotaCheckPhase;

    private final FotaUpdatePhase fotaUpdatePhase;

    private final EverestModeProvider modeProvider;

    final ConnectionController connectionController;

    private final EverestDisProfile everestDisProfile;

    private final DisProfile disProfile;

    final FotaController fotaController;

    /**
     * The image under verification. It is set only at start and nulled in onPhaseStop, so a
     * response callback that finds it null belongs to a stopped phase and returns without acting.
     */
    FotaImage currentImage;

    /**
     * The last image for which a retry was granted, compared by reference with currentImage. It is
     * not reset on stop, so the count carries across a trip through the update phase and back. It
     * is cleared only after an image is verified.
     */
    FotaImage lastRetryImage;

    public FotaVerificationPhase(List<AccessoryFeatureBridge> bridges,
            ConnectionController connectionController, FotaController fotaController,
            EverestModeProvider modeProvider, FotaCheckPhase fotaCheckPhase,
            FotaUpdatePhase fotaUpdatePhase, EverestDisProfile everestDisProfile,
            DisProfile disProfile) {
        super(bridges);
        this.fotaController = fotaController;
        this.fotaCheckPhase = fotaCheckPhase;
        this.fotaUpdatePhase = fotaUpdatePhase;
        this.modeProvider = modeProvider;
        this.everestDisProfile = everestDisProfile;
        this.disProfile = disProfile;
        this.connectionController = connectionController;
    }

    @Override
    protected final Class getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected final void onPhaseStart() {
        FotaStatus fotaStatus = fotaController.fotaStatus;
        List<FotaImage> pendingUpdates = fotaController.getPendingFotaUpdates();
        // The pending list still starts with the transferred image here, because
        // advancePendingFotaUpdates removes it only after the version matches.
        if (FotaState.FOTA_VALIDATING_IMAGE == fotaStatus.state && !pendingUpdates.isEmpty()) {
            currentImage = pendingUpdates.get(0);
        }
        // With no image to verify, for example when the status was not validating, the version
        // reads are skipped.
        if (currentImage == null) {
            switchToNextPhase();
        } else {
            try {
                switch (currentImage.getType()) {
                    // Type 2 is read from the standard DIS profile and also needs the accessory in
                    // normal mode. A failed precondition is treated as a retry, the same as a
                    // version mismatch.
                    case 2:
                        if (!modeProvider.isInNormalMode()) {
                            retryUpdate();
                        } else if (!disProfile.isProfileConnected()) {
                            retryUpdate();
                        } else {
                            disProfile.requestReadFirmwareVersion(new ReadRequestResponseListener
                                    <String>() {
                                @Override
                                public void onResponse(final boolean isSuccessful,
                                                       final String fotaVersion) {
                                    if (currentImage == null) {
                                        return;
                                    }
                                    // A failed read does not go back to the update phase. If a
                                    // retry is still allowed the connection is restarted, and
                                    // otherwise shouldRetry has already failed the update and
                                    // disconnected.
                                    if (!isSuccessful) {
                                        if (shouldRetry()) {
                                            boolean retry = connectionController.restartConnection();
                                        }
                                    } else {
                                        // TextUtils.equals handles nulls, so a null reported
                                        // version matches only a null image version.
                                        if (!TextUtils.equals(currentImage.getVersion(),
                                                fotaVersion)) {
                                            retryUpdate();
                                        } else {
                                            // Cleared first so the next image starts with a fresh
                                            // retry allowance.
                                            lastRetryImage = null;
                                            advancePendingFotaUpdates();
                                            switchToNextPhase();
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    case 0:
                        // Type 0 is compared with the bootloader version from the Everest DIS
                        // profile, which must be connected, and the response is handled as for
                        // type 2.
                        if (!everestDisProfile.isProfileConnected()) {
                            retryUpdate();
                        } else {
                            everestDisProfile.requestReadBootloaderVersion(
                                    new ReadRequestResponseListener<String>() {
                                        @Override
                                        public void onResponse(final boolean isSuccessful,
                                                               final String fotaVersion) {
                                            if (currentImage == null) {
                                                return;
                                            }
                                            if (!isSuccessful) {
                                                if (shouldRetry()) {
                                                    boolean retry = connectionController.restartConnection();
                                                }
                                            } else {
                                                if (!TextUtils.equals(currentImage.getVersion(),
                                                        fotaVersion)) {
                                                    retryUpdate();
                                                } else {
                                                    lastRetryImage = null;
                                                    advancePendingFotaUpdates();
                                                    switchToNextPhase();
                                                }
                                            }
                                        }
                                    });
                        }
                        break;
                    case 1:
                        // Type 1 uses the heart-rate sensor version from the same profile, with
                        // identical handling.
                        if (!everestDisProfile.isProfileConnected()) {
                            retryUpdate();
                        } else {
                            everestDisProfile.requestReadHeartRateSensorVersion(
                                    new ReadRequestResponseListener<String>() {
                                        @Override
                                        public void onResponse(final boolean isSuccessful,
                                                               final String fotaVersion) {
                                            if (currentImage == null) {
                                                return;
                                            }
                                            if (!isSuccessful) {
                                                if (shouldRetry()) {
                                                    boolean retry = connectionController.restartConnection();
                                                }
                                            } else {
                                                if (!TextUtils.equals(currentImage.getVersion(),
                                                        fotaVersion)) {
                                                    retryUpdate();
                                                } else {
                                                    lastRetryImage = null;
                                                    advancePendingFotaUpdates();
                                                    switchToNextPhase();
                                                }
                                            }
                                        }
                                    });
                        }
                        break;
                    default:
                        // An unknown type is not an IOException, so it propagates out of
                        // onPhaseStart instead of disconnecting.
                        throw new IllegalArgumentException(
                                "Unknown fota image type " + currentImage.getType());
                }
            } catch (IOException e) {
                // Any failure to issue one of the read requests drops the connection instead of
                // retrying.
                connectionController.disconnect();
            }
        }
    }

    @Override
    protected final void onPhaseStop() {
        currentImage = null;
    }

    /**
     * Moves the first pending image to be the current one and updates the fota status depending
     * on whether more updates are pending.
     */
    private void advancePendingFotaUpdates() {
        // Example: pending [X, Y] makes X current, leaves [Y], increments the index and sets
        // FOTA_PREPARING_TO_TRANSFER, the state FotaCheckPhase tests before skipping its check.
        // Pending [X] instead leaves the list empty and ends the run.
        if (!fotaController.pendingFotaUpdates.isEmpty()) {
            fotaController.currentImage = (FotaImage) fotaController.pendingFotaUpdates.getFirst();
            fotaController.pendingFotaUpdates.removeFirst();
            fotaController.pendingUpdateIndex++;
        }
        if (!fotaController.pendingFotaUpdates.isEmpty()) {
            fotaController.setFotaStatus(new FotaStatus(FotaState.FOTA_PREPARING_TO_TRANSFER));
        } else {
            fotaController.setFotaStatus(new FotaStatus(FotaState.FOTA_COMPLETE));
            // FOTA_COMPLETE goes through setFotaStatus and the field is then assigned directly, so
            // a later start of this phase or the check phase reads FOTA_NOT_RUNNING.
            fotaController.fotaStatus = new FotaStatus(FotaState.FOTA_NOT_RUNNING);
        }
    }

    /**
     * The target is chosen by the accessory's mode at the moment of the switch.
     */
    final void switchToNextPhase() {
        if (modeProvider.isInNormalMode()) {
            switchPhase(fotaCheckPhase);
        } else {
            switchPhase(fotaUpdatePhase);
        }
    }

    final void retryUpdate() {
        if (shouldRetry()) {
            switchPhase(fotaUpdatePhase);
        }
    }

    final boolean shouldRetry() {
        boolean retry;
        // Example: on the first mismatch for image X, lastRetryImage is null, so X is recorded and
        // true is returned, and retryUpdate switches to the update phase. When X fails again, the
        // references match, so pending updates are cleared, FOTA_FAILED is set, the link is
        // dropped and false is returned.
        if (lastRetryImage == currentImage) {
            fotaController.clearPendingFotaUpdates();
            fotaController.setFotaStatus(new FotaStatus(FotaState.FOTA_FAILED));
            connectionController.disconnect();
            retry = false;
        } else {
            lastRetryImage = currentImage;
            retry = true;
        }
        return retry;
    }
}
