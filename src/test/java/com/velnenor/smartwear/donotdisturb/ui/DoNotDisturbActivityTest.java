/*
 * Drives the do-not-disturb screen under Robolectric. The test acts on the activity and then
 * checks the controller fetched from the application. The toolbar switch turns the feature on. The
 * start and end time preferences are then set through the activity's time callback. An end time
 * equal to the start time is expected to be refused with a conflict toast.
 */
package com.velnenor.smartwear.donotdisturb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.CompoundButton;

import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.donotdisturb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DoNotDisturbController controller;

    @Before
    public void setUp() {
        // The assertions read this controller after acting on the activity, so they rely on it
        // being the instance the activity itself uses.
        controller = (DoNotDisturbController) app.getSystemService("swap_feature_do_not_disturb");
        // The band is connected: its get notified bridge makes do not disturb available.
        controller.setDoNotDisturbAvailable(true);
    }

    @Test
    public void switchTurnsItOnAndStartTimeIsSetButNotToTheEndTime() {
        DoNotDisturbActivity activity = Robolectric.buildActivity(DoNotDisturbActivity.class,
                new Intent(app, DoNotDisturbActivity.class)).setup().get();
        // Runs work that setup posted to the main thread, so the switch is in its settled state
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        CompoundButton mainSwitch = (CompoundButton) activity.findViewById(
                com.velnenor.smartwear.uicomponents.R.id.toolbar_switch);
        // The switch is expected to be enabled here because setUp marked the feature available.
        assertTrue(mainSwitch.isEnabled());
        mainSwitch.performClick();
        assertTrue(controller.isDoNotDisturbEnabled());

        DoNotDisturbFragment fragment =
                (DoNotDisturbFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        Preference start = fragment.findPreference(
                activity.getString(R.string.do_not_disturb_preference_key_start_time));
        assertTrue(start.isEnabled());
        // Clicking the preference's listener records which time is being picked. The time picker
        // dialog is skipped by calling the activity's onTimeSet directly with a null picker.
        start.getOnPreferenceClickListener().onPreferenceClick(start);
        activity.onTimeSet(null, 22, 30);
        assertEquals(22, controller.getTime().startHour);
        assertEquals(30, controller.getTime().startMinute);

        Preference end = fragment.findPreference(
                activity.getString(R.string.do_not_disturb_preference_key_end_time));
        end.getOnPreferenceClickListener().onPreferenceClick(end);
        // The end time is set to the same 22:30 as the start. This must raise the conflict toast
        // and leave the end hour at 6, so the rejected value is never stored.
        activity.onTimeSet(null, 22, 30);
        assertEquals(activity.getString(R.string.dnd_time_conflict), ShadowToast.getTextOfLatestToast());
        assertEquals(6, controller.getTime().endHour);
    }
}
