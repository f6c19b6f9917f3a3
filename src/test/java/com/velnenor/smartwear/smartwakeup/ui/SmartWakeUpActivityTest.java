/*
 * Mirrors the get moving tests for smart wake-up alarms: one test adds an alarm through the list's
 * add button, the other deletes one and restores it with undo. setUp makes AsyncTask work run
 * inline and sets an alarm target whose methods do nothing, so the controller acts as if a band
 * were connected. saveMondayAlarm sets the time, opens the repeat dialog, ticks its first item,
 * confirms and then saves, in that order. The tests count the controller's alarms and check
 * whether the editor finished or showed the replace fragment.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.velnenor.smartwear.smartwakeup.R;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpAlarmTarget;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmartWakeUpActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SmartWakeUpController controller;

    @Before
    public void setUp() {
        // AsyncTask bodies run inline, so saves and deletes are stored before the counts are
        // checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = (SmartWakeUpController) app.getSystemService("swap_feature_smart_wakeup");
        // The band is connected: its bridge is the alarm target.
        controller.setAlarmTarget(new SmartWakeUpAlarmTarget() {
            public void triggerManualAlarm() { }
            public void dismissManualAlarm() { }
        });
    }

    /**
     * Runs every task queued on the paused main looper, including dialog and fragment work posted
     * by clicks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SmartWakeUpActivity openList() {
        SmartWakeUpActivity list = Robolectric.buildActivity(SmartWakeUpActivity.class,
                new Intent(app, SmartWakeUpActivity.class)).setup().get();
        idle();
        return list;
    }

    /** Sets the time and, in the repeat dialog, Monday; then saves. */
    private SetSmartWakeUpActivity saveMondayAlarm(Intent intent, int minute) {
        SetSmartWakeUpActivity editor = Robolectric.buildActivity(SetSmartWakeUpActivity.class, intent).setup().get();
        // The time is set through the listener callback with a null view, without opening a time
        // picker.
        editor.onTimeSet(null, 6, minute);
        editor.findViewById(R.id.smart_wake_up_set_repeat).performClick();
        idle();
        // The repeat click just before is the latest to show a dialog, so this is the repeat
        // picker.
        AlertDialog repeat = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 0 is the Monday entry; the positive button below confirms the choice.
        repeat.getListView().performItemClick(null, 0, 0);
        repeat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        idle();
        return editor;
    }

    @Test
    public void addButtonOpensEditorThatSavesAnAlarmButAsksBeforeReplacingAnOverlap() {
        SmartWakeUpActivity list = openList();
        list.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();

        SetSmartWakeUpActivity editor = saveMondayAlarm(add, 0);
        assertEquals(3, controller.getAlarms().size());
        // The new alarm is found by its stop hour 6, since its place in the list is not assumed. A
        // repeat mask of 2 is what the Monday tick stores.
        SmartWakeUpAlarm saved = controller.getAlarms().stream()
                .filter(alarm -> alarm.stopHour == 6).findFirst().get();
        assertEquals(2, saved.repeat.repeatMask);
        assertTrue(editor.isFinishing());

        // 6:10 on Monday falls in the first alarm's 30-minute wake-up window.
        editor = saveMondayAlarm(add, 10);
        assertEquals(3, controller.getAlarms().size());
        assertNotNull(editor.getFragmentManager().findFragmentByTag(SmartWakeUpReplaceFragment.TAG));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void deletedAlarmComesBackWithUndo() {
        SmartWakeUpActivity list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(android.R.id.list);
        // Clicking the setting area of the row at adapter position 1 starts the editor for that
        // alarm.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.header_setting).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();

        SetSmartWakeUpActivity editor = Robolectric.buildActivity(SetSmartWakeUpActivity.class, edit).setup().get();
        editor.findViewById(R.id.smart_wake_up_set_delete).performClick();
        // The list learns of the delete only through its activity result, which is handed over
        // here by hand from the editor's shadow.
        shadowOf(list).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        assertEquals(1, controller.getAlarms().size());

        // Runs the tasks scheduled within the next 600 ms, so the snackbar's delayed work has run
        // before its undo action is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.snackbar.findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        idle();
        // Undo puts the deleted alarm back, so the count returns to two.
        assertEquals(2, controller.getAlarms().size());
    }
}
