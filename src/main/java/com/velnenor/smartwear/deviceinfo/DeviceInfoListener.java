/*
 * Marker interface that narrows ChangeListener for device-info listeners and adds no methods.
 */
package com.velnenor.smartwear.deviceinfo;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public interface DeviceInfoListener extends ChangeListener {
}
