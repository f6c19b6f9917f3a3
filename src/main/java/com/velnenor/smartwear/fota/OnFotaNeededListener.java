package com.velnenor.smartwear.fota;

import com.velnenor.smartwear.fota.storage.FotaImage;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;

import java.util.List;

/**
 * Implement this if you'd like to receive notifications about available firmware.
 * Call {@link #onChange(java.util.List)} when firmware has been found.
 */
public interface OnFotaNeededListener extends ChangeListener<List<FotaImage>> {}
