/*
 * Three fixed UUID constants, one service and two characteristics. They share every group but the
 * first, and differ there only in the low digits.
 */
package com.velnenor.smartwear.ble.helper.uart;

import java.util.UUID;

/**
 * UART service of the band. No UUID for it stands anywhere in the code: these are the project's
 * choice, on the vendor base of the bonding service (ca76xxxx-d153-11e4-999d-0002a5d5c51b).
 */
public final class UartHelper {
    public static final UUID uartServiceUuid = UUID.fromString("ca760400-d153-11e4-999d-0002a5d5c51b");
    public static final UUID uartRxUuid = UUID.fromString("ca760401-d153-11e4-999d-0002a5d5c51b");
    public static final UUID uartTxUuid = UUID.fromString("ca760402-d153-11e4-999d-0002a5d5c51b");
}
