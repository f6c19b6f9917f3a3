/*
 * Listeners run synchronously on whichever thread calls setConnected, in the order they
 * registered.
 */
package com.velnenor.smartwear.ble.base.connection;

import com.velnenor.smartwear.ble.controller.connection.ConnectionProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the link to the accessory is up; listeners are told of each change.
 */
public final class BleConnectionState {

    /**
     * A copy-on-write list lets listeners register while setConnected is iterating; the loop sees
     * the list as it was when the loop began.
     */
    public final List<ConnectionProvider.ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Volatile, so a call to isConnected on any thread sees the last value written.
     */
    private volatile boolean connected = false;

    public final void registerListener(ConnectionProvider.ConnectionListener listener) {
        // A listener already in the list (by equals) is skipped, so it is called only once per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Calls onConnect or onDisconnect of every listener, only when the state changes.
     */
    public final void setConnected(boolean connected) {
        if (this.connected == connected) {
            return;
        }
        this.connected = connected;
        for (ConnectionProvider.ConnectionListener listener : listeners) {
            if (connected) {
                listener.onConnect();
            } else {
                listener.onDisconnect();
            }
        }
    }

    public final boolean isConnected() {
        return connected;
    }
}
