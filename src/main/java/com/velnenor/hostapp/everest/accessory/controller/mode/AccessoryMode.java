package com.velnenor.hostapp.everest.accessory.controller.mode;

/**
 * Possible modes of Everest device that are used in Everest app.
 */
public enum AccessoryMode {
    /**
     * NOT_KNOWN is the starting mode before any mode has been reported.
     */
    NORMAL, REMOTE, SWIM, MANUAL_HR, NOT_KNOWN
}
