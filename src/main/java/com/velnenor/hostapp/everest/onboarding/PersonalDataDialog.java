/*
 * Shows a modal alert whose title comes from a resource and whose message is HTML built by filling
 * a format string with four category labels, plus one button that closes it. The host activity is
 * stored in onAttach and cleared in onDetach, and onCreateDialog builds the dialog from that
 * stored activity, so it must run while the fragment is attached.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import com.velnenor.hostapp.everest.R;

/**
 * This dialog displays information about personal data.
 */
public class PersonalDataDialog extends DialogFragment {

    public static final String tag = PersonalDataDialog.class.getSimpleName();

    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.personal_data_title);
        // The four label strings fill the format's placeholders in order, and Html.fromHtml turns
        // the resulting markup into styled text for the message.
        builder.setMessage(Html.fromHtml(getString(R.string.personal_data_msg_format,
                getString(R.string.personal_data_activity),
                getString(R.string.personal_data_heartrate),
                getString(R.string.personal_data_sleep),
                getString(R.string.personal_data_stress_and_recovery)
                )));
        builder.setPositiveButton(R.string.popup_button_got_it, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // dismissAllowingStateLoss closes the dialog even after the activity's state has
                // been saved, where a plain dismiss could throw IllegalStateException.
                dismissAllowingStateLoss();
            }
        });
        return builder.create();
    }
}
