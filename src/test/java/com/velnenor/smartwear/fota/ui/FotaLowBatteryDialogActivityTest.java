/*
 * Opens the low-battery dialog activity with dialog_type 1 and a minimum battery level of 15. It
 * checks that the message shows "15%" and that the title is the phone battery title. The positive
 * button must finish the activity.
 */
package com.velnenor.smartwear.fota.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.velnenor.smartwear.fota.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FotaLowBatteryDialogActivityTest {

    @Test
    public void asksToChargeThePhoneAndClosesWithOk() {
        // With dialog_type 1 the title asserted below is the phone battery one, and
        // min_battery_level 15 must appear in the message as "15%".
        FotaLowBatteryDialogActivity activity = Robolectric.buildActivity(FotaLowBatteryDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FotaLowBatteryDialogActivity.class)
                        .putExtra("dialog_type", 1).putExtra("min_battery_level", 15)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("15%"));
        // The title view uses the appcompat id because the dialog is a support AlertDialog.
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.fu_no_phone_battery_title_dialog), title.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click, so the finish has taken effect before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
