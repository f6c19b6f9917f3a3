package com.velnenor.swap.googleanalytics.batch;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores and gets the previous batch dispatch's time-stamp to and from <code>SharedPreferences</code>.
 */
public final class AnalyticsBatchTimePreferenceStorage implements AnalyticsBatchTimeStorage {

    /**
     * Renaming this key loses the stored time. getTime then returns 0 and the next change
     * dispatches at once.
     */
    private static final String PREFERENCE_KEY_LAST_DISPATCH_TIME = "ga_preference_key_batch_time";
    private final SharedPreferences preferences;

    /**
     * Constructs a preference storage for the previous batch dispatch's time-stamps using a given
     * context.
     *
     * @param context the context used for accessing the preferences.
     */
    public AnalyticsBatchTimePreferenceStorage(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores the given time in the shared preferences as the time of the last batch dispatch.
     *
     * @param currentTime the current time
     */
    @Override
    public final void setTime(long currentTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREFERENCE_KEY_LAST_DISPATCH_TIME, currentTime);
        // apply() writes asynchronously. A process kill right after can lose the new time, so the
        // next dispatch may come early.
        editor.apply();
    }

    /**
     * Gets the previous batch dispatch's time-stamp from the shared preferences.
     *
     * @return the previous batch dispatch's time-stamp
     */
    @Override
    public final long getTime() {
        return preferences.getLong(PREFERENCE_KEY_LAST_DISPATCH_TIME, 0L);
    }
}
