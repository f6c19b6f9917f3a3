/*
 * Runs a guided trial of the accessory's manual alarm in which the user first snoozes and then
 * dismisses it, ending in a success dialog. onCreateDialog fetches the smart wake-up controller,
 * builds the view and starts the alarm through showSnoozeScreen. The alarm listener, registered
 * only between onResume and onPause, reacts to snooze and dismiss events according to the shared
 * step field. Between phases a CountDownScreen shows a three-second countdown with a progress bar,
 * then re-triggers the alarm and sets the next step. Leaving the foreground cancels any countdown,
 * stops the alarm and closes the dialog.
 */
package com.velnenor.hostapp.everest.softsetup.smartwakeup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.smartwakeup.AccessoryAlarmEventType;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpManualAlarmEventListener;

/**
 * A dialog for trying the snooze feature and dismiss feature of Smart Wake Up Alarm.
 */
public class SoftSetupTrySmartWakeUpDialog extends DialogFragment {

    static final Class dialogClass = SoftSetupTrySmartWakeUpDialog.class;

    /**
     * Used by TryItSoftSetupFragment as the fragment tag when showing this dialog.
     */
    public static final String simpleName = dialogClass.getSimpleName();

    /**
     * Length of each countdown between phases; show divides it by 1000 for the first seconds
     * label.
     */
    private static final int COUNTDOWN_DURATION_MILLIS = 3000;

    /**
     * Tick interval of the countdown timer, so the progress bar and label update every 10 ms.
     */
    private static final int COUNTDOWN_MILLIS_PER_INTERVAL = 10;

    private final SmartWakeUpManualAlarmEventListener alarmListener =
            new SmartWakeUpManualAlarmEventListener() {

                @Override
                public void onChange(AccessoryAlarmEventType event) {
                    // The step decides what an event means; steps 2 and 4 are countdowns, so
                    // events that arrive while one runs fall to the default branch and are
                    // dropped.
                    switch (step) {
                        case 1: // in phase 1. and wait for snooze/dismiss

                            // Snoozing in step 1 is the expected action: after the countdown the
                            // alarm rings again and the user is asked to dismiss it (step 3).
                            if (event == AccessoryAlarmEventType.SNOOZED) {
                                String resumeInfo =
                                        getString(R.string.soft_setup_smart_wake_up_snooze_success);
                                // Stop the running alarm while the countdown is shown.
                                controller.dismissManualAlarm();
                                // onDone runs when the timer finishes and puts the dialog into the
                                // dismiss phase.
                                countDownScreen = new CountDownScreen(resumeInfo) {
                                    @Override
                                    void onDone() {
                                        controller.triggerManualAlarm();
                                        infoText.setText(Html
                                                .fromHtml(buildDismissExplanationText()));
                                        image.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        image.setImageResource(R.drawable.img_soft_setup_button);
                                        step = 3;
                                        // Cleared so onPause has no finished timer left to cancel.
                                        countDownScreen = null;
                                    }
                                };
                                countDownScreen.show();
                                // Set after show because show only starts the timer; onDone runs
                                // later and overwrites this with 3.
                                step = 2;
                            } else if (event == AccessoryAlarmEventType.DISMISSED) {
                                String resumeInfo =
                                        getString(R.string.soft_setup_smart_wake_up_you_dismissed)
                                                + "<br/>"
                                                + buildSnoozeExplanationText();
                                countDownScreen = new CountDownScreen(resumeInfo) {
                                    @Override
                                    void onDone() {
                                        controller.triggerManualAlarm();
                                        // Triggers the alarm itself and resets step to 1.
                                        showSnoozeScreen();
                                        countDownScreen = null;
                                    }
                                };
                                countDownScreen.show();
                                // Step 4 makes the listener ignore events until the countdown
                                // ends.
                                step = 4;
                            }
                            break;
                        case 3:
                            // In step 3, user should be told to dismiss the alarm. If "snooze" is
                            // reported to us, we show a new countdown screen. If dismissed, we
                            // inform user of success.
                            if (event == AccessoryAlarmEventType.DISMISSED) {
                                // This dialog closes before the success dialog is shown in its
                                // place.
                                dismissAllowingStateLoss();
                                SmartWakeUpSoftSetupTrySuccessDialog dialog =
                                        new SmartWakeUpSoftSetupTrySuccessDialog();
                                dialog.show(getFragmentManager(),
                                        SmartWakeUpSoftSetupTrySuccessDialog.TAG);
                            } else if (event == AccessoryAlarmEventType.SNOOZED) {
                                String resumeInfo =
                                        getString(R.string.soft_setup_smart_wake_up_you_snoozed_again)
                                                + "<br/>"
                                                + buildDismissExplanationText();
                                // Stop the running alarm while the countdown is shown.
                                controller.dismissManualAlarm();
                                countDownScreen = new CountDownScreen(resumeInfo) {
                                    @Override
                                    void onDone() {
                                        controller.triggerManualAlarm();
                                        infoText.setText(Html
                                                .fromHtml(buildDismissExplanationText()));
                                        image.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        image.setImageResource(R.drawable.img_soft_setup_button);
                                        step = 3;
                                        countDownScreen = null;
                                    }
                                };
                                countDownScreen.show();
                                step = 2;
                            }
                            break;
                        default:
                            // Events in other steps are ignored.
                            break;
                    }
                }

            };

    /**
     * Obtained in onCreateDialog; the listener, lifecycle methods and countdowns all depend on it.
     */
    SmartWakeUpController controller;

    /**
     * Holds the running countdown, or null when none is running.
     */
    CountDownScreen countDownScreen;

    ImageView image;

    TextView infoText;

    ProgressBar progressBar;

    // 1: alarm is triggered. Show "Snooze" message.
    // 2: countdown to re-trigger the alarm is in progress. Show "resume" message.
    // 3: re-triggered alarm is triggered. Show "dismiss" message.
    // 4: countdown to re-trigger the alarm is in progress. Show "resume" message.
    int step;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause so events only arrive while the dialog is in the
        // foreground.
        controller.addAlarmChangeListener(alarmListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.removeAlarmChangeListener(alarmListener);

        if (countDownScreen != null) {
            // Without this the timer would still call onDone later, re-triggering the alarm after
            // the dialog has gone.
            countDownScreen.timer.cancel();
        }

        controller.dismissManualAlarm();
        // The trial is not resumed: leaving the foreground ends it and closes the dialog.
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Activity activity = getActivity();
        Context appContext = activity.getApplicationContext();
        controller =
                (SmartWakeUpController) appContext
                        .getSystemService("swap_feature_smart_wakeup");

        View contentView = View.inflate(getActivity(), R.layout.soft_setup_dialog_layout, null);
        image = (ImageView) contentView.findViewById(R.id.soft_setup_dialog_image);
        infoText = (TextView) contentView.findViewById(R.id.soft_setup_dialog_info);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBarTimer);
        // onTick scales the elapsed fraction to this maximum, so 1000 gives per-mille steps.
        progressBar.setMax(1000);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Starts the alarm as soon as the dialog is built and sets step 1 before any event can
        // arrive.
        showSnoozeScreen();

        builder.setView(contentView);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Triggers the alarm and switches the GUI to the "snooze screen" (step 1).
     */
    void showSnoozeScreen() {
        controller.triggerManualAlarm();
        image.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        infoText.setText(Html.fromHtml(buildSnoozeExplanationText()));
        image.setImageResource(R.drawable.img_soft_setup_button);
        step = 1;
    }

    String buildDismissExplanationText() {
        return getString(R.string.soft_setup_smart_wake_up_explanation_dismiss_short,
                getString(R.string.app_name));
    }

    String buildSnoozeExplanationText() {
        return getString(R.string.soft_setup_smart_wake_up_explanation_snooze,
                getString(R.string.app_name));
    }

    /**
     * Inner class that uses the dialog's image, infoText and progressBar; subclasses supply
     * onDone, which is what happens when the countdown finishes.
     */
    abstract class CountDownScreen {

        CountDownTimer timer;

        private final String text;

        CountDownScreen(String text) {
            this.text = text;
        }

        final void show() {
            // With a 3000 ms duration the first label shows 3 seconds before the first tick.
            infoText.setText(buildSpannedInfoWithSeconds(COUNTDOWN_DURATION_MILLIS
                    / 1000));
            image.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            timer = new CountDownTimer(COUNTDOWN_DURATION_MILLIS,
                    COUNTDOWN_MILLIS_PER_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The added 1 rounds up, so 2500 ms left shows 3 and 999 ms left shows 1,
                    // never 0.
                    int seconds = (int) (millisUntilFinished / 1000) + 1;
                    infoText.setText(buildSpannedInfoWithSeconds(seconds));
                    double timePercent =
                            (double) millisUntilFinished
                                    / (double) COUNTDOWN_DURATION_MILLIS;
                    // Inverted so the bar fills as time passes: with 1500 ms left the fraction 0.5
                    // becomes 0.5, or 500 of 1000.
                    timePercent = 1.0d - timePercent;
                    progressBar.setProgress((int) (timePercent * progressBar
                            .getMax()));
                }

                @Override
                public void onFinish() {
                    onDone();
                }
            };
            timer.start();
        }

        final Spanned buildSpannedInfoWithSeconds(int seconds) {
            // The stored text may hold HTML such as the br tags added by the listener, so the
            // whole string is parsed as HTML.
            return Html.fromHtml(text
                    + "<br/><br/>"
                    + getResources().getQuantityString(
                    R.plurals.soft_setup_smart_wake_up_alarm_restarts_in_plural,
                    seconds, seconds));
        }

        abstract void onDone();
    }
}
