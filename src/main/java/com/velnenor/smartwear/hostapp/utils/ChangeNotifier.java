/*
 * Delivers each change to listeners on the main thread. A call made on the main looper runs the
 * listeners inline; from any other thread, each listener gets its own posted Runnable and is
 * notified later.
 */
package com.velnenor.smartwear.hostapp.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Object {@link #notifyChange(Object)} will notify all registred listeners in the main
 * thread.
 */
public class ChangeNotifier<T> extends DirectChangeNotifier<T> {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void notifyChange(T changeObject) {
        for (ChangeListener<T> listener : listeners) {
            notifyListener(listener, changeObject);
        }
    }

    @Override
    public final void notifyListener(final ChangeListener<T> listener, final T changeObject) {
        if (Looper.myLooper() == handler.getLooper()) {
            listener.onChange(changeObject);
        } else {
            // The posted Runnable captures the listener, so it still runs even if that listener is
            // removed before the Runnable executes.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onChange(changeObject);
                }
            });
        }
    }
}
