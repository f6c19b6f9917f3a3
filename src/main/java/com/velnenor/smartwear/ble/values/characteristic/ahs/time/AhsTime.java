/*
 * Holds a calendar date and time plus time-zone and daylight-saving codes, and converts it to and
 * from a fixed byte layout. Values come either from a Calendar, which is range-checked and
 * renumbered, or from a received byte array, which is read field by field unchecked. toByteArray
 * writes the fields in the same order the byte-array constructor reads them, so the two share one
 * layout. The no-argument constructor yields -1 and null markers that toByteArray rejects but
 * toString still prints.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.time;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.IntFormat;
import com.velnenor.smartwear.ble.util.ValueReader;
import com.velnenor.smartwear.ble.util.ValueWriter;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * AHS Time
 */
public final class AhsTime implements BleSerializable {

    private final int year;
    private final int month;
    private final int dayOfMonth;
    private final int hour;
    private final int minute;
    private final int second;
    /**
     * Holds 1 for Monday up to 7 for Sunday, not Calendar's numbering.
     */
    private final int dayOfWeek;
    private final AhsTimeZone timeZone;
    private final AhsDaylightSavingTime daylightSavingTime;

    /**
     * Creates an empty AhsTime object. This object cannot be
     * serialized and used for transfer to smartwear sensors!
     */
    public AhsTime() {
        // toByteArray tests this -1 year and the null enum fields to refuse serialization.
        this.year = -1;
        this.month = -1;
        this.dayOfMonth = -1;
        this.hour = -1;
        this.minute = -1;
        this.second = -1;
        this.dayOfWeek = -1;
        this.timeZone = null;
        this.daylightSavingTime = null;
    }

    /**
     * Creates a new AhsTime object that can be serialized.
     * @param calendar  The calendar instance to create from. Its time zone and
     *                  daylight saving time will be used for the values of this object.
     * @throws IllegalArgumentException If calendar is not set
     * @throws BleSerializationFailedException If the year is outside the range 2013-2099
     */
    public AhsTime(final Calendar calendar) throws BleSerializationFailedException {
        if (calendar == null) {
            throw new IllegalArgumentException("Calendar is not allowed to be null");
        }
        this.year = calendar.get(Calendar.YEAR);
        if (this.year > 2099 || this.year < 2013) {
            throw new BleSerializationFailedException("Year is out of range from the valid values 2013-2099");
        }
        // Calendar.MONTH counts from 0, so January becomes 1 and December becomes 12.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Monday is 1 and Sunday is 7
        this.dayOfWeek = day != Calendar.SUNDAY ? day - 1 : 7;
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        this.second = calendar.get(Calendar.SECOND);
        TimeZone tz = calendar.getTimeZone();
        // The raw offset, in milliseconds, leaves out daylight saving, so the zone key does not
        // change with the season; the DST shift is stored separately.
        this.timeZone = AhsTimeZone.fromOffset(tz.getRawOffset());
        // Tested at the calendar's own instant, so within a DST zone a summer date takes the DST
        // savings amount and a winter date takes standard time.
        if (tz.inDaylightTime(calendar.getTime())) {
            this.daylightSavingTime = AhsDaylightSavingTime.fromOffset(tz.getDSTSavings());
        } else {
            this.daylightSavingTime = AhsDaylightSavingTime.STANDARD_TIME;
        }
    }

    /**
     * Creates a new AhsTime object from the given byte array.
     * @param data  Raw byte array to create an AhsTime from
     * @throws BleSerializationFailedException If serialization of the object failed
     */
    public AhsTime(byte[] data) throws BleSerializationFailedException {
        // No value is range-checked here, so a received year outside 2013-2099 or a weekday of 0
        // is kept as received.
        ValueReader reader = new ValueReader(data);
        this.year = reader.readUint16();
        this.month = reader.readUint8();
        this.dayOfMonth = reader.readUint8();
        this.hour = reader.readUint8();
        this.minute = reader.readUint8();
        this.second = reader.readUint8();
        this.dayOfWeek = reader.readUint8();
        // Read as a signed byte to match the SINT8 that toByteArray writes, so negative zone keys
        // survive the round trip.
        this.timeZone = AhsTimeZone.fromKey((int)reader.readInt(IntFormat.SINT8));
        this.daylightSavingTime = AhsDaylightSavingTime.fromKey(reader.readUint8());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final byte[] toByteArray() {
        // Only the year and the two enum references are tested; the no-argument constructor fails
        // all three.
        boolean canBeSerialized = (this.year != -1
                                 && this.timeZone != null
                                 && this.daylightSavingTime != null)
                                 ? true : false;
        if (!canBeSerialized) {
            throw new IllegalStateException("AhsTime objects built with the default constructor cannot be serialized");
        }
        // Ten bytes in all: two for the year, one each for month, day, hour, minute, second and
        // weekday, one signed zone key and one DST key.
        ValueWriter writer = new ValueWriter();
        writer.appendUint16(this.year);
        writer.appendUint8(this.month);
        writer.appendUint8(this.dayOfMonth);
        writer.appendUint8(this.hour);
        writer.appendUint8(this.minute);
        writer.appendUint8(this.second);
        writer.appendUint8(this.dayOfWeek);
        writer.appendValue(this.timeZone.key, IntFormat.SINT8);
        writer.appendUint8(this.daylightSavingTime.key);
        return writer.toByteArray();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AhsTime {");
        builder.append("\nYear: ").append(this.year);
        builder.append("\nMonth: ").append(this.month);
        builder.append("\nDayOfMonth: ").append(this.dayOfMonth);
        builder.append("\nHour: ").append(this.hour);
        builder.append("\nMinute: ").append(this.minute);
        builder.append("\nSecond: ").append(this.second);
        builder.append("\nDayOfWeek: ").append(this.dayOfWeek);
        builder.append("\nTimeZone: ");
        if (this.timeZone != null) {
            builder.append(this.timeZone.toString()).append(" Key: ").append(this.timeZone.key);
        } else {
            builder.append("Unknown");
        }
        builder.append("\nDST: ");
        if (this.daylightSavingTime != null) {
            builder.append(this.daylightSavingTime.toString()).append(" Key: ").append(this.daylightSavingTime.key);
        } else {
            builder.append("Unknown");
        }
        builder.append("\n}");
        return builder.toString();
    }
}
