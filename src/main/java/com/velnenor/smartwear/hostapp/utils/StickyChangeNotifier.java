package com.velnenor.smartwear.hostapp.utils;

/**
 * An object which notifies when a change has occurred to subscribed listeners. When a listener subecribes
 * it will always get notified with the last notified change, if there has been one.
 */
public final class StickyChangeNotifier<T> extends ChangeNotifier<T> {

    private T lastValue;
    /**
     * A separate flag is kept so that a null change still counts as a value.
     */
    private boolean hasValue = false;

    @Override
    public void notifyChange(T changedObject) {
        // The value is stored before notifying, so a listener added during notification still gets
        // it.
        lastValue = changedObject;
        hasValue = true;
        super.notifyChange(changedObject);
    }

    @Override
    public void addListener(ChangeListener<T> listener) {
        // A listener that was already registered is still notified again with the last value.
        super.addListener(listener);
        if (hasValue) {
            // New listeners get the last value through the same thread-routing rules as a normal
            // notification.
            notifyListener(listener, lastValue);
        }
    }
}
