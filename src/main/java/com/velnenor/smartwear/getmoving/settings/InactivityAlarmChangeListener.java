package com.velnenor.smartwear.getmoving.settings;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * A callback interface to allow for external components to be notified when alarm data has changed.
 * The interface declares no methods of its own, the registering object needs to re-load the alarm
 * data to see the change.
 *
 * @see com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings
 */
public interface InactivityAlarmChangeListener extends ChangeListener {
}
