package com.velnenor.smartwear.findmyband;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Find my band feature active change listener.
 */
public interface FindMyBandActivedListener extends ChangeListener<Boolean> {
}
