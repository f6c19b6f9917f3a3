package com.velnenor.hostapp.everest.accessory.feature.bridge.smartwakeup;

import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;

/**
 * Collects analytics events from SWU and passes them to the analytics controller.
 */
public final class SmartWakeUpAnalytics {
    /**
     * Public so the listener can be registered on the controller from outside this class.
     */
    public final SmartWakeUpController smartWakeUpController;
    /**
     * Package-private so the listener class in this package can send events through it.
     */
    final AnalyticsController analyticsController;

    /**
     * Instantiates the smart wake up analytics.
     *
     * @param smartWakeUpController for subscribing to smart wake up state changed.
     * @param analyticsController for updating analytics events.
     */
    public SmartWakeUpAnalytics(final SmartWakeUpController smartWakeUpController,
                   final AnalyticsController analyticsController) {
        this.smartWakeUpController = smartWakeUpController;
        this.analyticsController = analyticsController;
    }
}
