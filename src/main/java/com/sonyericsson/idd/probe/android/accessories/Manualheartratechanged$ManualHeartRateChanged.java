/*
 * Holds one manual heart-rate change event: three strings, a long time value and a Status, each
 * written only when its bit in bitField0_ is set. The builder writes the package-private fields
 * directly. getSerializedSize and writeTo both go through fields 1 to 5 in the same order: strings
 * as length-delimited bytes, the time as an int64 varint and the status as its enum number. The
 * size is computed on the first call and cached, so the fields must not change afterwards.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Manual Heart Rate Changed event
 */
public final class Manualheartratechanged$ManualHeartRateChanged extends GeneratedMessageLite {
  /**
   * Shared empty instance. Its static block sets the strings to "", the time to 0 and the status
   * to DISABLED, and with bitField0_ at 0 it serializes to zero bytes.
   */
  private static final Manualheartratechanged$ManualHeartRateChanged DEFAULT_INSTANCE = new Manualheartratechanged$ManualHeartRateChanged((byte) 0);
  int bitField0_;
  Object deviceName_;
  Object fwVersion_;
  Object macAddress_;
  long currentTime_;
  Manualheartratechanged$ManualHeartRateChanged$Status status_;
  public byte memoizedIsInitialized = -1;
  /**
   * -1 means the size has not been computed yet.
   */
  private int memoizedSerializedSize = -1;

  static {
    DEFAULT_INSTANCE.deviceName_ = "";
    DEFAULT_INSTANCE.fwVersion_ = "";
    DEFAULT_INSTANCE.macAddress_ = "";
    DEFAULT_INSTANCE.currentTime_ = 0L;
    DEFAULT_INSTANCE.status_ = Manualheartratechanged$ManualHeartRateChanged$Status.DISABLED;
  }

  /**
   * Used by the builder's buildPartial; the char argument only selects this overload.
   */
  Manualheartratechanged$ManualHeartRateChanged(char unused) {
    this();
  }

  private Manualheartratechanged$ManualHeartRateChanged() {
    super();
  }

  private Manualheartratechanged$ManualHeartRateChanged(byte noInit) {}

  public static Manualheartratechanged$ManualHeartRateChanged getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Device name
   */
  public final boolean hasDeviceName() {
    return (bitField0_ & 1) == 1;
  }

  public final boolean hasCurrentTime() {
    return (bitField0_ & 8) == 8;
  }

  public final boolean hasStatus() {
    return (bitField0_ & 0x10) == 16;
  }

  public static Manualheartratechanged$ManualHeartRateChanged$Builder newBuilder() {
    return Manualheartratechanged$ManualHeartRateChanged$Builder.access$100();
  }

  @Override
  public final boolean isInitialized() {
    return true;
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    // A string field costs 1 tag byte, a varint length and its UTF-8 bytes; for example, a device
    // name "ab" adds 1 + 1 + 2 = 4.
    if ((bitField0_ & 0x1) == 0x1) size += CodedOutputStream.computeBytesSize(1, bytes(deviceName_));
    if ((bitField0_ & 0x2) == 0x2) size += CodedOutputStream.computeBytesSize(2, bytes(fwVersion_));
    if ((bitField0_ & 0x4) == 0x4) size += CodedOutputStream.computeBytesSize(3, bytes(macAddress_));
    // A negative time is sign-extended to a 10-byte varint, so -1 takes 1 + 10 = 11 bytes, while 0
    // takes 2.
    if ((bitField0_ & 0x8) == 0x8) size += CodedOutputStream.computeInt64Size(4, currentTime_);
    // The status is sized by its enum number; for example, ENABLED (1) takes 1 tag byte + 1 value
    // byte = 2.
    if ((bitField0_ & 0x10) == 0x10) size += CodedOutputStream.computeEnumSize(5, status_.getNumber());
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Fills the size cache before writing. The same bit tests follow in field order 1 to 5, so the
    // output matches the cached size.
    getSerializedSize();
    if ((bitField0_ & 0x1) == 0x1) output.writeBytes(1, bytes(deviceName_));
    if ((bitField0_ & 0x2) == 0x2) output.writeBytes(2, bytes(fwVersion_));
    if ((bitField0_ & 0x4) == 0x4) output.writeBytes(3, bytes(macAddress_));
    if ((bitField0_ & 0x8) == 0x8) output.writeInt64(4, currentTime_);
    if ((bitField0_ & 0x10) == 0x10) output.writeEnum(5, status_.getNumber());
  }

  @Override
  public final Manualheartratechanged$ManualHeartRateChanged$Builder newBuilderForType() {
    return newBuilder();
  }

  @Override
  public final Manualheartratechanged$ManualHeartRateChanged$Builder toBuilder() {
    // Returns a builder holding this message's set fields, for making a changed copy; this message
    // stays unchanged.
    return newBuilder().mergeFrom(this);
  }

  @Override
  public final Manualheartratechanged$ManualHeartRateChanged getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  /**
   * A string field holds a String, or the ByteString read from the wire.
   */
  static ByteString bytes(Object value) {
    // A String is UTF-8 encoded into a new ByteString on each call, so sizing and writing each
    // encode it once. Wire bytes are returned unchanged.
    return value instanceof String ? ByteString.copyFromUtf8((String) value) : (ByteString) value;
  }
}
