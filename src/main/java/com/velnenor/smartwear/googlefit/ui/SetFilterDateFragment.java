/*
 * Shows a date picker opened at the day of a given millisecond timestamp and forwards the picked
 * date to filterDateListener. newInstance stores the timestamp in the arguments, onCreate reads it
 * back, and onCreateDialog turns it into local year, zero-based month and day.
 */
package com.velnenor.smartwear.googlefit.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public final class SetFilterDateFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    private long timestamp;
    SetFilterDateFragment$OnFilterDateSetListener filterDateListener;

    public static SetFilterDateFragment newInstance(long timestamp) {

        SetFilterDateFragment fragment = new SetFilterDateFragment();

        Bundle args = new Bundle();

        args.putLong("argument_timestamp", timestamp);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance keeps filterDateListener, a plain field the arguments do not hold,
        // across configuration changes.
        setRetainInstance(true);

        Bundle args = getArguments();

        // A missing argument gives 0, the epoch, so the picker opens at 1 January 1970 local time,
        // or 31 December 1969 west of UTC.
        timestamp = args.getLong("argument_timestamp", 0);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Calendar c = Calendar.getInstance();
        Date date = new Date(this.timestamp);

        c.setTime(date);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // With no listener set, the picked date is dropped.
        if (filterDateListener != null) {
            filterDateListener.onFilterDateSet(year, monthOfYear, dayOfMonth);
        }
    }
}
