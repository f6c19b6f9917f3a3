/*
 * Builds a success dialog for the Smart Wake Up setup from the shared soft-setup dialog layout,
 * with its image and progress bar hidden and a success message shown. The positive button only
 * dismisses; the negative button dismisses and opens a new try dialog.
 */
package com.velnenor.hostapp.everest.softsetup.smartwakeup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;

/**
 * Dialog that is displayed during the SmartWakeUpSoftSetup process.
 */
public class SmartWakeUpSoftSetupTrySuccessDialog extends DialogFragment {

    /**
     * Holds the simple class name, available to callers as a fragment tag.
     */
    public static final String TAG = SmartWakeUpSoftSetupTrySuccessDialog.class.getSimpleName();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because setView below attaches it to the alert dialog.
        View dialogView = View.inflate(getActivity(),
                R.layout.soft_setup_dialog_layout, null);

        // Hide the image
        dialogView.findViewById(R.id.soft_setup_dialog_image).setVisibility(View.GONE);
        // There is no progress bar here
        dialogView.findViewById(R.id.progressBarTimer).setVisibility(View.GONE);


        TextView infoText = (TextView) dialogView.findViewById(R.id.soft_setup_dialog_info);
        infoText.setText(R.string.soft_setup_great_message);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder
                .setPositiveButton(R.string.uc_got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.uc_soft_setup_try_again,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface,
                                                final int i) {
                                dialogInterface.dismiss();
                                // Shown through this fragment's manager, tagged with that dialog's
                                // simpleName.
                                SoftSetupTrySmartWakeUpDialog dialog =
                                        new SoftSetupTrySmartWakeUpDialog();
                                dialog.show(getFragmentManager(),
                                        SoftSetupTrySmartWakeUpDialog.simpleName);
                            }
                        });
        dialogBuilder.setView(dialogView);
        Dialog dialog = dialogBuilder.create();
        // Lets a touch outside cancel the dialog, closing it without either button's action.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
