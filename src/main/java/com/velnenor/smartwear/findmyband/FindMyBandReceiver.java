/*
 * Handles two broadcasts. Location fixes are stored in the disconnect record until one is accurate
 * enough to stop updates. The disconnect timer expiring publishes true when a location has been
 * stored. Other actions are ignored.
 */
package com.velnenor.smartwear.findmyband;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

/**
 * Receives intent from FindMyBand.
 */
public class FindMyBandReceiver extends BroadcastReceiver {
    private static final Class tag = FindMyBandReceiver.class;

    static final String ACTION_LOCATION_UPDATE =
            "com.velnenor.smartwear.findmyband.action.ACTION_LOCATION_UPDATE";
    static final String ACTION_DISCONNECTED_TIMER_EXPIRED =
            "com.velnenor.smartwear.findmyband.action.ACTION_DISCONNECTED_TIMER_EXPIRED";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();

        final FindMyBandController controller = (FindMyBandController) context
                .getApplicationContext().getSystemService("swap_feature_find_my_band");

        if (TextUtils.equals(ACTION_LOCATION_UPDATE, action)) {
            // An update intent without a location extra is ignored.
            final Location l = (Location) intent.getParcelableExtra("com.google.android.location.LOCATION");
            if (l == null) {
                return;
            }
            controller.locationStorage.saveLocation(l);
            // Accuracy is a radius in meters. A 40 m fix is saved and updates continue; a 12 m fix
            // is saved and stops them.
            if (l.getAccuracy() <= 15f) {
                controller.locationProvider.removeLocationUpdates();
            }
        } else
            if (TextUtils.equals(ACTION_DISCONNECTED_TIMER_EXPIRED, action)) {
                final DisconnectLocation loc = controller.locationStorage.getDisconnectLocation();
                // A record holding only the disconnect time does not trigger the notification.
                if (loc != null && loc.hasLocation()) {
                    controller.changeNotifier.notifyChange(true);
                }
            }
    }
}
