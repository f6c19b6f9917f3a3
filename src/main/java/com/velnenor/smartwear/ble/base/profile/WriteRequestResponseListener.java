/*
 * Callback taking one boolean that reports whether the operation succeeded.
 */
package com.velnenor.smartwear.ble.base.profile;

public interface WriteRequestResponseListener {
    void onResponse(boolean success);
}
