package com.velnenor.smartwear.ble.controller.gap;

import com.velnenor.smartwear.ble.controller.gap.data.GenericAccessInfo;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.hostapp.utils.StickyChangeNotifier;

/**
 * Generic Access feature controller: holds the appearance and name of the connected accessory.
 */
public final class GaController {

    /**
     * What is known while no accessory has been read: appearance 0 (unknown) and no name.
     */
    public static final GenericAccessInfo defaultInfo = new GenericAccessInfo(0, null);

    private final ChangeNotifier<GenericAccessInfo> changeNotifier = new StickyChangeNotifier<>();

    public GaController() {
        changeNotifier.notifyChange(defaultInfo);
    }

    public final void updateGenericAccessInfo(GenericAccessInfo info) {
        changeNotifier.notifyChange(info);
    }
}
