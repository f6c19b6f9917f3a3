package com.velnenor.smartwear.fota.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.FotaStatus;
import com.velnenor.smartwear.fota.OnFotaBatteryCheckListener;
import com.velnenor.smartwear.fota.OnFotaNeededListener;
import com.velnenor.smartwear.fota.storage.FotaImage;
import com.velnenor.smartwear.fota.storage.FotaImageStorage;
import com.velnenor.smartwear.fota.storage.PersistedFotaCompleteCardStorage;
import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FotaControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void neededImagesBecomePendingAndAStalledTransferFails() {
        final FotaImage image = new FotaImage() {
            public int getType() { return 2; }
            public String getVersion() { return "2.0"; }
            public String getTargetHardware() { return "band"; }
            public InputStream getInputStream() { return null; }
            public int getChecksum() { return 0; }
            public int compareTo(FotaImage other) { return 0; }
        };
        final FotaImageStorage imageStorage = new FotaImageStorage();
        imageStorage.images.put(image.getType(), image);
        final PersistedFotaCompleteCardStorage cardStorage =
                new PersistedFotaCompleteCardStorage(new SharedPrefencesStorage(context));
        cardStorage.dismissFotaCompleteCard();
        final FotaController controller = new FotaController(imageStorage, cardStorage);
        final List<Object> events = new ArrayList<>();
        controller.registerOnFotaStateChangeListener(status -> events.add(status.state));
        final OnFotaNeededListener setPending =
                images -> controller.setPendingFotaUpdates(images, true);

        controller.requestFotaNeededCheck(setPending);
        assertTrue(controller.getPendingFotaUpdates().isEmpty());

        controller.fotaProvider = new FotaProvider() {
            public void requestBatteryCheck(OnFotaBatteryCheckListener listener) { }
            public void startFota(FotaImage fotaImage) { events.add(fotaImage); }
            public void requestFotaUpdateNeededCheck(List<FotaImage> images,
                                                     OnFotaNeededListener listener) {
                listener.onChange(images);
            }
        };
        controller.requestFotaNeededCheck(setPending);
        assertEquals(Arrays.asList(image), controller.getPendingFotaUpdates());
        assertFalse(cardStorage.isFotaCompleteCardDismissed());

        controller.executeNextPendingFotaUpdate();
        controller.setFotaStatus(new FotaStatus(FotaState.FOTA_TRANSFERRING, 40));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(controller.isFotaRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList(FotaState.FOTA_NEW_FIRMWARE_AVAILABLE, image,
                FotaState.FOTA_TRANSFERRING, FotaState.FOTA_FAILED), events);
    }
}
