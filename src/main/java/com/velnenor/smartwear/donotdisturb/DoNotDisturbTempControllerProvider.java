/*
 * Pair of calls to pause and later restore do-not-disturb, with no behaviour defined here.
 */
package com.velnenor.smartwear.donotdisturb;

public interface DoNotDisturbTempControllerProvider {
    void pauseDoNotDisturb();

    void restoreDoNotDisturb();
}
