/*
 * Connects the accessory time controller to the AHS time and event profiles. The constructor
 * installs this bridge as the controller's time provider, so enable and disable reach this
 * bridge's own register and unregister methods and its change notifier when they call
 * timeController.timeProvider. Enabling also registers for TIME_SYNC events from the accessory.
 * Each such event triggers a date-time write through requestUpdateAccessoryTime, and its result is
 * dropped. Write results are delivered to the caller's listener on the main thread.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.time;

import android.os.Handler;
import android.os.Looper;

import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryReadTimeListener;
import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryTime;
import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryTimeController;
import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryTimeProvider;
import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryUpdateTimeListener;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsTimeProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.hostapp.utils.StickyChangeNotifier;

import java.io.IOException;

/**
 * This class will handle communication to the accessory requesting and updating if time is correct.
 */
public class AccessoryTimeFeatureBridge implements AccessoryTimeProvider, AccessoryFeatureBridge {

    private static final Class LOG_TAG = AccessoryTimeFeatureBridge.class;

    private final AccessoryTimeController timeController;

    private final AhsTimeProfile timeProfile;

    private final AhsEventProfile eventProfile;

    private final ChangeNotifier changeNotifier = new StickyChangeNotifier();

    /**
     * The handler for operations that must be executed on the main thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AccessoryTimeFeatureBridge(AccessoryTimeController timeController,
            AhsTimeProfile timeProfile, AhsEventProfile eventProfile) {
        this.timeProfile = timeProfile;
        this.eventProfile = eventProfile;
        this.timeController = timeController;
        // From here on the controller's provider is this bridge, which enable and disable rely on
        // when they go through timeController.timeProvider.
        this.timeController.timeProvider = this;
        // Seeds the notifier with a fresh AccessoryTime before any listener has been added.
        changeNotifier.notifyChange(new AccessoryTime());
    }

    @Override
    public final void enable() {
        timeController.providerCheck();
        // This goes through the provider set in the constructor, so it adds the controller's read
        // listener to this bridge's changeNotifier.
        timeController.timeProvider.registerAccessoryTimeListener(timeController.readTimeListener);
        timeController.timeNotifier.notifyChange(new AccessoryTime());
        timeController.timeCheckScheduler.scheduleTimeCheck();
        timeController.accessoryTimeAvailable = true;
        try {
            eventProfile.registerEventListener(null, AhsEvent.Code.TIME_SYNC, eventListener);
        } catch (IOException e) {
            // Failing to register for time sync events is ignored.
        }
    }

    @Override
    public final void disable() {
        timeController.providerCheck();
        timeController.timeProvider.unregisterAccessoryTimeListener(timeController.readTimeListener);
        timeController.timeNotifier.notifyChange(new AccessoryTime());
        timeController.timeCheckScheduler.descheduleTimeCheck();
        timeController.accessoryTimeAvailable = false;
        eventProfile.unregisterEventListener(AhsEvent.Code.TIME_SYNC, eventListener);
        // Unlike enable, disable also resets the bridge's own notifier to a fresh AccessoryTime,
        // after the controller's listener has been removed, leaving it as it was after
        // construction.
        changeNotifier.notifyChange(new AccessoryTime());
    }

    private final AhsEventProfile.EventListener<AhsEvent> eventListener =
            new AhsEventProfile.EventListener<AhsEvent>() {
                @Override
                public void onChange(final AhsEvent event) {
                    // The code is checked again even though only TIME_SYNC was registered, and any
                    // other code is ignored.
                    if (AhsEvent.Code.TIME_SYNC.equals(event.getCode())) {
                        requestUpdateAccessoryTime(new AccessoryUpdateTimeListener() {
                            @Override
                            public void onTimeUpdated(boolean isSuccessful) {
                                // The result is not used.
                            }
                        });
                    }
                }
            };

    @Override
    public final void requestUpdateAccessoryTime(final AccessoryUpdateTimeListener listener) {
        WriteRequestResponseListener responseListener = new WriteRequestResponseListener() {
            @Override
            public void onResponse(final boolean isSuccessful) {
                // The profile's response is relayed through the main-looper handler, so
                // listener.onTimeUpdated runs on the main thread whatever thread reported the
                // write result.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeUpdated(isSuccessful);
                    }
                });
            }
        };

        try {
            timeProfile.updateDateTime(responseListener);
        } catch (IOException exception) {
            // When the write cannot be issued, the listener is told false at once on the calling
            // thread, not through mainHandler.
            listener.onTimeUpdated(false);
        }
    }

    @Override
    public final void registerAccessoryTimeListener(AccessoryReadTimeListener readTimeListener) {
        // enable calls this through the controller's timeProvider, and disable removes the same
        // listener through unregisterAccessoryTimeListener.
        changeNotifier.addListener(readTimeListener);
    }

    @Override
    public final void unregisterAccessoryTimeListener(AccessoryReadTimeListener readTimeListener) {
        changeNotifier.removeListener(readTimeListener);
    }
}
