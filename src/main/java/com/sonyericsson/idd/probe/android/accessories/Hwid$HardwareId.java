package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Unique Hardware Identifier
 */
public final class Hwid$HardwareId extends GeneratedMessageLite {
  /**
   * Built with the no-init constructor; its fields are filled in by the static block below.
   */
  private static final Hwid$HardwareId DEFAULT_INSTANCE = new Hwid$HardwareId((byte) 0);
  int bitField0_;
  Object deviceName_;
  Object fwVersion_;
  Object macAddress_;
  Object hwId_;
  /**
   * -1 means not yet computed.
   */
  public byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;

  static {
    DEFAULT_INSTANCE.deviceName_ = "";
    DEFAULT_INSTANCE.fwVersion_ = "";
    DEFAULT_INSTANCE.macAddress_ = "";
    DEFAULT_INSTANCE.hwId_ = "";
  }

  /**
   * The char argument only picks this constructor apart from the byte one.
   */
  Hwid$HardwareId(char unused) {
    this();
  }

  private Hwid$HardwareId() {
    super((byte) 0);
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
    // Bit 8 must match the bit the builder sets in setHwId.
    return (bitField0_ & 8) == 8;
  }

  public static Hwid$HardwareId$Builder newBuilder() {
    return Hwid$HardwareId$Builder.access$100();
  }
}
