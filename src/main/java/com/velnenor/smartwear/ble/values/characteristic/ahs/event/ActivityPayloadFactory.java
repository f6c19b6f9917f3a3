/*
 * An empty final class in the event package, with no fields or methods.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

public final class ActivityPayloadFactory {

}
