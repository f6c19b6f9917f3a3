package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velnenor.smartwear.fota.OnFotaNeededListener;
import com.velnenor.smartwear.fota.storage.FotaImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Runnable that contains everything that need to be done in order to compare versions of the peers
 * and create list of updates and post it to output.
 */
public class FotaCheckerRunnable implements Runnable {
    final OnFotaNeededListener listener;
    /**
     * Results are always delivered on the main thread, whatever thread runs this.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static final Class selfClass = FotaCheckerRunnable.class;
    private final String appVersion;
    private final String bootloaderVersion;
    private final String sensorVersion;
    private final List images;
    private HashMap imagesByType;

    public FotaCheckerRunnable(List images, String appVersion, String bootloaderVersion, String sensorVersion, OnFotaNeededListener onFotaListener) {
        this.appVersion = appVersion;
        this.bootloaderVersion = bootloaderVersion;
        this.sensorVersion = sensorVersion;
        // The list is copied so that later changes by the caller do not affect a running check.
        this.images = new ArrayList(images);
        this.listener = onFotaListener;
    }

    /**
     * Compare images and send the sorted list of updates to the listener on the main thread.
     */
    @Override
    public void run() {
        // The map is rebuilt on every run, so a rerun starts clean.
        imagesByType = new HashMap<Integer, FotaImage>();
        final FotaImage appUpdate = getImageUpdate(2, appVersion);
        addUpdateToMap(appUpdate);
        final FotaImage bootLoaderUpdate = getImageUpdate(0, bootloaderVersion);
        addUpdateToMap(bootLoaderUpdate);
        // the sensor image is only checked when a bootloader version is known or a bootloader update exists
        final boolean isBootLoaderAvailable = !TextUtils.isEmpty(bootloaderVersion) || bootLoaderUpdate != null;
        if (isBootLoaderAvailable) {
            final FotaImage sensorUpdate = getImageUpdate(1, sensorVersion);
            addUpdateToMap(sensorUpdate);
        }

        final List<FotaImage> imageUpdates = new ArrayList<>(imagesByType.values());
        // The list is sorted by ascending type through EverestFotaImage.compareTo, so the listener
        // gets type 0, then 1, then 2, regardless of the order checked above.
        Collections.sort(imageUpdates);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onChange(imageUpdates);
            }
        });
    }

    private void addUpdateToMap(FotaImage image) {
        if (image != null) {
            if (!imagesByType.containsKey(image.getType())) {
                imagesByType.put(image.getType(), image);
            } else {
                // At most one update per type is allowed. A second one here signals an
                // inconsistency and throws instead of overwriting.
                throw new RuntimeException("Duplicate images for the same type is not allowed");
            }
        }
    }

    private FotaImage getImageUpdate(int imageType, String imageVersion) {
        // A version equal to "private" never gets an update.
        if (TextUtils.equals("private", imageVersion)) {
            // private builds are never updated
            return null;
        }

        for (Object candidateObject : images) {
            FotaImage candidate = (FotaImage) candidateObject;
            if (imageType != candidate.getType()) {
                continue;
            }

            // Any version difference counts as an update, including a downgrade. A null or empty
            // device version matches no image, so the first image of that type is returned.
            if (!TextUtils.equals(candidate.getVersion(), imageVersion)) {
                // versions mismatch. Get fw
                return candidate;
            }
        }

        return null;
    }
}
