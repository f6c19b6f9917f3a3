/*
 * Puts a ConnectionProvider behind a stable facade. Calls pass through to the provider when one is
 * set, and providerListener turns the provider's onConnect and onDisconnect into true and false on
 * a ChangeNotifier. providerListener only works once it has been registered with the provider;
 * this class never registers it itself.
 */
package com.velnenor.smartwear.ble.controller.connection;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

/**
 * Connection feature controller. The connection service sets itself as provider once it runs;
 * until then the controller reports not connected and connection calls do nothing.
 */
public final class ConnectionController {

    /**
     * Set by the connection service; null while it does not run.
     */
    public ConnectionProvider provider;

    /**
     * Listeners are told on the main thread.
     */
    private final ChangeNotifier<Boolean> notifier = new ChangeNotifier<>();

    /**
     * Registered on the provider, passes its connection changes on to the listeners.
     */
    public final ConnectionProvider.ConnectionListener providerListener =
            new ConnectionProvider.ConnectionListener() {
                @Override
                public void onConnect() {
                    notifier.notifyChange(true);
                }

                @Override
                public void onDisconnect() {
                    notifier.notifyChange(false);
                }
            };

    public final void registerListener(ConnectionStateChangeListener listener) {
        notifier.addListener(listener);
    }

    public final void unregisterListener(ConnectionStateChangeListener listener) {
        notifier.removeListener(listener);
    }

    public final boolean isConnected() {
        // Returns false while no provider is set, whatever the link is actually doing.
        return provider != null && provider.isConnected();
    }

    public final void connect() {
        if (provider != null) {
            provider.connect();
        }
    }

    public final void disconnect() {
        if (provider != null) {
            provider.disconnect();
        }
    }

    /**
     * @return false when there is no provider or it is not connected.
     */
    public final boolean restartConnection() {
        return provider != null && provider.restartConnection();
    }
}
