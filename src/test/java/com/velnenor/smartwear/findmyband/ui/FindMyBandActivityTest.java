/*
 * Seeds the find-my-band controller's storage with a disconnect time 30 minutes ago and a place at
 * 40 m accuracy, then opens the activity. The test reads the activity's googleMap fields to check
 * that the marker, camera, accuracy circle, zoom and last-seen text all come from that stored
 * data.
 */
package com.velnenor.smartwear.findmyband.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.velnenor.hostapp.everest.application.EverestApplication;
import com.velnenor.smartwear.findmyband.FindMyBandController;
import com.velnenor.smartwear.findmyband.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = EverestApplication.class)
public class FindMyBandActivityTest {

    @Test
    public void opensOnTheStoredPlace() {
        FindMyBandController controller = (FindMyBandController) RuntimeEnvironment.getApplication()
                .getSystemService("swap_feature_find_my_band");
        // 30 * 60 * 1000 = 1,800,000 ms ago, which is why the last-seen text is expected to
        // contain "30".
        controller.locationStorage.saveDisconnectTime(System.currentTimeMillis() - 30 * 60 * 1000L);
        Location fix = new Location("fused");
        fix.setLatitude(59.33);
        fix.setLongitude(18.06);
        fix.setAccuracy(40);
        controller.locationStorage.saveLocation(fix);

        // Built without extras, so the activity must read the place from the controller's storage.
        FindMyBandActivity activity = Robolectric.buildActivity(FindMyBandActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The marker, camera target, circles and zoom are read straight from fields on googleMap,
        // so the map object keeps what was drawn on it.
        assertEquals(59.33, activity.googleMap.markers.get(0).position.latitude, 1e-9);
        assertEquals(18.06, activity.googleMap.cameraTarget.longitude, 1e-9);
        // The circle radius is expected to equal the stored accuracy of 40 m.
        assertEquals(40, activity.googleMap.circles.get(0).getRadius(), 1e-9);
        // 40 m and half again fit at zoom 14.
        assertEquals(14, activity.googleMap.zoom, 0);
        // Only checks that "30" appears somewhere in the text, not the exact wording.
        assertTrue(((TextView) activity.findViewById(R.id.last_seen_activity_txt)).getText()
                .toString().contains("30"));
    }
}
