/*
 * Holds the ids of forwarded notifications in one set, where an id may also have an expiry time
 * kept in a side map keyed by the same id.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Ids of the phone notifications already forwarded to the accessory, so each is sent once.
 */
final class NotificationFilter {

    final ExpirableHashSet notifiedIds = new ExpirableHashSet();

    /**
     * A set of notification ids where an id may carry an expiry time (elapsed realtime in ms),
     * after which NotificationsChangeListener drops it.
     */
    static final class ExpirableHashSet extends HashSet<Long> {

        final Map<Long, Long> expiryTimes = new HashMap<>();

        @Override
        public boolean add(Long id) {
            // Dropping the old expiry makes a plain re-add permanent; the result is still false
            // when the id was already in the set.
            expiryTimes.remove(id);
            return super.add(id);
        }

        boolean add(Long id, long expiryTime) {
            expiryTimes.put(id, expiryTime);
            return super.add(id);
        }
    }
}
