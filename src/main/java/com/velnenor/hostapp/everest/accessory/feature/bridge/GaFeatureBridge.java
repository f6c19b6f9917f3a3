/*
 * Reads the remote device's GAP appearance and then its device name, and hands them together to
 * the GA controller as GenericAccessInfo. enable() chains the two reads, and the name is requested
 * only after the appearance read succeeds. The result is delivered only if the bridge is still
 * enabled when the name arrives. disable() clears the flag and pushes GaController.defaultInfo.
 * Every controller update goes through a main-looper Handler, so the controller is always called
 * on the main thread, in posting order.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import android.os.Handler;
import android.os.Looper;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.controller.gap.GaController;
import com.velnenor.smartwear.ble.controller.gap.data.GenericAccessInfo;
import com.velnenor.smartwear.ble.profile.gap.GapProfile;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;

/**
 * Bridge between GapProfile and GaController.
 */
public class GaFeatureBridge implements AccessoryFeatureBridge {

    @SuppressWarnings({"unused", "RedundantSuppression"})
    private static final Class selfClass = GaFeatureBridge.class;

    final GapProfile gapProfile;
    final GaController controller;
    /**
     * Bound to the main looper, so each Runnable posted here runs on the Android main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by enable() and cleared by disable(). It is checked only in the device-name callback, so
     * a read that completes after disable() cannot overwrite the default info that disable()
     * posted.
     */
    boolean enabled = false;

    /**
     * Constructor.
     *
     * @param controller The feature controller.
     * @param gapProfile The gap profile to get the GA information from
     *                    the remote GAP service.
     */
    public GaFeatureBridge(final GaController controller,
                           final GapProfile gapProfile) {
        this.controller = controller;
        this.gapProfile = gapProfile;
    }

    @Override
    public final void enable() {
        enabled = true;

        try {
            /**
             * Request appearance, then the device name.
             */
            gapProfile.requestReadAppearance(new ReadRequestResponseListener() {
                @Override
                public void onResponse(boolean success, Object value) {
                    final Integer gapAppearance = (Integer) value;
                    if (success) {
                        // Unboxed only on the success path and captured as an int, so the nested
                        // name callback can combine it with the name.
                        final int appearance = gapAppearance;
                        try {
                            gapProfile.requestReadDeviceName(
                                    new ReadRequestResponseListener() {
                                @Override
                                public void onResponse(
                                        final boolean success, final Object objectValue) {
                                    final String name = (String) objectValue;
                                    // The appearance callback does not check enabled, so the name
                                    // read may still be issued after disable(). Its result is then
                                    // dropped here.
                                    if (success && enabled) {
                                        updateController(
                                                new GenericAccessInfo(appearance, name));
                                    }
                                }
                            });
                        } catch (final IOException e) {
                            // Catch and throw away.
                        }
                    }
                }
            });
        } catch (final IOException e) {
            // Catch and throw away.
        }
    }


    @Override
    public final void disable() {
        enabled = false;
        // Resets the controller to the default access info instead of leaving the last values read
        // from the device.
        updateController(GaController.defaultInfo);
    }


    final void updateController(final GenericAccessInfo info) {
        // Posting instead of calling directly keeps controller updates on the main thread,
        // whichever thread the read callbacks or disable() run on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                controller.updateGenericAccessInfo(info);
            }
        });
    }
}
