/*
 * Forwards a click on the start-time preference to the fragment's host listener, identified by the
 * start-time key's string resource id; returning true marks the click as handled.
 */
package com.velnenor.smartwear.donotdisturb.ui;

import android.preference.Preference;

import com.velnenor.smartwear.donotdisturb.R;

final class StartTimeClickListener implements Preference.OnPreferenceClickListener {

    final DoNotDisturbFragment fragment;

    StartTimeClickListener(final DoNotDisturbFragment frag) {
        fragment = frag;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        fragment.mClickListener.onPreferenceClicked(
                R.string.do_not_disturb_preference_key_start_time);
        return true;
    }

}
