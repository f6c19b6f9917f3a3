// Stand-in for Google Play Services Maps (com.google.android.gms.maps), which can't be had here: where a
// camera move puts the map's centre and at which zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
