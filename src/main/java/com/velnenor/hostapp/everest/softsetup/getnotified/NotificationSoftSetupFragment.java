/*
 * Fills the shared two-radio-button page with the notifications question, then turns the user's
 * choice into calls on the notification controller. Choosing the positive button enables
 * notifications and, if access is still missing, shows a NotificationAccessDialog targeted back at
 * this fragment with request code 1234; otherwise it sends a test notification through openDialog.
 * On each resume the radio buttons are rebuilt from the stored preference, and any access dialog
 * still registered under its tag is dismissed and shown again if access is still missing. The
 * dialogShown and positiveChosen flags stop the automatic test from repeating once it has run,
 * though the first button can still send it again.
 */
package com.velnenor.hostapp.everest.softsetup.getnotified;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.notification.NotificationController;

/**
 * Notifications soft setup page in Everest.
 */
public class NotificationSoftSetupFragment extends RadioButtonsSoftSetupFragment {

    private GetNotifiedController getNotifiedController;
    private NotificationController notificationController;
    private NotificationAccessDialog accessDialog;
    /**
     * Set once openDialog has sent a test notification; the positive-click path and
     * resetRadioButtons check it so the test is not started again automatically.
     */
    private boolean dialogShown;
    /**
     * Set only by a click on the positive button, so resetRadioButtons opens the test on resume
     * only in a session where the user chose positive, not for a preference saved earlier.
     */
    private boolean positiveChosen;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the shared layout and assigns every view field used below, so it
        // must run before any of them is touched.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        imageView.setImageResource(R.drawable.img_noti_ss_notifications);
        titleText.setText(R.string.soft_setup_get_notified_notifications_page_title);
        questionText.setText(getString(R.string.soft_setup_get_notified_notification_question,
                getString(R.string.app_name)));
        descriptionText.setText(R.string.soft_setup_get_notified_notification_description);
        positiveRadioButton.setText(R.string.soft_setup_get_notified_notifications_positive_radio_button);
        negativeRadioButton.setText(R.string.soft_setup_get_notified_negative_radio_button);

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openDialog();
            }
        });

        // Both controllers are looked up by custom service names on the application context and
        // kept in fields, because the click, resume and result handlers all rely on them.
        notificationController = (NotificationController) getActivity().getApplicationContext().getSystemService(
                "swap_feature_notification");
        getNotifiedController = (GetNotifiedController) getActivity().getApplicationContext().getSystemService(
                "swap_feature_get_notified");
        // Without a notification provider there is nothing to send a test with, so the try button
        // is disabled; openDialog checks the same condition.
        if (getNotifiedController.notificationProvider == null) {
            firstButton.setEnabled(false);
        }
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Report this page view to analytics
        AnalyticsController anC = (AnalyticsController) activity.getApplicationContext().getSystemService(
                "swap_feature_analytics");
        if (anC != null) {
            anC.pushAppView(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // An access dialog still registered under its tag means the user is coming back while it
        // was showing; it is closed, notifications are enabled again, and a fresh one is shown
        // only if access is still missing.
        if (getFragmentManager().findFragmentByTag(NotificationAccessDialog.tag) != null) {
            // accessDialog is taken from the instance found by tag, so it is also set after
            // re-creation of the fragment.
            accessDialog = (NotificationAccessDialog) getFragmentManager().findFragmentByTag(
                    NotificationAccessDialog.tag);
            accessDialog.dismiss();
            notificationController.enableNotifications(true);
            if (!notificationController.hasNotificationAccess()) {
                accessDialog = NotificationAccessDialog.newInstance();
                accessDialog.setTargetFragment(this, 1234);
                accessDialog.show(getFragmentManager(), NotificationAccessDialog.tag);
            }
        }
        // Runs on every resume, so the radio buttons always follow the stored preference and
        // current access rather than what was last clicked.
        resetRadioButtons();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_notified_radio_buttons_soft_setup_radio_positive) {
            positiveChosen = true;
            notificationController.enableNotifications(true);
            // With access missing the test must wait; the access dialog reports back through
            // onActivityResult with request code 1234.
            if (!notificationController.hasNotificationAccess()) {
                accessDialog = NotificationAccessDialog.newInstance();
                accessDialog.setTargetFragment(this, 1234);
                accessDialog.show(getFragmentManager(), NotificationAccessDialog.tag);
            } else {
                if (!dialogShown) {
                    openDialog();
                }
            }

        } else if (v.getId() == R.id.get_notified_radio_buttons_soft_setup_radio_negative) {
            notificationController.enableNotifications(false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 matches the target request code set on each access dialog; only an OK result
        // resyncs the radio buttons, which may then start the test.
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK) {
                resetRadioButtons();
            }
        }
    }

    /**
     * Clears both radio buttons, then checks one only when a preference has been saved: positive
     * when access is granted and notifications are enabled, negative otherwise. For example,
     * preference set, access granted and notifications disabled gives negative checked; with no
     * saved preference both stay unchecked.
     */
    private void resetRadioButtons() {
        radioGroup.clearCheck();
        if (notificationController.settings.isNotificationPreferenceSet()) {
            if (notificationController.hasNotificationAccess() && notificationController.isNotificationsEnabled()) {
                positiveRadioButton.setChecked(true);
                if (positiveChosen) {
                    if (!dialogShown) {
                        openDialog();
                    }
                }
            } else {
                negativeRadioButton.setChecked(true);
            }
        }
    }

    /**
     * Sends a test notification through the provider and shows the try-notification dialog; with
     * no provider it does nothing and leaves dialogShown false.
     */
    final void openDialog() {
        if (getNotifiedController.notificationProvider != null) {
            getNotifiedController.notificationProvider.sendNotification();
            SoftSetupTryNotificationDialog.newInstance().show(getFragmentManager(),
                    SoftSetupTryNotificationDialog.TAG);
            dialogShown = true;
        }
    }
}
