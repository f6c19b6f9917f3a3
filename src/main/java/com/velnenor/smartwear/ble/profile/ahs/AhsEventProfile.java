/*
 * Keeps one DirectChangeNotifier per event code, and subscribes to the event characteristic only
 * while at least one of them has a listener. The first registration starts the subscription and
 * queues response listeners until it completes; the last removal ends it. Incoming notifications
 * are dispatched by code, or kept while the ready gate is closed. All shared state is changed on
 * the GATT thread, and onDisconnect resets it so each connection starts empty.
 */
package com.velnenor.smartwear.ble.profile.ahs;

import com.velnenor.smartwear.ble.base.profile.BleNotificationPriority;
import com.velnenor.smartwear.ble.base.profile.NotificationRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.SimpleRequestCallback;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventFactory;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.hostapp.utils.DirectChangeNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Receives the band's events and hands each to the listeners of its code, on the GATT thread.
 * Events of the codes given to the constructor are held back while the event listeners are not
 * ready (see {@link #setEventListenersReady(boolean)}) and handed on in order once they are.
 */
public class AhsEventProfile extends AhsProfile {

    /**
     * Listener for the events of one code.
     */
    public interface EventListener<T> extends ChangeListener<T> {
    }

    /**
     * Only these codes wait for the gate; others are dispatched at once. With held-back code A and
     * free code B, an A then a B arriving before ready reach listeners as B first, then A.
     */
    private final List<AhsEvent.Code> heldBackCodes;
    /**
     * Used on the GATT thread only.
     */
    final Map<AhsEvent.Code, DirectChangeNotifier<AhsEvent>> notifiers = new EnumMap<>(AhsEvent.Code.class);
    final List<AhsEvent> heldBackEvents = new ArrayList<>();
    /**
     * Gate for held-back codes; starts closed and closes again on every disconnect.
     */
    boolean eventListenersReady = false;

    /**
     * Response listeners waiting for a subscription still in progress; because this is a set, the
     * same listener added twice is told once.
     */
    final CopyOnWriteArraySet<NotificationRequestResponseListener> notificationListeners =
            new CopyOnWriteArraySet<>();
    /**
     * True from sending the subscription request until its callback runs, so later registrations
     * queue their response listener instead of being told too early.
     */
    boolean notificationPending = false;

    public AhsEventProfile(List<AhsEvent.Code> heldBackCodes) {
        super("AHS Event", AhsHelper.characteristic0201, new AhsEventFactory());
        this.heldBackCodes = heldBackCodes;
    }

    /**
     * Subscribes to the band's events with the first listener. The response listener, if any, is
     * told once the subscription is in place.
     *
     * @throws IOException if the profile is not connected.
     */
    public final void registerEventListener(final NotificationRequestResponseListener responseListener,
            final AhsEvent.Code code, final EventListener listener) throws IOException {
        // Runs on the caller's thread, so a disconnected profile throws before anything is queued.
        checkConnected();
        runOnGattThread(new Runnable() {
            @Override
            public void run() {
                // Checked before the listener is added, so only a registration that finds no
                // listener under any code sends the subscription request.
                if (!hasListeners()) {
                    notificationPending = true;
                    registerCharacteristicNotification(new SimpleRequestCallback() {
                        @Override
                        public void requestComplete() {
                            for (NotificationRequestResponseListener pending : notificationListeners) {
                                pending.onNotificationRegistered();
                            }
                            notificationListeners.clear();
                            notificationPending = false;
                        }
                    }, AhsHelper.characteristic0200, characteristicUuid, BleNotificationPriority.PRIMARY);
                }
                // Notifiers are created on demand and kept after their last listener leaves;
                // hasListeners therefore looks inside each one rather than at the map size.
                DirectChangeNotifier<AhsEvent> notifier = notifiers.get(code);
                if (notifier == null) {
                    notifier = new DirectChangeNotifier<>();
                    notifiers.put(code, notifier);
                }
                notifier.addListener(listener);
                if (responseListener != null) {
                    // If the subscription has already completed, the response listener is told at
                    // once, still on the GATT thread.
                    if (notificationPending) {
                        notificationListeners.add(responseListener);
                    } else {
                        responseListener.onNotificationRegistered();
                    }
                }
            }
        });
    }

    /**
     * Unsubscribes from the band's events when the last listener goes.
     */
    public final void unregisterEventListener(final AhsEvent.Code code, final EventListener listener) {
        runOnGattThread(new Runnable() {
            @Override
            public void run() {
                DirectChangeNotifier<AhsEvent> notifier = notifiers.get(code);
                if (notifier != null) {
                    notifier.removeListener(listener);
                }
                // Runs after every removal, so removing the last listener of any code ends the
                // subscription once no code has listeners left.
                if (!hasListeners()) {
                    unregisterCharacteristicNotification(AhsHelper.characteristic0200, characteristicUuid);
                }
            }
        });
    }

    /**
     * While not ready, events of the held-back codes are kept; set ready, the kept events are
     * handed on.
     */
    public final void setEventListenersReady(final boolean ready) {
        runOnGattThread(new Runnable() {
            @Override
            public void run() {
                eventListenersReady = ready;
                if (ready) {
                    // Copied and cleared before dispatching, so each kept event is handed on at
                    // most once, in the order it arrived.
                    List<AhsEvent> events = new ArrayList<>(heldBackEvents);
                    heldBackEvents.clear();
                    for (AhsEvent event : events) {
                        dispatch(event);
                    }
                }
            }
        });
    }

    final boolean hasListeners() {
        for (DirectChangeNotifier<AhsEvent> notifier : notifiers.values()) {
            if (notifier.hasListeners()) {
                return true;
            }
        }
        return false;
    }

    final void dispatch(AhsEvent event) {
        // An event whose code never had a notifier is dropped here, including kept events flushed
        // by setEventListenersReady.
        DirectChangeNotifier<AhsEvent> notifier = notifiers.get(event.getCode());
        if (notifier != null) {
            notifier.notifyChange(event);
        }
    }

    @Override
    protected final void onNotification(UUID uuid, BleSerializable value) {
        // The factory gives null for events it does not parse.
        if (value == null) {
            return;
        }
        AhsEvent event = (AhsEvent) value;
        // The gate is read on the GATT thread, where setEventListenersReady also changes it, so an
        // event is either kept or dispatched, never both.
        if (!eventListenersReady && heldBackCodes.contains(event.getCode())) {
            heldBackEvents.add(event);
        } else {
            dispatch(event);
        }
    }

    @Override
    protected final void onDisconnect() {
        // The subscription ends with the link; listeners register again on the next connection.
        notifiers.clear();
        // Kept events of the old connection are dropped, not dispatched, and the gate closes, so
        // it must be set ready again after reconnecting.
        heldBackEvents.clear();
        notificationListeners.clear();
        notificationPending = false;
        eventListenersReady = false;
    }
}
