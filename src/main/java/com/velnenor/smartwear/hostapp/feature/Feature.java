package com.velnenor.smartwear.hostapp.feature;

import android.content.Context;

public final class Feature {

    /**
     * Get a feature.
     *
     * @param feature the service name of the feature.
     * @param context {@link Context} whose application context provides the feature.
     * @return the object registered under the given service name, or null.
     */
    public static Object get(String feature, Context context) {
        // The application context is used so the lookup does not depend on the caller's activity;
        // an unknown name gives null.
        return context.getApplicationContext().getSystemService(feature);
    }
}
