/*
 * Runs the find-phone alert service with its start action. It checks that the phone vibrates, the
 * ring volume is raised to its maximum and an alert screen is requested. Pressing stop on that
 * screen starts the service again with the stop action. Delivering that intent to the same service
 * must end vibration, restore the earlier ring volume of 1 and finish the screen.
 */
package com.velnenor.smartwear.findphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;

import com.velnenor.hostapp.everest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FindPhoneAlertActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alertRingsAtFullVolumeUntilStoppedOnItsScreen() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Setting the ring volume to 1 first makes both the raise to maximum and the later restore
        // visible.
        audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        // Start flags 0 with start id 1; the stop intent later uses start id 2 on the same
        // controller.
        ServiceController<FindPhoneAlertService> service = Robolectric.buildService(FindPhoneAlertService.class,
                new Intent(app, FindPhoneAlertService.class)
                        .setAction("com.velnenor.hostapp.everest.remotecontrol.findphone.ACTION_START_ALERT"))
                .create().startCommand(0, 1);
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING),
                audio.getStreamVolume(AudioManager.STREAM_RING));

        // Robolectric records the activity start instead of launching it, so the recorded intent
        // is used to build the screen.
        Intent screen = shadowOf(app).getNextStartedActivity();
        ActivityController<FindPhoneAlertActivity> activity =
                Robolectric.buildActivity(FindPhoneAlertActivity.class, screen).setup();
        activity.get().findViewById(R.id.stop_find_phone_button).performClick();
        // The stop button is expected to send a service start with the stop action, which
        // Robolectric records here.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("com.velnenor.hostapp.everest.remotecontrol.findphone.ACTION_STOP_ALERT", stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        // Runs anything posted to the main thread by the stop handling before the final checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertTrue(activity.get().isFinishing());
    }
}
