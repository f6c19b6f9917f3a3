/*
 * Checks AhsEventFactory. The first byte of a value picks the event type, and the rest is parsed
 * into that type's fields. parse() also requires each event to write back exactly the bytes it was
 * read from. Values the factory cannot parse, including an empty one, give null rather than an
 * exception.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AccessoryMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AhsEventFactoryTest {

    private final AhsEventFactory factory = new AhsEventFactory();

    @Test
    public void parsesEachEventAndWritesItBack() {
        AhsEventTap tap = (AhsEventTap) parse(0x00, 0x01);
        assertEquals(AhsEventTap$Type.DOUBLE, tap.type);
        assertEquals(AhsEventButton.Type.LONG, ((AhsEventButton) parse(0x01, 0x01)).type);
        assertEquals(AccessoryMode.SWIM, ((AhsEventMode) parse(0x02, 0x02)).mode);

        // The single byte 0x32 carries both the count 3 and the type SNOOZED.
        AhsEventSWU swu = (AhsEventSWU) parse(0x06, 0x32, 0, 0, 0);
        assertEquals(3, swu.count);
        assertEquals(AhsEventSWU$Type.SNOOZED, swu.type);

        AhsEventHardware hardware = (AhsEventHardware) parse(0x07, 0x12, 0, 0, 0);
        assertTrue(hardware.isLowBattery && hardware.isAutoStaminaModeSignal);
        // One flag byte, 0x12, sets exactly the two flags checked as true.
        assertTrue(!hardware.isLowFlashMemory && !hardware.isBadHeartRateSignal);

        // Time stamp 1000 s, then a sleep, a stress and a heart rate record.
        AhsEventActivityData activity = (AhsEventActivityData) parse(0x05, 0xE8, 0x03, 0, 0,
                0x6A, 0x01, 0x0A, 0x30, 0x78, 0x3C, 0x14, 0xB0, 0x48, 0x00, 0x1E, 0xA0);
        // 0xE8 0x03 read low byte first is 1000.
        assertEquals(1000, activity.ahsTimeStampSeconds);
        // payloadList keeps the records in the order they follow the time stamp.
        ActivityPayloadSleep sleep = (ActivityPayloadSleep) activity.payloadList.get(0);
        assertEquals(10, sleep.getTimeOffset());
        assertEquals(90, sleep.durationMinutes);
        assertEquals(ActivityPayloadSleep$Level.DEEP, sleep.level);
        ActivityPayloadStress stress = (ActivityPayloadStress) activity.payloadList.get(1);
        assertEquals(60, stress.stressBalance);
        assertEquals(120, stress.relaxStressIntensity);
        assertEquals(72, ((ActivityPayloadHeartRate) activity.payloadList.get(2)).bpm);

        assertEquals(72, ((AhsEventWithValue) parse(0x09, 72, 0, 0, 0)).value);
        AhsEventControlPoint controlPoint = (AhsEventControlPoint) parse(0x0A, 0x10, 0, 0, 0x01);
        assertEquals(AhsControlPoint.CommandCode.GET_UART_STATE, controlPoint.commandCode);
        // The four bytes after the event code carry both the command value 16 and the command
        // code.
        assertEquals(16, controlPoint.commandValue);
        // A lone code byte is a complete TIME_SYNC event with no payload.
        assertEquals(AhsEvent.Code.TIME_SYNC, parse(0x0B).getCode());

        AhsEventDebug debug = (AhsEventDebug) parse(0x0C, 0x04, 0, 0, 0, 'h', 'i');
        assertEquals(AhsEventDebug.Type.PRINT_OUT, debug.type);
        // The bytes after the debug header come back unchanged from getData.
        assertArrayEquals(new byte[]{'h', 'i'}, debug.getData());

        assertEquals(AhsEventInactivityAlert$Type.ALERTING,
                ((AhsEventInactivityAlert) parse(0x0D, 1, 0, 0, 0)).type);
        // 0x2C 0x01 read low byte first is 300.
        assertEquals(300, ((AhsEventInactivityTimeUpdate) parse(0x0E, 0x2C, 0x01, 0x01, 0x00)).remainingTime);
    }

    @Test
    public void givesNullForEventsItCannotParse() {
        // Accelerometer data is not parsed; the others are cut short or hold unknown values.
        for (byte[] value : new byte[][]{bytes(0x03, 1, 2, 3), bytes(0x06, 0x32), bytes(0x0F),
                bytes(0x06, 0x03, 0, 0, 0), bytes(0x05, 0xE8, 0x03, 0, 0, 0x00, 0x00, 0x0A, 0x00), bytes()}) {
            // This factory signals failure with null, unlike the value factories, which throw
            // BleSerializationFailedException.
            assertNull(factory.createSerializableForValue(value));
        }
    }

    /**
     * Parses the event and checks that it writes back the same bytes.
     */
    private AhsEvent parse(int... value) {
        // A null result would fail here at toByteArray with NullPointerException, so parse suits
        // only values that are expected to parse.
        AhsEvent event = (AhsEvent) factory.createSerializableForValue(bytes(value));
        assertArrayEquals(bytes(value), event.toByteArray());
        return event;
    }

    /**
     * Casts each int to byte so that values above 127 can be written as unsigned hex.
     */
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }
}
