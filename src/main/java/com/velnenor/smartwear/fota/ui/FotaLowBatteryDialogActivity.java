/*
 * Shows one alert dialog built from its intent extras, and finishes the activity when that dialog
 * goes away.
 */
package com.velnenor.smartwear.fota.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;

import com.velnenor.smartwear.fota.R;

/**
 * Tells the user that the band (extra "dialog_type" 0) or the phone (1) must be charged to at
 * least "min_battery_level" percent before the firmware update can start; closes with the dialog.
 */
public class FotaLowBatteryDialogActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means 0. Only 1 picks the phone title; any other value picks the band
        // title.
        int dialogType = getIntent().getIntExtra("dialog_type", 0);
        // Defaults to 15 when the extra is absent. The level is inserted into the message string.
        int minBatteryLevel = getIntent().getIntExtra("min_battery_level", 15);
        new AlertDialog.Builder(this)
                .setTitle(dialogType == 1 ? R.string.fu_no_phone_battery_title_dialog
                        : R.string.fu_no_accessory_battery_title_dialog)
                .setMessage(getString(R.string.fu_no_battery_msg_dialog, minBatteryLevel))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
