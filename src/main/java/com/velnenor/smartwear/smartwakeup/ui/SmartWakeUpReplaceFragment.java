/*
 * Modal dialog telling the user a smart wake-up alarm overlaps, and passing the choice to a
 * listener. newInstance stores the alarm in the arguments and onCreate reads it back, so instances
 * must come from newInstance. onAttach picks the listener and keeps the activity for building the
 * dialog. OK calls onReplace and cancel calls onDisableAlarm, each after dismissing.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velnenor.smartwear.smartwakeup.R;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;

public class SmartWakeUpReplaceFragment extends DialogFragment {
    public static final String TAG = SmartWakeUpReplaceFragment.class.getSimpleName();
    private Activity activity;
    SmartWakeUpAlarm alarm;
    SmartWakeUpReplaceFragment$OnReplaceListener replaceListener;

    public static SmartWakeUpReplaceFragment newInstance(SmartWakeUpAlarm alarm) {
        SmartWakeUpReplaceFragment fragment = new SmartWakeUpReplaceFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("argument_alarm", alarm);
        fragment.setArguments(arguments);
        // Not cancelable, so back presses and outside touches cannot close it; the user must press
        // one of the two buttons.
        fragment.setCancelable(false);
        return fragment;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // A target fragment that implements the listener wins over the activity; if neither does,
        // attaching throws ClassCastException.
        if (this.getTargetFragment() != null && (this.getTargetFragment()) instanceof SmartWakeUpReplaceFragment$OnReplaceListener) {
            this.replaceListener = ((SmartWakeUpReplaceFragment$OnReplaceListener)this.getTargetFragment());
        } else if ((activity instanceof SmartWakeUpReplaceFragment$OnReplaceListener)) {
            this.replaceListener = ((SmartWakeUpReplaceFragment$OnReplaceListener)activity);
        } else
            throw new ClassCastException("Activity " + activity.toString() + " or targetFragment has to implement the OnReplaceListener");
    }

    public void onDestroyView() {
        if (( this.getDialog() != null) && ( this.getRetainInstance())) {
            // For a retained instance, clearing the dismiss message stops the dialog closing
            // during view teardown from sending the dismiss callback, which keeps the fragment
            // from being dismissed on recreation.
            this.getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null arguments here, from an instance not built by newInstance, throw
        // NullPointerException.
        this.alarm = (SmartWakeUpAlarm)(this.getArguments().getParcelable("argument_alarm"));
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the activity saved in onAttach, which onDetach resets to null.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.smart_wake_up_note);
        builder.setMessage(this.getString(R.string.smart_wake_up_note_overlap));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                SmartWakeUpReplaceFragment.this.dismiss();
                if (SmartWakeUpReplaceFragment.this.replaceListener != null)
                    SmartWakeUpReplaceFragment.this.replaceListener.onReplace(SmartWakeUpReplaceFragment.this.alarm);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                SmartWakeUpReplaceFragment.this.dismiss();
                if (SmartWakeUpReplaceFragment.this.replaceListener != null)
                    SmartWakeUpReplaceFragment.this.replaceListener.onDisableAlarm(SmartWakeUpReplaceFragment.this.alarm);
            }
        });
        return builder.create();
    }

}
