package com.velnenor.smartwear.sensordata;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * The SensorDataRequestSet class stores a set of {@link SensorDataRequest} in the order of
 * each SensorDataRequest's priority.
 */
public final class SensorController$SensorDataRequestSet {

    private final TreeSet sortedRequests;
    /**
     * Orders by sampling rate in ms, lowest first; ties are broken by the listener's toString, and
     * a comparison result of 0 means the TreeSet treats them as duplicates.
     */
    private final Comparator comparator = new Comparator() {
        @Override
        public int compare(final Object o1, final Object o2) {
            final SensorController$RequestWithListener requestWithListener1 =
                    (SensorController$RequestWithListener)o1;
            final SensorController$RequestWithListener requestWithListener2 =
                    (SensorController$RequestWithListener)o2;

            final Long arg1 =
                    requestWithListener1.request.getSamplingRate(TimeUnit.MILLISECONDS);
            final Long arg2 =
                    requestWithListener2.request.getSamplingRate(TimeUnit.MILLISECONDS);

            int comparisonValue = arg1.compareTo(arg2);

            if (comparisonValue == 0) {

                final String toString1 = requestWithListener1.listener.toString();
                final String toString2 = requestWithListener2.listener.toString();

                // Two listeners with equal rates and the same string form compare equal, so the
                // second add would be dropped.
                comparisonValue = toString1.compareTo(toString2);
            }
            return comparisonValue;
        }
    };

    SensorController$SensorDataRequestSet() {
        sortedRequests = new TreeSet(comparator);
    }

    /**
     * Adds a SensorDataRequest to the requests set.
     * @param request The SensorDataRequest to be added.
     */
    final synchronized void add(final SensorController$RequestWithListener request) {
        // A request equal by the comparator to one already present is not added.
        sortedRequests.add(request);
    }

    /**
     * Removes a SensorDataRequest from the requests set.
     * @param listener The SensorDataRequest tied to a Listener to be removed.
     */
    final synchronized void remove(final SensorEventListener listener) {

        final Iterator it = sortedRequests.iterator();
        while(it.hasNext()) {
            SensorController$RequestWithListener currentPair =
                    (SensorController$RequestWithListener) it.next();
            if (listener.equals(currentPair.listener)) {
                // The whole set is scanned because it is ordered by rate, not by listener.
                it.remove();
            }
        }
    }

    /**
     * Gets the SensorDataRequest with most priority. Requests are sorted by sampling rate,
     * lowest first; equal sampling rates are ordered by the listener's string form.
     * @return The first SensorDataRequest in that order, or null if there are no requests.
     */
    public final synchronized SensorDataRequest getMostRequiringRequest() {
        if (!sortedRequests.isEmpty()) {
            return ((SensorController$RequestWithListener)sortedRequests.first()).request;
        } else {
            return null;
        }
    }
}
