/*
 * Holds the latest GenericAccessInfo, starting from defaultInfo. updateGenericAccessInfo replaces
 * the whole object rather than merging fields.
 */
package com.velnenor.smartwear.ble.controller.gap;

import com.velnenor.smartwear.ble.controller.gap.data.GenericAccessInfo;

/**
 * Generic Access feature controller: holds the appearance and name of the connected accessory.
 */
public final class GaController {

    /**
     * What is known while no accessory has been read: appearance 0 (unknown) and no name.
     */
    public static final GenericAccessInfo defaultInfo = new GenericAccessInfo(0, null);

    /**
     * Package-private with no getter, so only code in this package reads it.
     */
    GenericAccessInfo info = defaultInfo;

    public final void updateGenericAccessInfo(GenericAccessInfo info) {
        this.info = info;
    }
}
