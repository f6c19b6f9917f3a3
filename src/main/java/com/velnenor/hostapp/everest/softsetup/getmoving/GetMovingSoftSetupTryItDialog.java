/*
 * Triggers a manual Get Moving alert through the controller's alert provider when the dialog is
 * built. It then shows an image and an explanation with a single dismiss button, and dismisses the
 * manual alert again once the dialog pauses. The controller is looked up in onCreateDialog and
 * reused in onPause, so onCreateDialog must have run before onPause.
 */
package com.velnenor.hostapp.everest.softsetup.getmoving;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.getmoving.GetMovingAlertProvider;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.hostapp.feature.Feature;

/**
 * A dialog that triggers a manual Get Moving alert so that the user can try it.
 */
public class GetMovingSoftSetupTryItDialog extends DialogFragment {

    private GetMovingController controller;

    public static final String tag = GetMovingSoftSetupTryItDialog.class.getSimpleName();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stored in a field so that onPause reaches the same controller and alert provider;
        // onPause relies on this assignment having happened.
        controller = (GetMovingController)Feature.get("swap_feature_get_moving", getActivity());
        GetMovingAlertProvider alertProvider = controller.alertProvider;
        // The provider can be absent; the dialog is still shown then, but no alert fires and there
        // is nothing to dismiss later.
        if (alertProvider != null) {
            alertProvider.triggerManualAlert();
        }
        View view = View.inflate(getActivity(), R.layout.soft_setup_dialog_layout, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.soft_setup_dialog_image);
        TextView infoText = (TextView)view.findViewById(R.id.soft_setup_dialog_info);
        imageView.setImageResource(R.drawable.img_soft_setup_button);
        // The explanation string receives the app name as its format argument.
        infoText.setText(getString(R.string.soft_setup_get_moving_try_it_dialog,
                getString(R.string.app_name)));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setPositiveButton(R.string.uc_got_it,
                new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    };
                });
        final AlertDialog dialog = alertDialogBuilder.create();
        // Touching outside the dialog closes it the same way the button does.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Every pause stops the manual alert, so leaving the screen never leaves an alert running.
        GetMovingAlertProvider alertProvider = controller.alertProvider;
        if (alertProvider != null) {
            alertProvider.dismissManualAlert();
        }
        // The dialog is closed on each pause; the state-loss variant avoids the exception a plain
        // dismiss raises if the host's state has already been saved.
        dismissAllowingStateLoss();
    }
}
