/*
 * Holds one OTA status record filled in by Ota$OTAStatus$Builder and writes it in protobuf binary
 * form. The builder sets the package-private fields and the bits presence mask directly.
 * getSerializedSize and writeTo then visit the same seven fields in field-number order and handle
 * only those whose bit is set. A shared default instance, with empty strings, zero time and no
 * bits set, is returned by getDefaultInstance.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class Ota$OTAStatus extends GeneratedMessageLite {
    /**
     * Created with the byte-argument constructor before the static block below fills its fields,
     * so its bits stay 0.
     */
    private static final Ota$OTAStatus DEFAULT_INSTANCE = new Ota$OTAStatus((byte) 0);
    int bits;
    Object deviceName;
    Object fwVersionNew;
    Object fwVersionOld;
    Object imageType;
    Object macAddress;
    Object updateResult;
    long currentTime;
    public byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; getSerializedSize stores its result here and returns it on later
     * calls.
     */
    private int memoizedSerializedSize = -1;

    static {
        DEFAULT_INSTANCE.deviceName = "";
        DEFAULT_INSTANCE.macAddress = "";
        DEFAULT_INSTANCE.fwVersionOld = "";
        DEFAULT_INSTANCE.fwVersionNew = "";
        DEFAULT_INSTANCE.updateResult = "";
        DEFAULT_INSTANCE.currentTime = 0L;
        DEFAULT_INSTANCE.imageType = "";
    }

    // Used by the builder; the argument only selects this overload.
    Ota$OTAStatus(char ignored) {
        this();
    }

    private Ota$OTAStatus() {
        super();
    }

    // Used for the default instance; the argument only selects this overload.
    private Ota$OTAStatus(byte ignored) {}

    public static Ota$OTAStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each has-method tests one presence bit, using the same bit values 1 through 32 that the
     * builder sets.
     */
    public final boolean hasDeviceName() {
        return (this.bits & 1) == 1;
    }

    public final boolean hasMacAddress() {
        return (this.bits & 2) == 2;
    }

    public final boolean hasFwVersionOld() {
        return (this.bits & 4) == 4;
    }

    public final boolean hasFwVersionNew() {
        return (this.bits & 8) == 8;
    }

    public final boolean hasUpdateResult() {
        return (this.bits & 16) == 16;
    }

    public final boolean hasCurrentTime() {
        return (this.bits & 32) == 32;
    }

    public static Ota$OTAStatus$Builder newBuilder() {
        return new Ota$OTAStatus$Builder();
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Adds up the encoded size of each present field, counting tag and length prefix, and caches
     * the total. Example: with only deviceName set to "ab", the size is 1 tag byte + 1 length byte
     * + 2 data bytes = 4.
     */
    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bits & 0x1) == 0x1) size += CodedOutputStream.computeBytesSize(1, bytes(deviceName));
        if ((bits & 0x2) == 0x2) size += CodedOutputStream.computeBytesSize(2, bytes(macAddress));
        if ((bits & 0x4) == 0x4) size += CodedOutputStream.computeBytesSize(3, bytes(fwVersionOld));
        if ((bits & 0x8) == 0x8) size += CodedOutputStream.computeBytesSize(4, bytes(fwVersionNew));
        if ((bits & 0x10) == 0x10) size += CodedOutputStream.computeBytesSize(5, bytes(updateResult));
        if ((bits & 0x20) == 0x20) size += CodedOutputStream.computeInt64Size(6, currentTime);
        if ((bits & 0x40) == 0x40) size += CodedOutputStream.computeBytesSize(7, bytes(imageType));
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called only to fill memoizedSerializedSize; the returned value is not used here.
        getSerializedSize();
        if ((bits & 0x1) == 0x1) output.writeBytes(1, bytes(deviceName));
        if ((bits & 0x2) == 0x2) output.writeBytes(2, bytes(macAddress));
        if ((bits & 0x4) == 0x4) output.writeBytes(3, bytes(fwVersionOld));
        if ((bits & 0x8) == 0x8) output.writeBytes(4, bytes(fwVersionNew));
        if ((bits & 0x10) == 0x10) output.writeBytes(5, bytes(updateResult));
        if ((bits & 0x20) == 0x20) output.writeInt64(6, currentTime);
        if ((bits & 0x40) == 0x40) output.writeBytes(7, bytes(imageType));
    }

    @Override
    public final Ota$OTAStatus$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public final Ota$OTAStatus$Builder toBuilder() {
        return newBuilder().mergeFrom(this);
    }

    @Override
    public final Ota$OTAStatus getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A string field holds a String, or the ByteString read from the wire.
     */
    static ByteString bytes(Object value) {
        // A String is encoded as UTF-8 into a new ByteString on every call, and a ByteString is
        // returned as it is.
        return value instanceof String ? ByteString.copyFromUtf8((String) value) : (ByteString) value;
    }
}
