/*
 * Collects a manual heart-rate change event: three string fields (device name, firmware version,
 * MAC address), a long currentTime and a Status. Their presence bits in bitField0_ are 1, 2, 4, 8
 * and 0x10. Values arrive through the setters, from another message in mergeFrom, or from protobuf
 * wire data, and buildPartial copies values and bits into a new message. Enum numbers read from
 * the wire are resolved to Status through Status.internalValueMap, and numbers with no matching
 * constant are dropped.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

/**
 * Manual Heart Rate Changed event
 */
public final class Manualheartratechanged$ManualHeartRateChanged$Builder extends GeneratedMessageLite.Builder<Manualheartratechanged$ManualHeartRateChanged, Manualheartratechanged$ManualHeartRateChanged$Builder> {
  /**
   * Presence mask. Only clear() resets it; setters and mergeFrom only add bits.
   */
  private int bitField0_;
  /**
   * Uses bit 8 even though it is declared first; it stays 0 while unset.
   */
  private long currentTime_;
  /**
   * Holds a String from a setter or mergeFrom(other), or a raw ByteString from the wire.
   */
  private Object deviceName_ = "";
  private Object fwVersion_ = "";
  private Object macAddress_ = "";
  /**
   * The DISABLED default matches the default instance and clear(), so an unset status reads as
   * DISABLED.
   */
  private Manualheartratechanged$ManualHeartRateChanged$Status status_ = Manualheartratechanged$ManualHeartRateChanged$Status.DISABLED;

  static Manualheartratechanged$ManualHeartRateChanged$Builder access$100() {
    return new Manualheartratechanged$ManualHeartRateChanged$Builder();
  }

  @Override
  public final Manualheartratechanged$ManualHeartRateChanged$Builder clone() {
    return cloneBuilder();
  }

  Manualheartratechanged$ManualHeartRateChanged$Builder() {}

  /**
   * Copies every field set on this builder into a new builder.
   */
  private Manualheartratechanged$ManualHeartRateChanged$Builder cloneBuilder() {
    Manualheartratechanged$ManualHeartRateChanged$Builder builder = new Manualheartratechanged$ManualHeartRateChanged$Builder();
    // Snapshot of this builder. The set fields are copied through the setters so the new builder
    // gets the same bits.
    Manualheartratechanged$ManualHeartRateChanged message = buildPartial();
    if (message != Manualheartratechanged$ManualHeartRateChanged.getDefaultInstance()) {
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
      // The message has no has-method for bits 2 and 4, so the mask is tested directly.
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
      // The long and enum values need no decoding, and their setters set bits 8 and 0x10 on the
      // copy.
      if (message.hasCurrentTime()) {
        builder.setCurrentTime(message.currentTime_);
      }
      if (message.hasStatus()) {
        builder.setStatus(message.status_);
      }
    }
    return builder;
  }

  public final Manualheartratechanged$ManualHeartRateChanged buildPartial() {
    // Starting at bit 1 and clearing it when the device name is unset, then ORing the rest,
    // reproduces the builder's five bits. For example, with only the status set, fromBits 0x10
    // gives 0 and then 16.
    int toBits = 1;
    Manualheartratechanged$ManualHeartRateChanged result = new Manualheartratechanged$ManualHeartRateChanged('\0');
    int fromBits = this.bitField0_;
    if ((fromBits & 1) != 1) {
      toBits = 0;
    }
    // Values are copied by reference whether set or not. Strings, ByteStrings and enum constants
    // are immutable, so later builder changes do not reach this result.
    result.deviceName_ = deviceName_;
    if ((fromBits & 2) == 2) {
      toBits |= 2;
    }
    result.fwVersion_ = fwVersion_;
    if ((fromBits & 4) == 4) {
      toBits |= 4;
    }
    result.macAddress_ = macAddress_;
    if ((fromBits & 8) == 8) {
      toBits |= 8;
    }
    result.currentTime_ = currentTime_;
    int bits = (fromBits & 0x10) == 16 ? toBits | 0x10 : toBits;
    result.status_ = status_;
    result.bitField0_ = bits;
    return result;
  }

  /**
   * Device name
   */
  public final Manualheartratechanged$ManualHeartRateChanged$Builder setDeviceName(String value) {
    // Null is rejected so a set string field can always be encoded. "" is accepted and is written
    // as an empty field.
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
  public final Manualheartratechanged$ManualHeartRateChanged$Builder setFwVersion(String value) {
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
  public final Manualheartratechanged$ManualHeartRateChanged$Builder setMacAddress(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0_ |= 4;
    macAddress_ = value;
    return this;
  }

  /**
   * A primitive needs no null check; any long, including 0 or a negative value, marks the field
   * present.
   */
  public final Manualheartratechanged$ManualHeartRateChanged$Builder setCurrentTime(long value) {
    bitField0_ |= 8;
    currentTime_ = value;
    return this;
  }

  public final Manualheartratechanged$ManualHeartRateChanged$Builder setStatus(Manualheartratechanged$ManualHeartRateChanged$Status value) {
    // Rejecting null lets writeTo call getNumber on any set status.
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0_ |= 0x10;
    status_ = value;
    return this;
  }

  @Override
  public final Manualheartratechanged$ManualHeartRateChanged$Builder clear() {
    super.clear();
    // Restores new-builder state: no bits, empty strings, time 0 and DISABLED.
    bitField0_ = 0;
    deviceName_ = "";
    fwVersion_ = "";
    macAddress_ = "";
    currentTime_ = 0L;
    status_ = Manualheartratechanged$ManualHeartRateChanged$Status.DISABLED;
    return this;
  }

  @Override
  public final Manualheartratechanged$ManualHeartRateChanged getDefaultInstanceForType() {
    return Manualheartratechanged$ManualHeartRateChanged.getDefaultInstance();
  }

  @Override
  public final boolean isInitialized() {
    // No field is required, so build() returns buildPartial() with no checks.
    return true;
  }

  @Override
  public final Manualheartratechanged$ManualHeartRateChanged build() {
    return buildPartial();
  }

  @Override
  public final Manualheartratechanged$ManualHeartRateChanged$Builder mergeFrom(Manualheartratechanged$ManualHeartRateChanged other) {
    // Only fields present in other replace values here; absent ones leave this builder's value and
    // bit alone. Strings are taken as is, without decoding.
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
    // The setters set the same bits as the explicit assignments above.
    if ((other.bitField0_ & 0x8) == 0x8) setCurrentTime(other.currentTime_);
    if ((other.bitField0_ & 0x10) == 0x10) setStatus(other.status_);
    return this;
  }

  @Override
  public final Manualheartratechanged$ManualHeartRateChanged$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
      case 0:
        return this;
      // Tags 10, 18 and 26 are fields 1 to 3 with wire type 2 (length-delimited); the bytes are
      // stored undecoded, and a repeat overwrites the earlier value.
      case 10:
        bitField0_ |= 0x1;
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
      // 32 = 4 << 3 | 0: field 4 as a varint, read as a signed 64-bit value.
      case 32:
        setCurrentTime(input.readInt64());
        break;
      case 40:
        // 40 = 5 << 3 | 0: field 5 as an enum varint. A number with no Status, such as 2, maps to
        // null and is discarded, so bitField0_ and status_ stay as they were.
        Manualheartratechanged$ManualHeartRateChanged$Status status = Manualheartratechanged$ManualHeartRateChanged$Status.internalValueMap.findValueByNumber(input.readEnum());
        if (status != null) setStatus(status);
        break;
      default:
        // Unknown fields are skipped and not kept. An end-group tag makes skipField return false,
        // which ends parsing.
        if (!input.skipField(tag)) {
          return this;
        }
      }
    }
  }
}
