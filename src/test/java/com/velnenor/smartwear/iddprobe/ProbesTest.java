/*
 * Checks that Probes serializes valid battery and heart-rate events and hands them to Idd, where
 * the test reads them back from Idd.events. fields() decodes an event's raw protobuf wire format
 * by hand, so field numbers and values are checked without the generated message class. The test
 * then parses the same bytes with Battery$BatteryLevel and requires them to serialize back byte
 * for byte.
 */
package com.velnenor.smartwear.iddprobe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;
import com.sonyericsson.idd.api.Idd;
import com.sonyericsson.idd.probe.android.accessories.Battery$BatteryLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProbesTest {

    /**
     * Field number to value, read from the wire as varints and strings.
     */
    private static Map<Integer, Object> fields(byte[] event) throws Exception {
        Map<Integer, Object> fields = new HashMap<>();
        CodedInputStream input = CodedInputStream.newInstance(event);
        // readTag returns 0 at the end of input. The low three bits of a tag are its wire type:
        // varints are stored as Long, and any other type is read as a length-delimited string.
        for (int tag; (tag = input.readTag()) != 0; ) {
            fields.put(WireFormat.getTagFieldNumber(tag),
                    (tag & 7) == WireFormat.WIRETYPE_VARINT
                            ? (Object) input.readInt64() : input.readString());
        }
        return fields;
    }

    @Test
    public void logsValidEventsSerializedToIdd() throws Exception {
        // Clearing first makes this test's events start at index 0.
        Idd.events.clear();
        assertTrue(Probes.probesAvailable);
        long before = System.currentTimeMillis();
        Probes.logBatteryStatus("SWR12", "1.2", "00:11:22:AA:BB:CC", 57);
        // A MAC address that is not a Bluetooth address is refused.
        Probes.logBatteryStatus("SWR12", "1.2", "00-11-22-aa-bb-cc", 58);
        Probes.logManualHeartRate("SWR12", "1.2", "00:11:22:AA:BB:CC", true);
        // Two events, not three, because the battery call with the dashed address is refused.
        assertEquals(2, Idd.events.size());

        Map<Integer, Object> battery = fields(Idd.events.get(0));
        // Battery fields by number: 1 is the level as a Long, 2 a time no earlier than the test
        // start, 3 the device name, 4 the version and 5 the address.
        assertEquals(57L, battery.get(1));
        assertTrue((Long) battery.get(2) >= before);
        assertEquals("SWR12", battery.get(3));
        assertEquals("1.2", battery.get(4));
        assertEquals("00:11:22:AA:BB:CC", battery.get(5));
        // In the heart-rate event, field 5 holds true as the varint 1.
        assertEquals(1L, fields(Idd.events.get(1)).get(5));

        Battery$BatteryLevel parsed = Battery$BatteryLevel.newBuilder()
                .mergeFrom(Idd.events.get(0)).build();
        assertTrue(parsed.hasBatteryLevel() && parsed.hasCurrentTime() && parsed.hasDeviceName());
        assertArrayEquals(Idd.events.get(0), parsed.toByteArray());
    }
}
