/*
 * Keeps a single disconnect record as a JSON string under one key in PersistentStorage.
 * saveDisconnectTime starts a record with only a time, and saveLocation fills in coordinates on
 * the existing record. getDisconnectLocation parses it back, so a location is kept only after a
 * disconnect time has been saved. Changes to the key are republished through an internal notifier.
 */
package com.velnenor.smartwear.findmyband;

import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persists location information maintained by {@link FindMyBandController}. Different scenarios
 * will appear, but basically, it could be one of these items:
 * <ul>
 * <li>Disconnect time</li>
 * <li>Last location</li>
 * <li>All location information</li>
 * </ul>
 */
public class PersistedDisconnectLocationStorage implements
        SharedPreferences.OnSharedPreferenceChangeListener, DisconnectLocationStorage {
    private static final Class tag = PersistedDisconnectLocationStorage.class;

    private static final String DISCONNECT_LOCATION_PREF_KEY = "DISCONNECT_LOCATION_PREF_KEY";

    private final PersistentStorage storage;
    private final ChangeNotifier changeNotifier = new ChangeNotifier();

    public PersistedDisconnectLocationStorage(final PersistentStorage preferences) {
        storage = preferences;
        // Registers for change callbacks at construction, so writes and clears of the key are
        // republished.
        storage.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (TextUtils.equals(DISCONNECT_LOCATION_PREF_KEY, key)) {
            final DisconnectLocation disconnectLocation = getDisconnectLocation();
            // After clearStorage the record reads back as null, and null is what gets published.
            changeNotifier.notifyChange(disconnectLocation);
        }
    }

    @Override
    public final void saveLocation(final Location location) {
        // The stored time is kept and the coordinates are overwritten. A record with time t and
        // zeros becomes t with the fix's accuracy, latitude and longitude, so hasLocation turns
        // true for a nonzero fix.
        final DisconnectLocation disconnectLocation = getDisconnectLocation();
        if (disconnectLocation == null) {
            // A location report without a disconnect event clears the storage
            clearStorage();
        } else {
            disconnectLocation.accuracy = location.getAccuracy();
            disconnectLocation.latitude = location.getLatitude();
            disconnectLocation.longitude = location.getLongitude();
            saveDisconnectLocation(disconnectLocation);
        }
    }

    @Override
    public final void saveDisconnectTime(final long disconnectEventTime) {

        // Start a new DisconnectLocation holding only the disconnect time and save it

        final DisconnectLocation disconnectLocation =
                new DisconnectLocation(disconnectEventTime);

        // Replaces any existing record, dropping coordinates saved for an earlier disconnect.
        saveDisconnectLocation(disconnectLocation);
    }

    private void saveDisconnectLocation(final DisconnectLocation loc) {
        try {
            final JSONObject json = new JSONObject();
            // Keys match those read by DisconnectLocation's JSON constructor. put throws
            // JSONException for NaN or infinite doubles, and the record is then removed instead of
            // written.
            json.put("ACCURACY", loc.accuracy);
            json.put("LATITUDE", loc.latitude);
            json.put("LONGITUDE", loc.longitude);
            json.put("TIME", loc.time);
            storage.putString(DISCONNECT_LOCATION_PREF_KEY, json.toString());
        } catch (final JSONException e) {
            clearStorage();
        }
    }

    @Override
    public final void clearStorage() {
        storage.clear(DISCONNECT_LOCATION_PREF_KEY);
    }

    @Override
    public final DisconnectLocation getDisconnectLocation() {
        DisconnectLocation loc = null;
        final String json = storage.getString(DISCONNECT_LOCATION_PREF_KEY, null);
        // Returns null when nothing is stored, the string is empty or it fails to parse; a
        // parsable object with missing keys yields zeros.
        if (!TextUtils.isEmpty(json)) {
            try {
                loc = new DisconnectLocation(new JSONObject(json));
            } catch (final JSONException e) {
            }
        }
        return loc;
    }

}
