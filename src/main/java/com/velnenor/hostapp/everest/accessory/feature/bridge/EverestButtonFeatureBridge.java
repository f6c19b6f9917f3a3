/*
 * Turns button notifications from the AHS event profile into accessory button events, records each
 * one in analytics, and passes it to the button controller's change notifier. enable() registers
 * the shared eventListener for the BUTTON event code, and disable() unregisters that same
 * instance. Each incoming event is cast to a button event and its type mapped to SHORT, LONG or
 * DOUBLE. Any other type produces no analytics record and no notification.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.hostapp.everest.accessory.controller.button.AccessoryButtonEvent;
import com.velnenor.hostapp.everest.accessory.controller.button.EverestButtonController;
import com.velnenor.smartwear.ble.base.profile.NotificationRequestResponseListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventButton;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;

/**
 * Feature bridge class between AHS Event profile and the
 * button FeatureController.
 */
public class EverestButtonFeatureBridge implements AccessoryFeatureBridge {

    @SuppressWarnings({"unused", "RedundantSuppression"})
    private static final Class selfClass = EverestButtonFeatureBridge.class;

    private final AhsEventProfile eventProfile;
    final EverestButtonController controller;
    final AnalyticsController analytics;

    /**
     * Constructor.
     *
     * @param controller The button feature controller.
     * @param eventProfile Event profile.
     * @param analytics Analytics controller.
     */
    public EverestButtonFeatureBridge(final EverestButtonController controller,
                                      final AhsEventProfile eventProfile,
                                      final AnalyticsController analytics) {
        this.eventProfile = eventProfile;
        this.controller = controller;
        this.analytics = analytics;
    }

    /**
     * Kept as a field so that enable() and disable() pass the same listener instance.
     * Unregistering works only with the instance that was registered.
     */
    private final AhsEventProfile.EventListener<AhsEvent> eventListener =
            (final AhsEvent ahsEvent) -> {
                //noinspection CastToConcreteClass
                final AhsEventButton event = (AhsEventButton) ahsEvent;
                // Only the three mapped types leave buttonEventType non-null. For example, a
                // DOUBLE press yields AccessoryButtonEvent.Type.DOUBLE.
                final AhsEventButton.Type eventType = event.type;
                AccessoryButtonEvent.Type buttonEventType = null;
                //noinspection EnumSwitchStatementWhichMissesCases
                switch (eventType) {
                    case SHORT:
                        buttonEventType = AccessoryButtonEvent.Type.SHORT;
                        break;
                    case LONG:
                        buttonEventType = AccessoryButtonEvent.Type.LONG;
                        break;
                    case DOUBLE:
                        buttonEventType = AccessoryButtonEvent.Type.DOUBLE;
                        break;
                    default:
                        // Unhandled button event types are ignored.
                        break;
                }
                // This is null when the type was not mapped, so the guard below skips analytics
                // and notification together.
                final AccessoryButtonEvent buttonEvent = buttonEventType != null
                        ? new AccessoryButtonEvent(buttonEventType) : null;
                if (buttonEvent != null) {
                    // Records category "button" with the event type's toString() as the action and
                    // an empty label. This runs before the controller is notified.
                    EverestButtonFeatureBridge.this.analytics.addBatchEvent("button",
                                            buttonEvent.type.toString(), "");
                    EverestButtonFeatureBridge.this.controller.changeNotifier.notifyChange(buttonEvent);
                }
            };

    @Override
    public final void enable() {
        try {
            // The registration callback does nothing. Button events reach eventListener only after
            // registration, and only for AhsEvent.Code.BUTTON.
            eventProfile.registerEventListener(new NotificationRequestResponseListener() {
                @Override
                public void onNotificationRegistered() {
                    // no-op
                }
            }, AhsEvent.Code.BUTTON, eventListener);
        } catch (final IOException e) {
            // Registration failure is ignored.
        }
    }

    @Override
    public final void disable() {
        // Removes the listener using the same code and instance that enable() registered.
        eventProfile.unregisterEventListener(AhsEvent.Code.BUTTON, eventListener);
    }
}
