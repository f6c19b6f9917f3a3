package com.velnenor.smartwear.fota;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Implement this if you'd like to receive notifications about battery state.
 * Call {@link #onChange(FotaBatteryStatus)} when battery state is known.
 */
public interface OnFotaBatteryCheckListener extends ChangeListener<FotaBatteryStatus> {}
