package com.velnenor.smartwear.outofrange;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Listens for changes of the out of range alert setting.
 */
public interface OutOfRangeSettings$OnIsAlertEnabledChangeListener extends ChangeListener { }
