package com.velnenor.hostapp.everest.accessory.controller.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.findphone.FindPhoneAlertService;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

/**
 * Find Phone remote control capability.
 */
public class FindPhoneRemoteControl extends RemoteControl {

    private final static Class clazz = FindPhoneRemoteControl.class;

    private final Context context;
    private final AnalyticsController analyticsController;

    /**
     * Whether a single tap may start the alert; set from the call state.
     */
    private boolean alertEnabled = true;

    public FindPhoneRemoteControl(Context context, AnalyticsController analyticsController) {
        this.context = context;
        this.analyticsController = analyticsController;
    }

    /**
     * The name resource id of the Remote Control, to describe it.
     *
     * @return string resource id of the remote control name.
     */
    @Override
    public final int getNameResId() {
        return R.string.remote_control_find_phone;
    }

    /**
     * Returns a spanned (html) version of the help text.
     */
    @Override
    public final Spanned getSpannedHelpText() {
        return Html.fromHtml(context.getString(
                R.string.remote_control_find_phone_help_text,
                context.getString(R.string.app_name)));
    }

    /**
     * Reacts to Accessory's single or double tap event.
     *
     * @param tapEvent tap event from Everest.
     */
    @Override
    public final void onTap(AccessoryTapEvent tapEvent) {
        Intent intent;

        switch (tapEvent.type) {
            case SINGLE:
                // While disabled, a single tap is ignored, but a double tap still stops an alert.
                if (!alertEnabled) {
                    return;
                }
                intent = new Intent(context, FindPhoneAlertService.class);
                // This action string must match the one the alert service handles; the stop action
                // below is paired with it.
                intent.setAction("com.velnenor.hostapp.everest.remotecontrol.findphone.ACTION_START_ALERT");
                context.startService(intent);
                break;

            case DOUBLE:
                stopAlert();
                break;

            // TRIPLE has no action in find phone mode.
            default:
                break;
        }
    }

    private void stopAlert() {
        // The analytics event is logged before the stop intent, on both the accessory and call
        // state paths.
        analyticsController.addBatchEvent(
                "remote",
                "findphone", "stopByAccessory");
        Intent intent = new Intent(context, FindPhoneAlertService.class);
        intent.setAction("com.velnenor.hostapp.everest.remotecontrol.findphone.ACTION_STOP_ALERT");
        context.startService(intent);
    }

    /**
     * Enables or disables the alert for the new call state; a disabled alert is also stopped.
     *
     * @param callState the new call state.
     */
    @Override
    public final void onCallStateChange(boolean callState) {
        // A false call state disables the alert and also stops an alert that may be running; true
        // only re-enables it.
        alertEnabled = callState;
        if (callState) {
            return;
        }
        stopAlert();
    }
}
