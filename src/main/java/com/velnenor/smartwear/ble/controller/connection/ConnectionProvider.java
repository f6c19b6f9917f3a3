/*
 * Contract for ConnectionController's provider: connection commands, state queries and a listener
 * hook through which onConnect and onDisconnect are delivered.
 */
package com.velnenor.smartwear.ble.controller.connection;

/**
 * Something that holds the connection to the accessory, such as the connection service.
 */
public interface ConnectionProvider {

    void connect();

    void disconnect();

    /**
     * @return true if a restart was started or the link was dropped, false if not connected.
     */
    boolean restartConnection();

    void registerListener(ConnectionListener listener);

    boolean isConnected();

    /**
     * @return true if there is a device to reconnect to.
     */
    boolean canReconnect();

    /**
     * Told when the link comes up and goes down.
     */
    interface ConnectionListener {
        void onConnect();

        void onDisconnect();
    }
}
