/*
 * Checks the AHS characteristic values byte by byte: alarms, do-not-disturb, user data, inactivity
 * timers, mode, protocol version, time, control point commands and notifications. Most cases build
 * a value and compare its bytes with a fixed array. They then read that array back through the
 * matching factory, which must write the same bytes again. The bytes helper lets these arrays be
 * written as unsigned hex.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.ble.values.characteristic.ahs.inactivity.AhsInactivityAlert;
import com.velnenor.smartwear.ble.values.characteristic.ahs.inactivity.AhsInactivityTimer;
import com.velnenor.smartwear.ble.values.characteristic.ahs.inactivity.AhsInactivityTimerFactory;
import com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AccessoryMode;
import com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AhsMode;
import com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AhsModeFactory;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsNotification;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsNotification$NotificationCategory;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsVibrationAction$Builder;
import com.velnenor.smartwear.ble.values.characteristic.ahs.time.AhsTime;
import com.velnenor.smartwear.ble.values.characteristic.ahs.time.AhsTimeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AhsValuesTest {

    @Test
    public void alarmsRoundTrip() throws Exception {
        AhsAlarmsFactory factory = new AhsAlarmsFactory();
        byte[] none = bytes(0, 0, 0, 0x40);
        // An empty list still writes four bytes, and reading them back gives no alarms.
        assertArrayEquals(none, new AhsAlarms(new ArrayList()).toByteArray());
        assertTrue(((AhsAlarms) factory.createSerializableForValue(none)).mAlarms.isEmpty());

        AhsAlarmRepeat mondayAndSunday = new AhsAlarmRepeat();
        mondayAndSunday.setRepeatOnDay(1, true);
        mondayAndSunday.setRepeatOnDay(7, true);
        AhsAlarm alarm = new AhsAlarm(AhsAlarm$State.IDLE, 3, 2, 7, 30, mondayAndSunday);
        byte[] one = bytes(0x41, 0xDE, 0x21, 0x0E);
        assertArrayEquals(one, new AhsAlarms(Collections.singletonList(alarm)).toByteArray());
        List read = ((AhsAlarms) factory.createSerializableForValue(one)).mAlarms;
        // The read list holds new objects, so this equality relies on AhsAlarm.equals comparing
        // values.
        assertEquals(Collections.singletonList(alarm), read);
    }

    @Test
    public void settingsRoundTrip() throws Exception {
        byte[] dnd = bytes(0xC0, 0x01, 0x58, 0x01);
        // The same four bytes must come both from building the setting and, in assertRoundTrip,
        // from reading it back and writing it again.
        assertArrayEquals(dnd, new AhsDndSetting(false, true, 22, 0, 7, 0).toByteArray());
        assertRoundTrip(new AhsDndSettingFactory(), dnd);

        byte[] user = bytes(0x1E, 0xAA, 0x3C, 0x02);
        assertArrayEquals(user, new AhsUserData(true, 60, 170, 30).toByteArray());
        // In the clamped case that follows, only the first byte differs, so it holds the last
        // constructor argument: 30 is written as 0x1E, and 5 is raised to 8.
        assertRoundTrip(new AhsUserDataFactory(), user);
        // Out-of-range values are clamped: age 5 is sent as 8.
        assertArrayEquals(bytes(0x08, 0xAA, 0x3C, 0x02), new AhsUserData(true, 60, 170, 5).toByteArray());

        AhsAlarmRepeat workdays = new AhsAlarmRepeat();
        for (int day = 1; day <= 5; day++) {
            workdays.setRepeatOnDay(day, true);
        }
        byte[] inactivity = bytes(0x3C, 0x00, 0xE0, 0x01, 0x24, 0x1F);
        // 60 matches the first two bytes and 480 the next two, each written low byte first.
        assertArrayEquals(inactivity, new AhsInactivityTimer(60,
                Collections.singletonList(new AhsInactivityAlert(workdays, 9, 0, 480))).toByteArray());
        assertRoundTrip(new AhsInactivityTimerFactory(), inactivity);
        // Zeroing the two bytes that held 480 makes the factory refuse the value.
        assertFails(new AhsInactivityTimerFactory(), bytes(0x3C, 0x00, 0x00, 0x00, 0x24, 0x1F));

        // Mode byte 2 reads as SWIM, as it does in the mode event.
        assertEquals(AccessoryMode.SWIM, ((AhsMode) new AhsModeFactory().createSerializableForValue(bytes(2))).mode);
        // The byte 200 is negative as a Java byte yet reads as 200, so the version is taken as
        // unsigned.
        assertEquals(200, ((AhsProtocolVersion) new AhsProtocolVersionFactory()
                .createSerializableForValue(bytes(200))).mVersion);
    }

    @Test
    public void timeCarriesZoneAndDaylightSaving() throws Exception {
        Calendar summer = Calendar.getInstance(TimeZone.getTimeZone("Europe/Stockholm"));
        summer.set(2016, Calendar.JULY, 1, 12, 34, 56);
        // Friday is day 5; UTC+1 is 4 quarter hours; summer time is key 4 (one hour).
        byte[] summerBytes = bytes(0xE0, 0x07, 7, 1, 12, 34, 56, 5, 4, 4);
        // The year takes two bytes, low byte first. The month is written as 7 although
        // Calendar.JULY is 6, so months are counted from 1.
        assertArrayEquals(summerBytes, new AhsTime(summer).toByteArray());
        assertRoundTrip(new AhsTimeFactory(), summerBytes);

        Calendar winter = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        // 0xEC in the expected bytes is -20 as a signed byte.
        winter.set(2017, Calendar.JANUARY, 15, 8, 0, 0);
        // Sunday is day 7; UTC-5 is -20 quarter hours; standard time is key 0.
        assertArrayEquals(bytes(0xE1, 0x07, 1, 15, 8, 0, 0, 7, 0xEC, 0), new AhsTime(winter).toByteArray());

        winter.set(Calendar.YEAR, 2012);
        try {
            // The constructor itself refuses this earlier year, before any bytes are written.
            new AhsTime(winter);
            fail("year 2012 accepted");
        } catch (BleSerializationFailedException expected) {
        }
        // A daylight byte of 3 is refused, while 4 and 0 are accepted above.
        assertFails(new AhsTimeFactory(), bytes(0xE0, 0x07, 7, 1, 12, 34, 56, 5, 4, 3));
    }

    @Test
    public void writesCommandsAndNotificationPatterns() {
        // 600 is 0x0258, written low byte first after the command byte 9.
        assertArrayEquals(bytes(9, 0x58, 0x02), new AhsControlPointWithValue(
                AhsControlPoint.CommandCode.SET_SWU_SNOOZE_INTERVAL, 600).toByteArray());
        AhsControlPointLowVibration lowVibration = new AhsControlPointLowVibration();
        lowVibration.mIsEnabledForIncomingCall = true;
        // Setting only the incoming-call flag gives these bytes after the command byte 25.
        assertArrayEquals(bytes(25, 0x02, 0x00), lowVibration.toByteArray());

        AhsNotification call = new AhsNotification(AhsNotification$NotificationCategory.INCOMING_CALL,
                new AhsVibrationAction$Builder().build(), null);
        // A default AhsVibrationAction$Builder and a null third argument produce these exact eight
        // bytes, so changing the builder's defaults changes this result.
        assertArrayEquals(bytes(1, 0, 0, 0, 0xE8, 0x83, 0x3E, 0x81), call.toByteArray());
    }

    private static void assertRoundTrip(BleSerializableFactory factory, byte[] value) throws Exception {
        assertArrayEquals(value, factory.createSerializableForValue(value).toByteArray());
    }

    private static void assertFails(BleSerializableFactory factory, byte[] value) {
        try {
            factory.createSerializableForValue(value);
            fail("malformed value accepted");
        } catch (BleSerializationFailedException expected) {
        }
    }

    /**
     * Each int is cast to byte, keeping its low eight bits, so 0xE8 becomes the byte -24.
     */
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }
}
