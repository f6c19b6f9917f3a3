package com.velnenor.hostapp.everest.accessory.controller.version;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.hostapp.utils.StickyChangeNotifier;

/**
 * Protocol Version Feature Controller. Provide the means for the feature bridge to notify updates of the protocol version advertised by the
 * accessory.
 */
public final class ProtocolVersionController {

    /** Protocol Version Change Notifier. */
    private final ChangeNotifier changeNotifier;

    /** Initialize a protocol version controller with a sticky notifier. */
    public ProtocolVersionController() {
        changeNotifier = new StickyChangeNotifier();
        // Seeds the sticky notifier with -1, the "not known" value, so listeners that register
        // before the accessory reports a version still receive a value.
        changeNotifier.notifyChange(-1);
    }

    /**
     * Indicate a change in the protocol version advertised by the accessory.
     * @param protocolVersion The new value of the accessory protocol version, -1 for not known.
     */
    public final void updateProtocolVersion(final Integer protocolVersion) {
        // The value is passed through unchecked; -1 keeps its "not known" meaning and null is
        // handed to the notifier as is.
        changeNotifier.notifyChange(protocolVersion);
    }
}
