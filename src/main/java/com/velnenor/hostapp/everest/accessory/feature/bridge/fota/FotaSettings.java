/*
 * Declares no methods; implementing it adds no members to a class.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

public interface FotaSettings {
}
