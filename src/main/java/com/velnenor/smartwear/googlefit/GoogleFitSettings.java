package com.velnenor.smartwear.googlefit;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Interface for Google Fit shared preferences
 */
public interface GoogleFitSettings {

    /**
     * Values passed to listeners to say which setting changed.
     */
    enum Setting {
        FEATURE_ON_OFF
    }

    /**
     * Marker type so only settings listeners can register with these methods.
     */
    interface SettingsChangeListener extends ChangeListener { }

    /**
     * @return if Google Fit is enabled by the user.
     */
    boolean isEnabled();

    /**
     * Set Google Fit enabled by the user.
     *
     * @param enabled true to enable
     */
    void setEnabled(boolean enabled);

    /**
     * Registers a {@link ChangeListener} to Google Fit settings changes
     *
     * @param listener the listener receiving callbacks
     */
    void registerListener(SettingsChangeListener listener);

    /**
     * Unregisters a {@link ChangeListener}
     *
     * @param listener the listener to unregister
     */
    void unregisterListener(SettingsChangeListener listener);

    /**
     * Set the Google Fit as authenticated by user.
     *
     * @param authenticated true if the user is authenticated
     */
    void setAuthenticated(boolean authenticated);

    /**
     * @return if user is authenticated on Google Fit account
     */
    boolean isAuthenticated();
}
