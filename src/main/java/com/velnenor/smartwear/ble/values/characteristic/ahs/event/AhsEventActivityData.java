/*
 * An activity-data event holds a 32-bit timestamp followed by any number of 32-bit activity words.
 * toByteArray writes the code byte, the timestamp, and each payload's toUint32 in list order.
 * fromByteArray reverses this: it splits each word into a type, an offset and type-specific
 * fields, and chooses the payload class by type. A change to any bit layout needs the same change
 * in both the payload class and the decoder branch here.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.util.IntFormat;
import com.velnenor.smartwear.ble.util.UIntBitPatternReader;
import com.velnenor.smartwear.ble.util.ValueReader;
import com.velnenor.smartwear.ble.util.ValueWriter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class AhsEventActivityData extends AhsEvent {
    public static final long EPOCH_MILLIS;

    static {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Set to Jan 1 2013
        calendar.set(2013, 0, 1, 0, 0, 0);
        // Calendar.getInstance starts at the current instant, and set(year..second) leaves the
        // milliseconds unchanged. They are zeroed here so that the value is constant.
        calendar.set(Calendar.MILLISECOND, 0);
        EPOCH_MILLIS = calendar.getTimeInMillis();
    }

    /**
     * This is stored as given or as read, in seconds. No conversion is done in this class.
     */
    public final long ahsTimeStampSeconds;
    public final List<ActivityPayload> payloadList;

    private AhsEventActivityData(long ahsTimeStampSeconds, List<ActivityPayload> payloadList) {
        super(Code.ACTIVITY_DATA);
        this.ahsTimeStampSeconds = ahsTimeStampSeconds;
        this.payloadList = payloadList;
    }

    @Override
    public final byte[] toByteArray() {
        // The output size is 1 code byte + 4 timestamp bytes + 4 bytes per payload, so two
        // payloads give 13 bytes.
        ValueWriter valueWriter = getValueWriter();
        valueWriter.appendUint32(ahsTimeStampSeconds);
        for (ActivityPayload payload : payloadList) {
            valueWriter.appendUint32(payload.toUint32());
        }
        return valueWriter.toByteArray();
    }

    public static AhsEventActivityData fromByteArray(ValueReader valueReader)
            throws BleSerializationFailedException {
        // The event code byte is not read here, so the caller must already have consumed it.
        long timeStamp = valueReader.readInt(IntFormat.UINT32);
        List<ActivityPayload> payloads = new ArrayList<>();

        // Each pass takes 4 bytes, so the payload area is expected to be a multiple of four bytes
        // long.
        while (valueReader.getBytesLeft() > 0) {
            long uint32 = valueReader.readInt(IntFormat.UINT32);
            UIntBitPatternReader reader = new UIntBitPatternReader(uint32, 32);
            // Reads follow the write order: type, then offset, then the 16 data bits. An unknown
            // type, or an offset above 1440, throws IllegalArgumentException rather than
            // BleSerializationFailedException.
            ActivityPayload.Type payloadType = ActivityPayload.Type.fromInt(reader.read(4));
            final int timeOffset = reader.read(12);
            final ActivityPayload payload;
            switch (payloadType) {
                // Sleep splits its 16 data bits into a 14-bit field and a 2-bit field.
                case SLEEP:
                    payload = new ActivityPayloadSleep(timeOffset, reader.read(14),
                            ActivityPayloadSleep$Level.fromInt(reader.read(2)));
                    break;
                case STRESS:
                    final int stressBalance = reader.read(8);
                    final int relaxStressIntensity = reader.read(8);
                    payload = new ActivityPayloadStress(timeOffset, stressBalance, relaxStressIntensity);
                    break;
                case HEART_RATE:
                    final int bpm = reader.read(16);
                    payload = new ActivityPayloadHeartRate(timeOffset, bpm);
                    break;
                // Every other type, including markers such as START_OF_LOG and END_OF_LOG, is kept
                // as a generic data payload.
                default:
                    payload = new ActivityPayloadWithData(payloadType, timeOffset, reader.read(16));
                    break;
            }
            payloads.add(payload);
        }

        return new AhsEventActivityData(timeStamp, payloads);
    }

    @Override
    public final String toString() {
        return "AhsEventActivityData{" +
                "mAhsTimeStampSeconds=" + ahsTimeStampSeconds +
                ", mPayloadList=" + payloadList +
                '}';
    }
}
