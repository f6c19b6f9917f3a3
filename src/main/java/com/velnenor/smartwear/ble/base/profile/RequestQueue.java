package com.velnenor.smartwear.ble.base.profile;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue for saving requests.
 */
public class RequestQueue {
    private static final Class logClass = RequestQueue.class;

    public ConcurrentLinkedQueue requests = new ConcurrentLinkedQueue<Request>();

    private OnRequestQueueChangeListener listener;

    /**
     * Create a new RequestQueue with the given listener.
     *
     * @param listener Listener to be notified when a new request is added to the queue.
     */
    public RequestQueue(OnRequestQueueChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("OnQueueChangeListener is not allowed to be null");
        }
        this.listener = listener;
    }

    /**
     * Queue the given request and notify the currently registered listener.
     * @param request Request to queue.
     */
    public final void queueRequest(Request request) {
        // ConcurrentLinkedQueue rejects null, so a null request throws here before the listener is
        // notified.
        requests.add(request);
        // The listener runs after the add, so it always sees the new request in the queue.
        listener.onRequestQueueChanged();
    }
}
