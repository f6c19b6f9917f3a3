/*
 * Manages a GoogleApiClient's lifetime inside a support fragment and takes the user through Play
 * Services connection failures. Subclasses supply the client builder; the client is built on
 * attach, rebuilt with this fragment as its listener by connect(), and disconnected on stop. A
 * failure with a resolution launches it through the activity, and one without shows the Play
 * Services error dialog; either outcome returns through onActivityResult to onResolveDone, which
 * reconnects or reports final failure. The package-visible sIsResolving flag, which the cancel
 * listener also clears, keeps a second resolution from starting while one is pending.
 */
package com.velnenor.smartwear.googlefit.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Helper fragment to use Google Play Services from a regular Activity.
 */
public abstract class GooglePlayServicesAuthFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Adds a {@link GoogleFitAuthFragment} with the given tag unless a fragment with that tag
     * already exists.
     *
     * @param manager activity fragment manager
     * @param tag fragment tag
     */
    public static void addFragment(FragmentManager manager, String tag) {
        // Any fragment already under this tag, whatever its class, blocks the add, so repeated
        // calls add at most one.
        Fragment frag = manager.findFragmentByTag(tag);

        if (frag == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(new GoogleFitAuthFragment(), tag);
            // commit() is applied later on the main thread, so the new fragment cannot yet be
            // found by tag when this returns.
            transaction.commit();
        }
    }

    protected GoogleApiClient client;
    boolean sIsResolving;

    protected final void connect() {
        if (client.isConnecting() || client.isConnected()) {
            return;
        }

        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // Removes this fragment's callbacks from the old client and disconnects it before it is
        // replaced, so the stale client cannot call back here.
        disconnectFromClient();

        client = getClientBuilder(activity)
                .build();
        client.registerConnectionCallbacks(this);
        client.registerConnectionFailedListener(this);

        // Cleared before connecting so a failure of the new client can start its own resolution.
        sIsResolving = false;
        client.connect();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers no callbacks, and client stays null until this runs, which connect, onStop and
        // onDestroy rely on; connect() swaps this client for one that reports to this fragment.
        client = getClientBuilder(activity).build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        sIsResolving = false;
    }

    @Override
    public final void onConnectionSuspended(int i) {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        if (!sIsResolving) {
            sIsResolving = true;
            if (result.hasResolution()) {
                try {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        PendingIntent pi = result.getResolution();
                        // The first fragment in the list gets 1, giving request code (1 << 16) +
                        // 1002 = 66538; the support activity uses the upper half to route the
                        // result back here with only the lower 1002.
                        int index = getFragmentManager().getFragments().indexOf(this) + 1;
                        // The fragment index goes in the upper 16 bits of the request code
                        activity.startIntentSenderForResult(pi.getIntentSender(),
                                (index << 16) + ACTION_REQUEST_RESOLVE_ERROR,
                                null, 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution cannot be launched, the client is just asked to connect
                    // again.
                    client.connect();
                }
            } else {
                onFinalConnectionFailure();
                if (!isDetached()) {
                    try {
                        // showErrorDialogFragment returns false when the error code has no dialog;
                        // nothing is then pending, so the flag is cleared.
                        if (!GooglePlayServicesUtil.showErrorDialogFragment(result.getErrorCode(),
                                getActivity(), this, REQUEST_RESOLVE_ERROR,
                                new GooglePlayServicesAuthFragment$GooglePlayServicesOnCancelListener(
                                        getActivity(), getTag()))) {
                            sIsResolving = false;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    static final Class fragmentClass = GooglePlayServicesAuthFragment.class;

    static final int REQUEST_RESOLVE_ERROR = 1001;

    static final int ACTION_REQUEST_RESOLVE_ERROR = 1002;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 comes from the error dialog started for this fragment, and 1002 from the resolution
        // once the upper bits are stripped.
        if (requestCode == ACTION_REQUEST_RESOLVE_ERROR
                || requestCode == REQUEST_RESOLVE_ERROR) {
            onResolveDone(resultCode);
        }
    }

    protected void onResolveDone(int resultCode) {
        sIsResolving = false;

        // RESULT_OK reconnects an idle client, RESULT_CANCELED reports final failure, and any
        // other code only clears the flag.
        if (resultCode == Activity.RESULT_OK) {
            if (!client.isConnecting() && !client.isConnected()) {
                client.connect();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            onFinalConnectionFailure();
        }
    }

    /**
     * Called on attach and again on every connect() that gets past its early returns; each builder
     * is used to build a new client.
     */
    protected abstract GoogleApiClient.Builder getClientBuilder(Context context);

    /**
     * Override to get notified if the configured client fails to connect.
     */
    protected void onFinalConnectionFailure() {
    }

    @Override
    public void onStop() {
        super.onStop();
        disconnectFromClient();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        client.unregisterConnectionCallbacks(this);
        client.unregisterConnectionFailedListener(this);
    }

    protected final void disconnectFromClient() {
        client.unregisterConnectionCallbacks(this);
        client.unregisterConnectionFailedListener(this);
        if (client.isConnected() || client.isConnecting()) {
            client.disconnect();
        }
    }
}
