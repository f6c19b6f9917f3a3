package com.velnenor.smartwear.outofrange;

/**
 * Controls the Out of range settings.
 *
 */
public final class OutOfRangeController implements OutOfRangeSettings {
    /**
     * Every call is passed straight to this delegate; the controller keeps no state of its own.
     */
    private final OutOfRangeSettings settings;

    /**
     * Creates the controller for the out of range setting.
     * @param settings The out of range settings implementation.
     */
    public OutOfRangeController(final OutOfRangeSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean isAlertEnabled() {
        return settings.isAlertEnabled();
    }

    @Override
    public void enableAlert(final boolean enable) {
        settings.enableAlert(enable);
    }

    @Override
    public void registerListener(final OutOfRangeSettings$OnIsAlertEnabledChangeListener listener) {
        settings.registerListener(listener);
    }

    @Override
    public void unregisterListener(final OutOfRangeSettings$OnIsAlertEnabledChangeListener listener) {
        settings.unregisterListener(listener);
    }
}
