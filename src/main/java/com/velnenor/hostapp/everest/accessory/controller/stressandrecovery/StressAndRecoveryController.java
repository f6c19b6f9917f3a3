package com.velnenor.hostapp.everest.accessory.controller.stressandrecovery;

import com.velnenor.smartwear.fitnesstracking.FitnessTrackingController;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEventConsumer;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogController;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Controller for Stress & Recovery data.
 */
public class StressAndRecoveryController implements FitnessTrackingEventConsumer<FitnessTrackingEvent> {

    private static final Class logTag = StressAndRecoveryController.class;

    /**
     * The time threshold need to pass before determine if the user needs sleep.
     */
    public static final long sleepNeededThreshold = TimeUnit.DAYS.toMillis(2);

    /**
     * Boolean storing if the sleep needed is currently being counted.
     */
    public boolean sleepNeededCounting;

    /**
     * Boolean storing whether the sleep needed has been dismissed.
     */
    public boolean sleepNeededDismissed;

    /**
     * Boolean storing that the user is currently needing sleep.
     */
    public boolean sleepNeeded;

    /**
     * The start time of the counting.
     */
    public long countingStartTime;

    /**
     * Object used to keep track of application settings for stress and recovery.
     */
    public final StressAndRecoverySettings settings;

    public final FitnessTrackingController fitnessTrackingController;

    /**
     * Interface used to identify the current time.
     */
    private final StressAndRecoveryController$CurrentTimeProvider timeProvider;

    private final LifeLogController lifeLogController;

    /**
     * Notifier of sleep needed state changes.
     */
    public final ChangeNotifier sleepNeededNotifier = new ChangeNotifier();

    public StressAndRecoveryController(final StressAndRecoverySettings settings,
                                       final FitnessTrackingController fitnessTrackingController,
                                       final LifeLogController lifeLogController,
                                       final StressAndRecoveryController$CurrentTimeProvider currentTimeProvider) {
        this.settings = settings;
        this.fitnessTrackingController = fitnessTrackingController;
        this.timeProvider = currentTimeProvider;
        this.lifeLogController = lifeLogController;
    }

    @Override
    public final void addFitnessTrackingEvents(final List<FitnessTrackingEvent> events) {

        // Once dismissed, every later batch is ignored, so counting and the sleep needed flag can
        // no longer change.
        if (sleepNeededDismissed) {
            return;
        }

        // Three states are handled: counting, flagged as needing sleep, or idle; counting takes
        // priority if both fields are true.
        if (sleepNeededCounting || sleepNeeded) {

            if (sleepNeededCounting) {

                // Any deep sleep event in the batch ends the check for good, even while counting.
                if (hasDeepSleepData(events)) {
                    dismissSleepNeeded();
                } else {

                    final long currentTime = timeProvider.getCurrentTimeInMillis();

                    // Elapsed time is measured against the in-memory start, not the stored one;
                    // with the two-day threshold, a start at 0 flags sleep needed once the current
                    // time reaches 172800000 ms.
                    if (currentTime - countingStartTime >= sleepNeededThreshold) {
                        sleepNeededCounting = false;
                        settings.stopSleepNeededCounting();

                        // Counting is stopped before the flag is raised, so listeners never see
                        // both states as true.
                        setSleepNeeded(true);
                    }
                }

            } else {

                if (hasDeepSleepData(events)) {
                    // The false value is notified before dismissing, because dismissSleepNeeded
                    // clears the flag without notifying.
                    setSleepNeeded(false);
                    dismissSleepNeeded();
                }
            }

        } else {

            // Counting starts only once the life log state is known; until then idle batches are
            // ignored.
            if (lifeLogController.isLifeLogKnown()) {

                if (hasDeepSleepData(events)) {
                    dismissSleepNeeded();
                } else {
                    final long time = timeProvider.getCurrentTimeInMillis();

                    settings.startSleepNeededCounting(time);
                    sleepNeededCounting = true;
                    // The start time is stored both in settings and in memory; only the in-memory
                    // copy is used for the threshold check.
                    countingStartTime = time;
                }
            }
        }
    }

    /**
     * An empty list returns false, so an empty batch counts as no deep sleep.
     */
    private static boolean hasDeepSleepData(final List<FitnessTrackingEvent> events) {
        for (FitnessTrackingEvent event : events) {
            if (event.getType() == FitnessType.DEEP_SLEEP) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get if the sleep needed is currently being counted.
     *
     * @return True if counting
     */
    public final boolean isSleepNeededCounting() {
        // This reads from settings, not from the in-memory field that drives
        // addFitnessTrackingEvents.
        return settings.isSleepNeededCounting();
    }

    private void setSleepNeeded(final boolean value) {
        sleepNeeded = value;
        settings.setSleepNeeded(value);
        // Listeners are notified on every call, even if the value did not change.
        sleepNeededNotifier.notifyChange(value);
    }

    /**
     * Get if the sleep needed is flagged.
     *
     * @return True if needed
     */
    public final boolean isSleepNeeded() {
        return settings.isSleepNeeded();
    }

    /**
     * Dismiss the sleep needed and clear its flag.
     */
    private void dismissSleepNeeded() {
        sleepNeededDismissed = true;
        settings.dismissSleepNeeded();

        // Ensure the sleep needed flag is cleared as well
        sleepNeeded = false;
        settings.setSleepNeeded(false);
    }
}
