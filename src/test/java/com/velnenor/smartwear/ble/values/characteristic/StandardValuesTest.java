/*
 * Checks the factories for standard GATT values. Each factory reads a well-formed value into its
 * object, which writes the same bytes back, and refuses values that are too short or hold an
 * unknown code. Those failures throw BleSerializationFailedException, while a battery level above
 * 100 throws IllegalArgumentException.
 */
package com.velnenor.smartwear.ble.values.characteristic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.ble.values.characteristic.bas.BatteryLevel;
import com.velnenor.smartwear.ble.values.characteristic.bas.BatteryLevelFactory;
import com.velnenor.smartwear.ble.values.characteristic.gap.GapAppearance;
import com.velnenor.smartwear.ble.values.characteristic.gap.GapAppearanceFactory;
import com.velnenor.smartwear.ble.values.characteristic.lls.LlsAlertLevel;
import com.velnenor.smartwear.ble.values.characteristic.lls.LlsAlertLevelFactory;
import com.velnenor.smartwear.ble.values.characteristic.uart.UartString;
import com.velnenor.smartwear.ble.values.characteristic.uart.UartStringFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandardValuesTest {

    @Test
    public void readsAndWritesTheStandardGattValues() throws Exception {
        BatteryLevel battery = (BatteryLevel) new BatteryLevelFactory().createSerializableForValue(new byte[]{57});
        assertEquals(57, battery.level);
        assertArrayEquals(new byte[]{57}, battery.toByteArray());

        // Appearance 1088 (0x0440) is what a band in normal mode reports.
        GapAppearance appearance = (GapAppearance) new GapAppearanceFactory()
                .createSerializableForValue(new byte[]{0x40, 0x04});
        // The low byte comes first, so 0x40 followed by 0x04 reads as 1088.
        assertEquals(1088, appearance.appearance);
        assertArrayEquals(new byte[]{0x40, 0x04}, appearance.toByteArray());

        LlsAlertLevel alertLevel = (LlsAlertLevel) new LlsAlertLevelFactory().createSerializableForValue(new byte[]{2});
        assertArrayEquals(new byte[]{2}, alertLevel.toByteArray());
        // An alert level built from the enum writes a single byte: 1 for MILD_ALERT.
        assertArrayEquals(new byte[]{1}, new LlsAlertLevel(LlsAlertLevel.Level.MILD_ALERT).toByteArray());

        // The zero byte is dropped rather than ending the text: S, W, 0, R reads as SWR.
        BleString name = (BleString) new BleStringFactory().createSerializableForValue(new byte[]{'S', 'W', 0, 'R'});
        assertEquals("SWR", name.text);
        // The text is decoded and re-encoded as UTF-8, so the two-byte é survives the round trip.
        UartString line = (UartString) new UartStringFactory()
                .createSerializableForValue("h\u00e9".getBytes("UTF-8"));
        assertEquals("h\u00e9", line.text);
        assertArrayEquals("h\u00e9".getBytes("UTF-8"), line.toByteArray());
    }

    @Test
    public void refusesMalformedValues() throws Exception {
        assertFails(new BatteryLevelFactory(), new byte[0]);
        // An appearance needs two bytes, so one byte is refused.
        assertFails(new GapAppearanceFactory(), new byte[]{0x40});
        // 3 is refused, while 1 and 2 are accepted in the test above.
        assertFails(new LlsAlertLevelFactory(), new byte[]{3});
        // An empty string value is refused, although zero bytes inside a value are only dropped.
        assertFails(new BleStringFactory(), new byte[0]);
        try {
            // A value of the right length but above 100 fails with IllegalArgumentException, not
            // the serialization exception that assertFails expects.
            new BatteryLevelFactory().createSerializableForValue(new byte[]{101});
            fail("battery level above 100 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Fails with the factory's simple class name if the value is accepted; any exception other
     * than BleSerializationFailedException propagates.
     */
    static void assertFails(BleSerializableFactory factory, byte[] value) {
        try {
            factory.createSerializableForValue(value);
            fail(factory.getClass().getSimpleName() + " accepted a malformed value");
        } catch (BleSerializationFailedException expected) {
        }
    }
}
