// Stand-in for Google Play Services Maps (com.google.android.gms.maps.model), which can't be had here: a
// circle drawn on the map.
package com.google.android.gms.maps.model;

public final class Circle {
    public final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public double getRadius() {
        return options.radius;
    }
}
