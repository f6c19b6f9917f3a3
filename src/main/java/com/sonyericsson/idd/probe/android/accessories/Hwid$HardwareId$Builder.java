/*
 * Builds Hwid$HardwareId messages from four string fields: device name, firmware version, MAC
 * address and hardware id. Their presence bits in bitField0_ are 1, 2, 4 and 8. Fields are filled
 * by the setters, by mergeFrom with another message, or by parsing protobuf wire data.
 * buildPartial then copies values and bits into a new message, which writes only fields whose bit
 * is set. A String comes from a setter and a ByteString from the parser; cloning decodes the bytes
 * to String before passing them to the setters.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

/**
 * Unique Hardware Identifier
 */
public final class Hwid$HardwareId$Builder extends GeneratedMessageLite.Builder<Hwid$HardwareId, Hwid$HardwareId$Builder> {
  /**
   * Presence mask. It is reset only by clear(); every other path can only add bits.
   */
  private int bitField0_;
  /**
   * Holds a String or an undecoded ByteString. An unset field keeps "" and buildPartial copies it
   * anyway, but its bit stays clear so it is not written.
   */
  private Object deviceName_ = "";
  private Object fwVersion_ = "";
  private Object macAddress_ = "";
  private Object hwId_ = "";

  /**
   * Factory used by the message's newBuilder to get a fresh builder.
   */
  static Hwid$HardwareId$Builder access$100() {
    return new Hwid$HardwareId$Builder();
  }

  @Override
  public final Hwid$HardwareId$Builder clone() {
    return cloneBuilder();
  }

  Hwid$HardwareId$Builder() {}

  /**
   * Copies every field set on this builder into a new builder.
   */
  private Hwid$HardwareId$Builder cloneBuilder() {
    Hwid$HardwareId$Builder builder = new Hwid$HardwareId$Builder();
    // Snapshot of this builder. Its set fields are passed through the setters so the copy gets
    // matching bits.
    Hwid$HardwareId message = buildPartial();
    if (message != Hwid$HardwareId.getDefaultInstance()) {
      if (message.hasDeviceName()) {
        Object value = message.deviceName_;
        String s;
        if (value instanceof String) {
          s = (String) value;
        } else {
          // Decode the bytes and cache the string when they are valid UTF-8
          ByteString string = (ByteString) value;
          s = string.toStringUtf8();
          if (Internal.isValidUtf8(string)) {
            message.deviceName_ = s;
          }
        }
        builder.setDeviceName(s);
      }
      // There is no has-method on the message for bits 2 and 4, so the mask is tested directly.
      if ((message.bitField0_ & 2) == 2) {
        Object value = message.fwVersion_;
        String s;
        if (value instanceof String) {
          s = (String) value;
        } else {
          ByteString string = (ByteString) value;
          s = string.toStringUtf8();
          if (Internal.isValidUtf8(string)) {
            message.fwVersion_ = s;
          }
        }
        builder.setFwVersion(s);
      }
      if ((message.bitField0_ & 4) == 4) {
        Object value = message.macAddress_;
        String s;
        if (value instanceof String) {
          s = (String) value;
        } else {
          ByteString string = (ByteString) value;
          s = string.toStringUtf8();
          if (Internal.isValidUtf8(string)) {
            message.macAddress_ = s;
          }
        }
        builder.setMacAddress(s);
      }
      if (message.hasHwId()) {
        Object value = message.hwId_;
        String s;
        if (value instanceof String) {
          s = (String) value;
        } else {
          ByteString string = (ByteString) value;
          s = string.toStringUtf8();
          if (Internal.isValidUtf8(string)) {
            message.hwId_ = s;
          }
        }
        builder.setHwId(s);
      }
    }
    return builder;
  }

  public final Hwid$HardwareId buildPartial() {
    // Starting from bit 1 and clearing it when the device name is unset, then ORing the rest,
    // reproduces the builder's bits exactly. For example, builder bits 0b1001 give 1 | 8 = 9
    // (device name and hardware id).
    int toBits = 1;
    Hwid$HardwareId result = new Hwid$HardwareId('\0');
    int fromBits = this.bitField0_;
    if ((fromBits & 1) != 1) {
      toBits = 0;
    }
    // Values are handed over by reference. String and ByteString cannot change, so building again
    // later or calling setters does not alter this result.
    result.deviceName_ = deviceName_;
    if ((fromBits & 2) == 2) {
      toBits |= 2;
    }
    result.fwVersion_ = fwVersion_;
    if ((fromBits & 4) == 4) {
      toBits |= 4;
    }
    result.macAddress_ = macAddress_;
    int bits = (fromBits & 8) == 8 ? toBits | 8 : toBits;
    result.hwId_ = hwId_;
    result.bitField0_ = bits;
    return result;
  }

  /**
   * Device name
   */
  public final Hwid$HardwareId$Builder setDeviceName(String value) {
    // Null is refused so a present field always has something to encode. "" is allowed and makes
    // the field present with zero length.
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0_ |= 1;
    deviceName_ = value;
    return this;
  }

  /**
   * Firmware version
   */
  public final Hwid$HardwareId$Builder setFwVersion(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0_ |= 2;
    fwVersion_ = value;
    return this;
  }

  /**
   * MAC address
   */
  public final Hwid$HardwareId$Builder setMacAddress(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0_ |= 4;
    macAddress_ = value;
    return this;
  }

  /**
   * Hardware id
   */
  public final Hwid$HardwareId$Builder setHwId(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0_ |= 8;
    hwId_ = value;
    return this;
  }

  @Override
  public final Hwid$HardwareId$Builder clear() {
    super.clear();
    // Back to the state of a new builder: no bits and empty strings.
    bitField0_ = 0;
    deviceName_ = "";
    fwVersion_ = "";
    macAddress_ = "";
    hwId_ = "";
    return this;
  }

  @Override
  public final Hwid$HardwareId getDefaultInstanceForType() {
    return Hwid$HardwareId.getDefaultInstance();
  }

  @Override
  public final boolean isInitialized() {
    // Nothing is required, so build() can return buildPartial() without checks.
    return true;
  }

  @Override
  public final Hwid$HardwareId build() {
    return buildPartial();
  }

  @Override
  public final Hwid$HardwareId$Builder mergeFrom(Hwid$HardwareId other) {
    // Only fields present in other are taken, replacing the current value; absent ones leave this
    // builder's value and bit alone. The object is taken as is, without decoding.
    if ((other.bitField0_ & 0x1) == 0x1) {
      bitField0_ |= 0x1;
      deviceName_ = other.deviceName_;
    }
    if ((other.bitField0_ & 0x2) == 0x2) {
      bitField0_ |= 0x2;
      fwVersion_ = other.fwVersion_;
    }
    if ((other.bitField0_ & 0x4) == 0x4) {
      bitField0_ |= 0x4;
      macAddress_ = other.macAddress_;
    }
    if ((other.bitField0_ & 0x8) == 0x8) {
      bitField0_ |= 0x8;
      hwId_ = other.hwId_;
    }
    return this;
  }

  @Override
  public final Hwid$HardwareId$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    while (true) {
      // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2 (length-delimited): tag = field
      // << 3 | 2, for example 26 = 3 << 3 | 2.
      int tag = input.readTag();
      switch (tag) {
      // A zero tag marks the end of the input.
      case 0:
        return this;
      case 10:
        bitField0_ |= 0x1;
        // Stored as raw bytes. A repeated field replaces the earlier value, so the last occurrence
        // wins.
        deviceName_ = input.readBytes();
        break;
      case 18:
        bitField0_ |= 0x2;
        fwVersion_ = input.readBytes();
        break;
      case 26:
        bitField0_ |= 0x4;
        macAddress_ = input.readBytes();
        break;
      case 34:
        bitField0_ |= 0x8;
        hwId_ = input.readBytes();
        break;
      default:
        // Unknown fields are skipped and discarded. A false return (end-group tag) also stops
        // parsing.
        if (!input.skipField(tag)) {
          return this;
        }
      }
    }
  }
}
