package com.velnenor.smartwear.getmoving.ui;

import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;

/**
 * Implemented by the activity that hosts GetMovingSaveFragment; results arrive on the main thread.
 */
interface GetMovingSaveFragment$Listener {

        /**
         * Called when the save task has finished.
         *
         * <p>
         * Callback should handle the potential overlap.
         *
         * @param alarm
         *              The alarm that was saved.
         * @param overlapped
         *              <code>true</code> if the {@link InactivityAlarm} overlapped with another enabled {@link com.velnenor.smartwear.getmoving.settings.InactivityAlarm}.
         *              <code>false</code> otherwise.
         */
        void onAlarmSaveResult(InactivityAlarm alarm, boolean overlapped);
    }
