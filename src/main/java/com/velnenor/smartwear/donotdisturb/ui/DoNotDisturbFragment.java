/*
 * Preference screen for the do-not-disturb start and end times, built from a time, a feature flag
 * and an availability flag passed in its arguments. The two time preferences are enabled only when
 * both flags are true, and they show their times as formatted summaries. Clicks on them are
 * forwarded to the host activity as string resource ids through PreferenceClickListener. While
 * resumed, it listens to the default shared preferences and refreshes a summary or the enabled
 * state when the matching key changes, so values saved elsewhere appear without rebuilding the
 * fragment.
 */
package com.velnenor.smartwear.donotdisturb.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenor.smartwear.donotdisturb.DoNotDisturbTime;
import com.velnenor.smartwear.donotdisturb.R;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimeUtils;

public final class DoNotDisturbFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public interface PreferenceClickListener {
        void onPreferenceClicked(final int preferenceId);
    }

    /**
     * Read from the arguments in onCreateView, then from the shared preference; enableSettings
     * combines it with availability.
     */
    private boolean mFeatureEnabled;
    private Preference mStartTimePref;
    private Preference mEndTimePref;
    private Activity mActivity;
    /**
     * Package-private so StartTimeClickListener and EndTimeClickListener can call through it;
     * valid only after onAttach.
     */
    PreferenceClickListener mClickListener;

    private static final String TIME_EXTRA = "time_extra";
    private static final String FEATURE_EXTRA = "is_feature_enabled";
    private static final String SETTINGS_EXTRA = "is_settings_available";

    /**
     * The values go into a Bundle of arguments, which the framework keeps when it recreates the
     * fragment; DoNotDisturbTime must be Parcelable for putParcelable.
     */
    public static DoNotDisturbFragment newInstance(DoNotDisturbTime doNotDisturbTime,
            boolean featureEnabled, boolean settingsAvailable) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(TIME_EXTRA, doNotDisturbTime);
        bundle.putBoolean(FEATURE_EXTRA, featureEnabled);
        bundle.putBoolean(SETTINGS_EXTRA, settingsAvailable);
        DoNotDisturbFragment fragment = new DoNotDisturbFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // A host that does not implement PreferenceClickListener fails here with a
        // ClassCastException.
        mClickListener = (PreferenceClickListener) activity;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be inflated before findPreference can return the two time entries used
        // below.
        addPreferencesFromResource(R.xml.do_not_disturb_settings);

        final DoNotDisturbTime doNotDisturbTime = (DoNotDisturbTime) getArguments().getParcelable(
                TIME_EXTRA);

        mStartTimePref = findPreference(
                getString(R.string.do_not_disturb_preference_key_start_time));
        mStartTimePref.setOnPreferenceClickListener(new StartTimeClickListener(this));

        mEndTimePref = findPreference(
                getString(R.string.do_not_disturb_preference_key_end_time));
        mEndTimePref.setOnPreferenceClickListener(new EndTimeClickListener(this));

        // Summaries start from the argument time; later changes arrive through
        // onSharedPreferenceChanged.
        updateStartTimePrefSummary(doNotDisturbTime.startHour, doNotDisturbTime.startMinute);
        updateEndTimePrefSummary(doNotDisturbTime.endHour, doNotDisturbTime.endMinute);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        final View headerView = View.inflate(mActivity, R.layout.settings_header, null);
        ((ImageView) headerView.findViewById(R.id.settings_header_image))
                .setImageResource(R.drawable.img_top_header_do_not_disturb);
        ((TextView) headerView.findViewById(R.id.settings_header_text))
                .setText(getString(R.string.dnd_description));

        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            ListView lv = (ListView) view.findViewById(android.R.id.list);
            // The header becomes the first list row. Left and right padding are set to 0 while top
            // and bottom are kept.
            lv.addHeaderView(headerView);
            lv.setPadding(0, lv.getPaddingTop(), 0, lv.getPaddingBottom());
        }

        // Must be read before enableSettings, which checks it together with the availability flag.
        mFeatureEnabled = getArguments().getBoolean(FEATURE_EXTRA, false);
        boolean controllerEnabled = getArguments().getBoolean(SETTINGS_EXTRA,
                false);
        enableSettings(controllerEnabled);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Registered only while resumed and removed in onPause. Changes made while paused show up
        // when the activity rebuilds this fragment on its next resume.
        sharedPrefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
            final String key) {
        final String startHourPrefKey = getString(
                R.string.do_not_disturb_preference_key_start_hour);
        final String startMinutePrefKey = getString(
                R.string.do_not_disturb_preference_key_start_minute);
        final String endHourPrefKey = getString(R.string.do_not_disturb_preference_key_end_hour);
        final String endMinutePrefKey = getString(
                R.string.do_not_disturb_preference_key_end_minute);
        final String featureEnabledPrefKey = getString(
                R.string.do_not_disturb_preference_key_do_not_disturb);

        if ((TextUtils.equals(key, startHourPrefKey))
                || (TextUtils.equals(key, startMinutePrefKey))) {

            // A change to either part re-reads both, each defaulting to 0, so a missing minute
            // shows as the full hour.
            updateStartTimePrefSummary(sharedPreferences.getInt(startHourPrefKey, 0),
                    sharedPreferences.getInt(startMinutePrefKey, 0));

        } else if ((TextUtils.equals(key, endHourPrefKey)
                || (TextUtils.equals(key, endMinutePrefKey)))) {

            updateEndTimePrefSummary(sharedPreferences.getInt(endHourPrefKey, 0),
                    sharedPreferences.getInt(endMinutePrefKey, 0));
        } else if (TextUtils.equals(key, featureEnabledPrefKey)) {
            // This branch sets the preferences from the feature flag alone, without the
            // availability check that enableSettings applies.
            mFeatureEnabled = sharedPreferences.getBoolean(featureEnabledPrefKey, false);
            mStartTimePref.setEnabled(mFeatureEnabled);
            mEndTimePref.setEnabled(mFeatureEnabled);
        }
    }

    private void updateStartTimePrefSummary(final int hour, final int minute) {
        mStartTimePref.setSummary(TimeUtils.formatTime(mActivity, hour, minute));
    }

    private void updateEndTimePrefSummary(final int hour, final int minute) {
        mEndTimePref.setSummary(TimeUtils.formatTime(mActivity, hour, minute));
    }

    public final void enableSettings(final boolean enabled) {
        // Example: available true with feature false, or any other false, disables both; only true
        // with true enables them.
        if (enabled && mFeatureEnabled) {
            mStartTimePref.setEnabled(true);
            mEndTimePref.setEnabled(true);
        } else {
            mStartTimePref.setEnabled(false);
            mEndTimePref.setEnabled(false);
        }
    }

}
