/*
 * Runs the find-phone alert in response to three intent actions: start, stop and mute. Each start
 * re-arms a timeout of FindPhoneConstants.alertTimeoutMillis, but only a start that arrives while
 * idle creates or reuses a PhoneAlert and starts it, so repeated starts just extend the alert. A
 * stop, or the timeout firing, calls stopAlert, which ends the alert, cancels the timeout and
 * stops the service. Mute only silences an alert that is running.
 */
package com.velnenor.smartwear.findphone;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.velnenor.swap.googleanalytics.GoogleAnalyticsController;

public class FindPhoneAlertService extends Service {
    private static final Class serviceClass = FindPhoneAlertService.class;

    GoogleAnalyticsController analyticsController;

    private PhoneAlert phoneAlert = null;

    /**
     * True from the start of an alert until stopAlert; it prevents a second start and makes
     * repeated stops do nothing.
     */
    private boolean alerting = false;

    private Runnable timeoutRunnable = null;

    /**
     * Bound to the looper of the thread that created the service, which is the main thread, so the
     * timeout runs there.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        analyticsController = (GoogleAnalyticsController) getApplicationContext()
                .getSystemService(
                "swap_feature_analytics");
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals("com.velnenor.hostapp.everest.remotecontrol.findphone.ACTION_START_ALERT", action)) {
                // Cancelling the earlier timeout first means only the newest start request counts;
                // for example, starts at 0 s and 6 s end the alert at 16 s.
                if (timeoutRunnable != null) {
                    handler.removeCallbacks(timeoutRunnable);
                }
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        analyticsController.addBatchEvent("remote", "findphone", "stopByTimeOut");
                        stopAlert();
                    }
                };
                handler.postDelayed(timeoutRunnable, FindPhoneConstants.alertTimeoutMillis);

                if (!alerting) {
                    alerting = true;
                    if (phoneAlert == null) {
                        phoneAlert = new PhoneAlert(getApplicationContext());
                    }
                    phoneAlert.start();
                    analyticsController.addBatchEvent("remote", "findphone", "start");
                }
            } else if (TextUtils.equals("com.velnenor.hostapp.everest.remotecontrol.findphone.ACTION_STOP_ALERT", action)) {
                stopAlert();
            } else if (TextUtils.equals("com.velnenor.hostapp.everest.remotecontrol.findphone.ACTION_MUTE_ALERT", action)) {
                if (alerting && phoneAlert != null) {
                    phoneAlert.mute();
                }
            }
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }

    /**
     * Does nothing unless an alert is running; otherwise it stops the phoneAlert that the start
     * action created.
     */
    void stopAlert() {
        if (alerting) {
            alerting = false;
            phoneAlert.stop();
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
                timeoutRunnable = null;
            }
            stopSelf();
        }
    }
}
