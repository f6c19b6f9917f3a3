/*
 * Callback that receives one DebugData payload for each onEvent call.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.debug;

public interface DebugEventHandler$DebugEventListener {
    void onEvent(DebugData debugData);
}
