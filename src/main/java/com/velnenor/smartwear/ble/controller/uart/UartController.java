package com.velnenor.smartwear.ble.controller.uart;

/**
 * UART feature controller. The application creates it for the "swap_feature_uart" feature;
 * nothing in the app reads UART text yet.
 */
public final class UartController {
}
