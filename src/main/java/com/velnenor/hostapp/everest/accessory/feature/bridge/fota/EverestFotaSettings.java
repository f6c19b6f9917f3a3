/*
 * Implements FotaSettings, which declares no methods, so nothing is overridden.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

public final class EverestFotaSettings implements FotaSettings {
}
