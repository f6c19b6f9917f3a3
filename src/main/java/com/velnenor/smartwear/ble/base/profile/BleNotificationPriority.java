package com.velnenor.smartwear.ble.base.profile;

/**
 * Priorities of notifications.
 */
public final class BleNotificationPriority {

    /**
     * Priority for BLE GATT notification subscriptions. Registering a primary
     * notification may override secondary notifications.
     */
    public static final int PRIMARY = 1;
    /**
     * Priority for BLE GATT notification subscriptions. This priority can be overridden by
     * {@link BleNotificationPriority#PRIMARY PRIMARY} notifications.
     */
    public static final int SECONDARY = 2;

    /**
     * Values.
     */
    private static final int[] VALUES = new int[]{ PRIMARY, SECONDARY };

    /**
     * Constructor for static constants class
     */
    protected BleNotificationPriority() {
        // empty
    }
}
