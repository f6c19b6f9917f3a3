/*
 * Requests high-accuracy location fixes from the Google Play services fused location API and has
 * them delivered as broadcasts to FindMyBandReceiver. The client connects lazily. A request made
 * while disconnected starts the connection, and onConnected repeats the request once connected.
 * Updates are removed with a PendingIntent equal to the one used to request them.
 */
package com.velnenor.smartwear.findmyband;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class GoogleApiLocationProvider implements ConnectionCallbacks,
        OnConnectionFailedListener, ResultCallback, FindMyBandLocationProvider {
    private static final Class tag = GoogleApiLocationProvider.class;

    /**
     * Built once, with this object as its connection callbacks; connect is called only from
     * requestLocationUpdates.
     */
    private final GoogleApiClient apiClient;

    private final Context context;

    private static final int FAST_SERVER_INTERVAL = 2000;

    /**
     * 30000 ms at a 2000 ms interval allows roughly fifteen fixes before the request expires.
     */
    private static final int EXPIRES_TIME = 30000;

    public GoogleApiLocationProvider(final Context ctx) {
        context = ctx;
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public final void onConnected(final Bundle connectionHint) {
        // Completes a request that found the client disconnected; it also runs after any later
        // reconnect and requests again.
        requestLocationUpdates();
    }

    @Override
    public final void onConnectionSuspended(final int cause) {
        // don't care
    }

    @Override
    public final void onConnectionFailed(final ConnectionResult result) {
    }

    @Override
    public final void requestLocationUpdates() {
        if (apiClient.isConnected()) {

            final LocationRequest locationRequest = LocationRequest.create();

            /**
             * Request location update by {@link #FAST_SERVER_INTERVAL} and using
             * {@link LocationRequest#PRIORITY_HIGH_ACCURACY}.
             * Setting location request will expire after {@link #EXPIRES_TIME}.
             */

            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(FAST_SERVER_INTERVAL);
            locationRequest.setExpirationDuration(EXPIRES_TIME);

            // Fixes arrive as broadcasts through the PendingIntent, and FindMyBandReceiver calls
            // removeLocationUpdates once one is accurate enough.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    apiClient,
                    locationRequest, makeLocationPendingIntent()).setResultCallback(this);

        } else if (!apiClient.isConnecting()) {
            // Connects only when no connection is in progress; the request itself is made later in
            // onConnected.
            apiClient.connect();
        }
    }

    @Override
    public final void onResult(final Result result) {
        final Status r = (Status) result;
    }

    @Override
    public final void removeLocationUpdates() {
        // When disconnected, nothing is removed and updates stop only at the request's expiration.
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi
                    .removeLocationUpdates(
                            apiClient,
                            makeLocationPendingIntent());
        }
    }

    private PendingIntent makeLocationPendingIntent() {
        final Intent intent = new Intent(context, FindMyBandReceiver.class);
        intent.setAction(FindMyBandReceiver.ACTION_LOCATION_UPDATE);
        // The fixed request code and action keep request and removal intents equal to each other
        // and distinct from the timer's PendingIntent.
        return PendingIntent.getBroadcast(context, 6746954, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
