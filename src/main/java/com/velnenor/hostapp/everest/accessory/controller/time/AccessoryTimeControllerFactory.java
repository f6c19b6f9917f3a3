/*
 * Declares an empty final factory class with no fields or methods.
 */
package com.velnenor.hostapp.everest.accessory.controller.time;

public final class AccessoryTimeControllerFactory {
}
