package com.velnenor.smartwear.googlefit.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.common.api.Scope;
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
public class GoogleFitAuthActivity extends android.support.v7.app.d {

    private static final Class logTag = GoogleFitAuthActivity.class;
    com.google.android.gms.common.api.g apiClient;
    boolean resolvingError = false;

    /**
     * Builds the client with the fitness APIs and two write scopes, then starts connecting;
     * callbacks report success or failure through the listener classes.
     */
    static void connectApiClient(GoogleFitAuthActivity activity) {
        activity.apiClient = new com.google.android.gms.common.api.h(activity).a(com.google.android.gms.fitness.c.m)
                .a(com.google.android.gms.fitness.c.o).a(com.google.android.gms.fitness.c.q)
                .a(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .a(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .a(new ConnectionCallbacksListener(activity))
                .a(new ConnectionFailedListener(activity)).a();
        activity.apiClient.b();
    }

    /**
     * Any earlier error dialog is removed first so at most one is shown under the shared tag.
     */
    static void showErrorDialog(GoogleFitAuthActivity activity, int errorCode) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment previous = fragmentManager.findFragmentByTag("error_dialog_fragment");
        if (previous != null) {
            // State loss is allowed because this can run after the activity saved its state.
            fragmentManager.beginTransaction().remove(previous).commitAllowingStateLoss();
        }
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("dialog_error", errorCode);
        dialogFragment.setArguments(arguments);
        dialogFragment.show(fragmentManager, "error_dialog_fragment");
    }

    /**
     * Always returns true; the flag stops a second resolution from starting while one is in
     * progress.
     */
    static boolean startResolvingError(GoogleFitAuthActivity activity) {
        activity.resolvingError = true;
        return true;
    }

    static void stopResolvingError(GoogleFitAuthActivity activity) {
        activity.resolvingError = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code of the resolution flow; the flag is cleared whatever the
        // result.
        if (requestCode == 1001) {
            resolvingError = false;
            if (resultCode == RESULT_OK) {
                // Reconnects only after a successful resolution and only when the client is
                // neither connecting nor connected.
                if (!apiClient.f() && !apiClient.e()) {
                    apiClient.b();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_fit_auth);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        a(toolbar);
        c().b().a(true);

        // Restored so a resolution already under way is not started again after recreation.
        resolvingError = savedInstanceState != null &&
                savedInstanceState.getBoolean("resolving_error", false);

        findViewById(R.id.go_button).setOnClickListener(new GoButtonClickListener(this));

        findViewById(R.id.google_fit_button_history_log).setOnClickListener(new HistoryLogClickListener(this));
        findViewById(R.id.softsensor_button).setOnClickListener(new SoftSensorClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects only a connected client; apiClient is null if the user never started the
        // flow.
        if (apiClient != null && apiClient.e()) {
            apiClient.d();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

        int result = com.google.android.gms.common.e.a(this);
        // Status codes 0 to 3 count as available here.
        final boolean servicesAvailable = result == 0 ||
                (result == 2) ||
                (result == 3) ||
                (result == 1);

        // When services are unavailable the connect and history buttons are hidden and a notice is
        // shown; they are not made visible again here.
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
        // Saved so onCreate can restore whether a resolution was in progress.
        outState.putBoolean("resolving_error", resolvingError);
    }
}
