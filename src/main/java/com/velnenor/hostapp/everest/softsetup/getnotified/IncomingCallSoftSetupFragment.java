/*
 * Fills the radio-button soft setup page with the incoming-call question and a yes/no choice,
 * restoring the stored call preference when one exists. Choosing yes saves the preference and, the
 * first time, opens SoftSetupTryIncomingCallDialog so the user can try it. The first button opens
 * the same dialog on demand. Both paths need the Get Notified notification provider: without it
 * the button is disabled and openDialog does nothing.
 */
package com.velnenor.hostapp.everest.softsetup.getnotified;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.call.CallController;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

/**
 * A {@link Fragment} that provides an interface for setting incoming call notification in
 * soft setup.
 */
public class IncomingCallSoftSetupFragment extends RadioButtonsSoftSetupFragment {

    private GetNotifiedController getNotifiedController;

    private CallController callController;

    /**
     * Set once the try dialog has been shown, so choosing yes again does not reopen it; the button
     * path ignores this flag.
     */
    private boolean dialogOpened;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        imageView.setImageResource(R.drawable.img_noti_ss_incoming_call);
        questionText.setText(getString(
                R.string.soft_setup_get_notified_incoming_call_question, getString(
                        R.string.app_name)));
        descriptionText.setVisibility(View.GONE);
        titleText.setText(R.string.soft_setup_get_notified_incoming_call_page_title);
        positiveRadioButton.setText(
                R.string.soft_setup_get_notified_incoming_call_positive_radio_button);
        negativeRadioButton.setText(R.string.soft_setup_get_notified_negative_radio_button);

        firstButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                openDialog();
            }
        });

        getNotifiedController = (GetNotifiedController)getActivity().getApplicationContext()
                .getSystemService("swap_feature_get_notified");
        callController = (CallController)activity.getApplicationContext()
                .getSystemService("swap_feature_call");
        // The try dialog cannot open without a provider, so the button that would open it is
        // disabled.
        if (getNotifiedController.notificationProvider == null) {
            firstButton.setEnabled(false);
        }
        // Cleared first so that neither option is checked when no call preference has been stored.
        radioGroup.clearCheck();

        if (callController.isCallPreferenceSet()) {
            if (callController.isCallPreferenceEnabled()) {
                positiveRadioButton.setChecked(true);
            } else {
                negativeRadioButton.setChecked(true);
            }
        }

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();

        AnalyticsController controller = (AnalyticsController)activity.getApplicationContext()
                .getSystemService("swap_feature_analytics");
        if (controller != null) {
            controller.pushAppView(this);
        }
    }

    final void openDialog() {
        // The flag is set only when the dialog was actually shown, so a missing provider leaves
        // later yes clicks free to try again.
        if (getNotifiedController.notificationProvider != null) {
            SoftSetupTryIncomingCallDialog.newInstance(1)
                    .show(getFragmentManager(), SoftSetupTryIncomingCallDialog.TAG);
            dialogOpened = true;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.get_notified_radio_buttons_soft_setup_radio_positive) {
            callController.enableCallPreference(true);
            // Only the first yes click of this fragment instance opens the dialog automatically,
            // because nothing here resets the flag.
            if (!dialogOpened) {
                openDialog();
            }
        } else if (view.getId() == R.id.get_notified_radio_buttons_soft_setup_radio_negative) {
            callController.enableCallPreference(false);
        }
    }
}
