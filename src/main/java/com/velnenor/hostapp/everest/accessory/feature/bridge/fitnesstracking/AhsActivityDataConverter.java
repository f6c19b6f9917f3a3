/*
 * Holds the per-device state used when converting activity data: persistent storage for sleep
 * state and stress balance session ids, an analytics sink, a pending event list and a session
 * flag. Construction resets the stored sleep state when it belongs to another device, and
 * convertSleepLevel maps sleep levels to fitness types.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fitnesstracking;

import android.text.TextUtils;

import com.velnenor.smartwear.ble.values.characteristic.ahs.event.ActivityPayloadSleep$Level;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AhsActivityDataConverter {
    private static final Class CLS = AhsActivityDataConverter.class;

    final FitnessTrackingBridgePersistentStorage storage;
    final String deviceIdentity;
    final AnalyticsController analytics;
    final List pendingEvents = new ArrayList<>();

    boolean sessionStarted = false;

    public AhsActivityDataConverter(String deviceIdentity,
            FitnessTrackingBridgePersistentStorage storage, AnalyticsController analytics) {
        this.deviceIdentity = deviceIdentity;
        this.storage = storage;
        this.analytics = analytics;

        // A stored state with a different identity is replaced by AWAKE, start time 0, tagged with
        // this device's identity.
        if (!TextUtils.equals(storage.getSleepState().deviceIdentity, deviceIdentity)) {
            storage.setSleepState(new SleepState(ActivityPayloadSleep$Level.AWAKE, 0L, this.deviceIdentity));
        }
    }

    static FitnessType convertSleepLevel(ActivityPayloadSleep$Level level) {
        FitnessType fitnessType;
        switch (level) {
            case LIGHT:
                fitnessType = FitnessType.LIGHT_SLEEP;
                break;
            case DEEP:
                fitnessType = FitnessType.DEEP_SLEEP;
                break;
            default:
                // Only LIGHT and DEEP map; AWAKE and any other level throw
                // IllegalArgumentException.
                throw new IllegalArgumentException("Unhandled sleep state: " + level);
        }
        return fitnessType;
    }

    final void generateNewSessionId() {
        // Overwrites the stored id with a fresh random UUID string.
        storage.setStressBalanceSessionId(UUID.randomUUID().toString());
    }

}
