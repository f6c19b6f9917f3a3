package com.velnenor.hostapp.everest.accessory.feature.bridge.debug.exception;

/**
 * This exception is thrown when the sequence of the debug events is not correct.
 */
public final class DebugEventSequenceException extends Exception {

    /**
     * Raised when a piece of a new type arrives while another type is still being collected.
     */
    public DebugEventSequenceException() {
        super("Type changed before the end of transmission.");
    }

}
