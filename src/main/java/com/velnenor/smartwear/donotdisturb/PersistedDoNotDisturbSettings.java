/*
 * Stores do-not-disturb settings in PersistentStorage under keys read from string resources. Each
 * setter writes its values straight through. getTime rebuilds a DoNotDisturbTime on every call and
 * fills in defaults for keys never written.
 */
package com.velnenor.smartwear.donotdisturb;

import android.content.Context;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;

public final class PersistedDoNotDisturbSettings implements DoNotDisturbSettings {

    private final PersistentStorage persistentStorage;
    private final String enabledKey;
    private final String startHourKey;
    private final String startMinuteKey;
    private final String endHourKey;
    private final String endMinuteKey;

    public PersistedDoNotDisturbSettings(Context context, PersistentStorage persistentStorage) {
        this.persistentStorage = persistentStorage;
        // This resource is the same one the controller's preference listener compares keys
        // against.
        enabledKey = context.getString(R.string.do_not_disturb_preference_key_do_not_disturb);
        startHourKey = context.getString(R.string.do_not_disturb_preference_key_start_hour);
        startMinuteKey = context.getString(R.string.do_not_disturb_preference_key_start_minute);
        endHourKey = context.getString(R.string.do_not_disturb_preference_key_end_hour);
        endMinuteKey = context.getString(R.string.do_not_disturb_preference_key_end_minute);
    }

    @Override
    public boolean isDoNotDisturbPreferenceSet() {
        // Tells "never set" apart from "set to false", which isDoNotDisturbEnabled cannot, since
        // it returns false in both cases.
        return persistentStorage.contains(enabledKey);
    }

    @Override
    public boolean isDoNotDisturbEnabled() {
        return persistentStorage.getBoolean(enabledKey, false);
    }

    @Override
    public void enableDoNotDisturb(boolean enable) {
        persistentStorage.putBoolean(enabledKey, enable);
    }

    @Override
    public void setStartTime(int startHour, int startMinute) {
        // Values are stored unchecked. The controller skips this call when the time is unchanged.
        persistentStorage.putInt(startHourKey, startHour);
        persistentStorage.putInt(startMinuteKey, startMinute);
    }

    @Override
    public void setEndTime(int endHour, int endMinute) {
        persistentStorage.putInt(endHourKey, endHour);
        persistentStorage.putInt(endMinuteKey, endMinute);
    }

    @Override
    public DoNotDisturbTime getTime() {
        // The defaults give a window from 23:00 to 06:00. Because the start is later than the end,
        // the controller treats it as wrapping midnight, active when now is at or after 23:00 or
        // before 06:00.
        int startHour = persistentStorage.getInt(startHourKey, 23);
        int startMinute = persistentStorage.getInt(startMinuteKey, 0);
        int endHour = persistentStorage.getInt(endHourKey, 6);
        int endMinute = persistentStorage.getInt(endMinuteKey, 0);
        return new DoNotDisturbTime(startHour, startMinute, endHour, endMinute);
    }
}
