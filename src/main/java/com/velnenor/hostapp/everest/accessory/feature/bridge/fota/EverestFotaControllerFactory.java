/*
 * Builds a FotaController from the firmware images bundled as raw resources, keyed by each image's
 * header type, plus a completion-card store kept in shared preferences.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

import android.content.Context;

import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.fota.storage.FotaImage;
import com.velnenor.smartwear.fota.storage.FotaImageException;
import com.velnenor.smartwear.fota.storage.FotaImageStorage;
import com.velnenor.smartwear.fota.storage.PersistedFotaCompleteCardStorage;
import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;

public class EverestFotaControllerFactory {
    private static final Class selfClass = EverestFotaControllerFactory.class;

    // fw in this list will be used if available
    private static final String[] imagePaths = {"raw/boot_fw", "raw/hr_fw", "raw/app_fw"};

    /**
     * Paths that fail with FotaImageException, such as a missing resource or a bad header, are
     * skipped, so the storage may hold fewer than three images or none.
     */
    public static FotaController createInstance(Context context) {
        final FotaImageStorage fotaImageStorage = new FotaImageStorage();
        for (String path : imagePaths) {
            try {
                FotaImage fotaImage = new EmbeddedEverestFotaImage(context, path);
                // Two paths whose headers carry the same type throw IllegalArgumentException,
                // which the catch below does not handle, so it reaches the caller.
                if (fotaImageStorage.images.containsKey(fotaImage.getType())) {
                    throw new IllegalArgumentException("provider already has a fota image with type " + fotaImage.getType());
                }
                fotaImageStorage.images.put(fotaImage.getType(), fotaImage);
            } catch (FotaImageException e) {
            }
        }
        PersistedFotaCompleteCardStorage completeStorage = new PersistedFotaCompleteCardStorage(new SharedPrefencesStorage(context));
        FotaController fotaController = new FotaController(fotaImageStorage, completeStorage);
        return fotaController;
    }
}
