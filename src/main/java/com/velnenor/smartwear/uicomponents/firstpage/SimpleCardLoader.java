package com.velnenor.smartwear.uicomponents.firstpage;

/**
 * Abstract base class for simple card loaders.
 * Implement this class to create a loader suitable for your need.
 */
public abstract class SimpleCardLoader extends FirstPageItemLoader {

    /**
     * Any change to the enable status leads to a reload through the aggregate loader.
     */
    private final ItemEnableStatus$UiStatusChangeListener statusListener =
            new ItemEnableStatus$UiStatusChangeListener() {
                @Override
                public void onChange(final Object value) {
                    onContentChanged();
                }
            };
    private ItemEnableStatus enableStatus;

    /**
     * Constructor.
     * Use from implementation class to being able to control the enabled state of the loaded item.
     *
     * @param enableStatus The status that this loader will use for enable status.
     */
    public SimpleCardLoader(ItemEnableStatus enableStatus) {
        // Must be non-null; start, reset and load all use it.
        this.enableStatus = enableStatus;
    }

    @Override
    protected void onStartLoading() {
        // Registers on each start; stop does not unregister, only reset does.
        enableStatus.registerListener(statusListener);
    }

    @Override
    protected void onReset() {
        enableStatus.unregisterListener(statusListener);
    }

    @Override
    protected FirstPageItem loadInBackground() {
        // enabled is read on the background thread at load time; the result may be null, which
        // leaves the card out.
        return createCardItem(enableStatus.enabled);
    }

    /**
     * Call to create an instance of the concrete SimpleCardItem implementation.
     *
     * @param enabled Whether the card should be enabled or disabled.
     * @return The card instance or null if no card should be returned.
     */
    public abstract SimpleCardItem createCardItem(final boolean enabled);
}
