/*
 * Shows a time picker opened at the local hour and minute of a given millisecond timestamp and
 * forwards the picked time to filterTimeListener. The timestamp travels in the arguments from
 * newInstance to onCreate, and the dialog follows the device's 12- or 24-hour setting.
 */
package com.velnenor.smartwear.googlefit.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public final class SetFilterTimeFragment extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener {

    private long timestamp;
    private Context context;
    SetFilterTimeFragment$OnFilterTimeSetListener filterTimeListener;

    public static SetFilterTimeFragment newInstance(long timestamp) {

        SetFilterTimeFragment fragment = new SetFilterTimeFragment();

        Bundle args = new Bundle();

        args.putLong("argument_timestamp", timestamp);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // The activity is kept so the dialog can use it later; with the instance retained, it is
        // refreshed when the dialog is created.
        this.context = getActivity();

        Bundle args = getArguments();

        // A missing argument gives 0, the epoch, so the picker opens at its local time, for
        // example 00:00 at UTC or 01:00 at UTC+1.
        timestamp = args.getLong("argument_timestamp", 0);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Calendar c = Calendar.getInstance();
        Date date = new Date(this.timestamp);

        c.setTime(date);

        // HOUR_OF_DAY runs 0 to 23, so 3:15 pm becomes hour 15, minute 15, whatever the display
        // format.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        this.context = getActivity();

        // The 24-hour flag only changes how the picker shows the hour; onTimeSet still receives 0
        // to 23.
        return new TimePickerDialog(context, this, hour, minute,
                DateFormat.is24HourFormat(context));
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // With no listener set, the picked time is dropped.
        if (filterTimeListener != null) {
            filterTimeListener.onFilterTimeSet(hourOfDay, minute);
        }
    }
}
