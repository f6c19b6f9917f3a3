/*
 * Runs the Google Fit sign-in screen: the Go button builds a Google API client through the Google
 * Fit controller and connects it, and a successful connection marks the controller authenticated
 * and enabled. A failed connection either starts its resolution with request code 1001, whose
 * result in onActivityResult reconnects on success, or shows an error dialog. The resolvingError
 * flag is kept across recreation in the saved state. It blocks new connect attempts and further
 * failure handling until the resolution returns or the dialog is dismissed.
 */
package com.velnenor.smartwear.googlefit.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.velnenor.smartwear.googlefit.GoogleFitController;
import com.velnenor.smartwear.googlefit.R;

/**
 * <p>
 * An activity that starts the OAuth 2 authorization flow to Google Fit.
 * </p>
 * <p>
 * It handles the connection to the Google API client, authorization flow and
 * connection errors.
 * </p>
 */
public class GoogleFitAuthActivity extends ActionBarActivity {

    private static final Class logTag = GoogleFitAuthActivity.class;
    /**
     * Replaced with a new client on each accepted Go click; null until the first one.
     */
    GoogleApiClient apiClient;
    /**
     * True while a resolution activity or error dialog is pending.
     */
    boolean resolvingError = false;

    static void connectApiClient(GoogleFitAuthActivity activity) {
        // Each call builds a fresh client from the controller's builder with this activity's
        // listeners and starts connecting. The outcome arrives through ConnectionCallbacksListener
        // or ConnectionFailedListener.
        activity.apiClient = getController(activity).getApiClientBuilder(activity)
                .addConnectionCallbacks(new ConnectionCallbacksListener(activity))
                .addOnConnectionFailedListener(new ConnectionFailedListener(activity)).build();
        activity.apiClient.connect();
    }

    static void showErrorDialog(GoogleFitAuthActivity activity, int errorCode) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Any dialog left under the same tag is removed first, so only one error dialog shows.
        // commitAllowingStateLoss lets this run even after the state was saved.
        Fragment previous = fragmentManager.findFragmentByTag("error_dialog_fragment");
        if (previous != null) {
            fragmentManager.beginTransaction().remove(previous).commitAllowingStateLoss();
        }
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("dialog_error", errorCode);
        dialogFragment.setArguments(arguments);
        dialogFragment.show(fragmentManager, "error_dialog_fragment");
    }

    static boolean startResolvingError(GoogleFitAuthActivity activity) {
        activity.resolvingError = true;
        return true;
    }

    static void stopResolvingError(GoogleFitAuthActivity activity) {
        activity.resolvingError = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the resolution request code is handled. The flag is cleared whatever the result,
        // and a connect starts only on RESULT_OK when the client is neither connecting nor
        // connected.
        if (requestCode == 1001) {
            resolvingError = false;
            if (resultCode == RESULT_OK) {
                if (!apiClient.isConnecting() && !apiClient.isConnected()) {
                    apiClient.connect();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_fit_auth);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Restores the flag after recreation, so a pending resolution or dialog is not started
        // again; a fresh start begins with false.
        resolvingError = savedInstanceState != null &&
                savedInstanceState.getBoolean("resolving_error", false);

        findViewById(R.id.go_button).setOnClickListener(new GoButtonClickListener(this));

        findViewById(R.id.google_fit_button_history_log).setOnClickListener(new HistoryLogClickListener(this));
        findViewById(R.id.softsensor_button).setOnClickListener(new SoftSensorClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a connected client is disconnected; a client never built is skipped by the null
        // check.
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Status codes 0 to 3 count as available here.
        final boolean servicesAvailable = result == 0 ||
                (result == 2) ||
                (result == 3) ||
                (result == 1);

        if (!servicesAvailable) {
            findViewById(R.id.go_button).setVisibility(View.GONE);
            findViewById(R.id.fit_text).setVisibility(View.GONE);
            findViewById(R.id.play_services_missing_text).setVisibility(View.VISIBLE);
            findViewById(R.id.google_fit_button_history_log).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore it when the activity is recreated.
        outState.putBoolean("resolving_error", resolvingError);
    }

    static GoogleFitController getController(GoogleFitAuthActivity activity) {
        // The same controller is looked up by name both to build the client and to record the
        // connection result.
        return (GoogleFitController) activity.getApplicationContext()
                .getSystemService("swap_feature_google_fit");
    }

    /**
     * A connected client means the user authorized Google Fit, which turns the upload on.
     */
    static final class ConnectionCallbacksListener implements GoogleApiClient.ConnectionCallbacks {
        private final GoogleFitAuthActivity activity;

        ConnectionCallbacksListener(GoogleFitAuthActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            // Sets authenticated and then enabled on the controller; a suspended connection
            // changes nothing.
            GoogleFitController controller = getController(activity);
            controller.setAuthenticated(true);
            controller.setEnabled(true);
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }
    }

    /**
     * Starts the resolution of a failure that has one, else shows the error dialog; one at a time.
     */
    static final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        private final GoogleFitAuthActivity activity;

        ConnectionFailedListener(GoogleFitAuthActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // Ignored while a resolution or dialog is pending, so a second failure cannot open
            // another one.
            if (activity.resolvingError) {
                return;
            }
            if (result.hasResolution()) {
                try {
                    // The flag is set before launching, so later failures are ignored until
                    // onActivityResult. If sending the intent fails, the flag is cleared and the
                    // same client connects again.
                    startResolvingError(activity);
                    activity.startIntentSenderForResult(result.getResolution().getIntentSender(),
                            1001, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    stopResolvingError(activity);
                    activity.apiClient.connect();
                }
            } else {
                // Without a resolution the dialog shows the error code, and the flag stays set
                // until the dialog's onDismiss clears it.
                showErrorDialog(activity, result.getErrorCode());
                startResolvingError(activity);
            }
        }
    }

    static final class GoButtonClickListener implements View.OnClickListener {
        private final GoogleFitAuthActivity activity;

        GoButtonClickListener(GoogleFitAuthActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // A click while resolving does nothing, so no second client is created during a
            // pending resolution.
            if (!activity.resolvingError) {
                connectApiClient(activity);
            }
        }
    }

    static final class HistoryLogClickListener implements View.OnClickListener {
        private final GoogleFitAuthActivity activity;

        HistoryLogClickListener(GoogleFitAuthActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Opens the history screen without touching the API client.
            activity.startActivity(new Intent(activity, GoogleFitHistoryActivity.class));
        }
    }

    /**
     * The soft heart rate sensor (googlefit/sensor) is another version's and out of the build, so
     * the layout keeps its button hidden and a click has nothing to start.
     */
    static final class SoftSensorClickListener implements View.OnClickListener {
        SoftSensorClickListener(GoogleFitAuthActivity activity) {
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Tells the error code of a failed connection; dismissing it ends the resolution.
     */
    public static final class ErrorDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The message embeds the error code put in the arguments by showErrorDialog. The OK
            // button has no listener of its own, so a click only dismisses.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.google_fit)
                    .setMessage(getString(R.string.google_fit_connection_failed,
                            String.valueOf(getArguments().getInt("dialog_error"))))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Clears the flag only when the hosting activity is a GoogleFitAuthActivity, which
            // lets the Go button connect again.
            if (getActivity() instanceof GoogleFitAuthActivity) {
                stopResolvingError((GoogleFitAuthActivity) getActivity());
            }
        }
    }
}
