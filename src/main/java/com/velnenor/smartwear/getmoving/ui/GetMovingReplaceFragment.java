/*
 * Shows a warning dialog when an alarm overlaps another enabled alarm and passes the user's choice
 * back to a listener. newInstance stores the alarm as a parcelable argument, and onCreate reads it
 * back. onAttach picks the callback receiver, trying the target fragment before the host activity.
 * onCreateDialog then builds the dialog, giving its OK and Cancel button listeners a reference to
 * this fragment.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velnenor.smartwear.getmoving.R;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;

/**
 * Warning fragment popped upon trying to set final InactivityAlarm overlapping with other enabled InactivityAlarm.
 *
 * <p>
 * Waits for the parent to implement OnReplaceListener interface.
 */
public class GetMovingReplaceFragment extends DialogFragment {

    public static final String TAG = GetMovingReplaceFragment.class.getSimpleName();

    private static final String ARGUMENT_ALARM = "argument_alarm";

    GetMovingReplaceFragment$OnReplaceListener listener;

    private Activity activity;

    InactivityAlarm alarm;

    /**
     * Creates an instance of the replace dialog fragment.
     *
     * @param alarm
     *              InactivityAlarm colliding with another enabled InactivityAlarm.
     *
     * @return Instance of {@link GetMovingReplaceFragment}
     */
    public static GetMovingReplaceFragment newInstance(InactivityAlarm alarm) {
        GetMovingReplaceFragment replaceFragment = new GetMovingReplaceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENT_ALARM, alarm);
        replaceFragment.setArguments(bundle);
        // Non-cancelable, so back presses and outside touches cannot dismiss it; the user must
        // press OK or Cancel.
        replaceFragment.setCancelable(false);
        return replaceFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;

        // The target fragment wins over the activity, so a fragment that set itself as target gets
        // the callbacks even if the activity also implements the interface.
        if (getTargetFragment() != null && getTargetFragment() instanceof GetMovingReplaceFragment$OnReplaceListener) {
            this.listener = (GetMovingReplaceFragment$OnReplaceListener) getTargetFragment();
        } else if (activity instanceof GetMovingReplaceFragment$OnReplaceListener) {
            this.listener = (GetMovingReplaceFragment$OnReplaceListener) activity;
        } else {
            // Failing on attach surfaces a missing listener before the dialog is ever shown.
            throw new ClassCastException("Activity " + activity.toString()
                    + " or targetFragment has to implement the OnReplaceListener");
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog's teardown from
        // dismissing this fragment when only its view is destroyed.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the old activity; onCreateDialog depends on onAttach setting it again first.
        this.activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance.
        alarm = getArguments().getParcelable(ARGUMENT_ALARM);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the activity captured in onAttach, which runs before onCreateDialog.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity);
        builder.setTitle(R.string.gm_note);
        builder.setMessage(getString(R.string.gm_note_overlap));
        builder.setPositiveButton(android.R.string.ok, new GetMovingReplaceFragment$OkButtonClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, new GetMovingReplaceFragment$CancelButtonClickListener(this));
        return builder.create();
    }
}
