/*
 * Collects the seven fields of an OTA status message and builds Ota$OTAStatus instances from them.
 * Each field has one bit in bits. The setters, both mergeFrom overloads and clear keep each bit in
 * step with its field. buildPartial copies every field value and the presence bits into a new
 * message. A string field holds either a String from a setter or a ByteString read from the wire,
 * and toBuilder turns both kinds into Strings when it copies. The builder keeps its state after
 * build, so one builder can produce many messages.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class Ota$OTAStatus$Builder extends GeneratedMessageLite.Builder<Ota$OTAStatus, Ota$OTAStatus$Builder> {
    /**
     * Presence mask: 1 deviceName, 2 macAddress, 4 fwVersionOld, 8 fwVersionNew, 16 updateResult,
     * 32 currentTime, 64 imageType. A field counts as set only when its bit is on, whatever value
     * the field holds.
     */
    private int bits;
    private long currentTime ;
    /**
     * String fields are typed Object because they hold a String from a setter or a ByteString from
     * mergeFrom(CodedInputStream), and buildPartial passes either kind on unchanged.
     */
    private Object deviceName ;
    private Object fwVersionNew ;
    private Object fwVersionOld;
    private Object imageType;
    private Object macAddress;
    private Object updateResult;

    /**
     * Returns a separate builder with the same set fields, made by replaying them through
     * toBuilder rather than by copying the fields directly.
     */
    @Override
    public final Ota$OTAStatus$Builder clone() {
        return toBuilder();
    }
    /**
     * Every string field starts as the empty string, so buildPartial never gives the message a
     * null, even for fields that were never set. bits starts at 0 and currentTime at 0.
     */
    Ota$OTAStatus$Builder() {
        this.deviceName = "";
        this.macAddress = "";
        this.fwVersionOld = "";
        this.fwVersionNew = "";
        this.updateResult = "";
        this.imageType = "";
    }

    /**
     * Copies state through a snapshot message. Only fields whose presence bit is set are replayed
     * through the setters, so the new builder ends with the same bits. Example: bits 33 (1 + 32)
     * replays only deviceName and currentTime.
     */
    private Ota$OTAStatus$Builder toBuilder() {
        Ota$OTAStatus$Builder builder = new Ota$OTAStatus$Builder();
        Ota$OTAStatus otaStatus = buildPartial();
        if (otaStatus != Ota$OTAStatus.getDefaultInstance()) {
            String sOut;
            if (otaStatus.hasDeviceName()) {
                Object obj = otaStatus.deviceName;
                // A ByteString from the wire is decoded as UTF-8. When the bytes are valid, the
                // decoded String is stored back into the snapshot. Java replaces malformed bytes
                // during decoding, so in that case the copy holds text that does not re-encode to
                // the original bytes.
                if (obj instanceof String) {
                    sOut = (String) obj;
                } else {
                    ByteString byteString = (ByteString) obj;
                    sOut = byteString.toStringUtf8();
                    if (Internal.isValidUtf8(byteString)) {
                        otaStatus.deviceName = sOut;
                    }
                }
                // Calling the setter, rather than writing the field directly, is what turns on bit
                // 1 in the new builder.
                builder.setDeviceName(sOut);
            }
            if (otaStatus.hasMacAddress()) {
                Object obj2 = otaStatus.macAddress;
                if (obj2 instanceof String) {
                    sOut = (String) obj2;
                } else {
                    ByteString byteString = (ByteString) obj2;
                    sOut = byteString.toStringUtf8();
                    if (Internal.isValidUtf8(byteString)) {
                        otaStatus.macAddress = sOut;
                    }
                }builder.setMacAddress(sOut);
            }
            if (otaStatus.hasFwVersionOld()) {
                Object obj3 = otaStatus.fwVersionOld;
                if (obj3 instanceof String) {
                    sOut = (String) obj3;
                } else {
                    ByteString byteString = (ByteString) obj3;
                    sOut = byteString.toStringUtf8();
                    if (Internal.isValidUtf8(byteString)) {
                        otaStatus.fwVersionOld = sOut;
                    }
                }
                builder.setFwVersionOld(sOut);
            }
            if (otaStatus.hasFwVersionNew()) {
                Object obj4 = otaStatus.fwVersionNew;
                if (obj4 instanceof String) {
                    sOut = (String) obj4;
                } else {
                    ByteString byteString = (ByteString) obj4;
                    sOut = byteString.toStringUtf8();
                    if (Internal.isValidUtf8(byteString)) {
                        otaStatus.fwVersionNew = sOut;
                    }
                }
                builder.setFwVersionNew(sOut);
            }
            if (otaStatus.hasUpdateResult()) {
                Object obj5 = otaStatus.updateResult;
                if (obj5 instanceof String) {
                    sOut = (String) obj5;
                } else {
                    ByteString byteString = (ByteString) obj5;
                    sOut = byteString.toStringUtf8();
                    if (Internal.isValidUtf8(byteString)) {
                        otaStatus.updateResult = sOut;
                    }
                }
                builder.setUpdateResult(sOut);
            }
            // currentTime is a primitive long, so it is copied as is without decoding.
            if (otaStatus.hasCurrentTime()) {
                builder.setCurrentTime(otaStatus.currentTime);
            }
            // The message has no has-method for imageType, so bit 64 is tested directly.
            if ((otaStatus.bits & 64) == 64) {
                Object obj6 = otaStatus.imageType;
                if (obj6 instanceof String) {
                    sOut = (String) obj6;
                } else {ByteString byteString = (ByteString) obj6;
                    sOut = byteString.toStringUtf8();
                    if (Internal.isValidUtf8(byteString)) {
                        otaStatus.imageType = sOut;
                    }
                }
                builder.setImageType(sOut);
            }
        }
        return builder;
    }

    /**
     * Creates a message that holds every field value, whether set or not, and copies the presence
     * bits one at a time. The resulting mask always equals this.bits limited to its low seven
     * bits. Example: for bits 5, i2 = 1, the fwVersionOld check gives 1 | 4 = 5, and 5 then stays
     * through the later steps. No required-field check is made, and the builder keeps its own
     * values.
     */
    public final Ota$OTAStatus buildPartial() {
        Ota$OTAStatus otaStatus = new Ota$OTAStatus('\0');
        int i = this.bits;
        // i2, i3 and i4 take turns carrying the mask forward, and each step adds one bit only when
        // the builder has it.
        int i2 = (i & 1) == 1 ? 1 : 0;
        otaStatus.deviceName = this.deviceName;
        int i3 = i2;
        if ((i & 2) == 2) {
            i3 = i2 | 2;
        }
        otaStatus.macAddress = this.macAddress;
        int i4 = i3;
        if ((i & 4) == 4) {
            i4 = i3 | 4;
        }
        otaStatus.fwVersionOld = this.fwVersionOld;
        i3 = i4;
        if ((i & 8) == 8) {
            i3 = i4 | 8;
        }
        otaStatus.fwVersionNew = this.fwVersionNew;
        i4 = i3;
        if ((i & 16) == 16) {
            i4 = i3 | 16;
        }
        otaStatus.updateResult = this.updateResult;
        i3 = i4;
        if ((i & 32) == 32) {
            i3 = i4 | 32;
        }
        otaStatus.currentTime = this.currentTime;
        i4 = i3;
        if ((i & 64) == 64) {
            i4 = i3 | 64;
        }
        otaStatus.imageType = this.imageType;
        otaStatus.bits = i4;
        return otaStatus;
    }

    /**
     * Marks deviceName present with bit 1 and returns this for chaining. A null argument throws
     * NullPointerException before any state changes. The other string setters below follow the
     * same pattern, each with its own bit.
     */
    public final Ota$OTAStatus$Builder setDeviceName(String str) {
        if (str != null) {
            this.bits |= 1;
            this.deviceName = str;
            return this;
        }
        throw new NullPointerException();
    }

    public final Ota$OTAStatus$Builder setMacAddress(String str) {
        if (str != null) {
            this.bits |= 2;
            this.macAddress = str;
            return this;
        }
        throw new NullPointerException();
    }

    public final Ota$OTAStatus$Builder setFwVersionOld(String str) {
        if (str != null) {
            this.bits |= 4;
            this.fwVersionOld = str;
            return this;
        }
        throw new NullPointerException();
    }

    public final Ota$OTAStatus$Builder setFwVersionNew(String str) {
        if (str != null) {
            this.bits |= 8;
            this.fwVersionNew = str;
            return this;
        }
        throw new NullPointerException();
    }

    public final Ota$OTAStatus$Builder setUpdateResult(String str) {
        if (str != null) {
            this.bits |= 16;
            this.updateResult = str;
            return this;
        }
        throw new NullPointerException();
    }

    /**
     * There is no null check because the value is a primitive. Setting 0 still turns on bit 32, so
     * writeTo emits an explicit zero, which a time that was never set does not produce.
     */
    public final Ota$OTAStatus$Builder setCurrentTime(long currentTime) {
        this.bits |= 32;
        this.currentTime = currentTime;
        return this;
    }

    public final Ota$OTAStatus$Builder setImageType(String str) {
        if (str != null) {
            this.bits |= 64;
            this.imageType = str;
            return this;
        }
        throw new NullPointerException();
    }

    /**
     * Resets to the same state as a new builder, with bits 0, every string empty and currentTime
     * 0, after the superclass clears its own state.
     */
    @Override
    public final Ota$OTAStatus$Builder clear() {
        super.clear();
        bits = 0;
        deviceName = "";
        macAddress = "";
        fwVersionOld = "";
        fwVersionNew = "";
        updateResult = "";
        currentTime = 0L;
        imageType = "";
        return this;
    }

    @Override
    public final Ota$OTAStatus getDefaultInstanceForType() {
        return Ota$OTAStatus.getDefaultInstance();
    }

    /**
     * Returns true unconditionally, so build never rejects a builder that is only partly filled.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Behaves exactly like buildPartial: no check for missing fields happens before the message is
     * returned.
     */
    @Override
    public final Ota$OTAStatus build() {
        return buildPartial();
    }

    /**
     * Overwrites only the fields that are set in other and turns on their bits; fields other lacks
     * keep this builder's values. Values are taken as stored, so a ByteString stays a ByteString.
     * Example: builder bits 3 merged with other bits 6 gives bits 7, with macAddress and
     * fwVersionOld taken from other.
     */
    @Override
    public final Ota$OTAStatus$Builder mergeFrom(Ota$OTAStatus other) {
        if ((other.bits & 0x1) == 0x1) {
            bits |= 0x1;
            deviceName = other.deviceName;
        }
        if ((other.bits & 0x2) == 0x2) {
            bits |= 0x2;
            macAddress = other.macAddress;
        }
        if ((other.bits & 0x4) == 0x4) {
            bits |= 0x4;
            fwVersionOld = other.fwVersionOld;
        }
        if ((other.bits & 0x8) == 0x8) {
            bits |= 0x8;
            fwVersionNew = other.fwVersionNew;
        }
        if ((other.bits & 0x10) == 0x10) {
            bits |= 0x10;
            updateResult = other.updateResult;
        }
        // Goes through the setter, which turns on bit 32 in the same way the blocks above do by
        // hand.
        if ((other.bits & 0x20) == 0x20) setCurrentTime(other.currentTime);
        if ((other.bits & 0x40) == 0x40) {
            bits |= 0x40;
            imageType = other.imageType;
        }
        return this;
    }

    /**
     * Reads tags until the input ends, storing each known field and turning on its bit; a field
     * that appears twice keeps its last value. Each tag is the field number shifted left three
     * bits plus the wire type. For example, 10 is field 1 as length-delimited bytes and 48 is
     * field 6 as a varint.
     */
    @Override
    public final Ota$OTAStatus$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
            // A tag of 0 means the input is exhausted.
            case 0:
                return this;
            case 10:
                bits |= 0x1;
                // The value is kept as raw bytes with no UTF-8 check. toBuilder decodes it later.
                deviceName = input.readBytes();
                break;
            case 18:
                bits |= 0x2;
                macAddress = input.readBytes();
                break;
            case 26:
                bits |= 0x4;
                fwVersionOld = input.readBytes();
                break;
            case 34:
                bits |= 0x8;
                fwVersionNew = input.readBytes();
                break;
            case 42:
                bits |= 0x10;
                updateResult = input.readBytes();
                break;
            case 48:
                // readInt64 reads a varint, which matches wire type 0 in tag 48.
                setCurrentTime(input.readInt64());
                break;
            case 58:
                bits |= 0x40;
                imageType = input.readBytes();
                break;
            // Unknown tags are skipped and their data is dropped. skipField returns false on an
            // end-group tag, and that also ends this message.
            default:
                if (!input.skipField(tag)) {
                    return this;
                }
            }
        }
    }
}
