package com.velnenor.smartwear.activitytracking.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Base fragment class containing common code for all activity tracking fragments.
 */
public abstract class BaseActivityTrackingFragment extends Fragment {

    /**
     * Activity that this fragment is associated with.
     */
    protected Activity activity;

    /**
     * Decimal format used for formatting number Strings.
     */
    protected DecimalFormat decimalFormat;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Kept so subclasses can reach the activity outside callbacks where getActivity would be
        // needed.
        this.activity = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Made per view so that it follows the current default locale.
        decimalFormat = new DecimalFormat();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Gets a decimal representation of the input number formatted
     * based on the instance decimal format.
     *
     * @param number to be formatted.
     * @return formatted representation of the number.
     */
    protected final String getFormattedNumber(final float number) {
        return decimalFormat.format(number);
    }

    /**
     * Returns a formatted String representation of the minute value given
     * in the ("HH:mm")-format.
     *
     * @param minutes the minute value to be formatted.
     * @return a String containing the formatted minute value.
     */
    protected static String getFormattedMinutes(final int minutes) {
        // Hours are not capped at 24; for example, 1505 minutes becomes "25:05" and 75 becomes
        // "01:15".
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MINUTES.toHours(minutes),
                minutes - TimeUnit.HOURS.toMinutes(TimeUnit.MINUTES.toHours(minutes)));
    }
}
