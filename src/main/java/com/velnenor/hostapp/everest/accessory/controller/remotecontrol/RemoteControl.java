package com.velnenor.hostapp.everest.accessory.controller.remotecontrol;

import android.text.Spanned;

/**
 * Defines API for a RemoteControl class that handles a TapEvent and maps it to its function.
 */
public abstract class RemoteControl {

    /**
     * @return The string resource ID for a human readable name of this remote control.
     */
    public abstract int getNameResId();

    /**
     * Returns a spanned version of the help text.
     */
    public abstract Spanned getSpannedHelpText();

    /**
     * Handles tap event mapping to function of Accessory and/or UI representation.
     *
     * @param tapEvent tap event from Everest.
     */
    public abstract void onTap(AccessoryTapEvent tapEvent);

    /**
     * Called when the state of a call changes.
     *
     * @param callState the new call state.
     */
    public abstract void onCallStateChange(boolean callState);
}
