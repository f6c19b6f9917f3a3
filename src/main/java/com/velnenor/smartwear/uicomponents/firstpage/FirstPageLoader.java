/*
 * Combines several item loaders into one loader that produces a list of first-page items. The
 * constructor gives each item loader a back-reference to this loader, and start, stop and reset
 * are passed on to them. loadInBackground gathers one item from each item loader. The last
 * delivered list is cached so a restart can show it at once. Content-change notifications are
 * posted to the supplied handler, and a 200 ms update throttle spaces out the reloads they
 * trigger.
 */
package com.velnenor.smartwear.uicomponents.firstpage;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Aggregation of multiple FirstPageItemLoader instances.
 */
public class FirstPageLoader extends AsyncTaskLoader<List<FirstPageItem>> {
    private static final Class loaderClass = FirstPageLoader.class;
    /**
     * The order of this list sets the order of items in each result.
     */
    private final List<FirstPageItemLoader> itemLoaders;
    private Handler handler;
    /**
     * Holds the last delivered list so that onStartLoading can redeliver it without a reload;
     * onReset clears it.
     */
    private List<FirstPageItem> result;
    private Runnable contentChangedRunnable;

    /**
     * Basic constructor for creating the loader.
     * @param context The context that created the loader.
     * @param handler The handler to call change notification on.
     * @param itemLoaders The list of item loaders to work against.
     */
    public FirstPageLoader(final Context context, final Handler handler,
                           final List<FirstPageItemLoader> itemLoaders) {
        super(context);
        contentChangedRunnable = new Runnable() {
            @Override
            public void run() {
                // This calls the superclass method directly, because this class's own
                // onContentChanged only posts this runnable and would post it again without end.
                FirstPageLoader.super.onContentChanged();
            }
        };
        // AsyncTaskLoader waits at least 200 ms after a load before it starts another, so a burst
        // of change notifications leads to fewer reloads.
        setUpdateThrottle(200L);

        this.itemLoaders = itemLoaders;
        this.handler = handler;

        for (FirstPageItemLoader itemLoader : itemLoaders) {
            itemLoader.loader = this;
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }

        for (FirstPageItemLoader baseLoader : itemLoaders) {
            baseLoader.onStartLoading();
        }

        // takeContentChanged clears the pending-change flag and reports whether a change arrived
        // while the loader was stopped.
        if (result == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        for (FirstPageItemLoader baseLoader : itemLoaders) {
            baseLoader.onStopLoading();
        }
    }

    @Override
    protected void onReset() {
        result = null;
        for (FirstPageItemLoader baseLoader : itemLoaders) {
            baseLoader.onReset();
        }
    }

    @Override
    public List<FirstPageItem> loadInBackground() {
        List<FirstPageItem> items = new ArrayList<FirstPageItem>();
        for (FirstPageItemLoader baseLoader : itemLoaders) {
            FirstPageItem item = baseLoader.getItem();
            // Item loaders that return null are skipped, so the list can be shorter than
            // itemLoaders or even empty.
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void deliverResult(List<FirstPageItem> data) {
        if (!isReset()) {
            // The data is stored even while the loader is stopped, so the next onStartLoading can
            // deliver it; after a reset, data is dropped.
            result = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
        }
    }

    @Override
    public void onContentChanged() {
        handler.post(contentChangedRunnable);
    }
}
