/*
 * Holds the saved alarm and whether saving it hit an overlap.
 */
package com.velnenor.smartwear.getmoving.ui;

import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;

final class GetMovingSaveFragment$SaveTaskResult {

        InactivityAlarm alarm;

        boolean overlapped;
    }
