package com.velnenor.smartwear.call;

/**
 * isCallPreferenceSet tells "never chosen" apart from "chosen off", which isCallPreferenceEnabled
 * alone cannot.
 */
public interface CallSetting {
    /**
     * Check if the call preference was set or not.
     *
     * @return true if user preference was ever set, false otherwise.
     */
    boolean isCallPreferenceSet();

    /**
     * Checks if the user has granted permission to have call actions done directly on the
     * Smart Watch.
     *
     * @return true if the user preference was set to true, false otherwise.
     */
    boolean isCallPreferenceEnabled();

    /**
     * @param enable if call actions should be permitted from the Smart Watch.
     */
    void enableCallPreference(boolean enable);
}
