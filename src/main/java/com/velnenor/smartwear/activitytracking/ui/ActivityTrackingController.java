package com.velnenor.smartwear.activitytracking.ui;

import android.text.TextUtils;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTrackingController {

    @SuppressWarnings("rawtypes")
    private static final Class CONTROLLER_CLASS = ActivityTrackingController.class;

    /**
     * Stores the change notifier to update relevant callbacks
     * regarding the visible fitness page.
     */
    public final ChangeNotifier visibleFitnessPageNotifier = new ChangeNotifier();
    /**
     * Stores if the activity tracking is visible or not.
     */
    public boolean visible;

    /**
     * Storage backend class.
     */
    public final PersistentStorage storage;

    public ActivityTrackingController(PersistentStorage storage) {
        this.storage = storage;
        visible = true;
    }

    /**
     * Adds a listener for changes in the currently visible tab in the activity tracker
     * (on phone).
     *
     * @param listener the listener that should be added.
     */
    public final void registerVisibleFitnessPageChangeListener(
            VisibleFitnessPageChangeListener listener) {
        visibleFitnessPageNotifier.addListener(listener);
    }

    /**
     * Removes the supplied listener from the list of change listeners.
     *
     * @param listener The listener to remove.
     */
    public final void unregisterVisibleFitnessPageChangeListener(VisibleFitnessPageChangeListener listener) {
        visibleFitnessPageNotifier.removeListener(listener);
    }

    /**
     * Returns the currently visible activity data page.
     *
     * @return the id of the currently visible activity page.
     */
    public final int getSelectedFitnessPage() {
        // Falls back to page 1 when nothing has been stored. The same key is written in
        // ActivityTrackingHeader$PageChangeListener.onPageSelected, so both must stay identical.
        return storage.getInt(
                "ft_preference_key_last_selected_fitness_page",
                1);
    }

    /**
     * Returns true if the tab is visible on phone.
     *
     * @param pageId the tab to check.
     * @return true if the supplied tab is visible on phone, otherwise false.
     */
    public final boolean isFitnessPageVisible(int pageId) {
        // A page counts as visible only while the controller is flagged visible and the page is
        // the one last selected.
        return visible && pageId == getSelectedFitnessPage();
    }

    /**
     * Returns the preference key for the supplied activity type.
     * storing the last activity summary value shown on tiles.
     */
    public static String getLastActivityDataPreferenceKey(int typePage) {
        // One key per page. For example, typePage 3 gives "LAST_TILE_ACTIVITY_DATA_PREF_KEY_3".
        return "LAST_TILE_ACTIVITY_DATA_PREF_KEY_" + typePage;
    }

    /**
     * Returns the latest activity summary value shown on tiles for
     * activity type.
     *
     * @param typePage
     *            the activity type that the value is requested for.
     * @param startTime
     *            the porpose of this param is to be sure that not old values
     *            are being returned, since this FitnessSummary tile component
     *            is used for cumulative data.
     * @return the latest activity summary value shown on tiles for activity type
     *         if the value is still valid, otherwise returns 0.
     */
    public final int getLastShownActivityValue(long startTime,  int typePage) {
        // The stored string is expected to be JSON holding "START_TIME_STAMP" and "VALUE".
        final PersistentStorage storage = this.storage;
        final String activitySummaryText = storage.getString(
                getLastActivityDataPreferenceKey(typePage), "");

        if (!TextUtils.isEmpty(activitySummaryText)) {
            try {
                JSONObject jSONObject = new JSONObject(activitySummaryText);
                long eventStartTimeStamp = jSONObject.getLong(
                        "START_TIME_STAMP");
                int value = jSONObject.getInt("VALUE");
                // A stored value whose start time differs from the requested one is treated as
                // stale, and 0 is returned instead of it.
                if(eventStartTimeStamp == startTime) {
                    return value;
                }
            } catch (JSONException jException) {
                // NOT HANDLED
                // DO NOTHING
            }
        }
        // Returns 0 in three cases: nothing is stored, the JSON is unreadable or missing a key, or
        // the start times do not match.
        return 0;
    }
}
