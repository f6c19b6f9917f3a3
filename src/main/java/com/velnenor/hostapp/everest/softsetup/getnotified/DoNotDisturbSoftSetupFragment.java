/*
 * Fills the radio-button page inherited from RadioButtonsSoftSetupFragment with the Do Not Disturb
 * question, a yes/no choice and two buttons showing the stored start and end times. The time
 * buttons do not open pickers themselves: they pass a dialog title id to the inherited listener,
 * and the host decides which time to edit. Radio clicks write the enabled state straight to
 * DoNotDisturbController. Time edits come back through shared preferences: while the page is
 * resumed, a change to any of the four time keys rewrites the text of the matching button.
 */
package com.velnenor.hostapp.everest.softsetup.getnotified;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbTime;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimeUtils;

/**
 * A {@link Fragment} that provides an interface for setting Do Not Disturb in soft setup.
 */
public class DoNotDisturbSoftSetupFragment extends RadioButtonsSoftSetupFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    DoNotDisturbController doNotDisturbController;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        imageView.setImageResource(R.drawable.img_noti_ss_do_not_disturb);
        titleText.setText(R.string.soft_setup_get_notified_do_not_disturb_page_title);
        questionText.setText(getString(
                R.string.soft_setup_get_notified_do_not_disturb_question,
                getString(R.string.app_name)));
        descriptionText.setVisibility(View.GONE);
        positiveRadioButton
                .setText(R.string.soft_setup_get_notified_do_not_disturb_positive_radio_button);
        negativeRadioButton
                .setText(R.string.soft_setup_get_notified_do_not_disturb_negative_radio_button);

        // Looked up as an application-level system service under a feature name; the rest of the
        // fragment uses it without a null check.
        doNotDisturbController = (DoNotDisturbController)activity.getApplicationContext()
                .getSystemService("swap_feature_do_not_disturb");

        DoNotDisturbTime time = doNotDisturbController.getTime();
        // The buttons are filled from the stored time once here; later edits reach them through
        // onSharedPreferenceChanged.
        updateButtonTime(time.startHour, time.startMinute, firstButton);

        firstButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The title resource id is the only thing passed, and it tells the host whether
                // the start or the end time is to be picked.
                listener.onButtonPressed(R.string.dnd_settings_start_time_dialog_title);
            }
        });

        // The second button is made visible for the end time.
        secondButton.setVisibility(View.VISIBLE);
        updateButtonTime(time.endHour, time.endMinute, secondButton);
        secondButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onButtonPressed(R.string.dnd_settings_end_time_dialog_title);
            }
        });

        separatorText.setVisibility(View.VISIBLE);
        // Any check is cleared before restoring, so when no preference has been stored yet neither
        // option appears chosen.
        radioGroup.clearCheck();

        if (doNotDisturbController.isDoNotDisturbPreferenceSet()) {
            if (doNotDisturbController.isDoNotDisturbEnabled()) {
                positiveRadioButton.setChecked(true);
            } else {
                negativeRadioButton.setChecked(true);
            }
        }


        return view;
    }

    private void updateButtonTime(int hour, int minute, Button button) {
        // Turning hour and minute into text is left to TimeUtils, with the activity as its
        // context.
        String timeString = TimeUtils.formatTime(activity, hour, minute);
        button.setText(timeString);
    }

    @Override
    public final void onStart() {
        super.onStart();

        AnalyticsController controller = (AnalyticsController)activity.getApplicationContext()
                .getSystemService("swap_feature_analytics");
        if (controller != null) {
            controller.pushAppView(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This registration is paired with the unregistration in onPause, so button text only
        // follows preference changes while the page is resumed.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two radio button ids act; a click from any other view is ignored.
        if (view.getId() == R.id.get_notified_radio_buttons_soft_setup_radio_positive) {
            doNotDisturbController.enableDoNotDisturb(true);
        } else if (view.getId() == R.id.get_notified_radio_buttons_soft_setup_radio_negative) {
            doNotDisturbController.enableDoNotDisturb(false);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {

        // The keys are resolved from string resources on every change notification.
        String startHourKey = getString(R.string.do_not_disturb_preference_key_start_hour);
        String startMinuteKey = getString(R.string.do_not_disturb_preference_key_start_minute);

        String endHourKey = getString(R.string.do_not_disturb_preference_key_end_hour);
        String endMinuteKey = getString(R.string.do_not_disturb_preference_key_end_minute);

        // An edit to either the hour or the minute rewrites the whole button. A value that is
        // absent reads as 0, so a stored start hour of 7 with no start minute shows 7:00. Keys for
        // any other preference fall through with no effect.
        if (TextUtils.equals(key, startHourKey) || TextUtils.equals(key, startMinuteKey)) {
            updateButtonTime(sharedPreferences.getInt(startHourKey, 0),
                    sharedPreferences.getInt(startMinuteKey, 0), firstButton);
        } else if (TextUtils.equals(key, endHourKey) || TextUtils.equals(key, endMinuteKey)) {
            updateButtonTime(sharedPreferences.getInt(endHourKey, 0),
                    sharedPreferences.getInt(endMinuteKey, 0), secondButton);
        }
    }

}
