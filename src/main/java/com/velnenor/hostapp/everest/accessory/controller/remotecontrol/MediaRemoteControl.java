package com.velnenor.hostapp.everest.accessory.controller.remotecontrol;

import android.content.res.Resources;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

/**
 * Media remote control capability for Everest.
 */
public class MediaRemoteControl extends RemoteControl {

    /**
     * Unused in the shown code.
     */
    private static final Class clazz = MediaRemoteControl.class;

    private final AudioManager audioManager;
    private final Resources resources;
    private final AnalyticsController analyticsController;

    public MediaRemoteControl(AudioManager audioManager, Resources resources, AnalyticsController analyticsController) {
        this.audioManager = audioManager;
        this.resources = resources;
        this.analyticsController = analyticsController;
    }

    @Override
    public final int getNameResId() {
        return R.string.remote_control_media;
    }

    /**
     * Returns a spanned (html) version of the help text.
     */
    @Override
    public final Spanned getSpannedHelpText() {
        return Html.fromHtml(resources.getString(
                R.string.remote_control_media_help_text,
                resources.getString(R.string.app_name)));
    }

    /**
     * Do stuff depending on the TapEvent type.
     *
     * @param event tap event from Everest.
     */
    @Override
    public final void onTap(AccessoryTapEvent event) {

        // Each tap type maps to one media key: single is play or pause, double is next, triple is
        // previous.
        switch (event.type) {
            case SINGLE:
                trackAnalytics("play_pause");
                dispatchMediaKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                break;

            case DOUBLE:
                trackAnalytics("next");
                dispatchMediaKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
                break;

            case TRIPLE:
                trackAnalytics("previous");
                dispatchMediaKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;

            default:
                break;
        }
    }

    private void trackAnalytics(String event) {
        analyticsController.addBatchEvent("remote",
                "music", event);
    }

    /**
     * The default implementation will do nothing on call state change.
     *
     * @param callState the new call state.
     */
    @Override
    public final void onCallStateChange(boolean callState) {
        // Do nothing
    }

    /**
     * Sends a full press as a down event then an up event with the same key code; without the up
     * event, receivers may treat the key as still held.
     */
    private void dispatchMediaKeyEvent(int keyCode) {
        // Down and up use the same uptime timestamp, giving a zero length press.
        long when = SystemClock.uptimeMillis(); // Tell when did the even happen
        KeyEvent downEvent = new KeyEvent(when, when,
                KeyEvent.ACTION_DOWN, keyCode, 0); // Simulate key press
        KeyEvent upEvent = new KeyEvent(when, when,
                KeyEvent.ACTION_UP, keyCode, 0); //Simulate key release

        audioManager.dispatchMediaKeyEvent(downEvent); //Dispatches received key event as if it was a real key event from device
        audioManager.dispatchMediaKeyEvent(upEvent);
    }
}
