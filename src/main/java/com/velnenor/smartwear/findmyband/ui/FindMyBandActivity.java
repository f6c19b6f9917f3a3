/*
 * Shows the band's last known disconnect location on a map, with a marker, a shaded accuracy
 * circle and a relative "last seen" line. onCreate asks for the map asynchronously and reads the
 * stored location from the find-my-band controller. onMapReady then waits for the map view's first
 * layout pass before it draws the marker and circle and moves the camera. The camera zoom comes
 * from getZoomLevel, which scales with the circle radius. When no location is stored, both the
 * text and the map overlays are skipped.
 */
package com.velnenor.smartwear.findmyband.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velnenor.smartwear.findmyband.DisconnectLocation;
import com.velnenor.smartwear.findmyband.FindMyBandController;
import com.velnenor.smartwear.findmyband.R;

/**
 * Activity showing details on the last known location of the band.
 */
public class FindMyBandActivity extends ActionBarActivity implements OnMapReadyCallback {
    private static final Class activityClass = FindMyBandActivity.class;

    SupportMapFragment mapFragment;

    GoogleMap googleMap;

    /**
     * Last stored disconnect location, or null when none is stored; onCreate reads it for the text
     * and the layout listener reads it for the map overlays.
     */
    DisconnectLocation disconnectLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmb_lost_band_map_activity);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady on this activity, so the overlays are added
        // there, not here.
        mapFragment.getMapAsync(this);

        // Set toolbar as support action bar and show up affordance
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        
        // Shows the up arrow, whose home item id is handled in onOptionsItemSelected.
        super.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String title = getString(R.string.fmb_activity_title, getString(R.string.app_name));
        setTitle(title);

        Context applicationContext = getApplication();
        // The controller is fetched from the application context under a custom service name and
        // cast; its location storage supplies the saved disconnect location.
        FindMyBandController controller = (FindMyBandController)applicationContext.getSystemService(
                "swap_feature_find_my_band");
        disconnectLocation = controller.locationStorage.getDisconnectLocation();

        // Only show last seen text if there is location information.
        if (disconnectLocation != null) {
            TextView textView = (TextView) findViewById(R.id.last_seen_activity_txt);
            // The disconnect time is rendered relative to now at minute granularity in abbreviated
            // form and inserted into the string resource; the result is then parsed as HTML so
            // that markup in the resource is kept.
            CharSequence disconnectTimeString = Html.fromHtml(getString(
                    R.string.fmb_last_known_location_text, DateUtils.getRelativeTimeSpanString(
                            disconnectLocation.time, System.currentTimeMillis(),
                            DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE)));
            textView.setText(disconnectTimeString);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of navigating to a parent activity; the
        // superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        googleMap = map;
        
        final View view = getSupportFragmentManager().findFragmentById(R.id.map).getView();

        ViewTreeObserver observer = view.getViewTreeObserver();
        // If the observer is no longer alive, no listener is attached, and the map shows no marker
        // or camera move.
        if (observer.isAlive()) {

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
            public final void onGlobalLayout() {
                // To remove the listener because it is not used twice
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    // The removal method was renamed in Jelly Bean, so older releases use the
                    // deprecated name; either way, the drawing below runs only on the first layout
                    // pass.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // The null check is repeated here because the listener runs after onCreate has
                // finished and reads whatever value the field holds at that time.
                if (disconnectLocation != null) {
                    LatLng markerLatLng = new LatLng(disconnectLocation.latitude, disconnectLocation.longitude);
                    googleMap.addMarker(new MarkerOptions().position(markerLatLng));

                    // The circle's radius is the location accuracy in meters, drawn with no
                    // outline; the returned circle feeds getZoomLevel, so a wider accuracy zooms
                    // further out.
                    Circle locationRadiusCircle = googleMap.addCircle(new CircleOptions()
                        .center(markerLatLng)
                        .radius(disconnectLocation.accuracy)
                       
                        .strokeWidth(0)
                        .fillColor(getResources().getColor(
                                R.color.fmb_accuracy_circle_color_in_map))); 
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            markerLatLng, getZoomLevel(locationRadiusCircle)));
                }
            }

        });
        }
        
    }

    /**
     * Picks a zoom that fits the circle with a margin: the radius is enlarged by half and divided
     * by 20, and the base-2 log of that ratio is subtracted from 16 and truncated. For a 40 m
     * radius: 60 / 20 = 3, log2(3) ≈ 1.58, 16 − 1.58 = 14.42, giving 14; doubling the radius
     * lowers the zoom by one. A null circle gives 11. A zero radius makes the log negative
     * infinity, so the cast yields Integer.MAX_VALUE.
     */
    public static int getZoomLevel(Circle circle) {
        if (circle != null) {

            double radius = circle.getRadius()+(circle.getRadius()/2);
            double scale = radius / 20;
            int zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
      
            return zoomLevel;
        }
        return 11;
    }
}
