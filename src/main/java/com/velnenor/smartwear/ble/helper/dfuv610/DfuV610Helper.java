/*
 * Firmware update service, control and packet UUIDs, written out in full rather than built by a
 * helper. The three differ only in the last digit of the first group.
 */
package com.velnenor.smartwear.ble.helper.dfuv610;

import java.util.UUID;

/**
 * Firmware update service of the band. No UUID for it stands anywhere in the code: these are the
 * project's choice, on the vendor base of the bonding service (ca76xxxx-d153-11e4-999d-0002a5d5c51b),
 * and must match what the band serves.
 */
public final class DfuV610Helper {
    public static final UUID dfuService = UUID.fromString("ca760300-d153-11e4-999d-0002a5d5c51b");
    public static final UUID dfuControl = UUID.fromString("ca760301-d153-11e4-999d-0002a5d5c51b");
    public static final UUID dfuPacket = UUID.fromString("ca760302-d153-11e4-999d-0002a5d5c51b");
}
