package com.velnenor.hostapp.everest.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.application.EverestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = EverestApplication.class)
public class OnboardingActivityTest {

    @Test
    public void firstStartShowsGetStartedUntilUsageIsApproved() {
        Application app = RuntimeEnvironment.getApplication();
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
}
