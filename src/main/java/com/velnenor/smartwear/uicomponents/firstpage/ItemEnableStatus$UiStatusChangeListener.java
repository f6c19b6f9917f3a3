package com.velnenor.smartwear.uicomponents.firstpage;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Interface for classes interested in receiving status updates from the ItemEnableStatus object.
 *
 * @see ChangeListener
 */
public interface ItemEnableStatus$UiStatusChangeListener extends ChangeListener {}
