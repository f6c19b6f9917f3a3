package com.velnenor.smartwear.fota;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Implement this if you'd like to receive notifications about progress of FOTA .
 * Call {@link #onChange(com.velnenor.smartwear.fota.FotaStatus)} when firmware state changes.
 */
public interface OnFotaStatusChangeListener extends ChangeListener<FotaStatus> {}
