/*
 * Builds the AHS service and characteristic UUIDs by inserting a 16-bit number into one fixed
 * vendor template. All of them therefore share every group except that number.
 */
package com.velnenor.smartwear.ble.helper.ahs;

import java.util.UUID;

/**
 * The band's own (AHS) service and characteristics. No UUID for them stands anywhere in the code:
 * these are the project's choice, on the vendor base of the bonding service
 * (ca76xxxx-d153-11e4-999d-0002a5d5c51b), named by their number as the code names the service.
 * All AHS characteristics lie in the one service characteristic0200.
 */
public final class AhsHelper {
    /** The AHS service. */
    public static final UUID characteristic0200 = uuid(0x0200);
    /** Events (notify). */
    public static final UUID characteristic0201 = uuid(0x0201);
    /** Control point (write). */
    public static final UUID characteristic0202 = uuid(0x0202);
    /** Time (read, write). */
    public static final UUID characteristic0203 = uuid(0x0203);
    /** Smart wake-up alarms (read, write). */
    public static final UUID characteristic0204 = uuid(0x0204);
    /** Notification pattern (write). */
    public static final UUID characteristic0205 = uuid(0x0205);
    /** User data (read, write). */
    public static final UUID characteristic0206 = uuid(0x0206);
    /** Do-not-disturb setting (read, write). */
    public static final UUID characteristic0207 = uuid(0x0207);
    /** Accessory mode (read). */
    public static final UUID characteristic0208 = uuid(0x0208);
    /** Protocol version (read). */
    public static final UUID characteristic0209 = uuid(0x0209);
    /** Inactivity timer (read, write). */
    public static final UUID characteristic020a = uuid(0x020a);

    /**
     * %04x pads the number to four lowercase hex digits, so 0x020a gives
     * ca76020a-d153-11e4-999d-0002a5d5c51b. Numbers up to 0xffff keep the first group at eight
     * digits.
     */
    private static UUID uuid(int number) {
        return UUID.fromString(String.format("ca76%04x-d153-11e4-999d-0002a5d5c51b", number));
    }
}
