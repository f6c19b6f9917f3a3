package com.velnenor.smartwear.ble.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarm;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarm$State;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarmRepeat;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ValueWriterTest {

    @Test
    public void writesLittleEndianAndReadsItBack() throws Exception {
        ValueWriter writer = new ValueWriter();
        writer.appendUint8(0xAB);
        writer.appendUint16(0x1234);
        writer.appendUint32(0xDEADBEEFL);
        writer.appendValue(-20, IntFormat.SINT8);
        assertArrayEquals(new byte[]{(byte) 0xAB, 0x34, 0x12, (byte) 0xEF, (byte) 0xBE, (byte) 0xAD,
                (byte) 0xDE, (byte) 0xEC}, writer.toByteArray());

        ValueReader reader = new ValueReader(writer.toByteArray());
        assertEquals(0xAB, reader.readUint8());
        assertEquals(0x1234, reader.readUint16());
        assertEquals(0xDEADBEEFL, reader.readInt(IntFormat.UINT32));
        assertEquals(-20, reader.readInt(IntFormat.SINT8));
        assertEquals(0, reader.getBytesLeft());
        try {
            reader.readUint8();
            fail("read past the end");
        } catch (BleSerializationFailedException expected) {
        }

        UIntBitPatternWriter bits = new UIntBitPatternWriter(16);
        bits.append(3, 5);
        bits.appendBoolean(true);
        bits.append(12, 0xABC);
        UIntBitPatternReader bitReader = new UIntBitPatternReader(bits.getValue(), 16);
        assertEquals(5, bitReader.read(3));
        assertEquals(true, bitReader.readBoolean());
        assertEquals(0xABC, bitReader.read(12));
    }

    @Test
    public void rejectsValuesThatDoNotFit() {
        final ValueWriter writer = new ValueWriter();
        assertRejected(new Runnable() { public void run() { writer.appendUint8(256); } });
        assertRejected(new Runnable() { public void run() { writer.appendUint16(-1); } });
        assertRejected(new Runnable() { public void run() { writer.appendUint32(1L << 32); } });
        assertRejected(new Runnable() { public void run() { writer.appendValue(128, IntFormat.SINT8); } });
        assertEquals(0, writer.toByteArray().length);

        final UIntBitPatternWriter bits = new UIntBitPatternWriter(7);
        assertRejected(new Runnable() { public void run() { bits.append(4, 16); } });
        bits.append(7, 0);
        assertRejected(new Runnable() { public void run() { bits.appendBoolean(true); } });

        // An alarm index goes into 4 bits: index 16 must fail rather than spill into other fields.
        final AhsAlarms alarms = new AhsAlarms(Collections.singletonList(
                new AhsAlarm(AhsAlarm$State.IDLE, 16, 0, 7, 0, new AhsAlarmRepeat())));
        assertRejected(new Runnable() { public void run() { alarms.toByteArray(); } });
    }

    private static void assertRejected(Runnable write) {
        try {
            write.run();
            fail("value accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
