// Stand-in for Google Play Services' fused location provider, which can't be had here: a request hands
// the platform LocationManager's newest last known fix (from every enabled provider, or from the ones
// other than GPS unless high accuracy is asked) to the given PendingIntent, in the extra
// "com.google.android.location.LOCATION".
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class FusedLocationProviderApi {
    static final String KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION";

    FusedLocationProviderApi() {
    }

    /**
     * Sends at most one fix, once, and ignores the request's interval and expiration; the library
     * keeps delivering fresh fixes until removeLocationUpdates or expiry.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
            LocationRequest request, PendingIntent callbackIntent) {
        if (!client.serves(LocationServices.API)) {
            return new PendingResult<Status>(new Status(Status.NOT_CONNECTED));
        }
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                if (LocationManager.GPS_PROVIDER.equals(provider)
                        && request.priority != LocationRequest.PRIORITY_HIGH_ACCURACY) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                callbackIntent.send(context, 0, new Intent().putExtra(KEY_LOCATION_CHANGED, best));
            }
        } catch (SecurityException | PendingIntent.CanceledException e) {
            return new PendingResult<Status>(new Status(Status.ERROR));
        }
        return new PendingResult<Status>(new Status(Status.SUCCESS));
    }

    /** Fixes are handed over when requested, so nothing stays pending to remove. */
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
            PendingIntent callbackIntent) {
        return new PendingResult<Status>(new Status(
                client.serves(LocationServices.API) ? Status.SUCCESS : Status.NOT_CONNECTED));
    }
}
