// Stand-in for Google Play Services Tag Manager's data layer, which can't be had here: keeps every
// pushed map in order.
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataLayer {
    final List<Map<String, Object>> pushed = new ArrayList<Map<String, Object>>();

    DataLayer() {
    }

    /** Builds a map from alternating keys and values. */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("odd number of arguments");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    public synchronized void push(Map<String, Object> update) {
        // Each push is kept apart; Tag Manager's data layer merges pushes into one model and fires
        // tags.
        pushed.add(new HashMap<String, Object>(update));
        if (TagManager.verboseLogging) {
            Log.v("DataLayer", "push " + update);
        }
    }
}
