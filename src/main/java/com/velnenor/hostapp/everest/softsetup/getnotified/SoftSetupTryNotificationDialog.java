/*
 * Shows a dialog explaining the test notification that the caller has just sent, with a single
 * got-it button. The controller is fetched in onCreateDialog so that onPause can cancel all
 * notifications, and every pause also dismisses the dialog, so leaving the screen ends the test.
 */
package com.velnenor.hostapp.everest.softsetup.getnotified;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.getnotified.GetNotifiedController;

/**
 * Dialog for testing notifications in soft-setup page.
 */
public class SoftSetupTryNotificationDialog extends DialogFragment {

    public static final String TAG = SoftSetupTryNotificationDialog.class.getSimpleName();
    private GetNotifiedController getNotifiedController;

    public static SoftSetupTryNotificationDialog newInstance() {
        return new SoftSetupTryNotificationDialog();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancelling on pause clears the test notification even when the user leaves without
        // pressing the button, such as by switching apps.
        getNotifiedController.notificationProvider.cancelAllNotifications();
        dismiss();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Looked up here because onCreateDialog runs before onPause can be reached, which needs
        // this field.
        getNotifiedController = (GetNotifiedController) getActivity().getApplicationContext().getSystemService(
                "swap_feature_get_notified");
        View layout = View.inflate(getActivity(), R.layout.soft_setup_dialog_layout, null);
        ImageView dialogImage = (ImageView) layout.findViewById(R.id.soft_setup_dialog_image);
        TextView dialogInfo = (TextView) layout.findViewById(R.id.soft_setup_dialog_info);
        dialogImage.setImageResource(R.drawable.img_soft_setup_button);

        // The app name is passed as the format argument of the explanation string.
        dialogInfo.setText(getString(R.string.soft_setup_get_notified_explanation_notifications,
                getString(R.string.app_name)));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        builder.setPositiveButton(R.string.uc_got_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // Touching outside the dialog closes it as well, the same as the got-it button.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
