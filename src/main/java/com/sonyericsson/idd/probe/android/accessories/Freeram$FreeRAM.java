package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Free ram event
 */
public final class Freeram$FreeRAM extends GeneratedMessageLite {
  /**
   * Built with the no-init constructor; its fields are filled in by the static block below.
   */
  private static final Freeram$FreeRAM DEFAULT_INSTANCE = new Freeram$FreeRAM((byte) 0);
  int bitField0_;
  Object deviceName_;
  Object fwVersion_;
  Object macAddress_;
  Object freeRam_;
  /**
   * -1 means not yet computed.
   */
  public byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;

  static {
    DEFAULT_INSTANCE.deviceName_ = "";
    DEFAULT_INSTANCE.fwVersion_ = "";
    DEFAULT_INSTANCE.macAddress_ = "";
    DEFAULT_INSTANCE.freeRam_ = "";
  }

  /**
   * The char argument only picks this constructor apart from the byte one.
   */
  Freeram$FreeRAM(char unused) {
    this();
  }

  private Freeram$FreeRAM() {
    super((byte) 0);
  }

  /**
   * Skips the superclass setup done by the no-argument constructor.
   */
  private Freeram$FreeRAM(byte noInit) {}

  public static Freeram$FreeRAM getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Device name
   */
  public final boolean hasDeviceName() {
    return (bitField0_ & 1) == 1;
  }

  /**
   * Free ram
   */
  public final boolean hasFreeRam() {
    // Bit 8 must match the bit the builder sets in setFreeRam.
    return (bitField0_ & 8) == 8;
  }

  public static Freeram$FreeRAM$Builder newBuilder() {
    return Freeram$FreeRAM$Builder.access$100();
  }
}
