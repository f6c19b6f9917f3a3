/*
 * Declares two calls, enable and disable, taking no arguments and returning nothing.
 */
package com.velnenor.smartwear.hostapp.feature;

public interface AccessoryFeatureBridge {

    void enable();

    void disable();
}
