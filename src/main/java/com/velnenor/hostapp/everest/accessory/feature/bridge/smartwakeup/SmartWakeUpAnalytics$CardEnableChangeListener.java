/*
 * Records each smart wake up card enable or disable as a batched analytics event under "swu" and
 * "card", with the value "enable" or "disable" taken from the Boolean passed to onChange.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.smartwakeup;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Observer for subscribing to smart wake up state changed
 */
public final class SmartWakeUpAnalytics$CardEnableChangeListener implements ChangeListener {
    final SmartWakeUpAnalytics analytics;

    public SmartWakeUpAnalytics$CardEnableChangeListener(SmartWakeUpAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void onChange(Object o) {
        // Unboxing cast; a null or non-Boolean value throws instead of being logged.
        boolean value = (boolean)o;
        String data = value ? "enable" : "disable";
        this.analytics.analyticsController.addBatchEvent("swu", "card", data);
    }
};
