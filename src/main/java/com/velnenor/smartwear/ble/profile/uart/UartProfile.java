/*
 * Declares a BLE profile with one service holding two characteristics, both decoded through
 * UartStringFactory. Each incoming notification is cast to UartString, prefixed with the time of
 * receipt and handed as one line to a DirectChangeNotifier. Disconnecting drops that notifier's
 * listeners, so listeners added earlier stop receiving lines.
 */
package com.velnenor.smartwear.ble.profile.uart;

import com.velnenor.smartwear.ble.base.profile.BleProfile;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig.Builder;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.helper.uart.UartHelper;
import com.velnenor.smartwear.ble.values.characteristic.uart.UartString;
import com.velnenor.smartwear.ble.values.characteristic.uart.UartStringFactory;
import com.velnenor.smartwear.hostapp.utils.DirectChangeNotifier;

import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * UartProfile is a BLE profile to support the Universal Asynchronous Receiver/Transmitter service.
 */
public class UartProfile extends BleProfile {

    @SuppressWarnings("unused")
    private static final Class uartClass = UartProfile.class;
    /**
     * Shared by onNotification, which pushes formatted lines into it, and onDisconnect, which
     * removes its listeners.
     */
    private final DirectChangeNotifier notifier = new DirectChangeNotifier();
    private final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    private boolean connected = false;

    @Override
    protected final BleProfileConfig onCreateProfile() {
        BleProfileConfig.Builder profileBuilder = new BleProfileConfig.Builder("Universal Asynchronous Receiver/Transmitter Profile");
        profileBuilder.addService(UartHelper.uartServiceUuid, "Universal Asynchronous Receiver/Transmitter service");
        // Each characteristic is tied to the service UUID registered above and gets its own
        // UartStringFactory instance.
        profileBuilder.addCharacteristic(UartHelper.uartRxUuid, "Transmitter", UartHelper.uartServiceUuid, new UartStringFactory());
        profileBuilder.addCharacteristic(UartHelper.uartTxUuid, "Receiver", UartHelper.uartServiceUuid, new UartStringFactory());
        return profileBuilder.build();
    }


    @Override
    protected final void onDisconnect() {
        // Once listeners are removed, later notifications reach no one until listeners are added
        // again.
        this.notifier.removeListeners();
        this.connected = false;
    }

    @Override
    protected final void onNotification(UUID uuid, BleSerializable bleSerializable) {
        // The cast relies on notifications carrying UartString values, as both registered
        // factories are UartStringFactory; any other type would throw ClassCastException.
        UartString uartString = (UartString) bleSerializable;
        String record = uartString.text;
        // The timestamp is taken here, not from the device, and formatted with the value's own
        // dateFormat; %n adds the platform line separator, so text "hi" becomes "<time>: hi" plus
        // a newline.
        String add = String.format("%s: %s%n", new Object[]{uartString.dateFormat.format(Calendar.getInstance().getTime()), record});
        this.notifier.notifyChange(add);
    }

    @Override
    public final void onConnect() {

    }

}
