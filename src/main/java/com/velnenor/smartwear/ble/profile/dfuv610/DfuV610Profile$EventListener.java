/*
 * Marks listeners that receive the DFU status changes DfuV610Profile publishes through its
 * notifier.
 */
package com.velnenor.smartwear.ble.profile.dfuv610;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public interface DfuV610Profile$EventListener<T> extends ChangeListener<T> {}
