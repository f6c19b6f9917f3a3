// Stand-in for the wristband itself (the device cannot be had): a plain Bluetooth LE peripheral in
// normal mode. It serves the GATT services the app's profiles use (GAP, battery, device
// information, bonding, link loss, DFU and the band's own AHS service with the UUIDs of AhsHelper),
// keeps what the app writes as its state, answers reads from that state and sends its events and
// battery changes as notifications. Tests attach it to Robolectric's Bluetooth shadows, which play
// the radio between the two. Own code.
package com.velnenor.stub.band;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.velnenor.hostapp.everest.accessory.profile.EverestDisProfile;
import com.velnenor.smartwear.ble.Descriptor;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.helper.bas.BasHelper;
import com.velnenor.smartwear.ble.helper.dfuv610.DfuV610Helper;
import com.velnenor.smartwear.ble.helper.dis.DisHelper;
import com.velnenor.smartwear.ble.helper.gap.GapHelper;
import com.velnenor.smartwear.ble.helper.lls.LlsHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Band {

    /** The band's event codes: the first byte of a value of the event characteristic. */
    public static final int EVENT_TAP = 0x00;
    public static final int EVENT_BUTTON = 0x01;
    public static final int EVENT_ACTIVITY_DATA = 0x05;
    public static final int EVENT_HARDWARE = 0x07;

    private static final UUID BONDING_SERVICE = UUID.fromString("ca760100-d153-11e4-999d-0002a5d5c51b");
    private static final UUID BONDING = UUID.fromString("ca760101-d153-11e4-999d-0002a5d5c51b");

    private static final int READ = BluetoothGattCharacteristic.PROPERTY_READ;
    private static final int WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE;
    private static final int NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY;

    public final String name;
    private final List<BluetoothGattService> services = new ArrayList<>();
    /** Every command the app wrote to the control point, oldest first. */
    private final List<byte[]> commands = new CopyOnWriteArrayList<>();

    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;

    public Band(String name) {
        this.name = name;
        BluetoothGattService gap = service(GapHelper.genericAccessService);
        add(gap, GapHelper.deviceName, READ, name.getBytes(Charset.forName("UTF-8")));
        // Appearance 1088, uint16 little endian: the band in normal mode (not firmware update).
        add(gap, GapHelper.appearance, READ, new byte[]{0x40, 0x04});
        add(service(BasHelper.batteryService), BasHelper.batteryLevel, READ | NOTIFY, new byte[]{80});
        BluetoothGattService dis = service(DisHelper.deviceInfoService);
        add(dis, DisHelper.firmwareRevision, READ, text("1.0.0"));
        add(dis, DisHelper.hardwareRevision, READ, text("1.0"));
        add(dis, DisHelper.softwareRevision, READ, text("1.0.0"));
        add(dis, EverestDisProfile.bootloaderVersionUuid, READ, text("1.0.0"));
        add(dis, EverestDisProfile.heartRateSensorVersionUuid, READ, text("1.0.0"));
        // The bond state: 1 once bonded, which this band always is.
        add(service(BONDING_SERVICE), BONDING, READ, new byte[]{1});
        add(service(LlsHelper.linkLossService), LlsHelper.alertLevel, READ | WRITE, new byte[]{0});
        BluetoothGattService dfu = service(DfuV610Helper.dfuService);
        add(dfu, DfuV610Helper.dfuControl, WRITE | NOTIFY, new byte[0]);
        add(dfu, DfuV610Helper.dfuPacket, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, new byte[0]);
        BluetoothGattService ahs = service(AhsHelper.characteristic0200);
        for (UUID uuid : Arrays.asList(AhsHelper.characteristic0201, AhsHelper.characteristic0202,
                AhsHelper.characteristic0203, AhsHelper.characteristic0205,
                AhsHelper.characteristic0206, AhsHelper.characteristic0207,
                AhsHelper.characteristic020a)) {
            add(ahs, uuid, READ | WRITE | NOTIFY, new byte[0]);
        }
        // No alarms (the marker value), mode NORMAL, protocol version 6.
        add(ahs, AhsHelper.characteristic0204, READ | WRITE | NOTIFY, new byte[]{0, 0, 0, 0x40});
        add(ahs, AhsHelper.characteristic0208, READ | WRITE | NOTIFY, new byte[]{0});
        add(ahs, AhsHelper.characteristic0209, READ | WRITE | NOTIFY, new byte[]{6});
    }

    /** The services the band serves; the app's discovery finds these very objects. */
    public List<BluetoothGattService> services() {
        return Collections.unmodifiableList(services);
    }

    /**
     * Links the band to the phone's connection: returns the callback the radio must call, which
     * lets the band see what the phone writes before the phone's own callback hears of it.
     */
    public synchronized BluetoothGattCallback link(BluetoothGatt gatt, final BluetoothGattCallback phone) {
        this.gatt = gatt;
        this.phone = phone;
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                phone.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The written value stays as the characteristic's value, so reads answer it.
                if (c.getUuid().equals(AhsHelper.characteristic0202)) {
                    commands.add(c.getValue().clone());
                }
                phone.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                phone.onCharacteristicChanged(g, c);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                phone.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                phone.onDescriptorRead(g, d, status);
            }
        };
    }

    public synchronized void unlink() {
        gatt = null;
        phone = null;
    }

    /** The band's current value of a characteristic: what it was set to or the app last wrote. */
    public byte[] value(UUID characteristic) {
        return find(characteristic).getValue();
    }

    /** The commands the app wrote to the control point, oldest first. */
    public List<byte[]> commands() {
        return new ArrayList<>(commands);
    }

    /** True once the phone has switched on notifications of the characteristic. */
    public boolean isSubscribed(UUID characteristic) {
        BluetoothGattDescriptor cccd = find(characteristic)
                .getDescriptor(Descriptor.CLIENT_CHARACTERISTIC_CONFIGURATION);
        return cccd != null && Arrays.equals(cccd.getValue(),
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /** Sets the battery level (0-100) and notifies a subscribed phone. */
    public void setBatteryLevel(int level) {
        notifyPhone(find(BasHelper.batteryLevel), new byte[]{(byte) level});
    }

    /** Sends one event: its code followed by its payload bytes, as the band puts it on the air. */
    public void sendEvent(int code, int... payload) {
        byte[] value = new byte[payload.length + 1];
        value[0] = (byte) code;
        for (int i = 0; i < payload.length; i++) {
            value[i + 1] = (byte) payload[i];
        }
        notifyPhone(find(AhsHelper.characteristic0201), value);
    }

    private void notifyPhone(BluetoothGattCharacteristic c, byte[] value) {
        BluetoothGatt g;
        BluetoothGattCallback p;
        synchronized (this) {
            c.setValue(value);
            g = gatt;
            p = phone;
        }
        if (p != null && isSubscribed(c.getUuid())) {
            p.onCharacteristicChanged(g, c);
        }
    }

    private BluetoothGattCharacteristic find(UUID characteristic) {
        for (BluetoothGattService s : services) {
            BluetoothGattCharacteristic c = s.getCharacteristic(characteristic);
            if (c != null) {
                return c;
            }
        }
        throw new IllegalArgumentException("The band has no characteristic " + characteristic);
    }

    private BluetoothGattService service(UUID uuid) {
        BluetoothGattService s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(s);
        return s;
    }

    private static void add(BluetoothGattService s, UUID uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(Descriptor.CLIENT_CHARACTERISTIC_CONFIGURATION,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        c.setValue(value);
        s.addCharacteristic(c);
    }

    private static byte[] text(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }
}
