/*
 * A dialog for picking the weekdays an alarm repeats on. A working Repeatable is built from the
 * mask stored in the arguments, or from the saved state after a recreation, and each tick on the
 * list changes it. Every tick refreshes the OK button and reports a copy of the mask to the host
 * activity, and OK reports a final copy. The allow-no-day flag is only read from the arguments.
 */
package com.velnenor.smartwear.uicomponents.alarm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velnenor.smartwear.uicomponents.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog for choosing the weekdays an alarm repeats on, Monday first. Results go to the activity,
 * which must implement WeekdaysRepeatFragment$OnRepeatDaysSelectedListener. Unless no day is
 * allowed, OK is disabled while no day is ticked.
 */
public final class WeekdaysRepeatFragment extends DialogFragment {

    public static final String TAG = WeekdaysRepeatFragment.class.getSimpleName();

    /**
     * The same key is used for the argument and the saved state, so onCreate reads the mask from
     * either one in the same way.
     */
    private static final String ARG_REPEAT = "argument_repeat";
    private static final String ARG_ALLOW_NO_DAY = "argument_allow_no_day";

    /**
     * Maps a list index to a Calendar constant: index 0 is Monday and index 6 is Calendar.SUNDAY
     * (1), so the list starts on Monday whatever the locale's first day of the week is.
     */
    private static final int[] WEEKDAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    /**
     * The dialog's own working copy. Listeners always get new Repeatable objects, so they never
     * share this one.
     */
    private Repeatable repeat;
    private boolean allowNoDay;

    public static WeekdaysRepeatFragment newInstance(Repeatable repeatable, boolean allowNoDay) {
        Bundle args = new Bundle();
        // Only the mask is stored, so the caller's Repeatable is neither kept nor changed.
        args.putInt(ARG_REPEAT, repeatable.repeatMask);
        args.putBoolean(ARG_ALLOW_NO_DAY, allowNoDay);
        WeekdaysRepeatFragment fragment = new WeekdaysRepeatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state comes first, so days ticked before a rotation survive it. allowNoDay is not
        // saved and always comes from the arguments.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        repeat = new Repeatable(state.getInt(ARG_REPEAT));
        allowNoDay = getArguments().getBoolean(ARG_ALLOW_NO_DAY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_REPEAT, repeat.repeatMask);
    }

    private WeekdaysRepeatFragment$OnRepeatDaysSelectedListener listener() {
        // The host activity must implement the listener; otherwise this cast throws
        // ClassCastException on the first tick or on OK.
        return (WeekdaysRepeatFragment$OnRepeatDaysSelectedListener) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        String[] names = new String[WEEKDAYS.length];
        boolean[] checked = new boolean[WEEKDAYS.length];
        for (int i = 0; i < WEEKDAYS.length; i++) {
            // The Calendar is only used to get the localized day names; setting DAY_OF_WEEK picks
            // which day's name getDisplayName returns.
            calendar.set(Calendar.DAY_OF_WEEK, WEEKDAYS[i]);
            names[i] = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            checked[i] = repeat.getWeeklyRepeat(WEEKDAYS[i]);
        }
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.uc_repeat)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        // The mask changes before the button check and the callback, so both see
                        // the tick that was just made.
                        repeat.setWeeklyRepeat(WEEKDAYS[which], isChecked);
                        updateOkButton((AlertDialog) d);
                        listener().onRepeatDayClicked(new Repeatable(repeat.repeatMask));
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener().onRepeatDaysSet(new Repeatable(repeat.repeatMask));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // An AlertDialog's buttons exist only once it is shown, so the first enable check has to
        // wait for onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                updateOkButton(dialog);
            }
        });
        return dialog;
    }

    final void updateOkButton(AlertDialog dialog) {
        // For example, with allowNoDay false and every day unticked, isOneShotAlarm is true and OK
        // is disabled; ticking Monday enables it again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(allowNoDay || !repeat.isOneShotAlarm());
    }
}
