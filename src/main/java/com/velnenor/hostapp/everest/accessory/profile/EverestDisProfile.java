/*
 * Sets up a BLE profile that adds the device information service with two extra string
 * characteristics, and offers one read request for each. onCreateProfile builds the configuration
 * that the base profile works from. Each request method checks the connection on the caller's
 * thread and throws IOException if the profile is not connected. Otherwise it posts a
 * characteristic read to the GATT thread. The read callback reports to the caller's listener
 * either true with the string text, or false with null on failure.
 */
package com.velnenor.hostapp.everest.accessory.profile;

import com.velnenor.smartwear.ble.BleCommon;
import com.velnenor.smartwear.ble.base.profile.BleProfile;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig;
import com.velnenor.smartwear.ble.base.profile.CharacteristicResponse;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.RequestCallback;
import com.velnenor.smartwear.ble.base.profile.RequestErrorCode;
import com.velnenor.smartwear.ble.base.profile.Response;
import com.velnenor.smartwear.ble.helper.dis.DisHelper;
import com.velnenor.smartwear.ble.values.characteristic.BleString;
import com.velnenor.smartwear.ble.values.characteristic.BleStringFactory;

import java.io.IOException;
import java.util.UUID;

/**
 * The custom device information service profile to provide different device information.
 */
public class EverestDisProfile extends BleProfile {

    static final Class logTag = EverestDisProfile.class;

    /**
     * The currently loaded bootloader version.
     */
    public static final UUID bootloaderVersionUuid = BleCommon.createStandardUUID("00003010");

    /**
     * The current version of the heart rate sensor.
     */
    public static final UUID heartRateSensorVersionUuid = BleCommon.createStandardUUID("00003011");

    /**
     * Both characteristics name DisHelper.deviceInfoService as their parent, the same UUID passed
     * to addService just above. Each one gets a BleStringFactory, so its read values arrive as
     * BleString, which the request callbacks below rely on when they cast.
     */
    @Override
    protected final BleProfileConfig onCreateProfile() {
        BleProfileConfig.Builder builder = new BleProfileConfig.Builder("Fota device information profile");

        // ========================================================================================
        // DEVICE INFORMATION SERVICE
        // ========================================================================================
        builder.addService(DisHelper.deviceInfoService, "Device Information Service");

        // Bootloader version
        builder.addCharacteristic(bootloaderVersionUuid,
                "Bootloader version",
                DisHelper.deviceInfoService,
                new BleStringFactory());

        // Heart rate sensor version
        builder.addCharacteristic(heartRateSensorVersionUuid,
                "Heart rate sensor version",
                DisHelper.deviceInfoService,
                new BleStringFactory());

        return builder.build();
    }

    /**
     * Requests the bootloader version from the peer.
     *
     * @param listener the listener for results.
     * @throws IOException if the profile is not connected to the peer.
     */
    public final void requestReadBootloaderVersion(final ReadRequestResponseListener listener)
            throws IOException {
        // The connection check happens before anything is queued. A disconnected profile therefore
        // fails at once with IOException, and in that case the listener is never called.
        if (isProfileConnected()) {
            // The read itself runs on the GATT thread, so the listener is called later from the
            // request callback and not on the thread that made the request.
            runOnGattThread(new Runnable() {
                @Override
                public final void run() {
                    readCharacteristic(new RequestCallback() {
                        @Override
                        public final void onRequestComplete(Response response) {
                            // This cast only holds because onCreateProfile registered a
                            // BleStringFactory for this characteristic; with any other factory the
                            // value would not be a BleString and the cast would throw
                            // ClassCastException.
                            BleString value =
                                    (BleString) ((CharacteristicResponse) response).value;

                            listener.onResponse(true, value.text);
                        }
                        @Override
                        public final void onRequestFailed(Response response,
                                                          RequestErrorCode errorCode) {
                            // On failure the text passed is null, so listeners must check the
                            // boolean before using the value.
                            listener.onResponse(false, null);
                        }
                    }, DisHelper.deviceInfoService, bootloaderVersionUuid);
                }
            });
        } else {
            throw new IOException("Profile is not connected");
        }
    }

    /**
     * Requests the heart rate sensor version from the peer.
     *
     * @param listener the listener for results.
     * @throws IOException if the profile is not connected to the peer.
     */
    public final void requestReadHeartRateSensorVersion(final ReadRequestResponseListener listener)
            throws IOException {
        // Follows the same flow as requestReadBootloaderVersion; the only difference is the
        // characteristic UUID passed to readCharacteristic.
        if (isProfileConnected()) {
            runOnGattThread(new Runnable() {
                @Override
                public final void run() {
                    readCharacteristic(new RequestCallback() {
                        @Override
                        public final void onRequestComplete(Response response) {
                            BleString value = (BleString) ((CharacteristicResponse) response).value;

                            listener.onResponse(true, value.text);
                        }

                        @Override
                        public final void onRequestFailed(Response response, RequestErrorCode errorCode) {
                            listener.onResponse(false, null);
                        }
                    }, DisHelper.deviceInfoService, heartRateSensorVersionUuid);
                }
            });
        } else {
            throw new IOException("Profile is not connected");
        }
    }

}
