/*
 * Collects the four string fields of a printout message and builds Printout$PrintOut instances.
 * The setters, both mergeFrom overloads and clear keep the presence bits: 1 deviceName, 2
 * fwVersion, 4 macAddress and 8 printOut. buildPartial copies all four values and the bits into a
 * new message. Each field holds a String from a setter or a ByteString read from the wire, and
 * toBuilder converts both kinds to Strings when it copies.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class Printout$PrintOut$Builder extends GeneratedMessageLite.Builder<Printout$PrintOut, Printout$PrintOut$Builder> {
    private int bits;
    /**
     * String fields are typed Object so they can hold either a setter's String or the raw
     * ByteString read by mergeFrom(CodedInputStream).
     */
    private Object deviceName ;
    private Object fwVersion ;
    private Object macAddress ;
    private Object printOut ;

    /**
     * Returns a separate builder with the same set fields, made by replaying them through
     * toBuilder.
     */
    @Override
    public final Printout$PrintOut$Builder clone() {
        return toBuilder();
    }
    /**
     * Every field starts as the empty string, so a message built from a fresh builder holds no
     * nulls.
     */
    Printout$PrintOut$Builder() {
        this.deviceName = "";
        this.fwVersion = "";
        this.macAddress = "";
        this.printOut = "";
    }

    /**
     * Replays only the fields whose presence bit is set in a snapshot message through the setters,
     * so the new builder ends with matching bits. Example: bits 9 copies deviceName and printOut
     * only.
     */
    private Printout$PrintOut$Builder toBuilder() {
        Printout$PrintOut$Builder builder = new Printout$PrintOut$Builder();
        Printout$PrintOut printOut = buildPartial();
        if (printOut != Printout$PrintOut.getDefaultInstance()) {
            String str;
            if (printOut.hasDeviceName()) {
                Object obj = printOut.deviceName;
                // Wire bytes are decoded as UTF-8, and the String is cached back into the snapshot
                // when the bytes are valid. Java replaces malformed bytes during decoding, so the
                // copied text may then differ from the original bytes.
                if (obj instanceof String) {
                    str = (String) obj;
                } else {
                    ByteString byteString = (ByteString) obj;
                    str = byteString.toStringUtf8();
                    if (Internal.isValidUtf8(byteString)) {
                        printOut.deviceName = str;
                    }
                }
                builder.setDeviceName(str);
            }
            // The message has no has-method for fwVersion or macAddress, so bits 2 and 4 are
            // tested directly.
            if ((printOut.bits & 2) == 2) {
                Object obj2 = printOut.fwVersion;
                if (obj2 instanceof String) {
                    str = (String) obj2;
                } else {
                    ByteString byteString = (ByteString) obj2;
                    str = byteString.toStringUtf8();
                    if (Internal.isValidUtf8(byteString)) {
                        printOut.fwVersion = str;
                    }
                }
                builder.setFwVersion(str);
            }
            if ((printOut.bits & 4) == 4) {
                Object obj3 = printOut.macAddress;
                if (obj3 instanceof String) {
                    str = (String) obj3;
                } else {
                    ByteString byteString = (ByteString) obj3;
                    str = byteString.toStringUtf8();
                    if (Internal.isValidUtf8(byteString)) {
                        printOut.macAddress = str;
                    }
                }
                builder.setMacAddress(str);
            }
            if (printOut.hasPrintOut()) {
                Object obj4 = printOut.printOut;
                if (obj4 instanceof String) {
                    str = (String) obj4;
                } else {
                    ByteString byteString = (ByteString) obj4;
                    str = byteString.toStringUtf8();
                    if (Internal.isValidUtf8(byteString)) {
                        printOut.printOut = str;
                    }
                }
                builder.setPrintOut(str);
            }
        }
        return builder;
    }

    /**
     * Copies all four values whether set or not, and rebuilds the presence mask one bit at a time.
     * Example: bits 12 gives i2 = 0, i3 = 0, i2 = 4 after the macAddress check, and i3 = 12 after
     * the printOut check. The builder keeps its own state.
     */
    public final Printout$PrintOut buildPartial() {
        Printout$PrintOut printOut = new Printout$PrintOut('\0');
        int i = this.bits;
        int i2 = (i & 1) == 1 ? 1 : 0;
        printOut.deviceName = this.deviceName;
        int i3 = i2;
        if ((i & 2) == 2) {
            i3 = i2 | 2;
        }
        printOut.fwVersion = this.fwVersion;
        i2 = i3;
        if ((i & 4) == 4) {
            i2 = i3 | 4;
        }
        printOut.macAddress = this.macAddress;
        i3 = i2;
        if ((i & 8) == 8) {
            i3 = i2 | 8;
        }
        printOut.printOut = this.printOut;
        printOut.bits = i3;
        return printOut;
    }

    /**
     * Marks deviceName present with bit 1 and returns this for chaining. A null argument throws
     * NullPointerException and leaves the builder unchanged. The three setters below work the same
     * way, each with its own bit.
     */
    public final Printout$PrintOut$Builder setDeviceName(String str) {
        if (str != null) {
            this.bits |= 1;
            this.deviceName = str;
            return this;
        }
        throw new NullPointerException();
    }

    public final Printout$PrintOut$Builder setFwVersion(String str) {
        if (str != null) {
            this.bits |= 2;
            this.fwVersion = str;
            return this;
        }
        throw new NullPointerException();
    }

    public final Printout$PrintOut$Builder setMacAddress(String str) {
        if (str != null) {
            this.bits |= 4;
            this.macAddress = str;
            return this;
        }
        throw new NullPointerException();
    }

    public final Printout$PrintOut$Builder setPrintOut(String str) {
        if (str != null) {
            this.bits |= 8;
            this.printOut = str;
            return this;
        }
        throw new NullPointerException();
    }

    /**
     * Returns the builder to its freshly constructed state, with bits 0 and every field empty,
     * after the superclass clears its own state.
     */
    @Override
    public final Printout$PrintOut$Builder clear() {
        super.clear();
        bits = 0;
        deviceName = "";
        fwVersion = "";
        macAddress = "";
        printOut = "";
        return this;
    }

    @Override
    public final Printout$PrintOut getDefaultInstanceForType() {
        return Printout$PrintOut.getDefaultInstance();
    }

    /**
     * Returns true unconditionally, so build never rejects a builder that is only partly filled.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Behaves exactly like buildPartial, with no check for missing fields.
     */
    @Override
    public final Printout$PrintOut build() {
        return buildPartial();
    }

    /**
     * Takes only the fields set in other and turns on their bits; the rest keep this builder's
     * values. Values are taken as stored, so a ByteString stays a ByteString. Example: builder
     * bits 1 merged with other bits 8 gives bits 9.
     */
    @Override
    public final Printout$PrintOut$Builder mergeFrom(Printout$PrintOut other) {
        if ((other.bits & 0x1) == 0x1) {
            bits |= 0x1;
            deviceName = other.deviceName;
        }
        if ((other.bits & 0x2) == 0x2) {
            bits |= 0x2;
            fwVersion = other.fwVersion;
        }
        if ((other.bits & 0x4) == 0x4) {
            bits |= 0x4;
            macAddress = other.macAddress;
        }
        if ((other.bits & 0x8) == 0x8) {
            bits |= 0x8;
            printOut = other.printOut;
        }
        return this;
    }

    /**
     * Reads tags until the input ends. Tags 10, 18, 26 and 34 are fields 1 through 4 as
     * length-delimited bytes (field number shifted left three bits, plus wire type 2). A repeated
     * field keeps its last value, and each value is stored as raw bytes.
     */
    @Override
    public final Printout$PrintOut$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
            // A tag of 0 means the input is exhausted.
            case 0:
                return this;
            case 10:
                bits |= 0x1;
                deviceName = input.readBytes();
                break;
            case 18:
                bits |= 0x2;
                fwVersion = input.readBytes();
                break;
            case 26:
                bits |= 0x4;
                macAddress = input.readBytes();
                break;
            case 34:
                bits |= 0x8;
                printOut = input.readBytes();
                break;
            // Unknown tags are skipped and dropped. skipField returns false on an end-group tag,
            // and that also ends this message.
            default:
                if (!input.skipField(tag)) {
                    return this;
                }
            }
        }
    }
}
