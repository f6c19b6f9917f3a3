/*
 * Turns the stress and recovery controller's sleep-needed flag into a first-page card.
 * onStartLoading fetches the controller from the application context, seeds mSleepNeeded from it
 * and then subscribes; the listener triggers a reload only when the flag flips, and
 * loadInBackground returns a card or null from that flag. onReset unsubscribes and relies on
 * onStartLoading having set the controller.
 */
package com.velnenor.hostapp.everest.cards;

import com.velnenor.hostapp.everest.accessory.controller.stressandrecovery.SleepNeededListener;
import com.velnenor.hostapp.everest.accessory.controller.stressandrecovery.StressAndRecoveryController;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItemLoader;

/**
 * Loader for the "Need to Sleep" card.
 */
public final class SleepNeededCardLoader extends FirstPageItemLoader {

    private StressAndRecoveryController mStressAndRecoveryController;
    /**
     * Starts as true, so a card would be produced if loadInBackground ran before onStartLoading
     * reads the real value.
     */
    boolean mSleepNeeded = true;

    private final SleepNeededListener mOnSleepNeededListener = new SleepNeededListener() {
        @Override
        public final void onChange(Boolean change) {
            Boolean sleepNeeded = (Boolean) change;
            // Comparing unboxes the argument, so a null change would throw; a repeat of the
            // current value is dropped without a reload.
            if (mSleepNeeded != sleepNeeded) {
                mSleepNeeded = sleepNeeded;
                onContentChanged();
            }
        }
    };

    @Override
    protected final void onStartLoading() {
        mStressAndRecoveryController = (StressAndRecoveryController) loader.getContext()
                .getApplicationContext().getSystemService("swap_feature_sleep_needed");
        mSleepNeeded = mStressAndRecoveryController.isSleepNeeded();
        mStressAndRecoveryController.sleepNeededNotifier.addListener(mOnSleepNeededListener);
    }

    @Override
    protected final void onReset() {
        mStressAndRecoveryController.sleepNeededNotifier.removeListener(mOnSleepNeededListener);
    }

    @Override
    protected final FirstPageItem loadInBackground() {
        return mSleepNeeded ? new SleepNeededCardItem() : null;
    }

}
