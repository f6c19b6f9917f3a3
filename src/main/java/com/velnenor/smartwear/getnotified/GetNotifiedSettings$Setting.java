package com.velnenor.smartwear.getnotified;

/**
 * The settings in Get Notified.
 */
public enum GetNotifiedSettings$Setting {
	/**
	 * These values are sent to settings listeners to say which setting changed.
	 */
	FEATURE_ON_OFF,
    LOW_VIBRATION
}
