package com.velnenor.smartwear.hostapp.utils;

/**
 * Interface for listening for changes.
 */
public interface ChangeListener<T> {

    /**
     * Called when a change is notified to {@link DirectChangeNotifier} and {@link ChangeNotifier}.
     *
     * @param object an object containing information about the notified change.
     */
    void onChange(T object);
}
