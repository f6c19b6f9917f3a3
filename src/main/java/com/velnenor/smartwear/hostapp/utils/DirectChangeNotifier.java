package com.velnenor.smartwear.hostapp.utils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Object {@link #notifyChange(Object)} will notify all registred listeners in the calling
 * thread.
 */
public class DirectChangeNotifier<T> {

    protected final List<ChangeListener<T>> listeners;

    /**
     * Creates a notifier without any listeners.
     */
    public DirectChangeNotifier() {
        // Starts with an empty, mutable list copied from the immutable empty one.
        this(Collections.<ChangeListener<T>>emptyList());
    }

    private DirectChangeNotifier(List<ChangeListener<T>> listeners) {
        // CopyOnWriteArrayList lets listeners be added or removed during notification; iteration
        // then sees a snapshot taken when it started.
        this.listeners = new CopyOnWriteArrayList<ChangeListener<T>>(listeners);
    }

    /**
     * Notifies all registered listeners.
     *
     * @param changeObject an object containing information about the notified change
     */
    public void notifyChange(T changeObject) {
        for (ChangeListener<T> listener : listeners) {
            notifyListener(listener, changeObject);
        }
    }

    /**
     * Calls {@link ChangeListener#onChange(Object)} for the specified listener.
     *
     * @param listener the listener to notify
     * @param changeObject an object containing information about the notified change
     */
    protected void notifyListener(ChangeListener<T> listener, T changeObject) {
        listener.onChange(changeObject);
    }

    /**
     * Adds the specified listener, if it is not already added.
     *
     * @param listener the listener to add
     */
    public void addListener(ChangeListener<T> listener) {
        // The check and the add are two separate steps, so two threads adding the same listener at
        // once could both add it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the specified listener if it has been added
     *
     * @param listener the listener to remove
     */
    public final void removeListener(ChangeListener<T> listener) {
        listeners.remove(listener);
    }

    /**
     * Removes all registred listeners. If no listener has been register, this method has no effect.
     */
    public final void removeListeners() {
        listeners.clear();
    }

    /**
     * @return true if one or more listener are added
     */
    public final boolean hasListeners() {
        return listeners.size() > 0;
    }
}
