package com.velnenor.smartwear.getmoving.settings;

import java.util.List;

/**
 * Interface for storing settings of generic inactivity alarm specific configuration.
 */
public interface InactivityAlarmSettings {
    /**
     * Register a listener to be notified of data changes.
     * @see com.velnenor.smartwear.getmoving.settings.InactivityAlarmChangeListener
     */
    void registerChangeListener(final InactivityAlarmChangeListener listener);

    /**
     * Unregister a listener that was previously registered. Listeners must be unregistered when
     * no longer needed to avoid memory leaks.
     * @see com.velnenor.smartwear.getmoving.settings.InactivityAlarmChangeListener
     */
    void unregisterChangeListener(final InactivityAlarmChangeListener listener);

    /**
     * Delete an alarm.
     *
     * @param alarm alarm to be deleted.
     */
    void deleteAlarm(final InactivityAlarm alarm);

    /**
     * Get the maximum number of allowed inactivity alarms. This method returns a constant value.
     * Further alarms cannot be saved with {@link #saveAlarm(InactivityAlarm)} until an alarm is
     * {@link #deleteAlarm(InactivityAlarm)}.
     * @return the maximum allowed number of alarms a user is allowed/should be able to add. It
     * should not be able to add further simultaneously.
     */
    int getMaxAllowedAlarms();

    /**
     * Get the maximum time that can pass between steps before a warning is triggered.
     *
     * @return a time in minutes.
     */
    int getMaxInactivityTime();

    /**
     * Set the maximum time a user is allowed to be idle (no steps detected) before an alert is
     * triggered. Registered listeners are notified of the change.
     *
     * @param minutes maximum idle time
     */
    void setMaxInactivityTime(final int minutes);

    /**
     * Determines if the inactivity card should be shown in the complications area in the
     * watch face.
     *
     * @return true if the inactivity watch face card setting is enabled, false otherwise.
     */
    boolean isGetMovingCardEnabled();

    /**
     * Set if the inactivity card should be shown in the watch face or not.
     *
     * @param enabled true if the inactivity watch face card should be shown, false otherwise.
     */
    void setGetMovingCardEnabled(final boolean enabled);

    /**
     * Save an inactivity alarm to the underlying data store.
     *
     * @param alarm the alarm to store.
     * @return the saved object.
     * @throws InactivityAlarmOverlapException if the alarm being saved has time range and active
     * repeat days that overlap with an existing alarm. This operation would thus create two
     * alarms on the same time. This alarm was not saved in this case. The exception object
     * contains the list of currently overlapping alarms.
     * @throws IllegalStateException if the maximum number of inactivity alarms {@link
     * #getMaxAllowedAlarms()} would be exceeded by saving this alarm. The alarm was not saved.
     * Can only be thrown if the alarm object has not been saved through this method before.
     * @throws IllegalArgumentException if the alarm contains no repeat days set.
     * @see com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings#getAlarms()
     */
    InactivityAlarm saveAlarm(InactivityAlarm alarm) throws InactivityAlarmOverlapException;

    /**
     * Save an inactivity alarm to the underlying data store, disabling any potentially overlapping
     * alarm in the interest of enabling this one.
     *
     * @param alarm the alarm to store.
     * @return the saved object.
     * @throws IllegalStateException if the maximum number of inactivity alarms {@link
     * #getMaxAllowedAlarms()} would be exceeded by saving this alarm. The alarm was not saved.
     * @see com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings#getAlarms()
     */
    InactivityAlarm saveAlarmAndDisableConflicts(InactivityAlarm alarm);

    /**
     * Gets all currently existing alarms in the underlying data store. This data is stable until
     * any change occurs, of which registered listeners are notified.
     *
     * @return a list of all alarm objects that have been previously stored. The list can be empty,
     * and should not contain a null value.
     */
    List<InactivityAlarm> getAlarms();

    /**
     * Gets an alarm by its internal identifier. This value is set when the object is retrieved from
     * or saved to the underlying data store.
     *
     * @param alarmId the unique identifier for an alarm.
     * @return the particular alarm object found that matches the unique identifier, or null if
     * there is none.
     */
    InactivityAlarm getAlarm(long alarmId);

    /**
     * Queries the underlying data storage whether the soft setup has been dismissed.
     *
     * @return true if the soft setup has been dismissed, false otherwise.
     */
    boolean isSoftSetupDismissed();

    /**
     * Marks the soft setup as dismissed in the underlying data store. Registered listeners are
     * notified of the change.
     */
    void dismissSoftSetup();
}
