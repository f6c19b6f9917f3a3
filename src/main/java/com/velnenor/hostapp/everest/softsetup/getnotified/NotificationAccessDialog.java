/*
 * Shows a dialog explaining notification access, whose button opens the system notification
 * listener settings screen. Cancelling reports back to the target fragment through
 * onActivityResult with request code 1234 and RESULT_OK, so a target fragment must be set before
 * the dialog is shown.
 */
package com.velnenor.hostapp.everest.softsetup.getnotified;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.velnenor.hostapp.everest.R;

/**
 * A {@link DialogFragment} that displays a message in a dialog that guides the user to enable
 * notification access for the app.
 */
public class NotificationAccessDialog extends DialogFragment {

    public static final String tag = NotificationAccessDialog.class.getSimpleName();

    public static NotificationAccessDialog newInstance() {
        return new NotificationAccessDialog();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // The message string receives the app name twice as format arguments.
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.soft_setup_get_notified_notification_access_title)
                .setMessage(
                        getString(R.string.soft_setup_get_notified_notification_access_tip,
                                getString(R.string.app_name), getString(R.string.app_name)))
                .setPositiveButton(R.string.soft_setup_get_notified_notification_access_button,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // The action string selects the system screen for notification
                                // listener settings; the intent is started from the host activity
                                // with NEW_TASK and CLEAR_TOP added.
                                Intent notificationListenerSettings = new Intent(
                                        "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                notificationListenerSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                notificationListenerSettings.addFlags(Intent.
                                        FLAG_ACTIVITY_CLEAR_TOP);
                                getActivity().startActivity(notificationListenerSettings);
                            }
                        }).create();
        // Touching outside cancels the dialog, which leads to onCancel below.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // This runs on cancel, that is on back or an outside touch, and not when the button is
        // pressed. A null target fragment would throw here.
        getTargetFragment().onActivityResult(1234, Activity.RESULT_OK, null);
    }
}
