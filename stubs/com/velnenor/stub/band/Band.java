// Stand-in for the wristband itself (the device cannot be had): a plain Bluetooth LE peripheral in
// normal mode. It serves the GATT services the app's profiles use (GAP, battery, device
// information, bonding, link loss, DFU and the band's own AHS service with the UUIDs of AhsHelper),
// keeps what the app writes as its state, answers reads from that state and sends its events and
// battery changes as notifications. It answers the firmware update (DFU) protocol of DfuV610Profile:
// it keeps the image it receives, validates it and, on activate and reset, drops the link and comes
// back running the version the image names. Tests attach it to Robolectric's Bluetooth shadows,
// which play the radio between the two. Own code.
package com.velnenor.stub.band;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.velnenor.hostapp.everest.accessory.profile.EverestDisProfile;
import com.velnenor.smartwear.ble.Descriptor;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.helper.bas.BasHelper;
import com.velnenor.smartwear.ble.helper.dfuv610.DfuV610Helper;
import com.velnenor.smartwear.ble.helper.dis.DisHelper;
import com.velnenor.smartwear.ble.helper.gap.GapHelper;
import com.velnenor.smartwear.ble.helper.lls.LlsHelper;
import com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuImageType;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    // The firmware update: the last control point command (its op code says what the packet
    // characteristic carries next), the image's type, announced size and CRC (-1: none sent), the
    // packets between receipt notifications, and the image received so far.
    private int dfuCommand;
    private int dfuType;
    private int dfuSize;
    private int dfuCrc;
    private int dfuReceiptEvery;
    private int dfuPackets;
    private final ByteArrayOutputStream dfuImage = new ByteArrayOutputStream();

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
                byte[] value = c.getValue().clone();
                if (c.getUuid().equals(AhsHelper.characteristic0202)) {
                    commands.add(value);
                }
                phone.onCharacteristicWrite(g, c, status);
                // The firmware update answers come after the write's own response, as on the air.
                if (c.getUuid().equals(DfuV610Helper.dfuControl)) {
                    dfuControl(value);
                } else if (c.getUuid().equals(DfuV610Helper.dfuPacket)) {
                    dfuPacket(value);
                }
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

    /** Sets the version the band runs for one part: a revision characteristic of its device information. */
    public void setVersion(UUID part, String version) {
        find(part).setValue(text(version));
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
        // Sent whole at any length; a real link cuts a notification to the negotiated MTU less
        // three bytes, 20 by default.
        notifyPhone(find(AhsHelper.characteristic0201), value);
    }

    /** A DFU control point command; the op and response codes are those of DfuOperationCode and DfuResponseCode. */
    private void dfuControl(byte[] command) {
        dfuCommand = command[0];
        switch (dfuCommand) {
            case 0x01: // START_DFU with the image type; answered once the size has come
                dfuType = command[1];
                dfuCrc = -1;
                dfuPackets = 0;
                dfuImage.reset();
                break;
            case 0x08: // packet receipt notification request: every n packets, uint16
                dfuReceiptEvery = (command[1] & 0xFF) | (command[2] & 0xFF) << 8;
                break;
            case 0x04: // validate: the whole image came, and matches the CRC when one was sent
                byte[] image = dfuImage.toByteArray();
                boolean valid = image.length == dfuSize && (dfuCrc < 0 || crc16(image) == dfuCrc);
                dfuAnswer(0x04, valid ? 0x01 : 0x05);
                break;
            case 0x05: // activate and reset: a second later the band restarts on the received image
                new Handler(Looper.getMainLooper()).postDelayed(this::restart, 1000);
                break;
            default: // receive initialization packet or image: they come on the packet characteristic
                break;
        }
    }

    /** A write to the DFU packet characteristic, read as the last control point command asked. */
    private void dfuPacket(byte[] value) {
        ByteBuffer in = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        if (dfuCommand == 0x01) {
            // Sizes of soft device, bootloader and application, uint32 each; one is this image's.
            dfuSize = in.getInt() + in.getInt() + in.getInt();
            dfuAnswer(0x01, 0x01);
        } else if (dfuCommand == 0x02) {
            dfuCrc = in.getShort() & 0xFFFF;
            dfuAnswer(0x02, 0x01);
        } else if (dfuCommand == 0x03) {
            dfuImage.write(value, 0, value.length);
            dfuPackets++;
            if (dfuImage.size() >= dfuSize) {
                dfuAnswer(0x03, 0x01);
            } else if (dfuReceiptEvery > 0 && dfuPackets % dfuReceiptEvery == 0) {
                notifyPhone(find(DfuV610Helper.dfuControl), ByteBuffer.allocate(5)
                        .order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x11).putInt(dfuImage.size()).array());
            }
        }
    }

    private void dfuAnswer(int command, int code) {
        notifyPhone(find(DfuV610Helper.dfuControl), new byte[]{0x10, (byte) command, (byte) code});
    }

    /**
     * The band restarts on the received image: the part of its type runs the version the image
     * names (the placeholder images name theirs in their text), and the link drops meanwhile.
     */
    private void restart() {
        Matcher version = Pattern.compile("\\d+\\.\\d+\\.\\d+")
                .matcher(new String(dfuImage.toByteArray(), Charset.forName("UTF-8")));
        if (version.find()) {
            setVersion(dfuType == DfuImageType.BOOTLOADER.value ? EverestDisProfile.bootloaderVersionUuid
                    : dfuType == DfuImageType.SOFTDEVICE.value ? EverestDisProfile.heartRateSensorVersionUuid
                    : DisHelper.firmwareRevision, version.group());
        }
        BluetoothGatt g;
        BluetoothGattCallback p;
        synchronized (this) {
            g = gatt;
            p = phone;
        }
        if (p != null) {
            // Status 19: the peer ended the connection.
            p.onConnectionStateChange(g, 19, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** CRC-16/CCITT (start 0xFFFF), the checksum the images' headers give for their payload. */
    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = ((crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        return crc;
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
