/*
 * Contract for one disconnect record: its time, the location reported afterwards, and clearing it.
 */
package com.velnenor.smartwear.findmyband;

import android.location.Location;

public interface DisconnectLocationStorage {

    void saveLocation(Location location);

    void saveDisconnectTime(long disconnectEventTime);

    void clearStorage();

    DisconnectLocation getDisconnectLocation();

}
