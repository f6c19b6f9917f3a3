/*
 * Keeps the user's call-mode choice as one boolean in PersistentStorage, under a key read from the
 * app's string resources. Because contains is used, never chosen and chosen false stay
 * distinguishable.
 */
package com.velnenor.smartwear.call;

import android.content.Context;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;

public final class CallSharedPreferenceSetting implements CallSetting {

    private final String preferenceKey;
    private final PersistentStorage storage;

    public CallSharedPreferenceSetting(Context context, PersistentStorage storage) {
        this.preferenceKey = context.getString(R.string.c_call_preference_key_calls);
        this.storage = storage;
    }

    @Override
    public final boolean isCallPreferenceSet() {
        return storage.contains(preferenceKey);
    }

    @Override
    public final boolean isCallPreferenceEnabled() {
        // An absent key reads as false, so unset looks disabled here; isCallPreferenceSet tells
        // the two apart.
        return storage.getBoolean(preferenceKey, false);
    }

    @Override
    public final void enableCallPreference(boolean enable) {
        storage.putBoolean(preferenceKey, enable);
    }
}
