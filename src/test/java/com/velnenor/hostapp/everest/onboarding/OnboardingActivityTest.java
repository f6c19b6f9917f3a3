/*
 * Starts the onboarding screen inside the real application class from two starting states. With
 * Bluetooth enabled and no stored device, the get-started fragment must be visible, and the
 * activity must neither start another screen nor finish. With a remembered device address in the
 * default shared preferences, the test moves the main looper clock forward and counts back stack
 * entries, expecting exactly one page pushed above get-started.
 */
package com.velnenor.hostapp.everest.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.application.EverestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = EverestApplication.class)
public class OnboardingActivityTest {

    @Test
    public void firstStartShowsGetStartedUntilUsageIsApproved() {
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is switched on before the activity is built, so setup already sees an
        // enabled radio.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        OnboardingActivity activity =
                Robolectric.buildActivity(OnboardingActivity.class).setup().get();

        Fragment getStarted = activity.getFragmentManager().findFragmentByTag(GetStartedFragment.TAG);
        assertTrue(getStarted.isVisible());
        assertEquals(app.getString(R.string.startup_get_started_button),
                ((GetStartedFragment) getStarted).footerButton.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void knownBandShowsTheWearingStylePageOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so the value is in place when the activity
        // reads preferences during setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_last_connected_device_address", "C0:11:22:33:44:55").commit();
        OnboardingActivity activity =
                Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // idleFor moves the looper clock forward three seconds and runs delayed posts that fall
        // due in that time, which idle alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Get started, then one wearing style page above it.
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
    }
}
