/*
 * Runs the host app's Google Fit sign-in screen under its real application class. It checks that
 * pressing the go button leaves the shared controller enabled and authenticated, and that the
 * history log button starts GoogleFitHistoryActivity. The controller is looked up through the
 * application's system services, so the test sees the same instance the activity changes.
 */
package com.velnenor.smartwear.googlefit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velnenor.hostapp.everest.application.EverestApplication;
import com.velnenor.hostapp.everest.googlefit.EverestGoogleFitAuthActivity;
import com.velnenor.smartwear.googlefit.GoogleFitController;
import com.velnenor.smartwear.googlefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = EverestApplication.class)
public class GoogleFitAuthActivityTest {

    @Test
    public void signingInTurnsTheUploadOnAndTheLogOpensTheHistory() {
        GoogleFitController controller = (GoogleFitController) RuntimeEnvironment.getApplication()
                .getSystemService("swap_feature_google_fit");
        EverestGoogleFitAuthActivity activity =
                Robolectric.buildActivity(EverestGoogleFitAuthActivity.class).setup().get();
        // On a fresh application the upload starts off, so the click below is what turns it on.
        assertFalse(controller.isEnabled());

        activity.findViewById(R.id.go_button).performClick();
        assertTrue(controller.isEnabled());
        assertTrue(controller.isAuthenticated());

        // Only the started intent's target class is checked. The history activity itself is never
        // built.
        activity.findViewById(R.id.google_fit_button_history_log).performClick();
        assertEquals(GoogleFitHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
