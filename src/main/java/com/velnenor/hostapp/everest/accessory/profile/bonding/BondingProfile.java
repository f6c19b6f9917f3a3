package com.velnenor.hostapp.everest.accessory.profile.bonding;

import com.velnenor.smartwear.ble.base.profile.BleProfile;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.hostapp.utils.WakefulExecutor;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Bonding profile exposing the bonding characteristic of the peer.
 * Note that reading the bonding characteristic may result in the read being stalled for some time
 * until a timeout occurs, so use with caution.
 */
public class BondingProfile extends BleProfile {

    static final Class logTag = BondingProfile.class;

    static final UUID serviceUuid = UUID.fromString("ca760100-d153-11e4-999d-0002a5d5c51b");
    static final UUID characteristicUuid = UUID.fromString("ca760101-d153-11e4-999d-0002a5d5c51b");

    // Timeout for a read of the bonding characteristic.
    static final int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(16);

    WakefulExecutor executor;
    Runnable timeoutTask;

    @Override
    protected final BleProfileConfig onCreateProfile() {
        // Describe our profile using builder.
        BleProfileConfig.Builder builder = new BleProfileConfig.Builder("Bonding profile");

        // Add bonding service. We currently do not add any descriptors.
        builder.addService(serviceUuid, "Bonding service");

        // Add bonding update characteristic. We want a value factory attached so we can create new
        // values as required.
        builder.addCharacteristic(characteristicUuid, "Bonding characteristic", serviceUuid,
                new BondingValueFactory());

        return builder.build();
    }

    @Override
    protected final void onConnect() {
        super.onConnect();
        // The executor exists only between connect and disconnect; timeout scheduling assumes a
        // connected profile and would hit a null executor otherwise.
        executor = WakefulExecutor.create(context, BondingProfile.class.getSimpleName());
    }

    @Override
    protected final void onDisconnect() {
        super.onDisconnect();
        // Closing before nulling releases the executor's resources; any read started after this
        // must first pass the connected check.
        executor.close();
        executor = null;
    }

    /**
     * Reads the bonding characteristic on the GATT thread. The listener gets the value, or false
     * when the profile is disconnected, the read fails or it times out.
     *
     * @param listener the listener for the result.
     */
    public final void readBond(ReadRequestResponseListener listener) throws IOException {
        runOnGattThread(new BondingProfile$ReadBondRunnable(this, listener));
    }

}
