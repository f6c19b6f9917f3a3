/*
 * Immutable pair of appearance and name, both fixed at construction. The name may be null, as in
 * GaController.defaultInfo.
 */
package com.velnenor.smartwear.ble.controller.gap.data;

/**
 * Appearance and device name read from the accessory's Generic Access service.
 */
public final class GenericAccessInfo {
    public final int appearance;
    public final String name;

    public GenericAccessInfo(int appearance, String name) {
        this.appearance = appearance;
        this.name = name;
    }
}
