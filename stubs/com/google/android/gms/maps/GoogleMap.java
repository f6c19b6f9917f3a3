// Stand-in for Google Play Services Maps (com.google.android.gms.maps), which can't be had here: a map
// that keeps its markers, circles and camera, and redraws its view when they change.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public final List<Circle> circles = new ArrayList<Circle>();
    public LatLng cameraTarget = new LatLng(0, 0);
    public float zoom = 2;
    View view;

    GoogleMap() {
    }

    /**
     * Returns nothing, unlike the library, which returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        redraw();
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        redraw();
        return circle;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        zoom = update.zoom;
        redraw();
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }
}
