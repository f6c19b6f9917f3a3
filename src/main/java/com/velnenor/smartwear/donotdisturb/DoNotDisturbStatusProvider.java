/*
 * Reports whether do-not-disturb applies right now; the controller combines the enabled flag with
 * the time window.
 */
package com.velnenor.smartwear.donotdisturb;

public interface DoNotDisturbStatusProvider {
    boolean isDoNotDisturbActive();
}
