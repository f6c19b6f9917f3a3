/*
 * Shows a modal alert asking the user to grant notification access, with one button that opens the
 * system notification listener settings and one that turns the notification feature off. onAttach
 * must run before onCreateDialog, because it stores the activity and the NotificationController
 * that the buttons use. Back presses and outside taps do not dismiss it, so the user has to pick a
 * button.
 */
package com.velnenor.smartwear.notification.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.velnenor.smartwear.notification.NotificationController;
import com.velnenor.smartwear.notification.R;

/**
 * Notification access dialog {@link android.app.DialogFragment} that will be shown to the user once
 * access to notifications has not been granted and is needed.
 */
public final class NotificationsAccessDialog extends DialogFragment {

    Activity activity;
    NotificationController controller;

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        Context applicationContext = this.activity.getApplicationContext();
        // The controller is looked up by a custom service name on the application context, and the
        // cancel button later depends on this lookup having returned it.
        controller = (NotificationController)applicationContext.getSystemService(
                "swap_feature_notification");
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Use the activity's context
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(getString(R.string.n_access_required_dialog_title));

        // The message format takes the app name as two arguments.
        builder.setMessage(getString(R.string.n_access_required_dialog_text, getString(R.string
                .app_name),
                getString(R.string.app_name)));

        builder.setCancelable(false);
        // Setting the flag on the fragment as well matters because DialogFragment applies its own
        // cancelable flag to the dialog it shows.
        setCancelable(false);

        builder.setPositiveButton(getString(R.string.n_access_required_dialog_continue_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {

                        Intent intent = new Intent("android.settings" +
                                ".ACTION_NOTIFICATION_LISTENER_SETTINGS");

                        // NEW_TASK lets the settings screen start as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        activity.startActivity(intent);
                    }
                });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                controller.enableNotifications(false);
            }
        });

        return builder.create();
    }
}
