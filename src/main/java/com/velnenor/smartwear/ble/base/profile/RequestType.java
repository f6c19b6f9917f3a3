/*
 * Kinds of request: read, write, notification register or unregister.
 */
package com.velnenor.smartwear.ble.base.profile;

public enum RequestType {
    READ, WRITE, REGISTER_NOTIFICATION, UNREGISTER_NOTIFICATION,
}
