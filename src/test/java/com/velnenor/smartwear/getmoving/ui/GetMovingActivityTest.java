/*
 * Drives the get moving list and editor screens and checks what they do to the alarms the
 * controller holds. setUp makes AsyncTask work run inline and posts an alert provider whose
 * methods do nothing, so the controller acts as if a band were connected. Each test builds the
 * list activity, idles the main looper so its loading finishes, and then follows the intents it
 * starts into the editor. editPeriod runs the editor steps in the order the screen needs them:
 * repeat days, start time, end time, then save.
 */
package com.velnenor.smartwear.getmoving.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.velnenor.smartwear.getmoving.GetMovingAlertProvider;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.R;
import com.velnenor.smartwear.uicomponents.alarm.Repeatable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GetMovingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GetMovingController controller;

    @Before
    public void setUp() {
        // AsyncTask bodies then run on the calling thread, so loads and saves are complete by the
        // time the counts after idle() are checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The controller comes from the application's system service lookup, so the test sees the
        // same instance the activities change.
        controller = (GetMovingController) app.getSystemService("swap_feature_get_moving");
        // The band is connected: its bridge provides the alerts.
        controller.postAlertProvider(new GetMovingAlertProvider() {
            public void triggerManualAlert() { }
            public void dismissManualAlert() { }
            public void disableRemainingTimeUpdates() { }
            public void enableRemainingTimeUpdates() { }
        });
    }

    /**
     * Runs every task queued on the paused main looper; work posted by views or AsyncTask
     * completion takes effect only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each time button is clicked just before its onTimeSet call, so the picked hour goes to start
     * or to end. Minutes are always 0. The editor is returned so the caller can check whether it
     * finished or stayed open.
     */
    private SetGetMovingActivity editPeriod(Intent intent, int repeat, int startHour, int stopHour) {
        SetGetMovingActivity editor = Robolectric.buildActivity(SetGetMovingActivity.class, intent).setup().get();
        editor.onRepeatDaysSet(new Repeatable(repeat));
        editor.findViewById(R.id.gm_set_start_time).performClick();
        editor.onTimeSet(null, startHour, 0);
        editor.findViewById(R.id.gm_set_end_time).performClick();
        editor.onTimeSet(null, stopHour, 0);
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        idle();
        return editor;
    }

    @Test
    public void addButtonOpensEditorThatSavesAPeriodButAsksBeforeReplacingAnOverlap() {
        GetMovingActivity list = Robolectric.buildActivity(GetMovingActivity.class,
                new Intent(app, GetMovingActivity.class)).setup().get();
        idle();
        list.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(SetGetMovingActivity.class.getName(), add.getComponent().getClassName());

        // The first run's two periods are off, so weekends 7-9 overlaps none.
        SetGetMovingActivity editor = editPeriod(add, 65, 7, 9);
        // Three alarms: the first run's two periods plus the one just saved.
        assertEquals(3, controller.getAlarms().size());
        assertTrue(editor.isFinishing());

        // The same add intent is reused. 8-10 on the same days overlaps the 7-9 period, so the
        // save is held back: the count stays at three, the replace fragment is shown and the
        // editor stays open.
        editor = editPeriod(add, 65, 8, 10);
        assertEquals(3, controller.getAlarms().size());
        assertNotNull(editor.getFragmentManager().findFragmentByTag(GetMovingReplaceFragment.TAG));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void deletedPeriodComesBackWithUndo() {
        GetMovingActivity list = Robolectric.buildActivity(GetMovingActivity.class,
                new Intent(app, GetMovingActivity.class)).setup().get();
        idle();
        RecyclerView rows = (RecyclerView) list.findViewById(android.R.id.list);
        // Clicking the setting area of the row at adapter position 1 starts the editor for that
        // period.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.header_setting).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();

        SetGetMovingActivity editor = Robolectric.buildActivity(SetGetMovingActivity.class, edit).setup().get();
        editor.findViewById(R.id.gm_set_delete).performClick();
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
        // Undo puts the deleted period back, so the count returns to two.
        assertEquals(2, controller.getAlarms().size());
    }
}
