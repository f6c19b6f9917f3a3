/*
 * Full-screen alert screen that appears over the lock screen and wakes the display while the phone
 * rings to be found. PhoneAlert.start launches it. The stop button and the back key record an
 * analytics event and send a stop action to FindPhoneAlertService, while the volume keys send a
 * mute action instead. When the alert ends by any route, PhoneAlert.stop broadcasts a finish
 * action, and the receiver here turns it into finish(). That receiver is registered only between
 * onResume and onPause.
 */
package com.velnenor.smartwear.findphone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.velnenor.hostapp.everest.R;
import com.velnenor.swap.googleanalytics.GoogleAnalyticsController;

/**
 * This activity has the necessary parameters set to show on top of the lock-screen. When the
 * alert is started, this activity will be launched on top of the lock-screen to show a
 * "stop find phone" button.
 */
public class FindPhoneAlertActivity extends Activity {

    /**
     * Broadcast receiver looking for alert finished broadcasts.
     */
    private BroadcastReceiver receiver;

    /**
     * Looked up from the application context under a custom name; used only by sendStopIntent to
     * log the stop.
     */
    private GoogleAnalyticsController analyticsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set flags that allows this activity to show on top of the lock-screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.remote_control_find_phone_activity);

        analyticsController = (GoogleAnalyticsController) getApplicationContext()
                .getSystemService("swap_feature_analytics");

        Button stopFindPhoneButton = (Button) findViewById(R.id.stop_find_phone_button);
        // The button stops the service and closes this screen right away, without waiting for the
        // finish broadcast.
        stopFindPhoneButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                sendStopIntent();
                finish();
            }
        });

        // Created here but registered only while the activity is resumed, so a finish broadcast
        // that arrives while it is paused is not seen.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Close the activity once the alert has finished.
                if ("com.sonyericsson.extras.liveware.extension.findphone.finish"
                        .equals(action)) {
                    finish();
                }
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, new IntentFilter(
                "com.sonyericsson.extras.liveware.extension.findphone.finish"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that was never
        // registered throws, so the two calls must stay in matching lifecycle callbacks.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the stop action but returns false, leaving the event unconsumed. The volume
        // keys mute the alert and return true, so they are reported as consumed.
        boolean eventConsumed = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            sendStopIntent();
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
            Intent serviceIntent = new Intent(this, FindPhoneAlertService.class);
            serviceIntent.setAction("com.velnenor.hostapp.everest.remotecontrol.findphone.ACTION_MUTE_ALERT");
            startService(serviceIntent);
            eventConsumed = true;
            break;
        default:
            break;
        }
        return eventConsumed;
    }

    /**
     * Records a stop-by-phone analytics event, then sends the stop action to the service, which
     * ends the alert and restores the audio settings.
     */
    void sendStopIntent() {
        analyticsController.addBatchEvent("remote", "findphone", "stopByPhone");
        Intent serviceIntent = new Intent(this, FindPhoneAlertService.class);
        serviceIntent.setAction("com.velnenor.hostapp.everest.remotecontrol.findphone.ACTION_STOP_ALERT");
        startService(serviceIntent);
    }
}
