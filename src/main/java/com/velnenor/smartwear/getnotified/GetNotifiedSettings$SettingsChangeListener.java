package com.velnenor.smartwear.getnotified;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Listener that should be notified when any of the Get Notified settings have changed.
 */
public interface GetNotifiedSettings$SettingsChangeListener extends
		ChangeListener {

}
