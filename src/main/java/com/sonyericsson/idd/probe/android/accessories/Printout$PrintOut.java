package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Message holding a device's printout text with its name, firmware version and address; bits is
 * the presence mask set by the builder.
 */
public final class Printout$PrintOut extends GeneratedMessageLite {
    /**
     * Built through the byte constructor, which skips the superclass constructor taking a byte.
     */
    private static final Printout$PrintOut DEFAULT_INSTANCE = new Printout$PrintOut((byte) 0);
    int bits;
    Object deviceName;
    Object fwVersion;
    Object macAddress;
    Object printOut;
    /**
     * -1 means not yet computed.
     */
    public byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
        // Unset fields of the default instance read as empty strings rather than null.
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
        super((byte) 0);
    }

    // Used for the default instance; the argument only selects this overload.
    private Printout$PrintOut(byte ignored) {}

    public static Printout$PrintOut getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasDeviceName() {
        return (this.bits & 1) == 1;
    }

    public final boolean hasPrintOut() {
        return (this.bits & 8) == 8;
    }

    public static Printout$PrintOut$Builder newBuilder() {
        return new Printout$PrintOut$Builder();
    }
}
