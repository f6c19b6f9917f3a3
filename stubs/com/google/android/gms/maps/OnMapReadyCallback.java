// Stand-in for Google Play Services Maps (com.google.android.gms.maps), which can't be had here: receives
// the map of a map fragment.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
