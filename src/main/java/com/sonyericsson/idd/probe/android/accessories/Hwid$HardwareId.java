/*
 * Holds one hardware identifier event as four optional string fields and serializes it in protobuf
 * wire format. The builder writes the package-private fields and bitField0_ directly. Sizing and
 * writing both go through fields 1 to 4 in order and skip any field whose bit is clear. The
 * computed size is kept in memoizedSerializedSize, so it is valid only while the fields stay as
 * built.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Unique Hardware Identifier
 */
public final class Hwid$HardwareId extends GeneratedMessageLite {
  /**
   * Empty shared instance. The static block sets its strings to "" instead of null, and bitField0_
   * is 0, so it has no fields to write.
   */
  private static final Hwid$HardwareId DEFAULT_INSTANCE = new Hwid$HardwareId((byte) 0);
  int bitField0_;
  Object deviceName_;
  Object fwVersion_;
  Object macAddress_;
  Object hwId_;
  public byte memoizedIsInitialized = -1;
  /**
   * -1 marks a size not yet computed.
   */
  private int memoizedSerializedSize = -1;

  static {
    DEFAULT_INSTANCE.deviceName_ = "";
    DEFAULT_INSTANCE.fwVersion_ = "";
    DEFAULT_INSTANCE.macAddress_ = "";
    DEFAULT_INSTANCE.hwId_ = "";
  }

  /**
   * Used by the builder's buildPartial; the char argument only picks this constructor.
   */
  Hwid$HardwareId(char unused) {
    this();
  }

  private Hwid$HardwareId() {
    super();
  }

  private Hwid$HardwareId(byte noInit) {}

  public static Hwid$HardwareId getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Device name
   */
  public final boolean hasDeviceName() {
    return (bitField0_ & 1) == 1;
  }

  /**
   * Hardware id
   */
  public final boolean hasHwId() {
    return (bitField0_ & 8) == 8;
  }

  public static Hwid$HardwareId$Builder newBuilder() {
    return Hwid$HardwareId$Builder.access$100();
  }

  @Override
  public final boolean isInitialized() {
    return true;
  }

  @Override
  public final int getSerializedSize() {
    // Each set string field costs 1 tag byte, a varint length and its UTF-8 bytes. For example, a
    // hardware id of 16 ASCII characters adds 1 + 1 + 16 = 18.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if ((bitField0_ & 0x1) == 0x1) size += CodedOutputStream.computeBytesSize(1, bytes(deviceName_));
    if ((bitField0_ & 0x2) == 0x2) size += CodedOutputStream.computeBytesSize(2, bytes(fwVersion_));
    if ((bitField0_ & 0x4) == 0x4) size += CodedOutputStream.computeBytesSize(3, bytes(macAddress_));
    if ((bitField0_ & 0x8) == 0x8) size += CodedOutputStream.computeBytesSize(4, bytes(hwId_));
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Computes and caches the size first. The same bit tests follow, so exactly the sized fields
    // are written.
    getSerializedSize();
    if ((bitField0_ & 0x1) == 0x1) output.writeBytes(1, bytes(deviceName_));
    if ((bitField0_ & 0x2) == 0x2) output.writeBytes(2, bytes(fwVersion_));
    if ((bitField0_ & 0x4) == 0x4) output.writeBytes(3, bytes(macAddress_));
    if ((bitField0_ & 0x8) == 0x8) output.writeBytes(4, bytes(hwId_));
  }

  @Override
  public final Hwid$HardwareId$Builder newBuilderForType() {
    return newBuilder();
  }

  @Override
  public final Hwid$HardwareId$Builder toBuilder() {
    // A new builder with this message's set fields, for making a modified copy; this message stays
    // unchanged.
    return newBuilder().mergeFrom(this);
  }

  @Override
  public final Hwid$HardwareId getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  /**
   * A string field holds a String, or the ByteString read from the wire.
   */
  static ByteString bytes(Object value) {
    // Strings are UTF-8 encoded into a fresh ByteString on each call. Bytes read from the wire
    // pass through unchanged.
    return value instanceof String ? ByteString.copyFromUtf8((String) value) : (ByteString) value;
  }
}
