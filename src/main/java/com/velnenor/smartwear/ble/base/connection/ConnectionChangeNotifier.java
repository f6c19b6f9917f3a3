/*
 * Runnable that, each time it runs, notifies its stored change listener with a null value.
 */
package com.velnenor.smartwear.ble.base.connection;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public final class ConnectionChangeNotifier implements Runnable {
    final BleConnectionService service;
    final ChangeListener listener;

    public ConnectionChangeNotifier(BleConnectionService service, ChangeListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Passes null instead of a state, so the listener must accept a null value here.
        listener.onChange(null);
    }
}
