// Stand-in for Google Play Services Maps (com.google.android.gms.maps.model), which can't be had here: a
// marker to put on the map.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    public LatLng position;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }
}
