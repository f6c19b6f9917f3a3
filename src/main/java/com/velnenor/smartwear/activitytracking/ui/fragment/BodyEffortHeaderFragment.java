package com.velnenor.smartwear.activitytracking.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.activitytracking.ui.util.ATCommonTimer;
import com.velnenor.smartwear.activitytracking.ui.util.ATCommonTimerTimeout;
import com.velnenor.smartwear.activitytracking.ui.util.ScreenOnTimer;
import com.velnenor.smartwear.sensordata.SensorAvailableListener;
import com.velnenor.smartwear.sensordata.SensorEvent;
import com.velnenor.smartwear.sensordata.SensorEventListener;
import com.velnenor.smartwear.sensordata.heartrate.HeartRateStatusListener;
import com.velnenor.smartwear.sensordata.heartrate.HeartrateController;
import com.velnenor.smartwear.sensordata.heartrate.HeartrateEvent;

import java.util.concurrent.TimeUnit;

/**
 * This fragment shows the heart rate. It also controls the screen
 * so that it is turned off when not needed.
 */
public class BodyEffortHeaderFragment extends BaseActivityTrackingHeaderFragment implements
        ATCommonTimerTimeout {

    static final Class fragmentClass = BodyEffortHeaderFragment.class;

    /**
     * Two screen-on durations are used: 60 s whenever the sensor is available, and 30 s once, on
     * the first heart rate value other than -1, through setHeartRate.
     */
    final static long screenOnTimeoutMillis = TimeUnit.SECONDS.toMillis(60);
    private final static long heartRateHoldMillis = TimeUnit.SECONDS.toMillis(30);

    /**
     * If no heart rate has been detected within this time
     * we assume that it is not available.
     */
    final static long heartRateTimeoutMillis = TimeUnit.SECONDS.toMillis(5);

    /**
     * Source of the heart rate data.
     */
    HeartrateController heartrateController;

    /**
     * Pulse animation of the header icon.
     */
    Animation pulseAnimation;

    /**
     * This controls if the screen is turned off
     * when not used or not.
     */
    ScreenOnTimer screenOnTimer;

    /**
     * This is used to check if heart rate is available or not.
     */
    ATCommonTimer heartRateTimer;
    private boolean screenOnTimerStarted;
    /**
     * -1 means no reading since the last reset; 0 or below means no heart rate detected; above 0
     * is a value in beats per minute.
     */
    float heartRate = -1;

    /**
     * Sensor callbacks can arrive off the UI thread, so all view work is posted to the UI thread
     * and skipped if the fragment is no longer added.
     */
    private final SensorEventListener heartRateListener = new SensorEventListener() {

        @Override
        public void onChange(final Object object) {
            final SensorEvent event = (SensorEvent) object;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isAdded() && event instanceof HeartrateEvent) {
                        float heartRate = ((HeartrateEvent) event).values[0];

                        /*
                         * The animation duration is half of the beat interval.
                         */
                        if (0 < heartRate) {
                            // Half of one beat interval in milliseconds, e.g. 60000 / (2 * 75) =
                            // 400 ms at 75 bpm.
                            int animDuration = (int) (TimeUnit.MINUTES.toMillis(1) / (2 * heartRate));
                            pulseAnimation.setDuration(animDuration);

                            /*
                             * Restart heart rate detection timeout.
                             */
                            heartRateTimer.start(heartRateTimeoutMillis);
                        }

                        // Only the transition from a positive rate to none changes the progress
                        // and animation state, so repeated zero readings do not restart anything.
                        if (0 >= heartRate && 0 < BodyEffortHeaderFragment.this.heartRate) {
                            /*
                             * No heart rate detected.
                             */
                            if (heartrateController.isSensorAvailable()) {
                                showProgress();
                            }
                            iconView.clearAnimation();
                            heartRateTimer.stop();
                        } else if (0 < heartRate && 0 >= BodyEffortHeaderFragment.this.heartRate
                                /*
                                 * Heart rate detected.
                                 */) {
                            hideProgress();
                            iconView.startAnimation(pulseAnimation);
                        }
                        // This runs after the transition checks because they compare against the
                        // previous rate held in the field.
                        setHeartRate(heartRate);
                        valueView.setText(formatHeartRateData());
                    }
                }
            });
        }
    };

    /**
     * When the sensor appears, the screen is kept on and progress is shown while waiting for a
     * first reading; when it disappears, the state is reset to -1 so the value shows as unknown.
     */
    private final SensorAvailableListener sensorAvailableListener = new SensorAvailableListener() {

        @Override
        public void onChange(Object object) {
            if (heartrateController.isSensorAvailable()) {
                screenOnTimer.start(screenOnTimeoutMillis);
                showProgress();
            } else {
                /*
                 * Sensor no longer available, reset all related
                 * data and stop any ongoing animation.
                 */
                iconView.clearAnimation();
                setHeartRate(-1);
                hideProgress();
                heartRateTimer.stop();
            }
            valueView.setText(formatHeartRateData());
        }
    };

    /**
     * Only a bad status is acted on; a status that becomes ok again leaves the display until the
     * next heart rate event.
     */
    private final HeartRateStatusListener heartRateStatusListener =
            new HeartRateStatusListener() {

        @Override
        public void onChange(Object object) {
            if (!heartrateController.statusOk) {
                showProgress();
                iconView.clearAnimation();
                setHeartRate(-1);
                valueView.setText(formatHeartRateData());
            }
        }
    };

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        screenOnTimer = new ScreenOnTimer(activity);
        heartRateTimer = new ATCommonTimer(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundResource(R.drawable.header_page_body_effort_background);
        iconView.setImageResource(R.drawable.ic_top_header_body_effort);
        pulseAnimation = AnimationUtils.loadAnimation(activity, R.anim.pulse_animation);
        // Requires activity to be set by the base class before this call; formatHeartRateData
        // below dereferences the controller without a null check.
        heartrateController = (HeartrateController) activity.getApplicationContext()
                .getSystemService("swap_feature_sensor_heartrate");
        valueView.setText(formatHeartRateData());
        unitView.setText(getString(R.string.at_bpm));
        return view;
    }

    /**
     * Precedence: a bad status shows empty, then a positive rate, then empty while a sensor is
     * waiting, and otherwise the unknown-value string.
     */
    final String formatHeartRateData() {
        String value = "";

        if (!heartrateController.statusOk) {
            /*
             * A problem has occurred, show no value. The status listener
             * shows the progress indicator.
             */
            value = "";
            /* Else if a HR measurement is available (i.e. > 0), format that and show */
        } else if (0 < heartRate) {
            value = getFormattedNumber(heartRate);
            /* Else, if no measurement is available, but the sensor is available */
        } else if (heartrateController.isSensorAvailable()) {
            /* Still waiting for a measurement, show nothing */
            value = "";
        } else {
            /* No heart rate data available and no sensor available */
            value = getString(R.string.unknown_activity_value);
        }
        return value;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listeners are registered here and removed in onPause, so no callbacks reach the fragment
        // while it is paused.
        heartrateController.registerListener(heartRateListener);
        heartrateController.registerSensorAvailableListener(sensorAvailableListener);
        heartrateController.registerStatusListener(heartRateStatusListener);

        /* Reset related data. */
        screenOnTimerStarted = false;
        // Resetting to -1 lets the first positive reading after resume count as a new detection
        // and start the pulse animation.
        heartRate = -1;

        // The detection timer is also started here, so if no reading arrives within 5 s,
        // onTimerTimeout sets the rate to 0.
        if (heartrateController.isSensorAvailable()) {
            screenOnTimer.start(screenOnTimeoutMillis);
            heartRateTimer.start(heartRateTimeoutMillis);
            showProgress();
        }
        valueView.setText(formatHeartRateData());
    }

    @Override
    public final void onPause() {
        super.onPause();
        heartrateController.unregisterSensorAvailableListener(sensorAvailableListener);
        heartrateController.unregisterListener(heartRateListener);
        heartrateController.unregisterStatusListener(heartRateStatusListener);

        /* Reset related data. */
        heartRate = -1;
        iconView.clearAnimation();
        screenOnTimer.stop();
        heartRateTimer.stop();
        hideProgress();
    }

    @Override
    protected final int getActivityType() {
        return 0;
    }

    /**
     * A value of -1 never starts the hold timer. Any other value, including 0 from a timeout,
     * starts it once per resume because the flag is cleared in onResume.
     */
    final void setHeartRate(float heartRate) {
        if (-1 != heartRate && !screenOnTimerStarted) {
            screenOnTimerStarted = true;
            screenOnTimer.start(heartRateHoldMillis);
        }
        this.heartRate = heartRate;
    }

    @Override
    public final void onTimerTimeout() {
        showProgress();
        iconView.clearAnimation();
        setHeartRate(0);
        valueView.setText(formatHeartRateData());
    }
}
