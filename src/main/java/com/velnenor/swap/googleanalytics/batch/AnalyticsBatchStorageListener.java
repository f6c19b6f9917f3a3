package com.velnenor.swap.googleanalytics.batch;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Listener for notifications from {@link AnalyticsBatchStorage}.
 */
public interface AnalyticsBatchStorageListener extends ChangeListener {
}
