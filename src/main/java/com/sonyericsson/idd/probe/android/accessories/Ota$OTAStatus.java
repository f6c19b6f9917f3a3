package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Message with the OTA status fields; bits holds the same presence mask the builder uses.
 */
public final class Ota$OTAStatus extends GeneratedMessageLite {
    /**
     * Created through the byte constructor, which does not call the superclass constructor taking
     * a byte.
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
    /**
     * -1 means not yet computed.
     */
    public byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
        // Unset fields of the default instance read as empty strings and zero time rather than
        // null.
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
        super((byte) 0);
    }

    // Used for the default instance; the argument only selects this overload.
    private Ota$OTAStatus(byte ignored) {}

    public static Ota$OTAStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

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
}
