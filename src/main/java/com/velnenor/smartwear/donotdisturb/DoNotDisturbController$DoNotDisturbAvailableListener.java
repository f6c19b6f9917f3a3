/*
 * Marker subtype of ChangeListener for availability listeners that declares nothing.
 */
package com.velnenor.smartwear.donotdisturb;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public interface DoNotDisturbController$DoNotDisturbAvailableListener extends ChangeListener {
}
