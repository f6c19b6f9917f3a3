/*
 * Loader whose background result is the aggregator's latest RSI value, reloaded by the base class
 * on sync or page changes.
 */
package com.velnenor.smartwear.activitytracking.ui.loader;

import android.content.Context;

public final class BodyEffortLoader extends ActivityTrackingLoader {

    public BodyEffortLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        return fitnessController.localStorageAggregator.getLatestRSI();
    }
}
