package com.velnenor.smartwear.getnotified;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Listener for the availability of Get Notified.
 */
public interface GetNotifiedController$GetNotifiedAvailableListener extends
		ChangeListener {

}
