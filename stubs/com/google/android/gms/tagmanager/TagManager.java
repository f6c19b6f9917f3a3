// Stand-in for Google Play Services Tag Manager (com.google.android.gms.tagmanager), which can't be had
// here: one instance per application holding the data layer and the containers loaded from the app's raw
// resources.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

public final class TagManager {
    private static TagManager instance;
    static boolean verboseLogging;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TagManager(context);
        }
        return instance;
    }

    /** Turns logging of every data layer push on or off. */
    public void setVerboseLoggingEnabled(boolean enable) {
        verboseLogging = enable;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * Loads the container kept in the raw resource; a resource that can't be read gives a holder
     * whose status is not a success.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId,
            int defaultContainerResourceId) {
        // The containerId is ignored and nothing is fetched; the holder reads only the default
        // resource, at once.
        return new PendingResult<ContainerHolder>(
                new ContainerHolder(context, defaultContainerResourceId));
    }
}
