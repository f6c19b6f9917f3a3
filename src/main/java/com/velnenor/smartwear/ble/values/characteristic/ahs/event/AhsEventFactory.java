/*
 * Decodes a raw characteristic value into one AhsEvent subclass: the first unsigned byte selects
 * an AhsEvent.Code, and the switch then reads that code's payload from the same ValueReader and
 * builds the matching event. Several payloads are one uint32 split into bit fields by
 * UIntBitPatternReader, with widths that mirror the toByteArray methods of the event classes. Any
 * exception raised while reading or mapping values is caught, so callers get null instead of an
 * exception for an unrecognised or malformed value.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.ble.util.IntFormat;
import com.velnenor.smartwear.ble.util.UIntBitPatternReader;
import com.velnenor.smartwear.ble.util.ValueReader;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AccessoryMode;

import java.util.Arrays;

public final class AhsEventFactory implements BleSerializableFactory {

    /**
     * Returns null whenever decoding fails, so callers must check the result before using it.
     */
    @Override
    public BleSerializable createSerializableForValue(byte[] value) {
        AhsEvent ahsEvent;
        try {
            final ValueReader reader = new ValueReader(value);
            // The code byte is read first because it decides which payload layout the remaining
            // bytes follow.
            final int code = reader.readUint8();
            final AhsEvent.Code eventCode = AhsEvent.Code.fromInt(code);
            switch (eventCode) {
                case TIME_SYNC:
                    ahsEvent = new AhsEventCodeOnly(eventCode);
                    break;
                case MODE:
                    ahsEvent = new AhsEventMode(AccessoryMode.fromInt(reader.readUint8()));
                    break;
                case TAP:
                    ahsEvent = new AhsEventTap(AhsEventTap$Type.fromInt(reader.readUint8()));
                    break;
                case SWU:
                    final long swuData = reader.readInt(IntFormat.UINT32);
                    // The first 24 bits are reserved and discarded, then 4 bits of count and 4
                    // bits of type follow, the same widths AhsEventSWU.toByteArray appends.
                    final UIntBitPatternReader swuBitPatternReader = new UIntBitPatternReader(swuData, 32);
                    swuBitPatternReader.read(24);
                    final int swuCount = swuBitPatternReader.read(4);
                    final AhsEventSWU$Type swuType = AhsEventSWU$Type.fromInt(swuBitPatternReader.read(4));
                    ahsEvent = new AhsEventSWU(swuCount, swuType);
                    break;
                case HARDWARE:
                    final long hardwareData = reader.readInt(IntFormat.UINT32);
                    final AhsEventHardware hardware = new AhsEventHardware();
                    // Each flag is one bit of the uint32; for example 0x0A sets isLowBattery (0x2)
                    // and isBadHeartRateSignal (0x8) and leaves the other three false, while bits
                    // above 0x10 are ignored.
                    hardware.isLowFlashMemory = (hardwareData & 0x1) == 0x1;
                    hardware.isLowBattery = (hardwareData & 0x2) == 0x2;
                    hardware.isBatteryChargerConnected = (hardwareData & 0x4) == 0x4;
                    hardware.isBadHeartRateSignal = (hardwareData & 0x8) == 0x8;
                    hardware.isAutoStaminaModeSignal = (hardwareData & 0x10) == 0x10;
                    ahsEvent = hardware;
                    break;
                case ACTIVITY_DATA:
                    // The layout for this code is left to AhsEventActivityData, which continues
                    // reading from the reader's current position.
                    ahsEvent = AhsEventActivityData.fromByteArray(reader);
                    break;
                case HEART_RATE_DATA:
                    final long heartRateValue = reader.readInt(IntFormat.UINT32);
                    ahsEvent = new AhsEventWithValue(eventCode, heartRateValue);
                    break;
                case CONTROL_POINT:
                    final long controlPointData = reader.readInt(IntFormat.UINT32);
                    // The first 8 bits give the command code and the remaining 24 bits the
                    // parameter, so the parameter ranges from 0 to 16777215.
                    final UIntBitPatternReader controlPointBitPatternReader = new UIntBitPatternReader(controlPointData, 32);
                    final AhsControlPoint.CommandCode commandCode = AhsControlPoint.CommandCode.fromInt(
                            controlPointBitPatternReader.read(8));
                    final int parameter = controlPointBitPatternReader.read(24);
                    ahsEvent = new AhsEventControlPoint(commandCode, parameter);
                    break;
                case BUTTON:
                    ahsEvent = new AhsEventButton(AhsEventButton.Type.fromInt(reader.readUint8()));
                    break;
                case DEBUG:
                    final long typeAsLong = reader.readInt(IntFormat.UINT32);
                    // A uint32 can exceed Integer.MAX_VALUE, e.g. 0x80000000 is 2147483648; such a
                    // type is rejected here instead of turning negative in the cast below, and the
                    // exception ends in the null return.
                    if (typeAsLong < Integer.MIN_VALUE || typeAsLong > Integer.MAX_VALUE) {
                        throw new BleSerializationFailedException(typeAsLong + " cannot be cast to int without changing its value.");
                    }

                    final int type = (int) typeAsLong;

                    // Everything after the type, from the reader's current index to the end of the
                    // array, becomes the debug payload, which may be empty.
                    final byte[] eventData = Arrays.copyOfRange(reader.value,
                            reader.readIndex, reader.value.length);

                    ahsEvent = new AhsEventDebug(AhsEventDebug.Type.fromInt(type), eventData);
                    break;
                case INACTIVITY_ALERT:
                    // Alert values other than 1, 2 or 3 throw from fromLong and lead to the null
                    // return.
                    ahsEvent = new AhsEventInactivityAlert(AhsEventInactivityAlert$Type.fromLong(reader.readInt(IntFormat.UINT32)));
                    break;
                case INACTIVITY_TIME_UPDATE:
                    final long data = reader.readInt(IntFormat.UINT32);
                    final UIntBitPatternReader bitPatternReader = new UIntBitPatternReader(data, 32);
                    // Layout: 15 reserved bits, one state bit (0 inside, 1 outside the alert
                    // interval), then 16 bits of remaining time, so at most 65535.
                    bitPatternReader.read(15); // Skip reserved bits
                    final AhsEventInactivityTimeUpdate$State state = AhsEventInactivityTimeUpdate$State.fromInt(bitPatternReader.read(1));
                    final int remainingTime = bitPatternReader.read(16);
                    ahsEvent = new AhsEventInactivityTimeUpdate(state, remainingTime);
                    break;
                default:
                    // Codes without a branch throw here, and the catch below turns that into null
                    // like any other failure.
                    throw new IllegalArgumentException("Event type " + code + " (" + eventCode.name() +
                            ")  not supported yet.");
            }
        } catch (final Exception e) {
            ahsEvent = null;
        }

        return ahsEvent;
    }
}
