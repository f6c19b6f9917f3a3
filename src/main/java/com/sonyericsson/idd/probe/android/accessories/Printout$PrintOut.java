/*
 * Holds one printout record filled in by Printout$PrintOut$Builder and writes it in protobuf
 * binary form. The builder sets the package-private fields and the bits mask directly.
 * getSerializedSize and writeTo visit fields 1 through 4 in order and emit only those whose bit is
 * set. A shared default instance, with empty strings and no bits, is returned by
 * getDefaultInstance.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class Printout$PrintOut extends GeneratedMessageLite {
    /**
     * Created before the static block fills its strings, so its bits stay 0.
     */
    private static final Printout$PrintOut DEFAULT_INSTANCE = new Printout$PrintOut((byte) 0);
    int bits;
    Object deviceName;
    Object fwVersion;
    Object macAddress;
    Object printOut;
    public byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; the first getSerializedSize call stores the total here.
     */
    private int memoizedSerializedSize = -1;

    static {
        DEFAULT_INSTANCE.deviceName = "";
        DEFAULT_INSTANCE.fwVersion = "";
        DEFAULT_INSTANCE.macAddress = "";
        DEFAULT_INSTANCE.printOut = "";
    }

    // Used by the builder; the argument only selects this overload.
    Printout$PrintOut(char ignored) {
        this();
    }

    private Printout$PrintOut() {
        super();
    }

    // Used for the default instance; the argument only selects this overload.
    private Printout$PrintOut(byte ignored) {}

    public static Printout$PrintOut getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Tests bit 1. hasPrintOut tests bit 8, and bits 2 and 4 have no has-method.
     */
    public final boolean hasDeviceName() {
        return (this.bits & 1) == 1;
    }

    public final boolean hasPrintOut() {
        return (this.bits & 8) == 8;
    }

    public static Printout$PrintOut$Builder newBuilder() {
        return new Printout$PrintOut$Builder();
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Adds up tag, length prefix and data bytes for each present field, then caches the total.
     * Example: only printOut set to "abc" gives 1 + 1 + 3 = 5.
     */
    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bits & 0x1) == 0x1) size += CodedOutputStream.computeBytesSize(1, bytes(deviceName));
        if ((bits & 0x2) == 0x2) size += CodedOutputStream.computeBytesSize(2, bytes(fwVersion));
        if ((bits & 0x4) == 0x4) size += CodedOutputStream.computeBytesSize(3, bytes(macAddress));
        if ((bits & 0x8) == 0x8) size += CodedOutputStream.computeBytesSize(4, bytes(printOut));
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called only to fill memoizedSerializedSize; the returned value is not used.
        getSerializedSize();
        if ((bits & 0x1) == 0x1) output.writeBytes(1, bytes(deviceName));
        if ((bits & 0x2) == 0x2) output.writeBytes(2, bytes(fwVersion));
        if ((bits & 0x4) == 0x4) output.writeBytes(3, bytes(macAddress));
        if ((bits & 0x8) == 0x8) output.writeBytes(4, bytes(printOut));
    }

    @Override
    public final Printout$PrintOut$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public final Printout$PrintOut$Builder toBuilder() {
        return newBuilder().mergeFrom(this);
    }

    @Override
    public final Printout$PrintOut getDefaultInstanceForType() {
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
