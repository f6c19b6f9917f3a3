/*
 * Implements the app's analytics interface by pushing maps into the Google Tag Manager data layer
 * through a GaGtmUtils instance, each map carrying an event type (appView, event or timing) plus
 * gagtm- prefixed fields. The constructor turns on logging and exception parsing, clears the app
 * opt-out, initialises GaGtmUtils with the tracking id and an empty default container, then pushes
 * the build variant once. Batched events skip the data layer and are written to an
 * AnalyticsBatchStorage on the given executor instead. Every tracking call is dropped while
 * ActivityManager reports a monkey test run.
 */
package com.velnenor.swap.googleanalytics;

import android.app.ActivityManager;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.velnenor.gagtmhelper.GaGtmExceptionParser;
import com.velnenor.gagtmhelper.GaGtmLog;
import com.velnenor.gagtmhelper.GaGtmUtils;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.swap.googleanalytics.batch.AnalyticsBatchDispatcher;
import com.velnenor.swap.googleanalytics.batch.AnalyticsBatchStorage;

import java.util.concurrent.Executor;

public class GoogleAnalyticsController implements AnalyticsController {

    private static final Class logClass = GoogleAnalyticsController.class;
    private final Executor executor;
    /**
     * Assigned only after GaGtmUtils.init returns, and read later by the load callback and by
     * containerListener.
     */
    final GaGtmUtils gtmUtils;
    final AnalyticsBatchStorage batchStorage;
    public AnalyticsBatchDispatcher batchDispatcher;

    public GoogleAnalyticsController(Context context, String gaTrackingId, String buildVariant,
                                     AnalyticsBatchStorage databaseManager, Executor executor) {

        this.batchStorage = databaseManager;
        this.executor = executor;
        GaGtmLog.enable();
        TagManager.getInstance(context).setVerboseLoggingEnabled(true);

        // Passing false leaves hits from this app's Google Analytics instance enabled.
        GoogleAnalytics.getInstance(context).setAppOptOut(false);

        GaGtmExceptionParser.enableExceptionParsing(context);

        // The tracking id and the raw empty container resource are passed as the defaults. On a
        // successful load, the callback attaches containerListener to the loaded holder so
        // container defaults are reapplied whenever a container becomes available.
        GaGtmUtils.init(gaTrackingId, R.raw.gtm_empty_container,
                new GaGtmUtils.onContainerLoadedListener() {
                    @Override
                    public final void onContainerLoaded(boolean successfully) {
                        if (successfully) {
                            gtmUtils.getContainerHolder().setContainerAvailableListener(containerListener);
                        }
                    }
                });

        gtmUtils = GaGtmUtils.getInstance(context);
        // Pushed once at construction so the build type is already in the data layer before any
        // later hit.
        gtmUtils.pushToDataLayer(DataLayer.mapOf("gagtm-swap-appBuildType", buildVariant));
    }

    /**
     * Reapplies the container defaults each time the holder reports a container as available.
     */
    ContainerHolder.ContainerAvailableListener containerListener
            = new ContainerHolder.ContainerAvailableListener() {
        @Override
        public final void onContainerAvailable(ContainerHolder containerHolder,
                                               String containerVersion) {
            // We have to make sure the container defaults has been set.
            gtmUtils.setContainerDefaults();
        }
    };

    /**
     * Returns false during monkey test runs, so automated UI exercisers produce no analytics
     * pushes.
     */
    private static boolean isTrackingOn() {
        return !ActivityManager.isUserAMonkey();
    }

    @Override
    public final void pushAppView(String appViewName) {
        if (!isTrackingOn()) {
            return;
        }

        gtmUtils.pushToDataLayer(DataLayer.mapOf("event", "appView", "gagtm-screenName", appViewName));
    }

    /**
     * A null view is ignored. Otherwise the view's simple class name is reported, so an instance
     * of SettingsActivity is pushed as "SettingsActivity".
     */
    @Override
    public final void pushAppView(Object appView) {
        if (appView != null) {
            pushAppView(appView.getClass().getSimpleName());
        }
    }

    @Override
    public final void pushEvent(String category, String action,
                          String label, long value) {
        if (!isTrackingOn()) {
            return;
        }
        // The numeric value goes into the data layer as a string, for example 42 becomes "42".
        gtmUtils.pushToDataLayer(DataLayer.mapOf("event", "event",
                "gagtm-eventCategory", category,
                "gagtm-eventAction", action,
                "gagtm-eventLabel", label,
                "gagtm-eventValue", String.valueOf(value)));
    }

    @Override
    public final void addBatchEvent(final String category, final String action,
                                            final String label) {
        if (!isTrackingOn()) {
            return;
        }
        // The storage write runs on the executor, not the caller's thread. Each call adds a count
        // of 1, which the storage sums with earlier events that share the same category, action
        // and label.
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                batchStorage.addEvent(category, action, label, 1);
            }
        });
    }

    @Override
    public final void pushTiming(String category, long timeValue, String timeName,
                           String timeLabel) {
        if (!isTrackingOn()) {
            return;
        }
        // The timing value is also sent as a string, alongside the category, variable name and
        // label.
        gtmUtils.pushToDataLayer(DataLayer.mapOf("event", "timing",
                "gagtm-timingCategory", category,
                "gagtm-timingValue", String.valueOf(timeValue),
                "gagtm-timingVar", timeName,
                "gagtm-timingLabel", timeLabel));
    }
}
