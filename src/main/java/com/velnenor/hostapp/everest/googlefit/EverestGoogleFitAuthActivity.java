package com.velnenor.hostapp.everest.googlefit;

import com.velnenor.smartwear.googlefit.ui.GoogleFitAuthActivity;

/**
 * The app's Google Fit sign-in screen, opened from the settings list and the upload failure
 * notification.
 */
public class EverestGoogleFitAuthActivity extends GoogleFitAuthActivity {
}
