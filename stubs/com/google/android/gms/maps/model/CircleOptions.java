// Stand-in for Google Play Services Maps (com.google.android.gms.maps.model), which can't be had here: a
// circle to draw on the map, its radius in metres.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    public LatLng center;
    public double radius;
    public float strokeWidth = 10;
    public int fillColor;

    public CircleOptions center(LatLng latLng) {
        center = latLng;
        return this;
    }

    public CircleOptions radius(double metres) {
        radius = metres;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }
}
