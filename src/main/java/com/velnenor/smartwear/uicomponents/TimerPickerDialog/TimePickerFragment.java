package com.velnenor.smartwear.uicomponents.TimerPickerDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;

/**
 * Dialog for choosing a time.
 * <p>
 *     Fragment needs to be started with newInstance to ensure status is properly saved for
 *     recreation of the fragment, for example after screen rotation.
 */
public final class TimePickerFragment extends DialogFragment {

    /**
     * Kept only between onAttach and onDetach. It gives the dialog its context and the 24-hour
     * setting.
     */
    private Activity activity;

    private TimePickerDialog.OnTimeSetListener listener;

    /**
     * Creates a new instance of the fragment.
     *
     * @param hour the initial hour
     * @param minute the initial minute
     * @param titleResourceId a resource id for setting a title string in the dialog
     * @return a new fragment instance
     */
    public static TimePickerFragment newInstance(final int hour, final int minute,
                                                 final int titleResourceId) {
        final Bundle args = new Bundle();
        // Values are stored in the arguments bundle, which the framework keeps across recreation.
        // onCreateDialog reads them from there.
        args.putInt("hour_extra", hour);
        args.putInt("minute_extra", minute);
        args.putInt("title_id_extra", titleResourceId);
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        //Verify that the calling activity or target fragment, implements the time picker
        // callback correctly
        if (getTargetFragment() != null
                && getTargetFragment() instanceof TimePickerDialog.OnTimeSetListener) {
            listener = (TimePickerDialog.OnTimeSetListener) getTargetFragment();
        } else if (activity instanceof TimePickerDialog.OnTimeSetListener) {
            listener = (TimePickerDialog.OnTimeSetListener) activity;
        } else {
            // Failing here, at attach time, means a missing callback is reported before any dialog
            // is built.
            throw new ClassCastException("Activity " + activity.toString()
                    + " or targetFragment has to implement the OnTimeSetListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Create and return a new instance of the time picker dialog.
     *
     * @param savedInstanceState the saved instance state in case of recreation of fragment
     * @return a new instance of a time picker dialog
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The arguments are only present when the fragment was created through newInstance.
        Bundle args = getArguments();
        int hour = args.getInt(("hour_extra"));
        int minute = args.getInt(("minute_extra"));

        // The time shows in 12- or 24-hour style according to the user's system setting.
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, listener, hour, minute,
                DateFormat.is24HourFormat(activity));
        // The title is passed as a string resource id.
        timePickerDialog.setTitle(args.getInt(("title_id_extra")));
        return timePickerDialog;
    }
}
