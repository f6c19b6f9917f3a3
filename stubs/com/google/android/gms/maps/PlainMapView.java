// Stand-in for Google Play Services Maps (com.google.android.gms.maps), which can't be had here: draws no
// map tiles, only a plain ground with the map's circles and markers placed around the camera target at
// the camera zoom (Web Mercator scale).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

final class PlainMapView extends View {
    private static final double EQUATOR_METRES_PER_PIXEL = 156543.03;
    private static final double METRES_PER_DEGREE = 111320;

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    PlainMapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
    }

    private double metresPerPixel() {
        return EQUATOR_METRES_PER_PIXEL * Math.cos(Math.toRadians(map.cameraTarget.latitude))
                / Math.pow(2, map.zoom) / getResources().getDisplayMetrics().density;
    }

    private float x(LatLng position) {
        return (float) (getWidth() / 2.0 + (position.longitude - map.cameraTarget.longitude)
                * METRES_PER_DEGREE * Math.cos(Math.toRadians(position.latitude)) / metresPerPixel());
    }

    private float y(LatLng position) {
        return (float) (getHeight() / 2.0 - (position.latitude - map.cameraTarget.latitude)
                * METRES_PER_DEGREE / metresPerPixel());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        for (Circle circle : map.circles) {
            paint.setColor(circle.options.fillColor);
            // Circles are filled only; strokeWidth goes unused, unlike Google Maps, which also
            // draws each circle's outline.
            canvas.drawCircle(x(circle.options.center), y(circle.options.center),
                    (float) (circle.getRadius() / metresPerPixel()), paint);
        }
        float markerRadius = 5 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        for (MarkerOptions marker : map.markers) {
            // Markers are fixed-size dots, not the pin icon Google Maps draws.
            canvas.drawCircle(x(marker.position), y(marker.position), markerRadius, paint);
        }
    }
}
