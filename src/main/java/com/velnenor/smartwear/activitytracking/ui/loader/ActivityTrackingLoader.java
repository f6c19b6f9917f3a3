/*
 * Base class for the activity-tracking loaders. It keeps the last loaded result and hands it back
 * as soon as loading starts. It loads again in the background whenever the fitness sync state or
 * the visible fitness page changes. Subclasses only supply loadInBackground, reading from the
 * shared fitnessController. The listeners stay registered from the first start until onReset.
 */
package com.velnenor.smartwear.activitytracking.ui.loader;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;

import com.velnenor.smartwear.activitytracking.ui.ActivityTrackingController;
import com.velnenor.smartwear.activitytracking.ui.VisibleFitnessPageChangeListener;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingController;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingSyncState;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingSyncStateChangeListener;

public abstract class ActivityTrackingLoader extends AsyncTaskLoader {

    private static final Class loaderClass = ActivityTrackingLoader.class;
    protected final Context context;
    protected final Handler handler;
    protected final FitnessTrackingController fitnessController;
    private final ActivityTrackingController activityController;
    private Object cachedResult;
    /**
     * The change may be reported on another thread, so onContentChanged is posted to the handler
     * rather than called directly. While the loader is started, that call forces a load; otherwise
     * it marks the content as changed for the next start.
     */
    private FitnessTrackingSyncStateChangeListener syncStateListener =
            new FitnessTrackingSyncStateChangeListener() {

        @Override
        public final void onChange(FitnessTrackingSyncState sender) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    ActivityTrackingLoader.this.onContentChanged();
                }
            });
        }
    };
    /**
     * Posts onContentChanged to the handler in the same way when the visible fitness page changes.
     */
    private VisibleFitnessPageChangeListener pageChangeListener =
            new VisibleFitnessPageChangeListener() {

        @Override
        public final void onChange(Object sender) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    ActivityTrackingLoader.this.onContentChanged();
                }
            });
        }
    };

    public ActivityTrackingLoader(Context context) {
        super(context);
        this.context = context;
        // A Handler built with no arguments binds to the calling thread's Looper, so the loader
        // must be created on a thread that has one.
        handler = new Handler();
        fitnessController = (FitnessTrackingController) context.getApplicationContext()
                .getSystemService("swap_feature_fitness_tracking");
        activityController = (ActivityTrackingController) context.getApplicationContext()
                .getSystemService("swap_feature_activity_tracking_controller");
    }

    @Override
    protected final void onStartLoading() {
        // A cached result is delivered again at once; a reload can still follow below.
        if (cachedResult != null) {
            deliverResult(cachedResult);
        }
        fitnessController.registerSyncStateChangeListener(syncStateListener);
        activityController.registerVisibleFitnessPageChangeListener(pageChangeListener);
        // A load runs on the first start, when there is no cache, or when a change was flagged
        // while the loader was stopped; otherwise the cached result stands.
        if (cachedResult == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    public final void deliverResult(Object result) {
        // Results arriving after a reset are dropped; otherwise cache and deliver while started
        if (!isReset()) {
            cachedResult = result;
            if (isStarted()) {
                super.deliverResult(result);
            }
        }
    }

    @Override
    protected final void onReset() {
        // The listeners are removed only here; clearing the cache makes the next start load
        // afresh.
        fitnessController.unregisterSyncStateChangeListener(syncStateListener);
        activityController.unregisterVisibleFitnessPageChangeListener(pageChangeListener);
        cachedResult = null;
    }

}
