/*
 * Tests the third-party settings screen against a hand-made connection provider installed on the
 * connection controller. The provider only flips a boolean field and calls the registered listener
 * at once, so connect and disconnect finish synchronously. With the band connected, start enables
 * the third-party controller, drops the band connection, shows cancel and fills the description.
 * Cancel reverses all of this, reconnects and shows a snackbar naming the app. With the field left
 * false, start is disabled.
 */
package com.velnenor.hostapp.everest.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.controller.connection.ConnectionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAppSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ConnectionController connection;
    private ThirdPartyConnectionController thirdParty;
    /**
     * Backing state of the fake provider; it is false by default, which is the disconnected case
     * the second test relies on.
     */
    private boolean connected;
    /**
     * Set through registerListener and called by connect and disconnect, so it must be registered
     * before either of them runs.
     */
    private ConnectionProvider.ConnectionListener listener;

    @Before
    public void setUp() {
        connection = (ConnectionController) app.getSystemService("swap_feature_connection");
        thirdParty = (ThirdPartyConnectionController) app.getSystemService("swap_feature_third_party_connection");
        // The band's link, set as provider the way the connection service does; connect and
        // disconnect take effect at once.
        connection.provider = new ConnectionProvider() {
            public void connect() { connected = true; listener.onConnect(); }
            public void disconnect() { connected = false; listener.onDisconnect(); }
            public boolean restartConnection() { return false; }
            public void registerListener(ConnectionListener l) { listener = l; }
            public boolean isConnected() { return connected; }
            public boolean canReconnect() { return true; }
        };
        // Registering the controller's own listener routes provider callbacks back into the
        // controller; without it, connect and disconnect would call a null listener.
        connection.provider.registerListener(connection.providerListener);
    }

    private ThirdPartyAppSettingsActivity open() {
        return Robolectric.buildActivity(ThirdPartyAppSettingsActivity.class,
                new Intent(app, ThirdPartyAppSettingsActivity.class)).setup().get();
    }

    @Test
    public void startMakesTheBandDiscoverableUntilCancelReconnects() {
        // Set before the activity is built, so the screen sees a connected band when it first
        // reads the connection state.
        connected = true;
        ThirdPartyAppSettingsActivity activity = open();
        activity.findViewById(R.id.thirdparty_settings_start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(thirdParty.isEnabled());
        assertFalse(connection.isConnected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.thirdparty_settings_cancel_button).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.thirdparty_settings_start_button_description))
                .getText().toString().contains("04:5"));

        activity.findViewById(R.id.thirdparty_settings_cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(thirdParty.isEnabled());
        assertTrue(connection.isConnected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.thirdparty_settings_start_button).getVisibility());
        // After cancel, the snackbar must mention the application name string.
        assertTrue(activity.snackbar.getText().toString().contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void startIsOffWhileTheBandIsNotConnected() {
        assertFalse(open().findViewById(R.id.thirdparty_settings_start_button).isEnabled());
    }
}
