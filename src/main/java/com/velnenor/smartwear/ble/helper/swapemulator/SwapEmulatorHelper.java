/*
 * Holds one fixed UUID constant that differs from the UART service UUID only in its first group.
 */
package com.velnenor.smartwear.ble.helper.swapemulator;

import java.util.UUID;

/**
 * Service that marks a band emulator. No UUID for it stands anywhere in the code: this is the
 * project's choice, on the vendor base of the bonding service (ca76xxxx-d153-11e4-999d-0002a5d5c51b).
 */
public final class SwapEmulatorHelper {
    public static final UUID swapEmulatorService = UUID.fromString("ca760500-d153-11e4-999d-0002a5d5c51b");
}
